/*
 * Wires the views of a FragmentTabMine to its fields and click handlers, and later undoes that
 * wiring. bind creates an InnerUnbinder. Its constructor looks up each view by resource id in
 * sourceObj and stores it in the matching target field. For eight clickable rows it also attaches
 * a debouncing click listener that forwards to the fragment's handler method. The unbinder keeps
 * its own references to those eight views so unbind can detach their listeners after the target
 * fields are nulled. unbind works once; a second call throws because target is cleared at its end.
 */
package main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pelvodex.yetuinternationaledition.R;

import views.AvatarImageView;

public class FragmentTabMine$$ViewBinder<T extends FragmentTabMine>
        implements ViewBinder<T> {

    /**
     * Every lookup happens here, eagerly. The findRequiredView calls throw when an id is absent
     * from sourceObj, so a returned Unbinder means every field was found.
     */
    public Unbinder bind(Finder finder, T target, Object sourceObj) {
        return new InnerUnbinder<>(target, finder, sourceObj);
    }

    /**
     * A null target marks the binding as released.
     */
    protected static class InnerUnbinder<T extends FragmentTabMine>
            implements Unbinder {
        protected T target;
        /**
         * These saved references are separate from the target's fields, so unbind can still reach
         * each clickable view after those fields are set to null.
         */
        private View rlPersonDetailView;
        private View rlNoLoginView;
        private View imgInfoTwoView;
        private View rlRegisterView;
        private View rlTrackView;
        private View rlFrequentApplicantsView;
        private View rlFavoriteView;
        private View rlSettingsView;

        /**
         * Each clickable view is fetched as a plain View first, because the same object must be
         * cast into the target field and also saved for listener removal. Display-only views go
         * straight through findRequiredViewAsType.
         */
        protected InnerUnbinder(T target, Finder finder, Object sourceObj) {
            this.target = target;

            // The description string names the field and method, and the Finder reports it when
            // the id is not found.
            View view = finder.findRequiredView(sourceObj, R.id.rlPersonDetail,
                    "field 'rlPersonDetail' and method 'onrlPersonDetailClick'");
            // castView narrows the View to the field's declared RelativeLayout type, so a layout
            // using another view class under this id fails here.
            target.rlPersonDetail = finder.castView(view, R.id.rlPersonDetail,
                    "field 'rlPersonDetail'");
            rlPersonDetailView = view;
            // The debouncing listener ignores further clicks until it re-enables itself after the
            // current one, so a quick double tap calls the handler once.
            view.setOnClickListener(new DebouncingOnClickListener() {

                public void doClick(View p0) {
                    target.onrlPersonDetailClick();
                }
            });
            // These are display-only views with no listener. They get no saved View reference, and
            // unbind only nulls their target fields.
            target.tvMessageTip = finder.findRequiredViewAsType(sourceObj,
                    R.id.tvMessageTip, "field 'tvMessageTip'",
                    TextView.class);
            target.tvRegisterTipRed = finder.findRequiredViewAsType(sourceObj,
                    R.id.tvRegisterTipRed, "field 'tvRegisterTipRed'",
                    TextView.class);
            target.tvFavoriteTipRed = finder.findRequiredViewAsType(sourceObj,
                    R.id.tvFavoriteTipRed, "field 'tvFavoriteTipRed'",
                    TextView.class);
            target.rlMessage = finder.findRequiredViewAsType(sourceObj,
                    R.id.rl_message, "field 'rlMessage'", RelativeLayout.class);
            // The view variable is reused for each clickable row, so its value is copied into the
            // row's own field before it is reassigned.
            view = finder.findRequiredView(sourceObj, R.id.rlNoLogin,
                    "field 'rlNoLogin' and method 'onViewClicked'");
            target.rlNoLogin = finder.castView(view, R.id.rlNoLogin,
                    "field 'rlNoLogin'");
            rlNoLoginView = view;
            // This row forwards to onViewClicked, which opens the login selection screen.
            view.setOnClickListener(new DebouncingOnClickListener() {

                public void doClick(View p0) {
                    target.onViewClicked();
                }
            });
            view = finder.findRequiredView(sourceObj, R.id.imgInfoTwo,
                    "field 'imgInfoTwo' and method 'onmgInfoTwoClick'");
            target.imgInfoTwo = finder.castView(view, R.id.imgInfoTwo,
                    "field 'imgInfoTwo'");
            imgInfoTwoView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {

                public void doClick(View p0) {
                    target.onmgInfoTwoClick();
                }
            });
            target.tvMessage = finder.findRequiredViewAsType(sourceObj,
                    R.id.tvMessage, "field 'tvMessage'", TextView.class);
            // imgMine is typed as AvatarImageView so the fragment can call setShowBadge on it
            // without a cast.
            target.imgMine = finder.findRequiredViewAsType(sourceObj,
                    R.id.imgMine, "field 'imgMine'", AvatarImageView.class);
            target.tvUserName = finder.findRequiredViewAsType(sourceObj,
                    R.id.tvUserName, "field 'tvUserName'", TextView.class);
            target.tvUserId = finder.findRequiredViewAsType(sourceObj,
                    R.id.tvUserId, "field 'tvUserId'", TextView.class);
            view = finder.findRequiredView(sourceObj, R.id.rlRegister,
                    "field 'rlRegister' and method 'onrlRegisterClick'");
            target.rlRegister = finder.castView(view, R.id.rlRegister,
                    "field 'rlRegister'");
            rlRegisterView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {

                public void doClick(View p0) {
                    target.onrlRegisterClick();
                }
            });
            view = finder.findRequiredView(sourceObj, R.id.rlTrack,
                    "field 'rlTrack' and method 'onrlTrackClick'");
            target.rlTrack = finder.castView(view, R.id.rlTrack,
                    "field 'rlTrack'");
            rlTrackView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {

                public void doClick(View p0) {
                    target.onrlTrackClick();
                }
            });
            view = finder.findRequiredView(sourceObj,
                    R.id.rlFrequentApplicants,
                    "field 'rlFrequentApplicants' and method 'onrlFrequentApplicantsClick'");
            target.rlFrequentApplicants = finder.castView(view,
                    R.id.rlFrequentApplicants, "field 'rlFrequentApplicants'");
            rlFrequentApplicantsView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {

                public void doClick(View p0) {
                    target.onrlFrequentApplicantsClick();
                }
            });
            view = finder.findRequiredView(sourceObj, R.id.rlFavorite,
                    "field 'rlFavorite' and method 'onrlFavoriteClick'");
            target.rlFavorite = finder.castView(view, R.id.rlFavorite,
                    "field 'rlFavorite'");
            rlFavoriteView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {

                public void doClick(View p0) {
                    target.onrlFavoriteClick();
                }
            });
            view = finder.findRequiredView(sourceObj, R.id.rlSettings,
                    "field 'rlSettings' and method 'onrlSettingsClick'");
            target.rlSettings = finder.castView(view, R.id.rlSettings,
                    "field 'rlSettings'");
            rlSettingsView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {

                public void doClick(View p0) {
                    target.onrlSettingsClick();
                }
            });
        }


        /**
         * target is read once into a local and checked first. On a repeat call this fails fast
         * instead of dereferencing the already-null saved views.
         */
        public void unbind() {
            T target = this.target;
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");
            // Nulls all sixteen bound fields so the fragment holds no views after its view is
            // destroyed.
            target.rlPersonDetail = null;
            target.tvMessageTip = null;
            target.tvRegisterTipRed = null;
            target.tvFavoriteTipRed = null;
            target.rlMessage = null;
            target.rlNoLogin = null;
            target.imgInfoTwo = null;
            target.tvMessage = null;
            target.imgMine = null;
            target.tvUserName = null;
            target.tvUserId = null;
            target.rlRegister = null;
            target.rlTrack = null;
            target.rlFrequentApplicants = null;
            target.rlFavorite = null;
            target.rlSettings = null;
            // Each clickable view loses its listener before its reference is dropped. The
            // anonymous listener captures the target, so leaving it attached would keep the
            // fragment reachable from the view.
            rlPersonDetailView.setOnClickListener(null);
            rlPersonDetailView = null;
            rlNoLoginView.setOnClickListener(null);
            rlNoLoginView = null;
            imgInfoTwoView.setOnClickListener(null);
            imgInfoTwoView = null;
            rlRegisterView.setOnClickListener(null);
            rlRegisterView = null;
            rlTrackView.setOnClickListener(null);
            rlTrackView = null;
            rlFrequentApplicantsView.setOnClickListener(null);
            rlFrequentApplicantsView = null;
            rlFavoriteView.setOnClickListener(null);
            rlFavoriteView = null;
            rlSettingsView.setOnClickListener(null);
            rlSettingsView = null;
            // Cleared last; this is the value the null check at the top tests on a repeat call.
            this.target = null;
        }
    }
}
