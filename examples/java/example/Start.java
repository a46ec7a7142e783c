/*
 * Starts a StubServer, puts its base URL in the calligraphy.server system property, and runs the
 * nested Launcher test through JUnitCore. The test opens whatever activity the manifest's launch
 * intent names, renders its decor view into a bitmap and saves it as a PNG. The property must be
 * set before runClasses, because the app under test starts inside that call. Failure traces are
 * printed, and the exit code reflects whether the single test passed.
 */
package example;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The start: starts the stand-in server, points the app at it (calligraphy.server), then does the
 * launcher's part under Robolectric: the launch intent of the package, resolved from the manifest,
 * starts its activity (so MyApplication runs first), and the screen is written to a PNG whose path
 * is printed. Run with: mvn -q test-compile exec:exec@start [-Dstart.png=path]
 */
public final class Start {
    public static void main(String[] args) throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("calligraphy.server", server.baseUrl());
        System.out.println("stand-in server at " + server.baseUrl());
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        // Exit status is 1 when any failure was reported and 0 otherwise, so a script can test the
        // result.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Native graphics mode makes draw() produce real pixels. The qualifiers fix the screen at 411
     * by 891 dp at xhdpi, so every run captures the same size.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xhdpi")
    public static final class Launcher {
        @Test
        public void launch() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives the activity through create, start, resume and becoming visible, so
            // it is laid out before the draw below.
            Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
            // Runs the tasks already posted to the main looper, so work queued during startup
            // shows in the capture.
            ShadowLooper.idleMainLooper();

            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The path comes from -Dstart.png, or else target/start.png. It is made absolute so
            // getParentFile is non-null and the printed path is unambiguous.
            File png = new File(System.getProperty("start.png", "target/start.png")).getAbsoluteFile();
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen of " + launcher.getName() + " written to " + png);
        }
    }
}
