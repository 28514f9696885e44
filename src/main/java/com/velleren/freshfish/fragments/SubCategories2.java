/*
 * Reuses the whole screen flow of SubCategories and changes only what is fetched and how it is
 * shown: the request sends the parent id alone, and Recycler_SubCategories2_Adapter builds the
 * rows.
 */
package com.velleren.freshfish.fragments;

import androidx.recyclerview.widget.RecyclerView;

import com.velleren.freshfish.Api_Service;
import com.velleren.freshfish.adapters.Recycler_SubCategories2_Adapter;
import com.velleren.freshfish.models.Sub_Category;
import com.velleren.freshfish.models.Sub_Category_Response;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * The sub-categories of a category whose type isn't "1"; a tap opens SubCategories with its
 * sub_id.
 */
public class SubCategories2 extends SubCategories {

    @Override
    Call<Sub_Category_Response> request(Api_Service api_service) {
        // Unlike the base request, this one sends neither sub_id nor the client id.
        return api_service.getSubCategories2(parent_id);
    }

    @Override
    RecyclerView.Adapter<RecyclerView.ViewHolder> adapter(ArrayList<Sub_Category> list) {
        return new Recycler_SubCategories2_Adapter(getActivity(), list);
    }
}
