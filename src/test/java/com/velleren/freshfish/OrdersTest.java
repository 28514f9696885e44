/*
 * Drives MainActivity under Robolectric against the ShopServer that ShopTestBase starts for each
 * test. The tests cover the orders list, tracking and cancelling an order, the loyalty points and
 * About screens, and the unread count on the drawer's notifications row. State a test needs is
 * posted to the shop directly, and screens are then read through the base class helpers, which
 * idle the paused looper or poll for network answers.
 */
package com.velleren.freshfish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velleren.freshfish.activities.MainActivity;
import com.velleren.freshfish.fragments.About;
import com.velleren.freshfish.fragments.LoyaltyPointsFragment;
import com.velleren.freshfish.fragments.My_Orders;
import com.velleren.freshfish.fragments.Track_order;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class OrdersTest extends ShopTestBase {

    /** Opens the items of the order row and taps its first item. */
    private View track(RecyclerView orders, int position) {
        // The main looper is paused, so the click takes effect only in the idle that follows.
        row(orders, position).performClick();
        idle();
        RecyclerView items = row(orders, position).findViewById(R.id.items);
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertTrue(screen() instanceof Track_order);
        return screen().getView();
    }

    @Test
    public void theOrdersListTracksADeliveredOrderAndCancelsANewOne() throws Exception {
        signIn();
        String cartId = addToCart("102", "1", "1");
        // ShopServer checks the address and delivery period only when deliver_id is "1", so "2"
        // needs no address; the new order gets status "0", which keeps it cancellable.
        post("confirm_order", "{\"client_id\":\"1\",\"cart_id\":\"" + cartId + "\",\"payment\":\"cash\",\"deliver_id\":\"2\",\"use_points\":\"0\",\"discount_code\":\"\"}");
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("type", "order")).setup().get();
        assertTrue(screen() instanceof My_Orders);
        // Waits for two rows: the seeded order numbered 1 at position 0 and the new one after it.
        RecyclerView orders = rows(R.id.recycler_orders, 2);
        assertEquals("1", text(row(orders, 0), R.id.order_num_tv));

        View delivered = track(orders, 0);
        assertEquals(View.VISIBLE, delivered.findViewById(R.id.delivered_done_true).getVisibility());
        assertEquals(View.GONE, delivered.findViewById(R.id.cancel).getVisibility());

        activity.onBackPressed();
        idle();
        // The list is looked up again after going back, so the rows come from the screen now
        // shown.
        View fresh = track(rows(R.id.recycler_orders, 2), 1);
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.cancel).getVisibility());
        click(fresh, R.id.cancel);
        click(popup(), R.id.yes);
        // Polled because the cancel answer arrives over HTTP.
        waitUntil(() -> toast() != null && toast().endsWith("was cancelled"));

        drawer("My orders");
        waitUntil(() -> ((RecyclerView) screen().getView().findViewById(R.id.recycler_orders)).getAdapter() != null);
        // ShopServer leaves orders with status "3" out of the list, so only the delivered order
        // remains.
        assertEquals(1, ((RecyclerView) screen().getView().findViewById(R.id.recycler_orders)).getAdapter().getItemCount());
    }

    @Test
    public void loyaltyPointsShowTheClientsPointsAndTheirText() {
        signIn();
        start();
        drawer("Loyalty points");
        assertTrue(screen() instanceof LoyaltyPointsFragment);
        waitUntil(() -> "150".equals(text(screen().getView(), R.id.txt_points)));
        assertTrue(text(screen().getView(), R.id.txt_message).startsWith("Every SAR you spend"));
    }

    @Test
    public void aboutShowsTheShopsText() {
        start();
        drawer("About");
        assertTrue(screen() instanceof About);
        waitUntil(() -> text(screen().getView(), R.id.content).startsWith("Fresh Fish brings"));
    }

    private TextView notificationsBadge() {
        click(activity.getWindow().getDecorView(), R.id.menu);
        ListView list = activity.findViewById(R.id.drawer_list);
        // Row 7 is read as the notifications row; a null recycled view asks the adapter for a new
        // row, so the badge read before sign-in is a separate view from the one read after.
        return list.getAdapter().getView(7, null, list).findViewById(R.id.notifications_badge);
    }

    @Test
    public void theNotificationsRowCountsTheClientsUnreadOnesOnly() throws Exception {
        start();
        TextView signedOut = notificationsBadge();
        signIn();
        TextView unread = notificationsBadge();
        waitUntil(() -> unread.getVisibility() == View.VISIBLE);
        assertEquals("2", unread.getText().toString());
        assertEquals(View.GONE, signedOut.getVisibility());
    }
}
