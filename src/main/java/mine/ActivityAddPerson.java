/*
 * Builds the certificate section of the add or edit participant form: a list of certificate rows,
 * followed by an "add" row while unused types remain, handed to the base form through
 * setAdditionView. onCreate loads every certificate type into allCerts and unselectedCerts. When
 * an existing entity is being edited, initViews then fetches its detail and bindData fills the
 * rows. A row can be deleted, switched to another type, viewed, or given a photo from the camera
 * or gallery; the photo is uploaded and the returned key is stored on the row's CertFiles.
 * pendingCert carries the row across dialogs, permission requests and activity results, and
 * prepareSubmitParam turns adapter.certs into the cert_files parameter.
 */
package mine;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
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
import com.mob.tools.utils.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.pelvodex.yetuinternationaledition.R;

import entity.EntityCertFiles;
import entity.EntityReportPerson;
import entity.EntityReportPerson.CertFiles;

import interfaces.NetWorkSuccessListener;

import java.io.File;
import java.util.ArrayList;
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

import dallevik.AppSettings;
import dallevik.Constans;

/**
 * Description：国际版添加新的参赛人
 */

public class ActivityAddPerson extends ActivityModelAddEditRegister {
    private RecyclerView recyclerView;
    /**
     * adapter.certs holds the chosen certificates in display order, and prepareSubmitParam reads
     * from that list.
     */
    private CertAdapter adapter;
    /**
     * Set just before the camera is launched with request 101; onActivityResult reads it and then
     * clears it on success or cancel.
     */
    private File tempImageFile;// 临时拍照用图片文件
    /**
     * Set by onImageClick and showPhotoOptions; cleared after a detail result, a cancel, an upload
     * success or an upload failure.
     */
    private CertFiles pendingCert;// 待处理的证件数据
    /**
     * Holds the dialog created in onCreate until loading finishes; formatClothSizeXL then replaces
     * it with a new upload dialog for each photo.
     */
    private Dialog loadingDialog;// 上传证件
    /**
     * Types not yet in adapter.certs; the add, delete and chooser handlers move entries between
     * this list and adapter.certs.
     */
    private List<CertFiles> unselectedCerts;// 未选择的证件
    /**
     * Every type returned by getCertificate; its size caps the row count in getItemCount.
     */
    private List<CertFiles> allCerts = new ArrayList<>();//证件项目集合

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Created before the requests are sent so that both success callbacks and getFailure can
        // dismiss it.
        loadingDialog = CustomDialog.createLoadingDialog(this, null, false);
        ClientMine.getInstance().getCertificate(null, new NetWorkSuccessListener() {
            @Override
            public void getSuccess(Object obj, List objList) {
                // The raw callback arguments are cast and forwarded to the typed handler below.
                onCertListLoaded((EntityCertFiles.ListBean) obj, objList);
            }

            public void onCertListLoaded(EntityCertFiles.ListBean response, final List<EntityCertFiles.ListBean>
                    certList) {
                progressbar.setVisibility(View.GONE);
                // Only cert_id and name are copied, so each type starts as a row with no key, URL
                // or local path.
                for (int i = 0; i < certList.size(); i++) {
                    CertFiles certFile = new CertFiles();
                    certFile.setCert_id(certList.get(i).getCert_id());
                    certFile.setName(certList.get(i).getName());
                    allCerts.add(certFile);
                }
                // Every type starts out unselected; notifyDataSetChanged matters because
                // getItemCount depends on allCerts, so the add row only appears once this list is
                // filled.
                unselectedCerts = new ArrayList<>(allCerts.size());
                unselectedCerts.addAll(allCerts);
                adapter.notifyDataSetChanged();
                // A new person has no detail to fetch, so loading ends here; when editing, the
                // dialog stays up until initViews' callback dismisses it.
                if (entity == null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                } else {
                    initViews();
                }
            }
        }, this);
        // The callback above uses adapter, which is created here, so this must have run before
        // that callback fires.
        parseSexFromId();
    }

    /**
     * Called only from the type-list callback when entity is non-null, after allCerts has been
     * filled so bindData can compute the unselected types.
     */
    private void initViews() {
        /**
         * 请求参赛人员详情接口 : 请求详情列表
         */
        ClientMine.getInstance().getApplyPersonDetail(entity.getUser_entrant_id(), null, new NetWorkSuccessListener() {
            @Override
            public void getSuccess(Object obj, List objList) {
                onPersonDetailLoaded((EntityReportPerson) obj, objList);
            }

            public void onPersonDetailLoaded(EntityReportPerson response, List<EntityReportPerson>
                    persons) {
                // The detail's cert list is copied onto entity before bindData reads
                // entity.getCert_list().
                entity.setCert_list(response.getCert_list());
                progressbar.setVisibility(View.GONE);
                loadingDialog.dismiss();
                loadingDialog = null;
                bindData();
            }
        }, this);
    }

    /**
     * Appends the entity's certificates to adapter.certs, then rebuilds unselectedCerts as the
     * allCerts entries that adapter.certs does not contain, using CertFiles.equals. A null or
     * empty list leaves both lists unchanged. Example: types A, B and C, and the entity has B;
     * certs becomes [B], unselected becomes [A, C], and getItemCount returns 2 (B plus the add
     * row).
     */
    @Override
    public void bindData() {
        super.bindData();
        ArrayList<CertFiles> certFiles = entity.getCert_list();
        if (certFiles != null && certFiles.size() > 0) {
            // unselectedCerts is still null if this runs before the type list has arrived.
            if (unselectedCerts == null) {
                unselectedCerts = new ArrayList<CertFiles>(allCerts.size());
            } else
                unselectedCerts.clear();
            adapter.certs.addAll(certFiles);//加载证件
            for (CertFiles cf : allCerts) {
                if (!adapter.certs.contains(cf)) {
                    unselectedCerts.add(cf);//添加未选择的证件
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @SuppressWarnings("deprecation")
    private void parseSexFromId() {
        // Builds the adapter and a RecyclerView in code with 15dp margins above and below.
        // Auto-measure is on and nested scrolling is off, so the list sizes to its content inside
        // the parent form.
        adapter = new CertAdapter(itemListener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = UIHelper.dip2px(this, 15);
        params.bottomMargin = UIHelper.dip2px(this, 15);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutParams(params);
        CorrectLinearLayoutManager manager = new CorrectLinearLayoutManager(this);
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        setAdditionView(recyclerView);
    }

    private interface ItemClickListener {
        void onItemClick(View v, CertViewHolder holder);
    }

    /**
     * Dispatches on the id of the clicked view; a click anywhere else on a certificate row falls
     * to the default branch and opens the photo options.
     */
    private ItemClickListener itemListener = new ItemClickListener() {

        @Override
        public void onItemClick(View v, CertViewHolder holder) {
            hideKeyBoard();
            switch (v.getId()) {
                case R.id.btn_add:
                    // Moves the first unselected type to the end of the list. Example: 2 of 3
                    // types shown, so the add row is at 2; after the add, certs has 3 items and a
                    // row is inserted at 2. No types are left, so getItemCount drops the add row,
                    // which now sits at 3, and notifyItemRemoved(3) reports that removal.
                    if (unselectedCerts.size() > 0) {
                        adapter.certs.add(unselectedCerts.get(0));
                        unselectedCerts.remove(0);
                        adapter.notifyItemInserted(adapter.certs.size() - 1);
                        if (unselectedCerts.size() == 0) {
                            adapter.notifyItemRemoved(adapter.certs.size());
                        }
                    }
                    break;
                case R.id.btn_delete:
                    onDeleteClick(holder);
                    break;
                case R.id.tvCerName:
                    showCertChooser(holder);
                    break;
                case R.id.imgCer:
                    onImageClick(holder);
                    break;
                default:
                    showPhotoOptions(holder);
            }
        }
    };

    private void onDeleteClick(final CertViewHolder holder) {
        moveCertToUnselected(holder);
    }

    private void moveCertToUnselected(CertViewHolder holder) {
        // The position is read before the removal, while the holder still maps to its row.
        int position = holder.getAdapterPosition();
        adapter.certs.remove(holder.cert);
        //将删除的证件放在集合第一个位置
        unselectedCerts.add(0, holder.cert);
        adapter.notifyItemRemoved(position);
        // A size of 1 means the list was full and had no add row; the add row returns at index
        // certs.size(). Example: 3 of 3 shown, delete one → certs 2, add row inserted at 2.
        if (unselectedCerts.size() == 1) {// 如果删除上一个item是add
            adapter.notifyItemInserted(adapter.certs.size());
        }
    }

    private void onImageClick(final CertViewHolder holder) {
        pendingCert = holder.cert;// hold住证件
        String path;
        if (holder.cert.getLocalPath() != null) {
            path = "file://" + holder.cert.getLocalPath();
        } else {
            path = holder.cert.getFile_url();
        }
        startActivityForResult(ActivityCertificateImageDetail.createIntent(path, holder.cert), 102);
    }

    /**
     * @param data handle activity result of certificate detail activity
     */
    private void handleDetailResult(Intent data) {
        if (pendingCert != null) {
            // With action 0 nothing changes. Action 1 stores the new local path and upload key
            // from the extras and clears both URLs. Action 2 clears every file field, so the row
            // shows its tip again.
            int action = data.getIntExtra("extraAction", 0);
            if (action == 0)
                return;
            if (action == 1) {
                pendingCert.setLocalPath(data.getStringExtra("extraLocalPath"));
                pendingCert.setFile_url(null);
                pendingCert.setThumb_file_url(null);
                pendingCert.setKey(data.getStringExtra("extraKey"));
            } else if (action == 2) {
                pendingCert.setLocalPath(null);
                pendingCert.setThumb_file_url(null);
                pendingCert.setFile_url(null);
                pendingCert.setKey(null);
            }
            refreshCertItem(pendingCert);
            pendingCert = null;//销毁证件
        }
    }

    private void refreshCertItem(CertFiles itemCert) {
        // indexOf gives -1 when the item is null or not in the list; in that case the whole list
        // is refreshed instead of a single row.
        int position = adapter.certs.indexOf(itemCert);
        if (position == -1)
            adapter.notifyDataSetChanged();
        else
            adapter.notifyItemChanged(position);
    }

    private void showBirthdayDialog() {
        // A new file in AppSettings.IMG_FILE_SD receives the camera output, and onActivityResult
        // reads it back for request 101.
        tempImageFile = new File(AppSettings.IMG_FILE_SD, YetuUtils.generatePhotoFileName());//指定位置上的文件或目录来创建一个新的File实例
        Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//Android手机与相机的交互
        Uri contentUri;
        // On API 21 and above the file is shared through a FileProvider content URI with a write
        // grant; older versions pass a plain file URI.
        if (Build.VERSION.SDK_INT >= 21) {
            cameraintent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//Android兼容性
            contentUri = FileProvider.getUriForFile(this, "com.pelvodex.yetuinternationaledition", tempImageFile);//Android兼容性
        } else {
            contentUri = Uri.fromFile(tempImageFile);
        }
        cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
                contentUri);
        startActivityForResult(cameraintent, 101);
    }

    private void showSexDialog() {
        // Opens the gallery picker with request 100; the picked content URI is resolved to a file
        // path in onActivityResult.
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, 100);
    }

    /**
     * Index 0 means the camera and 1 means the gallery. Constans.photoType records the choice so
     * onRequestPermissionsResult can resume it after permissions are granted; any other selection
     * drops pendingCert.
     */
    private void showPhotoOptions(CertViewHolder holder) {
        pendingCert = holder.cert;// hold住证件
        YetuDialog.showListDialog(this, new String[]{getString(R.string.take_photos), getString(R.string
                .choose_photos_from_phone_album)}, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                if (which == 0) {
                    Constans.photoType = "takeCamera";
                    if (PermissionsUtil.isPermissions(ActivityAddPerson.this))
                        showBirthdayDialog();
                    else
                        PermissionsUtil.checkAndRequestPermissions(ActivityAddPerson.this);
                } else if (which == 1) {
                    Constans.photoType = "goPhoto";
                    if (PermissionsUtil.isPermissions(ActivityAddPerson.this))
                        showSexDialog();
                    else
                        PermissionsUtil.checkAndRequestPermissions(ActivityAddPerson.this);
                } else {
                    pendingCert = null;
                }
            }
        });
    }

    //先是执行申请权限后的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The picker reopens only if the array is non-empty and every result is
        // PERMISSION_GRANTED; otherwise the no-permission tip is shown.
        boolean isShould = grantResults.length > 0;
        // An empty grantResults array means the request was interrupted, so nothing is opened.
        if (grantResults.length > 0) {
            for (int i : grantResults)
                if (i != PackageManager.PERMISSION_GRANTED)
                    isShould = false;
        }
        if (isShould) {
            if (Constans.photoType.equals("takeCamera")) {
                showBirthdayDialog();
            } else if (Constans.photoType.equals("goPhoto")) {
                showSexDialog();
            }
        } else {
            YetuUtils.tipNoPermission(this, R.string.photo_permission);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request 100 gets its path from the gallery result and 101 from tempImageFile; both
            // go through formatClothSizeXL, which uses pendingCert. Request 102 clears pendingCert
            // again after handleDetailResult, because an action of 0 returns without clearing it.
            if (requestCode == 100) {
                // 如果是直接从相册获取
                String imagePath = GetImageUri.getImageAbsolutePath(this, data.getData());
                formatClothSizeXL(imagePath);
            } else if (requestCode == 101) {
                // 如果是调用相机拍照时
                formatClothSizeXL(tempImageFile.getAbsolutePath());
                tempImageFile = null;
            } else if (requestCode == 102) {
                handleDetailResult(data);
                pendingCert = null;
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (requestCode == 101) {
                tempImageFile = null;
            } else if (requestCode == 102) {
                pendingCert = null;
            }
        }
    }

    /**
     * Shows a new upload dialog and sets the local path on pendingCert so the row displays the
     * file at once, then starts the upload, whose outcome arrives in uploadListener.
     */
    private void formatClothSizeXL(String filePath) {
        loadingDialog = CustomDialog.createLoadingDialog(this, getString(R.string.upload_cert_photo_now), false);
        loadingDialog.show();
        if (pendingCert != null)
            pendingCert.setLocalPath(filePath);
        refreshCertItem(pendingCert);
        ClientMine.getInstance().uploadCertToQiNiu(uploadListener, filePath, 300 * 1024);
    }

    /**
     * Receives the upload result for pendingCert; the progress and plain-string callbacks do
     * nothing.
     */
    IHttpListener uploadListener = new IHttpListener() {

        @Override
        public void onProgress(long bytesWritten, long totalSize) {

        }

        @Override
        public void onHttpSuccess(String date) {

        }

        @Override
        public void onHttpSuccess(JSONObject jsonObject) {
            // A null response or a response without "key" is routed to the failure handler. On
            // success, the key is stored and is what prepareSubmitParam submits first.
            loadingDialog.dismiss();
            if (jsonObject == null) {
                onHttpFailure(-1, "上传失败");
            } else {
                try {
                    String key = jsonObject.get("key").toString();
                    pendingCert.setKey(key);
                    pendingCert = null;
                    YetuUtils.showCustomTip(getString(R.string.uploadSuccess));
                } catch (JSONException e) {
                    e.printStackTrace();
                    onHttpFailure(-1, "上传失败");
                }
            }
        }

        @Override
        public void onHttpFailure(int errCode, Throwable err) {
            // The Throwable overload passes its message to the String overload, so both failure
            // paths end the same way.
            onHttpFailure(errCode, err.getMessage());
        }

        @Override
        public void onHttpFailure(int errCode, String errMsg) {
            // The tip depends on whether the network is available. Clearing the local path makes
            // the row fall back to its remote image, or to the tip when there is none.
            loadingDialog.dismiss();
            if (YetuUtils.networkAvailable()) {
                YetuUtils.showCustomTip(getString(R.string.uploadFail));
            } else {
                YetuUtils.showCustomTip(R.string.network_invalid);
            }
            pendingCert.setLocalPath(null);
            refreshCertItem(pendingCert);
            pendingCert = null;
        }
    };

    /**
     * Serves both view types: if the inflated layout has btn_add it is the add row and only that
     * button is wired, with a 15dp icon. Otherwise the delete button, name, image and the whole
     * item are wired, and the fields of the other type stay null.
     */
    private class CertViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvCertName;
        ImageView imgCert;
        ImageView btnDelete;
        TextView btnAdd;
        CertFiles cert;
        ItemClickListener clickListener;
        View tvCertNameTip;


        public CertViewHolder(View itemView) {
            super(itemView);
            btnAdd = ((TextView) itemView.findViewById(R.id.btn_add));
            if (btnAdd != null) {
                btnAdd.setOnClickListener(this);
                //添加证件Button 左边添加Button
                Drawable left = getResources().getDrawable(R.drawable.icon_addgroup_signup);
                left.setBounds(0, 0, UIHelper.dip2px(ActivityAddPerson.this, 15), UIHelper.dip2px
                        (ActivityAddPerson.this, 15));
                btnAdd.setCompoundDrawables(left, null, null, null);
            } else {
                btnDelete = ((ImageView) itemView.findViewById(R.id.btn_delete));
                tvCertName = ((TextView) itemView.findViewById(R.id.tvCerName));
                imgCert = ((ImageView) itemView.findViewById(R.id.imgCer));
                tvCertNameTip = itemView.findViewById(R.id.tvCerNameTip);
                btnDelete.setOnClickListener(this);
                tvCertName.setOnClickListener(this);
                imgCert.setOnClickListener(this);
                itemView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(v, this);
            }
        }
    }

    /**
     * Position certs.size() is the add row (type 1); every earlier position is a certificate row
     * (type 0).
     */
    private class CertAdapter extends RecyclerView.Adapter<CertViewHolder> {

        public ArrayList<CertFiles> certs = new ArrayList<CertFiles>();
        private ItemClickListener clickListener;
        private ImageSize imageSize;

        public CertAdapter(ItemClickListener clickListener) {
            super();
            this.clickListener = clickListener;
            // Thumbnails are decoded at 30dp square.
            int imgSize = UIHelper.dip2px(getApplicationContext(), 30);
            imageSize = new ImageSize(imgSize, imgSize);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == certs.size())
                return 1;// add
            else
                return 0;// certificate
        }

        @Override
        public CertViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CertViewHolder viewHolder;
            if (viewType == 0) {
                viewHolder = new CertViewHolder(getLayoutInflater().inflate(R.layout.item_my_register_person,
                        parent, false));
            } else {
                viewHolder = new CertViewHolder(getLayoutInflater().inflate(R.layout.item_my_register_person_add,
                        parent, false));
            }
            viewHolder.clickListener = clickListener;
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(CertViewHolder holder, int position) {
            // The add row has nothing to bind.
            if (position == certs.size())// bind add button
                return;
            CertFiles cert = certs.get(position);
            holder.cert = cert;
            if (cert == null) {
                holder.tvCertName.setText(R.string.certificate_name);
            } else {
                if (cert.getName().length() > 6) {
                    holder.tvCertName.setText(cert.getName());
                }
                else
                    holder.tvCertName.setText(cert.getName());

                // With no local path, thumbnail or file URL the tip replaces the image.
                if (cert.getLocalPath() == null && cert.getThumb_file_url() == null && cert.getFile_url() == null) {
                    holder.tvCertNameTip.setVisibility(View.VISIBLE);
                    holder.imgCert.setVisibility(View.GONE);
                } else {
                    holder.tvCertNameTip.setVisibility(View.GONE);
                    holder.imgCert.setVisibility(View.VISIBLE);
                    // do not reload image if it's already loaded
                    String cPath = (String) holder.imgCert.getTag(R.id.tag_path);
                    if (cPath != null) {
                        if (cPath.equals(cert.getLocalPath())) {
                            return;
                        } else if (cert.getLocalPath() == null
                                && (cPath.equals(cert.getThumb_file_url())
                                || cPath.equals(cert.getFile_url()))
                                ) {
                            return;
                        } else {
                            loadThumbnail(holder, cert);
                        }
                    } else {
                        loadThumbnail(holder, cert);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // Returns one more item than certs while some type is unused. Example: 3 types and 1
            // chosen → 2; all 3 chosen → 3; no types → 0.
            if (allCerts == null)
                return 0;
            return certs.size() < allCerts.size() ? certs.size() + 1 : certs.size();
        }

        private void loadThumbnail(CertViewHolder holder, CertFiles cert) {
            // The local file wins, then the thumbnail URL, then the full URL; the tag is set first
            // so later binds can compare against it.
            if (cert.getLocalPath() != null) {
                holder.imgCert.setTag(R.id.tag_path, cert.getLocalPath());
                ImageLoader.getInstance().displayImage("file://" + cert.getLocalPath(), holder.imgCert, imageSize);
            } else {
                String url = cert.getThumb_file_url() != null ? cert.getThumb_file_url() : cert.getFile_url();
                holder.imgCert.setTag(R.id.tag_path, url);
                ImageLoader.getInstance().displayImage(url, holder.imgCert, imageSize);
            }
        }

    }

    private void showCertChooser(CertViewHolder holder) {
        // Nothing opens when every type is already in use.
        if (unselectedCerts == null || unselectedCerts.size() == 0)
            return;

        //用弹框进行筛选
        YetuDialog.showListDialog(this, unselectedCerts, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                // Swaps the row's type in place: the picked type takes the old index, and the old
                // type goes to the front of unselectedCerts. The key, URLs and local path move to
                // the new object and are cleared on the old one, so the photo stays with the row.
                // Example: row A with a photo, unselected [B, C], pick C → row C has the photo,
                // unselected [A, B].
                CertFiles oldCert = holder.cert;//获取证件
                int index = adapter.certs.indexOf(holder.cert);//获取当前证件的下标
                adapter.certs.remove(index);
                holder.cert = unselectedCerts.get(which);
                unselectedCerts.remove(which);
                //证件的顺序预定义
                unselectedCerts.add(0, oldCert);
                adapter.certs.add(index, holder.cert);
                holder.cert.setKey(oldCert.getKey());
                holder.cert.setFile_url(oldCert.getFile_url());
                holder.cert.setThumb_file_url(oldCert.getThumb_file_url());
                holder.cert.setLocalPath(oldCert.getLocalPath());
                oldCert.setKey(null);
                oldCert.setFile_url(null);
                oldCert.setThumb_file_url(null);
                oldCert.setLocalPath(null);
                //保证证件名显示正常
                holder.tvCertName.setText(holder.cert.getName());
            }
        });
    }

    @Override
    public boolean checkInfo() {
        return super.checkInfo();
    }


    @Override
    protected Map<Object, Object> prepareSubmitParam() {
        Map<Object, Object> params = super.prepareSubmitParam();
        if (adapter.certs.size() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append('[');
            String objFormat = "{\"cert_id\": %1$s,\"file_url\": \"%2$s\"},";
            for (int i = 0; i < adapter.certs.size(); i++) {
                CertFiles tempCert = adapter.certs.get(i);
                if (tempCert != null) {
                    String fileUrl = tempCert.getKey();
                    if (fileUrl == null && tempCert.getFile_url() !=
                            null) {
                        // 如果是编辑，没有重新选图，用原来的url更新数据库
                        fileUrl = tempCert.getFile_url();
                    } else if (fileUrl == null) {
                        // 如果是新增保存，有证件未上传图片
                        fileUrl = "";
                    }
                    sb.append(String.format(objFormat, tempCert.getCert_id(), fileUrl));
                }
            }
            sb.deleteCharAt(sb.length() - 1);
            sb.append(']');
            params.put("cert_files", sb.toString());
        }
        return params;
    }

    @Override
    public void getFailure(String tag, int errCode, String errMsg) {
        loadingDialog.dismiss();
        loadingDialog = null;
        progressbar.setVisibility(View.GONE);
    }

}
