/*
 * Displays one certificate image and lets the user replace it with a camera or gallery photo, or
 * delete it, and reports the outcome to the calling activity through setResult. The image comes
 * from EXTRA_PATH or, failing that, from the certificate's file URL; with neither, the screen
 * closes. A chosen photo is recompressed to at most 300 KB, previewed from the local file, and
 * uploaded; uploadListener then stores the key or restores the old preview. The shared
 * Constans.photoType records the chosen menu action so that the permission callback can resume it.
 * The camera output file is saved in the instance state so that the result can still be found if
 * the activity is recreated while the camera is open.
 */
package mine;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelvodex.yetuinternationaledition.R;

import entity.EntityReportPerson;

import java.io.File;
import java.io.FileOutputStream;

import network.IHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

import photoshow.ImageDetailFragment;

import utils.CustomDialog;
import utils.GetImageUri;
import utils.PermissionsUtil;
import utils.YetuLog;
import utils.YetuUtils;

import views.YetuDialog;

import dallevik.AppSettings;
import dallevik.Constans;
import dallevik.ModelActivity;
import dallevik.YetuApplication;

public class ActivityCertificateImageDetail extends ModelActivity
{
	public static final String EXTRA_PATH = "extraPath";
	public static final String EXTRA_CERTIFICATE_INFO = "extraCertificateInfo";
	public static final String EXTRA_ACTION = "extraAction";
	public static final String EXTRA_LOCAL_PATH = "extraLocalPath";
	public static final String EXTRA_KEY = "extraKey";
	private File cameraFile;
	private String imagePath;
	private EntityReportPerson.CertFiles certInfo;
	private ImageDetailFragment detailFragment;
	private Dialog loadingDialog;
	private String localPath;
	private String uploadedKey;
	private Button moreButton;

	/**
	 * Built on the application context, so no activity is needed; at least one of path or file
	 * must be non-null, or onCreate finishes at once.
	 */
	public static final Intent createIntent(String path, EntityReportPerson.CertFiles file)
	{
		Intent intent = new Intent(YetuApplication.getInstance(), ActivityCertificateImageDetail.class);
		if (path != null)
			intent.putExtra(EXTRA_PATH, path);
		if (file != null)
			intent.putExtra(EXTRA_CERTIFICATE_INFO, (Parcelable) file);
		return intent;
	}

	/**
	 * Request code 101 is the gallery pick, resolved to a file path; 100 is the camera, whose
	 * output went to cameraFile. cameraFile is cleared after either outcome so that a stale file
	 * is never uploaded.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			if (requestCode == 101)
			{
				Uri uri = data.getData();
				String imgPath = GetImageUri.getImageAbsolutePath(this, uri);
				uploadPhoto(imgPath);
			}else if(requestCode == 100)
			{
				uploadPhoto(cameraFile.getAbsolutePath());
				cameraFile = null;
			}
		} else if (resultCode == RESULT_CANCELED)
		{
			if(requestCode == 100)
				cameraFile = null;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Restores the camera output path saved by onSaveInstanceState.
		if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null)
			cameraFile = new File(savedInstanceState.getString("cameraFile"));
		setContentView(R.layout.activity_certificate_image_detail);
		setCenterTitle(0, R.string.certificate_photo);
		Intent intent = getIntent();
		imagePath = intent.getStringExtra(EXTRA_PATH);
		certInfo = (EntityReportPerson.CertFiles) intent.getParcelableExtra(EXTRA_CERTIFICATE_INFO);
		String url = null;
		// An explicit path takes priority over the certificate's stored URL.
		if (imagePath != null)
			url = imagePath;
		else if (certInfo != null)
			url = certInfo.getFile_url();
		else
		{
			finish();
			YetuLog.d("没有图片地址也没有证件信息");
			return;
		}
		detailFragment = ImageDetailFragment.newInstance(null, url);
		getSupportFragmentManager().beginTransaction().replace(R.id.f_content, detailFragment).commit();
		initViews();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (cameraFile != null)
			outState.putString("cameraFile", cameraFile.getAbsolutePath());
	}

	private void initViews()
	{
		moreButton = (Button) findViewById(R.id.btnInfoOne);
		moreButton.setVisibility(View.VISIBLE);
		moreButton.setTextColor(getResources().getColorStateList(R.color.btn_gray_666));
		moreButton.setText(getString(R.string.more));
		moreButton.setBackgroundColor(getResources().getColor(R.color.white));
		moreButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				showPhotoMenu();
			}
		});
	}
	
	/**
	 * Creates a new file for the capture. From Lollipop upward it is passed to the camera app as a
	 * FileProvider content URI with write permission; below that it is passed as a plain file URI.
	 * The result arrives in onActivityResult with code 100.
	 */
	private void openCamera()
	{
		cameraFile = new File(AppSettings.IMG_FILE_SD, YetuUtils.generatePhotoFileName());
		Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
		{
			cameraintent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			uri = FileProvider.getUriForFile(this, "com.pelvodex.yetuinternationaledition", cameraFile);
		} else
			uri = Uri.fromFile(cameraFile);
		cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(cameraintent, 100);
	}
	
	private void openAlbum()
	{
		Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, 101);
	}
	
	/**
	 * Each action first checks permissions; if they are missing, it requests them and leaves the
	 * action in photoType for onRequestPermissionsResult.
	 */
	private void showPhotoMenu()
	{
		String[] items = new String[3];
		items[0] = getString(R.string.take_photos);
		items[1] = getString(R.string.choose_photos_from_phone_album);
		items[2] = getString(R.string.delete_certificate_photo);
		YetuDialog.showListDialog(this, items, new MaterialDialog.ListCallback()
		{
			@Override
			public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text)
			{
				if (position == 0)
				{
					Constans.photoType = "takeCamera";
					if (PermissionsUtil.isPermissions(ActivityCertificateImageDetail.this))
						openCamera();
					else
						PermissionsUtil.checkAndRequestPermissions(ActivityCertificateImageDetail.this);
				} else if (position == 1)
				{
					Constans.photoType = "goPhoto";
					if (PermissionsUtil.isPermissions(ActivityCertificateImageDetail.this))
						openAlbum();
					else
						PermissionsUtil.checkAndRequestPermissions(ActivityCertificateImageDetail.this);
				} else if (position == 2)
				{
					Constans.photoType = "";
					if (PermissionsUtil.isPermissions(ActivityCertificateImageDetail.this))
						confirmDelete();
					else
						PermissionsUtil.checkAndRequestPermissions(ActivityCertificateImageDetail.this);
				}
			}
		});
	}
	
	/**
	 * 权限申请结果回调：全部授权后继续执行之前选择的操作，否则提示没有权限
	 * */
	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
	{
		// An empty result array counts as denied.
		boolean isShould= grantResults.length > 0;
		// An empty result array counts as denied; otherwise, if all are granted, the remembered action runs. Any other value
		// of photoType, including "", falls through to the delete confirmation.
		if (grantResults.length > 0)
		{
			for (int i : grantResults)
			{
				if (i != PackageManager.PERMISSION_GRANTED)
					isShould = false;
			}
		}
		if (isShould)
		{
			if(Constans.photoType.equals("takeCamera"))
				openCamera();
			else if(Constans.photoType.equals("goPhoto"))
				openAlbum();
			else
				confirmDelete();
		}else
			YetuUtils.tipNoPermission(this, R.string.photo_permission);
	}
	
	private void uploadPhoto(String photoPath)
	{
		// 反复压缩直到图片不超过300KB
		boolean bigImg;
		// 300 * 1024 = 307,200 bytes is the limit both for deciding to compress and for the loop
		// below.
		File imgFile = new File(photoPath);
		if (imgFile.length() > 300 * 1024)
			bigImg = true;
		else
			bigImg = false;
		// Each pass decodes at half size and writes a separate copy as JPEG quality 50; the source
		// photo is left untouched. If decoding or writing fails, the upload is abandoned.
		String outPath = new File(AppSettings.IMG_FILE_SD, YetuUtils.generatePhotoFileName()).getAbsolutePath();
		// From the second pass on, each pass decodes the previous output and overwrites that same
		// file, halving the size again until the file fits.
		while (bigImg)
		{
			FileOutputStream fileOutputStream = null;
			try
			{
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inSampleSize = 2;
				Bitmap bmp = BitmapFactory.decodeFile(photoPath, opt);
				fileOutputStream = new FileOutputStream(outPath);
				bmp.compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream);
				fileOutputStream.close();
				photoPath = outPath;
			} catch (Exception e)
			{
				e.printStackTrace();
				YetuUtils.showCustomTip(R.string.event_can_not_use_choose_other);
				if (fileOutputStream != null)
				{
					try
					{
						fileOutputStream.close();
					} catch (Exception ignored)
					{
					}
				}
				return;
			}
			imgFile = new File(photoPath);
			if (imgFile.length() > 300 * 1024)
				bigImg = true;
			else
				bigImg = false;
		}
		// The preview switches to the local file before the upload, so the user sees the new image
		// while it is sent.
		loadingDialog = CustomDialog.createLoadingDialog(this, getString(R.string.upload_cert_photo_now), false);
		loadingDialog.show();
		localPath = photoPath;
		detailFragment.setImageUrl("file://"+localPath);
		ClientMine.getInstance().uploadCertToQiNiu(uploadListener, photoPath, 300 * 1024);
	}
	
	IHttpListener uploadListener = new IHttpListener()
	{

		@Override
		public void onProgress(long bytesWritten, long totalSize)
		{
			
		}

		@Override
		public void onHttpSuccess(String response)
		{
			
		}

		// Closes the loading dialog first, so both outcomes leave it dismissed; a null response is
		// treated as a failure.
		@Override
		public void onHttpSuccess(JSONObject response)
		{
			loadingDialog.dismiss();
			if (response == null)
				onHttpFailure(-1, "上传失败");
			else
			{
				try
				{
					String key = response.get("key").toString();
					uploadedKey = key;
					Intent intent = new Intent();
					intent.putExtra(EXTRA_ACTION, 1);
					intent.putExtra(EXTRA_LOCAL_PATH, localPath);
					intent.putExtra(EXTRA_KEY, uploadedKey);
					// Action 1 returns the new local path and the uploaded key. Action 2 (in
					// deleteCertificate) signals deletion. A missing key throws JSONException, and
					// no result is set; it is handled as a failed upload.
					setResult(RESULT_OK, intent);
					YetuUtils.showCustomTip(getString(R.string.uploadSuccess));
				} catch (JSONException e)
				{
					e.printStackTrace();
					onHttpFailure(-1, "上传失败");
				}
			}
		}

		@Override
		public void onHttpFailure(int errCode, Throwable msg)
		{
			onHttpFailure(errCode, msg.getMessage());
		}

		// Clears the pending local path and puts back the preview this screen opened with, then
		// chooses the tip according to whether the network is available.
		@Override
		public void onHttpFailure(int errCode, String msg)
		{
			loadingDialog.dismiss();
			localPath = null;
			detailFragment.setImageUrl(imagePath != null ? imagePath : certInfo.getFile_url());
			if(YetuUtils.networkAvailable())
				YetuUtils.showCustomTip(getString(R.string.uploadFail));
			else
				YetuUtils.showCustomTip(R.string.network_invalid);
		}
	};
	
	private void confirmDelete()
	{
		YetuDialog.showRedBasicDeleteDialog(this, getString(R.string.confirm_delete_certificate), null, new MaterialDialog.SingleButtonCallback()
		{
			@Override
			public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
			{
				deleteCertificate();
			}
		}, null);
	}
	
	/**
	 * Deletion is only reported to the caller as action 2; no request is made from here.
	 */
	private void deleteCertificate()
	{
		YetuUtils.showCustomTip(getString(R.string.delete_success));
		Intent intent = new Intent();
		intent.putExtra(EXTRA_ACTION, 2);
		setResult(RESULT_OK, intent);
		finish();
	}
}
