/*
 * Gives each test a fresh ShopServer seeded from stubs/backend on a free port and publishes its
 * address in the freshfish.base_url system property before the app starts. Tests then build
 * MainActivity and drive it with the helpers below. The main looper is paused, so every UI helper
 * idles it after acting, and waitUntil also sleeps so that work off the main thread can finish.
 * Native graphics mode lets settle draw real frames into a bitmap.
 */
package com.velleren.freshfish;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.freshfish.activities.MainActivity;
import com.velleren.freshfish.models.User;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import shopstub.ShopServer;

/**
 * Starts the shop stub on a free port for each test, points the app at it and drives MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class ShopTestBase {
    /**
     * Replaced by restartShopWith and stopped after every test, so no shop state carries over
     * between tests.
     */
    protected ShopServer shop;
    protected MainActivity activity;

    @Before
    public void startShop() throws Exception {
        // Port 0 lets the system choose a free port, and baseUrl then reports the port actually
        // bound.
        shop = ShopServer.start(0, "stubs/backend");
        // The property is process-wide, and each test's setup overwrites the previous test's
        // value.
        System.setProperty("freshfish.base_url", shop.baseUrl());
    }

    @After
    public void stopShop() {
        shop.stop();
    }

    /** Runs the shop from a copy of its data with one piece of text replaced. */
    protected void restartShopWith(String from, String to) throws Exception {
        shop.stop();
        // String.replace swaps every literal occurrence of from, not a pattern, and the seed file
        // itself is left unchanged.
        Path dir = Files.createTempDirectory("shop");
        String data = Files.readString(Paths.get("stubs/backend/shop-data.json"));
        Files.writeString(dir.resolve("shop-data.json"), data.replace(from, to));
        shop = ShopServer.start(0, dir.toString());
        // The restarted server binds a new port, so the property must be set again.
        System.setProperty("freshfish.base_url", shop.baseUrl());
    }

    /** Posts JSON straight to the shop, to set up state a test starts from. */
    protected JsonObject post(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(shop.baseUrl() + path).openConnection();
        // With output enabled and no method set, HttpURLConnection sends a POST; the JSON
        // Content-Type makes ShopServer read the body as JSON instead of form fields.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        // Reading the input stream sends the request, and it throws for error statuses such as
        // ShopServer's 404 for unknown paths.
        return new Gson().fromJson(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
    }

    /** Puts a line in client 1's cart and returns its cart id. */
    protected String addToCart(String product, String quantity, String weight) throws Exception {
        JsonArray lines = post("add_cart", "{\"client_id\":\"1\",\"sub_category_id\":\"" + product + "\",\"quantity\":\"" + quantity
                + "\",\"weight\":\"" + weight + "\",\"cleaning_id\":\"1\",\"addition_id\":\"\",\"note\":\"\"}").getAsJsonArray("product");
        return lines.get(lines.size() - 1).getAsJsonObject().get("cart_id").getAsString();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    protected void type(View parent, int id, String text) {
        ((TextView) parent.findViewById(id)).setText(text);
    }

    protected void signIn() {
        // Client 1 is the same client_id that post and addToCart use.
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).userLogin(new User("1", "Sara", "0500000001"));
    }

    protected MainActivity start() {
        // setup runs create, start and resume, and the idle then runs what those posted.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void waitUntil(BooleanSupplier condition) {
        // The ten-second deadline is wall-clock time, since idling the paused looper does not
        // advance the system clock.
        long end = System.currentTimeMillis() + 10000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                // The real sleep gives background threads time to finish before their posted
                // results are run by idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
    }

    /** Lets animations run: the drawer slides only while the window is drawn. */
    protected Bitmap settle() {
        View root = activity.getWindow().getDecorView();
        // Needs a laid-out window, because Bitmap.createBitmap throws when the width or height is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 40; i++) {
            // Forty 20 ms steps advance the looper clock by 800 ms, and a frame is drawn after
            // each step; only the last frame stays in the bitmap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    protected Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Waits for the screen's list to show at least count rows and returns it. */
    protected RecyclerView rows(int listId, int count) {
        waitUntil(() -> {
            RecyclerView list = screen().getView().findViewById(listId);
            // Checking the holder at count - 1 also waits for layout, not just data; for count 2,
            // positions 0 and 1 must both be bound.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= count
                    && list.findViewHolderForAdapterPosition(count - 1) != null;
        });
        return screen().getView().findViewById(listId);
    }

    protected View row(RecyclerView list, int position) {
        // Gives a NullPointerException when the row is not laid out, so callers get the list from
        // rows first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The drawable resource an image view shows. */
    protected int icon(View parent, int id) {
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    protected void click(View parent, int id) {
        parent.findViewById(id).performClick();
        idle();
    }

    /** Opens the drawer from the toolbar's menu icon and taps the row with that label. */
    protected void drawer(String label) {
        click(activity.getWindow().getDecorView(), R.id.menu);
        ListView list = activity.findViewById(R.id.drawer_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches with equals, so this relies on the adapter's items being the label strings
            // themselves.
            if (label.equals(list.getAdapter().getItem(i))) {
                // The row view is passed as null, and the position doubles as the id.
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        fail("no drawer row " + label);
    }
}
