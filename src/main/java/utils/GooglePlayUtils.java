/*
 * Reports whether Google Play services can be used on the device.
 */
package utils;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class GooglePlayUtils {
	
	public static boolean isSuportGoogleservice(Activity activity){
		boolean googleserviceFlag;
		GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
		 int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(activity);
		 // Only ConnectionResult.SUCCESS counts as supported; every other result code gives false.
		 if (ConnectionResult.SUCCESS != resultCode) {  
			 googleserviceFlag=false;
		 }else{
			googleserviceFlag = true;
		 }
		 return googleserviceFlag;
	}

}
