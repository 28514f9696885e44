/*
 * Sets up the shared activity toolbar for an about screen and loads the about text from the
 * server. onCreateView finds the toolbar views on the host activity, shows the cart count from
 * SharedPrefManager and points the cart icon at MyCart. Then, if a connection is available, it
 * calls get_About asynchronously and puts the first entry's content into the text view. A progress
 * bar is shown while the request runs.
 */
package com.velleren.freshfish.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.velleren.freshfish.Api_Service;
import com.velleren.freshfish.Config;
import com.velleren.freshfish.ConnectionDetection;
import com.velleren.freshfish.R;
import com.velleren.freshfish.SharedPrefManager;
import com.velleren.freshfish.models.About_response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class About extends Fragment {
    AppCompatActivity activity;
    Toolbar toolbar;
    RelativeLayout no;
    RelativeLayout yes ;
    TextView num;
    ImageView cart;
    TextView title;
    Context mContext;
    Typeface m_typeFace;
    ConnectionDetection connectionDetection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_about, container, false);
        mContext = getContext();

        // The toolbar lives in the activity layout, not in this fragment's view. The host must
        // therefore be an AppCompatActivity whose layout has these toolbar ids.
        activity=(AppCompatActivity) getActivity();
        toolbar=getActivity().findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        no=toolbar.findViewById(R.id.no_cart);
        yes = toolbar.findViewById(R.id.yes_cart);
        num = toolbar.getRootView().findViewById(R.id.num);
        title = toolbar.getRootView().findViewById(R.id.toolbar_title);
        cart = toolbar.getRootView().findViewById(R.id.cart);
        // Hides the no_cart layout and shows yes_cart, which holds the count badge.
        no.setVisibility(View.INVISIBLE);
        yes.setVisibility(View.VISIBLE);
        // A count of 3 shows "3", while 0 or a negative count leaves the badge text empty.
        int count = SharedPrefManager.getInstance(mContext).get_Cart();
        if (count > 0) {
            num.setText(String.valueOf(count));
        } else {
            num.setText("");
        }
        // The title ends up visible with the about string.
        title.setVisibility(View.GONE);
        title.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.about));

        cart.setVisibility(View.VISIBLE);
        ImageView hamburger=toolbar.findViewById(R.id.menu);
        hamburger.setVisibility(View.VISIBLE);
        ImageButton back_btn= toolbar.findViewById(R.id.back);
        back_btn.setVisibility(View.VISIBLE);

        // This screen hides the add-rate button on the toolbar.
        ImageView fav= toolbar.getRootView().findViewById(R.id.add_rate_btn);
        fav.setVisibility(View.GONE);

        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyCart myCart = new MyCart();
                // replace swaps this fragment for MyCart, and the back-stack entry lets Back
                // return here.
                activity.getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, myCart)
                        .addToBackStack("xyz")
                        .commit();


            }
        });

        TextView content = view.findViewById(R.id.content);
        ProgressBar progressBar = view.findViewById(R.id.progressBar) ;
        connectionDetection = new ConnectionDetection(mContext);
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            Api_Service api_service = Config.getClient().create(Api_Service.class);
            api_service.get_About().enqueue(new Callback<About_response>() {
                @Override
                public void onResponse(Call<About_response> call, Response<About_response> response) {
                    // The progress bar is hidden on both the response and the failure path.
                    progressBar.setVisibility(View.INVISIBLE);
                    About_response about = response.body();
                    About_response.Sofra sofra ;
                    // A null body leaves the content text unchanged and shows no message.
                    if (about != null) {
                        // Only the first product entry is shown. An empty list throws
                        // IndexOutOfBoundsException.
                        sofra = about.getProduct().get(0);
                        content.setText(sofra.getContent());
                    }
                }

                @Override
                public void onFailure(Call<About_response> call, Throwable t) {
                    progressBar.setVisibility(View.INVISIBLE);

                }
            });
        }else{
            // With no connection, no request is made and only a toast is shown.
            Toast.makeText(mContext,getString(R.string.connection_error),Toast.LENGTH_SHORT).show();

        }

        return view;

}
}
