/*
 * Drives the app under Robolectric through the ShopTestBase helpers to check browsing: the home
 * screen and drawer, both ways a category lists its contents, and search. It also covers the
 * product detail's choices on their way into the cart, the refusals for stock, sign-in and
 * connection, and screens that are left before their answer arrives. Tests read the views each
 * screen shows. Some first change the shop's data with restartShopWith, post or addToCart, or stop
 * it through shop to force failures.
 */
package com.velleren.freshfish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.freshfish.fragments.Dish_Fragments;
import com.velleren.freshfish.fragments.Home;
import com.velleren.freshfish.fragments.Main_Categories;
import com.velleren.freshfish.fragments.MyCart;
import com.velleren.freshfish.fragments.SubCategories;
import com.velleren.freshfish.fragments.SubCategories2;
import com.velleren.freshfish.adapters.Recycler_Additions_Adapter;
import com.smarteist.autoimageslider.SliderView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BrowsingTest extends ShopTestBase {

    @Test
    public void startOpensHomeAndTheMenuOpensTheDrawer() {
        start();
        assertTrue(screen() instanceof Home);
        View root = activity.getWindow().getDecorView();
        assertEquals("Home", text(root, R.id.toolbar_title));
        click(root, R.id.menu);
        // The drawer opens with an animation, so pending work settles before isDrawerOpen is read.
        settle();
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
        ListView list = activity.findViewById(R.id.drawer_list);
        // While signed out, the drawer has 10 rows, with Notifications at index 7 and Login last
        // at index 9.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("Notifications", list.getAdapter().getItem(7));
        assertEquals("Login", list.getAdapter().getItem(9));
    }

    @Test
    public void homeShowsTheShopsSliderCategoriesAndLatestAndOpensAProduct() {
        start();
        RecyclerView latest = rows(R.id.recycler_latest, 3);
        // Two slides and three categories come from the shop's data, alongside the three latest
        // products awaited above.
        assertEquals(2, ((RecyclerView) screen().getView().findViewById(R.id.recycler_slider)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) screen().getView().findViewById(R.id.recycler_categories)).getAdapter().getItemCount());
        assertEquals("Hamour", text(row(latest, 0), R.id.latest_name_tv));
        row(latest, 0).performClick();
        idle();
        assertTrue(screen() instanceof Dish_Fragments);
        assertEquals("Hamour", text(screen().getView(), R.id.details_name_tv));
    }

    @Test
    public void theCategoriesRowOfTheDrawerShowsTheGridOfHomesCategories() {
        start();
        // Home's latest list is awaited first, so Home has loaded before the drawer's Categories
        // row shows the same grid.
        rows(R.id.recycler_latest, 1);
        drawer("Categories");
        assertTrue(screen() instanceof Main_Categories);
        RecyclerView grid = rows(R.id.main_cat_recycle, 3);
        assertEquals("Seafood", text(row(grid, 1), R.id.cat_item_tv));
    }

    @Test
    public void aCategoryOfTypeOneListsItsProductsAndAnotherTypeItsSubCategories() {
        start();
        RecyclerView categories = rows(R.id.recycler_categories, 2);
        row(categories, 0).performClick();
        idle();
        assertTrue(screen() instanceof SubCategories);
        // The top screen must be clickable, so taps on its empty areas do not reach the Home
        // fragment beneath it.
        assertTrue("the screen on top takes the taps", screen().getView().isClickable());
        assertEquals("Fresh fish", text(activity.getWindow().getDecorView(), R.id.toolbar_title));
        RecyclerView products = rows(R.id.recycler_sub, 3);
        assertEquals(3, products.getAdapter().getItemCount());
        // Prices show three decimals and the SAR suffix, and the row also shows an offer price.
        assertEquals("25.000 SAR", text(row(products, 1), R.id.sub_item_price));
        assertEquals("30.000 SAR", text(row(products, 1), R.id.offer_price));

        // Back returns to Home, whose categories list is reused for the second tap.
        activity.onBackPressed();
        idle();
        row(categories, 1).performClick();
        idle();
        // A category of another type opens SubCategories2. Its group rows open a product list in
        // the same recycler_sub view and set the toolbar title to the group's name.
        assertTrue(screen() instanceof SubCategories2);
        RecyclerView groups = rows(R.id.recycler_sub, 2);
        assertEquals("Shrimp", text(row(groups, 0), R.id.cat_item_tv));
        row(groups, 0).performClick();
        idle();
        RecyclerView shrimp = rows(R.id.recycler_sub, 1);
        assertEquals(1, shrimp.getAdapter().getItemCount());
        assertEquals("Jumbo shrimp", text(row(shrimp, 0), R.id.sub_item_name_tv));
        assertEquals("Shrimp", text(activity.getWindow().getDecorView(), R.id.toolbar_title));
    }

    @Test
    public void searchFindsProductsByPartOfTheirNameAndOpensOne() {
        start();
        drawer("Search");
        View search = screen().getView();
        // A term that matches nothing shows the empty message instead of rows.
        type(search, R.id.search_text, "zzz");
        click(search, R.id.search_btn);
        waitUntil(() -> search.findViewById(R.id.message).getVisibility() == View.VISIBLE);

        // Lower-case ham finds Hamour, so a search matches part of a name whatever its case.
        type(search, R.id.search_text, "ham");
        click(search, R.id.search_btn);
        RecyclerView found = rows(R.id.recycler_search, 1);
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("Hamour", text(row(found, 0), R.id.search_item_name_tv));
        row(found, 0).performClick();
        idle();
        assertTrue(screen() instanceof Dish_Fragments);
    }

    @Test
    public void theDetailTakesQuantityWeightCleaningAndAdditionsIntoTheCart() throws Exception {
        restartShopWith("\"addition_id\": \"2\"", "\"addition_id\": \"12\"");
        // addition_id is static and outlives a test, so it is cleared before any addition is
        // tapped.
        Recycler_Additions_Adapter.addition_id = "";
        signIn();
        start();
        RecyclerView latest = rows(R.id.recycler_latest, 2);
        row(latest, 1).performClick();
        idle();
        View detail = screen().getView();
        assertEquals("25.000 SAR", text(detail, R.id.details_price_tv));
        assertEquals("30.000 SAR", text(detail, R.id.offer_price));
        assertEquals(2, ((SliderView) detail.findViewById(R.id.details_img)).getAdapter().getCount());
        click(detail, R.id.quan_plus);
        click(detail, R.id.weight_plus);
        // One tap each gives the cart line quantity 2, weight 1.5 and the Whole cleaning type.
        click(detail, R.id.whole_img);
        RecyclerView additions = rows(R.id.recycle_addition, 2);
        row(additions, 1).performClick();
        row(additions, 0).performClick();
        // Tapping the second addition, then the first, then the second again leaves a single id,
        // so a second tap takes an addition back out; the cart line lists Lemon alone.
        row(additions, 1).performClick();
        assertEquals("1", Recycler_Additions_Adapter.addition_id);
        RecyclerView.ViewHolder lemon = additions.findViewHolderForAdapterPosition(0);
        // Rebinding the Lemon holder to position 1 shows the pepper image, proving that binding
        // sets the image for each row; the holder is bound back before the product goes into the
        // cart.
        additions.getAdapter().bindViewHolder(lemon, 1);
        assertEquals(R.drawable.pepper, icon(lemon.itemView, R.id.addition_img));
        additions.getAdapter().bindViewHolder(lemon, 0);
        click(detail, R.id.add_to_cart_btn);

        waitUntil(() -> screen() instanceof MyCart);
        RecyclerView cart = rows(R.id.recycler_cart, 1);
        View line = row(cart, 0);
        assertEquals("2", text(line, R.id.quan_tv));
        assertEquals("1.5", text(line, R.id.weight_tv));
        assertEquals("Whole", text(line, R.id.clean_type_tv));
        assertEquals("Lemon", text(line, R.id.addition1));
        // The toolbar badge counts one cart line.
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.num));
    }

    @Test
    public void theDetailShowsStockAndRefusesTheCartSignedOutOfflineOrOutOfStock() {
        start();
        row(rows(R.id.recycler_categories, 1), 0).performClick();
        idle();
        // The third product of the first category is out of stock, so its detail shows the stock
        // label.
        row(rows(R.id.recycler_sub, 3), 2).performClick();
        idle();
        View detail = screen().getView();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.stock).getVisibility());
        click(detail, R.id.add_to_cart_btn);
        // While signed out, the cart is refused at once with a toast, with no wait for an answer.
        assertEquals("Please sign in first", toast());

        signIn();
        click(detail, R.id.add_to_cart_btn);
        // Once signed in, the shop itself refuses the out-of-stock product, and the failure toast
        // shows.
        waitUntil(() -> "Something went wrong".equals(toast()));
        // Clearing the toasts keeps the next wait from matching the toast that is already shown.
        ShadowToast.reset();
        shop.stop();
        click(detail, R.id.add_to_cart_btn);
        waitUntil(() -> "Something went wrong".equals(toast()));

        // With no active network the refusal comes at once, so no wait is needed.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(detail, R.id.add_to_cart_btn);
        assertEquals("No connection, please try again", toast());
    }

    /** Taps the view and leaves the screen it opens at once, before any answer can arrive. */
    private void openAndLeave(View parent, int id) {
        parent.findViewById(id).performClick();
        // Runs the pending transaction so the new screen exists before it is popped straight away.
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.getSupportFragmentManager().popBackStackImmediate();
    }

    @Test
    public void screensLeftBeforeTheirAnswerArrivesTakeItQuietly() throws Exception {
        signIn();
        // A favourite and a cart line exist up front, so each screen left below still has an
        // answer to receive.
        post("add_favourite?client_id=1&sub_category_id=101", "{}");
        addToCart("102", "1", "1");
        start();
        row(rows(R.id.recycler_latest, 1), 0).performClick();
        idle();
        openAndLeave(activity.getWindow().getDecorView(), R.id.add_rate_btn);
        openAndLeave(screen().getView(), R.id.add_to_cart_btn);
        // The add-to-cart answer arrives after its screen has gone: its toast still shows and Home
        // stays on top.
        waitUntil(() -> "Added to your cart".equals(toast()));
        assertTrue(screen() instanceof Home);

        click(activity.getWindow().getDecorView(), R.id.menu);
        ((ListView) activity.findViewById(R.id.drawer_list)).performItemClick(null, 4, 4);
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.getSupportFragmentManager().popBackStackImmediate();
        drawer("Favourites");
        rows(R.id.recycler_fav, 1);

        click(activity.getWindow().getDecorView(), R.id.cart);
        rows(R.id.recycler_cart, 2);
        shop.stop();
        ShadowToast.reset();
        // With the shop stopped, continue is tapped and left, and the failure answer must still
        // only show its toast.
        openAndLeave(screen().getView(), R.id.continu);
        waitUntil(() -> "Something went wrong".equals(toast()));
    }
}
