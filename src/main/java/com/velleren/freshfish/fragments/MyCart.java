/*
 * Shows the logged-in user's cart. When the view is created, it sets up the host activity's
 * toolbar, binds the list and totals views, then calls get_Cart to fetch the cart through
 * Retrofit. The fetch response fills cart1 and total, rebuilds the stored cart count from the
 * number of items, and switches between the totals rows and the empty-state message. The continue
 * button relies on cart1 having been filled by that fetch. It asks the server whether orders are
 * being accepted, then either opens Add_order on the back stack or shows a full-screen message
 * popup.
 */
package com.velleren.freshfish.fragments;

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
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velleren.freshfish.Api_Service;
import com.velleren.freshfish.Config;
import com.velleren.freshfish.ConnectionDetection;
import com.velleren.freshfish.R;
import com.velleren.freshfish.SharedPrefManager;
import com.velleren.freshfish.adapters.Cart_Adapter;
import com.velleren.freshfish.models.Avaliable_Model;
import com.velleren.freshfish.models.CartResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * View references are kept as fields because the callbacks in get_Cart and in the continue
 * listener update them after onCreateView has returned.
 */
public class MyCart extends Fragment{
    Toolbar toolbar;
    ImageView image;
    ImageView cart;
    View view;
    public ProgressBar progressBar;
    TextView message;
    ConnectionDetection connectionDetection;
    TextView num;
    Context context;
    RecyclerView recyclerView;
    PopupWindow popupWindow;
    AppCompatActivity activity;
    RelativeLayout rel1,rel2,rel3,rel4,rel5,sep;
    TextView txt,txt1,txt2,txt3,txt4,discount,vat,total_txt,total_,total_after_disc;
    Button continu;
    RelativeLayout no,yes;
    TextView title;
    Typeface m_typeFace;
    /**
     * Totals block from the latest successful cart response. get_Cart sets it and reads it while
     * filling the totals rows.
     */
    CartResponse.Tot total;
    /**
     * Items from the latest successful cart fetch. The continue button checks its size before it
     * contacts the server.
     */
    ArrayList<CartResponse.CartModel> cart1;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_my_cart, container, false);
        // The toolbar belongs to the host activity, so the fragment casts the activity to
        // AppCompatActivity to install the toolbar as its action bar and to find the shared
        // toolbar widgets.
        activity= (AppCompatActivity) getActivity();

        toolbar = activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        no = toolbar.findViewById(R.id.no_cart);
        yes = toolbar.findViewById(R.id.yes_cart);
        num=toolbar.getRootView().findViewById(R.id.num);
        title = toolbar.getRootView().findViewById(R.id.toolbar_title);
        cart=toolbar.getRootView().findViewById(R.id.cart);
        context=getContext();
        // Shows the variant of the toolbar that carries the cart badge and hides the other one.
        no.setVisibility(View.INVISIBLE);
        yes.setVisibility(View.VISIBLE);

        // The badge starts from the stored count, and a count of zero or less leaves it blank
        // instead of showing 0. get_Cart later replaces it with the server's item count.
        int cart_count= SharedPrefManager.getInstance(context).get_Cart();
        if(cart_count>0){
            num.setText(String.valueOf(cart_count));
        }
        else {
            num.setText("");
        }


            // The rate button is hidden on this screen.
            ImageView add=toolbar.getRootView().findViewById(R.id.add_rate_btn);
            add.setVisibility(View.GONE);

        title.setText(getString(R.string.cart));
        ImageButton back = toolbar.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        ImageView menu = toolbar.findViewById(R.id.menu);
        menu.setVisibility(View.VISIBLE);

        connectionDetection=new ConnectionDetection(context);

        message=view.findViewById(R.id.message);
        image=view.findViewById(R.id.image);
        recyclerView=view.findViewById(R.id.recycler_cart);
        progressBar=view.findViewById(R.id.progressBar);
        rel1=view.findViewById(R.id.rel1);
        rel2=view.findViewById(R.id.rel2);
        rel3=view.findViewById(R.id.rel3);
        sep=view.findViewById(R.id.sep);
        txt=view.findViewById(R.id.txt);
        txt1=view.findViewById(R.id.txt1);
        txt2=view.findViewById(R.id.txt2);
        total_txt=view.findViewById(R.id.total_txt);
        total_=view.findViewById(R.id.total_);
        discount=view.findViewById(R.id.discount);
        vat=view.findViewById(R.id.vat);
        rel4=view.findViewById(R.id.rel4);
        txt3=view.findViewById(R.id.txt3);
        rel5=view.findViewById(R.id.rel5);
        txt4=view.findViewById(R.id.txt4);
        total_after_disc=view.findViewById(R.id.total_after_disc);

        txt.setTypeface(m_typeFace);
        txt4.setTypeface(m_typeFace);
        txt3.setTypeface(m_typeFace);
        txt1.setTypeface(m_typeFace);
        txt2.setTypeface(m_typeFace);
        continu=view.findViewById(R.id.continu);
        continu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty cart shows a toast and sends no request.
                if(cart1.size()>0){
                //check if accept requests
                if(connectionDetection.isConnected()){


                    Api_Service api_service;
                    // Checkout depends on a server-side availability check and does not go
                    // straight to the order screen.
                    api_service=Config.getClient().create(Api_Service.class);
                    api_service.aval().enqueue(new Callback<Avaliable_Model>() {
                        @Override
                        public void onResponse(Call<Avaliable_Model> call, Response<Avaliable_Model> response) {
                            // A cart left before the answer neither moves on nor shows a popup.
                            if (!isAdded()) return;
                            Avaliable_Model model=response.body();
                            if(model != null){
                                if(model.getSuccess() == 1){
                                    // Only the accept_orders flag of the first product entry is
                                    // checked. The string "1" opens Add_order, and any other value
                                    // shows the popup. Because replace is paired with
                                    // addToBackStack, the back button returns to the cart.
                                    if(model.getProduct().get(0).getAccept_orders().equals("1")){
                                        Add_order add_order=new Add_order();
                                        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, add_order).addToBackStack(null).commit();

                                    }

                                    else {
                                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                        View layout = inflater.inflate(R.layout.message_popup,null);

                                        //instantiate popup window
                                        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
                                        // The popup fills the screen and takes focus. A tap on the
                                        // outer area or on the OK button dismisses it.
                                        RelativeLayout out=layout.findViewById(R.id.out);
                                        out.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                popupWindow.dismiss();
                                            }
                                        });
                                        Button buttonPopup= layout.findViewById(R.id.ok);
                                        TextView text=layout.findViewById(R.id.text);
                                        text.setText(getString(R.string.unable_recieve_request));
                                        buttonPopup.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                popupWindow.dismiss();
                                            }
                                        });
                                        // The clicked continue button serves only as the anchor
                                        // for the window token. CENTER gravity with zero offsets
                                        // puts the popup in the middle of the screen.
                                        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Avaliable_Model> call, Throwable t) {
                            // A network or parsing failure shows a generic error toast, and the
                            // screen stays as it is.
                            Toast.makeText(context, context.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();

                        }
                    });

                }
                else {
                    // When offline, nothing is sent and only a toast appears.
                    Toast.makeText(context,getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
                }

            }
                else {
                    Toast.makeText(context, getString(R.string.cart_empty),Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Starts the first fetch. Every view it fills must already be bound above this call.
        get_Cart();

        return  view;
    }


    /**
     * Fetches the cart for the stored client id and redraws the list, badge and totals. It returns
     * at once, and the work happens in the Retrofit callback on the main thread. A logged-out user
     * sees the empty-state message and no request is made. A logged-in user who is offline sees
     * only a toast.
     */
    public void get_Cart(){

            if (SharedPrefManager.getInstance(context).isLoggedIn()) {
                if(connectionDetection.isConnected()){
                    progressBar.setVisibility(View.VISIBLE);

                    Toast.makeText(context,SharedPrefManager.getInstance(context).getUser().getClient_id(),Toast.LENGTH_SHORT);

                    Api_Service api_service;
                    api_service=Config.getClient().create(Api_Service.class);
                    api_service.getCart(SharedPrefManager.getInstance(context).getUser().getClient_id()).enqueue(new Callback<CartResponse>() {
                        @Override
                        public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                            // Hidden before any check, so the spinner stops whether or not a body
                            // arrived.
                            progressBar.setVisibility(View.INVISIBLE);

                            CartResponse cart=response.body();
                            if(cart!=null){

                            // A null body changes nothing apart from the progress bar. A success
                            // value other than 1 shows the empty state in the else branch further
                            // down.
                            if(cart.getSuccess()==1) {
                                cart1 = cart.getProduct();

                                if (cart1.size()>0){
                                    continu.setVisibility(View.VISIBLE);

                                    message.setVisibility(View.INVISIBLE);
                                    image.setVisibility(View.INVISIBLE);
                                    // The stored count is rebuilt from scratch: it is reset to
                                    // zero, then incremented once per server item. For example, 3
                                    // items leave get_Cart() at 3, and that value feeds this badge
                                    // and the badge on other screens.
                                    SharedPrefManager.getInstance(context).reset_Cart();
                                    for (int i = 0; i < cart1.size(); i++) {
                                        SharedPrefManager.getInstance(context).add_Cart();

                                    }

                                    num.setText(String.valueOf(SharedPrefManager.getInstance(context).get_Cart()));
                                    // Each fetch creates a new adapter and layout manager, which
                                    // replace whatever list was shown before.
                                    Cart_Adapter cart_adapter = new Cart_Adapter(context, cart1, view,null,MyCart.this);
                                    RecyclerView.LayoutManager mLayoutManager;
                                    mLayoutManager = new LinearLayoutManager(context);
                                    recyclerView.setLayoutManager(mLayoutManager);
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setAdapter(cart_adapter);

                                    total=cart.getTotal();
                                    rel1.setVisibility(View.VISIBLE);
                                    rel3.setVisibility(View.VISIBLE);
                                    sep.setVisibility(View.VISIBLE);
                                    rel4.setVisibility(View.VISIBLE);
                                    // The VAT label joins the localized vat string with the
                                    // percentage. For example, a percentage of "5" is shown as the
                                    // label followed by " (5%)".
                                    txt3.setText(context.getResources().getString(R.string.vat)+" ("+total.getAdded_value_percentage()+"%)");

                                    vat.setText(total.getAdded_value().trim());
                                    // Null and empty are checked first because Float.parseFloat
                                    // throws on both. A value of "0" or "0.00" hides the discount
                                    // row.
                                    if (total.getDiscount_percentage() !=null && !total.getDiscount_percentage().equals("") && Float.parseFloat(total.getDiscount_percentage())> 0){
                                        discount.setText(total.getDiscount_percentage());
                                        total_after_disc.setText(total.getTotal_amount_after_disc());
                                        rel2.setVisibility(View.VISIBLE);
                                    } else {
                                        rel2.setVisibility(View.GONE);
                                    }
                                    // Both the gross total and the after-discount total are shown.
                                    // total_ always takes the after-discount value, even when the
                                    // discount row is hidden.
                                    total_txt.setText(total.getTotal_amount());

                                    total_.setText(total.getTotal_amount_after_disc());
                            }
                                else{
                                    // A successful response with no items hides every totals row,
                                    // including rel5, which the filled branch never shows, and
                                    // also hides the continue button.
                                    rel1.setVisibility(View.GONE);
                                    rel2.setVisibility(View.GONE);
                                    rel3.setVisibility(View.GONE);
                                    rel4.setVisibility(View.GONE);
                                    rel5.setVisibility(View.GONE);
                                    continu.setVisibility(View.GONE);
                                    sep.setVisibility(View.GONE);
                                    message.setVisibility(View.VISIBLE);
                                    image.setVisibility(View.VISIBLE);
                                }

                            }
                                else {
                                    // Reached when the body is present but success is not 1.
                                    message.setVisibility(View.VISIBLE);
                                    image.setVisibility(View.VISIBLE);
                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<CartResponse> call, Throwable t) {
                            // A failed request shows the empty-state message and image. Any list
                            // drawn earlier stays in the RecyclerView.
                            progressBar.setVisibility(View.INVISIBLE);

                            message.setVisibility(View.VISIBLE);
                            image.setVisibility(View.VISIBLE);
                        }
                    });

                }else {
                    // A logged-in user with no connection sees a toast, and no request is made.
                    Toast.makeText(context,context.getString(R.string.connection_error),Toast.LENGTH_SHORT).show();
                }

           }
            else{
                // A user who is not logged in sees the empty state and no request is made.
                message.setVisibility(View.VISIBLE);

                image.setVisibility(View.VISIBLE);
          }



    }


}
