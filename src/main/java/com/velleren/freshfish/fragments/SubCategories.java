/*
 * Lists the products of one category, and serves as a template that SubCategories2 reuses to list
 * sub-categories instead. onCreateView reads the ids and the title from the arguments. When
 * online, it sends the call built by request() and fills the list with the adapter from adapter();
 * these two package-private hooks are the points a subclass overrides. parent_id and sub_id are
 * stored in fields before the request, so the hooks can read them. A failure, a null body, an
 * unsuccessful answer or an empty list shows the message view instead.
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.freshfish.Api_Service;
import com.velleren.freshfish.Config;
import com.velleren.freshfish.ConnectionDetection;
import com.velleren.freshfish.R;
import com.velleren.freshfish.SharedPrefManager;
import com.velleren.freshfish.activities.MainActivity;
import com.velleren.freshfish.adapters.Sub_Categories_Adapter;
import com.velleren.freshfish.models.Sub_Category;
import com.velleren.freshfish.models.Sub_Category_Response;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The products of a category ("Parent_Id"), or of one of its sub-categories when "sub_id" is
 * given, titled with "Parent_Name".
 */
public class SubCategories extends Fragment {
    RecyclerView recyclerView;
    TextView message;
    ProgressBar progressBar;
    /**
     * Both are read from the arguments on each onCreateView. When "sub_id" is absent,
     * Bundle.getString returns null, and that null is what request() passes on.
     */
    String parent_id, sub_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub_categories, container, false);
        recyclerView = view.findViewById(R.id.recycler_sub);
        message = view.findViewById(R.id.message);
        progressBar = view.findViewById(R.id.progressBar);
        // Whoever creates this fragment must set its arguments; without them, getArguments()
        // returns null and this line throws.
        parent_id = getArguments().getString("Parent_Id");
        sub_id = getArguments().getString("sub_id");
        ((MainActivity) getActivity()).showScreen(getArguments().getString("Parent_Name"));

        if (new ConnectionDetection(getContext()).isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            // request() is called only after parent_id and sub_id are set, so an override sees the
            // current values.
            request(Config.getClient().create(Api_Service.class)).enqueue(new Callback<Sub_Category_Response>() {
                @Override
                public void onResponse(Call<Sub_Category_Response> call, Response<Sub_Category_Response> response) {
                    progressBar.setVisibility(View.INVISIBLE);
                    Sub_Category_Response body = response.body();
                    // For example, success 1 with an empty product list shows the message. The
                    // layout manager and item animator are set only when there is something to
                    // show.
                    if (body != null && body.getSuccess() == 1 && body.getProduct().size() > 0) {
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(adapter(body.getProduct()));
                    } else {
                        message.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<Sub_Category_Response> call, Throwable t) {
                    progressBar.setVisibility(View.INVISIBLE);
                    message.setVisibility(View.VISIBLE);
                }
            });
        } else {
            Toast.makeText(getContext(), getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * Hook for the call to send, which SubCategories2 replaces. This version sends both ids and
     * the signed-in client's id, so getUser() must return a user here.
     */
    Call<Sub_Category_Response> request(Api_Service api_service) {
        return api_service.getSubCategories(parent_id, sub_id, SharedPrefManager.getInstance(getContext()).getUser().getClient_id());
    }

    /**
     * Hook for the adapter that shows the loaded list; the general return type lets a subclass
     * supply a different adapter for the same Sub_Category list.
     */
    RecyclerView.Adapter<RecyclerView.ViewHolder> adapter(ArrayList<Sub_Category> list) {
        return new Sub_Categories_Adapter(getActivity(), list);
    }
}
