/*
 * Shows the signed-in client's current orders in a list. onCreateView inflates the layout and sets
 * the screen title through MainActivity, then takes one of three paths: a signed-out client sees
 * the message view, a signed-in client who is online gets the orders fetched asynchronously
 * through Retrofit, and an offline client gets a toast. The fetch callback hides the progress bar,
 * then either fills the RecyclerView through Orders_adapter or shows the message view. The views
 * are effectively final locals, so the anonymous callback can still use them after onCreateView
 * has returned.
 */
package com.velleren.freshfish.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.freshfish.Api_Service;
import com.velleren.freshfish.Config;
import com.velleren.freshfish.ConnectionDetection;
import com.velleren.freshfish.R;
import com.velleren.freshfish.SharedPrefManager;
import com.velleren.freshfish.activities.MainActivity;
import com.velleren.freshfish.adapters.Orders_adapter;
import com.velleren.freshfish.models.Current_order_model;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in client's current orders, each with its items.
 */
public class My_Orders extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orders, container, false);
        ((MainActivity) getActivity()).showScreen(getString(R.string.my_orders));
        RecyclerView recyclerView = view.findViewById(R.id.recycler_orders);
        TextView message = view.findViewById(R.id.message);
        ProgressBar progressBar = view.findViewById(R.id.progressBar);

        // The sign-in check runs before the connectivity check, so a signed-out client sees the
        // message even when offline and no request is sent; getUser() is called only on the
        // signed-in path.
        if (!SharedPrefManager.getInstance(getContext()).isLoggedIn()) {
            message.setVisibility(View.VISIBLE);
        } else if (new ConnectionDetection(getContext()).isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            Api_Service api_service = Config.getClient().create(Api_Service.class);
            // On Android, Retrofit's enqueue runs the call off the main thread and delivers
            // onResponse or onFailure back on it, so the view updates below need no extra thread
            // switch.
            api_service.getCurrentOrders(SharedPrefManager.getInstance(getContext()).getUser().getClient_id()).enqueue(new Callback<Current_order_model>() {
                @Override
                public void onResponse(Call<Current_order_model> call, Response<Current_order_model> response) {
                    progressBar.setVisibility(View.INVISIBLE);
                    Current_order_model body = response.body();
                    // Any of three cases ends in the message: a null body (for example, an HTTP
                    // error status), a success other than 1, or an empty list. For example,
                    // success 1 with two orders sets up the list. getProduct() is dereferenced
                    // only after success is known to be 1.
                    if (body != null && body.getSuccess() == 1 && body.getProduct().size() > 0) {
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        recyclerView.setAdapter(new Orders_adapter(getActivity(), body.getProduct(), 0));
                    } else {
                        message.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<Current_order_model> call, Throwable t) {
                    progressBar.setVisibility(View.INVISIBLE);
                    message.setVisibility(View.VISIBLE);
                }
            });
        } else {
            Toast.makeText(getContext(), getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
        }
        return view;
    }
}
