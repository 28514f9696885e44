/*
 * Lists the logged-in client's saved addresses and lets one be picked for a delivery order. On
 * creation it configures the host toolbar. When a connection is available, it then requests the
 * addresses for the stored client id and fills a RecyclerView through Address_adapter. The adapter
 * reports selections through a listener that writes address_id and pos. The Continue button reads
 * those two fields to copy the chosen address into a bundle for Confirm_Order with deliver type
 * "1". When a flag argument is present, Continue is hidden and the flag goes to the adapter and to
 * the Map screen.
 */
package com.velleren.freshfish.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.velleren.freshfish.adapters.Address_adapter;
import com.velleren.freshfish.models.Address;
import com.velleren.freshfish.models.Address_Response;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Client_address extends Fragment {

    AppCompatActivity activity ;
    ConnectionDetection connectionDetection ;
    Context context ;
    FragmentManager fragmentManager ;
    ProgressBar progressBar ;
    ArrayList<Address> address ;
    /**
     * Holds one entry per loaded address, each starting at 0, and is handed to the adapter
     * alongside the address list.
     */
    ArrayList<Integer> check ;
    /**
     * Stays null unless the fragment arguments carry a "flag" string; it is passed unchanged to
     * Map and to the adapter.
     */
    String flag = null ;
    TextView title , num ;
    ImageView cart ;
    /**
     * Id of the address selected in the adapter; it is null until a callback fires, and Continue
     * will not proceed while it is null or empty.
     */
    String  address_id ;
    public Client_address() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    /**
     * Index into address of the last checked row, used with address_id when Continue builds the
     * bundle.
     */
    int pos ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_client_address, container, false);
        context = getContext() ;
        activity = (AppCompatActivity) getActivity();
        fragmentManager = activity.getSupportFragmentManager() ;
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        RelativeLayout no_cart = toolbar.findViewById(R.id.no_cart) ;
        RelativeLayout yes_cart = toolbar.findViewById(R.id.yes_cart) ;
        title =  toolbar.getRootView().findViewById(R.id.toolbar_title) ;
        cart = toolbar.getRootView().findViewById(R.id.cart) ;
        num = toolbar.getRootView().findViewById(R.id.num) ;
        ImageView add_rate = toolbar.getRootView().findViewById(R.id.add_rate_btn) ;
        add_rate.setVisibility(View.GONE);
        no_cart.setVisibility(View.INVISIBLE);
        yes_cart.setVisibility(View.VISIBLE);
        int n = SharedPrefManager.getInstance(context).get_Cart();
        if(n > 0)
        {
            num.setText(String.valueOf(n));
        }
        else
        {
            num.setText("");
        }
        title.setText(R.string.address);
        cart.setVisibility(View.VISIBLE);
        // The cart icon opens MyCart under the back-stack name "xyz" rather than an unnamed entry.
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new MyCart();
                fragmentManager.beginTransaction().replace(R.id.container, fragment).addToBackStack("xyz").commit();
            }
        });
        ImageButton img_btn_back = toolbar.findViewById(R.id.back) ;
        img_btn_back.setVisibility(View.VISIBLE);
        final ImageView menu =  toolbar.findViewById(R.id.menu) ;
        menu.setVisibility(View.INVISIBLE);
        // Created fresh on each view creation so its size matches the list loaded by this view's
        // request.
        check = new ArrayList<>() ;
        TextView message = view.findViewById(R.id.message) ;
        final ImageView no_address = view.findViewById(R.id.no_address);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_cart) ;
        progressBar = view.findViewById(R.id.progressBar) ;
        Button add_btn = view.findViewById(R.id.add);
        // Adding an address opens Map and passes the current flag, which is null when this screen
        // was opened without one.
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 Fragment fragment = new Map() ;
                 Bundle bundle = new Bundle();
                 bundle.putString("flag" , flag);
                 fragment.setArguments(bundle);
                 activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
            }
        });
        final Button btn_continu = view.findViewById(R.id.continu);
        // With a flag argument, Continue is hidden, so this screen cannot lead to Confirm_Order;
        // the flag is kept for the adapter and for Map.
        if (getArguments() != null && getArguments().getString("flag") != null) {
            btn_continu.setVisibility(View.GONE);
            flag = getArguments().getString("flag") ;
        }


        btn_continu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the list is still null until the addresses have been loaded
                if(address != null && address.size() > 0){
                    if(address_id != null && !address_id.equals(""))
                    {
                        // pos comes from the last onItemCheck call; the address fields, delivery
                        // charge and minimum order are copied as strings for Confirm_Order.
                        Address address1 = address.get(pos) ;
                        Bundle bundle = new Bundle();
                        bundle.putString("region",address1.getRegion_name());

                        bundle.putString("block", address1.getBlock());
                        bundle.putString("road", address1.getRoad());
                        bundle.putString("building", address1.getBuilding());
                        bundle.putString("flat", address1.getFlat_number());
                        bundle.putString("note", address1.getNote());
                        bundle.putString("address_id", address_id);
                        bundle.putString("charge", address1.getCharge());
                        bundle.putString("mini", address1.getMin_order());
                        // Deliver type "1" marks delivery, matching the "2" that Add_order sends
                        // for take-away.
                        bundle.putString("deliver_type" , "1") ;
                        Fragment fragment = new Confirm_Order();
                        fragment.setArguments(bundle);
                        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
                    }
                    else
                    {
                        Toast.makeText(context,getString(R.string.choose_address_msg),Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(context,getString(R.string.no_available_address),Toast.LENGTH_SHORT).show();
                }
            }
        });

        connectionDetection = new ConnectionDetection(context);
        // Without a connection no request is made; a toast appears and the empty-state views are
        // shown.
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            Api_Service api_service = Config.getClient().create(Api_Service.class);
            // The request is keyed by the client id of the stored user, so a user must be saved
            // before this screen opens.
            Call<Address_Response> call = api_service.getAddress(SharedPrefManager.getInstance(context).getUser().getClient_id());
            call.enqueue(new Callback<Address_Response>() {
                @Override
                public void onResponse(Call<Address_Response> call, Response<Address_Response> response) {
                    // The progress bar is hidden before any branch, so it does not stay visible
                    // after a reply.
                    progressBar.setVisibility(View.INVISIBLE);
                    Address_Response address_response = response.body();
                    // Only a non-empty list builds the adapter; an empty list, a success code
                    // other than 1 and a null body all end in the same empty-state views.
                    if (address_response != null) {
                        if (address_response.getSuccess() == 1) {
                            address = address_response.getProduct();
                            if (address.size() > 0) {
                                message.setVisibility(View.INVISIBLE);
                                no_address.setVisibility(View.INVISIBLE);
                                // For example, three addresses give check = [0, 0, 0], one flag
                                // per row for the adapter.
                                for (int i = 0; i < address.size(); i++) {
                                    check.add(0);
                                }
                                Address_adapter address_adapter = new Address_adapter(context, address, check, flag, new Address_adapter.ListAllListeners() {
                                    @Override
                                    public void onItemCheck(String address_id, int pos) {
                                        Client_address.this.address_id = address_id ;
                                        Client_address.this.pos = pos ;
                                    }

                                    @Override
                                    public void onItemUncheck(String address_id,int pos) {
                                        Client_address.this.address_id = address_id ;
                                    }
                                });
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                                recyclerView.setLayoutManager(linearLayoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(address_adapter);
                            } else {
                                message.setVisibility(View.VISIBLE);
                                no_address.setVisibility(View.VISIBLE);
                            }
                        } else {
                            message.setVisibility(View.VISIBLE);
                            no_address.setVisibility(View.VISIBLE);
                        }
                    } else {
                        message.setVisibility(View.VISIBLE);
                        no_address.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<Address_Response> call, Throwable t) {
                    // A failed call shows the empty state without a toast, unlike the offline
                    // branch.
                    progressBar.setVisibility(View.INVISIBLE);
                    message.setVisibility(View.VISIBLE);
                    no_address.setVisibility(View.VISIBLE);
                }
            });
        } else {
            Toast.makeText(context, getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
            message.setVisibility(View.VISIBLE);
            no_address.setVisibility(View.VISIBLE);
        }
        return view;
    }

}
