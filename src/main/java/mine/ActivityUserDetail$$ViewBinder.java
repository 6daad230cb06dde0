/*
 * Connects an ActivityUserDetail instance to its inflated layout. The constructor looks up each
 * required view by id through the Finder, stores it in the matching target field, and gives the
 * eight row and button views debounced click listeners that forward to the target's onViewClicked
 * methods. InnerUnbinder keeps the target and those eight clickable views, so unbind can later
 * null every bound field, detach each listener and drop its own references. bind must run before
 * the target reads its view fields, and unbind may run only once, because a second call throws.
 */
package mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelvodex.yetuinternationaledition.R;

import views.YetuProgressBar;

/**
 * The binding library calls this with the activity, and all the work happens in the InnerUnbinder
 * it returns.
 */
public class ActivityUserDetail$$ViewBinder<T extends ActivityUserDetail> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ActivityUserDetail> implements Unbinder {
    /**
     * unbind sets this to null, and that null is the marker that the bindings are already gone.
     */
    protected T target;

    /**
     * Each clickable view is held here rather than read back from the target, because unbind nulls
     * the target's fields before it detaches the listeners.
     */
    private View imageUserIconView;
    private View llPictureView;
    private View lluserNameView;
    private View lluserSexView;
    private View lluserAgeView;
    private View lluserLocationView;
    private View llEmailView;
    private View tvReloadingView;

    /**
     * Each findRequiredView call throws when the id is absent from source, and castView throws
     * when the view is not of the field's type. The quoted description goes into that error
     * message. The lookup order only decides which missing view is reported first.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.image_user_icon, "field 'imageUserIcon' and method 'onViewClicked'");
      target.imageUserIcon = finder.castView(view, R.id.image_user_icon, "field 'imageUserIcon'");
      imageUserIconView = view;
      // The debouncing listener ignores clicks that arrive before it re-arms on the next
      // main-thread pass, so a quick double tap calls the target once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          // The icon is the only view routed to the no-argument overload; every other listener
          // passes the view so the target can switch on its id.
          target.onViewClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.llPicture, "field 'llPicture' and method 'onViewClicked'");
      target.llPicture = finder.castView(view, R.id.llPicture, "field 'llPicture'");
      llPictureView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
      // Display-only fields get no listener, so they are not stored for unbind.
      target.userNameTxt = finder.findRequiredViewAsType(source, R.id.user_name_txt, "field 'userNameTxt'", TextView.class);
      view = finder.findRequiredView(source, R.id.lluser_name, "field 'lluserName' and method 'onViewClicked'");
      target.lluserName = finder.castView(view, R.id.lluser_name, "field 'lluserName'");
      lluserNameView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
      target.userYetuId = finder.findRequiredViewAsType(source, R.id.user_yetu_id, "field 'userYetuId'", TextView.class);
      target.userSexTxt = finder.findRequiredViewAsType(source, R.id.user_sex_txt, "field 'userSexTxt'", TextView.class);
      view = finder.findRequiredView(source, R.id.lluser_sex, "field 'lluserSex' and method 'onViewClicked'");
      target.lluserSex = finder.castView(view, R.id.lluser_sex, "field 'lluserSex'");
      lluserSexView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
      target.userAgeTxt = finder.findRequiredViewAsType(source, R.id.user_age_txt, "field 'userAgeTxt'", TextView.class);
      view = finder.findRequiredView(source, R.id.lluser_age, "field 'lluserAge' and method 'onViewClicked'");
      target.lluserAge = finder.castView(view, R.id.lluser_age, "field 'lluserAge'");
      lluserAgeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
      target.userLocationTxt = finder.findRequiredViewAsType(source, R.id.user_location_txt, "field 'userLocationTxt'", TextView.class);
      view = finder.findRequiredView(source, R.id.lluser_location, "field 'lluserLocation' and method 'onViewClicked'");
      target.lluserLocation = finder.castView(view, R.id.lluser_location, "field 'lluserLocation'");
      lluserLocationView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
      target.tvEmail = finder.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
      view = finder.findRequiredView(source, R.id.llEmail, "field 'llEmail' and method 'onViewClicked'");
      target.llEmail = finder.castView(view, R.id.llEmail, "field 'llEmail'");
      llEmailView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
      view = finder.findRequiredView(source, R.id.tvReloading, "field 'tvReloading' and method 'onViewClicked'");
      target.tvReloading = finder.castView(view, R.id.tvReloading, "field 'tvReloading'");
      tvReloadingView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
      target.linner = finder.findRequiredViewAsType(source, R.id.linner, "field 'linner'", LinearLayout.class);
      target.rlNetErrorContent = finder.findRequiredViewAsType(source, R.id.rlNetErrorContent, "field 'rlNetErrorContent'", RelativeLayout.class);
      target.progressBar1 = finder.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar1'", YetuProgressBar.class);
      // This is bound as a plain View, so no cast is needed.
      target.topView = finder.findRequiredView(source, R.id.topView, "field 'topView'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, and a repeat call is treated as an error rather
      // than ignored.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.imageUserIcon = null;
      target.llPicture = null;
      target.userNameTxt = null;
      target.lluserName = null;
      target.userYetuId = null;
      target.userSexTxt = null;
      target.lluserSex = null;
      target.userAgeTxt = null;
      target.lluserAge = null;
      target.userLocationTxt = null;
      target.lluserLocation = null;
      target.tvEmail = null;
      target.llEmail = null;
      target.tvReloading = null;
      target.linner = null;
      target.rlNetErrorContent = null;
      target.progressBar1 = null;
      target.topView = null;

      // Each listener captures target, so leaving it attached would keep the activity reachable
      // from its views after unbind.
      imageUserIconView.setOnClickListener(null);
      imageUserIconView = null;
      llPictureView.setOnClickListener(null);
      llPictureView = null;
      lluserNameView.setOnClickListener(null);
      lluserNameView = null;
      lluserSexView.setOnClickListener(null);
      lluserSexView = null;
      lluserAgeView.setOnClickListener(null);
      lluserAgeView = null;
      lluserLocationView.setOnClickListener(null);
      lluserLocationView = null;
      llEmailView.setOnClickListener(null);
      llEmailView = null;
      tvReloadingView.setOnClickListener(null);
      tvReloadingView = null;

      // This is cleared last, after all fields and listeners, so the guard above only trips once
      // everything is released.
      this.target = null;
    }
  }
}
