/*
 * Shows a list of Sub_Category items as rows with a name and an image, and opens the next
 * SubCategories level when a row is tapped. onBindViewHolder picks the label font from the
 * language stored in the "USER" preferences. It loads the item's image_out URL through Glide, or
 * shows the logo drawable when that URL is null. The click listener set in each holder reads the
 * list at the tapped position and passes three of its fields as fragment arguments. The context
 * passed in must be an AppCompatActivity, because the click path casts it to reach the support
 * FragmentManager.
 */
package com.velleren.freshfish.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velleren.freshfish.R;
import com.velleren.freshfish.fragments.SubCategories;
import com.velleren.freshfish.models.Sub_Category;

import java.util.ArrayList;

public class Recycler_SubCategories2_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The caller's list is kept by reference, not copied, so getItemCount and every bind read
     * whatever it holds at that moment.
     */
    private ArrayList<Sub_Category> dishes;
    /**
     * Used for preferences, assets and Glide, and cast to AppCompatActivity on a tap, so it must
     * be an activity of that type.
     */
    private final Context mContext;



    public Recycler_SubCategories2_Adapter(Context mContext, ArrayList<Sub_Category> mainDish) {
        this.dishes = mainDish;
        this.mContext = mContext;

    }





    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.categories_item, parent, false);
            return new Recycler_SubCategories2_Adapter.MyViewHolder(view);



    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Sub_Category dish = dishes.get(position);


          // A missing key yields "", which goes to the else branch, so only the exact value "ar"
          // selects the Arabic font and any other value gets the Latin one.
          final String current_lang = mContext.getSharedPreferences("USER" , Context.MODE_PRIVATE).getString("current_language" , "");

              if (current_lang.equals("ar")) {
                    // The typeface is created from assets again on every bind; the asset path,
                    // including the space before ".ttf", must match the file name exactly.
                    Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/beIN Black .ttf");
                  ((MyViewHolder) holder).name.setText(dish.getSub_category_name());
                  ((MyViewHolder) holder).name.setTypeface(typeface);
                }else {
                    Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Amaranth-Regular.otf");
                ((MyViewHolder)holder).name.setText(dish.getSub_category_name());
                    ((MyViewHolder) holder).name.setTypeface(typeface);
                }


        // With a null URL no load starts, and the row shows the logo.
        if (dish.getSub_category_image_out() != null) {
            // centerInside scales the image down to fit without cropping, and the logo serves both
            // as the placeholder while loading and as the error image.
            Glide.with(mContext)
                    .load(dish.getSub_category_image_out())
                    .apply(RequestOptions.centerInsideTransform()
                            .error(R.drawable.logowithback)
                            .placeholder(R.drawable.logowithback))
                    .into(((MyViewHolder) holder).image);
        } else {
            // Clearing cancels any request still pending on this recycled ImageView, so a late
            // load for an earlier row cannot replace the logo.
            Glide.with(mContext).clear(((MyViewHolder) holder).image);
            ((MyViewHolder) holder).image.setImageResource(R.drawable.logowithback);
        }


    }

    @Override
    public int getItemCount() {

            return dishes.size();


    }


    /**
     * Kept non-static so the click listener can reach dishes and mContext of the enclosing
     * adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public View view;
        private final TextView name  ;
        private final ImageView image ;




        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            image = this.view.findViewById(R.id.cat_item_img);
            name = this.view.findViewById(R.id.cat_item_tv);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {



                    // This cast throws ClassCastException on the tap if the adapter was built with
                    // a context that is not an AppCompatActivity.
                    FragmentManager fragmentManager =((AppCompatActivity) mContext).getSupportFragmentManager();
                    Fragment fragment = new SubCategories();

                    Bundle bundle = new Bundle();
                    // getLayoutPosition is read when the tap happens, not at bind time, so the
                    // arguments come from the item now shown in this row.
                    bundle.putString("Parent_Id",dishes.get(getLayoutPosition()).getParent_category_id() );
                    bundle.putString("sub_id",dishes.get(getLayoutPosition()).getSub_category_id() );
                    // The tapped item's own name goes under "Parent_Name", while "Parent_Id"
                    // carries its parent_category_id and "sub_id" its own id.
                    bundle.putString("Parent_Name",dishes.get(getLayoutPosition()).getSub_category_name() );

                    fragment.setArguments(bundle);

                    // add keeps the current fragment under the new one in R.id.container, and the
                    // back-stack entry lets Back pop the new level and reveal this list again.
                    fragmentManager.beginTransaction().add(R.id.container, fragment).addToBackStack("xyz").commit();

                }
            });


        }
    }



}
