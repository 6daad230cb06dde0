/*
 * Static entry point that turns a relative or absolute URL into a full one, logs it with its
 * parameters, checks connectivity, and hands the request to the OkHttpManager singleton as a GET,
 * form POST or multipart POST. Every public method first casts its handler to
 * ParseHttpRetrunHandler, so a handler of any other type throws ClassCastException. When no
 * network is up the request is never sent. Instead the handler's onFailure is called right away on
 * the calling thread with status 404 and a NoRouteToHostException. Real responses arrive later
 * through the listener held by that handler, driven by OkHttpManager.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;

import org.apache.http.HttpStatus;

import java.io.File;
import java.net.NoRouteToHostException;
import java.util.Map;

import utils.YetuLog;

import dallevik.YetuApplication;

public class HttpRestClient {

	private static PersistentCookieStore myCookieStore;

	static {
		myCookieStore = new PersistentCookieStore(YetuApplication.getInstance());
	}

	/**
	 * Sends a GET. When params is non-null and non-empty, OkHttpManager.get turns it into query
	 * parameters.
	 */
	public static void get(String url, Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
		ParseHttpRetrunHandler parseHttpRetrunHandler = (ParseHttpRetrunHandler) responseHandler;

		String absoluteurl = getAbsoluteUrl(url);
		YetuLog.i("getUrl:", absoluteurl);
		if (params != null) {
			YetuLog.i("getParams:", params.toString());
		}

		if (networkAvailable()) {
			okHttpGetClient(absoluteurl,params,parseHttpRetrunHandler);
		} else {
			networkUnAvailable(responseHandler);
		}

	}

	/**
	 * Follows the same path as the three-argument get. The only difference is the log line, which
	 * joins the URL and the map's toString with "&".
	 */
	public static void get(String url, Map<String, String> params, AsyncHttpResponseHandler responseHandler, Boolean isShowNetworkAvailable) {
		ParseHttpRetrunHandler parseHttpRetrunHandler = (ParseHttpRetrunHandler) responseHandler;

		String absoluteurl = getAbsoluteUrl(url);
		YetuLog.i("getUrl:", absoluteurl);
		if (params != null) {
			YetuLog.i("getParams:get ", (absoluteurl + "&" + params.toString()) + "");
		}

		if (networkAvailable()) {
			okHttpGetClient(absoluteurl,params,parseHttpRetrunHandler);
		} else {
			networkUnAvailable(responseHandler);
			if (isShowNetworkAvailable) {
			}
		}

	}

	/**
	 * Multipart upload. OkHttpManager.postFile makes each params entry a text part and each file
	 * that exists a file part.
	 */
	public static void post(String url, Map<String, String> params, Map<String, File> files,
							AsyncHttpResponseHandler responseHandler) {
		ParseHttpRetrunHandler parseHttpRetrunHandler = (ParseHttpRetrunHandler) responseHandler;
		String absoluteurl = getAbsoluteUrl(url);
		YetuLog.i("postUrl:", absoluteurl);
		if (params != null) {
			YetuLog.i("getParams:post ", (absoluteurl + "&" + params.toString()) + "");
		}

		if (networkAvailable()) {
			OkHttpManager.getInstance().postFile(absoluteurl,params,files,parseHttpRetrunHandler);

		} else {
			networkUnAvailable(responseHandler);
		}
	}

	/**
	 * Form-encoded POST of params. A null map still sends a POST with an empty form body.
	 */
	public static void post(String url, Map<String, String> params, AsyncHttpResponseHandler responseHandler) {
		ParseHttpRetrunHandler parseHttpRetrunHandler = (ParseHttpRetrunHandler) responseHandler;

		String absoluteurl = getAbsoluteUrl(url);
		YetuLog.i("postUrl:", absoluteurl);
		if (params != null) {
			YetuLog.i("getParams:post ", (absoluteurl + "&" + params.toString()) + "");
		}

		if (networkAvailable()) {
			okHttpPostClient(absoluteurl,params,parseHttpRetrunHandler);
		} else {
			networkUnAvailable(responseHandler);
		}
	}

	/**
	 * Same path as the three-argument post. Only the log tag and text differ.
	 */
	public static void post(String url, Map<String, String> params, AsyncHttpResponseHandler responseHandler, Boolean isShowNetworkAvailable) {
		ParseHttpRetrunHandler parseHttpRetrunHandler = (ParseHttpRetrunHandler) responseHandler;
		String absoluteurl = getAbsoluteUrl(url);
		YetuLog.i("postUrl:", absoluteurl);
		if (params != null) {
			YetuLog.i("params:", params.toString());
		}

		if (networkAvailable()) {
			okHttpPostClient(absoluteurl,params,parseHttpRetrunHandler);
		} else {
			networkUnAvailable(responseHandler);
			if (isShowNetworkAvailable) {
			}
		}
	}

	private static String getAbsoluteUrl(String relativeUrl) {
		return (relativeUrl.startsWith("http://") || relativeUrl.startsWith("https://")) ? relativeUrl : (YetuUrl.BASE_URL + relativeUrl);

	}

	/**
	 * Returns true while the active network is connected or connecting. No active network (null
	 * info) counts as offline.
	 */
	private static boolean networkAvailable() {
		ConnectivityManager cManager = (ConnectivityManager)
				YetuApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		if (info == null) {
			return false;
		}

		return info.isConnectedOrConnecting();
	}

	private static void networkUnAvailable(AsyncHttpResponseHandler responseHandler) {
		// The header and body arguments are both null, so handlers must not rely on them for this
		// failure.
		responseHandler.onFailure(HttpStatus.SC_NOT_FOUND, null,
				null, new NoRouteToHostException());
	}

	private static void okHttpGetClient(String absoluteurl,Map<String, String> params,
										ParseHttpRetrunHandler parseHttpRetrunHandler){
		OkHttpManager.getInstance().get(absoluteurl, params, parseHttpRetrunHandler);
	}

	private static void okHttpPostClient(String absoluteurl,Map<String, String> params,
										ParseHttpRetrunHandler parseHttpRetrunHandler){
		OkHttpManager.getInstance().post(absoluteurl, params, parseHttpRetrunHandler);
	}


}
