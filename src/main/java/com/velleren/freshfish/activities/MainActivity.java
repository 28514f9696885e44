/*
 * Sets up the toolbar buttons and the drawer, then swaps fragments into R.id.container. openRow
 * maps a drawer position to a screen, fragments call showScreen to set the toolbar, and the cart
 * icon opens MyCart. Drawer and cart screens go on the back stack under the name "xyz" while the
 * first screen does not, so Back from the first screen leaves the activity.
 */
package com.velleren.freshfish.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.velleren.freshfish.R;
import com.velleren.freshfish.SharedPrefManager;
import com.velleren.freshfish.adapters.Drawer_adapter;
import com.velleren.freshfish.fragments.About;
import com.velleren.freshfish.fragments.Client_address;
import com.velleren.freshfish.fragments.Home;
import com.velleren.freshfish.fragments.Login;
import com.velleren.freshfish.fragments.LoyaltyPointsFragment;
import com.velleren.freshfish.fragments.Main_Categories;
import com.velleren.freshfish.fragments.MyCart;
import com.velleren.freshfish.fragments.My_Favourites;
import com.velleren.freshfish.fragments.My_Orders;
import com.velleren.freshfish.fragments.Search;

/**
 * The host of every screen: the shared toolbar, the drawer and the fragment container. It opens
 * on Home, or on the orders list when started with extra type "order".
 */
public class MainActivity extends AppCompatActivity {
    DrawerLayout drawerLayout;
    ListView drawerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.drawer_list);

        ImageView menu = findViewById(R.id.menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rows are built on each opening, so Login / Logout follows the current user.
                setDrawerRows();
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        ImageButton back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openRow(position);
            }
        });

        // After a recreation the fragment manager restores the earlier screen itself, so adding
        // one again would put a second copy in the container.
        if (savedInstanceState == null) {
            // getStringExtra gives null when the extra is absent; calling equals on the literal
            // handles that and picks Home.
            Fragment first = "order".equals(getIntent().getStringExtra("type")) ? new My_Orders() : new Home();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, first).commit();
        }
    }

    void setDrawerRows() {
        // Row order must match the case numbers in openRow: 0 main, 1 categories, 2 search, 3
        // orders, 4 favourites, 5 addresses, 6 loyalty points, 7 notifications, 8 about, 9 login
        // or logout.
        String[] rows = {getString(R.string.main), getString(R.string.categories), getString(R.string.search),
                getString(R.string.my_orders), getString(R.string.favorite), getString(R.string.my_addresses),
                getString(R.string.loyalty_points), getString(R.string.notifications), getString(R.string.about),
                getString(SharedPrefManager.getInstance(this).isLoggedIn() ? R.string.logout : R.string.login)};
        int[] icons = new int[rows.length];
        // Every row gets the same logo drawable as its icon.
        java.util.Arrays.fill(icons, R.drawable.logo);
        drawerList.setAdapter(new Drawer_adapter(this, rows, icons));
    }

    /**
     * Position 0 falls to the default branch, as does any position not listed, and both open Home.
     */
    void openRow(int position) {
        Fragment fragment;
        switch (position) {
            case 1:
                fragment = new Main_Categories();
                break;
            case 2:
                fragment = new Search();
                break;
            case 3:
                fragment = new My_Orders();
                break;
            case 4:
                fragment = new My_Favourites();
                break;
            case 5:
                fragment = new Client_address();
                Bundle bundle = new Bundle();
                // The address list opened from the drawer gets flag "1" in its arguments.
                bundle.putString("flag", "1");
                fragment.setArguments(bundle);
                break;
            case 6:
                fragment = new LoyaltyPointsFragment();
                break;
            case 7:
                // Notifications only shows its count; there is no notifications screen.
                return;
            case 8:
                fragment = new About();
                break;
            case 9:
                // Logout clears every stored value and shows Home; the next opening of the drawer
                // shows Login, since setDrawerRows reads isLoggedIn again.
                if (SharedPrefManager.getInstance(this).isLoggedIn()) {
                    SharedPrefManager.getInstance(this).logout();
                    fragment = new Home();
                } else {
                    fragment = new Login();
                }
                break;
            default:
                fragment = new Home();
        }
        drawerLayout.closeDrawers();
        // Each drawer screen is added to the back stack, so Back returns to the screen it
        // replaced.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack("xyz").commit();
    }

    /**
     * Sets the shared toolbar for a screen the way each fragment does: title, cart badge and cart
     * icon, back shown, rate button hidden.
     */
    public void showScreen(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        findViewById(R.id.no_cart).setVisibility(View.INVISIBLE);
        findViewById(R.id.yes_cart).setVisibility(View.VISIBLE);
        findViewById(R.id.add_rate_btn).setVisibility(View.GONE);
        findViewById(R.id.back).setVisibility(View.VISIBLE);
        findViewById(R.id.menu).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.toolbar_title)).setText(title);
        // A count of zero, or below zero, leaves the badge empty instead of showing a number.
        int count = SharedPrefManager.getInstance(this).get_Cart();
        ((TextView) findViewById(R.id.num)).setText(count > 0 ? String.valueOf(count) : "");
        ImageView cart = findViewById(R.id.cart);
        cart.setVisibility(View.VISIBLE);
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, new MyCart()).addToBackStack("xyz").commit();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; otherwise the system pops the back stack, or finishes
        // the activity when the stack is empty.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }
}
