package com.velleren.freshfish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.freshfish.fragments.Dish_Fragments;
import com.velleren.freshfish.fragments.Home;

import org.junit.Test;

public class BrowsingTest extends ShopTestBase {

    @Test
    public void startOpensHomeAndTheMenuOpensTheDrawer() {
        start();
        assertTrue(screen() instanceof Home);
        View root = activity.getWindow().getDecorView();
        assertEquals("Home", text(root, R.id.toolbar_title));
        click(root, R.id.menu);
        settle();
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
        ListView list = activity.findViewById(R.id.drawer_list);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("Notifications", list.getAdapter().getItem(7));
        assertEquals("Login", list.getAdapter().getItem(9));
    }

    @Test
    public void homeShowsTheShopsSliderCategoriesAndLatestAndOpensAProduct() {
        start();
        RecyclerView latest = rows(R.id.recycler_latest, 3);
        assertEquals(2, ((RecyclerView) screen().getView().findViewById(R.id.recycler_slider)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) screen().getView().findViewById(R.id.recycler_categories)).getAdapter().getItemCount());
        assertEquals("Hamour", text(row(latest, 0), R.id.latest_name_tv));
        row(latest, 0).performClick();
        idle();
        assertTrue(screen() instanceof Dish_Fragments);
        assertEquals("Hamour", text(screen().getView(), R.id.details_name_tv));
    }
}
