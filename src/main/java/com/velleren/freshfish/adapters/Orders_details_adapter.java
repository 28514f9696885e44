/*
 * Shows the items of one order in the cart row layout, with the cart's delete button and cleaning
 * type hidden. Each row fades in when bound and shows the dish image, name, price per kilo,
 * quantity and price. Tapping any item opens Track_order with the order's follow value, status and
 * id. All rows of one adapter pass the same three values.
 */
package com.velleren.freshfish.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velleren.freshfish.ConnectionDetection;
import com.velleren.freshfish.R;
import com.velleren.freshfish.fragments.Track_order;
import com.velleren.freshfish.models.Current_order_model;

import java.util.ArrayList;

public class Orders_details_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    /**
     * Read by position in onBindViewHolder; getItemCount uses its size, so it must not be null.
     */
    private ArrayList<Current_order_model.Order_item> items;
    ConnectionDetection connectionDetection;
    String order_follow;
    int order_status;
    String order_id;

    /**
     * order_follow, order_status and order_id belong to the order, so every item row passes the
     * same values.
     */
    public Orders_details_adapter(Context context, ArrayList<Current_order_model.Order_item> items, String order_follow,int order_status,String order_id) {
      this.items = items;
      this.mContext = context;
      this.order_follow = order_follow;
      this.order_status = order_status;
      this.order_id =order_id;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cart_recyler_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // Runs on every bind, so rows fade in again each time they scroll back into view.
        setFadeAnimation(viewHolder.itemView);
        connectionDetection = new ConnectionDetection(mContext);

        final Current_order_model.Order_item dish = items.get(position);

        ((MyViewHolder) viewHolder).delete.setVisibility(View.GONE);
        ((MyViewHolder) viewHolder).clean_type.setVisibility(View.GONE);


        // centerInside scales the image down to fit whole inside the view without cropping; the
        // logo shows while loading and on error.
        Glide.with(mContext).load(dish.getSub_category_image())
                .apply(RequestOptions
                        .centerInsideTransform()
                        .error(R.drawable.logowithback)
                        .placeholder(R.drawable.logowithback)
                ).into(((MyViewHolder) viewHolder).dish_image);

        ((MyViewHolder) viewHolder).unit.setText(dish.getPrice_of_killo()) ;
        ((MyViewHolder) viewHolder).weight.setText(dish.getQuantity());
        ((MyViewHolder) viewHolder).price.setText(dish.getPrice());
        ((MyViewHolder) viewHolder).dish_name.setText(dish.getSub_category_name());
        ((MyViewHolder) viewHolder).quantity_tv.setText(dish.getQuantity());



    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView delete;
        TextView unit;
        TextView weight;
        TextView price;
        ImageView dish_image;
        TextView dish_name;
        TextView clean_type;
        TextView quantity_tv;

        TextView text;


        public View view;


        public MyViewHolder(View view) {
            super(view);
            this.view = view;

           delete= this.view.findViewById(R.id.delete);
            unit= this.view.findViewById(R.id.unit);
            weight= this.view.findViewById(R.id.weight);
            price= this.view.findViewById(R.id.price);
             dish_image= this.view.findViewById(R.id.dish_image);
             clean_type= this.view.findViewById(R.id.clean_type);
            dish_name= this.view.findViewById(R.id.dish_name);
            quantity_tv= this.view.findViewById(R.id.quantity_tv);



            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                 FragmentManager fragmentManager = ((AppCompatActivity) mContext).getSupportFragmentManager();
                    Fragment fragment = new Track_order();
                    Bundle bundle = new Bundle();
                    // order_status is an int and is boxed to Integer here, so the receiver must
                    // read it as a Serializable Integer, not with getInt.
                    bundle.putSerializable("ORDER_FOLLOW",order_follow);
                    bundle.putSerializable("ORDER_STATUS",order_status);
                    bundle.putSerializable("ORDER_ID",order_id);
                    fragment.setArguments(bundle);
                    // Same transaction as the other screens: replace the container's fragment and
                    // push it to the back stack so back returns to the orders list.
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, fragment)
                            .addToBackStack("xyz")
                            .commit();

                }
            });

        }
    }

    /**
     * Fades the view from fully transparent to opaque over 500 ms. startAnimation replaces any
     * animation still running on the view.
     */
    public void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);
        view.startAnimation(anim);
    }


}
