/*
 * Uploads form fields and image files as a multipart POST with OkHttp and reports the result to an
 * IHttpListener on the main thread. sendPic wraps one file in a list and passes it to
 * sendMultiPic, which builds the body, makes a new client and queues the call. OkHttp runs the
 * callbacks on a background thread, and they pass their results through mainHandler.
 */
package network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import utils.YetuLog;

import dallevik.YetuApplication;

public class UploadPic{
	
	private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
	/**
	 * 切回主线程回调的handler
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	public void sendMultiPic( final String url, final HashMap<String, String> params, final String picParam, final List<File> files,final  IHttpListener listener){


			MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();

			multipartBodyBuilder.setType(MultipartBody.FORM);
			// Adds the same three extra fields as the other request paths, as strings, into the
			// caller's map, which is changed by the call.
			if (params != null) {
				params.put("pelvodex", ""+(int) (Math.random() * 100000));
				params.put("version", YetuApplication.VERSION);
				params.put("language", YetuApplication.LGE);
				for (String key : params.keySet()) {
					multipartBodyBuilder.addFormDataPart(key, params.get(key));
				}
			}
			// 添加存在的文件
			if (files != null){
				// Each existing file is sent under the same field name, picParam, with its own
				// file name. Every file is typed as image/png whatever its content, and missing
				// files are skipped without an error.
				for (File file : files) {
					if (file.exists()) {
						multipartBodyBuilder.addFormDataPart(picParam, file.getName(), RequestBody.create(MEDIA_TYPE_PNG, file));
					}
				}
			}

			RequestBody requestBody = multipartBodyBuilder.setType(MultipartBody.FORM).build();

			// 构建请求
			Request request = new Request.Builder().url(url).post(requestBody).build();

			OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
			// A new client is built for each upload, with a 10-second connect limit and a
			// 15-second write limit.
			OkHttpClient okHttpClient =  httpBuilder
					.connectTimeout(10, TimeUnit.SECONDS)
					.writeTimeout(15, TimeUnit.SECONDS)
					.build();

			okHttpClient.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(Call call,final IOException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								try {
									listener.onHttpFailure(HttpCode.UNKOWN_EXCEPTION, e);
								} catch (Exception e1) {
									YetuLog.e(e1);
								}
							}
						}
					});
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					// The body is read here, on the callback thread, and only the resulting string
					// is passed to the main thread.
					final String jsonString = response.body().string();
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								try {
									// An empty body gives onHttpSuccess with an empty String. A
									// body that is not a JSON object, or a listener that throws,
									// leads to onHttpFailure with the cause wrapped in an
									// IOException.
									if (TextUtils.isEmpty(jsonString)) {
										listener.onHttpSuccess("");
									} else {
										JSONObject jsonObject = new JSONObject(jsonString);
										listener.onHttpSuccess(jsonObject);
									}
								} catch (Exception e) {
									e.printStackTrace();
									YetuLog.e("ParseModel", "解析response to BaseGson 错误。");
									try {
										listener.onHttpFailure(HttpCode.UNKOWN_EXCEPTION, new IOException(e));
									} catch (Exception e1) {
										YetuLog.e(e1);
									}
								}
							}
						}
					});

				}
			});


	}
	
	
	public void sendPic( final String url, final HashMap<String, String> params, final String picParam,final File file,final  IHttpListener listener){
		// A null file leaves the list null, so the upload carries only the form fields.
		List<File> files = null;
		if (file != null){
			files = new ArrayList<>();
			files.add(file);
		}
		sendMultiPic(url, params, picParam, files, listener);
	}
	
}
