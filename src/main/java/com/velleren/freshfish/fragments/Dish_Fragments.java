/*
 * Displays one product, passed as a serialized Sub_Category under the "DISH" argument, and lets a
 * signed-in user favourite it or add it to the cart. onCreateView does almost all the work. It
 * binds the views, takes over the host activity's toolbar with buttons that open Add_Rate or
 * MyCart, fills in the product fields, starts the additions request and wires every button. The
 * click handlers share state through fields: dish, the quantity and weight counters, and
 * cleaning_type, which records which of five cleaning images is selected. addtocart reads that
 * state, plus the notes and weight text, into a CartResponse.CartModel, posts it, and on success
 * swaps the container to MyCart.
 */
package com.velleren.freshfish.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.freshfish.Api_Service;
import com.velleren.freshfish.Config;
import com.velleren.freshfish.ConnectionDetection;
import com.velleren.freshfish.R;
import com.velleren.freshfish.SharedPrefManager;
import com.velleren.freshfish.adapters.ImagesViewPager;
import com.velleren.freshfish.adapters.Recycler_Additions_Adapter;
import com.velleren.freshfish.models.Addition_Model;
import com.velleren.freshfish.models.CartResponse;
import com.velleren.freshfish.models.Sub_Category;
import com.velleren.freshfish.models.fav_Response;
import com.smarteist.autoimageslider.SliderView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host must be an AppCompatActivity, because onCreateView casts getActivity() and uses its
 * support fragment manager and toolbar.
 */
public class Dish_Fragments extends Fragment {

    private static final String DESCRIBABLE_KEY = "describable_key";
    private static final String PARENT_NAME = "parent_name";
    /**
     * The product shown. It stays null until onCreateView reads it from the arguments, and it is
     * changed in place when the favourite flag flips, so later clicks see the new value.
     */
    Sub_Category dish;
    View view;
    Context mContext;
    /**
     * title and title1 belong to the activity toolbar, not to this fragment's layout. txt, txt1
     * and weight_txt are section labels that the dish flags hide or relabel.
     */
    TextView tv_details_name, tv_details_price, tv_details_des, title, txt, txt1, title1, weight_txt, offer_price, stock;
    RatingBar details_rate;
    ImageButton details_add_fav_btn, quan_plus, weight_plus, weight_minus, quan_minus;
    SliderView img_details;
    TextView tv_quan, tv_weight;
    /**
     * The first five are the cleaning option images, each swapped between a selected and an
     * unselected drawable. cart and add_rate_btn are toolbar buttons found through the activity's
     * view tree.
     */
    ImageView img_mkt3, img_whole, img_dafter, img_slices, cart, img_without, add_rate_btn;
    AppCompatActivity activity;
    RecyclerView recycler_additions;
    TextView tv_notes;
    Button btn_add_to_cart;
    // 0 = none selected, 1..5 = the selected cleaning option image
    int cleaning_type = 1, int_quantity;
    /**
     * Both counters change only through the plus and minus buttons, which re-read the shown text
     * first. Until one of them is pressed they stay 0, and addtocart then sends a quantity of 1.
     */
    double double_weight;
    /**
     * yes and no are toolbar containers, while fish_count_rel and dash belong to this fragment's
     * layout.
     */
    RelativeLayout yes, no, fish_count_rel, dash;
    LinearLayout sep1, sep2;
    HorizontalScrollView recycler;
    FragmentManager fragmentManager;
    /**
     * Kept in a field so the confirmation buttons' listeners, which are created inside the
     * favourite click, can dismiss the popup they sit in.
     */
    PopupWindow popupWindow;
    ConnectionDetection connectionDetection;

    /**
     * The stored context is only provisional: onCreateView replaces it with getContext() before
     * any callback uses it.
     */
    public Dish_Fragments(Context mContext) {
        this.mContext = mContext;
    }


    public static Dish_Fragments newInstance(Sub_Category describable, String param2) {
        Dish_Fragments fragment = new Dish_Fragments();

        return fragment;
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one has
     * to stay.
     */
    public Dish_Fragments() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_dish__fragments, container, false);

        tv_details_name = view.findViewById(R.id.details_name_tv);
        tv_details_des = view.findViewById(R.id.details_des_tv);
        tv_details_price = view.findViewById(R.id.details_price_tv);
        img_details = view.findViewById(R.id.details_img);
        details_rate = view.findViewById(R.id.details_rate);
        details_add_fav_btn = view.findViewById(R.id.details_add_fav_btn);
        quan_plus = view.findViewById(R.id.quan_plus);
        quan_minus = view.findViewById(R.id.quan_minus);
        tv_quan = view.findViewById(R.id.quan_tv);
        weight_plus = view.findViewById(R.id.weight_plus);
        weight_minus = view.findViewById(R.id.weight_minus);
        tv_weight = view.findViewById(R.id.weight_tv);
        img_without = view.findViewById(R.id.without_img);
        img_whole = view.findViewById(R.id.whole_img);
        img_dafter = view.findViewById(R.id.fish3_img);
        img_slices = view.findViewById(R.id.slices_img);
        img_mkt3 = view.findViewById(R.id.fish4);
        recycler_additions = view.findViewById(R.id.recycle_addition);
        tv_notes = view.findViewById(R.id.notes_tv);
        btn_add_to_cart = view.findViewById(R.id.add_to_cart_btn);
        dash = view.findViewById(R.id.dash);
        offer_price = view.findViewById(R.id.offer_price);
        stock = view.findViewById(R.id.stock);

        // From here on, every toast and every network callback uses this context, the one the
        // fragment is attached to.
        mContext = getContext();
        // The cast throws ClassCastException if the host is not an AppCompatActivity, and
        // setSupportActionBar below needs that type.
        activity = (AppCompatActivity) getActivity();
        // Must be created before getAdditions runs further down, because that method checks
        // connectivity first.
        connectionDetection = new ConnectionDetection(mContext);
        // Saved in a field so addtocart's asynchronous callback can still navigate with it after
        // the request returns.
        fragmentManager = activity.getSupportFragmentManager();
        // The toolbar is looked up in the activity layout. That layout must also provide cart,
        // add_rate_btn, both title views, no_cart and yes_cart, and the R.id.container that every
        // navigation here replaces.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);

        // Searched from the toolbar's root view, so these buttons may sit anywhere in the activity
        // window, not only inside the toolbar.
        cart = toolbar.getRootView().findViewById(R.id.cart);
        add_rate_btn = toolbar.getRootView().findViewById(R.id.add_rate_btn);
        add_rate_btn.setVisibility(View.VISIBLE);
        add_rate_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                Fragment fragment = new Add_Rate();
                Bundle bundle = new Bundle();
                // The rating screen gets the product under the lowercase key "dish", unlike the
                // "DISH" key this fragment reads. dish is read at click time, so it is the value
                // loaded below.
                bundle.putSerializable("dish", dish);
                fragment.setArguments(bundle);
                // Added to the back stack so that Back returns to this detail screen.
                fragmentManager.beginTransaction().replace(R.id.container, fragment).addToBackStack("xyz").commit();

            }
        });

        cart.setVisibility(View.VISIBLE);
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCart myCart = new MyCart();
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.container, myCart).addToBackStack("xyz").commit();

            }
        });
        title = toolbar.getRootView().findViewById(R.id.toolbar_title);
        title1 = toolbar.getRootView().findViewById(R.id.toolbar_title1);
        // Unlike the buttons above, these two are searched only inside the toolbar. On this screen
        // the yes_cart container is always the one shown.
        no = toolbar.findViewById(R.id.no_cart);
        yes = toolbar.findViewById(R.id.yes_cart);
        no.setVisibility(View.INVISIBLE);
        yes.setVisibility(View.VISIBLE);

        // getAdditions does not depend on dish, so its request starts before the arguments are
        // parsed.
        Bundle bundle = getArguments();
        getAdditions();

        if (bundle != null) {
            // A missing key leaves dish null and skips all the filling below, so the layout
            // defaults stay.
            dish = (Sub_Category) bundle.getSerializable("DISH");
            if (dish != null) {

                // A null name leaves the layout's text in both toolbar titles and in the name
                // view.
                if (dish.getSub_category_name() != null) {
                    title.setText(dish.getSub_category_name());
                    title1.setText(dish.getSub_category_name());
                    tv_details_name.setText(dish.getSub_category_name());
                }
                if (dish.getSub_category_desc() != null)
                    tv_details_des.setText(dish.getSub_category_desc());
                // An offer counts only when it is non-null and not exactly "0". Example: offer
                // "45" with price_of_killo "60" shows "45 SAR" as the price and "60 SAR" in
                // offer_price, with the dash visible. Offer "0" shows "60 SAR" and hides both.
                if (dish.getOffer() != null && !dish.getOffer().equals("0")) {
                    dash.setVisibility(View.VISIBLE);
                    offer_price.setVisibility(View.VISIBLE);
                    tv_details_price.setText(dish.getOffer() + " SAR");
                    offer_price.setText(dish.getPrice_of_killo() + " SAR");

                } else {
                    tv_details_price.setText(dish.getPrice_of_killo() + " SAR");
                    dash.setVisibility(View.GONE);
                    offer_price.setVisibility(View.GONE);
                }

                // The slider shows every image in the product's image array through
                // ImagesViewPager.
                ImagesViewPager imagesViewPager = new ImagesViewPager(activity, dish.getSub_category_image_array());
                img_details.setSliderAdapter(imagesViewPager);
                try {

                    // Float.parseFloat throws on null or non-numeric text. The catch keeps the
                    // rating bar at its layout value instead of failing the whole view.
                    details_rate.setRating(Float.parseFloat(dish.getEvaluate()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // These views are looked up only when a dish is present, because the flag checks
                // below are their only use.
                txt = view.findViewById(R.id.txt);
                txt1 = view.findViewById(R.id.txt1);
                sep1 = view.findViewById(R.id.sep1);
                sep2 = view.findViewById(R.id.sep2);
                weight_txt = view.findViewById(R.id.weight_txt);
                recycler = view.findViewById(R.id.recycler);
                fish_count_rel = view.findViewById(R.id.fish_count);
                // Only an is_fish value of exactly "0" hides the fish count, the additions and
                // their labels. Null or any other value shows the fish count and the additions,
                // while txt, txt1, the scroll row and the separators keep their layout visibility.
                if (dish.getIs_fish() != null && dish.getIs_fish().equals("0")) {
                    fish_count_rel.setVisibility(View.GONE);
                    txt.setVisibility(View.GONE);
                    txt1.setVisibility(View.GONE);
                    recycler_additions.setVisibility(View.GONE);
                    recycler.setVisibility(View.GONE);
                    sep1.setVisibility(View.GONE);
                    sep2.setVisibility(View.GONE);
                } else {
                    fish_count_rel.setVisibility(View.VISIBLE);
                    recycler_additions.setVisibility(View.VISIBLE);
                }

                // The stock label appears only when out_of_stock is exactly "1"; otherwise it is
                // removed from the layout with GONE.
                if (dish != null && dish.getOut_of_stock() != null && dish.getOut_of_stock().equals("1")) {
                    stock.setVisibility(View.VISIBLE);
                    stock.setText(activity.getResources().getString(R.string.stock));

                } else {
                    stock.setVisibility(View.GONE);
                }
                // When is_classififed is "1", the weight label reads as quantity; for any other
                // value it keeps its layout text. The weight step buttons still move by 0.5 either
                // way.
                if (dish.getIs_classififed() != null && dish.getIs_classififed().equals("1")) {

                    weight_txt.setText(mContext.getResources().getString(R.string.quantity));


                }


            }

        }

        // Calling equals on the literal keeps a null flag from throwing and shows it as not a
        // favourite. Only "1" gets the filled icon.
        details_add_fav_btn.setImageResource("1".equals(dish.getSub_category_fav()) ? R.drawable.fav : R.drawable.favorite_btn);
        details_add_fav_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests only get a sign-in toast, and no request is made.
                if (SharedPrefManager.getInstance(mContext).isLoggedIn()) {

                    // A null flag, or any value other than "0" or "1", makes the click do nothing.
                    if (dish.getSub_category_fav() != null) {
                        if (dish.getSub_category_fav().equals("0")) {
                            // Local state and icon flip once the server has added the favourite,
                            // so they stay as they were when it fails or the device is offline.
                            if (connectionDetection.isConnected()) {
                                // A fresh service proxy is created from Config.getClient() on each
                                // click.
                                Api_Service api_service = Config.getClient().create(Api_Service.class);
                                api_service.addToFavo(SharedPrefManager.getInstance(mContext).getUser().getClient_id(),
                                        dish.getSub_category_id()).enqueue(new Callback<fav_Response>() {
                                    @Override
                                    public void onResponse(Call<fav_Response> call, Response<fav_Response> response) {

                                        fav_Response result = response.body();
                                        if (result != null) {
                                            // A body whose success is not 1 changes nothing and
                                            // shows no toast. A null body, which Retrofit returns
                                            // for an unsuccessful HTTP status, shows the generic
                                            // error.
                                            if (result.getSuccess() == 1) {

                                                                dish.setSub_category_fav("1");
                                                                details_add_fav_btn.setImageResource(R.drawable.fav);
                                                                Toast.makeText(mContext, mContext.getString(R.string.add_fav_item),
                                                                Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(mContext, mContext.getString(R.string.something_wrong),
                                                    Toast.LENGTH_SHORT).show();

                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<fav_Response> call, Throwable t) {
                                        // Network or parsing failures leave the favourite state
                                        // unchanged and only show the generic error.
                                        Toast.makeText(mContext, mContext.getString(R.string.something_wrong),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                Toast.makeText(mContext, mContext.getString(R.string.connection_error),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else if (dish.getSub_category_fav().equals("1")) {
                            // Removal asks for confirmation first, using a full-screen popup built
                            // from dialoge_alert that is focusable so it takes input while shown.
                            LayoutInflater layoutInflater
                                    = (LayoutInflater) mContext
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                             View popupView = layoutInflater.inflate(R.layout.dialoge_alert, null);
                             popupWindow = new PopupWindow(
                                    popupView,
                                    WindowManager.LayoutParams.MATCH_PARENT,
                                    WindowManager.LayoutParams.MATCH_PARENT,
                                    true);

                             Button deleteNo = popupView.findViewById(R.id.no);
                             Button deleteYes = popupView.findViewById(R.id.yes);
                             TextView text = popupView.findViewById(R.id.text);
                            text.setText(mContext.getString(R.string.delete_fav_item));

                            deleteNo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Cancelling only closes the popup; dish and the icon stay as
                                    // they are.
                                    popupWindow.dismiss();

                                }
                            });
                            deleteYes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The popup closes before the request is sent, so the user is
                                    // not held on it; the outcome arrives later as a toast.
                                    popupWindow.dismiss();


                            // Same pattern as adding: state and icon change once the server has
                            // removed the favourite.
                            if (connectionDetection.isConnected()) {
                                Api_Service api_service = Config.getClient().create(Api_Service.class);
                                api_service.deleteFromFavo(
                                        SharedPrefManager.getInstance(mContext).getUser().getClient_id(),
                                        dish.getSub_category_id()).enqueue(new Callback<fav_Response>() {
                                    @Override
                                    public void onResponse(Call<fav_Response> call, Response<fav_Response> response) {

                                        fav_Response result = response.body();
                                        if (result != null) {
                                            if (result.getSuccess() == 1) {

                                                // Resetting the flag to "0" sends the next click on
                                                // the button down the add branch again.
                                                dish.setSub_category_fav("0");
                                                details_add_fav_btn.setImageResource(R.drawable.favorite_btn);
                                                Toast.makeText(mContext, mContext.getString(R.string.delete_fav_item_done),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(mContext, mContext.getString(R.string.something_wrong),
                                                    Toast.LENGTH_SHORT).show();

                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<fav_Response> call, Throwable t) {
                                        Toast.makeText(mContext, mContext.getString(R.string.something_wrong),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                Toast.makeText(mContext, mContext.getString(R.string.connection_error),
                                        Toast.LENGTH_SHORT).show();
                            }
                                }
                            });

                            // Here view is the clicked favourite button, not the fragment's root
                            // field. The popup uses that button's window and is centred with no
                            // offset.
                            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                        }
                    }

                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.sign_in_first), Toast.LENGTH_SHORT).show();
                }

            }
        });


        quan_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown text is the source of truth: each click parses it, so "3" becomes 4
                // and is written back.
                int_quantity = Integer.valueOf(tv_quan.getText().toString());
                int_quantity++;
                tv_quan.setText(String.valueOf(int_quantity));
            }
        });
        quan_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int_quantity = Integer.valueOf(tv_quan.getText().toString());
                int_quantity--;

                // Quantity never drops below 1 on screen. From "1" the result 0 is not written,
                // but int_quantity is left at 0, which addtocart turns back into 1.
                if (!(int_quantity == 0)) {
                    tv_quan.setText(String.valueOf(int_quantity));
                }
            }
        });

        weight_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Weight moves in steps of 0.5 read from the text, so "1.0" becomes 1.5 and is
                // shown as "1.5".
                double_weight = Double.valueOf(tv_weight.getText().toString());
                double_weight = double_weight + 0.5;
                tv_weight.setText(String.valueOf(double_weight));
            }
        });
        weight_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double_weight = Double.valueOf(tv_weight.getText().toString());
                double_weight = double_weight - 0.5;

                // Halves are exact in binary, so stepping down from a multiple of 0.5 reaches
                // exactly 0.0, and the check keeps the display at "0.5". double_weight itself is
                // left at 0.
                if (!(double_weight == 0)) {
                    tv_weight.setText(String.valueOf(double_weight));
                }
            }
        });
        // All five cleaning images follow one pattern. Tapping an unselected image resets
        // whichever image cleaning_type names to its unselected drawable, shows its own selected
        // drawable and stores its number. Tapping the selected one turns it off and sets
        // cleaning_type to 0.
        img_without.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For this image, withoutfish is the selected look and withoutfish1 the unselected
                // one. cleaning_type starts at 1, so the first tap on this image deselects it.
                if (cleaning_type != 1) {
                    // When cleaning_type is 0, no case matches and only this image changes.
                    switch (cleaning_type) {
                        case 2:
                            img_whole.setImageResource(R.drawable.wholefish1);
                            break;
                        case 3:
                            img_dafter.setImageResource(R.drawable.fish31);
                            break;
                        case 4:
                            img_slices.setImageResource(R.drawable.slicesimg1);
                            break;
                        case 5:
                            img_mkt3.setImageResource(R.drawable.fish41);
                            break;

                    }
                    img_without.setImageResource(R.drawable.withoutfish);
                    cleaning_type = 1;
                } else {
                    img_without.setImageResource(R.drawable.withoutfish1);
                    cleaning_type = 0;
                }
            }
        });
        img_whole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cleaning_type != 2) {

                    // Example: with cleaning_type 3, tapping this image resets img_dafter to
                    // fish31, shows wholefish and stores 2.
                    switch (cleaning_type) {
                        case 1:
                            img_without.setImageResource(R.drawable.withoutfish1);
                            break;
                        case 3:
                            img_dafter.setImageResource(R.drawable.fish31);
                            break;
                        case 4:
                            img_slices.setImageResource(R.drawable.slicesimg1);
                            break;
                        case 5:
                            img_mkt3.setImageResource(R.drawable.fish41);
                            break;
                    }
                    img_whole.setImageResource(R.drawable.wholefish);
                    cleaning_type = 2;
                } else {
                    img_whole.setImageResource(R.drawable.wholefish1);
                    cleaning_type = 0;

                }
            }
        });
        img_dafter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same toggle for option 3, which shows fish3 when selected and fish31 when
                // not.
                if (cleaning_type != 3) {

                    switch (cleaning_type) {
                        case 1:
                            img_without.setImageResource(R.drawable.withoutfish1);
                            break;
                        case 2:
                            img_whole.setImageResource(R.drawable.wholefish1);
                            break;

                        case 4:
                            img_slices.setImageResource(R.drawable.slicesimg1);
                            break;
                        case 5:
                            img_mkt3.setImageResource(R.drawable.fish41);
                            break;
                    }
                    img_dafter.setImageResource(R.drawable.fish3);
                    cleaning_type = 3;
                } else {
                    img_dafter.setImageResource(R.drawable.fish31);
                    cleaning_type = 0;

                }
            }
        });

        img_slices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Option 4 shows slicesimg when selected and slicesimg1 when not.
                if (cleaning_type != 4) {
                    switch (cleaning_type) {
                        case 1:
                            img_without.setImageResource(R.drawable.withoutfish1);
                            break;
                        case 2:
                            img_whole.setImageResource(R.drawable.wholefish1);
                            break;
                        case 3:
                            img_dafter.setImageResource(R.drawable.fish31);
                            break;
                        case 5:
                            img_mkt3.setImageResource(R.drawable.fish41);
                            break;
                    }


                    img_slices.setImageResource(R.drawable.slicesimg);
                    cleaning_type = 4;
                } else {
                    img_slices.setImageResource(R.drawable.slicesimg1);
                    cleaning_type = 0;

                }
            }
        });
        img_mkt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Option 5 shows fish4 when selected and fish41 when not. Its own number needs no
                // case because that path goes through the else branch.
                if (cleaning_type != 5) {

                    switch (cleaning_type) {
                        case 1:
                            img_without.setImageResource(R.drawable.withoutfish1);
                            break;
                        case 2:
                            img_whole.setImageResource(R.drawable.wholefish1);
                            break;
                        case 3:
                            img_dafter.setImageResource(R.drawable.fish31);
                            break;
                        case 4:
                            img_slices.setImageResource(R.drawable.slicesimg1);
                            break;
                    }
                    img_mkt3.setImageResource(R.drawable.fish4);
                    cleaning_type = 5;
                } else {
                    img_mkt3.setImageResource(R.drawable.fish41);
                    cleaning_type = 0;

                }

            }
        });
        // All cart work happens in addtocart, which reads the state the handlers above leave
        // behind.
        btn_add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addtocart();
            }
        });


        return view;
    }

    /**
     * Loads the list of additions and shows it in a horizontal list. It relies on
     * connectionDetection, so it may only run after onCreateView creates it. Offline it sends
     * nothing and shows no message. A failure, a null body, a success value other than 1 or an
     * empty list all leave recycler_additions unconfigured.
     */
    public void getAdditions() {

        Api_Service api_service = Config.getClient().create(Api_Service.class);
        if (connectionDetection.isConnected()) {
            api_service.get_additions().enqueue(new Callback<Addition_Model>() {
                @Override
                public void onResponse(Call<Addition_Model> call, Response<Addition_Model> response) {

                    Addition_Model additions = response.body();
                    if (additions != null) {
                        if (additions.getSuccess() == 1) {
                            if (additions.getProduct().size() > 0) {
                                // The adapter gets the product list as returned. addtocart later
                                // reads the chosen addition back from the adapter's static
                                // addition_id.
                                Recycler_Additions_Adapter additions_adapter = new Recycler_Additions_Adapter(mContext, additions.getProduct());
                                LinearLayoutManager additions_manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                                recycler_additions.setLayoutManager(additions_manager);
                                recycler_additions.setItemAnimator(new DefaultItemAnimator());
                                recycler_additions.setAdapter(additions_adapter);

                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<Addition_Model> caller, Throwable t) {

                }
            });
        }

    }


    /**
     * Sends the current selection to the cart, but only when the user is signed in and the device
     * is online; otherwise it just shows a toast. The request is asynchronous, so navigation to
     * MyCart happens inside its callback.
     */
    private void addtocart() {
        if (SharedPrefManager.getInstance(mContext).isLoggedIn()) {
            if (connectionDetection.isConnected()) {
                Api_Service api_service = Config.getClient().create(Api_Service.class);
                CartResponse.CartModel cartModel = new CartResponse.CartModel();
                cartModel.setSub_category_id(dish.getSub_category_id());
                cartModel.setClient_id(SharedPrefManager.getInstance(getContext()).getUser().getClient_id());


                // A quantity of 0 means neither quantity button was pressed, or minus was pressed
                // at 1; in both cases 1 is sent.
                if (int_quantity == 0)
                    int_quantity = 1;
                if (double_weight == 0)
                    double_weight = 1;


                cartModel.setQuantity(String.valueOf(int_quantity));
                // The chosen addition comes from a static field on Recycler_Additions_Adapter, not
                // from this fragment's state.
                cartModel.setAddition_id(Recycler_Additions_Adapter.addition_id);
                // The per-kilo price is sent when there is no offer (null or exactly "0"); any
                // other offer value is sent as the price.
                if(dish.getOffer()==null || dish.getOffer().equals("0")) {
                    cartModel.setPrice(dish.getPrice_of_killo());
                }else {
                    cartModel.setPrice(dish.getOffer());

                }
                cartModel.setNote(tv_notes.getText().toString());
                // The weight sent is the text shown in the weight view, not double_weight.
                cartModel.setWeight(tv_weight.getText().toString());
                // No selection (0) is sent as cleaning id "1", the same id as the first option.
                // Any other value is sent as is, so cleaning_type 4 is sent as "4".
                if (cleaning_type == 0) {
                    cartModel.setCleaning_id(String.valueOf(1));
                } else {
                    cartModel.setCleaning_id(String.valueOf(cleaning_type));

                }
                api_service.addTOCart(cartModel).enqueue(new Callback<CartResponse>() {
                    @Override
                    public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                        CartResponse cartResponse = response.body();
                        if (cartResponse != null) {
                            // Only a body with success 1 counts. Any other value, or a null body,
                            // shows the generic error and the screen stays here.
                            if (cartResponse.getSuccess() == 1) {
                                Toast.makeText(mContext, mContext.getString(R.string.item_added_to_cart), Toast.LENGTH_SHORT).show();
                                // Runs only after a confirmed add, before navigating away.
                                SharedPrefManager.getInstance(mContext).add_Cart();
                                // Pops the top back-stack entry before pushing MyCart, so the cart
                                // replaces it rather than stacking on top of it. A detail already
                                // left stays where the user went.
                                if (!isAdded()) return;
                                fragmentManager.popBackStack();
                                MyCart myCart = new MyCart();
                                fragmentManager.beginTransaction().replace(R.id.container, myCart).addToBackStack("xyz").commit();
                            } else {

                                Toast.makeText(mContext, mContext.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(mContext, mContext.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<CartResponse> call, Throwable t) {
                        // The failure is logged under this class's tag as well as shown to the
                        // user.
                        Log.d("Dish_Fragments", t.toString());
                        Toast.makeText(mContext, mContext.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(mContext, getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, getString(R.string.sign_in_first), Toast.LENGTH_SHORT).show();
        }

    }


}
