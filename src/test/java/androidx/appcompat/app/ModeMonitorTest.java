/*
 * Robolectric tests for ModeMonitor's two sources: the power-save state read through a Context,
 * and twilight read through a LocationState.
 */
package androidx.appcompat.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.PowerManager;
import compat.NightState;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import positioning.LocationState;

/** The night-mode monitor: 2 (night) for power-save or night time, 1 otherwise. */
@RunWith(RobolectricTestRunner.class)
public class ModeMonitorTest {
  private AppCompatActivity activity;
  private AppCompatDelegateImpl delegate;

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    // ModeMonitor takes the implementation class, so the delegate is cast to it.
    delegate = (AppCompatDelegateImpl) activity.getDelegate();
  }

  @Test
  public void powerSaveModeSwitchesTheState() {
    ModeMonitor monitor = new ModeMonitor(delegate, (Context) activity);
    PowerManager power = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
    // The shadow flips power-save mode directly, and each call re-reads it: 2 while it is on, 1
    // once it is off.
    shadowOf(power).setIsPowerSaveMode(true);
    assertEquals(2, monitor.getApplyableNightMode());
    shadowOf(power).setIsPowerSaveMode(false);
    assertEquals(1, monitor.getApplyableNightMode());
    // The receiver filter must include the power-save change action so that the monitor hears when
    // the mode flips.
    assertTrue(monitor.createIntentFilterForBroadcastReceiver().hasAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
  }

  @Test
  public void twilightUsesTheCacheThenTheLocation() {
    LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    NightState cached = new NightState();
    ModeMonitor monitor = new ModeMonitor(delegate, new LocationState(cached, activity, locations));
    cached.night = true;
    // A cache that is valid for another minute answers without any location lookup.
    cached.validUntil = System.currentTimeMillis() + 60_000;
    assertEquals(2, monitor.getApplyableNightMode());

    // An expired cache is recomputed from the last known fix and cached until the next event.
    cached.validUntil = 0;
    // Coarse location permission and an enabled network provider let the monitor read the last
    // known fix.
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    Location fix = new Location(LocationManager.NETWORK_PROVIDER);
    fix.setLatitude(-34.6);
    fix.setLongitude(-58.4);
    fix.setTime(System.currentTimeMillis());
    shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    // Taken before the call, so validUntil > now shows the cache was pushed past the moment of the
    // check.
    long now = System.currentTimeMillis();
    int state = monitor.getApplyableNightMode();
    TwilightCalculator sun = TwilightCalculator.getInstance();
    // The expected state comes from the same calculator at the same place, so the test holds at
    // any time of day.
    sun.calculateTwilight(now, -34.6, -58.4);
    assertEquals(sun.state == TwilightCalculator.NIGHT ? 2 : 1, state);
    assertEquals(state == 2, cached.night);
    assertTrue(cached.validUntil > now);
  }
}
