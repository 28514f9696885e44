/*
 * Shows search results as rows with name, price per kilo, image and a favourite button, and opens
 * a dish detail screen when a row is tapped. The favourite toggle is driven by the item's string
 * flag: "0" sends an add request, while "1" first asks for confirmation in a full-screen popup and
 * then sends a delete request. The flag and the icon change only in the success callbacks, so the
 * local model and the server stay in step. Both requests need a logged-in user from
 * SharedPrefManager and a connection reported by ConnectionDetection. A row tap passes the whole
 * Sub_Category to Dish_Fragments, which replaces the current content.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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

public class Search_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Holds the most recently created confirmation popup; the no and yes listeners dismiss
     * whichever window this field holds when they run.
     */
    PopupWindow popupWindow;
    /**
     * Created again on each bind and read later by the favourite click handlers to decide whether
     * a request can be sent.
     */
    ConnectionDetection connectionDetection;

    /**
     * The caller's list, held by reference; favourite toggles write their new flag straight into
     * its items.
     */
    private ArrayList<Sub_Category> dishes;
    private final Context mContext;


    public Search_adapter(Context mContext, ArrayList<Sub_Category> mainDish) {
        this.dishes = mainDish;
        this.mContext = mContext;

    }





    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item, parent, false);
            return new MyViewHolder(view);



    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        connectionDetection = new ConnectionDetection(mContext);
        final Sub_Category dish = dishes.get(position);

        // Only the exact stored value "ar" selects the Arabic font; a missing key gives "" and
        // takes the else branch.
        final String current_lang = mContext.getSharedPreferences("USER" , Context.MODE_PRIVATE).getString("current_language" , "");

        if (current_lang.equals("ar")) {
            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/beIN Black .ttf");
            ((MyViewHolder) holder).name.setText(dish.getSub_category_name());
            ((MyViewHolder) holder).name.setTypeface(typeface);
            ((MyViewHolder) holder).price.setText(dish.getPrice_of_killo() + " SAR");
            ((MyViewHolder) holder).price.setTypeface(typeface);
        }else {
            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Amaranth-Regular.otf");
            ((MyViewHolder) holder).name.setText(dish.getSub_category_name());
            ((MyViewHolder) holder).name.setTypeface(typeface);
            ((MyViewHolder) holder).price.setText(dish.getPrice_of_killo() + " SAR");
            ((MyViewHolder) holder).price.setTypeface(typeface);
        }


        // With a null image no load starts, and the row shows the logo.
        if (dish.getSub_category_image() != null) {
            Glide.with(mContext)
                    .load(dish.getSub_category_image())
                    .apply(RequestOptions.fitCenterTransform().centerCrop()
                            .error(R.drawable.logowithback)
                            .placeholder(R.drawable.logowithback))
                    .into(((MyViewHolder) holder).image);
        } else {
            // Clearing cancels any pending load left on this recycled view, so it cannot overwrite
            // the logo set next.
            Glide.with(mContext).clear(((MyViewHolder) holder).image);
            ((MyViewHolder) holder).image.setImageResource(R.drawable.logowithback);
        }

        ((MyViewHolder) holder).add_fav.setImageResource("1".equals(dish.getSub_category_fav()) ? R.drawable.fav : R.drawable.favorite_btn);


        ((MyViewHolder) holder).add_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {




                // Nothing is sent for a guest; the tap only shows the sign-in message.
                if (SharedPrefManager.getInstance(mContext).isLoggedIn()) {


                    // A null flag, or any value other than "0" or "1", makes the tap do nothing.
                    if (dish.getSub_category_fav() != null){


                        if (dish.getSub_category_fav().equals("0")){


                            // Model and icon change only once the server has added the favourite,
                            // so offline or after a failed call they stay as they were.
                            if (connectionDetection.isConnected()) {

                                Api_Service api_service = Config.getClient().create(Api_Service.class);
                                // The request carries the stored user's client id and the dish's
                                // sub_category_id, the same pair the delete call uses.
                                Call<fav_Response> call = api_service.addToFavo(SharedPrefManager.getInstance(mContext).getUser().getClient_id(), dish.getSub_category_id());
                                // enqueue runs the call in the background, and Retrofit delivers
                                // the callbacks on the Android main thread, so they can update
                                // views and show toasts.
                                call.enqueue(new Callback<fav_Response>() {
                                    @Override
                                    public void onResponse(Call<fav_Response> call, Response<fav_Response> response) {
                                        // body() is null for a non-2xx reply, which gives the
                                        // error toast; a body whose success is not 1 shows nothing
                                        // and leaves the flag at "0".
                                        fav_Response resource = response.body();
                                        if (resource != null) {
                                            if (resource.getSuccess() == 1) {

                                                // Writing "1" into the list item makes later binds
                                                // show the filled icon and sends the next tap into
                                                // the remove path.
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
                                        // A transport failure only shows a toast, and the flag is
                                        // left as is.
                                        Toast.makeText(mContext, mContext.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                                    }
                                });

                            }else {
                                // With no connection, only a toast is shown and the flag stays
                                // "0".
                                Toast.makeText(mContext,mContext.getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
                            }



                        }else if (dish.getSub_category_fav().equals("1")){



                            // inflate the layout of the popup window
                            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            // Inflated without a parent, so the popup size comes from the
                            // PopupWindow constructor rather than from the layout's root params.
                            View popupView = inflater.inflate(R.layout.dialoge_alert, null);


                            // create the popup window
                            int width = LinearLayout.LayoutParams.MATCH_PARENT;
                            int height = LinearLayout.LayoutParams.MATCH_PARENT;
                            boolean focusable = true;
                            // MATCH_PARENT in both directions covers the screen, and focusable
                            // lets the popup take input focus, including the Back key.
                            popupWindow = new PopupWindow(popupView, width, height, focusable);

                            Button no = popupView.findViewById(R.id.no);
                            Button yes = popupView.findViewById(R.id.yes);
                            TextView textView = popupView.findViewById(R.id.text);
                            // The dialog layout's text is replaced by the delete prompt, so the
                            // same layout can serve other confirmations.
                            textView.setText(mContext.getString(R.string.delete_fav_item));


                            no.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    popupWindow.dismiss();

                                }
                            });


                            yes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view2) {

                                    // The popup closes before the connection check, so it goes
                                    // away whatever the request's outcome.
                                    popupWindow.dismiss();


                                    // As when adding, the flag and icon flip to "not favourite"
                                    // only once the server has removed it.
                                    if (connectionDetection.isConnected()) {


                                        Api_Service api_service = Config.getClient().create(Api_Service.class);
                                        // The delete request uses the same client id and
                                        // sub-category id as the add request.
                                        Call<fav_Response> call = api_service.deleteFromFavo(SharedPrefManager.getInstance(mContext).getUser().getClient_id(), dish.getSub_category_id());
                                        call.enqueue(new Callback<fav_Response>() {
                                            @Override
                                            public void onResponse(Call<fav_Response> call, Response<fav_Response> response) {
                                                // A null body gives the error toast; a body whose
                                                // success is not 1 leaves the flag at "1" with no
                                                // message.
                                                fav_Response resource = response.body();
                                                if (resource != null) {
                                                    if (resource.getSuccess() == 1) {

                                                        // Resetting the flag to "0" sends the next tap back
                                                        // into the add path.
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
                                                // A transport failure leaves the flag and icon
                                                // unchanged.
                                                Toast.makeText(mContext, mContext.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                                            }
                                        });


                                    }else {
                                        Toast.makeText(mContext,mContext.getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });


                            // The tapped button only supplies the window token; the popup is
                            // centred in that window with zero offset.
                            popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);




                        }




                    }

                }else {
                    Toast.makeText(mContext, mContext.getString(R.string.sign_in_first), Toast.LENGTH_SHORT).show();


                }



            }
        });


    }

    @Override
    public int getItemCount() {

            return dishes.size();


    }


    /**
     * Non-static, so the row listener can read dishes and mContext from the enclosing adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public View view;
        private final TextView name ,price ;
        private final ImageView image ;
        private final ImageButton add_fav ;


        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            image = this.view.findViewById(R.id.search_item_img);
            name = this.view.findViewById(R.id.search_item_name_tv);
            price = this.view.findViewById(R.id.search_item_price_tv);
            add_fav = this.view.findViewById(R.id.search_add_to_fav);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The cast requires the adapter's context to be an AppCompatActivity; any
                    // other context throws on the tap.
                    FragmentManager fragmentManager =((AppCompatActivity) mContext).getSupportFragmentManager();
                    // Dish_Fragments is given the context through its constructor as well as the
                    // dish through its arguments.
                    Fragment fragment = new Dish_Fragments( mContext);

                    Bundle bundle = new Bundle();
                    // The dish is passed whole under "DISH".
                    bundle.putSerializable("DISH", dishes.get(getLayoutPosition()));
                    fragment.setArguments(bundle);

                    // replace removes the fragment now in R.id.container, and the back-stack entry
                    // brings the search list back when Back is pressed.
                    fragmentManager.beginTransaction().replace(R.id.container, fragment).addToBackStack("xyz").commit();

                }
            });


        }
    }



}
