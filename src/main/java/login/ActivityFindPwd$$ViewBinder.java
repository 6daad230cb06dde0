/*
 * Binds the password-recovery activity's views into its fields through ButterKnife's Finder and
 * returns an Unbinder that later releases them. bind hands all the work to InnerUnbinder, whose
 * constructor looks up each required view, stores it on the target and attaches debounced click
 * listeners to the back and action views. Both listeners route to the target's onViewClicked.
 * unbind clears those fields and listeners and may succeed only once per binding.
 */
package login;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelvodex.yetuinternationaledition.R;

import views.Login_Edit_Defult;
import views.Login_Edit_Phone_View;

public class ActivityFindPwd$$ViewBinder<T extends ActivityFindPwd> implements ViewBinder<T> {
  /**
   * The returned Unbinder is the only handle that can undo these bindings, so the caller must keep
   * it if it wants to release them.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ActivityFindPwd> implements Unbinder {
    protected T target;

    /**
     * The clickable views are also held here, not just on the target, so unbind can detach their
     * listeners after the target fields are nulled.
     */
    private View imBackView;

    private View tvLoginView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails if the id is absent from source; the description string names the
      // field and method so that failure points at the right binding.
      view = finder.findRequiredView(source, R.id.imBack, "field 'imBack' and method 'onViewClicked'");
      target.imBack = finder.castView(view, R.id.imBack, "field 'imBack'");
      imBackView = view;
      // The debouncing listener filters out rapid repeated taps before passing the click on to
      // doClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      // findRequiredViewAsType both locates and casts, so a layout view of a different class fails
      // here at bind time rather than later at use.
      target.layTop = finder.findRequiredViewAsType(source, R.id.layTop, "field 'layTop'", RelativeLayout.class);
      target.tvTopTip = finder.findRequiredViewAsType(source, R.id.tvTopTip, "field 'tvTopTip'", TextView.class);
      target.tvMiddleTip = finder.findRequiredViewAsType(source, R.id.tvMiddleTip, "field 'tvMiddleTip'", TextView.class);
      target.radioEmail = finder.findRequiredViewAsType(source, R.id.radioEmail, "field 'radioEmail'", RadioButton.class);
      target.radioSms = finder.findRequiredViewAsType(source, R.id.radioSms, "field 'radioSms'", RadioButton.class);
      target.rgLoginSelect = finder.findRequiredViewAsType(source, R.id.rgLoginSelect, "field 'rgLoginSelect'", RadioGroup.class);
      target.layPhone = finder.findRequiredViewAsType(source, R.id.layPhone, "field 'layPhone'", Login_Edit_Phone_View.class);
      target.layEmail = finder.findRequiredViewAsType(source, R.id.layEmail, "field 'layEmail'", Login_Edit_Defult.class);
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
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target marks a binding already released, so a second unbind call throws instead of
      // passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.imBack = null;
      target.layTop = null;
      target.tvTopTip = null;
      target.tvMiddleTip = null;
      target.radioEmail = null;
      target.radioSms = null;
      target.rgLoginSelect = null;
      target.layPhone = null;
      target.layEmail = null;
      target.tvLogin = null;
      target.rlAll = null;

      // Removing the listeners stops the views from keeping the target reachable through the
      // anonymous listener classes.
      imBackView.setOnClickListener(null);
      imBackView = null;
      tvLoginView.setOnClickListener(null);
      tvLoginView = null;

      // Clearing the target makes this unbinder single-use; see the check at the top of unbind.
      this.target = null;
    }
  }
}
