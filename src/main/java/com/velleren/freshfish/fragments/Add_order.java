/*
 * Shows the order-method screen. It sets up the host activity's shared toolbar with the cart
 * count. It then asks the server for the delivery options in the saved language and reveals each
 * option row whose display flag is "1". Tapping the delivery image opens the address list. Tapping
 * the take-away image goes straight to order confirmation with deliver type "2". Both paths
 * replace the activity's container and push onto the back stack, so back returns here.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.velleren.freshfish.Api_Service;
import com.velleren.freshfish.Config;
import com.velleren.freshfish.GET_DATA;
import com.velleren.freshfish.R;
import com.velleren.freshfish.SharedPrefManager;
import com.velleren.freshfish.models.Branch_Model;
import com.velleren.freshfish.models.Delivery_Response;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Add_order extends Fragment implements GET_DATA {

    View view;
    ImageView cart ;
    Context context ;
    AppCompatActivity activity;
    TextView title ;
    String language;
    TextView num ;
    ImageView img_delivery ;
    ImageView img_take_away ;
    LinearLayout lin_delivery  , lin_dine , lin_take_away;
     TextView delivery_txt ,  dine_txt , take_away_txt ;
     /**
      * Delivery options from the last successful response, read by position: 0 delivery, 1 take
      * away, 2 dine-in; null until the request succeeds.
      */
     ArrayList<Delivery_Response.Delivery_Model> product ;

    public static Add_order newInstance(String param1, String param2) {
        Add_order fragment = new Add_order();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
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
        view = inflater.inflate(R.layout.fragment_add_order, container, false);
        img_delivery = view.findViewById(R.id.delivery_img);
        img_take_away = view.findViewById(R.id.take_away_img);
        // The host is cast to AppCompatActivity because the toolbar and the support fragment
        // manager used below come from it, so this fragment must be hosted by one.
        activity = (AppCompatActivity) getActivity();
        lin_delivery = view.findViewById(R.id.lin_delivery);
        lin_take_away = view.findViewById(R.id.lin_take_away) ;
        lin_dine = view.findViewById(R.id.lin_dine);
        delivery_txt = view.findViewById(R.id.delivery_txt);
        dine_txt = view.findViewById(R.id.dine_txt);
        take_away_txt= view.findViewById(R.id.take_away_txt);


        // The toolbar belongs to the host activity, not this fragment's layout, so each screen
        // reconfigures the shared toolbar widgets when its view is created.
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);

        context = getContext() ;

        final RelativeLayout no_cart = toolbar.findViewById(R.id.no_cart);
        RelativeLayout yes_cart = toolbar.findViewById(R.id.yes_cart);
        title =  toolbar.getRootView().findViewById(R.id.toolbar_title) ;
        cart = toolbar.getRootView().findViewById(R.id.cart) ;
        num = toolbar.getRootView().findViewById(R.id.num) ;
        // The saved language defaults to an empty string when none was stored, and that value is
        // sent unchanged with the delivery request.
        SharedPreferences sp = activity.getSharedPreferences("USER", Context.MODE_PRIVATE);
        language = sp.getString("current_language", "");
        no_cart.setVisibility(View.INVISIBLE);
        yes_cart.setVisibility(View.VISIBLE);
        // A cart count of zero or less clears the badge text instead of showing 0.
        int n = SharedPrefManager.getInstance(context).get_Cart();
        if(n > 0)
        {
            num.setText(String.valueOf(n));
        }
        else
        {
            num.setText("");
        }
        ImageView add_rate = toolbar.getRootView().findViewById(R.id.add_rate_btn);
        add_rate.setVisibility(View.GONE);
        title.setText(getString(R.string.delivery_method));
        ImageView menu =  toolbar.findViewById(R.id.menu) ;
        menu.setVisibility(View.INVISIBLE);
        ImageButton img_btn_back = toolbar.findViewById(R.id.back) ;
        img_btn_back.setVisibility(View.VISIBLE);

        // Delivery needs an address first, so it opens Client_address, which later opens
        // Confirm_Order with deliver type "1".
        img_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new Client_address();
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
            }
        });

        // Take-away skips address selection and hands Confirm_Order deliver type "2" directly.
        img_take_away.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new Confirm_Order();
                Bundle bundle = new Bundle();
                bundle.putString("deliver_type" , "2") ;
                fragment.setArguments(bundle);
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
            }
        });

        // Started after the row views are bound, since the asynchronous callback writes into them.
        get_delivery();
        return view;
    }

    private void get_delivery() {
         Api_Service api_service = Config.getClient().create(Api_Service.class);
         Call<Delivery_Response> call = api_service.get_Delivery(language);
         call.enqueue(new Callback<Delivery_Response>() {
             @Override
             public void onResponse(Call<Delivery_Response> call, Response<Delivery_Response> response) {
                    Delivery_Response delivery_response = response.body() ;
                    // A null body or a success code other than 1 leaves the rows as the layout
                    // defines them.
                    if(delivery_response != null && delivery_response.getSuccess() == 1)
                    {
                        // The list is read by fixed index, so it must hold at least three entries
                        // in the order delivery, take away, dine-in; the row labels come from the
                        // server names.
                        product = delivery_response.getProduct() ;
                        delivery_txt.setText(product.get(0).getName());
                        dine_txt.setText(product.get(2).getName());
                        take_away_txt.setText(product.get(1).getName());

                        // Rows are only ever made visible here; a display value other than "1"
                        // leaves the row in its layout state.
                        if(product.get(0).getDisplay().equals("1"))
                        {
                            lin_delivery.setVisibility(View.VISIBLE);
                        }
                        if(product.get(2).getDisplay().equals("1"))
                        {
                            lin_dine.setVisibility(View.VISIBLE);
                        }
                        if(product.get(1).getDisplay().equals("1"))
                        {
                         lin_take_away.setVisibility(View.VISIBLE);
                        }
                    }
             }

             @Override
             public void onFailure(Call<Delivery_Response> call, Throwable t) {
                    // A network failure shows a connection-error toast and leaves the rows
                    // unchanged.
                    Toast.makeText(activity ,activity.getResources().getString(R.string.connection_error),Toast.LENGTH_SHORT).show();
             }
         });
    }


    /**
     * GET_DATA requires these two callbacks; on this screen they do nothing.
     */
    @Override
    public void get_ID(Branch_Model.Branch branch) {

    }

    @Override
    public void remove_ID() {

    }
}
