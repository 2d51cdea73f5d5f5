/*
 * Keeps one shared last-known location fix and its reverse-geocoded address in static fields.
 * startLocationSearch registers GPS and network listeners and starts a 15-second timer. The first
 * listener to report cancels the timer, records the fix and unregisters both listeners. If the
 * timer fires first, it unregisters them and uses the newer cached fix. updateLocation stores a
 * changed fix and starts ReverseGeocodingTask on the UI thread, which writes the address text.
 * getInstance must supply an Activity context before a fix arrives, and the static getters return
 * defaults until one exists.
 */
package com.dorvarex.android.sdk.geolocation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;

import com.dorvarex.android.sdk.Logger;
import com.dorvarex.android.sdk.R;
import com.dorvarex.android.sdk.models.GeolocationData;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class GeolocationController {

    /**
     * Returned by the latitude getter while no fix is stored; public and non-final, so other code
     * can reassign it.
     */
    public static String DEFAULT_LATITUDE = "0";
    public static String DEFAULT_LONGITUDE = "0";

    /**
     * Lazily created by getInstance; all other state is static as well, so every caller shares one
     * set of values.
     */
    private static GeolocationController locationController;

    private Timer locationTimer;
    private static Location currentLocation = null;
    /**
     * Overwritten by every getInstance call; updateLocation casts it to Activity, so the latest
     * context must be an Activity when a fix arrives.
     */
    private static Context context = null;

    /**
     * Formats with Double.toString (a latitude of 48.5 gives "48.5"); any Throwable is swallowed
     * and the default is returned.
     */
    public static String getCurrentLocationLatitude() {

        try{
            if(currentLocation != null){
                return Double.toString(currentLocation.getLatitude());
            }
        }catch (Throwable t){
        }

        return DEFAULT_LATITUDE;
    }

    public static String getCurrentLocationLongitude() {

        try{
            if(currentLocation != null){
                return Double.toString(currentLocation.getLongitude());
            }
        }catch (Throwable t){
        }

        return DEFAULT_LONGITUDE;
    }

    private static String currentLocationAddress;
    /**
     * Set to true by updateLocation when a changed fix is stored; nothing in this class clears it.
     */
    private static boolean locationUpdated = false;
    /**
     * Set only after at least one provider was registered; once true, startLocationSearch returns
     * immediately.
     */
    private static boolean locationSearchStarted = false;

    private LocationManager locationManager;

    // flag for GPS status
    private boolean isGPSEnabled = false;

    // flag for network status
    private boolean isNetworkLocationEnabled = false;

    /**
     * Runs once, on the first getInstance call, and replaces any address with fallback text.
     */
    private GeolocationController(){
        currentLocation = null;
        currentLocationAddress = "Address unavailable";
    }

    /**
     * The context is replaced even when the instance already exists.
     */
    public static GeolocationController getInstance(Context mContext){
        context = mContext;
        if(locationController == null){
            locationController = new GeolocationController();
        }
        return locationController;
    }

    /**
     * Builds a new snapshot on each call; coordinates come from the static getters, so they read
     * "0" before any fix.
     */
    public static GeolocationData getLastKnownPosition(){

        GeolocationData lastKnownPosition = new GeolocationData();
        lastKnownPosition.gecodedLocation = currentLocationAddress;
        lastKnownPosition.latitude = getCurrentLocationLatitude();
        lastKnownPosition.longitude = getCurrentLocationLongitude();

        return lastKnownPosition;
    }

    /**
     * A null location is ignored, which makes the timer's final updateLocation(null) a no-op.
     */
    private void updateLocation(Location location){
        if(location != null){
            try{
                if(currentLocation != null) {
                    double prevLat = currentLocation.getLatitude();
                    double prevLong = currentLocation.getLongitude();

                    double newLat = location.getLatitude();
                    double newlong = location.getLongitude();

                    // Exact double comparison: a fix with identical coordinates neither sets the
                    // flag nor starts a new geocoding request.
                    if(prevLat == newLat && prevLong == newlong){
                        return;
                    }
                }

                locationUpdated = true;
                currentLocation = location;

                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // AsyncTask must be created and executed on the UI thread, which is why
                        // this runs through runOnUiThread; the timer calls updateLocation on its
                        // own thread.
                        reverseGeocodingTask = new ReverseGeocodingTask(context);
                        // Passes currentLocation as read when the Runnable runs, which may already
                        // be a later fix.
                        reverseGeocodingTask.execute(currentLocation, null, null);
                    }
                });

            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    public void destroy(){
        try {
            if(locationTimer != null) {
                locationTimer.cancel();
            }
            // If startLocationSearch never ran, locationManager is null; the resulting exception
            // is caught and logged.
            locationManager.removeUpdates(locationListenerGps);
            locationManager.removeUpdates(locationListenerNetwork);
            locationManager.getAllProviders().clear();
            locationManager = null;
        } catch (Exception e) {
            Logger.logError("Location Controller", "Failed to destroy: " + e.getMessage());
        }

    }

    /**
     * The resource fallback is used only for null; an empty string set by the geocoder's catch
     * block is returned as-is.
     */
    public String getCurrentLocationAddress(){
        return currentLocationAddress == null ? context.getResources().getString(R.string.AddUnavialable)
                : currentLocationAddress;
    }

    public boolean hasNewLocation(){
        return locationUpdated;
    }

    private AsyncTask<Location, Void, Void> reverseGeocodingTask;

    @SuppressLint("MissingPermission")
    public void startLocationSearch(){
        // A repeated call does nothing once a provider has been registered.
        if(locationSearchStarted) return;

        if(locationManager == null) {
            locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
        }

        try {

            // getting GPS status
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network location
            isNetworkLocationEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With no provider enabled, nothing is registered and the started flag stays false, so
            // a later call tries again.
            if (!isGPSEnabled && !isNetworkLocationEnabled) {
                // no location provider is enabled
            } else {
                if (isGPSEnabled) {
                    // A minimum time of 0 and a distance of 0 request every update the provider
                    // produces.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListenerGps);
                }

                if (isNetworkLocationEnabled) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListenerNetwork);
                }

                locationTimer = new Timer();
                // Fallback after 15000 ms in case neither listener reports; any exception in this
                // block, such as a permission error, is swallowed.
                locationTimer.schedule(new GetLastLocation(), 15000);
                locationSearchStarted = true;
            }
        } catch (Exception e) {

        }
    }

    LocationListener locationListenerGps = new LocationListener() {
        public void onLocationChanged(android.location.Location location) {
            // Cancels the fallback so it cannot also run after a real fix.
            locationTimer.cancel();

            // After destroy, locationManager is null and a late callback is ignored.
            if (locationManager == null) return;

            updateLocation(location);
            // Unregisters both listeners, so the search ends after this first fix.
            locationManager.removeUpdates(this);
            locationManager.removeUpdates(locationListenerNetwork);

        }

        public void onProviderDisabled(String provider) {}

        public void onProviderEnabled(String provider) {}

        public void onStatusChanged(String provider, int status,
                                    Bundle extras) {}
    };

    LocationListener locationListenerNetwork = new LocationListener() {
        public void onLocationChanged(android.location.Location location) {
            // Same sequence as the GPS listener, except it has no null check and every Throwable
            // is silently dropped.
            try{
                locationTimer.cancel();
                updateLocation(location);
                locationManager.removeUpdates(this);
                locationManager.removeUpdates(locationListenerGps);
            }catch (Throwable t){
            }

        }

        public void onProviderDisabled(String provider) {}

        public void onProviderEnabled(String provider) {}

        public void onStatusChanged(String provider, int status,
                                    Bundle extras) {}
    };

    /**
     * Runs on the Timer's thread. It prefers the cached fix with the later getTime. For example, a
     * GPS time of 1000 against a network time of 2000 picks the network fix, and equal times also
     * pick the network fix.
     */
    public class GetLastLocation extends TimerTask {
        @Override
        public void run() {
            locationManager.removeUpdates(locationListenerGps);
            locationManager.removeUpdates(locationListenerNetwork);

            Location net_loc = null, gps_loc = null;
            // Only providers that were enabled at search start are queried.
            if(isGPSEnabled)
                gps_loc=locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if(isNetworkLocationEnabled)
                net_loc=locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            if(gps_loc!=null && net_loc!=null){
                if(gps_loc.getTime()>net_loc.getTime()){
                    updateLocation(gps_loc);
                }
                else{
                    updateLocation(net_loc);
                }
                return;
            }
            else {
                if (gps_loc != null) {
                    updateLocation(gps_loc);
                    return;
                }
                if (net_loc != null) {
                    updateLocation(net_loc);
                    return;
                }
            }

            updateLocation(null);
        }
    }

    /**
     * Uses Geocoder on a worker thread to request one address for the location and store it in the
     * shared address field.
     */
    public class ReverseGeocodingTask extends AsyncTask<Location, Void, Void> {
        public final Context mContext;

        public ReverseGeocodingTask(Context context){
            super();
            mContext = context;
        }

        @Override
        protected Void doInBackground(Location... params) {
            Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());

            Location loc = params[0];
            List<Address> addresses = null;
            try {
                if(loc != null) {
                    // Asks for at most one result, so only the first address is ever used.
                    addresses = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
                }
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    // Uses the outer static context, not the mContext passed to this task.
                    currentLocationAddress = context.getResources().getString(R.string.AddUnavialable);
                }catch (NullPointerException e1){
                    e1.printStackTrace();
                }
            }

            if(addresses != null && addresses.size() > 0) {
                try {
                    Address address = addresses.get(0);
                    // Produces text such as "1 Main St, Springfield, France". A null locality or
                    // country formats as the word "null".
                    String addressText = String.format("%s, %s, %s",
                            // If there's a street address, add it
                            address.getMaxAddressLineIndex() > -1 ? address.getAddressLine(0) : "",
                            // Locality is usually a city
                            address.getLocality(),
                            // The country of the address
                            address.getCountryName());
                    currentLocationAddress = addressText;
                }catch (Exception ex){
                    // Any formatting failure leaves an empty address rather than the previous one.
                    currentLocationAddress = "";
                }

            }

            return null;
        }

    }
}
