/*
 * Shows a list of additions, each with a name, a price and an icon, and keeps the tapped ones in
 * the static string addition_id as ids joined by ", ". The view holder's click listener toggles an
 * id in that string and swaps the icon. onBindViewHolder redraws the icon from the same string, so
 * a recycled row matches its item. isSelected is the membership test both of them use. Because
 * addition_id is static, every instance of the adapter shares the one selection.
 */
package com.velleren.freshfish.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velleren.freshfish.R;
import com.velleren.freshfish.models.Addition_Model;

import java.util.ArrayList;
import java.util.Arrays;

public class Recycler_Additions_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * Static selection string that every instance reads and writes. Ids are separated by a comma
     * plus a space. While it is empty, the next tap stores the bare id with no separator.
     */
    public static String addition_id = "";
    private ArrayList<Addition_Model.Addition> additions;

    public Recycler_Additions_Adapter(Context context, ArrayList<Addition_Model.Addition> additions) {
        this.additions = additions;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.additions_item, viewGroup, false);
        return new MyViewHolder(view);
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public View view;
        TextView name,price;
        ImageView img;

        public MyViewHolder(final View view) {
            super(view);

            this.view = view;
            name = this.view.findViewById(R.id.addition_name);
            price = this.view.findViewById(R.id.addition_price);
            img = this.view.findViewById(R.id.addition_img);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // A tap toggles the item: if its id is one of the listed ids it is removed with
                   // its separator and the icon goes back to pepper; otherwise pepper1 is shown and
                   // the id is appended. Example: tapping ids "3" then "7" gives "3, 7".
                   if (isSelected(additions.get(getLayoutPosition()).getAddition_id())){
                       img.setImageResource(R.drawable.pepper);
                       // Splits the string, drops the first matching id and joins the rest again.
                       // For example, "3, 7" without "7" gives "3", and removing the only id
                       // leaves an empty string.
                       ArrayList<String> ids = new ArrayList<>(Arrays.asList(addition_id.split(", ")));
                       ids.remove(additions.get(getLayoutPosition()).getAddition_id());
                       addition_id = TextUtils.join(", ", ids);
                   }else {
                       img.setImageResource(R.drawable.pepper1);
                       if (addition_id.isEmpty()){
                           addition_id =  additions.get(getLayoutPosition()).getAddition_id();
                       }else{
                           addition_id =   addition_id +", "+  additions.get(getLayoutPosition()).getAddition_id();
                       }
                   }

                }
            });


        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Addition_Model.Addition addition = additions.get(position);
        MyViewHolder MyHolder = (MyViewHolder) holder;
        MyHolder.name.setText(addition.getAddition_name());
        MyHolder.price.setText(addition.getAddition_price());
        // The icon comes from addition_id and not from holder state, so a recycled holder shows
        // the selection of the item it is now bound to.
        MyHolder.img.setImageResource(isSelected(addition.getAddition_id()) ? R.drawable.pepper1 : R.drawable.pepper);


    }


    /**
     * Matches whole tokens after splitting on ", ", so id "3" is not found in "13, 37".
     */
    private static boolean isSelected(String id) {
        return Arrays.asList(addition_id.split(", ")).contains(id);
    }

    @Override
    public int getItemCount() {
        return additions.size();
    }

}
