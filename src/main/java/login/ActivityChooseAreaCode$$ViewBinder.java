/*
 * Binds five views of the area-code screen to the target's fields. Constructing the unbinder looks
 * up each required view in the source by its resource id and type, and unbind() sets those fields
 * back to null. Each lookup names its field, so a missing or wrongly typed view fails with a
 * message that points at that field.
 */
package login;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelvodex.yetuinternationaledition.R;

public class ActivityChooseAreaCode$$ViewBinder<T extends ActivityChooseAreaCode> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The returned unbinder holds the target until unbind() runs, and a second unbind() call
    // throws because the target is then null.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ActivityChooseAreaCode> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.imCancel = finder.findRequiredViewAsType(source, R.id.im_cancel, "field 'imCancel'", ImageView.class);
      target.rvArea = finder.findRequiredViewAsType(source, R.id.rvArea, "field 'rvArea'", RecyclerView.class);
      target.tvOverLay = finder.findRequiredViewAsType(source, R.id.tvOverLay, "field 'tvOverLay'", TextView.class);
      target.rvSide = finder.findRequiredViewAsType(source, R.id.rvSide, "field 'rvSide'", RecyclerView.class);
      target.rlNetErrorContent = finder.findRequiredViewAsType(source, R.id.rlNetErrorContent, "field 'rlNetErrorContent'", RelativeLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.imCancel = null;
      target.rvArea = null;
      target.tvOverLay = null;
      target.rvSide = null;
      target.rlNetErrorContent = null;

      this.target = null;
    }
  }
}
