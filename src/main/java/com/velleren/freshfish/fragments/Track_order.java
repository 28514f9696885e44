/*
 * Shows the tracking screen for one order and lets the user ask the server to cancel it.
 * newInstance packs the order's follow code, numeric status and id into fragment arguments, and
 * onCreate copies them into fields. onCreateView then builds the view, adjusts the host activity's
 * toolbar, marks the stage that matches the follow code, and offers a cancel button for status 0.
 * Tapping cancel opens a confirmation popup; confirming sends a Retrofit cancel request and toasts
 * the result. cancelOrder relies on activity, view and lang having been set in onCreateView first.
 */
package com.velleren.freshfish.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.velleren.freshfish.Api_Service;
import com.velleren.freshfish.Config;
import com.velleren.freshfish.R;
import com.velleren.freshfish.SharedPrefManager;
import com.velleren.freshfish.models.Check;
import com.velleren.freshfish.models.Current_order_model;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Track_order extends Fragment {

    String follow;
    int status;
    String order_id;
    View view;
    ImageView prepare_true, delivery_true, delivered_done_true;
    String lang;
    /**
     * Values pass through arguments, which the framework keeps when it re-creates the fragment.
     * The status string is parsed here, so a null or non-numeric status throws
     * NumberFormatException before the fragment is returned.
     */
    public static Track_order newInstance(Current_order_model.Current_order current_order) {
        Track_order myFragment = new Track_order();
        Bundle args = new Bundle();
        args.putString("ORDER_FOLLOW", current_order.getOrder_follow());
        args.putInt("ORDER_STATUS", Integer.parseInt(current_order.getOrder_status()));
        args.putString("ORDER_ID", current_order.getOrder_id());
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep Java defaults: follow and order_id are null and status
        // is 0. That later hides all three stage marks and makes the cancel button visible.
        if (getArguments() != null) {
            follow=getArguments().getString("ORDER_FOLLOW");
            status=getArguments().getInt("ORDER_STATUS");
            order_id=getArguments().getString("ORDER_ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.fragment_track_order, container, false);

        prepare_true=view.findViewById(R.id.prepare_true);
        delivery_true=view.findViewById(R.id.delivery_true);
        delivered_done_true=view.findViewById(R.id.delivered_done_true);
        // The toolbar, title, cart badge and rate button come from the host activity's layout, not
        // this fragment's view. The cast throws ClassCastException if the host is not an
        // AppCompatActivity.
        activity = (AppCompatActivity) getActivity();

        toolbar = getActivity().findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        RelativeLayout no_cart=toolbar.getRootView().findViewById(R.id.no_cart);
        RelativeLayout yes_cart=toolbar.getRootView().findViewById(R.id.yes_cart);
        num=toolbar.getRootView().findViewById(R.id.num);


        title = toolbar.getRootView().findViewById(R.id.toolbar_title);
        cart = toolbar.getRootView().findViewById(R.id.cart);


        no_cart.setVisibility(View.INVISIBLE);
        yes_cart.setVisibility(View.VISIBLE);
        // Example: a stored count of 3 shows "3" on the badge, while 0 or any negative count
        // clears the badge text.
        int cart_count = SharedPrefManager.getInstance(getContext()).get_Cart();

        if (cart_count > 0)
        {
            num.setText(String.valueOf(cart_count));
        } else
        {
            num.setText("");
        }
        title.setText(R.string.track_order);
        ImageView add=toolbar.getRootView().findViewById(R.id.add_rate_btn);
        add.setVisibility(View.GONE);

        SharedPreferences shared;
        shared = activity.getSharedPreferences("USER", Context.MODE_PRIVATE);
        // The language falls back to an empty string when none was saved; this file only uses it
        // as a parameter of the cancel request.
        lang=shared.getString("current_language","");
        // Codes "1", "2" and "3" each turn on one mark and leave the other two as the layout
        // declares them. Any other code, including null, hides all three.
        if("1".equals(follow)){
            prepare_true.setVisibility(View.VISIBLE);
        }
        else if ("2".equals(follow)){
            delivery_true.setVisibility(View.VISIBLE);
        }
        else if ("3".equals(follow)){
           delivered_done_true.setVisibility(View.VISIBLE);
        }
        else {
            Log.d("Track_order","no follow order");
            prepare_true.setVisibility(View.GONE);
            delivery_true.setVisibility(View.GONE);
            delivered_done_true.setVisibility(View.GONE);
        }

        Button cancel=view.findViewById(R.id.cancel);

        Log.d("Track_order",status + " no follow order");

        // Only status 0 turns the cancel button on; for any other status its visibility stays as
        // the layout declares. The click listener is attached either way.
        if(status == 0){
            cancel.setVisibility(View.VISIBLE);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder(order_id);
            }
        });

        return view;
    }
    /**
     * Kept in a field so the listeners created in cancelOrder can dismiss the same popup; each
     * call replaces it with a new one.
     */
    PopupWindow popupWindow;
    void cancelOrder(String order_id){

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View popupView = inflater.inflate(R.layout.dialoge_alert, null);
        // The final true makes the popup focusable, and the two MATCH_PARENT sizes make it fill
        // the window. Taps on the out area then close it without cancelling anything.
        popupWindow = new PopupWindow(popupView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        RelativeLayout ok;
        ok = popupView.findViewById(R.id.out);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        Button no,yes;
        no=popupView.findViewById(R.id.no);
        yes=popupView.findViewById(R.id.yes);
        TextView textView=popupView.findViewById(R.id.text);
        textView.setText(activity.getResources().getString(R.string.sure_cancel));
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the request is queued. The call runs asynchronously, so
                // the toast from one of the callbacks below is the only feedback.
                popupWindow.dismiss();

                Api_Service api_service;

                api_service = Config.getClient().create(Api_Service.class);
                Call<Check> call1 ;
                // The request carries the logged-in client's id from SharedPrefManager, the order
                // id passed in, and the language read in onCreateView.
                call1 =api_service.cancelOrder(SharedPrefManager.getInstance(activity).getUser().getClient_id(),order_id,lang);
                call1.enqueue(new Callback<Check>() {
                    @Override
                    public void onResponse(Call<Check> call, Response<Check> response) {
                        // The body is null for non-2xx responses. Success shows the server's
                        // message; any other result or a failure shows an error.
                        Check data1 = response.body();
                        if (data1!= null && data1.isSuccess()==1)
                            Toast.makeText(activity,data1.getMessage(),Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(activity,activity.getString(R.string.something_wrong),Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Call<Check> call, Throwable t) {

                        Log.d("Track_order",t.toString());
                        Toast.makeText(activity,activity.getString(R.string.something_wrong),Toast.LENGTH_SHORT).show();
                    }

                });
            }
        });

        // The popup is anchored to the fragment's root view, so this only works after onCreateView
        // has assigned view.
        popupWindow.showAtLocation(view, Gravity.CENTER,0,0);
    }

    /**
     * These are assigned in onCreateView; cancelOrder and its callbacks use activity for the
     * inflater, strings and toasts.
     */
    AppCompatActivity activity;
    Toolbar toolbar;
    TextView title, num;
    ImageView cart;
}
