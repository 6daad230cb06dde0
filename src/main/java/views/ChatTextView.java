/*
 * Builds one TextView out of styled, tappable segments. Each appendText call wraps a ColorText in
 * color, size and click spans and appends it. Parallel lists record the raw text and the ColorText
 * in append order. Each segment's Clickable span stores its index, so the OnTextClickListener
 * learns which segment was tapped. clear resets the text, both lists and the index together, so
 * new segments restart at zero.
 */
package views;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ChatTextView extends TextView {

    private int index = 0;
    private List<CharSequence> texts = new ArrayList<CharSequence>();

    private Context context;

    public ChatTextView(Context context) {
        this(context, null);
    }

    public ChatTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // A transparent highlight stops a pressed span from getting a painted background.
        // LinkMovementMethod is what routes taps to the ClickableSpans at all.
        setHighlightColor(Color.TRANSPARENT);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 追加一段可点击的彩色文字
     *
     * @param text
     *            需要打印的文字
     * @param clicks
     *            监听
     */
    public void appendText(ColorText text, OnTextClickListener clicks) {
        // A null segment is ignored, so the index and both lists stay unchanged.
        if (text == null)
            return;
        texts.add(text.text);
        colorTexts.add(text);
        SpannableString ss;
        ss = new SpannableString(text.text);
        ForegroundColorSpan fcs = new ForegroundColorSpan(text.color);//设置其颜色
        // The size is given in sp and converted to pixels here. The false flag marks the value as
        // pixels rather than dip.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(sp2px(text.textSize), false);
        ss.setSpan(fcs, 0, text.text.toString().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(ass, 0, text.text.toString().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // index matches this segment's slot in texts because both grow by one per call, so
        // texts.get(index) is this call's text. The span keeps that position and text, so later
        // appends don't change what it reports.
        ss.setSpan(new Clickable(clicks, index, texts.get(index)), 0, text.text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        append(ss);
        index++;
    }

    public class Clickable extends ClickableSpan implements
            View.OnClickListener {

        private final OnTextClickListener listener;
        private int position;
        private CharSequence text;

        public Clickable(OnTextClickListener clickListener, int position,
                         CharSequence s) {
            listener = clickListener;
            this.position = position;
            this.text = s;
        }

        @Override
        public void onClick(View widget) {
            listener.onTextClick(ChatTextView.this, position, text);
        }

        @Override
        public void updateDrawState(TextPaint ds) {//不修改超链接的样式

        }

    }

    private List<ColorText> colorTexts = new ArrayList<ColorText>();

    public void clear() {
        this.setText("");
        texts.clear();
        colorTexts.clear();
        index = 0;
    }

    public interface OnTextClickListener {
        void onTextClick(ChatTextView textview, int postion, CharSequence text);
    }

    public int sp2px(int sp)
    {
        final float scale = this.context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 15 sp at scaledDensity
        // 1.5 gives 22.5 + 0.5 = 23.
        return (int) (sp * scale + 0.5f);
    }

    public List<ColorText> getmColorTexts() {
        return colorTexts;
    }

    /**
     * Replaces the list reference, so later appendText and clear calls act on the new list.
     */
    public void setmColorTexts(List<ColorText> mColorTexts) {
        this.colorTexts = mColorTexts;
    }

}
