/*
 * Binds report-person entries into a BaseQuickAdapter list using the items_report_person layout.
 * Each row gets name, phone, gender icon, a type label, the cert number passed through
 * Tools.InfoEnCode, and a choose checkbox. imgEdit is registered for child clicks. The constructor
 * builds the cert-type name table from string resources once, and convert indexes it by the
 * numeric cert_type.
 */
package adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvodex.yetuinternationaledition.R;

import entity.EntityReportPerson;

import widge.Tools;

public class SelectPersonAdapter  extends BaseQuickAdapter<EntityReportPerson,BaseViewHolder>{

    private boolean show;
    private Context context;
    private String [] certTypeNames;
    private String  eventType;

    /**
     * context and eventType must be non-null. Resources are read from context here, and convert
     * calls equals on eventType.
     */
    public SelectPersonAdapter(int layoutResId, boolean isShow, Context context ,String eventType ) {
        super(R.layout.items_report_person);
        this.show=isShow;
        this.context = context;
        this.eventType=eventType;
        // Index 0 is blank and indexes 1 to 5 hold localized names. A cert_type outside 0 to 5, or
        // one that is not numeric, makes convert throw.
        certTypeNames = new String[]{
                "",		 //空
                this.context.getString(R.string.id_card),	//身份证
                this.context.getString(R.string.offier_card),//军官证
                this.context.getString(R.string.passport),	//护照
                this.context.getString(R.string.hkmac_passport),	//港澳通行证
                this.context.getString(R.string.tw_passport),	//台湾通行证
        };
    }

    @Override
    protected void convert(BaseViewHolder helper, EntityReportPerson item) {

        // A null item sets nothing, so the recycled row keeps whatever it showed before.
        if (item != null) {
            // Only phones containing "-" are reformatted: dashes become spaces, the "+86" text is
            // removed and the result trimmed, so "+86-138-0000" becomes "138 0000". Sex "1" picks
            // the man icon and anything else the woman icon. For non-activity events the cert type
            // name shows only when the cert, blood and clothing flags are all "1"; otherwise, and
            // for every activity, the info-input prompt shows. An empty cert number hides its view
            // and sets empty text.
            helper.setText(R.id.tvName, item.getName())
                    .setVisible(R.id.imgChoose, show)
                    .setText(R.id.tvPhone, (item.getTel().contains("-")?item.getTel().replace("-", " ").replace("+86","").trim():item.getTel()))
                    .setImageResource(R.id.imgSex, item.getSex().equals("1") ? R.drawable.icon_match_register_gender_man : R.drawable.icon_match_register_gender_woman)
                    .setImageResource(R.id.imgChoose, item.isChoose() ? R.drawable.icon_check_p : R.drawable.icon_check_t)
                    .setText(R.id.tvType, !eventType.equals("activity")?
                            (item.getHas_need_cert().equals("1") && item.getHas_need_blood().equals("1") && item.getHas_need_clothing().equals("1") ?
                                    certTypeNames[Integer.valueOf(item.getCert_type()).intValue()]:
                                    context.getString(R.string.str_info_input)):
                            context.getString(R.string.str_info_input))
                    .setVisible(R.id.tvCardNumber, item.getCert_num().length() > 0)
                    .setText(R.id.tvCardNumber,
                            item.getCert_num().length() > 0
                                    ? Tools.InfoEnCode(item.getCert_num(),
                                    Integer.valueOf(item.getCert_type()).intValue())
                                    : "")
                    .addOnClickListener( R.id.imgEdit);

        }


    }
}
