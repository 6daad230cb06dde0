/*
 * Shows a full-width bottom popup with two alternative login rows from popu_select_login_type and
 * reports the tapped row through LoginClickListener. The constructor inflates and binds the
 * layout, then sets size, focus, animation and background. It wires each row to dismiss the popup
 * and call the matching listener method, so setLoginListener must be called before taps have any
 * effect.
 */
package login;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.pelvodex.yetuinternationaledition.R;

public class OtherLoginPopWindow extends PopupWindow {

    private View popupView;
    private RelativeLayout qqLayout, weiboLayout;
    private LoginClickListener loginClickListener;

    @SuppressWarnings("deprecation")
    public OtherLoginPopWindow(Context mContext) {
        super(mContext);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //此处是加载视图的布局
        popupView = inflater.inflate(R.layout.popu_select_login_type, null);
        //绑定视图
        bindViews(popupView);
        //设置视图
        setContentView(popupView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        //加载动画
        this.setAnimationStyle(R.style.AnimBottom);
        // A translucent color drawable is set as the popup background behind its content.
        ColorDrawable dw = new ColorDrawable(0x3c000000);
        this.setBackgroundDrawable(dw);
        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap is ignored and the popup stays open; with one, the
                // popup is dismissed before the callback runs.
                if (loginClickListener != null) {
                    OtherLoginPopWindow.this.dismiss();
                    loginClickListener.clickQQ();
                }
            }
        });
        weiboLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginClickListener != null) {
                    OtherLoginPopWindow.this.dismiss();
                    loginClickListener.clickWeibo();
                }
            }
        });
    }

    private void bindViews(@NonNull View itemView) {
        // Both ids must exist in the inflated layout, or findViewById returns null and the
        // constructor's setOnClickListener calls fail.
        qqLayout = (RelativeLayout) itemView.findViewById(R.id.layQQ);
        weiboLayout = (RelativeLayout) itemView.findViewById(R.id.layWeibo);
    }

    public void setLoginListener(LoginClickListener loginClick) {
        this.loginClickListener = loginClick;
    }

    /**
     * The caller implements this; each tap calls exactly one method, on the thread that delivered
     * the click.
     */
    public interface LoginClickListener {
        void clickQQ();

        void clickWeibo();
    }
}
