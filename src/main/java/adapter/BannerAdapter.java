/*
 * Supplies the slides for a banner view built on BaseBannerAdapter. createView inflates an empty
 * item_banner page, and bindView fills it from the EventBannerEntity at the same position, loading
 * the image through the shared ImageLoader and using the entity's name as the caption.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvodex.yetuinternationaledition.R;

import entity.EventBannerEntity;

import java.util.List;

import xyz.selsaro.bannerview.BaseBannerAdapter;

import dallevik.YetuApplication;

public class BannerAdapter extends BaseBannerAdapter {
    LayoutInflater inflater;
    public BannerAdapter(LayoutInflater inflater){
        this.inflater=inflater;
    }
    @Override
    public View createView(ViewGroup parent) {
        // attachToRoot is false because the banner view attaches the returned page itself; parent
        // only supplies the layout params.
        return inflater.inflate(R.layout.item_banner,parent,false);
    }

    @Override
    public void bindView(int position, View view) {
        EventBannerEntity entity=bannerEntities.get(position);
        ImageView imageView= (ImageView) view.findViewById(R.id.iv_pic);
        TextView textView= (TextView) view.findViewById(R.id.tv_text);
        ImageLoader.getInstance().displayImage(entity.getImage_url(),imageView, YetuApplication.optionsEvent);
        textView.setText(entity.getName());
    }

    @Override
    public int getCount() {
        // A null list, before setBannerEntities is called, counts as zero slides instead of
        // throwing.
        return bannerEntities==null?0:bannerEntities.size();
    }

    public List<EventBannerEntity> bannerEntities;
    /**
     * Stores the caller's list reference, so later changes to that list show up on the next count
     * or bind.
     */
    public void setBannerEntities(List<EventBannerEntity> bannerEntities){
        this.bannerEntities=bannerEntities;
    }
}
