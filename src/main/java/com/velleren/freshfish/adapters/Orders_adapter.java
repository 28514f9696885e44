/*
 * Lists the user's orders. Each row shows the net price and order id and holds a nested list of
 * the order's items, filled by Orders_details_adapter. Tapping a row shows or hides that nested
 * list. The order's follow text, numeric status and id go to the nested adapter so its rows can
 * open the tracking screen.
 */
package com.velleren.freshfish.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.freshfish.ConnectionDetection;
import com.velleren.freshfish.R;
import com.velleren.freshfish.models.Current_order_model;

import java.util.ArrayList;

public class Orders_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private ArrayList<Current_order_model.Current_order> orders;
    ConnectionDetection connectionDetection;
    String order_id;
    int order_status;

    /**
     * The status passed here is stored but not read while binding; each row takes its status from
     * its own order.
     */
    public Orders_adapter(Context context, ArrayList<Current_order_model.Current_order> orders, int order_status) {
      this.orders = orders;
      this.mContext = context;
      this.order_status =order_status;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {

        final Current_order_model.Current_order order = orders.get(position);

        connectionDetection = new ConnectionDetection(mContext);

        ((MyViewHolder) viewHolder).price.setText(order.getNet_price()+"\n SAR");
        ((MyViewHolder) viewHolder).order_num_tv.setText(order.getOrder_id());

        // getOrder_status must be a numeric string, or parseInt throws NumberFormatException
        // during binding. A new nested adapter is built on each bind, so a recycled row drops the
        // previous order's items.
        Orders_details_adapter adapter = new Orders_details_adapter(mContext, order.getItems(),order.getOrder_follow(),Integer.parseInt(order.getOrder_status()),order.getOrder_id());
        RecyclerView.LayoutManager layoutManager;
        // Each row gets its own layout manager, since a RecyclerView cannot share one with
        // another.
        layoutManager = new LinearLayoutManager(mContext);

        ((MyViewHolder) viewHolder).recyclerView.setLayoutManager(layoutManager);
        ((MyViewHolder) viewHolder).recyclerView.setItemAnimator(new DefaultItemAnimator());
        ((MyViewHolder) viewHolder).recyclerView.setAdapter(adapter);



    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

         TextView price;
        public View view;
        TextView name;
        ImageView img;
        RecyclerView recyclerView;
        TextView order_num_tv;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            price = this.view.findViewById(R.id.order_item_price_tv);
            img = this.view.findViewById(R.id.order_item_img);
            recyclerView= this.view.findViewById(R.id.items);
            order_num_tv= this.view.findViewById(R.id.order_num_tv);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only GONE opens the list; VISIBLE or INVISIBLE both switch to GONE.
                    if(recyclerView.getVisibility()==View.GONE){
                        recyclerView.setVisibility(View.VISIBLE);
                    }else {
                        recyclerView.setVisibility(View.GONE);
                    }

                }
            });


        }
    }


}
