/*
 * Lists product reviews, each row showing the comment text and a RatingBar set to the review's
 * rate. Rows fade in from transparent to opaque over 500 ms each time they are bound, including
 * when they scroll back into view.
 */
package com.velleren.freshfish.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.freshfish.ConnectionDetection;
import com.velleren.freshfish.R;
import com.velleren.freshfish.models.Review;

import java.util.ArrayList;

public class Rates_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    /**
     * Must not be null, since getItemCount calls size on it directly.
     */
    private ArrayList<Review> reviews;
    ConnectionDetection connectionDetection;

    public Rates_adapter(Context context, ArrayList<Review> reviews) {
      this.reviews = reviews;
      this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rate_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // Started before the data is set, so the row's new text and rating are part of the fade.
        setFadeAnimation(viewHolder.itemView);
        connectionDetection = new ConnectionDetection(mContext);

        final Review review = reviews.get(position);


        ((MyViewHolder) viewHolder).text.setText(review.getComment());
        ((MyViewHolder) viewHolder).ratingBar.setRating(review.getRate());

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView text;
        RatingBar ratingBar;
        public View view;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;

        text= this.view.findViewById(R.id.item_comment);
        ratingBar= this.view.findViewById(R.id.item_rate);


         }
    }

    /**
     * Alpha goes from 0 to 1 over 500 ms. A new call cancels any fade still running on the same
     * view, so a fast rebind restarts it.
     */
    public void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);
        view.startAnimation(anim);
    }


}
