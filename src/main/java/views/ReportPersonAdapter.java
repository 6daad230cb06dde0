/*
 * Binds each entry to a list row through BaseQuickAdapter: convert casts the item and passes it to
 * convertPerson, which fills the name, phone, sex icon and certificate views. Steps run in order
 * and later setters overwrite earlier ones for the same view, so the last write to tvType or
 * tvCardNumber is what shows. How the certificate is shown depends on eventType and fromTabFive. A
 * non-empty certificate number is passed with its type code to Tools.InfoEnCode before display.
 */
package views;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvodex.yetuinternationaledition.R;

import entity.EntityReportPerson;

import java.util.List;

import widge.Tools;

class ReportPersonAdapter extends BaseQuickAdapter {

    private List<EntityReportPerson> reportPersons;

    private Context context;

    private boolean fromTabFive;

    private String eventType;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertPerson(helper, (EntityReportPerson) item);
    }

    /**
     * context supplies the strings and drawables; eventType must be non-null because convertPerson
     * calls equals on it.
     */
    public ReportPersonAdapter(int layoutResId, List<EntityReportPerson> data, Context context, String eventType, boolean fromTabFive) {
        super(R.layout.items_report_person_head_bind, data);
        this.reportPersons = data;
        this.context = context;
        this.eventType = eventType;
        this.fromTabFive = fromTabFive;
    }

    protected void convertPerson(BaseViewHolder helper, EntityReportPerson item) {

        if (item != null) {

            // Defaults come first: edit icon, tip and arrow hidden, and a null phone or
            // certificate number shown as empty. A sex of "1" picks the man icon and any other
            // value the woman icon.
            helper.setVisible(R.id.imgEdit, false)
                    .setText(R.id.tvName, item.getName())
                    .setText(R.id.tvPhone, item.getTel() == null ? "": item.getTel())
                    .setVisible(R.id.tvTip, false)
                    .setVisible(R.id.imgArrow, false)
                    .setImageDrawable(R.id.imgSex, item.getSex().equals("1") ? context.getResources().getDrawable(R.drawable.icon_match_register_gender_man) : context.getResources().getDrawable(R.drawable.icon_match_register_gender_woman))
                    .setText(R.id.tvCardNumber, item.getCert_num() == null ? "": item.getCert_num());


            helper.setText(R.id.tvName, item.getName());

            // Dashes become spaces and a +86 prefix is stripped before display; a null phone
            // is shown as empty.
            if(item.getTel() != null && item.getTel().contains("-")){
                // For example "+86-138-0000" becomes "+86 138 0000", then " 138 0000", then "138
                // 0000" after trim; a "+86" prefix is removed only when the number also has a
                // dash.
                helper.setText(R.id.tvPhone, item.getTel().replace("-" ," ").replace("+86","").trim());
            }else{
                // A phone with no dash is set unchanged, replacing the empty default from the
                // first pass; a null value leaves the TextView empty.
                helper.setText(R.id.tvPhone, item.getTel());
            }

            // For "activity" events this block is skipped, so tvType is not set by it.
            if (!eventType.equals("activity")){
                // All three flags must be exactly "1"; otherwise the number is hidden and the
                // input prompt is shown instead of a type.
                if (item.getHas_need_cert().equals("1") &&
                        item.getHas_need_blood().equals("1") &&
                        item.getHas_need_clothing().equals("1")){

                    helper.setVisible(R.id.tvCardNumber, true);

                    // cert_type is parsed as an integer; a non-numeric value throws
                    // NumberFormatException, and codes outside 1 to 5 leave tvType unchanged.
                    switch (Integer.valueOf(item.getCert_type())) {
                        case 1:
                            helper.setText(R.id.tvType, context.getString(R.string.id_card));
                            break;
                        case 2:
                            helper.setText(R.id.tvType, context.getString(R.string.offier_card));
                            break;
                        case 3:
                            helper.setText(R.id.tvType, context.getString(R.string.passport));
                            break;
                        case 4:
                            helper.setText(R.id.tvType, context.getString(R.string.hkmac_passport));
                            break;
                        case 5:
                            helper.setText(R.id.tvType, context.getString(R.string.tw_passport));
                            break;
                    }

                    if (item.getCert_num() != null && item.getCert_num().length() > 0){
                        // For example cert_type "3" shows the passport label, and the number is
                        // passed to Tools.InfoEnCode with type 3.
                        helper.setText(R.id.tvCardNumber, Tools.InfoEnCode(item.getCert_num(),Integer.valueOf(item.getCert_type())));
                    }else{
                        helper.setVisible(R.id.tvCardNumber, false);
                        helper.setText(R.id.tvType, context.getResources().getString(R.string.str_info_input));
                    }
                }else{
                    helper.setVisible(R.id.tvCardNumber, false);
                    helper.setText(R.id.tvType, context.getResources().getString(R.string.str_info_input));
                }
            }

            // This runs for every event type after the block above, so when the certificate number
            // is missing its prompt replaces the str_info_input text set earlier.
            if (fromTabFive){
                if (item.getCert_num() != null && item.getCert_num().length() > 0) {
                    helper.setText(R.id.tvCardNumber, Tools.InfoEnCode(item.getCert_num(), Integer.valueOf(item.getCert_type())));
                } else {
                    helper.setVisible(R.id.tvCardNumber, false);
                    helper.setText(R.id.tvType, context.getResources().getString(R.string.str_please_add_cert_info));
                }
            }else{
                if (item.getCert_num() != null && item.getCert_num().length() > 0) {
                    helper.setText(R.id.tvCardNumber, Tools.InfoEnCode(item.getCert_num(), Integer.valueOf(item.getCert_type())));
                } else {
                    helper.setVisible(R.id.tvCardNumber, false);
                    helper.setText(R.id.tvType, context.getResources().getString(R.string.str_please_add_cert_info));
                }
            }
        }
    }
}
