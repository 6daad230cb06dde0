/*
 * Reads build facts about the running app: the version code and name from the package manager, and
 * the modification time of the classes.dex entry inside the installed APK.
 */
package utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import dallevik.YetuApplication;

public class PackageUtil {

	/**
	 * AndroidManifest.xml 里的 android:versionCode
	 */
	public static int getVersionCode(Context ctx) {
	    // Stays 0 when the package cannot be found.
	    int versionCode = 0;

	    try {
	        PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
	        versionCode = pi.versionCode;
	    } catch (PackageManager.NameNotFoundException ex) {

	    }

	    return versionCode;
	}

	/**
	 * AndroidManifest.xml 里的 android:versionName
	 */
	public static String getVersionName(Context ctx){
		// Stays null when the package cannot be found.
		String versionName = null;

	    try {
	        PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
	        versionName = pi.versionName;
	    } catch (PackageManager.NameNotFoundException ex) {

	    }

	    return versionName;
	}

	/**
	 * 搜索classes.dex文件的最后修改时间
	 */
	public static long getBuildTime(){

		// -1 means failure; any exception, including a missing classes.dex entry, resets the value
		// to -1.
		long timeStamp = -1;
		try {
			ApplicationInfo ai = YetuApplication.getInstance().getApplicationInfo ();
			ZipFile zf = new ZipFile (ai.sourceDir);
			ZipEntry ze = zf.getEntry("classes.dex");
			// Milliseconds since the epoch, as stored in the zip entry.
			timeStamp = ze.getTime ();
			zf.close();
		} catch(Exception e) {
			timeStamp = -1;
		}
		return timeStamp;
	}
}
