package app.evvario.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import java.io.File;
import java.io.IOException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start: housekeeping after a first launch, an update or a crash, and nothing on a plain relaunch. */
@RunWith(RobolectricTestRunner.class)
public class EvvaRioAppTest {
  private EvvaRioApp app;
  private SharedPreferences prefs;
  private NotificationManager notifications;

  @Before
  public void setUp() {
    app = (EvvaRioApp) RuntimeEnvironment.getApplication();
    prefs = app.getSharedPreferences("evvario_housekeeping", Context.MODE_PRIVATE);
    notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    notifications.createNotificationChannel(new NotificationChannel("t", "t", NotificationManager.IMPORTANCE_DEFAULT));
  }

  /** Leaves a cached file and a notification behind, starts the app again and tells whether both are gone. */
  private boolean relaunchCleansUp() throws IOException {
    File cached = new File(app.getCacheDir(), "old/summary.wav");
    cached.getParentFile().mkdirs();
    cached.createNewFile();
    notifications.notify(7, new Notification.Builder(app, "t").setSmallIcon(android.R.drawable.ic_dialog_info).build());
    app.onCreate();
    boolean cleaned = !cached.exists();
    assertEquals(cleaned, shadowOf(notifications).getAllNotifications().isEmpty());
    assertTrue(app.getCacheDir().isDirectory());
    return cleaned;
  }

  @Test
  public void firstLaunchVersionChangeAndCrashCleanUpButAPlainRelaunchDoesNot() throws IOException {
    // The application object already ran onCreate once: that was the first launch, which stored the version.
    long version = prefs.getLong("last_version_code", -1L);
    assertTrue(version >= 0);
    prefs.edit().remove("last_version_code").commit();
    assertTrue(relaunchCleansUp());

    assertFalse(relaunchCleansUp());

    prefs.edit().putLong("last_version_code", version + 1).commit();
    assertTrue(relaunchCleansUp());
    assertEquals(version, prefs.getLong("last_version_code", -1L));

    // A crash marks the flag through the installed handler, which hands the error on.
    Throwable[] handedOn = new Throwable[1];
    Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
    app.onCreate();
    RuntimeException crash = new RuntimeException("boom");
    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
    // The swallowing handler must not outlive the test: later tests' crashes would go unseen.
    Thread.setDefaultUncaughtExceptionHandler(original);
    assertEquals(crash, handedOn[0]);
    assertTrue(prefs.getBoolean("crashed_last_run", false));
    assertTrue(relaunchCleansUp());
    assertFalse(prefs.getBoolean("crashed_last_run", false));
    assertFalse(relaunchCleansUp());
  }
}
