/*
 * Groups three references that are passed together to the night-mode monitor's twilight path;
 * nothing here computes or updates them.
 */
package positioning;

import android.content.Context;
import android.location.LocationManager;

import compat.NightState;

/**
 * What the day/night ModeMonitor reads: the cached twilight state, the Context and the
 * LocationManager. appcompat's TwilightManager keeps these three private.
 */
public final class LocationState {
    /**
     * The reference is stored as given, so changes made to this NightState are seen by everyone
     * who holds it.
     */
    public final NightState nightState;
    public final Context context;
    public final LocationManager locationManager;

    public LocationState(NightState nightState, Context context, LocationManager locationManager) {
        this.nightState = nightState;
        this.context = context;
        this.locationManager = locationManager;
    }
}
