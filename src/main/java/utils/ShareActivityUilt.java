/*
 * Helpers for shared-element activity transitions between a list or grid and a detail screen.
 * goShareActivity starts the target activity with a scene transition keyed by a transition name,
 * and also passes that name in the intent. Each exitActivity overload reads the start and current
 * item positions from the intent extras under the StartPosition and Nowposition keys. It scrolls
 * the list or grid to the current item and holds the enter transition back until the next pre-draw
 * pass. showBundleData logs every key and value of a bundle.
 */
package utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ListView;

public class ShareActivityUilt {
    public static final String newTransitionName = "newTransitionName";
    /**
     * Extra key for the item position where browsing began; the stored key is this constant's
     * string value, so sender and receiver must both use the constant.
     */
    public static final String StartPosition = "StartPostion";

    /**
     * Extra key for the item position the user is on now; exitActivity scrolls to it only when it
     * differs from the start position.
     */
    public static final String Nowposition = "Nowposition";

    /**
     * TransitionName需要去调用过那边页面那边页面在操作
     */
    @SuppressLint("NewApi")
    public static void goShareActivity(Activity mContext,Intent intent,View view,String shatrName){
        ActivityOptionsCompat options;
        // Pairs the given view with the transition name, so the started activity must give its own
        // view the same name for the element to animate.
        options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                mContext, view,
                shatrName);
        // The same name also travels as the "shareName" extra, so the receiving side can assign it
        // to its view.
        intent.putExtra("shareName",shatrName);
        Log.d("@@@", "goShareActivity: 传进来的："+shatrName);
        // The options bundle is used only on API 21 and up; older versions start the activity
        // without the animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mContext.startActivity(intent, options.toBundle());
        } else {
            mContext.startActivity(intent);
        }

    }


    public static void exitActivity(Intent intent,final ListView listView,final Activity activity){
        Log.d("@@@", "onMapSharedElements: hehehehhehehe");
        // Copies the extras into a new bundle; with no extras both positions default to 0, so no
        // scroll happens.
        final Bundle tempInfor = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // Prepare the shared element transition from grid item to full-screen view，与起始点命名一致
            int start = tempInfor.getInt(ShareActivityUilt.StartPosition,0);
            int now = tempInfor.getInt(ShareActivityUilt.Nowposition,0);
            // Example: start 3, now 7, so the list scrolls to item 7 before the transition runs.
            if(start!=now){
                listView.smoothScrollToPosition(now);
            }
            // Postponing must be matched by startPostponedEnterTransition, which the pre-draw
            // listener below calls once the list is about to draw.
            activity.postponeEnterTransition();
            listView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first so that it runs for one frame only, not on
                    // every later draw.
                    listView.getViewTreeObserver().removeOnPreDrawListener(this);
                    listView.requestLayout();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activity.startPostponedEnterTransition();
                    }
                    // Returning true lets this frame draw.
                    return true;
                }
            });
        }
    }



    /**
     * Same steps as the ListView overload, applied to a GridView.
     */
    public static void exitActivity(Intent intent, final GridView gridView, final Activity activity){
        Log.d("@@@", "onMapSharedElements: 接收");
        final Bundle tempInfor = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // Prepare the shared element transition from grid item to full-screen view，与起始点命名一致
            int start = tempInfor.getInt(ShareActivityUilt.StartPosition,0);
            int now = tempInfor.getInt(ShareActivityUilt.Nowposition,0);
            if(start!=now){
                gridView.smoothScrollToPosition(now);
            }
            activity.postponeEnterTransition();
            gridView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    gridView.getViewTreeObserver().removeOnPreDrawListener(this);
                    gridView.requestLayout();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activity.startPostponedEnterTransition();
                    }
                    return true;
                }
            });
        }
    }



    /**
     * Builds a string such as "Bundle{ a => 1; }Bundle" for a bundle holding a=1 and logs it; a
     * null bundle logs nothing.
     */
    public static void showBundleData(Bundle bundle){
        if (bundle != null) {
            String content = "Bundle{";
            for (String key : bundle.keySet()) {
                content += " " + key + " => " + bundle.get(key) + ";";
            }
            content += " }Bundle";
            YetuLog.d("onLoadingCancelled: 传递的bundle内容"+content);
        }
    }


}
