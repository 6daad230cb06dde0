/*
 * Binds the five views of ActivityEventInsuranceDetail and releases them. bind creates an
 * InnerUnbinder, whose constructor finds each required view by id in source and writes it into the
 * matching field of the target. unbind sets those fields back to null.
 */
package mine.myapply;

import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelvodex.yetuinternationaledition.R;

import views.YetuProgressBar;

public class ActivityEventInsuranceDetail$$ViewBinder<T extends ActivityEventInsuranceDetail> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ActivityEventInsuranceDetail> implements Unbinder {
    /**
     * Set between bind and unbind; null means the bindings are already cleared.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each view is required, so a missing id or a view of another type makes binding fail; the
      // quoted text names the field in that failure.
      target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ExpandableListView.class);
      target.progressBar1 = finder.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar1'", YetuProgressBar.class);
      target.tvReloading = finder.findRequiredViewAsType(source, R.id.tvReloading, "field 'tvReloading'", TextView.class);
      target.linner = finder.findRequiredViewAsType(source, R.id.linner, "field 'linner'", LinearLayout.class);
      target.rlNetErrorContent = finder.findRequiredViewAsType(source, R.id.rlNetErrorContent, "field 'rlNetErrorContent'", RelativeLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.listview = null;
      target.progressBar1 = null;
      target.tvReloading = null;
      target.linner = null;
      target.rlNetErrorContent = null;

      this.target = null;
    }
  }
}
