/*
 * Supplies AppCompat's automatic night mode from one of two sources, fixed at construction: the
 * system power-save flag, or a sun-position estimate for the device's last known location.
 * createIntentFilterForBroadcastReceiver names the broadcasts that should trigger a recheck,
 * onChange asks the delegate to reapply day/night, and getApplyableNightMode makes the decision.
 * For day/night, the answer is cached in the LocationState's NightState until just after the next
 * sunrise or sunset. Repeated calls between transitions therefore skip the permission, location
 * and twilight work.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.PowerManager;

import androidx.core.content.PermissionChecker;

import compat.NightState;
import positioning.LocationState;

import java.util.Calendar;

/**
 * Reports one of two states, chosen by the constructor: power-save mode (kind 0) or day/night
 * (kind 1). getApplyableNightMode returns MODE_NIGHT_YES for power-save on or night, and
 * MODE_NIGHT_NO otherwise.
 */
public final class ModeMonitor extends AppCompatDelegateImpl.AutoNightModeManager {
    public final AppCompatDelegateImpl delegate;
    /**
     * Holds a PowerManager for kind 0 and a LocationState for kind 1. getApplyableNightMode casts
     * it according to kind, so the pairing the constructors set must be kept.
     */
    public final Object source;
    // 0 watches power-save mode, any other value watches day/night time
    public final int kind;

    public ModeMonitor(AppCompatDelegateImpl windowDelegate, LocationState locationState) {
        // This is a qualified super call: the base class is an inner class of
        // AppCompatDelegateImpl, so windowDelegate becomes its enclosing instance.
        windowDelegate.super();
        this.kind = 1;
        this.delegate = windowDelegate;
        this.source = locationState;
    }

    public ModeMonitor(AppCompatDelegateImpl windowDelegate, Context context) {
        windowDelegate.super();
        this.kind = 0;
        this.delegate = windowDelegate;
        // The service is looked up through the application context, and the "power" service is the
        // PowerManager cast back in getApplyableNightMode.
        this.source = context.getApplicationContext().getSystemService("power");
    }

    @Override
    public final IntentFilter createIntentFilterForBroadcastReceiver() {
        switch (this.kind) {
            case 0: {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.os.action.POWER_SAVE_MODE_CHANGED");
                return filter;
            }
            default: {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.intent.action.TIME_SET");
                filter.addAction("android.intent.action.TIMEZONE_CHANGED");
                // TIME_TICK arrives every minute, so this filter also matches once a minute, not
                // only when the clock or time zone changes.
                filter.addAction("android.intent.action.TIME_TICK");
                return filter;
            }
        }
    }

    /**
     * Returns MODE_NIGHT_YES when power-save is on or it is night, otherwise MODE_NIGHT_NO.
     */
    @Override
    public final int getApplyableNightMode() {
        boolean isNight;
        switch (this.kind) {
            case 0:
                return ((PowerManager) this.source).isPowerSaveMode() ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO;
            default:
                LocationState locationState = (LocationState) this.source;
                NightState nightState = locationState.nightState;
                // Reuse the cached result while it is still valid
                if (nightState.validUntil > System.currentTimeMillis()) {
                    isNight = nightState.night;
                } else {
                    Context context = locationState.context;
                    // The network fix is read only when coarse location is granted. Any exception leaves
                    // location null.
                    boolean coarseGranted = PermissionChecker.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == PermissionChecker.PERMISSION_GRANTED;
                    LocationManager locationManager = locationState.locationManager;
                    Location location = null;
                    if (coarseGranted) {
                        try {
                            location = (!locationManager.isProviderEnabled("network") ? null : locationManager.getLastKnownLocation("network"));
                        } catch (Exception ignored) {
                        }
                    }
                    // The GPS fix is considered only when fine location is granted too.
                    if (PermissionChecker.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PermissionChecker.PERMISSION_GRANTED) {
                        Location gpsLoc = null;
                        try {
                            if (locationManager.isProviderEnabled("gps")) {
                                gpsLoc = locationManager.getLastKnownLocation("gps");
                            }
                        } catch (Exception ignored) {
                        }
                        // The GPS fix wins only when it is newer than the network fix, or when
                        // there is no network fix. For example, a network fix at 10:00 and a GPS
                        // fix at 09:50 keeps the network fix.
                        if (gpsLoc != null && location != null ? gpsLoc.getTime() > location.getTime() : gpsLoc != null) {
                            location = gpsLoc;
                        }
                    }
                    if (location != null) {
                        long currentTime = System.currentTimeMillis();
                        TwilightCalculator sunCalculator = TwilightCalculator.getInstance();
                        sunCalculator.calculateTwilight(currentTime - 86400000, location.getLatitude(), location.getLongitude());
                        // Each call overwrites the calculator's fields. Today's state, sunrise and
                        // sunset are copied out below, before the call for tomorrow replaces them.
                        sunCalculator.calculateTwilight(currentTime, location.getLatitude(), location.getLongitude());
                        isNight = sunCalculator.state == TwilightCalculator.NIGHT;
                        long sunrise = sunCalculator.sunrise;
                        long sunset = sunCalculator.sunset;
                        sunCalculator.calculateTwilight(currentTime + 86400000, location.getLatitude(), location.getLongitude());
                        long tomorrowSunrise = sunCalculator.sunrise;
                        // The cache lasts until one minute after the next transition: tomorrow's
                        // sunrise once past sunset, today's sunset once past sunrise, otherwise
                        // today's sunrise. For example, at 14:00 with sunrise 06:30 and sunset
                        // 19:00 it is valid until 19:01. If sunrise or sunset is -1, it falls back
                        // to 12 hours from now, with no extra minute.
                        long nextSwitch = (sunrise == -1 || sunset == -1) ? currentTime + 43200000 : (currentTime > sunset ? tomorrowSunrise : currentTime > sunrise ? sunset : sunrise) + 60000;
                        nightState.night = isNight;
                        nightState.validUntil = nextSwitch;
                    } else {
                        // Without a location, treat 22:00-06:00 as night
                        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                        isNight = hour >= 22 || hour < 6;
                    }
                }
                return isNight ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO;
        }
    }

    /**
     * Both kinds request the same applyDayNight().
     */
    @Override
    public final void onChange() {
        switch (this.kind) {
            case 0:
                this.delegate.applyDayNight();
                return;
            default:
                this.delegate.applyDayNight();
                return;
        }
    }
}
