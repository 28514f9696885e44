/*
 * Shows the logged-in user's loyalty points. It sets up the shared toolbar (title, cart badge,
 * menu and back visible), and when the user is logged in and connected it requests the points
 * asynchronously and writes the returned message and points into two text views. A logged-out user
 * gets no request and no message, so both texts keep their layout values. When logged in but
 * offline, a short connection-error toast is shown instead.
 */
package com.velleren.freshfish.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.velleren.freshfish.models.LoyaltyPointsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoyaltyPointsFragment extends Fragment {

    Toolbar toolbar;
    TextView txtMessage;
    TextView txtPoints;
    /**
     * Sent with the points request, and falls back to the empty string when no language is stored.
     */
    String lang;
    ImageView cart;
    TextView num;
    TextView title;
    ConnectionDetection connectionDetection;

    public LoyaltyPointsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.points_fragment, container, false);
        txtMessage = view.findViewById(R.id.txt_message);
        txtPoints = view.findViewById(R.id.txt_points);

        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        toolbar = activity.findViewById(R.id.toolbar);

        activity.setSupportActionBar(toolbar);
        // Found through the toolbar itself, and made visible further down so the user can leave
        // this screen.
        final ImageButton back = toolbar.findViewById(R.id.back);
        SharedPreferences prefs2 = activity.getSharedPreferences("USER", Context.MODE_PRIVATE);
        lang = prefs2.getString("current_language", "");

        //hide show cart
        final RelativeLayout no_cart = toolbar.findViewById(R.id.no_cart);
        final RelativeLayout yes_cart = toolbar.findViewById(R.id.yes_cart);
        num = toolbar.getRootView().findViewById(R.id.num);

        //toolbar title
        title = toolbar.getRootView().findViewById(R.id.toolbar_title);

        cart = toolbar.getRootView().findViewById(R.id.cart);
        ImageView add = toolbar.getRootView().findViewById(R.id.add_rate_btn);
        add.setVisibility(View.GONE);
        title.setText(getString(R.string.loyalty_points));
        no_cart.setVisibility(View.INVISIBLE);
        // no_cart stays INVISIBLE and keeps its space, while yes_cart with the badge is shown.
        yes_cart.setVisibility(View.VISIBLE);
        //cart number
        int cart_count = SharedPrefManager.getInstance(getContext()).get_Cart();
        // Same badge rule as the home screen: only a positive count is shown, and 0 clears the
        // text.
        if (cart_count > 0) {
            num.setText(String.valueOf(cart_count));
        } else {
            num.setText("");
        }

        ImageView menu = toolbar.findViewById(R.id.menu);
        menu.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
        // Replaces the container with a new MyCart on the back stack, so back returns to the
        // points screen.
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCart my_cart = new MyCart();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, my_cart).addToBackStack("xyz").commit();
            }
        });

        connectionDetection = new ConnectionDetection(getContext());
        // The login check comes before the connectivity check, so logged-out users never see the
        // connection toast.
        if (SharedPrefManager.getInstance(getContext()).isLoggedIn()) {
            if (connectionDetection.isConnected()) {
                final Api_Service apiService =
                        Config.getClient().create(Api_Service.class);
                // Sends the client id, the language and two empty strings, and enqueue returns
                // without blocking onCreateView.
                Call<LoyaltyPointsResponse> call = apiService.getPoints(SharedPrefManager.getInstance(getContext()).getUser().getClient_id(),lang,"","");
                call.enqueue(new Callback<LoyaltyPointsResponse>() {
                    @Override
                    public void onResponse(Call<LoyaltyPointsResponse> call, Response<LoyaltyPointsResponse> response) {
                        LoyaltyPointsResponse loyaltyPointsResponse = response.body();
                        if (loyaltyPointsResponse != null) {
                            // Each field is written only when it is non-null, so a response
                            // missing one field leaves that view with its previous text.
                            if (loyaltyPointsResponse.getSuccess()==1) {
                                if (loyaltyPointsResponse.getPointsText() != null) {
                                    txtMessage.setText(loyaltyPointsResponse.getPointsText());
                                }
                                if (loyaltyPointsResponse.getClientPoints() != null) {
                                    txtPoints.setText(loyaltyPointsResponse.getClientPoints());
                                }
                            }
                        }

                    }

                    // A failed call is ignored silently, leaving both texts unchanged.
                    @Override
                    public void onFailure(Call<LoyaltyPointsResponse> call, Throwable t) {
                    }
                });

            } else {
                // Shown only for a logged-in user who has no connection.
                Toast.makeText(getContext(), activity.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();

            }
        }
        return view;
    }


}
