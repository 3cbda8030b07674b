/*
 * AppStart: starts the app in its host, Robolectric, for the README's start command (it is left out
 * of the test run). It starts the replacement server (HrvServer) with the accounts file named by
 * -Daccounts (default stubs/host/accounts.txt) and points the app's server settings at it, registers
 * the measurement service's binder, puts the stand-in heart-rate sensor in range, launches the
 * launcher activity that the manifest declares and follows the screens it opens (TestSupport),
 * prints the screen that shows and writes a PNG of it to target/start.png.
 */
package com.rennomex.hrv.stubs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.rennomex.hrv.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.resetSingletons();
        HrvServer server = HrvServer.startForTests(Paths.get(System.getProperty("accounts", "stubs/host/accounts.txt")));
        System.out.println("server: " + server.getBaseUrl());
        new HeartRateSensor("00:11:22:33:44:55", "HR Sensor", "Stand-in", 80);

        Activity screen = TestSupport.startApp();
        System.out.println("screen: " + screen.getClass().getName());

        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: target/start.png");
        server.stop();
    }
}
