/*
 * Dims the view with translucent black everywhere except one clear window, chosen in onDraw from
 * three modes, with bgHeight taking priority. The first mode leaves a full-width band bgHeight
 * tall, the second a default window when no size is set, and the third a centered window of the
 * set width and height. The setters only store values and don't invalidate, so changes show on the
 * next redraw.
 */
package views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/*
*
* 裁剪大小自适应，最小长宽比是：4:3
*   eventHeadW=0;
*   eventHeadH=0;
*   bgHeight=0;
* */
public class ClipView extends View {
    //透明框的宽度
    private float eventHeadWidth = 0f;
    //透明框的高度
    private float eventHeadHeight = 0f;
    //背景图片高度
    private float bgHeight = 0f;

    public ClipView(Context context) {
        super(context);
    }

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置透明框宽度
     *
     * @param eventHeadW
     */
    public void setEventHeadW(float eventHeadW) {
        this.eventHeadWidth = eventHeadW;
    }

    public void setEventHeadH(float eventHeadH) {
        this.eventHeadHeight = eventHeadH;
    }

    public void setBgHeight(float h) {
        this.bgHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        Paint paint = new Paint();
        paint.setColor(0x9c000000);
        if (bgHeight != 0) {
            //由bg和screenHeight算出的自适应的大小，最小为4：3
            canvas.drawRect(0, 0, width, (height -bgHeight)/2, paint);
            canvas.drawRect(0, (height+bgHeight)/2, width, height, paint);
        } else if (eventHeadHeight == 0 && eventHeadWidth == 0) {
            //4:3时候的自适应
            canvas.drawRect(0, 0, width, (height - 3 * width / 4) / 2, paint);
            canvas.drawRect(0, (height - 3 * width / 4) / 2, width / 8, height, paint);
            canvas.drawRect(7 * width / 8, (height - 3 * width / 4) / 2, width, height, paint);
            canvas.drawRect(width / 8, (height - 3 * width / 4) / 2 + 3 * width / 4, 7 * width / 8, height, paint);
        } else {
            //指定大小
            canvas.drawRect(0, 0, width, (height - eventHeadHeight) / 2, paint);
            canvas.drawRect(0, (height - eventHeadHeight) / 2, (width - eventHeadWidth) / 2, (height + eventHeadHeight) / 2, paint);
            canvas.drawRect((width + eventHeadWidth) / 2, (height - eventHeadHeight) / 2, width, (height + eventHeadHeight) / 2, paint);
            canvas.drawRect(0, (height + eventHeadHeight) / 2, width, height, paint);
        }
    }
}
