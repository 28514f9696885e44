/*
 * Lists parent categories, each with a name in a font chosen by language and an image loaded with
 * Glide, and opens a sub-category fragment on tap. The flag given to the constructor picks the row
 * layout in onCreateViewHolder. On a tap, the category's type decides which of two fragments is
 * added to the container. Each fragment gets the parent id and name as arguments and goes on the
 * back stack. The context must be an AppCompatActivity, because the click handler casts it to
 * reach the support fragment manager.
 */
package com.velleren.freshfish.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velleren.freshfish.R;
import com.velleren.freshfish.fragments.SubCategories;
import com.velleren.freshfish.fragments.SubCategories2;
import com.velleren.freshfish.models.Parent_Category;

import java.util.ArrayList;

public class Recycler_Categories_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private ArrayList<Parent_Category> categories;
    /**
     * 1 selects the categories_item layout, and any other value selects categories_item2. It is
     * fixed at construction, so every row uses the same layout.
     */
    int flag = 0;

    public Recycler_Categories_Adapter(Context context, ArrayList<Parent_Category> categories, int flag) {
        this.categories = categories;
        this.mContext = context;
        this.flag =flag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        if (flag ==1){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.categories_item, viewGroup, false);
        }else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.categories_item2, viewGroup, false);

        }
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public View view;
        private final ImageView image;
        private final TextView name;

        public MyViewHolder(final View view) {
            super(view);

            this.view = view;
            image = this.view.findViewById(R.id.cat_item_img);
            name = this.view.findViewById(R.id.cat_item_tv);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AppCompatActivity activity = (AppCompatActivity) (mContext);
                        // Type "1" opens SubCategories, and any other value opens SubCategories2.
                        // getType() must not be null, because equals is called on it. Both
                        // branches pass the same two argument keys, Parent_Id and Parent_Name.
                        if (categories.get(getLayoutPosition()).getType().equals("1")){
                            FragmentManager fm = activity.getSupportFragmentManager();
                            Fragment frag = new SubCategories();
                            Bundle bundle = new Bundle();
                            bundle.putString("Parent_Id", categories.get(getLayoutPosition()).getParent_categorey_id());
                            bundle.putString("Parent_Name", categories.get(getLayoutPosition()).getParent_categorey_name());

                            frag.setArguments(bundle);
                            // add puts the new fragment over the current one instead of replacing
                            // it. The back stack entry lets Back remove it and show the category
                            // list again.
                            fm.beginTransaction().add(R.id.container, frag).addToBackStack("xyz").commit();
                        }else {
                            FragmentManager fm = activity.getSupportFragmentManager();
                            Fragment frag = new SubCategories2();
                            Bundle bundle = new Bundle();
                            bundle.putString("Parent_Id", categories.get(getLayoutPosition()).getParent_categorey_id());
                            bundle.putString("Parent_Name", categories.get(getLayoutPosition()).getParent_categorey_name());

                            frag.setArguments(bundle);
                            // Same transaction as the type "1" branch, differing only in the
                            // fragment class.
                            fm.beginTransaction().add(R.id.container, frag).addToBackStack("xyz").commit();
                        }

                }
            });


        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Parent_Category category = categories.get(position);
        // The language is read from the USER preferences on every bind. "ar" selects the beIN
        // Black font, and any other value selects Amaranth, including the empty default when the
        // key is missing.
        SharedPreferences preferences = mContext.getSharedPreferences("USER", Context.MODE_PRIVATE);
        String lang = preferences.getString("current_language", "");
        if(lang.equals("ar")){
            Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/beIN Black .ttf");
            MyViewHolder MyHolder = (MyViewHolder) holder;
            MyHolder.name.setText(category.getParent_categorey_name());
            MyHolder.name.setTypeface(tf);
        } else {
            Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/Amaranth-Regular.otf");
            MyViewHolder MyHolder = (MyViewHolder) holder;
            MyHolder.name.setText(category.getParent_categorey_name());
            MyHolder.name.setTypeface(tf);
        }
        // With a null image no Glide request is made, and the image view is left unchanged.
        if(category.getParent_categorey_image() != null) {
            // centerInside fits the whole image in the view without cropping. The logo is shown
            // while loading and again if loading fails.
            Glide.with(mContext).load(category.getParent_categorey_image())
                    .apply(RequestOptions.centerInsideTransform()
                            .error(R.drawable.logowithback)
                            .placeholder(R.drawable.logowithback)).into(((MyViewHolder) holder).image);

        }


    }


    @Override
    public int getItemCount() {
        return categories.size();
    }

}
