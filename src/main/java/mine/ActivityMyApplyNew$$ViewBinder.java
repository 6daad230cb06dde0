/*
 * Looks up each view that ActivityMyApplyNew needs from the given source and stores it in the
 * matching field of the activity, then later clears those fields again. bind only creates an
 * InnerUnbinder, whose constructor does every lookup through the Finder and keeps the target.
 * unbind reverses that work once: it nulls every field it assigned and drops the target, so a
 * second call fails.
 */
package mine;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelvodex.yetuinternationaledition.R;

import views.YetuProgressBar;

/**
 * Generic over ActivityMyApplyNew and its subclasses; the activity's view fields are
 * package-visible so this class can assign them directly.
 */
public class ActivityMyApplyNew$$ViewBinder<T extends ActivityMyApplyNew> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // Binding happens entirely in the InnerUnbinder constructor, so the returned object is both
    // the result of the lookups and the handle that undoes them.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ActivityMyApplyNew> implements Unbinder {
    protected T target;

    /**
     * Each required lookup is given a field description that ButterKnife puts into its error when
     * the id is missing or the view has a different type, so a layout change that drops one of
     * these ids fails here rather than later.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.rvMyApply = finder.findRequiredViewAsType(source, R.id.rv_my_apply, "field 'rvMyApply'", RecyclerView.class);
      target.progressBar1 = finder.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar1'", YetuProgressBar.class);
      target.ivLogo = finder.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
      target.tvNothingNotice = finder.findRequiredViewAsType(source, R.id.tvNothingNotice, "field 'tvNothingNotice'", TextView.class);
      target.btnReset = finder.findRequiredViewAsType(source, R.id.btn_reset, "field 'btnReset'", Button.class);
      target.btnGoMatch = finder.findRequiredViewAsType(source, R.id.btnGoMatch, "field 'btnGoMatch'", Button.class);
      target.rlNothingContent = finder.findRequiredViewAsType(source, R.id.rlNothingContent, "field 'rlNothingContent'", RelativeLayout.class);
      target.tvReloading = finder.findRequiredViewAsType(source, R.id.tvReloading, "field 'tvReloading'", TextView.class);
      target.linner = finder.findRequiredViewAsType(source, R.id.linner, "field 'linner'", LinearLayout.class);
      target.rlNetErrorContent = finder.findRequiredViewAsType(source, R.id.rlNetErrorContent, "field 'rlNetErrorContent'", RelativeLayout.class);
      target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
      target.tvErrorTip = finder.findRequiredViewAsType(source, R.id.tvErrorTip, "field 'tvErrorTip'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // The stored target doubles as the bound flag: null means unbind already ran, so a repeated
      // call throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rvMyApply = null;
      target.progressBar1 = null;
      target.ivLogo = null;
      target.tvNothingNotice = null;
      target.btnReset = null;
      target.btnGoMatch = null;
      target.rlNothingContent = null;
      target.tvReloading = null;
      target.linner = null;
      target.rlNetErrorContent = null;
      target.swipeRefreshLayout = null;
      target.tvErrorTip = null;

      // Cleared last so the null check above detects repeated calls and the unbinder no longer
      // holds the activity.
      this.target = null;
    }
  }
}
