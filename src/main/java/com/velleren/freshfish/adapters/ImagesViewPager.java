/*
 * Supplies pages to an image slider from a list of image URLs, one page per entry. Each page
 * inflates fragment_dish_photos and lets Glide load its URL into the dish_photo ImageView.
 */
package com.velleren.freshfish.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velleren.freshfish.R;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.List;

public class ImagesViewPager  extends SliderViewAdapter<ImagesViewPager.MyViewHolder> {

    private Context context;
    private List<String> ads;


    public ImagesViewPager(Context context, List<String> ads) {
        this.context = context;
        this.ads = ads;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent) {

        // With a null root, the layout params declared on the page's root view are not applied;
        // the slider sizes the page.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_dish_photos,null);
        return new MyViewHolder(itemView);
    }



    public class MyViewHolder extends SliderViewAdapter.ViewHolder {

        ImageView sliderImgView;

        public MyViewHolder(View itemView) {
            super(itemView);

            sliderImgView = itemView.findViewById(R.id.dish_photo);



        }
    }


    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int position) {


        // A null or empty list, a null entry or an empty string skips the load, and the page's
        // ImageView keeps whatever it showed before.
        if (ads != null && ads.size() > 0) {


                if (ads.get(position) != null ) {


                    if (ads.get(position).length() > 0) {

                        Glide.with(context)
                                .load(ads.get(position)).into(viewHolder.sliderImgView);


                    }


                }
        }






    }

    @Override
    public int getCount() {
        // A null list counts as zero pages instead of throwing.
        return ads != null ? ads.size() : 0;
    }

}
