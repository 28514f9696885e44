/*
 * Drives the app under Robolectric through the ShopTestBase helpers along the order path: the
 * cart's totals and edits, the delivery-method screen, and an address added from the device's
 * location. It then covers the confirm screen's payment, period, coupon, points and
 * delivery-charge prompts, up to the placed-order popup and the return to MainActivity. The
 * private helpers chain the steps in the order the app needs: signIn and addToCart first, then
 * openCart, toDeliveryMethod and takeAway or delivery, and payCashAndConfirm last. Several tests
 * rewrite the shop's data with restartShopWith to reach one branch: closed ordering, a lone
 * delivery period, a minimum order, or a client who no longer exists.
 */
package com.velleren.freshfish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velleren.freshfish.activities.MainActivity;
import com.velleren.freshfish.fragments.Add_order;
import com.velleren.freshfish.fragments.Client_address;
import com.velleren.freshfish.fragments.Confirm_Order;
import com.velleren.freshfish.fragments.Get_Address;
import com.velleren.freshfish.fragments.MyCart;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CheckoutTest extends ShopTestBase {

    /**
     * The toolbar's cart button and count badge live in the activity's window, outside any
     * fragment's view.
     */
    private View root() {
        return activity.getWindow().getDecorView();
    }

    private void openCart() {
        start();
        click(root(), R.id.cart);
        assertTrue(screen() instanceof MyCart);
    }

    private void toDeliveryMethod() {
        openCart();
        // Waits for the cart line to load, so continue acts on a filled cart.
        rows(R.id.recycler_cart, 1);
        click(screen().getView(), R.id.continu);
        waitUntil(() -> screen() instanceof Add_order);
        // The method rows appear only after they load, so the test waits for the take-away row.
        waitUntil(() -> screen().getView().findViewById(R.id.lin_take_away).getVisibility() == View.VISIBLE);
    }

    /** Signed in with the product in the cart, on the confirm screen for take-away. */
    private View takeAway(String product) throws Exception {
        signIn();
        addToCart(product, "1", "1");
        toDeliveryMethod();
        click(screen().getView(), R.id.take_away_img);
        View confirm = screen().getView();
        waitUntil(() -> !text(confirm, R.id.total).isEmpty());
        return confirm;
    }

    /** Signed in with the product in the cart, on the confirm screen for delivery to Sara's address. */
    private View delivery(String product) throws Exception {
        signIn();
        addToCart(product, "1", "1");
        toDeliveryMethod();
        click(screen().getView(), R.id.delivery_img);
        // Checks the only saved address, since continue refuses to go on without a chosen address.
        click(row(rows(R.id.recycler_cart, 1), 0), R.id.cb);
        click(screen().getView(), R.id.continu);
        View confirm = screen().getView();
        // The confirm screen is ready once it shows the client's phone.
        waitUntil(() -> "0500000001".equals(text(confirm, R.id.confirm_phone)));
        return confirm;
    }

    /** Waits for the confirm screen to load the cart, picks cash and taps confirm. */
    private void payCashAndConfirm() {
        View confirm = screen().getView();
        // Cash and the total appear only after the confirm screen has loaded the cart.
        waitUntil(() -> confirm.findViewById(R.id.cash).getVisibility() == View.VISIBLE && !text(confirm, R.id.total).isEmpty());
        click(confirm, R.id.cash);
        click(confirm, R.id.continu);
    }

    private String placedMessage() {
        // Waits for a popup whose image is visible, the sign of the placed-order popup, before
        // reading its text.
        waitUntil(() -> popup().findViewById(R.id.image) != null && popup().findViewById(R.id.image).getVisibility() == View.VISIBLE);
        return text(popup(), R.id.text);
    }

    @Test
    public void theCartShowsTotalsChangesALineAndDeletesOne() throws Exception {
        signIn();
        addToCart("102", "1", "1");
        addToCart("101", "1", "2");
        openCart();
        View cart = screen().getView();
        RecyclerView lines = rows(R.id.recycler_cart, 2);
        assertEquals("VAT (15%)", text(cart, R.id.txt3));
        // The starting total is 115.000, shown with the 15% VAT label.
        assertEquals("115.000", text(cart, R.id.total_txt));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.rel2).getVisibility());
        assertEquals("2", text(root(), R.id.num));

        click(row(lines, 0), R.id.quan_plus);
        // In this data, one more piece and one more weight step each add 25.000: the total goes
        // from 115.000 to 140.000, then to 165.000.
        waitUntil(() -> "140.000".equals(text(cart, R.id.total_txt)));
        click(row(lines, 0), R.id.weight_plus);
        waitUntil(() -> "165.000".equals(text(cart, R.id.total_txt)));

        click(row(lines, 1), R.id.delete);
        click(popup(), R.id.yes);
        // Deleting the second line leaves a total of 75.000, and the badge drops to 1.
        waitUntil(() -> lines.getAdapter().getItemCount() == 1 && "75.000".equals(text(cart, R.id.total_txt)));
        assertEquals("1", text(root(), R.id.num));
        click(row(lines, 0), R.id.delete);
        click(popup(), R.id.yes);
        // Deleting the last line shows the empty message and hides continue, so an empty cart
        // cannot go on to checkout.
        waitUntil(() -> cart.findViewById(R.id.message).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cart.findViewById(R.id.continu).getVisibility());
    }

    @Test
    public void linesGoneFromTheServerHideTheSpinnerAndAReloadShowsTheEmptyCart() throws Exception {
        signIn();
        String safi = addToCart("102", "1", "1");
        String hamour = addToCart("101", "1", "2");
        openCart();
        View cart = screen().getView();
        RecyclerView lines = rows(R.id.recycler_cart, 2);
        // The line is deleted on the shop first, so the app's own delete finds it already gone;
        // the list keeps both rows, but the spinner must still hide.
        post("delete_cart?client_id=1&cart_id=" + hamour, "{}");
        click(row(lines, 1), R.id.delete);
        click(popup(), R.id.yes);
        waitUntil(() -> cart.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        assertEquals(2, lines.getAdapter().getItemCount());

        post("delete_cart?client_id=1&cart_id=" + safi, "{}");
        // Once the other line is also gone, a quantity change reloads the now empty cart, which
        // shows the message with no spinner left.
        click(row(lines, 0), R.id.quan_plus);
        waitUntil(() -> cart.findViewById(R.id.message).getVisibility() == View.VISIBLE);
        assertTrue(cart.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
    }

    @Test
    public void aRowThatShowedAPieceItemShowsAFishsQuantityAndCleaningWhenBoundAgain() throws Exception {
        signIn();
        // 202 is the crab, a piece item; 102 is a fish with quantity and cleaning choices.
        addToCart("202", "2", "1");
        addToCart("102", "1", "1");
        openCart();
        RecyclerView lines = rows(R.id.recycler_cart, 2);
        RecyclerView.ViewHolder crab = lines.findViewHolderForAdapterPosition(0);
        assertEquals(View.GONE, crab.itemView.findViewById(R.id.quant).getVisibility());
        // Rebinding the crab's holder to the fish row proves that binding shows the quantity and
        // cleaning again and restores the weight label, rather than keeping the piece layout.
        lines.getAdapter().bindViewHolder(crab, 1);
        assertEquals(View.VISIBLE, crab.itemView.findViewById(R.id.quant).getVisibility());
        assertEquals(View.VISIBLE, crab.itemView.findViewById(R.id.clean_type).getVisibility());
        assertEquals("Weight (kg)", text(crab.itemView, R.id.weight_txt));
    }

    @Test
    public void continueIsRefusedWhileTheShopTakesNoOrders() throws Exception {
        // With accept_orders set to 0, continue is refused with a popup and the cart stays on
        // screen.
        restartShopWith("\"accept_orders\": \"1\"", "\"accept_orders\": \"0\"");
        signIn();
        addToCart("102", "1", "1");
        openCart();
        rows(R.id.recycler_cart, 1);
        click(screen().getView(), R.id.continu);
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertEquals("The shop is not taking orders right now", text(popup(), R.id.text));
        assertTrue(screen() instanceof MyCart);
    }

    @Test
    public void theDeliveryMethodShowsTheDisplayedRowsAndTakeAwayGoesToCheckout() throws Exception {
        signIn();
        addToCart("102", "1", "1");
        toDeliveryMethod();
        View methods = screen().getView();
        assertEquals("Take away", text(methods, R.id.take_away_txt));
        assertEquals(View.VISIBLE, methods.findViewById(R.id.lin_delivery).getVisibility());
        // Only the rows the shop marks as displayed appear: delivery shows, while dine-in stays
        // hidden.
        assertEquals(View.GONE, methods.findViewById(R.id.lin_dine).getVisibility());
        click(methods, R.id.take_away_img);
        assertTrue(screen() instanceof Confirm_Order);
        // Take-away passes deliver_type 2 and hides the delivery section on the confirm screen.
        assertEquals("2", screen().getArguments().getString("deliver_type"));
        assertEquals(View.GONE, screen().getView().findViewById(R.id.deliver_lay2).getVisibility());
    }

    @Test
    public void anAddressIsAddedFromTheDevicesLocationAndChosenForDelivery() throws Exception {
        signIn();
        addToCart("102", "1", "1");
        toDeliveryMethod();
        click(screen().getView(), R.id.delivery_img);
        assertTrue(screen() instanceof Client_address);
        rows(R.id.recycler_cart, 1);

        // Location permission is granted and a GPS fix is simulated, so the add button passes the
        // device's position on, as the lat argument shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(26.2);
        here.setLongitude(50.6);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        click(screen().getView(), R.id.add);
        waitUntil(() -> screen() instanceof Get_Address);
        assertEquals("26.2", screen().getArguments().getString("lat"));
        View form = screen().getView();
        type(form, R.id.block, "4");
        click(form, R.id.save);
        // Saving without a region is refused with a toast.
        waitUntil(() -> "Please choose a region".equals(toast()));
        row(rows(R.id.recycler_regions, 2), 1).performClick();
        assertEquals("Old town", text(form, R.id.region_tv));
        type(form, R.id.road, "88");
        type(form, R.id.building, "9");
        click(form, R.id.save);
        waitUntil(() -> screen() instanceof Client_address);
        // Saving returns to the address list, which now holds two addresses.
        RecyclerView addresses = rows(R.id.recycler_cart, 2);

        click(screen().getView(), R.id.continu);
        // Continue is refused while no address is checked.
        assertEquals("Please choose an address", toast());
        click(row(addresses, 1), R.id.cb);
        click(row(addresses, 0), R.id.cb);
        // Checking a second box unchecks the first, so at most one address is chosen at a time.
        assertFalse(((android.widget.CheckBox) row(addresses, 1).findViewById(R.id.cb)).isChecked());
        click(row(addresses, 0), R.id.cb);
        click(screen().getView(), R.id.continu);
        // Unchecking the only chosen address leaves none, so continue is refused again.
        assertEquals("Please choose an address", toast());
        click(row(addresses, 1), R.id.cb);
        click(screen().getView(), R.id.continu);
        assertTrue(screen() instanceof Confirm_Order);
        assertEquals("Old town", screen().getArguments().getString("region"));
        // Old town's charge reaches the confirm screen as 0.000, with deliver_type 1 for delivery.
        assertEquals("0.000", screen().getArguments().getString("charge"));
        assertEquals("1", screen().getArguments().getString("deliver_type"));
    }

    @Test
    public void myAddressesHidesTheChoiceAndContinue() {
        signIn();
        start();
        drawer("My addresses");
        RecyclerView addresses = rows(R.id.recycler_cart, 1);
        // Opened from the drawer, the list only shows addresses, with no continue button and no
        // checkboxes.
        assertEquals(View.GONE, screen().getView().findViewById(R.id.continu).getVisibility());
        assertEquals(View.GONE, row(addresses, 0).findViewById(R.id.cb).getVisibility());
    }

    @Test
    public void takeAwayAsksAboutPointsThenPlacesTheOrderAndOpensTheOrders() throws Exception {
        View confirm = takeAway("102");
        click(confirm, R.id.continu);
        // Continue is refused until a payment method is chosen.
        assertEquals("Please choose a payment method", toast());

        payCashAndConfirm();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // The client's 150 points prompt an offer to use them before the order is placed.
        assertTrue(text(popup(), R.id.text).startsWith("You have 150 points"));
        click(popup(), R.id.no);
        // Declining the points and continuing again places the order.
        click(confirm, R.id.continu);
        assertTrue(placedMessage().startsWith("Thank you! Your order #"));
        assertEquals("", text(root(), R.id.num));
        // Placing the order clears the toolbar badge and the stored cart count.
        assertEquals(0, SharedPrefManager.getInstance(activity).get_Cart());

        click(popup(), R.id.ok);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // OK starts MainActivity again with type order, which opens the orders.
        assertEquals("order", next.getStringExtra("type"));
    }

    @Test
    public void deliveryTakesAPeriodACouponPointsAndTheChargeBeforeTheOrder() throws Exception {
        View confirm = delivery("102");
        assertEquals("Morning, 9 to 12", text(confirm, R.id.morning));

        type(confirm, R.id.edit, "NOPE");
        click(confirm, R.id.apply);
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // An unknown coupon is refused in a popup.
        assertEquals("This coupon is not valid", text(popup(), R.id.text));
        type(confirm, R.id.edit, "fish10");
        click(confirm, R.id.apply);
        waitUntil(() -> "Coupon applied: 10% off".equals(text(popup(), R.id.text)));
        // fish10 takes 10% off, leaving a total of 24.581.
        assertEquals("24.581", text(confirm, R.id.total));

        payCashAndConfirm();
        // Delivery needs a period before the order can be confirmed.
        assertEquals("Please choose a delivery period", toast());
        click(confirm, R.id.morning);
        click(confirm, R.id.continu);
        waitUntil(() -> text(popup(), R.id.text).startsWith("You have 150 points"));
        click(popup(), R.id.yes);
        // Using the points lowers the total from 24.581 to 7.331, a drop of 17.250.
        assertEquals("7.331", text(confirm, R.id.total));
        click(confirm, R.id.continu);
        waitUntil(() -> text(popup(), R.id.text).startsWith("A delivery charge of 2.000"));
        click(popup(), R.id.yes);
        // The 2.000 charge is added once accepted: 7.331 plus 2.000 gives the 9.331 in the
        // message.
        assertTrue(placedMessage().contains("of 9.331 SAR"));
    }

    @Test
    public void aDecimalShopDiscountAndNoPointsThresholdStillPlaceTheOrder() throws Exception {
        // Sets the discount to 2.5 and drops the points_show_pop entry; the order must still be
        // placed with a decimal percentage and no threshold.
        restartShopWith("\"discount_percentage\": \"5\",\n    \"accept_orders\": \"1\",\n    \"points_status\": \"1\",\n    \"points_show_pop\": \"100\",",
                "\"discount_percentage\": \"2.5\",\n    \"accept_orders\": \"1\",\n    \"points_status\": \"1\",");
        takeAway("102");
        payCashAndConfirm();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertTrue(placedMessage().startsWith("Thank you! Your order #"));
    }

    @Test
    public void aSingleDeliveryPeriodShowsMorningAlone() throws Exception {
        // Removing the evening period from the shop's data must leave morning shown and evening
        // hidden.
        restartShopWith(",\n    {\"deliver_id\": \"2\", \"name\": \"Evening, 5 to 9\", \"display\": \"1\"}", "");
        View confirm = delivery("102");
        waitUntil(() -> confirm.findViewById(R.id.morning).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, confirm.findViewById(R.id.evening).getVisibility());
    }

    @Test
    public void deliveryBelowTheRegionsMinimumOrderIsRefused() throws Exception {
        // Points drop to 50 for this test, and product 202 falls below North's minimum of 20.000,
        // so confirming is refused with that message.
        restartShopWith("\"points\": \"150\"", "\"points\": \"50\"");
        View confirm = delivery("202");
        click(confirm, R.id.morning);
        payCashAndConfirm();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertEquals("The minimum order for North is 20.000 SAR", text(popup(), R.id.text));
    }

    @Test
    public void aClientGoneFromTheServerIsSignedOutAtCheckout() throws Exception {
        View confirm = takeAway("102");
        // Changing the client's id on the shop leaves client 1 unknown there, so confirming signs
        // the app out and starts MainActivity again.
        restartShopWith("\"client_id\": \"1\", \"client_name\"", "\"client_id\": \"9\", \"client_name\"");
        payCashAndConfirm();
        waitUntil(() -> !SharedPrefManager.getInstance(activity).isLoggedIn());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
