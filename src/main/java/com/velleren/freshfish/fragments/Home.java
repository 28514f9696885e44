/*
 * Builds the home screen: it inflates the layout, sets up the activity's shared toolbar (cart
 * badge, title font by language, menu shown, back hidden), then, when connected, requests the home
 * data and fills three horizontal lists from the first product entry. The request runs
 * asynchronously through Retrofit, so onCreateView returns before any list is filled, and the
 * callback writes into the views held in fields. The categories received are also stored in the
 * static parent_categoryArrayList, which Main_Categories reads, so that screen shows whatever the
 * last successful home load delivered. The language read from preferences both picks the title
 * typeface and is sent with the request.
 */
package com.velleren.freshfish.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.freshfish.Api_Service;
import com.velleren.freshfish.Config;
import com.velleren.freshfish.ConnectionDetection;
import com.velleren.freshfish.FirebaseIDService;
import com.velleren.freshfish.R;
import com.velleren.freshfish.SharedPrefManager;
import com.velleren.freshfish.adapters.Recycler_Categories_Adapter;
import com.velleren.freshfish.adapters.Recycler_Latest_Adapter;
import com.velleren.freshfish.adapters.Recycler_Slider_Adapter;
import com.velleren.freshfish.models.HomeModel;
import com.velleren.freshfish.models.Parent_Category;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Home extends Fragment {
    ImageView home_arrow,cart,back_arrow;
    RecyclerView slider_recyclerView,categories_recyclerView,latest_recyclerView;
    Toolbar toolbar;
    FragmentManager fragmentManager;
    Context context;
    /**
     * Read from "current_language" in the "USER" preferences; when unset it is the empty string,
     * which takes the non-Arabic branch below and is still sent to getHome as is.
     */
    String language;
    ArrayList<Parent_Category> dishes;

    TextView title;
    ConnectionDetection connectionDetection;
    CircleIndicator2 indicator;
    TextView num;
    String client_id;
    /**
     * Static, so one list is shared by every Home instance and by Main_Categories. It is replaced,
     * not appended to, whenever a response carries a non-empty category list, and it stays empty
     * until the first such response.
     */
    public static ArrayList<Parent_Category> parent_categoryArrayList = new ArrayList<>();


    public Home() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_home, container, false);
        context = getContext();
        slider_recyclerView = view.findViewById(R.id.recycler_slider);
        categories_recyclerView = view.findViewById(R.id.recycler_categories);
        latest_recyclerView = view.findViewById(R.id.recycler_latest);
        home_arrow = view.findViewById(R.id.home_arrow);
        // The back button belongs to the activity's toolbar, not to this fragment's layout, so it
        // is found through the activity and hidden on the home screen.
        back_arrow = getActivity().findViewById(R.id.back);
        back_arrow.setVisibility(View.GONE);
        connectionDetection = new ConnectionDetection(context);
        indicator = view.findViewById(R.id.indicator);
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        toolbar = getActivity().findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        //hide show cart
        final RelativeLayout no_cart = toolbar.getRootView().findViewById(R.id.no_cart);
        final RelativeLayout yes_cart = toolbar.getRootView().findViewById(R.id.yes_cart);
        num = toolbar.getRootView().findViewById(R.id.num);

        //toolbar title
        title = toolbar.getRootView().findViewById(R.id.toolbar_title);

        cart = toolbar.getRootView().findViewById(R.id.cart);
        ImageView add = toolbar.getRootView().findViewById(R.id.add_rate_btn);
        add.setVisibility(View.GONE);
        // no_cart is made INVISIBLE rather than GONE, so it still takes its layout space while
        // yes_cart is shown.
        no_cart.setVisibility(View.INVISIBLE);
        yes_cart.setVisibility(View.VISIBLE);
        //cart number
        int cart_count = SharedPrefManager.getInstance(context).get_Cart();
        // The badge shows only a positive count: 3 gives "3", while 0 or a negative count clears
        // the text.
        if (cart_count > 0) {
            num.setText(String.valueOf(cart_count));
        } else {
            num.setText("");
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("USER",Context.MODE_PRIVATE);
        language = sharedPreferences.getString("current_language","");
        // Only "ar" gets the first font. Every other value, including the empty default, rotates
        // home_arrow by 180 degrees and uses the other font.
        if(language.equals("ar"))
        {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/beIN Black .ttf");
            title.setTypeface(typeface);
        }else {
            home_arrow.setRotation(180);
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Amaranth-Regular.otf");
            title.setTypeface(typeface);
        }
        title.setText(getResources().getString(R.string.main));
        cart.setVisibility(View.VISIBLE);
        final ImageView menu = toolbar.findViewById(R.id.menu);
        menu.setVisibility(View.VISIBLE);
        // Opens a new MyCart in the container and adds it to the back stack, so pressing back
        // returns here.
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    MyCart my_cart = new MyCart();
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, my_cart).addToBackStack("xyz").commit();
            }
        });
        DrawerLayout mDrawerLayout = getActivity().findViewById(R.id.drawer_layout);
        // Closes any open drawer, so reaching this screen from the drawer leaves it shut.
        mDrawerLayout.closeDrawers();
        fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction();

        // When offline, there is no request, no token refresh and no message, and the lists stay
        // as inflated.
        if(connectionDetection.isConnected())
        {
            getHomeRequest();
            if(SharedPrefManager.getInstance(context).isLoggedIn())
            {
               // The token refresh is triggered only for a logged-in user whose stored token is
               // null.
               if(SharedPrefManager.getInstance(context).get_token() == null)
               {
                   FirebaseIDService firebaseIDService = new FirebaseIDService();
                   firebaseIDService.onTokenRefresh();
               }
            }
        }

        return view;
    }
    /**
     * Checks connectivity again itself, so calling it offline does nothing. The client id is read
     * from the stored user whether or not a login check passed first.
     */
    public void getHomeRequest() {
        final Api_Service apiService =
                Config.getClient().create(Api_Service.class);

                    if (connectionDetection.isConnected()) {
                        Call<HomeModel> call = apiService.getHome(
                                language,
                                SharedPrefManager.getInstance(context).getUser().getClient_id());
                        // enqueue returns at once. On Android, Retrofit delivers the callback on
                        // the main thread, which is why the views can be updated directly inside
                        // it.
                        call.enqueue(new Callback<HomeModel>() {
                            @Override
                            public void onResponse(Call<HomeModel> call, Response<HomeModel> response) {
                                // body() is null for a non-2xx response, and then nothing is shown
                                // and no toast appears.
                                HomeModel homeModel = response.body();
                                if (homeModel != null) {
                                    // On success, all three sections read from
                                    // getProduct().get(0). The slider is hidden when its list is
                                    // null or empty, but an empty categories or latest list leaves
                                    // that RecyclerView without an adapter rather than hiding it.
                                    if (homeModel.getSuccess() == 1 ){
                                        //slider
                                        if(homeModel.getProduct().get(0).getSlider() != null && homeModel.getProduct().get(0).getSlider().size() > 0)
                                        {
                                            slider_recyclerView.setVisibility(View.VISIBLE);
                                            Recycler_Slider_Adapter slider_adapter = new Recycler_Slider_Adapter(context,homeModel.getProduct().get(0).getSlider());
                                            LinearLayoutManager layout = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
                                            slider_recyclerView.setLayoutManager(layout);
                                            slider_recyclerView.setItemAnimator(new DefaultItemAnimator());
                                            slider_recyclerView.setAdapter(slider_adapter);
                                            // Clears any existing fling listener first, because
                                            // PagerSnapHelper.attachToRecyclerView throws
                                            // IllegalStateException if one is already set, for
                                            // example when a second response reaches the same
                                            // view.
                                            slider_recyclerView.setOnFlingListener(null);
                                            PagerSnapHelper snapHelper = new PagerSnapHelper();
                                            snapHelper.attachToRecyclerView(slider_recyclerView);
                                            // The indicator follows the page chosen by the same
                                            // snap helper, so its dots match the snapped slide.
                                            indicator.attachToRecyclerView(slider_recyclerView, snapHelper);
                                        }else {
                                            slider_recyclerView.setVisibility(View.GONE);

                                        }

                                        //categories
                                        if(homeModel.getProduct().get(0).getCategories().size() > 0)
                                        {
                                            // Publishes the list for Main_Categories by swapping
                                            // the static reference.
                                            parent_categoryArrayList = homeModel.getProduct().get(0).getCategories();
                                            // Passes 1 as the last argument, where Main_Categories
                                            // passes 2 to the same adapter.
                                            Recycler_Categories_Adapter adapter = new Recycler_Categories_Adapter(context,parent_categoryArrayList,1);
                                            LinearLayoutManager layout = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
                                            categories_recyclerView.setLayoutManager(layout);
                                            categories_recyclerView.setItemAnimator(new DefaultItemAnimator());
                                            categories_recyclerView.setAdapter(adapter);
                                        }

                                        //latest
                                        if(homeModel.getProduct().get(0).getLatest().size() > 0)
                                        {
                                            Recycler_Latest_Adapter latest_adapter = new Recycler_Latest_Adapter(context,homeModel.getProduct().get(0).getLatest());
                                            LinearLayoutManager layout = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
                                            latest_recyclerView.setLayoutManager(layout);
                                            latest_recyclerView.setItemAnimator(new DefaultItemAnimator());
                                            latest_recyclerView.setAdapter(latest_adapter);
                                        }

                                    } else{
                                        Toast.makeText(context, context.getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            @Override
                            public void onFailure(Call<HomeModel> call, Throwable t) {
                                // A failure is only logged, and the user sees no message.
                                Log.d("Home",t.toString()) ;

                            }
                        });
                    }


    }

}
