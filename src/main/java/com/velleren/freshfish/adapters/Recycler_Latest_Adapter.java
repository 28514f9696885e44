/*
 * Shows the latest dishes as cards with a name, price per kilo, rating, image, an optional offer
 * price and a favourite button, and opens the dish detail fragment on tap. Binding styles the text
 * by the stored language and sets the image, offer views and favourite icon each time, so state
 * from a recycled holder does not carry over. The favourite button needs a logged-in user and
 * calls the API through Retrofit: adding happens at once, while removing waits for a confirmation
 * popup. Both API paths change the Sub_Category model and the icon only on a success response, so
 * the model's favourite flag is what the next bind shows.
 */
package com.velleren.freshfish.adapters;

import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class Recycler_Latest_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * The list is held by reference, and favourite changes are written into its items so they
     * survive rebinding.
     */
    private ArrayList<Sub_Category> dishes;

    public Recycler_Latest_Adapter(Context context, ArrayList<Sub_Category> dishlist) {
        this.dishes = dishlist;
        this.mContext = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.latest_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public View view;
        private final ImageView image;
        private final TextView name, price, sar ,offer_price;
        private final RatingBar ratingBar;
        private final ImageButton add_fav;
        private final RelativeLayout dash;


        public MyViewHolder(final View view) {
            super(view);

            this.view = view;
            image = this.view.findViewById(R.id.latest_img);
            name = this.view.findViewById(R.id.latest_name_tv);
            price = this.view.findViewById(R.id.latest_price_tv);
            sar = this.view.findViewById(R.id.sar);
            ratingBar = this.view.findViewById(R.id.latest_rate);
            add_fav = this.view.findViewById(R.id.fav_btn);
            offer_price = this.view.findViewById(R.id.offer_price);
            dash = this.view.findViewById(R.id.dash);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // replace takes the current fragment out of view, and the back stack entry
                    // brings it back on Back. The whole Sub_Category is passed as a Serializable
                    // under the key DISH.
                    FragmentManager fm = ((AppCompatActivity) mContext).getSupportFragmentManager();
                    Fragment frag = new Dish_Fragments(mContext);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("DISH", dishes.get(getLayoutPosition()));
                    frag.setArguments(bundle);
                    fm.beginTransaction().replace(R.id.container, frag).addToBackStack("xyz").commit();


                }
            });


        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
       // Reassigned on every bind into a field shared by all rows. The click handlers read the
       // field when tapped, not the instance made in this bind.
       connectionDetection = new ConnectionDetection(mContext);
        Sub_Category dish = dishes.get(position);
        SharedPreferences preferences = mContext.getSharedPreferences("USER", Context.MODE_PRIVATE);
        String lang = preferences.getString("current_language", "");
        // "ar" selects beIN Black, and any other value selects Amaranth. Both branches set the
        // same name, price and currency texts and differ only in the font.
        if(lang.equals("ar")){
            Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/beIN Black .ttf");
            MyViewHolder MyHolder = (MyViewHolder) holder;
            MyHolder.name.setText(dish.getSub_category_name());
            MyHolder.name.setTypeface(tf);

            MyHolder.price.setText(dish.getPrice_of_killo());
            MyHolder.sar.setTypeface(tf);

        } else {
            Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/Amaranth-Regular.otf");
            MyViewHolder MyHolder = (MyViewHolder) holder;
            MyHolder.name.setText(dish.getSub_category_name());
            MyHolder.name.setTypeface(tf);
            MyHolder.price.setText(dish.getPrice_of_killo());
            MyHolder.sar.setTypeface(tf);

        }
        ((MyViewHolder) holder).ratingBar.setRating(Float.parseFloat(dish.getEvaluate()));
        // When the image is null, clearing the view cancels any pending Glide load for it. This
        // way a late result for the previous item cannot replace the logo.
        if(dish.getSub_category_image_out() != null) {
            Glide.with(mContext).load(dish.getSub_category_image_out())
                    .apply(RequestOptions.fitCenterTransform().centerCrop()
                            .error(R.drawable.logowithback)
                            .placeholder(R.drawable.logowithback)).into(((MyViewHolder) holder).image);

        } else {
            Glide.with(mContext).clear(((MyViewHolder) holder).image);
            ((MyViewHolder) holder).image.setImageResource(R.drawable.logowithback);
        }

        // A null offer or "0" means no offer, and the dash and offer price are hidden.
        ((MyViewHolder) holder).dash.setVisibility(View.GONE);
        ((MyViewHolder) holder).offer_price.setVisibility(View.GONE);
        if (dish.getOffer() != null) {
            if (!dish.getOffer().equals("0")) {
                ((MyViewHolder) holder).dash.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).offer_price.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).offer_price.setText(dish.getOffer());
            }
        }
        ((MyViewHolder) holder).add_fav.setImageResource("1".equals(dish.getSub_category_fav()) ? R.drawable.fav : R.drawable.favorite_btn);
        ((MyViewHolder) holder).add_fav.setOnClickListener(new View.OnClickListener() {
            // The listener is set again on every bind and captures this bind's dish and holder, so
            // a tap acts on the item the row shows now.
            @Override
            public void onClick(View view) {

                // A logged-out user only sees the sign-in toast. A null favourite flag, or any
                // value other than "0" or "1", makes the tap do nothing.
                if (SharedPrefManager.getInstance(mContext).isLoggedIn()){
                    if (dish.getSub_category_fav() !=null) {
                        if (dish.getSub_category_fav().equals("0")){
                            // The model and icon change once the server has added the favourite.
                            // They stay as they were when the device is offline or the call fails.
                            if (connectionDetection.isConnected()) {
                                Api_Service service1 = Config.getClient().create(Api_Service.class);
                                // Sends the client id of the logged-in user and the dish id.
                                // getUser() is only reached after isLoggedIn has passed.
                                Call<fav_Response> call1 = service1.addToFavo(SharedPrefManager.getInstance(mContext).getUser().getClient_id(),
                                        dish.getSub_category_id());
                                call1.enqueue(new Callback<fav_Response>() {
                                    @Override
                                    public void onResponse(Call<fav_Response> call, Response<fav_Response> response) {
                                        // A null body, which Retrofit returns for a non-2xx reply,
                                        // shows the generic error. A body whose success is not 1
                                        // changes nothing and shows no message.
                                        fav_Response body = response.body();
                                        if (body != null) {
                                            if (body.getSuccess() == 1) {
                                                // Updating the model as well as the icon keeps the
                                                // filled heart after the row is rebound.
                                                dish.setSub_category_fav("1");
                                                ((MyViewHolder) holder).add_fav.setImageResource(R.drawable.fav);
                                                Toast.makeText(mContext, mContext.getString(R.string.add_fav_item), Toast.LENGTH_SHORT).show();

                                            }
                                        } else {
                                            Toast.makeText(mContext, mContext.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();

                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<fav_Response> call, Throwable t) {
                                        Toast.makeText(mContext, mContext.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();

                                    }
                                });
                            } else {
                                Toast.makeText(mContext, mContext.getString(R.string.connection_error), Toast.LENGTH_SHORT).show();

                            }
                        } else if (dish.getSub_category_fav().equals("1")){

                            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View customView = inflater.inflate(R.layout.dialoge_alert,null);
                            // A full-screen, focusable popup. It is stored in a field shared by
                            // all rows, and the no and yes handlers dismiss whichever popup that
                            // field holds when they are pressed.
                            popupWindow = new PopupWindow(
                                    customView,
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    true
                            );

                            // Confirmation dialog buttons and message
                            Button no = customView.findViewById(R.id.no);
                            Button yes = customView.findViewById(R.id.yes);
                            TextView text = customView.findViewById(R.id.text);
                            text.setText(mContext.getString(R.string.delete_fav_item));

                            no.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                }
                            });
                            yes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The popup closes before the request starts, so the outcome
                                    // is reported only by a toast.
                                    popupWindow.dismiss();

                                    // Removal follows the same order as adding: the request first,
                                    // then local state and icon once it succeeds.
                                    if (connectionDetection.isConnected()) {
                                        Api_Service service1 = Config.getClient().create(Api_Service.class);
                                        Call<fav_Response> call1 = service1.deleteFromFavo(SharedPrefManager.getInstance(mContext).getUser().getClient_id(),
                                                dish.getSub_category_id());
                                        call1.enqueue(new Callback<fav_Response>() {
                                            @Override
                                            public void onResponse(Call<fav_Response> call, Response<fav_Response> response) {
                                                fav_Response body = response.body();
                                                if (body != null) {
                                                    if (body.getSuccess() == 1) {
                                                        // Setting the flag back to "0" sends the next tap
                                                        // down the add path again.
                                                        dish.setSub_category_fav("0");
                                                        ((MyViewHolder) holder).add_fav.setImageResource(R.drawable.favorite_btn);
                                                        Toast.makeText(mContext, mContext.getString(R.string.delete_fav_item_done), Toast.LENGTH_SHORT).show();

                                                    }

                                                } else {
                                                    Toast.makeText(mContext, mContext.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();

                                                }

                                            }

                                            @Override
                                            public void onFailure(Call<fav_Response> call, Throwable t) {
                                                Toast.makeText(mContext, mContext.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();

                                            }
                                        });
                                    } else {
                                        Toast.makeText(mContext, mContext.getString(R.string.connection_error), Toast.LENGTH_SHORT).show();

                                    }
                                }
                            });
                            // Show the popup window centered
                            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                        }
                    }
                } else{
                    Toast.makeText(mContext, mContext.getString(R.string.sign_in_first), Toast.LENGTH_SHORT).show();
                    return;
                }

            }
        });

    }

    /**
     * Both fields are written during a bind or a tap and read later, when a listener runs.
     */
    ConnectionDetection connectionDetection;
    PopupWindow popupWindow;

    @Override
    public int getItemCount() {
        return dishes.size();
    }

}
