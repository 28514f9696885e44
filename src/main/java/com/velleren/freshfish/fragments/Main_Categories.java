/*
 * Shows all parent categories in a two-column grid, taking the list from Home's static field
 * instead of loading it, so the grid reflects the last home response and is empty if none has
 * arrived. It also shows the toolbar cart button wired to open the cart, and hides the add button.
 * An inner item decoration adds even spacing around grid items.
 */
package com.velleren.freshfish.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.freshfish.R;
import com.velleren.freshfish.adapters.Recycler_Categories_Adapter;

public class Main_Categories extends Fragment {
    RecyclerView main_cat_recycle;
    String parent_id,type;
    ImageView cart;
    public Main_Categories() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main_categories, container, false);
        main_cat_recycle=view.findViewById(R.id.main_cat_recycle);
        AppCompatActivity activity = ((AppCompatActivity) getActivity());
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);

        cart = toolbar.getRootView().findViewById(R.id.cart);
        cart.setVisibility(View.VISIBLE);
        // Opens a new MyCart on the back stack, the same way Home and LoyaltyPointsFragment do.
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyCart my_cart = new MyCart();

                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, my_cart).addToBackStack("xyz").commit();
            }
        });
        ImageView add = toolbar.getRootView().findViewById(R.id.add_rate_btn);
        add.setVisibility(View.GONE);
        // The adapter gets the same list object Home stored, not a copy taken here, and passes 2
        // where Home passes 1.
        Recycler_Categories_Adapter adapter =new Recycler_Categories_Adapter(getContext(), Home.parent_categoryArrayList,2);
        // A span count of 2 places the categories two per row.
        RecyclerView.LayoutManager layout = new GridLayoutManager(getContext(), 2);
        main_cat_recycle.setLayoutManager(layout);
        main_cat_recycle.setItemAnimator(new DefaultItemAnimator());
        main_cat_recycle.setAdapter(adapter);
        return view;
    }

    /**
     * Adds space pixels to the left, right and bottom of every item, and to the top only at
     * position 0. With a space of 10, the first item gets 10 above and below, the next gets 0
     * above, so the gap between them stays 10.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            // Add top margin only for the first item to avoid double space between items
            if(parent.getChildLayoutPosition(view) == 0)
                outRect.top = space;
            else
                outRect.top = 0;
        }
    }
}
