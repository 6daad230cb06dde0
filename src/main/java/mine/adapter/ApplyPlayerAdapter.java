/*
 * Binds an Android list to an entrant list, one row per entrant inflated from the
 * item_apply_people layout. getView reuses each row through a ViewHolder stored as the row's tag,
 * then fills in the name, gender icon, phone, blood and clothing size, certificate type and
 * number, audit status and refund flag, and decides whether the reject area is shown. Each
 * certificate file becomes a clickable text view in a flow layout, and the holder is the click
 * listener for all of them. A click opens an image pager over all of that entrant's certificate
 * files, starting at the clicked one. The row background is applied only when a row is first
 * inflated, so setItemBackgroundRes has to be called before the list first draws.
 */
package mine.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelvodex.yetuinternationaledition.R;

import entity.EntityMyApplyDetail;
import entity.EntityReportPerson;
import entity.UserPhotoDataEntity;

import java.util.ArrayList;

import photoshow.ImagePagerActivity;

import utils.UIHelper;

import views.CardTextView;
import views.FlowLayout;
import views.YetuDialog;

import widge.SelectPicPopupWindow;
import widge.Tools;

import dallevik.AppSettings;

public class ApplyPlayerAdapter extends BaseAdapter {

	/**
	 * Assigned straight from the constructor argument. getCount, getItem and getView, and the
	 * click listener built in getView, all index into this same list by position.
	 */
	private final ArrayList<? extends EntityMyApplyDetail.entrants> entrants;
	private String orderId;
	private String eventId;
	/**
	 * Replaced by a new popup on each click of the reject area that passes the status and reason
	 * check in getView.
	 */
	private SelectPicPopupWindow rejectPopup;
	/**
	 * Starts as true. When false, getView hides the whole certificate info block and never reads
	 * the certificate type or number.
	 */
	private boolean showCert = true;
	private String eventGroupId;
	/**
	 * Used for inflating rows, loading strings and resources, showing dialogs, anchoring the
	 * reject popup to its window content, and starting the image pager.
	 */
	private Activity activity;

	public ApplyPlayerAdapter(@NonNull Activity context, ArrayList<? extends EntityMyApplyDetail.entrants> ety, String eventId, String orderid, String eventgroupid) {
		this.entrants = ety;
		this.eventId = eventId;
		this.activity = context;
		this.orderId = orderid;
		this.eventGroupId = eventgroupid;
	}

	/**
	 * A fresh inflater is looked up from the activity on each call; it is only called when a row
	 * is first created.
	 */
	private LayoutInflater getInflater() {
		return LayoutInflater.from(activity);
	}

	private String getString(int resId) {
		return activity.getString(resId);
	}

	private Resources getResources() {
		return activity.getResources();
	}

	public void setShowCert(boolean showCert) {
		this.showCert = showCert;
	}

	int itemBackgroundRes;

	public void setItemBackgroundRes(int resId) {
		this.itemBackgroundRes = resId;
	}

	@Override
	public int getCount() {
		return entrants.size();
	}

	@Override
	public Object getItem(int position) {
		return entrants.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports the same id, 0.
		return 0;
	}

	@Override
	@SuppressLint("SetTextI18n")
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// The view lookups run once per new row. A recycled row gets its holder back from the tag
		// instead.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the root element's layout_ attributes are not turned
			// into layout params here.
			convertView = getInflater().inflate(R.layout.item_apply_people,
					null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			holder.lineView = (ImageView) convertView.findViewById(R.id.ivLine);
			holder.phoneView = (TextView) convertView
					.findViewById(R.id.tv_phone);
			holder.infoLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_info);
			holder.personDetailLayout = (RelativeLayout) convertView
					.findViewById(R.id.rlPersonDetail);

			holder.cardView = (TextView) convertView.findViewById(R.id.tv_card);
			holder.cardNumView = (CardTextView) convertView
					.findViewById(R.id.tv_card_num);

			holder.resultView = (TextView) convertView
					.findViewById(R.id.tv_result);
			holder.rejectIconView = (ImageView) convertView
					.findViewById(R.id.ivIcon);
			holder.rejectLayout = (LinearLayout) convertView
					.findViewById(R.id.rlRejectPop);
			holder.bloodClothesView = (TextView) convertView
					.findViewById(R.id.tv_blood_clothes);

			holder.refundStateView = (TextView) convertView
					.findViewById(R.id.tv_refund_state);
			holder.certLayout = (FlowLayout) convertView
					.findViewById(R.id.fl_cert);
			holder.resultLayout = (LinearLayout) convertView
					.findViewById(R.id.llResult);

			convertView.setBackgroundResource(itemBackgroundRes);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final EntityMyApplyDetail.entrants entity = entrants.get(position);
		// Updated on every bind, so the certificate views and the holder's click handler always
		// act on the entrant currently shown in this row.
		holder.entrant = entity;
		// Cleared first because the branches below may set no text at all, and a recycled row
		// would otherwise keep the previous entrant's value.
		holder.bloodClothesView.setText("");
		// 语言
		if (AppSettings.getInstance().getString(activity, "league").equals("english")) {
			// Both texts are written only when both blood and clothing size are non-empty. When
			// only one is present, a later set replaces an earlier one, so blood wins if it is
			// set. When neither is present, the view is left empty.
			if (!"" .equals(entity.getBlood()) && entity.getBlood() != null && !"" .equals(entity.getClothing_size()) && entity.getClothing_size() != null) {
				// English example: blood "A" and size "L码" give "Type A  L".
				holder.bloodClothesView.setText("Type " + entity.getBlood() + "  " + entity.getClothing_size().replace("码", ""));
			} else {
				if (!"" .equals(entity.getClothing_size()) && entity.getClothing_size() != null) {
					holder.bloodClothesView.setText("Type " + entity.getClothing_size().replace("码", ""));
				}
				if (!"" .equals(entity.getBlood()) && entity.getBlood() != null) {
					holder.bloodClothesView.setText("Type " + entity.getBlood());
				}
			}
		} else {
			if (!"" .equals(entity.getBlood()) && entity.getBlood() != null && !"" .equals(entity.getClothing_size()) && entity.getClothing_size() != null) {
				// The "型" suffix is removed and then appended again, so input with or without it
				// ends with exactly one. For example, "A型" and "M码" give "A型  M".
				holder.bloodClothesView.setText(entity.getBlood().replace("型", "") + "型" + "  " + entity.getClothing_size().replace("码", ""));
			} else {
				if (!"" .equals(entity.getClothing_size()) && entity.getClothing_size() != null) {
					holder.bloodClothesView.setText(entity.getClothing_size().replace("码", ""));
				}
				if (!"" .equals(entity.getBlood()) && entity.getBlood() != null) {
					holder.bloodClothesView.setText(entity.getBlood().replace("型", "") + "型");
				}
			}
		}

		// Only the last row hides its divider line. Every other row makes it visible again, which
		// undoes any earlier hiding on a recycled row.
		if (position >= getCount() - 1) {
			holder.lineView.setVisibility(View.GONE);
		} else {
			holder.lineView.setVisibility(View.VISIBLE);
		}

		// The click listeners set here are removed in the else branch, so a recycled row keeps
		// no listener bound to a previous entrant.
		if (entity.getRejection_reason() != null
				&& entity.getRejection_reason().length() != 0) {
			holder.rejectIconView.setVisibility(View.VISIBLE);
			holder.rejectIconView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					YetuDialog.showAlert(activity, entity.getRejection_reason(), new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

						}
					});
				}
			});
			holder.resultView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					YetuDialog.showAlert(activity, entity.getRejection_reason(), new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

						}
					});
				}
			});

		} else {
			holder.rejectIconView.setVisibility(View.GONE);
			holder.rejectIconView.setOnClickListener(null);
			holder.resultView.setOnClickListener(null);
		}
		// A new listener is attached on every bind. It captures only the position, not the entity.
		holder.rejectLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reads the entrant again by position at click time rather than using the captured
				// entity. A null getRejection_reason() is skipped before the toString() call.
				String registerStatus = entrants.get(position)
						.getOrder_single_status();
				// The popup only opens for status "2" or "3" with a non-empty reason. Any other
				// click on the area does nothing.
				if (("2".equals(registerStatus) || "3".equals(registerStatus))
						&& entrants.get(position).getRejection_reason() != null
						&& !"".equals(entrants.get(position)
								.getRejection_reason().toString())) {
					rejectPopup = new SelectPicPopupWindow();
					rejectPopup.showRejectReason(activity, entrants.get(position)
							.getRejection_reason().toString());

					// Shown centred over the activity's content view rather than next to the row.
					rejectPopup.showAtLocation((View) activity.getWindow().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
				}
			}
		});
		holder.nameView.setText(entity.getName());
		// Only "1" selects the man icon. Any other value selects the woman icon.
		if (entity.getSex().equals("1")) {
			holder.iconView
					.setBackgroundResource(R.drawable.icon_match_register_gender_man);
		} else {
			holder.iconView
					.setBackgroundResource(R.drawable.icon_match_register_gender_woman);
		}
		String contactTel = entity.getTel();
		// 去掉+86和-符号
		if (contactTel != null) {
			// For example, "+86-138-0000" becomes "+86 138 0000", then " 138 0000", and after
			// trimming "138 0000".
			contactTel = contactTel.replace("-", " ").replace("+86", "").trim();
		}
		holder.phoneView.setText(contactTel);
		if (showCert) {
			String certType = entity.getCert_type();
			// Codes 1 to 5 each choose a localized label. For any other code this block does not
			// touch the label.
			if (certType.equals("1")) {
				holder.cardView
						.setText(getString(R.string.str_activity_ofmy_choose_idcard));
			} else if (certType.equals("2")) {
				holder.cardView.setText(getString(R.string.offier_card));
			} else if (certType.equals("3")) {
				holder.cardView.setText(getString(R.string.passport));
			} else if (certType.equals("4")) {
				holder.cardView.setText(getString(R.string.hkmac_passport));
			} else if (certType.equals("5")) {
				holder.cardView.setText(getString(R.string.tw_passport));
			}
			// The card view receives both the raw number and the string that Tools.InfoEnCode
			// builds from it and the type code. The type code is parsed with Integer.valueOf, so
			// it must be numeric text.
			holder.cardNumView.setText(entity.getCert_num(),
					Tools.InfoEnCode(entity.getCert_num(),
							Integer.valueOf(certType)));
			holder.infoLayout.setVisibility(View.VISIBLE);
		} else {
			holder.infoLayout.setVisibility(View.GONE);
		}

		String strStatus = entity.getOrder_single_status();
		// Status "0" hides the result. Codes 1 to 8 each set text and colour and show it: green
		// for 1 and 6, gray for 4, and red for the others.
		if (strStatus.equals("0")) {
			holder.resultView.setVisibility(View.GONE);
		} else if (strStatus.equals("1")) {
			holder.resultView.setText(getString(R.string.auditing_pass));
			holder.resultView.setTextColor(getResources().getColor(
					R.color.greenolder));
			holder.resultView.setVisibility(View.VISIBLE);
		} else if (strStatus.equals("2")) {
			holder.resultView
					.setText(getString(R.string.auditing_fail_refunding));
			holder.resultView.setTextColor(getResources().getColor(
					R.color.red_ff6633));
			holder.resultView.setVisibility(View.VISIBLE);
			// Status "2" shows the reject icon even when there is no rejection reason. This keeps
			// the reject area visible in the check at the end of getView.
			holder.rejectIconView.setVisibility(View.VISIBLE);
		} else if (strStatus.equals("3")) {
			holder.resultView
					.setText(getString(R.string.auditing_fail_refunded));
			holder.resultView.setTextColor(getResources().getColor(
					R.color.red_ff6633));
			holder.resultView.setVisibility(View.VISIBLE);
		} else if (strStatus.equals("4")) {
			holder.resultView.setText(getString(R.string.register_cancel));
			holder.resultView.setTextColor(getResources().getColor(
					R.color.gray_999999));
			holder.resultView.setVisibility(View.VISIBLE);
		} else if (strStatus.equals("5")) {
			holder.resultView.setText(getString(R.string.auditing_pass_free));
			holder.resultView.setTextColor(getResources().getColor(
					R.color.red_ff6633));
			holder.resultView.setVisibility(View.VISIBLE);
		} else if (strStatus.equals("6")) {
			holder.resultView.setText(getString(R.string.step_apply_success));
			holder.resultView.setTextColor(getResources().getColor(
					R.color.greenolder));
			holder.resultView.setVisibility(View.VISIBLE);
		} else if (strStatus.equals("7")) {
			holder.resultView.setText(getString(R.string.step_refund));
			holder.resultView.setTextColor(getResources().getColor(
					R.color.red_ff6633));
			holder.resultView.setVisibility(View.VISIBLE);
		} else if (strStatus.equals("8")) {
			holder.resultView
					.setText(getString(R.string.pay_status_has_refund));
			holder.resultView.setTextColor(getResources().getColor(
					R.color.red_ff6633));
			holder.resultView.setVisibility(View.VISIBLE);
		}
		String strRefundStatus = entity.getRefund_flag();
		// Flags 1–4 set the text and make the view visible again, even when a recycled row
		// had hidden it for flag 0.
		if ("0".equals(strRefundStatus)) {
			holder.refundStateView.setVisibility(View.GONE);
		} else if ("1".equals(strRefundStatus)) {
			holder.refundStateView.setText("退款");
			holder.refundStateView.setVisibility(View.VISIBLE);
		} else if ("2".equals(strRefundStatus)) {
			holder.refundStateView.setText("退款中");
			holder.refundStateView.setVisibility(View.VISIBLE);
		} else if ("3".equals(strRefundStatus)) {
			holder.refundStateView.setText("退款成功");
			holder.refundStateView.setVisibility(View.VISIBLE);
		} else if ("4".equals(strRefundStatus)) {
			holder.refundStateView.setText("退款失败");
			holder.refundStateView.setVisibility(View.VISIBLE);
		}
		if (holder.resultView.getVisibility() == View.GONE) {
		}

		// 添加证书
		holder.certLayout.removeAllViews();
		if (entity.getCert_list() != null && entity.getCert_list().size() > 0) {
			for (int i = 0; i < entity.getCert_list().size(); i++) {
				// createCertView reads the entrant from holder.entrant, so it depends on the
				// assignment made earlier in this method.
				holder.certLayout.addView(createCertView(holder, i));
			}
			holder.certLayout.setVisibility(View.VISIBLE);
		} else {
			holder.certLayout.setVisibility(View.GONE);
		}

		holder.refundStateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		// The reject area is hidden only when both the reject icon and the refund label are gone.
		// The name may then use up to 7 ems; otherwise it is limited to 5 to leave room for that
		// area.
		if (holder.rejectIconView.getVisibility() == View.GONE
				&& holder.refundStateView.getVisibility() == View.GONE) {
			holder.rejectLayout.setVisibility(View.GONE);
			holder.nameView.setMaxEms(7);
		} else {
			holder.rejectLayout.setVisibility(View.VISIBLE);
			holder.nameView.setMaxEms(5);
		}
		return convertView;
	}

	/**
	 * Builds one tappable certificate label: the file name with a picture icon on the left, 12sp
	 * text, and 10dp of right padding to separate it from its neighbours in the flow layout.
	 */
	private TextView createCertView(ViewHolder holder, int position) {
		EntityMyApplyDetail.entrants entity = holder.entrant;
		EntityReportPerson.CertFiles cert = entity.getCert_list().get(position);
		TextView tv = new TextView(activity);
		tv.setTextColor(Color.parseColor("#ff67bdff"));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tv.setPadding(0, 0, UIHelper.dip2px(activity, 10), 0);
		// The Integer index tag is how ViewHolder.onClick recognises a certificate view and finds
		// which file was tapped.
		tv.setTag(position);
		tv.setText(cert.getName());
		tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_picture_registration_detail), null, null, null);
		tv.setCompoundDrawablePadding(UIHelper.dip2px(activity, 2));
		// All of this row's certificate views share the holder as their listener, so a click
		// resolves against the holder's current entrant.
		tv.setOnClickListener(holder);
		return tv;
	}

	/**
	 * Caches the row's child views so they are found once per inflated row, and acts as the click
	 * listener for its certificate views.
	 */
	private class ViewHolder implements View.OnClickListener {
		EntityMyApplyDetail.entrants entrant;

		TextView nameView;
		ImageView iconView;
		TextView phoneView;
		RelativeLayout infoLayout;
		TextView cardView;
		CardTextView cardNumView;
		TextView resultView;
		ImageView lineView;
		ImageView rejectIconView;
		LinearLayout rejectLayout;
		TextView bloodClothesView;
		TextView refundStateView;
		RelativeLayout personDetailLayout;
		FlowLayout certLayout;
		LinearLayout resultLayout;

		@Override
		public void onClick(View v) {
			// Views without an Integer tag are ignored, so this handler only reacts to certificate
			// views.
			Object obj = v.getTag();
			if (obj != null && obj instanceof Integer) // 被点击的证书
			{
				final int position = (Integer) obj;
				openImagePager(entrant.getCert_list().get(position), position);
			}
		}

		/**
		 * Builds two lists in the same order over all of the entrant's certificate files: full
		 * file URLs wrapped as PhotoData, and thumbnail URLs. The image_index extra tells the
		 * pager which entry to open first. For example, tapping the second of three files passes
		 * index 1 together with all three URLs.
		 */
		private void openImagePager(EntityReportPerson.CertFiles cert, int position) {
			Intent intent = new Intent(activity, ImagePagerActivity.class);
			Bundle extras = new Bundle();
			intent.putExtra("need_what_type", 2);// 需要的照片类型
			intent.putExtra("image_index", position);// 打开第几张照片
			ArrayList<UserPhotoDataEntity.PhotoData> arrPhotoList = new ArrayList<>();
			ArrayList<String> oldUrlList = new ArrayList<>();
			for (int i = 0; i < entrant.getCert_list().size(); i++) {
				UserPhotoDataEntity.PhotoData photoData = new UserPhotoDataEntity.PhotoData();
				photoData.setImage_url(entrant.getCert_list().get(i).getFile_url());
				arrPhotoList.add(photoData);
				oldUrlList.add(entrant.getCert_list().get(i).getThumb_file_url());
			}
			// The PhotoData list goes in a Bundle under "photo_detail", while the thumbnail list
			// is put directly on the intent under "oldUrlList".
			extras.putSerializable("photo_detail", arrPhotoList);
			intent.putExtras(extras);
			intent.putStringArrayListExtra("oldUrlList", oldUrlList);
			activity.startActivity(intent);
		}
	}

}
