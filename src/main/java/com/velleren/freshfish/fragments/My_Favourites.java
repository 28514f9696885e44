/*
 * Shows the logged-in user's favourites. When the view is created, it sets up the host activity's
 * toolbar: the cart badge comes from the stored count, the title font depends on the saved
 * language, and the cart icon opens MyCart. It then requests the favourites once through Retrofit
 * for the stored client id. The response either fills the RecyclerView through Fav_adapter or
 * shows the empty-state message. A logged-out or offline user gets no request.
 */
package com.velleren.freshfish.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.freshfish.Api_Service;
import com.velleren.freshfish.Config;
import com.velleren.freshfish.ConnectionDetection;
import com.velleren.freshfish.R;
import com.velleren.freshfish.SharedPrefManager;
import com.velleren.freshfish.adapters.Fav_adapter;
import com.velleren.freshfish.models.fav_Response;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class My_Favourites extends Fragment {
    Toolbar toolbar;
    ImageView image;
    ImageView cart;
    TextView message;
    ConnectionDetection connectionDetection;
    TextView num;
    /**
     * Products from the latest successful favourites response.
     */
    ArrayList<fav_Response.Fav> favourites;
    ProgressBar progressBar;
    TextView title;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_my__favourites, container, false);

        AppCompatActivity activity = (AppCompatActivity) getActivity();


        toolbar = getActivity().findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        RelativeLayout no = toolbar.findViewById(R.id.no_cart);
        RelativeLayout yes = toolbar.findViewById(R.id.yes_cart);
        num=toolbar.getRootView().findViewById(R.id.num);
        title = toolbar.getRootView().findViewById(R.id.toolbar_title);
        cart=toolbar.getRootView().findViewById(R.id.cart);
        no.setVisibility(View.INVISIBLE);
        yes.setVisibility(View.VISIBLE);
        // Same badge rule as the cart screen: a count of zero or less leaves the badge blank
        // instead of showing 0.
        int cart_count= SharedPrefManager.getInstance(getContext()).get_Cart();
        if(cart_count>0){
            num.setText(String.valueOf(cart_count));
        }
        else {
            num.setText("");
        }


        ImageView add=toolbar.getRootView().findViewById(R.id.add_rate_btn);
        add.setVisibility(View.GONE);


        // The current_language value in the "USER" preferences picks the title font. "ar" loads
        // one asset font, and any other value, including the empty default for a missing key,
        // loads the other.
        SharedPreferences shp=getActivity().getSharedPreferences("USER", Context.MODE_PRIVATE);
        if(shp.getString("current_language","").equals("ar"))
        {
            Typeface m_typeFace=Typeface.createFromAsset(getContext().getAssets(), "fonts/beIN Black .ttf");
            title.setTypeface(m_typeFace);
        }
        else {
            Typeface m_typeFace=Typeface.createFromAsset(getContext().getAssets(), "fonts/Amaranth-Regular.otf");
            title.setTypeface(m_typeFace);
        }


        title.setText(getString(R.string.favorite));

        cart.setVisibility(View.VISIBLE);
        // Opens the cart in the shared container. Because the transaction is added to the back
        // stack, back returns to the favourites.
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyCart cart=new MyCart();
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, cart).addToBackStack("xyz").commit();

            }
        });


        connectionDetection=new ConnectionDetection(getContext());

        message=view.findViewById(R.id.message);
        image=view.findViewById(R.id.image);
        RecyclerView recyclerView=view.findViewById(R.id.recycler_fav);
        progressBar=view.findViewById(R.id.progressBar);

        // The request goes out only when a user is logged in and the device is connected. Either
        // check failing leaves the list empty.
        if (SharedPrefManager.getInstance(getContext()).isLoggedIn()) {
            if(connectionDetection.isConnected()){
                progressBar.setVisibility(View.VISIBLE);


                Api_Service api_service;
                api_service=Config.getClient().create(Api_Service.class);
                api_service.getFavourites(SharedPrefManager.getInstance(getContext()).getUser().getClient_id()).enqueue(new Callback<fav_Response>() {
                    @Override
                    public void onResponse(Call<fav_Response> call, Response<fav_Response> response) {
                        // A screen left before the answer has no context to build the list with.
                        if (!isAdded()) return;
                        // Hidden first, so the spinner stops whatever the body holds.
                        progressBar.setVisibility(View.INVISIBLE);


                        fav_Response fav_response=response.body();
                       if(fav_response!=null){
                           // The message is hidden up front and shown again only when the product
                           // list is empty.
                           message.setVisibility(View.INVISIBLE);

                           // A success value other than 1 leaves both the message and the list
                           // hidden.
                           if(fav_response.getSuccess()==1) {
                               favourites = fav_response.getProduct();

                               if (favourites.size()>0){
                                   Fav_adapter fav_adapter = new Fav_adapter(getContext(), favourites);
                                   RecyclerView.LayoutManager mLayoutManager;
                                   mLayoutManager = new LinearLayoutManager(getContext());
                                   recyclerView.setLayoutManager(mLayoutManager);
                                   // A divider is added on each successful response. Since the
                                   // request runs once per view creation, every new RecyclerView
                                   // gets a single decoration.
                                   recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
                                   recyclerView.setItemAnimator(new DefaultItemAnimator());
                                   recyclerView.setAdapter(fav_adapter);
                                   // The image is hidden only when there are items. An empty list
                                   // shows the message and leaves the image's visibility
                                   // unchanged.
                                   image.setVisibility(View.INVISIBLE);

                                   message.setVisibility(View.INVISIBLE);
                                }
                               else {
                                   message.setVisibility(View.VISIBLE);
                               }

                            }

                        }
                        else{
                            // A missing body counts as an empty result.
                            message.setVisibility(View.VISIBLE);
                        }


                    }

                    @Override
                    public void onFailure(Call<fav_Response> call, Throwable t) {
                        // A failed request shows the empty-state message, but the image's
                        // visibility is left unchanged.
                        progressBar.setVisibility(View.INVISIBLE);

                        message.setVisibility(View.VISIBLE);


                    }
                });

            }else {
                // The spinner has not been shown on this path, so this line only ensures it stays
                // hidden before the toast.
                progressBar.setVisibility(View.INVISIBLE);

                Toast.makeText(getContext(),getString(R.string.connection_error),Toast.LENGTH_SHORT).show();
            }

        }
        else{
            // A user who is not logged in sees the message, and no request is made.
            message.setVisibility(View.VISIBLE);

        }
        return view;

    }


}
