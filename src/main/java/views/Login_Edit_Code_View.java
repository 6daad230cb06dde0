/*
 * Provides a verification-code input row: a numeric ClearEditText plus a get-code button that,
 * once startTimer is called, counts down from 60 and stays disabled until the count reaches zero.
 * A static Timer posts one message per second to a Handler created on the constructing thread. The
 * handler decrements countdown, updates the button label and copies the count into
 * LoginManger.timeCount, so a later startTimer can resume from it. Clicks on the button only
 * notify the ClickCodeListener, leaving the caller to decide when to start or reset the countdown,
 * and text edits are forwarded to a TextChangeListener.
 */
package views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvodex.yetuinternationaledition.R;

import interfaces.TextChangeListener;

import java.util.Timer;
import java.util.TimerTask;

import login.LoginManger;

public class Login_Edit_Code_View extends RelativeLayout {

    private View rootView;
    private RelativeLayout codeLayout;
    private TextView topText;
    private ClearEditText codeEditText;
    private View cutLine;
    /**
     * Color resource for the underline while the input has focus.
     */
    private int lineColor = R.color.white;
    private TextView getCodeView;
    private Handler handler;
    private Context context;
    /**
     * Nothing shown sets this to true, so each timer tick posts exactly one message.
     */
    private boolean keepRunning = false;
    private boolean codeSendable = true;
    private ClickCodeListener clickCodeListener;
    private TextChangeListener textChange;
    /**
     * True between startTimer and stopTimer; while set, setCodeStyle keeps the button disabled
     * whatever argument it gets.
     */
    private boolean isTiming;
    private boolean isRunning = false;
    public Login_Edit_Code_View(Context context) {
        super(context);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.login_edit_code, this);
        bindViews(rootView);
    }

    public Login_Edit_Code_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.login_edit_code, this);
        bindViews(rootView);
    }

    @SuppressLint("HandlerLeak")
    private void bindViews(@NonNull View itemView) {
        codeEditText = (ClearEditText) itemView.findViewById(R.id.etCode);
        getCodeView = (TextView) itemView.findViewById(R.id.tvGetCode);
        codeLayout = (RelativeLayout) itemView.findViewById(R.id.rlCode);
        cutLine = itemView.findViewById(R.id.cutLine);
        topText = (TextView) itemView.findViewById(R.id.tv_top);
        codeEditText.setClearHide();
        codeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // A no-argument Handler binds to the constructing thread's Looper, so messages posted from
        // the Timer thread are handled on that thread, where the views can be changed.
        handler = new Handler() {
            @SuppressLint("SetTextI18n")
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // Trace from 60: the first tick shows resent(59), the sixtieth shows
                        // resent(0), and the next one resets to 60, stops the timer and restores
                        // the sent_code label. setCodeStyle(true) here has no effect because
                        // isTiming is still true; stopTimer clears the flag and then enables the
                        // button.
                        if (countdown == 0) {
                            setCodeStyle( true);
                            countdown = 60;
                            stopTimer();
                            getCodeView.setText(context.getString(R.string.sent_code));
                            isRunning=false;
                        } else {
                            setCodeStyle( false);
                            countdown--;
                            getCodeView.setText(context.getString(R.string.resent) + "(" + countdown + ")");
                            isRunning=true;
                        }
                        LoginManger.timeCount=countdown;
                        break;
                }
            }
        };
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textChange != null) {
                    textChange.setTextChangeListener(R.id.etCode, codeEditText.getText().toString().trim(), 0);
                }
            }
        });
        codeEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    cutLine.setBackgroundColor(getResources().getColor(lineColor));
                } else {
                    cutLine.setBackgroundColor(getResources().getColor(R.color.gray_E5E5E5));
                }
            }
        });
        getCodeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCodeListener != null) {
                    clickCodeListener.clcikCodeListener();
                }


            }
        });

    }

    public void setHintText(String str) {
        codeEditText.setHint(str);
    }

    public void setTopText(int strId) {
        topText.setVisibility(View.VISIBLE);
        topText.setText(context.getString(strId));
    }

    public boolean getRunTime() {
        return isRunning;
    }
    public void setTextChange(TextChangeListener textChangeListener) {
        this.textChange = textChangeListener;
    }

    @SuppressLint("ResourceType")
    public void setCodeStyle(boolean ischech) {
        if (!isTiming) {
            getCodeView.setEnabled(ischech);
        } else {
            getCodeView.setEnabled(false);
        }

    }

    public String getCodeText() {
        return codeEditText.getText().toString().trim();
    }

    public boolean checkCode() {
        // True only for a non-empty trimmed value whose untrimmed length is exactly 6: 123456
        // passes and 12345 fails.
        return !TextUtils.isEmpty(codeEditText.getText().toString().trim()) && codeEditText.getText().toString().length() == 6 ? true : false;
    }

    /**
     * Static, so all instances share one timer; starting the countdown in one view cancels a
     * countdown running in another.
     */
    private static Timer timer = null;
    private static TimerTask timerTask = null;
    private int countdown = 60;

    /**
     * A nonzero LoginManger.timeCount resumes an earlier countdown, but LoginManger.isReStart is
     * checked afterwards and, when set, overrides it with a fresh 60.
     */
    public void startTimer() {
        if (LoginManger.timeCount != 0) {
            countdown = LoginManger.timeCount;
        }
        // A scheduled or cancelled Timer or TimerTask cannot be scheduled again. Both are dropped
        // here so new ones are created below.
        if (timer != null && timerTask != null) {
            timer.cancel();
            timerTask.cancel();
            timer = null;
            timerTask = null;
        }
        if (LoginManger.isReStart) {
            countdown = 60;
        }
        isTiming = true;
        setShow(true);
        setCodeStyle( false);
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    do {
                        sendMessage(0);
                    } while (keepRunning);
                }
            };
        }
        if (timer != null && timerTask != null) {
            // Delay 0 and period 1000 ms: the first tick fires at once, so the label shows 59
            // immediately and reaches 0 about 59 seconds later.
            timer.schedule(timerTask, 0, 1000);
        }
    }

    public void stopTimer() {
        // isTiming is cleared before setCodeStyle(true); otherwise setCodeStyle would keep the
        // button disabled.
        isTiming = false;
        setCodeStyle( true);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    public void sendMessage(int id) {
        if (handler != null) {
            // Message.obtain takes a message from the shared pool and sets its target and what;
            // the handler acts only on what 0.
            Message message = Message.obtain(handler, id);
            handler.sendMessage(message);
        }
    }

    /**
     * Besides stopping the timer, this restores the count and the label; LoginManger.timeCount
     * keeps whatever value the last tick wrote.
     */
    public void stopTimerReset() {
        stopTimer();
        countdown = 60;
        getCodeView.setClickable(true);
        getCodeView.setText(context.getString(R.string.sent_code));
    }

    public void setClickCodeListener(ClickCodeListener clickCodeListener) {
        this.clickCodeListener = clickCodeListener;
    }

    public ClearEditText getmEtCode() {
        return codeEditText;
    }

    public void setShow(boolean ishow) {
        codeEditText.setFocusable(ishow);
        codeEditText.setFocusableInTouchMode(ishow);
        // Requesting or clearing focus fires the focus listener, which recolors the underline.
        if (ishow) {
            codeEditText.requestFocus();
        } else {
            codeEditText.clearFocus();
        }
    }

    public interface ClickCodeListener {
        void clcikCodeListener();
    }
}
