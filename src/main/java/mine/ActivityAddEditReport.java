/*
 * Collects the certificate images a registrant must or may attach to an event registration, on top
 * of the form handled by the parent class. The required and optional certificate lists come from
 * the launching intent. They are merged into one static list that the RecyclerView adapter shares
 * by reference, so every change to a CertFiles entry shows up on the next bind. Tapping a row
 * chooses camera or album, then the size-checked file is uploaded and the returned key is stored
 * on the cert being edited. Tapping a thumbnail opens a preview that can replace or delete the
 * image. currentCert carries the edited entry through the dialog, permission, activity-result and
 * upload callbacks.
 */
package mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.pelvodex.yetuinternationaledition.R;

import entity.EntityReportPerson;
import entity.EntityReportPerson.CertFiles;
import entity.EventBonusEntity.Choice_cert;
import entity.EventBonusEntity.Need_cert;

import interfaces.NetWorkSuccessListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import network.IHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

import utils.CustomDialog;
import utils.GetImageUri;
import utils.PermissionsUtil;
import utils.UIHelper;
import utils.YetuUtils;

import views.YetuDialog;

import widge.CorrectLinearLayoutManager;
import widge.Tools;

import dallevik.AppSettings;
import dallevik.Constans;

/**
 * 赛事登记(新增)/登记信息修改
 *
 */
public class ActivityAddEditReport extends ActivityModelAddEditRegister {

    /**
     * Target file for the camera capture; created in showBloodDialog and read and cleared when
     * request 101 returns.
     */
    private File photoFile;
    /**
     * Static so the static CertAdapter can read string resources; set in onCreate before the
     * adapter is built.
     */
    private static Context appContext;

    /**
     * Static list of every certificate row, required entries first. CertAdapter.certs refers to
     * this same list instead of a copy.
     */
    private static ArrayList<EntityReportPerson.CertFiles> certFiles = new ArrayList<>();

    private RecyclerView recyclerView;
    private CertAdapter adapter;
    private Dialog loadingDialog;

    /**
     * Certificate being edited across asynchronous steps. It is set on a row tap and cleared when
     * the upload, preview or cancel path finishes; the upload callbacks write to whatever it holds
     * when they run.
     */
    private EntityReportPerson.CertFiles currentCert;
    private String title = "";



    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Must precede showBirthdayDialog, because building the adapter can lead to bindItem
        // reading appContext.
        appContext = getApplicationContext();
        showBirthdayDialog();
        // Only with an inherited entity are existing certificate files fetched and merged into the
        // rows just built.
        if (null != entity) {
            showSexDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 100 album pick, 101 camera capture, 102 certificate preview. Other result
        // codes are ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 100 && currentCert != null && data != null) {
                    // The size check runs before file_url is recorded. If the file is too large,
                    // currentCert is cleared and the null check below skips the assignment.
                    formatClothSizeXL(GetImageUri.getImageAbsolutePath(this, data.getData()));
                    if (currentCert != null)
                        currentCert.setFile_url(GetImageUri.getImageAbsolutePath(this, data.getData()));
                } else if (requestCode == 101 && photoFile != null) {
                    // In the camera branch, file_url is set from photoFile before the size check,
                    // and photoFile is then cleared for the next capture.
                    if (currentCert != null)
                        currentCert.setFile_url(photoFile.getAbsolutePath());
                    formatClothSizeXL(photoFile.getAbsolutePath());
                    photoFile = null;
                } else if (requestCode == 102 && data != null) {
                    // currentCert is cleared here as well, so it does not survive a preview that
                    // returns no action.
                    handleCertResult(data);
                    currentCert = null;
                }
                break;
            case Activity.RESULT_CANCELED:
                if (requestCode == 101) {
                    photoFile = null;
                } else if (requestCode == 102) {
                    currentCert = null;
                }
                break;
        }
    }


    /**
     * 处理证件图片预览后的结果
     *
     * @param data
     */
    private void handleCertResult(Intent data) {
        // extraAction 1 means the preview supplied a new image: the local path and key come from
        // extras and the old URLs are dropped. Action 2 clears every field, and bindItem then
        // shows the tip text again. Action 0 changes nothing.
        if (null == currentCert) {
            return;
        }
        int act = data.getIntExtra("extraAction", 0);
        if (act != 0) {
            if (act == 1) {
                currentCert.setLocalPath(data.getStringExtra("extraLocalPath"));
                currentCert.setFile_url(null);
                currentCert.setThumb_file_url(null);
                currentCert.setKey(data.getStringExtra("extraKey"));
            } else if (act == 2) {
                currentCert.setLocalPath(null);
                currentCert.setThumb_file_url(null);
                currentCert.setFile_url(null);
                currentCert.setKey(null);
            }
            refreshCertItem(currentCert);
            currentCert = null;
        }
    }

    /**
     * 刷新指定证件的信息
     *
     * @param itemCert
     */
    private void refreshCertItem(CertFiles itemCert) {
        // indexOf uses CertFiles equality. A cert not found, including null, falls back to a full
        // refresh.
        int index = adapter.certs.indexOf(itemCert);
        if (-1 == index) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(index);
        }
    }

    private void formatClothSizeXL(String path) {
        // The limit is 6 * 1024 * 1024 = 6291456 bytes; a 7 MB photo gets an alert and is not
        // uploaded. A missing file reports length 0 and so passes.
        if (new File(path).length() > 6 * 1024 * 1024) {
            YetuDialog.showAlert(this, R.string.file_size_limite_6m, null);
            currentCert = null;
        } else {
            loadingDialog = CustomDialog.createLoadingDialog(this, getString(R.string.upload_cert_photo_now), false);
            loadingDialog.show();
            if (currentCert != null)
                currentCert.setLocalPath(path);
            refreshCertItem(currentCert);
            // The upload is asynchronous. The loading dialog and currentCert stay live until
            // uploadListener dismisses or clears them.
            ClientMine.getInstance().uploadCertToQiNiu(uploadListener, path, 300 * 1024);
        }

    }

    IHttpListener uploadListener = new IHttpListener() {
        @Override
        public void onProgress(long current, long total) {
        }
        @Override
        public void onHttpSuccess(JSONObject jsonResult) {
            // On success the returned "key" is stored on currentCert. prepareSubmitParam prefers
            // this key over file_url.
            loadingDialog.dismiss();
            if (jsonResult == null) {
                onHttpFailure(-1, "上传失败");
            } else {
                try {
                    String key = jsonResult.get("key").toString();
                    currentCert.setKey(key);
                    currentCert = null;
                    YetuUtils.showCustomTip(getString(R.string.uploadSuccess));
                } catch (JSONException e) {
                    e.printStackTrace();
                    onHttpFailure(-1, "上传失败");
                }

            }
        }
        @Override
        public void onHttpSuccess(String jsonString) {

        }
        @Override
        public void onHttpFailure(int errId, Throwable throwable) {
            onHttpFailure(errId, throwable.getMessage());
        }
        @Override
        public void onHttpFailure(int errId, String errMsg) {
            loadingDialog.dismiss();
            if (YetuUtils.networkAvailable()) {
                YetuUtils.showCustomTip(getString(R.string.uploadFail));
            } else {
                YetuUtils.showCustomTip(R.string.network_invalid);
            }
            // An empty file_url keeps the row out of the tip state, yet showCardTypeDialog still
            // counts it as not uploaded because its length is 0.
            currentCert.setFile_url("");
            adapter.notifyDataSetChanged();
            currentCert = null;
        }
    };
    ArrayList<Need_cert> needCerts = new ArrayList<>();
    ArrayList<Choice_cert> choiceCerts = new ArrayList<>();

    /**
     * 显示所有证件信息
     */
    private void showBirthdayDialog() {
        progressbar.setVisibility(View.GONE);

        certFiles.clear();
        // Both extras must be present: the loops below call size() on them without a null check.
        needCerts = (ArrayList<Need_cert>) getIntent().getExtras().getSerializable("needcert");
        choiceCerts = (ArrayList<Choice_cert>) getIntent().getExtras().getSerializable("choicecert");
        title = getIntent().getStringExtra("title");
        setCenterTitle(0, title);

        for (int i = 0; i < needCerts.size(); i++) {
            CertFiles ff = new CertFiles();
            String cerId = needCerts.get(i).getCert_id();
            String cerName = needCerts.get(i).getName();
            ff.setCert_id(cerId);
            ff.setName(cerName);
            certFiles.add(ff);
            // Required entries get choice false, which the adapter shows as the must tip and the
            // required-file check relies on.
            certFiles.get(certFiles.size() - 1).setChoice(false);
        }

        for (int i = 0; i < choiceCerts.size(); i++) {
            CertFiles ff = new CertFiles();
            ff.setCert_id(choiceCerts.get(i).getCert_id());
            ff.setName(choiceCerts.get(i).getName());
            certFiles.add(ff);
            certFiles.get(certFiles.size() - 1).setChoice(true);
        }

        adapter = new CertAdapter(this, clickListener);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ((LinearLayout.LayoutParams) params).topMargin = UIHelper.dip2px(this, 15);
        ((LinearLayout.LayoutParams) params).bottomMargin = UIHelper.dip2px(this, 15);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutParams(params);
        CorrectLinearLayoutManager manager = new CorrectLinearLayoutManager(this);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // The list is attached only when there is at least one required certificate; a list with
        // only optional certificates is built but not added to the screen.
        if(needCerts.size()>0){
            setAdditionView(recyclerView);
        }
    }

    /**
     * 详情信息的请求
     */
    private void showSexDialog() {
        YetuUtils.getInstance().showLoadingDialog(this, null, false);
        // The listener merges server certificate files into the local rows; this activity is
        // passed as the failure callback (see getFailure).
        ClientMine.getInstance().getApplyPersonDetail(entity.getUser_entrant_id(), getIntent().getStringExtra("event_group_id"), new NetWorkSuccessListener() {
            @SuppressWarnings({"rawtypes", "unchecked"})
            @Override
            public void getSuccess(Object t, List list) {
                applyDetail((EntityReportPerson) t, list);
            }

            public void applyDetail(EntityReportPerson ee, List<EntityReportPerson> list) {
                YetuUtils.getInstance().cancelLoadingDialog();
                ArrayList<CertFiles> certListTmp = ee.getCert_list();
                for (CertFiles cf : certListTmp) {
                    for (int i = 0; i < certFiles.size(); i++) {
                        // Matching is by cert_id. Server entries with no matching row are ignored,
                        // and only the thumbnail and file URLs are copied; the key and local path
                        // are left as they were.
                        if (certFiles.get(i).getCert_id().equals(cf.getCert_id())) {
                            certFiles.get(i).setThumb_file_url(cf.getThumb_file_url());
                            certFiles.get(i).setFile_url(cf.getFile_url());
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                progressbar.setVisibility(View.GONE);
            }

        }, this);

    }

    /**
     * 调用相机拍摄证件照片
     */
    private void showBloodDialog() {
        // On Lollipop and later the camera gets a FileProvider content URI with write permission.
        // Older versions receive a plain file URI.
        photoFile = new File(AppSettings.IMG_FILE_SD, YetuUtils.generatePhotoFileName());
        Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri contentUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cameraintent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            contentUri = FileProvider.getUriForFile(this, "com.pelvodex.yetuinternationaledition", photoFile);
        } else {
            contentUri = Uri.fromFile(photoFile);
        }
        cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        // The camera writes to the EXTRA_OUTPUT URI, so onActivityResult uses photoFile rather
        // than the returned intent.
        startActivityForResult(cameraintent, 101);
    }

    private void showSizeDialog() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, 100);
    }

    private void showPhotoSourceDialog(CertViewHolder holder) {
        // currentCert is set before the dialog so that the later activity result knows which row
        // to update.
        currentCert = holder.cert;
        YetuDialog.showListDialog(this, new String[]{
                        getString(R.string.take_photos),
                        getString(R.string.choose_photos_from_phone_album)
                },
                new MaterialDialog.ListCallback() {

                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        if (0 == which) {
                            // The choice is kept in a static field so onRequestPermissionsResult
                            // can resume the same action after the permission prompt.
                            Constans.photoType = "takeCamera";
                            if (PermissionsUtil.isPermissions(ActivityAddEditReport.this)) {
                                showBloodDialog();
                            } else {
                                PermissionsUtil.checkAndRequestPermissions(ActivityAddEditReport.this);
                            }
                        } else if (1 == which) {
                            Constans.photoType = "goPhoto";
                            if (PermissionsUtil.isPermissions(ActivityAddEditReport.this)) {
                                showSizeDialog();
                            } else {
                                PermissionsUtil.checkAndRequestPermissions(ActivityAddEditReport.this);
                            }
                        } else {
                            currentCert = null;
                        }

                    }

                }
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // isShould stays true only when every entry in grantResults is PERMISSION_GRANTED. The
        // requestCode is not checked.
        boolean isShould = grantResults.length > 0;
        // An empty grantResults array, which happens when the request was interrupted, counts as
        // denied, so the pending photo action does not run.
        if (grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isShould = false;
                }
            }
        }
        if (isShould) {
            if (Constans.photoType.equals("takeCamera")) {
                showBloodDialog();
            } else if (Constans.photoType.equals("goPhoto")) {
                showSizeDialog();
            }
        } else {
            YetuUtils.tipNoPermission(this, R.string.photo_permission);
        }
    }

    /**
     * @return 获得使用系统当前时间命名的文件名称
     */
    @SuppressLint("SimpleDateFormat")
    public String getPhotoFileName() {
        // Builds a name such as IMG_ followed by yyyyMMdd_HHmmss and .jpg; the quoted 'IMG' is a
        // literal in the pattern.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");

        return dateFormat.format(date) + ".jpg";
    }

    @Override
    public boolean checkInfo() {
        // Short-circuit: the certificate check runs, and may show its toast, only when the
        // parent's checks pass.
        return super.checkInfo() && showCardTypeDialog();
    }

    /**
     * Returns false at the first required certificate whose non-choice row has a null or empty
     * file_url, after a toast naming it. For example, with required ids A and B where only A has a
     * URL, the toast names B and the result is false. With no required certificates the result is
     * true.
     */
    private boolean showCardTypeDialog() {
        boolean hasNeed = true;
        if (needCerts.size() > 0) {
            for (int i = 0; i < needCerts.size(); i++) {
                // This stops the outer loop once a missing file has been reported, so only one
                // toast is shown.
                if (!hasNeed) break;
                String cerID = needCerts.get(i).getCert_id();
                for (int j = 0; j < certFiles.size(); j++) {
                    EntityReportPerson.CertFiles tempCF = certFiles.get(j);
                    if (!tempCF.isChoice() && tempCF.getCert_id().equals(cerID)) {
                        if (tempCF.getFile_url() != null && tempCF.getFile_url().length() > 0) {
                            hasNeed = true;
                            continue;
                        } else {
                            hasNeed = false;
                            Tools.showToast(this, String.format(getResources().getString(R.string.str_plz_update), tempCF.getName()));
                            break;
                        }
                    }
                }
            }
        } else {
            hasNeed = true;
        }
        return hasNeed;
    }

    /**
     * 准备注册提交数据
     */
    @Override
    protected Map<Object, Object> prepareSubmitParam() {
        Map<Object, Object> params = super.prepareSubmitParam();
        if (adapter.certs.size() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append('[');
            // cert_id goes in unquoted, and each object ends with a comma that is stripped after
            // the loop. Certs 3 with key k1 and 5 with nothing yield [{"cert_id": 3,"file_url":
            // "k1"},{"cert_id": 5,"file_url": ""}].
            String objFormat = "{\"cert_id\": %1$s,\"file_url\": \"%2$s\"},";
            for (int i = 0; i < adapter.certs.size(); i++) {
                CertFiles tempCert = adapter.certs.get(i);
                if (tempCert != null) {
                    // The upload key is preferred, then the existing file_url, then an empty
                    // string.
                    String fileUrl = tempCert.getKey();
                    if (fileUrl == null && tempCert.getFile_url() != null) {
                        fileUrl = tempCert.getFile_url();
                    } else if (fileUrl == null) {
                        fileUrl = "";
                    }
                    sb.append(String.format(objFormat, tempCert.getCert_id(), fileUrl));
                }
            }
            // Removes the trailing comma of the last appended object.
            sb.deleteCharAt(sb.length() - 1);
            sb.append(']');
            params.put("cert_files", sb.toString());
        }
        return params;
    }

    @Override
    public void getFailure(String t, int errorNo, String strMsg) {
        // Closes the dialog opened in showSexDialog and hides the parent's progress bar when the
        // detail request fails.
        YetuUtils.getInstance().cancelLoadingDialog();
        progressbar.setVisibility(View.GONE);
    }

    private CertItemClickListener clickListener = new CertItemClickListener() {
        @Override
        public void onItemClick(View v, CertViewHolder holder) {
            // A tap on the thumbnail opens the preview; a tap anywhere else on the row, including
            // the name, opens the photo source dialog.
            switch (v.getId()) {
                case R.id.imgCer:
                    openCertPreview(holder);
                    break;
                case R.id.tvCerName:
                    showPhotoSourceDialog(holder);
                    break;
                default:
                    showPhotoSourceDialog(holder);
                    break;
            }
        }
    };

    /**
     * 处理点击证件后打开证件大图预览界面
     *
     * @param holder
     */
    private void openCertPreview(CertViewHolder holder) {
        currentCert = holder.cert;
        String path;
        if (null != holder.cert.getLocalPath()) {
            path = "file://" + holder.cert.getLocalPath();
        } else {
            path = holder.cert.getFile_url();
            if (null != path && !path.equals("") && !path.contains("http")) {
                path = "file://" + path;
            }
        }
        // The result comes back as request 102 and is handled by handleCertResult.
        startActivityForResult(ActivityCertificateImageDetail.createIntent(path, holder.cert), 102);
    }

    /**
     * Both the thumbnail and the whole row forward clicks with this holder, so the listener can
     * read the bound cert and tell the views apart by id.
     */
    private static class CertViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameText;
        ImageView imageView;
        TextView tipText;

        CertItemClickListener clickListener;
        EntityReportPerson.CertFiles cert;

        public CertViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tvCerName);
            imageView = (ImageView) itemView.findViewById(R.id.imgCer);
            tipText = (TextView) itemView.findViewById(R.id.tvCerNameTip);
            imageView.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(v, this);
            }
        }

    }

    private interface CertItemClickListener {
        void onItemClick(View v, CertViewHolder holder);
    }

    /**
     * Single view type adapter over the shared static certFiles list. Images are loaded at a 45 x
     * 30 dp target size.
     */
    private static class CertAdapter extends RecyclerView.Adapter {

        private Activity activity;
        public ArrayList<EntityReportPerson.CertFiles> certs = new ArrayList<>();
        private CertItemClickListener clickListener;
        private ImageSize imageSize;

        public CertAdapter(Activity activity, CertItemClickListener clickListener) {
            this.activity = activity;
            this.clickListener = clickListener;

            // This is the same list object as certFiles, so changes to either are seen by both and
            // indexOf in refreshCertItem searches the static list.
            certs = certFiles;
            int imgSizeWidth = UIHelper.dip2px(activity, 45);
            int imgSizeHeight = UIHelper.dip2px(activity, 30);
            imageSize = new ImageSize(imgSizeWidth, imgSizeHeight);
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((CertViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return certs.size();
        }

        public CertViewHolder createItemHolder(ViewGroup parent, int viewType) {
            CertViewHolder holder = new CertViewHolder(this.activity.getLayoutInflater().inflate(R.layout.item_event_register_person, parent, false));
            holder.clickListener = clickListener;
            return holder;
        }

        public void bindItem(CertViewHolder holder, int position) {
            // For any valid position this condition holds, because positions run from 0 to size -
            // 1.
            if (position != certs.size()) {
                CertFiles cert = certs.get(position);
                holder.cert = cert;
                holder.nameText.setText(holder.cert.getName());
                if (holder.cert.isChoice()) {
                    holder.tipText.setText(appContext.getResources().getString(R.string.str_choice));
                } else {
                    holder.tipText.setText(appContext.getResources().getString(R.string.str_must));
                }
                // A row with no local path, thumbnail or file URL shows the tip text and hides the
                // image while keeping its space (INVISIBLE).
                if (cert.getLocalPath() == null && cert.getThumb_file_url() == null && cert.getFile_url() == null) {
                    holder.tipText.setVisibility(View.VISIBLE);
                    holder.imageView.setVisibility(View.INVISIBLE);
                } else {
                    holder.tipText.setVisibility(View.GONE);
                    holder.imageView.setVisibility(View.VISIBLE);

                    // The tag holds the path last loaded into this ImageView. Reloading is skipped
                    // when it equals the local path, or, when there is no local path, the
                    // thumbnail or file URL. This avoids flicker on notifyItemChanged.
                    String cPath = (String) holder.imageView.getTag(R.id.tag_path);
                    if (cPath != null) {
                        if (cPath.equals(cert.getLocalPath()))
                            return;
                        if (cert.getLocalPath() == null && (cPath.equals(cert.getThumb_file_url()) || cPath.equals(cert.getFile_url())))
                            return;
                        displayCertImage(holder, cert);
                    } else {
                        displayCertImage(holder, cert);
                    }
                }
            }
        }

        private void displayCertImage(CertViewHolder holder, EntityReportPerson.CertFiles cert) {
            if (cert.getLocalPath() != null) {
                holder.imageView.setTag(R.id.tag_path, cert.getLocalPath());
                ImageLoader.getInstance().displayImage("file://" + cert.getLocalPath(), holder.imageView, imageSize);
            } else {
                // Without a local path, the thumbnail URL is loaded, or file_url when there is no
                // thumbnail.
                String url = cert.getThumb_file_url() != null ? cert.getThumb_file_url() : cert.getFile_url();
                holder.imageView.setTag(R.id.tag_path, url);
                ImageLoader.getInstance().displayImage(url, holder.imageView, imageSize);
            }
        }

    }


}
