/*
 * Drives the app under Robolectric through the ShopTestBase helpers to check a client's account
 * features: signing in and out, the stored push token, favourites from every list and from the
 * favourites screen, and reviews. Assertions read both the visible screens and the state kept in
 * SharedPrefManager. Several tests first change the shop's data with post, or stop it through
 * shop, to reach failure paths. Tests that need a client call signIn before start, except the
 * sign-in test, which fills the login form itself.
 */
package com.velleren.freshfish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.velleren.freshfish.fragments.Add_Rate;
import com.velleren.freshfish.fragments.Home;
import com.velleren.freshfish.fragments.MyCart;
import com.velleren.freshfish.fragments.My_Favourites;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AccountTest extends ShopTestBase {

    /**
     * Uses the application context, so it reads the same stored client, token and cart count that
     * the activity writes.
     */
    private SharedPrefManager prefs() {
        return SharedPrefManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void signingInStoresTheClientAndSigningOutClearsItAndTheCart() {
        start();
        drawer("Login");
        View form = screen().getView();
        type(form, R.id.phone, "0500000001");
        type(form, R.id.password, "wrong");
        // A wrong password must show the refusal toast and store no client.
        click(form, R.id.login);
        waitUntil(() -> "Wrong phone number or password".equals(toast()));
        assertFalse(prefs().isLoggedIn());

        // The same form is reused; a correct password must land on Home with an empty back stack,
        // so Back cannot return to the login form.
        type(form, R.id.password, "fish1234");
        click(form, R.id.login);
        waitUntil(() -> screen() instanceof Home);
        assertEquals("1", prefs().getUser().getClient_id());
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        // Stores a cart count so the checks below prove that signing out resets it to zero, not
        // merely that it was already zero.
        prefs().add_Cart();

        drawer("Logout");
        assertFalse(prefs().isLoggedIn());
        assertNull(prefs().getUser().getClient_id());
        assertEquals(0, prefs().get_Cart());
        // Once the client is signed out, the drawer's last row (index 9) must read Login again.
        click(activity.getWindow().getDecorView(), R.id.menu);
        assertEquals("Login", ((ListView) activity.findViewById(R.id.drawer_list)).getAdapter().getItem(9));
    }

    @Test
    public void homeStoresAPushTokenForASignedInClientWithoutOne() {
        // Home started signed out stores no token; only the second start, after signIn, stores
        // one.
        start();
        assertNull(prefs().get_token());
        signIn();
        start();
        assertNotNull(prefs().get_token());
    }

    @Test
    public void aHeartAddsAFavouriteAndTheFavouritesScreenRemovesIt() {
        signIn();
        start();
        RecyclerView latest = rows(R.id.recycler_latest, 1);
        // Row 0 of Home's latest list is Hamour in the shop's data, and the favourites screen must
        // then show it.
        click(row(latest, 0), R.id.fav_btn);
        waitUntil(() -> "Added to your favourites".equals(toast()));

        drawer("Favourites");
        assertTrue(screen() instanceof My_Favourites);
        RecyclerView favourites = rows(R.id.recycler_fav, 1);
        assertEquals("Hamour", text(row(favourites, 0), R.id.fav_item_name));
        row(favourites, 0).performClick();
        idle();
        // Opening the favourite's detail and adding it to the cart shows that a favourite leads to
        // a usable product.
        click(screen().getView(), R.id.add_to_cart_btn);
        waitUntil(() -> screen() instanceof MyCart);
        assertEquals("Hamour", text(row(rows(R.id.recycler_cart, 1), 0), R.id.dish_name));

        drawer("Favourites");
        favourites = rows(R.id.recycler_fav, 1);
        // Removal asks for confirmation in a popup, and the adapter drops the row only after the
        // shop answers.
        click(row(favourites, 0), R.id.fav_item_remove_fav);
        click(popup(), R.id.yes);
        waitUntil(() -> "Item removed".equals(toast()));
        assertEquals(0, favourites.getAdapter().getItemCount());

        drawer("Favourites");
        waitUntil(() -> screen().getView().findViewById(R.id.message).getVisibility() == View.VISIBLE);
    }

    @Test
    public void everyListShowsTheFavouritesTheServerHoldsAndAFailedRemovalKeepsOne() throws Exception {
        signIn();
        // The favourite is created on the shop directly, so the filled hearts below must come from
        // the shop's list and not from a tap.
        post("add_favourite?client_id=1&sub_category_id=101", "{}");
        start();
        RecyclerView latest = rows(R.id.recycler_latest, 2);
        assertEquals(R.drawable.fav, icon(row(latest, 0), R.id.fav_btn));
        RecyclerView.ViewHolder safi = latest.findViewHolderForAdapterPosition(1);
        assertEquals(View.VISIBLE, safi.itemView.findViewById(R.id.dash).getVisibility());
        // Rebinding the Safi holder to position 0 proves that a recycled row is reset: the dash
        // shown for Safi hides, and the heart turns filled for Hamour.
        latest.getAdapter().bindViewHolder(safi, 0);
        assertEquals(View.GONE, safi.itemView.findViewById(R.id.dash).getVisibility());
        assertEquals(R.drawable.fav, icon(safi.itemView, R.id.fav_btn));

        row(rows(R.id.recycler_categories, 1), 0).performClick();
        idle();
        RecyclerView products = rows(R.id.recycler_sub, 2);
        assertEquals(R.drawable.fav, icon(row(products, 0), R.id.sub_add_to_fav));
        // In a category, only the product the shop lists as a favourite gets the filled heart.
        assertEquals(R.drawable.favorite_btn, icon(row(products, 1), R.id.sub_add_to_fav));

        drawer("Search");
        type(screen().getView(), R.id.search_text, "ham");
        click(screen().getView(), R.id.search_btn);
        assertEquals(R.drawable.fav, icon(row(rows(R.id.recycler_search, 1), 0), R.id.search_add_to_fav));

        drawer("Favourites");
        RecyclerView favourites = rows(R.id.recycler_fav, 1);
        // With the shop stopped the removal fails, so the row must stay and the failure toast must
        // show.
        shop.stop();
        click(row(favourites, 0), R.id.fav_item_remove_fav);
        click(popup(), R.id.yes);
        waitUntil(() -> "Something went wrong".equals(toast()));
        assertEquals(1, favourites.getAdapter().getItemCount());
    }

    @Test
    public void theDetailsHeartFollowsTheServersFlagAndAsksBeforeRemoving() {
        signIn();
        start();
        click(row(rows(R.id.recycler_latest, 1), 0), R.id.fav_btn);
        waitUntil(() -> "Added to your favourites".equals(toast()));
        drawer("Home");
        row(rows(R.id.recycler_latest, 1), 0).performClick();
        idle();
        View detail = screen().getView();
        // The heart is filled because the shop marks Hamour as a favourite, so a tap asks before
        // removing it.
        click(detail, R.id.details_add_fav_btn);
        click(popup(), R.id.yes);
        waitUntil(() -> "Removed from your favourites".equals(toast()));
        drawer("Favourites");
        waitUntil(() -> screen().getView().findViewById(R.id.message).getVisibility() == View.VISIBLE);

        // Logging out through the preferences alone still makes the heart refuse at once with a
        // toast, with no wait for an answer.
        prefs().logout();
        drawer("Home");
        click(row(rows(R.id.recycler_latest, 1), 0), R.id.fav_btn);
        assertEquals("Please sign in first", toast());
    }

    @Test
    public void aReviewIsListedAddedAndMovesTheProductsRating() {
        signIn();
        start();
        row(rows(R.id.recycler_latest, 1), 0).performClick();
        idle();
        // The rate button is looked up in the whole window, not in the detail fragment's view.
        click(activity.getWindow().getDecorView(), R.id.add_rate_btn);
        assertTrue(screen() instanceof Add_Rate);
        View rate = screen().getView();
        RecyclerView reviews = rows(R.id.rates_lv, 2);
        assertEquals("Very fresh.", text(row(reviews, 0), R.id.item_comment));

        // Submitting without a rating or a comment is refused with the failure toast.
        click(rate, R.id.rate);
        waitUntil(() -> "Something went wrong".equals(toast()));

        ((RatingBar) rate.findViewById(R.id.add_rate)).setRating(1);
        type(rate, R.id.add_comment, "Too small");
        click(rate, R.id.rate);
        waitUntil(() -> screen() instanceof Home);
        assertEquals("Your review was added", toast());
        RecyclerView latest = rows(R.id.recycler_latest, 1);
        // Back on Home, the product's rating reflects the new 1-star review; the shop's data
        // yields the 3.0 shown.
        assertEquals(3.0f, ((RatingBar) row(latest, 0).findViewById(R.id.latest_rate)).getRating(), 0.01);
    }
}
