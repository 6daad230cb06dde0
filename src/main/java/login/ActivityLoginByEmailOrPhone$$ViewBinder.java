/*
 * Connects the login screen's views to the activity's fields and sends their clicks back to the
 * activity. bind creates an InnerUnbinder whose constructor does all the lookups at once, finding
 * each required view by id in source and casting it into the matching target field. For the four
 * clickable views it keeps a reference and attaches a click listener that calls the target's
 * handler. unbind undoes this: it nulls every field, detaches those listeners and clears target,
 * so it can run only once per bind.
 */
package login;

import android.view.View;
import android.widget.Button;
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

public class ActivityLoginByEmailOrPhone$$ViewBinder<T extends ActivityLoginByEmailOrPhone>
    implements ViewBinder<T> {
  /**
   * Nothing is lazy: every view is resolved before this returns, so the returned Unbinder already
   * holds all the bindings.
   */
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ActivityLoginByEmailOrPhone> implements Unbinder {
    /**
     * view1 to view4 keep the clickable views so unbind can still detach their listeners after the
     * target's fields have been nulled.
     */
    private View view1;

    private View view2;

    private View view3;

    private View view4;

    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each clickable view is handled the same way: find it, cast it into its field, record it,
      // then set its listener.
      View view;
      // The description string names the field and method so that Finder's error can say which
      // binding needs this id.
      view = finder.findRequiredView(source, R.id.imBack, "field 'imBack' and method 'onViewClicked'");
      target.imBack = finder.castView(view, R.id.imBack, "field 'imBack'");
      view1 = view;
      // doClick passes the clicked view through, so one onViewClicked can tell the buttons apart
      // by id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tvFogortPwd, "field 'tvFogortPwd' and method 'onViewClicked'");
      target.tvFogortPwd = finder.castView(view, R.id.tvFogortPwd, "field 'tvFogortPwd'");
      view2 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      // These views only get a field and no listener, so lookup and cast happen in one call.
      target.layTop = finder.findRequiredViewAsType(source, R.id.layTop, "field 'layTop'", RelativeLayout.class);
      target.radioEmail = finder.findRequiredViewAsType(source, R.id.radioEmail, "field 'radioEmail'", RadioButton.class);
      target.radioSms = finder.findRequiredViewAsType(source, R.id.radioSms, "field 'radioSms'", RadioButton.class);
      target.rgLoginSelect = finder.findRequiredViewAsType(source, R.id.rgLoginSelect, "field 'rgLoginSelect'", RadioGroup.class);
      target.layPhone = finder.findRequiredViewAsType(source, R.id.layPhone, "field 'layPhone'", Login_Edit_Phone_View.class);
      target.layPsd = finder.findRequiredViewAsType(source, R.id.layPsd, "field 'layPsd'", Login_Edit_Psd_View.class);
      view = finder.findRequiredView(source, R.id.tvLogin, "field 'tvLogin' and method 'onViewClicked'");
      target.tvLogin = finder.castView(view, R.id.tvLogin, "field 'tvLogin'");
      view3 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.rlAll = finder.findRequiredViewAsType(source, R.id.rlAll, "field 'rlAll'", RelativeLayout.class);
      target.layEmail = finder.findRequiredViewAsType(source, R.id.layEmail, "field 'layEmail'", Login_Edit_Defult.class);
      view = finder.findRequiredView(source, R.id.btnTest, "field 'btnTest', method 'onViewClicked', and method 'onViewClicked'");
      target.btnTest = finder.castView(view, R.id.btnTest, "field 'btnTest'");
      view4 = view;
      // btnTest runs both overloads in turn: first the one that takes the view, then the
      // no-argument one.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
          target.onViewClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled at the end of unbind, so a second call fails here instead of touching
      // views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.imBack = null;
      target.tvFogortPwd = null;
      target.layTop = null;
      target.radioEmail = null;
      target.radioSms = null;
      target.rgLoginSelect = null;
      target.layPhone = null;
      target.layPsd = null;
      target.tvLogin = null;
      target.rlAll = null;
      target.layEmail = null;
      target.btnTest = null;

      // The listeners capture target, so removing them keeps the views from holding on to the
      // activity.
      view1.setOnClickListener(null);
      view1 = null;
      view2.setOnClickListener(null);
      view2 = null;
      view3.setOnClickListener(null);
      view3 = null;
      view4.setOnClickListener(null);
      view4 = null;

      this.target = null;
    }
  }
}
