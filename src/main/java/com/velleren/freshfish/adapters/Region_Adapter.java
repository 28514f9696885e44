/*
 * Fills region_item rows, each holding a name label and a checkbox, from a list that is shared by
 * reference with the caller. The adapter keeps no selection of its own: the CheckBox widget holds
 * its checked state, and each tap is passed on to Get_Address.get_region.
 */
package com.velleren.freshfish.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.freshfish.ConnectionDetection;
import com.velleren.freshfish.R;
import com.velleren.freshfish.fragments.Get_Address;
import com.velleren.freshfish.models.Region_Model;

import java.util.ArrayList;

/**
 * Lists regions for Get_Address. A tap on the row or on its checkbox hands the region back through
 * get_region.
 */
public class Region_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    ConnectionDetection connectionDetection;

    private ArrayList<Region_Model.Region_class> regions;
    private final Context mContext;
    /**
     * Receives every selection; both the row listener and the checkbox listener call get_region on
     * it.
     */
    Get_Address fragment;


    public Region_Adapter(Context mContext, ArrayList<Region_Model.Region_class> regions, Get_Address fragment) {
        this.regions = regions;
        this.mContext = mContext;
        this.fragment = fragment;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.region_item, parent, false);
        return new Region_Adapter.MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // A new ConnectionDetection is made on each bind and stored in the shared field.
        connectionDetection = new ConnectionDetection(mContext);
        final Region_Model.Region_class region = regions.get(position);


        // A null name skips setText, so the label keeps whatever text the recycled view already
        // showed.
        if (region.getRegion_name() != null) {

            ((MyViewHolder) holder).text.setText(region.getRegion_name());

        }


        ((MyViewHolder) holder).ch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This listener is set again on every bind and uses the position captured at bind
                // time, while the row listener reads getLayoutPosition when the tap happens.
                fragment.get_region(regions.get(position));
            }
        });


    }

    @Override
    public int getItemCount() {

        return regions.size();


    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public View view;
        TextView text;
        CheckBox ch;


        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            text = this.view.findViewById(R.id.text);
            // Both ids must exist in region_item; a missing one leaves the field null and the
            // first bind fails.
            ch = this.view.findViewById(R.id.cb);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The region is looked up at the row's current layout position when tapped,
                    // not at bind time.
                    fragment.get_region(regions.get(getLayoutPosition()));


                }
            });


        }


}}
