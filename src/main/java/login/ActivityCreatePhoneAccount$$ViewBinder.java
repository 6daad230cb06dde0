/*
 * Binds the views of ActivityCreatePhoneAccount to its fields. bind creates an InnerUnbinder, and
 * its constructor does the work: it finds each required view in source, casts it, stores it in the
 * activity's field, and gives imBack and tvLogin debounced click handlers that forward to
 * onViewClicked. The unbinder keeps those two clickable views so unbind can detach their
 * listeners. unbind nulls every bound field and then the target, so a second call fails.
 */
package login;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelvodex.yetuinternationaledition.R;

import views.Login_Edit_Code_View;
import views.Login_Edit_Psd_View;

public class ActivityCreatePhoneAccount$$ViewBinder<T extends ActivityCreatePhoneAccount> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All binding happens in the constructor, so the returned Unbinder is the only handle for
    // undoing it.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ActivityCreatePhoneAccount> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listener attached to this view.
     */
    private View imBackView;

    private View tvLoginView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string is used in the error ButterKnife raises when this id is absent from
      // the layout.
      view = finder.findRequiredView(source, R.id.imBack, "field 'imBack' and method 'onViewClicked'");
      target.imBack = finder.castView(view, R.id.imBack, "field 'imBack'");
      imBackView = view;
      // Repeated taps are debounced before they reach the activity's onViewClicked.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      // Typed lookups cast straight to the given class; none of these views gets a listener.
      target.layTop = finder.findRequiredViewAsType(source, R.id.layTop, "field 'layTop'", RelativeLayout.class);
      target.tvMiddleTip = finder.findRequiredViewAsType(source, R.id.tvMiddleTip, "field 'tvMiddleTip'", TextView.class);
      target.layCode = finder.findRequiredViewAsType(source, R.id.layCode, "field 'layCode'", Login_Edit_Code_View.class);
      target.layPsd = finder.findRequiredViewAsType(source, R.id.layPsd, "field 'layPsd'", Login_Edit_Psd_View.class);
      view = finder.findRequiredView(source, R.id.tvLogin, "field 'tvLogin' and method 'onViewClicked'");
      target.tvLogin = finder.castView(view, R.id.tvLogin, "field 'tvLogin'");
      tvLoginView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.rlAll = finder.findRequiredViewAsType(source, R.id.rlAll, "field 'rlAll'", RelativeLayout.class);
      target.tvTopTip = finder.findRequiredViewAsType(source, R.id.tvTopTip, "field 'tvTopTip'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The first unbind sets target to null at its end, so any later call stops here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.imBack = null;
      target.layTop = null;
      target.tvMiddleTip = null;
      target.layCode = null;
      target.layPsd = null;
      target.tvLogin = null;
      target.rlAll = null;
      target.tvTopTip = null;

      // Clearing the listeners drops the anonymous handlers, which hold references to the
      // activity.
      imBackView.setOnClickListener(null);
      imBackView = null;

      tvLoginView.setOnClickListener(null);
      tvLoginView = null;

      this.target = null;
    }
  }
}
