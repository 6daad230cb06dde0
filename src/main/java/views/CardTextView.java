/*
 * TextView that switches between a masked string and a clear string each time it is clicked; both
 * strings are stored through setText(String, String). When a right compound drawable is present it
 * is resized with each switch, and the selected state flips with the text, so a selector can show
 * a different icon for each mode.
 */
package views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import utils.UIHelper;

@SuppressLint("AppCompatCustomView")
public class CardTextView extends TextView {
    String clearText;
    String cipherText;
    /**
     * Starts masked, matching the cipher text that setText(String, String) shows.
     */
    boolean showingCipher=true;
    public CardTextView(Context context) {
        super(context);
        setupClickToggle(context);
    }

    public CardTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupClickToggle(context);
    }

    public CardTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupClickToggle(context);
    }

    /**
     * Any later setOnClickListener call replaces the listener set here, and the text then stops
     * toggling.
     */
    private void setupClickToggle(Context context){
        // The right compound drawable is the eye; a view without one only toggles its text.
        Drawable drawable=getCompoundDrawables()[2];
        if (drawable != null) drawable.setBounds(0,UIHelper.dip2px(context,4.0F),UIHelper.dip2px(context,13.0F),UIHelper.dip2px(context,11.0F));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(showingCipher){
                    showingCipher=false;
                    Drawable drawable=getCompoundDrawables()[2];
                    // While the clear text is shown, the drawable spans 3 to 12 dp vertically
                    // instead of 4 to 11 dp.
                    if (drawable != null) drawable.setBounds(0,UIHelper.dip2px(context,3.0F),UIHelper.dip2px(context,13.0F),UIHelper.dip2px(context,12.0F));
                    setText(clearText);
                    setSelected(true);
                }else {
                    showingCipher=true;
                    setText(cipherText);
                    Drawable drawable=getCompoundDrawables()[2];
                    if (drawable != null) drawable.setBounds(0,UIHelper.dip2px(context,4.0F),UIHelper.dip2px(context,13.0F),UIHelper.dip2px(context,11.0F));
                    setSelected(false);
                }
            }
        });
    }

    /**
     * Until this is called both strings are null, so a click shows empty text.
     */
    public void setText(String clearText,String cipherText){
        this.clearText=clearText;
        this.cipherText=cipherText;
        setText(cipherText);
    }
}
