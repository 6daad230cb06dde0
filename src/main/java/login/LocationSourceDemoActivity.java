/*
 * Displays the device's position as reported by every enabled location provider. onResume first
 * shows the newest last-known fix across providers and subscribes this activity to each of them.
 * onPause unsubscribes, so updates arrive only while the screen is visible. A missing location
 * permission shows a message instead.
 */
package login;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.TextView;

import com.pelvodex.yetuinternationaledition.R;

import dallevik.ModelActivity;

/**
 * Test screen behind the login screen's test button: shows where the device is, as the location
 * providers report it (last known fix first, then updates while the screen is open).
 */
public class LocationSourceDemoActivity extends ModelActivity implements LocationListener {

    private TextView locationText;
    private LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_source_demo);
        setCenterTitle(0, getString(R.string.scr_location_demo_title));
        locationText = (TextView) findViewById(R.id.tvLocationDemo);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        locationText.setText(R.string.scr_location_demo_waiting);
        try {
            Location best = null;
            // Only enabled providers are listed; if none are enabled, the waiting text stays.
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                // The newest fix by timestamp wins; e.g. a gps fix at 1000 ms and a network fix at
                // 3000 ms show the network one.
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
                // Asks for updates at most every 2000 ms, with a 0 m minimum distance, so any
                // movement counts.
                locationManager.requestLocationUpdates(provider, 2000, 0, this);
            }
            if (best != null) {
                onLocationChanged(best);
            }
        } catch (SecurityException e) {
            locationText.setText(R.string.scr_location_demo_no_permission);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // One call removes this listener from every provider it was registered with.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        locationText.setText(getString(R.string.scr_location_demo_fix, location.getProvider(),
                location.getLatitude(), location.getLongitude(), location.getAccuracy()));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
