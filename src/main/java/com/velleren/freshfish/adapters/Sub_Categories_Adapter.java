/*
 * Shows a list of Sub_Category items as rows with name, rating, image, price and a favourite
 * button, and opens a dish detail fragment when a row is tapped. onBindViewHolder reads the
 * language from the "USER" shared preferences to pick a font and fills the row. It wires the
 * favourite button to add or remove calls through Api_Service, and removal first asks for
 * confirmation in a full-screen popup. The list given to the constructor is kept by reference, and
 * after a successful server reply each item's favourite flag is changed in place, so a later bind
 * shows the new state. The row click in MyViewHolder looks up its item by layout position in that
 * same list.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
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

import java.io.Serializable;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Sub_Categories_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Backing list for the adapter. getItemCount, onBindViewHolder and the row click all index
     * into it, and favourite replies write the new flag into its items.
     */
    private ArrayList<Sub_Category> dishes;
    private final Context mContext;
    /**
     * Shared by all rows and reassigned on every bind, so it always holds the font chosen by the
     * most recent bind.
     */
    Typeface m_typeFace;
    /**
     * Holds the most recently built confirmation popup. The yes and no handlers dismiss whatever
     * this field holds when they run, not a popup of their own.
     */
    PopupWindow popupWindow;
    /**
     * Rebuilt on every bind. Click handlers read the field when they run, so they use the instance
     * from the latest bind.
     */
    ConnectionDetection connectionDetection;

    public Sub_Categories_Adapter(Context context, ArrayList<Sub_Category> dishes) {
        this.dishes = dishes;
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // attachToRoot is false because RecyclerView attaches the row view itself.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_category_item, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        connectionDetection = new ConnectionDetection(mContext);
        final Sub_Category dish = dishes.get(position);
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("USER", Context.MODE_PRIVATE);
        String lang = sharedPreferences.getString("current_language", "");
        MyViewHolder myHolder = (MyViewHolder) holder;
        // The rating string is parsed as a float, so "3.5" shows three and a half stars. A null
        // value throws NullPointerException and non-numeric text throws NumberFormatException.
        myHolder.rate.setRating(Float.parseFloat(dish.getEvaluate()));
        // Only the font depends on the language. The name is set again below for every language.
        if (lang.equals("ar")) {

            m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/beIN Black .ttf");
            myHolder.name.setText(dish.getSub_category_name());
        } else {

            m_typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/Amaranth-Regular.otf");
        }
        myHolder.price.setTypeface(m_typeFace);
        myHolder.name.setText(dish.getSub_category_name());
        myHolder.name.setTypeface(m_typeFace);
        // With an offer, for example offer "25" and price_of_killo "30", the main price shows "25
        // SAR" and the visible offer_price shows "30 SAR" next to the dash. With a null or "0"
        // offer, only "30 SAR" shows. Both branches set the visibility so that a recycled row
        // keeps no state from its last item.
        if (dish.getOffer() != null && !dish.getOffer().equals("0")) {
            myHolder.dash.setVisibility(View.VISIBLE);
            myHolder.offer_price.setVisibility(View.VISIBLE);
            myHolder.price.setText(dish.getOffer() + " SAR");
            myHolder.offer_price.setText(dish.getPrice_of_killo() + " SAR");
        }  else {
            myHolder.price.setText(dish.getPrice_of_killo() + " SAR");
            myHolder.dash.setVisibility(View.GONE);
            myHolder.offer_price.setVisibility(View.GONE);
        }
        // With a null URL, Glide is not called and the row shows the logo.
        if (dish.getSub_category_image_out() != null) {
            // The logo serves as both the placeholder and the error image, so a slow or failed
            // load also shows it.
            Glide.with(mContext).load(dish.getSub_category_image_out()).apply(RequestOptions.fitCenterTransform().centerCrop().error(R.drawable.logowithback).placeholder(R.drawable.logowithback)).into(myHolder.image);
        } else {
            // Clearing cancels any Glide load still pending for this recycled view, so it cannot
            // overwrite the logo set next.
            Glide.with(mContext).clear(myHolder.image);
            myHolder.image.setImageResource(R.drawable.logowithback);
        }
        // Only the exact flag "1" gets the filled icon. Any other value, null included, gets the
        // outline icon.
        myHolder.add_fav.setImageResource("1".equals(dish.getSub_category_fav()) ? R.drawable.fav : R.drawable.favorite_btn);

        // If the user is not logged in, only a toast is shown. If the flag is null or is neither
        // "0" nor "1", the tap does nothing.
        myHolder.add_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SharedPrefManager.getInstance(mContext).isLoggedIn()){
                    if(dish.getSub_category_fav()!= null ){
                        if (dish.getSub_category_fav().equals("0")) {
                            // The flag and the icon flip once the server has added the favourite.
                            if(connectionDetection.isConnected()){
                                Api_Service api_service = Config.getClient().create(Api_Service.class);
                                // The add request uses the stored user's client id and this item's
                                // sub-category id, and it runs asynchronously through Retrofit's
                                // enqueue.
                                api_service.addToFavo(SharedPrefManager.getInstance(mContext).getUser().getClient_id(),dish.getSub_category_id()).enqueue(new Callback<fav_Response>() {
                                    @Override
                                    public void onResponse(Call<fav_Response> call, Response<fav_Response> response) {

                                        fav_Response fav_response =response.body();
                                        // A null body shows the generic error. A body whose
                                        // success is not 1 shows nothing and leaves the flag and
                                        // the icon unchanged.
                                        if(fav_response!=null){
                                            if( fav_response.getSuccess()==1){
                                                dish.setSub_category_fav("1");
                                                ((MyViewHolder) holder).add_fav.setImageResource(R.drawable.fav);
                                                Toast.makeText(mContext,mContext.getString(R.string.add_fav_item),Toast.LENGTH_SHORT).show();
                                            }
                                        }else{
                                            Toast.makeText(mContext,mContext.getString(R.string.something_wrong),Toast.LENGTH_SHORT).show();

                                        }


                                    }

                                    @Override
                                    public void onFailure(Call<fav_Response> call, Throwable t) {
                                        Toast.makeText(mContext,mContext.getString(R.string.something_wrong),Toast.LENGTH_SHORT).show();

                                    }
                                });

                            }else{

                                Toast.makeText(mContext,mContext.getString(R.string.connection_error),Toast.LENGTH_SHORT).show();
                            }

                        } else if (dish.getSub_category_fav().equals("1")) {
                            // A flag of "1" means the item is already a favourite, so the tap asks
                            // to remove it and does not call the server straight away.
                            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                            final View dialogView = layoutInflater.inflate(R.layout.dialoge_alert, null);
                            // A new full-screen, focusable popup is built on every tap and stored
                            // in the shared field that its buttons dismiss.
                            popupWindow = new PopupWindow(dialogView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
                            Button no = dialogView.findViewById(R.id.no);
                            Button yes = dialogView.findViewById(R.id.yes);
                            TextView text = dialogView.findViewById(R.id.text);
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
                                    // The popup closes before the connection check, so it is gone
                                    // whatever the request does next.
                                    popupWindow.dismiss();
                                    // The flag and the icon are reset once the server has removed
                                    // the favourite. If there is no connection, only a toast is shown.

                                    if(connectionDetection.isConnected()){
                                        Api_Service api_service = Config.getClient().create(Api_Service.class);
                                        api_service.deleteFromFavo(SharedPrefManager.getInstance(mContext).getUser().getClient_id(),dish.getSub_category_id()).enqueue(new Callback<fav_Response>() {
                                            @Override
                                            public void onResponse(Call<fav_Response> call, Response<fav_Response> response) {

                                                fav_Response fav_response =response.body();

                                                if(fav_response!=null){
                                                    if( fav_response.getSuccess()==1){
                                                        // The flag goes back to "0", so the next tap on this
                                                        // item takes the add path again.
                                                        dish.setSub_category_fav("0");
                                                        ((MyViewHolder) holder).add_fav.setImageResource(R.drawable.favorite_btn);
                                                        Toast.makeText(mContext,mContext.getString(R.string.delete_fav_item_done),Toast.LENGTH_SHORT).show();
                                                    }
                                                }else{

                                                    Toast.makeText(mContext,mContext.getString(R.string.something_wrong),Toast.LENGTH_SHORT).show();

                                                }


                                            }

                                            @Override
                                            public void onFailure(Call<fav_Response> call, Throwable t) {
                                                Toast.makeText(mContext,mContext.getString(R.string.something_wrong),Toast.LENGTH_SHORT).show();

                                            }
                                        });

                                    }else{

                                        Toast.makeText(mContext,mContext.getString(R.string.connection_error),Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            // The popup is shown centred in the window of the tapped button.
                            popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                        }
                    }

                }
                else{
                    Toast.makeText(mContext,mContext.getString(R.string.sign_in_first),Toast.LENGTH_SHORT).show();

                }

            }
        });


        }



    @Override
    public int getItemCount() {

        return dishes.size();

    }

    /**
     * An inner, non-static class, so its click handler can reach the adapter's dishes list and
     * mContext.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView name;
        private final TextView price;
        private final ImageButton add_fav;
        private final RatingBar rate;
        private final RelativeLayout dash;
        private final TextView offer_price;

        public View view;

        public MyViewHolder(View xview) {
            super(xview);
            view = xview;

            image = view.findViewById(R.id.sub_item_img);
            name = view.findViewById(R.id.sub_item_name_tv);
            price = view.findViewById(R.id.sub_item_price);
            add_fav = view.findViewById(R.id.sub_add_to_fav);
            rate = view.findViewById(R.id.sub_item_rate);
            dash = view.findViewById(R.id.dash);
            offer_price = view.findViewById(R.id.offer_price);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires mContext to be an AppCompatActivity. Any other context
                    // type throws ClassCastException on tap.
                    FragmentManager fragmentManager = ((AppCompatActivity)mContext).getSupportFragmentManager();
                    Fragment dishFragment = new Dish_Fragments(mContext);
                    Bundle args = new Bundle();
                    // The item is read at tap time by layout position and stored under the key
                    // "DISH", cast to Serializable.
                    args.putSerializable("DISH", (Serializable) dishes.get(getLayoutPosition()));
                    dishFragment.setArguments(args);
                    // add, not replace, keeps the list fragment in the container under the dish
                    // fragment, and the back-stack entry lets Back remove the dish fragment.
                    fragmentManager.beginTransaction()
                            .add(R.id.container, dishFragment)
                            .addToBackStack("xyz")
                            .commit();
                }
            });

        }
    }
}
