/*
 * Shows slider images from fishModel items and, on tap, opens the dish detail fragment for the
 * tapped item. The detail fragment takes a Sub_Category under the key DISH, so the click handler
 * copies the needed fields from the fishModel into a new Sub_Category. It opens the fragment only
 * when the item has a non-null sub-category id other than "0". Binding only loads the slide image.
 */
package com.velleren.freshfish.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velleren.freshfish.R;
import com.velleren.freshfish.fragments.Dish_Fragments;
import com.velleren.freshfish.models.Sub_Category;
import com.velleren.freshfish.models.fishModel;

import java.util.ArrayList;

public class Recycler_Slider_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private ArrayList<fishModel> dishes;

    public Recycler_Slider_Adapter(Context context, ArrayList<fishModel> dishlist) {
        this.dishes = dishlist;
        this.mContext = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.slider_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public View view;
        private final ImageView image;


        public MyViewHolder(final View view) {
            super(view);

            this.view = view;
            image = this.view.findViewById(R.id.slider_img);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentManager fm = ((AppCompatActivity) mContext).getSupportFragmentManager();
                    Fragment frag = new Dish_Fragments(mContext);
                    // Only the fields set below are copied. Others, such as the offer and the
                    // favourite flag, stay as a new Sub_Category has them.
                    Sub_Category category=new Sub_Category();
                    category.setSub_category_image(dishes.get(getLayoutPosition()).getSub_category_image());
                    category.setSub_category_name(dishes.get(getLayoutPosition()).getSub_category_name());
                    category.setSub_category_desc(dishes.get(getLayoutPosition()).getSub_category_desc());
                    category.setEvaluate(dishes.get(getLayoutPosition()).getEvaluate());
                    category.setPrice_of_killo(dishes.get(getLayoutPosition()).getPrice_of_killo());
                    category.setSub_category_id(dishes.get(getLayoutPosition()).getSub_category_id());
                    category.setIs_fish(dishes.get(getLayoutPosition()).getIs_fish());
                    category.setIs_classififed(dishes.get(getLayoutPosition()).getIs_classififed());
                    // For example, id "12" opens the detail screen, while a null id or "0" makes
                    // the tap do nothing. In that case the fragment and Sub_Category built above
                    // are discarded.
                    if (dishes.get(getLayoutPosition()).getSub_category_id() != null && !dishes.get(getLayoutPosition()).getSub_category_id().equals("0")) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("DISH", category);
                        frag.setArguments(bundle);
                        // replace with a back stack entry, so Back returns to the screen holding
                        // the slider.
                        fm.beginTransaction().replace(R.id.container, frag).addToBackStack("xyz").commit();
                    }

                     }
            });


        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        fishModel dish = dishes.get(position);

        // The slide uses getImage(), not the sub-category image copied on tap. A null image shows
        // the logo.
        if(dish.getImage() != null) {
            // centerCrop fills the slide and trims any overflow. The logo is shown while loading
            // and again if loading fails.
            Glide.with(mContext).load(dish.getImage())
                    .apply(RequestOptions.centerCropTransform()
                            .error(R.drawable.logowithback)
                            .placeholder(R.drawable.logowithback)).into(((MyViewHolder) holder).image);
        } else {
            Glide.with(mContext).clear(((MyViewHolder) holder).image);
            ((MyViewHolder) holder).image.setImageResource(R.drawable.logowithback);
        }


    }

    @Override
    public int getItemCount() {
        return dishes.size();
    }

}
