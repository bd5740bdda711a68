/*
 * Starts InstagramServer on stubs/instagram/demo.json and launches MainActivity with the package's
 * launcher intent. It then types the viewer's name and password into the login form and clicks
 * login. After menuLL shows, it renders the window's decor view into a PNG. Relative paths resolve
 * against the working directory of the run.
 */
package com.dordadex.whoinsta;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dordadex.whoinsta.view.activity.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import instagram.InstagramServer;

/**
 * The README's start command, not a test of the jobs (run only by name): the Instagram stand-in on
 * the demo data, the app from its launcher activity, logged in through its form, and a picture of
 * the screen in target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        InstagramServer server = new InstagramServer(new FileInputStream("stubs/instagram/demo.json"));
        server.start();
        Define.API_URL = server.apiUrl();
        // Set before the activity is built so its first requests go to this server.
        Define.PRIVATE_API_URL = server.privateApiUrl();

        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        ((EditText) activity.findViewById(R.id.usernameET)).setText("viewer");
        ((EditText) activity.findViewById(R.id.passwordET)).setText("secret");
        activity.findViewById(R.id.loginBtn).performClick();
        // Polls at most 500 times with 10 ms sleeps. If menuLL never becomes visible the loop
        // simply ends, and the picture shows whatever is on screen.
        for (int i = 0; i < 500 && activity.findViewById(R.id.menuLL).getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        View root = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view; drawing that view onto a canvas over the bitmap
        // captures the screen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start-screen.png");
        out.getParentFile().mkdirs();
        FileOutputStream stream = new FileOutputStream(out);
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println("screen saved to " + out);
        server.stop();
    }
}
