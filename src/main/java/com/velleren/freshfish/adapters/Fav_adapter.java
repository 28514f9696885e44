/*
 * Shows the user's favourite dishes, one row each with image, name and price in SAR, and lets the
 * user open a dish or remove it. A row tap builds a Sub_Category from the tapped favourite and
 * swaps Dish_Fragments into the activity's container. The heart button opens a full-screen confirm
 * popup; "yes" sends the delete request with the stored user's client id and the dish id, and the
 * shared list loses the dish only after the server answers. mContext must be an AppCompatActivity
 * whose layout has R.id.container and R.id.view_fav, since both click paths cast it and look up
 * those views.
 */
package com.velleren.freshfish.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velleren.freshfish.Api_Service;
import com.velleren.freshfish.Config;
import com.velleren.freshfish.ConnectionDetection;
import com.velleren.freshfish.R;
import com.velleren.freshfish.SharedPrefManager;
import com.velleren.freshfish.fragments.Dish_Fragments;
import com.velleren.freshfish.models.Sub_Category;
import com.velleren.freshfish.models.fav_Response;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fav_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    /**
     * The constructor stores the caller's list itself, so a confirmed delete removes the dish from
     * the caller's list as well.
     */
    private ArrayList<fav_Response.Fav> dishes;
    /**
     * Replaced on every bind, so the "yes" handler checks the connection with whichever instance
     * the latest bind created.
     */
    ConnectionDetection connectionDetection;
    /**
     * One field shared by all rows. Each heart tap overwrites it, and the "out", "no" and "yes"
     * handlers dismiss whatever popup it holds when they run.
     */
    PopupWindow popupWindow;

    public Fav_adapter(Context context, ArrayList<fav_Response.Fav> dishes) {
      this.dishes = dishes;
      this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false gives the row RecyclerView layout params
        // without adding it to the parent; RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.favorites_item, parent, false);
        return new MyViewHolder(view);


    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView name;
        private final TextView price;
        private final ImageButton remove_fav;
        public View view;

        private final ImageView image;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;

            image = this.view.findViewById(R.id.fav_item_img);
            name = this.view.findViewById(R.id.fav_item_name);
            price = this.view.findViewById(R.id.fav_item_price);
            remove_fav = this.view.findViewById(R.id.fav_item_remove_fav);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This cast throws ClassCastException unless the adapter was built with an
                    // AppCompatActivity as its context.
                    FragmentManager fragmentManager = ((AppCompatActivity) mContext).getSupportFragmentManager();
                    Fragment fragment = new Dish_Fragments(mContext);

                    // The detail fragment takes a Sub_Category, so only these six fields are
                    // copied from the favourite. Any other field keeps the new object's default.
                    Sub_Category dish = new Sub_Category();
                    // getLayoutPosition is read at click time, not at bind time, so after a
                    // removal and redraw the tap maps to the dish now shown in that row.
                    dish.setSub_category_id(dishes.get(getLayoutPosition()).getSub_category_id());
                    dish.setSub_category_image(dishes.get(getLayoutPosition()).getSub_category_image());
                    dish.setSub_category_name(dishes.get(getLayoutPosition()).getSub_category_name());
                    dish.setSub_category_desc(dishes.get(getLayoutPosition()).getSub_category_desc());
                    dish.setEvaluate(dishes.get(getLayoutPosition()).getEvaluate());
                    dish.setPrice_of_killo(dishes.get(getLayoutPosition()).getPrice_of_killo());

                    Bundle bundle = new Bundle();
                    // putSerializable only compiles because Sub_Category is Serializable, so any
                    // field added to it must be serializable too.
                    bundle.putSerializable("DISH", dish);
                    fragment.setArguments(bundle);

                    // Adding the transaction to the back stack makes the back button pop the dish
                    // screen and return to this list.
                    fragmentManager.beginTransaction()
                            .replace(R.id.container, fragment)
                            .addToBackStack("xyz")
                            .commit();

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dishes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {

        // Created on each bind. The remove handler below reads the field, not this local step,
        // when it runs.
        connectionDetection = new ConnectionDetection(mContext);

        // Final so the click handlers capture this exact object. The delete request and the
        // removal then use it, not a position that may have shifted.
        final fav_Response.Fav dish = dishes.get(position);


        // A missing "current_language" key reads as "", so it falls to the else branch. Both
        // branches set the same texts and differ only in the font loaded from assets.
        if (mContext.getSharedPreferences("USER", Context.MODE_PRIVATE).getString("current_language", "").equals("ar")) {
            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/beIN Black .ttf");
            ((MyViewHolder) viewHolder).name.setText(dish.getSub_category_name());
            ((MyViewHolder) viewHolder).name.setTypeface(typeface);
            ((MyViewHolder) viewHolder).price.setText(dish.getPrice_of_killo() + " SAR");
            ((MyViewHolder) viewHolder).price.setTypeface(typeface);

        } else {
            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Amaranth-Regular.otf");
            ((MyViewHolder) viewHolder).name.setText(dish.getSub_category_name());
            ((MyViewHolder) viewHolder).name.setTypeface(typeface);
            ((MyViewHolder) viewHolder).price.setText(dish.getPrice_of_killo() + " SAR");
            ((MyViewHolder) viewHolder).price.setTypeface(typeface);

        }


        // When the image URL is null Glide is not called and the row shows the logo. The logo is
        // also the placeholder and the error image.
        if(dish.getSub_category_image()!=null)
        Glide.with(mContext).load(dish.getSub_category_image())
                .apply(RequestOptions
                        .fitCenterTransform()
                        .centerCrop()
                        .error(R.drawable.logowithback)
                        .placeholder(R.drawable.logowithback)
                ).into(((MyViewHolder) viewHolder).image);
        else {
            // Clearing cancels any Glide request still pending on this recycled ImageView. Without
            // it, a load started for an earlier row could finish later and replace the logo.
            Glide.with(mContext).clear(((MyViewHolder) viewHolder).image);
            ((MyViewHolder) viewHolder).image.setImageResource(R.drawable.logowithback);
        }

        ((MyViewHolder) viewHolder).remove_fav.setImageResource(R.drawable.fav);

        ((MyViewHolder) viewHolder).remove_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LayoutInflater layoutInflater
                        = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent; the PopupWindow gives it its MATCH_PARENT size, and
                // focusable true lets it take touches and the back key.
                View popupView = layoutInflater.inflate(R.layout.dialoge_alert, null);
                popupWindow = new PopupWindow(
                        popupView,
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        true);

                // R.id.out is the area of the popup outside the dialog; tapping it cancels like
                // "no".
                RelativeLayout out = popupView.findViewById(R.id.out);
                out.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

                Button no = popupView.findViewById(R.id.no);
                Button yes = popupView.findViewById(R.id.yes);
                TextView textView = popupView.findViewById(R.id.text);
                textView.setText(mContext.getString(R.string.delete_fav_item));

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The row is removed and the list redrawn only once the server confirms,
                        // so offline or after a failed request the dish stays in the list.
                               popupWindow.dismiss();

                                // The check runs at the moment "yes" is tapped, after the popup
                                // has already been dismissed.
                                if(connectionDetection.isConnected()){

                                    Api_Service service = Config.getClient().create(Api_Service.class);
                                    // The server removes the favourite by the pair (client id, sub
                                    // category id), so both must match what was stored when the
                                    // dish was added.
                                    Call<fav_Response> call = service.deleteFromFavo(SharedPrefManager.getInstance(mContext).getUser().getClient_id(),dish.getSub_category_id());
                                    call.enqueue(new Callback<fav_Response>() {
                                        @Override
                                        public void onResponse(@NonNull Call<fav_Response> call, @NonNull Response<fav_Response> response) {

                                            // Only a success code of 1 removes the row and shows
                                            // the "done" message. A null body and a failed call
                                            // show an error; any other success code shows nothing.
                                            fav_Response model = response.body();
                                            if (model != null) {
                                                if (model.getSuccess() == 1) {

                                                    // Removal is by object, so the right dish goes even
                                                    // if other rows moved while the request was pending.
                                                    dishes.remove(dish);
                                                    // Redraws every row, so the following rows shift up
                                                    // and rebind with their new positions.
                                                    notifyDataSetChanged();
                                                    Toast.makeText(mContext, mContext.getString(R.string.delete_item_done), Toast.LENGTH_SHORT).show();

                                                }
                                            } else {
                                                // A null body means the response had no parsable
                                                // success body, for example an error HTTP status.
                                                Toast.makeText(mContext, mContext.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();

                                            }


                                        }

                                        @Override
                                        public void onFailure(@NonNull Call<fav_Response> call, @NonNull Throwable t) {
                                            // Called for network or parsing failures; the list is
                                            // left unchanged.
                                            Toast.makeText(mContext, mContext.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                }else {
                                    // Offline, only the connection message is shown, and the dish
                                    // stays.
                                    Toast.makeText(mContext, mContext.getString(R.string.connection_error), Toast.LENGTH_SHORT).show();

                                }


                    }
                });

                // The popup is centred, with zero offsets, over the activity's R.id.view_fav,
                // which must be a RelativeLayout.
                RelativeLayout mRelativeLayout = ((AppCompatActivity)mContext).findViewById(R.id.view_fav); //the id of your main view in the activity
                popupWindow.showAtLocation(
                        mRelativeLayout,
                        Gravity.CENTER,
                        0,
                        0);
            }
        });


    }


}
