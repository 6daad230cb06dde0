/*
 * Fills a medal dialog page with one medal's name, image, score and date, and opens
 * ActivityFinishGameH5 for that medal when the finish button is tapped. setT must be called before
 * init runs, because bindData reads the medal there. setH5Listener must be called before a tap,
 * because the click handler notifies that listener before starting the activity.
 */
package dravora;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvodex.yetuinternationaledition.R;

import entity.MedalEntity;

import utils.DateUtils;

import views.BaseLazyFragment;

import widge.ImageLoaderCenterListener;

import dallevik.YetuApplication;

public class FragmentMedaldialogChild extends BaseLazyFragment {

    private MedalEntity medal;

    private ImageView iconImage;
    private TextView nameText;
    private TextView finishTimeText;
    private TextView dateText;
    private TextView finishText;
    private String h5Url;
    private FinishBtnListener finishListener;

    /**
     * Stores the medal shown by this page; it must be set before init, since bindData reads it
     * only then.
     */
    public void setT(MedalEntity t){
        medal = t;
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_dynamic_dialog;
    }

    @Override
    public void init(View view_content) {

        iconImage = (ImageView) view_content.findViewById(R.id.iv_game);
        nameText = (TextView) view_content.findViewById(R.id.tv_game_name);
        finishTimeText = (TextView) view_content.findViewById(R.id.tv_finish_time);
        dateText = (TextView) view_content.findViewById(R.id.tv_date);
        finishText = (TextView) view_content.findViewById(R.id.tv_finish);

        bindData();
    }

    @SuppressLint("SetTextI18n")
    private void bindData(){
        if (medal != null){
            nameText.setText(medal.getName());
            ImageLoader.getInstance().displayImage(medal.getMedal_image_url(), iconImage, YetuApplication.optionsVideo,
                    new ImageLoaderCenterListener());
            finishTimeText.setText(medal.getScore());
            try {
                // create_at is parsed as a Long; a null or non-numeric value throws and the
                // current time is shown instead.
                dateText.setText(DateUtils.covertDataDay(Long
                        .valueOf(medal.getCreate_at())));
            } catch (Exception e) {
                e.printStackTrace();
                dateText.setText(DateUtils.covertDataDay(System.currentTimeMillis()));
            }
            h5Url = medal.getMedal_h5_url();
        }
    }
    @Override
    public void listener() {

         finishText.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // A tap without an H5 URL is ignored; otherwise the listener is told first, then
                 // the activity starts with the same extra keys that ActivityFinishGameH5.initData
                 // reads.
                 if (h5Url != null){
                     finishListener.goH5Pager();
                     Intent intent = new Intent(getActivity(), ActivityFinishGameH5.class);
                     intent.putExtra("gmae_finish_url", h5Url);
                     intent.putExtra("MedalEntity", medal);
                     startActivity(intent);
                 }
             }
         });
    }

    public void setH5Listener(FinishBtnListener listener){
        finishListener = listener;
    }

    public interface FinishBtnListener{
        void goH5Pager();
    }
}
