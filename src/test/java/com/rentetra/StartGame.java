package com.rentetra;

import android.content.Intent;
import android.graphics.Bitmap;

import com.rentetra.Activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The game's start in its host (README): with the dictionary stand-in running, launches the
 * activity that the manifest marks MAIN/LAUNCHER on a 1080x1920 screen and writes a PNG of what it
 * shows. Left out of the test run; `mvn test -Dtest=StartGame` runs it.
 */
public class StartGame extends GameTest {

    @Test
    public void start() throws Exception {
        try (Dictionary dictionary = new Dictionary()) {
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
            idle(2000);
            File png = new File(System.getProperty("screenshot", "target/screenshot.png")).getAbsoluteFile();
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                frame(activity.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("The game started with " + activity.getComponentName().getShortClassName()
                    + "; its screen is in " + png);
        }
    }
}
