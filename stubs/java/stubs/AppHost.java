// Stands in for the device: Robolectric boots the application, then its launcher activity, against the
// local BackendServer, and saves a screenshot of the screen to target/screen.png. Started by the README's
// start command (mvn test -Dtest=AppHost ...); not part of the test run.
package stubs;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

  @Test
  public void run() throws Exception {
    FakeAndroidKeyStore.install();
    BackendServer server = BackendServer.start(0);
    System.setProperty("evvario.api.url", server.baseUrl());
    System.setProperty("evvario.tts.url", server.baseUrl());
    try {
      Application app = RuntimeEnvironment.getApplication();
      System.out.println("[AppHost] application " + app.getClass().getName() + " started; backend " + server.baseUrl());
      Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
      String name = launch.getComponent().getClassName();
      Class<? extends Activity> launcher;
      try {
        launcher = Class.forName(name).asSubclass(Activity.class);
      } catch (ClassNotFoundException e) {
        System.out.println("[AppHost] launcher " + name + " is not in the build yet");
        return;
      }
      try (ActivityController<? extends Activity> c = Robolectric.buildActivity(launcher, launch).setup()) {
        View root = c.get().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2200);
        Bitmap shot = Bitmap.createBitmap(1080, 2200, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
          shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[AppHost] " + name + " shown; screenshot: target/screen.png");
      }
    } finally {
      server.stop();
    }
  }
}
