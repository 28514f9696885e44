package com.velleren.freshfish;

import android.graphics.Bitmap;

import org.junit.Test;

import java.io.FileOutputStream;

/**
 * The app's start here (README): the shop stub, then MainActivity under Robolectric, which stands
 * in for a device. Saves what the screen shows to target/screen-home.png. Not part of the test run.
 */
public class StartApp extends ShopTestBase {

    @Test
    public void startTheApp() throws Exception {
        start();
        rows(R.id.recycler_latest, 1);
        Bitmap screen = settle();
        try (FileOutputStream out = new FileOutputStream("target/screen-home.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("MainActivity is on Home, served by " + shop.baseUrl() + "; screen saved to target/screen-home.png");
    }
}
