/*
 * Lets the user type a product name and lists the matching products the server returns.
 * onCreateView only wires the views and the button's click listener; nothing is fetched until
 * search() runs on a tap. search() checks connectivity, then sends the trimmed text with the
 * signed-in client's id. On an answer it either shows the results through Search_adapter, or shows
 * the message view and clears the list. onCreateView sets the three view fields, and the callback
 * reads them later.
 */
package com.velleren.freshfish.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.velleren.freshfish.adapters.Search_adapter;
import com.velleren.freshfish.models.Sub_Category_Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Searches the products by name and lists what the server finds.
 */
public class Search extends Fragment {
    /**
     * These are fields rather than locals because search() and its callback read them after
     * onCreateView has returned.
     */
    EditText search_text;
    RecyclerView recyclerView;
    TextView message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        ((MainActivity) getActivity()).showScreen(getString(R.string.search));
        search_text = view.findViewById(R.id.search_text);
        recyclerView = view.findViewById(R.id.recycler_search);
        // The layout manager is set once here, so each search only has to swap the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        message = view.findViewById(R.id.message);
        Button search_btn = view.findViewById(R.id.search_btn);
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        return view;
    }

    /**
     * Each tap starts a new request and earlier ones are not cancelled, so their answers are
     * applied in the order they arrive.
     */
    void search() {
        if (!new ConnectionDetection(getContext()).isConnected()) {
            Toast.makeText(getContext(), getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
            return;
        }
        Api_Service api_service = Config.getClient().create(Api_Service.class);
        // The text is trimmed, so leading and trailing spaces don't change the query; a blank box
        // still sends a request.
        api_service.search(search_text.getText().toString().trim(),
                SharedPrefManager.getInstance(getContext()).getUser().getClient_id()).enqueue(new Callback<Sub_Category_Response>() {
            @Override
            public void onResponse(Call<Sub_Category_Response> call, Response<Sub_Category_Response> response) {
                Sub_Category_Response body = response.body();
                // found is false for a null body, a success other than 1, or zero products. For
                // example, success 1 with no products sets a null adapter and shows the message,
                // so results from an earlier search disappear.
                boolean found = body != null && body.getSuccess() == 1 && body.getProduct().size() > 0;
                message.setVisibility(found ? View.INVISIBLE : View.VISIBLE);
                recyclerView.setAdapter(found ? new Search_adapter(getActivity(), body.getProduct()) : null);
            }

            @Override
            public void onFailure(Call<Sub_Category_Response> call, Throwable t) {
                // On failure, the previous results and the message stay as they were; only a toast
                // is shown.
                Toast.makeText(getContext(), getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
