/*
 * Binds the views of an ActivityCreateAccount layout into the activity's fields, links its two
 * clickable views to onViewClicked, and undoes both on unbind. bind creates an InnerUnbinder,
 * whose constructor looks up each required view by id from the source through the Finder, casts it
 * and stores it on the target. imBack and tvLogin are also kept here so their click listeners can
 * be removed later. unbind clears the target's fields and those listeners, and it works only once:
 * it sets target to null at the end, so a second call throws.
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
import views.Login_Edit_Psd_View;

public class ActivityCreateAccount$$ViewBinder<T extends ActivityCreateAccount> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // Every lookup happens in the InnerUnbinder constructor, so the fields are filled before the
    // returned Unbinder exists.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ActivityCreateAccount> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the click listener set on this view.
     */
    private View imBackView;

    private View tvLoginView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // This is a required lookup; the text names the field and the method for the error Finder
      // reports when the view is absent.
      view = finder.findRequiredView(source, R.id.imBack, "field 'imBack' and method 'onViewClicked'");
      target.imBack = finder.castView(view, R.id.imBack, "field 'imBack'");
      imBackView = view;
      // DebouncingOnClickListener drops rapid repeat clicks and forwards the rest to doClick.
      // imBack and tvLogin share onViewClicked, which tells them apart by view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.tvFogortPwd = finder.findRequiredViewAsType(source, R.id.tvFogortPwd, "field 'tvFogortPwd'", TextView.class);
      target.layTop = finder.findRequiredViewAsType(source, R.id.layTop, "field 'layTop'", RelativeLayout.class);
      target.radioEmail = finder.findRequiredViewAsType(source, R.id.radioEmail, "field 'radioEmail'", RadioButton.class);
      target.radioSms = finder.findRequiredViewAsType(source, R.id.radioSms, "field 'radioSms'", RadioButton.class);
      target.rgLoginSelect = finder.findRequiredViewAsType(source, R.id.rgLoginSelect, "field 'rgLoginSelect'", RadioGroup.class);
      target.layPhone = finder.findRequiredViewAsType(source, R.id.layPhone, "field 'layPhone'", Login_Edit_Phone_View.class);
      target.layEmail = finder.findRequiredViewAsType(source, R.id.layEmail, "field 'layEmail'", Login_Edit_Defult.class);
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
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call fails here, because target is set to null at the end of the first
      // call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.imBack = null;
      target.tvFogortPwd = null;
      target.layTop = null;
      target.radioEmail = null;
      target.radioSms = null;
      target.rgLoginSelect = null;
      target.layPhone = null;
      target.layEmail = null;
      target.layPsd = null;
      target.tvLogin = null;
      target.rlAll = null;

      // The listeners are removed before the references are dropped, so these views can no longer
      // call back into the target.
      imBackView.setOnClickListener(null);
      imBackView = null;
      tvLoginView.setOnClickListener(null);
      tvLoginView = null;

      this.target = null;
    }
  }
}
