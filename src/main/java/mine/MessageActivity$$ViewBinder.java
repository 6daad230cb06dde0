/*
 * Wires the seven view fields of a MessageActivity to views in its layout, and clears them again
 * later. bind passes the work to an InnerUnbinder. Its constructor fills each field and keeps the
 * target until unbind sets the fields back to null. The caller must keep the returned Unbinder to
 * release the views.
 */
package mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelvodex.yetuinternationaledition.R;

import views.YetuProgressBar;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MessageActivity> implements Unbinder {
    protected T target;

    /**
     * Every lookup is required. Butter Knife's finder throws an exception naming the field when an
     * id is missing or the view has another type, so a layout change breaks binding at once
     * instead of leaving a null field.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.rvMessage = finder.findRequiredViewAsType(source, R.id.rvMessage, "field 'rvMessage'", RecyclerView.class);
      target.tvErrorTip = finder.findRequiredViewAsType(source, R.id.tvErrorTip, "field 'tvErrorTip'", TextView.class);
      target.tvReloading = finder.findRequiredViewAsType(source, R.id.tvReloading, "field 'tvReloading'", TextView.class);
      target.linner = finder.findRequiredViewAsType(source, R.id.linner, "field 'linner'", LinearLayout.class);
      target.rlNetErrorContent = finder.findRequiredViewAsType(source, R.id.rlNetErrorContent, "field 'rlNetErrorContent'", RelativeLayout.class);
      target.progressBar1 = finder.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar1'", YetuProgressBar.class);
      target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Because this.target is cleared last, a second unbind reaches this check and throws instead
      // of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rvMessage = null;
      target.tvErrorTip = null;
      target.tvReloading = null;
      target.linner = null;
      target.rlNetErrorContent = null;
      target.progressBar1 = null;
      target.swipeRefreshLayout = null;

      this.target = null;
    }
  }
}
