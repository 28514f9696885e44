/*
 * Lets a user rate and comment on one sub-category item and lists that item's existing reviews.
 * onCreateView sets up the shared activity toolbar and reads the item from the "dish" argument,
 * then calls get_rates_request straight away. The rate button calls add_rate_request, which posts
 * a Review built from the rating bar and the comment box and, on success, replaces the container
 * with Home. Both requests read dish, connectionDetection, context and fragmentManager, and all of
 * these are set in onCreateView before either request runs.
 */
package com.velleren.freshfish.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.freshfish.Api_Service;
import com.velleren.freshfish.Config;
import com.velleren.freshfish.ConnectionDetection;
import com.velleren.freshfish.R;
import com.velleren.freshfish.SharedPrefManager;
import com.velleren.freshfish.adapters.Rates_adapter;
import com.velleren.freshfish.models.Review;
import com.velleren.freshfish.models.Reviews_Model;
import com.velleren.freshfish.models.Sub_Category;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Add_Rate extends Fragment  {
    Context context;
    /**
     * Read from the "dish" argument in onCreateView. Both requests call its getSub_category_id, so
     * a null value throws NullPointerException there.
     */
    Sub_Category dish;
    RatingBar ratingBar;
    EditText comment;
    Review myReview;
    RecyclerView recyclerView;
    AppCompatActivity activity;
    Toolbar toolbar ;
    ArrayList<Review> reviews;
    ConnectionDetection connectionDetection;
    TextView num;
    TextView title;
    ImageView cart;
    /**
     * Kept from onCreateView for the cart navigation and for the navigation to Home after a rating
     * is added.
     */
    FragmentManager fragmentManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add__rate, container, false);

        activity = (AppCompatActivity) getActivity();
        // context is the host activity itself, and it is used for toasts, shared preferences and
        // the adapter.
        context = activity;
        toolbar = activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        connectionDetection = new ConnectionDetection(activity);
        RelativeLayout no=toolbar.findViewById(R.id.no_cart);
        RelativeLayout yes = toolbar.findViewById(R.id.yes_cart);
        num = toolbar.getRootView().findViewById(R.id.num);
        title=toolbar.getRootView().findViewById(R.id.toolbar_title);
        cart = toolbar.getRootView().findViewById(R.id.cart);
        no.setVisibility(View.INVISIBLE);
        yes.setVisibility(View.VISIBLE);
        // The cart badge shows the stored count, and a count of zero or less leaves it empty.
        int count = SharedPrefManager.getInstance(context).get_Cart();
        if (count > 0) {
            num.setText(String.valueOf(count));
        } else {
            num.setText("");
        }
        ImageView fav= toolbar.getRootView().findViewById(R.id.add_rate_btn);
        fav.setVisibility(View.GONE);

        cart.setVisibility(View.VISIBLE);
        ImageView hamburger=toolbar.findViewById(R.id.menu);
        hamburger.setVisibility(View.VISIBLE);

        fragmentManager = activity.getSupportFragmentManager();

        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyCart myCart = new MyCart();
                // replace swaps this fragment for MyCart, and the back-stack entry lets Back
                // return here.
                fragmentManager.beginTransaction()
                        .replace(R.id.container, myCart)
                        .addToBackStack("xyz")
                        .commit();

            }
        });
        ImageButton back_btn= toolbar.findViewById(R.id.back);
        back_btn.setVisibility(View.VISIBLE);


        recyclerView = view.findViewById(R.id.rates_lv);
        ProgressBar progressBar = view.findViewById(R.id.progressBar)   ;
        title.setText(getString(R.string.add_rate));
        ratingBar = view.findViewById(R.id.add_rate);
        // The cast requires the rating bar's progress drawable to be a LayerDrawable.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        // SRC_ATOP tints the star drawable's pixels with this colour and keeps the stars' shape.
        stars.setColorFilter(Color.parseColor("#ffc501"), PorterDuff.Mode.SRC_ATOP);
        comment = view.findViewById(R.id.add_comment);
        // getArguments() must not be null. If the "dish" key is missing, dish stays null and the
        // get_rates_request call below throws.
        if(getArguments().getSerializable("dish") != null) {
            dish = (Sub_Category) getArguments().getSerializable("dish");

            title.setText(getString(R.string.add_rate));
        }
        Button rate = view.findViewById(R.id.rate);
        // The reviews load as soon as the view is created, with no user action needed.
        get_rates_request();
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_rate_request();

            }
        });
        return view;

    }
    /**
     * Only a success of 1 with a non-empty list installs a new Rates_adapter. Any other result
     * leaves the list as it was.
     */
    public void get_rates_request  (){

        if (connectionDetection.isConnected()) {
            Api_Service api_service = Config.getClient().create(Api_Service.class);
            api_service.get_comments(dish.getSub_category_id()).enqueue(new Callback<Reviews_Model>() {
                @Override
                public void onResponse(Call<Reviews_Model> call, Response<Reviews_Model> response) {

                    Reviews_Model reviews_model =response.body();
                    if(reviews_model!=null){
                        if( reviews_model.getSuccess()==1){
                            // An empty review list is only logged, so the user sees no message.
                            if(reviews_model.getProduct().size()>0) {
                                Rates_adapter rates_adapter = new Rates_adapter(context, reviews_model.getProduct());
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                                recyclerView.setLayoutManager(mLayoutManager);
                                // Each successful load adds another divider decoration to the same
                                // RecyclerView.
                                recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(rates_adapter);
                            }
                            else{
                                Log.d("Add_Rate","There is no rates");
                            }

                        }
                        else{
                            Toast.makeText(context,context.getString(R.string.something_wrong),Toast.LENGTH_SHORT).show();

                        }

                    }else{
                        Toast.makeText(context,context.getString(R.string.something_wrong),Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(Call<Reviews_Model> call, Throwable t) {
                    Toast.makeText(context,context.getString(R.string.something_wrong),Toast.LENGTH_SHORT).show();

                }
            });

        }else{

            Toast.makeText(context,getString(R.string.connection_error),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the Review from the current widget values when the rate button is pressed, and sends
     * it only if a connection is available.
     */
    public void add_rate_request (){

        if (connectionDetection.isConnected()) {
            Api_Service api_service = Config.getClient().create(Api_Service.class);
            Review review = new Review();
            // The client id comes from the user stored in SharedPrefManager.
            review.setClient_id(SharedPrefManager.getInstance(context).getUser().getClient_id());
            // The comment is sent exactly as typed, and may be an empty string.
            review.setComment(comment.getText().toString());
            // The float rating is truncated toward zero, so 3.5 stars is sent as 3 and no stars as
            // 0.
            review.setRate((int)ratingBar.getRating());
            review.setSub_category_id(dish.getSub_category_id());
            api_service.add_comment(review).enqueue(new Callback<Reviews_Model>() {
                @Override
                public void onResponse(Call<Reviews_Model> call, Response<Reviews_Model> response) {

                    Reviews_Model reviews_model =response.body();
                    if(reviews_model!=null){
                        if( reviews_model.getSuccess()==1){
                            Toast.makeText(context,context.getString(R.string.rate_added),Toast.LENGTH_SHORT).show();
                            // On success the screen moves to Home, and the back-stack entry lets
                            // Back return to this rating screen.
                            Home homeF =new Home();
                            fragmentManager
                                    .beginTransaction()
                                    .replace(R.id.container, homeF)
                                    .addToBackStack("xyz")
                                    .commit();
                        }
                        else{
                            // A success value other than 1 shows the generic error, and the screen
                            // stays as it is.
                            Toast.makeText(context,context.getString(R.string.something_wrong),Toast.LENGTH_SHORT).show();

                        }

                    }else{
                        Toast.makeText(context,context.getString(R.string.something_wrong),Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(Call<Reviews_Model> call, Throwable t) {
                    Toast.makeText(context,context.getString(R.string.something_wrong),Toast.LENGTH_SHORT).show();

                }
            });

        }else{

            Toast.makeText(context,getString(R.string.connection_error),Toast.LENGTH_SHORT).show();
        }
    }


}
