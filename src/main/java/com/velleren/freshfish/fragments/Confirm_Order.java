/*
 * Runs the last checkout step for the client's cart: it loads the cart, its totals and the payment
 * methods, and for delivery also the delivery periods and the address, then turns a confirm tap
 * into a chain of server calls. The chain is check_user, then checkPoints (only until the points
 * question is answered), check_avaliability, check_order_exist2, check (delivery only) and
 * order_cash, each step calling the next from its Retrofit callback, so a refusal or a failure
 * stops it, most often with a toast or a pop-up. The steps share state through fields: id_cart,
 * deliver_id, address_id, payment_type and the flags clicked, use_points, applied and sending. The
 * apply button checks a coupon on its own, and a coupon that succeeds makes the order carry its
 * code. After a successful order the cart badge is cleared and a pop-up leads back to MainActivity
 * in a new task.
 */
package com.velleren.freshfish.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velleren.freshfish.Api_Service;
import com.velleren.freshfish.Config;
import com.velleren.freshfish.ConnectionDetection;
import com.velleren.freshfish.Get_charge_response;
import com.velleren.freshfish.R;
import com.velleren.freshfish.SharedPrefManager;
import com.velleren.freshfish.activities.MainActivity;
import com.velleren.freshfish.models.Avaliable_Model;
import com.velleren.freshfish.models.CartResponse;
import com.velleren.freshfish.models.Check_client;
import com.velleren.freshfish.models.Delivery_Periods_Response;
import com.velleren.freshfish.models.DiscountResponse;
import com.velleren.freshfish.models.LoyaltyPointsResponse;
import com.velleren.freshfish.models.Order_respose;
import com.velleren.freshfish.models.Order_respose.Order_model;
import com.velleren.freshfish.models.PaymentResponse;
import com.velleren.freshfish.models.Paymentt;
import com.velleren.freshfish.models.Sub_Cat_Images_Model;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.Context.LAYOUT_INFLATER_SERVICE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

/**
 * Reads deliver_type, address_id, charge and region from its arguments Bundle. The value of
 * deliver_type picks one of two paths: "1" uses an address, a delivery period and a charge
 * question, while any other value sends branch_id with an empty address.
 */
public class Confirm_Order extends Fragment {
    RelativeLayout address,payment;
    AppCompatActivity activity;
    /**
     * The first five are filled from the address in the get_charge answer; see
     * getServiceCostRequest.
     */
    TextView region,community,street,home,confirm_phone,building;
    /**
     * Three payment choices, each run by hand by its own listener. get_delivery sets their text
     * and visibility, and each tap writes payment_type.
     */
    RadioButton cash,credit,debit;
    /**
     * clicked means the points question has been answered. use_points is sent as use_points "1" or
     * "0". applied means a coupon was accepted, so its code goes with the order. sending is set
     * while an order is being asked for or sent, so a second confirm tap cannot send it again.
     */
    boolean clicked,use_points,applied,sending;
    /**
     * Its children at index 0 and 1 are taken as the two delivery periods, and the tag of the
     * checked one is sent as delivery_time.
     */
    RadioGroup delivery_time_rdgr;
    /**
     * Made visible only when the periods call returns a period marked for display.
     */
    LinearLayout delivery_layout;
    /**
     * id_cart holds the comma-joined cart ids; it is null until the cart loads and is set to ""
     * after a successful order. deliver_id becomes "1" or "2" when arguments are read. s_total is
     * the total after discount and is sent to get_charge. loyalty becomes "1" once points are
     * accepted and then goes with every later coupon check; points holds the client's points as
     * text.
     */
    String id_cart,language , deliver_id , address_id , branch_id,s_total ,loyalty,points;
    /**
     * Cart lines from the last successful getCart answer; only their cart ids are used here.
     */
    ArrayList<CartResponse.CartModel> cart1;
    FragmentManager fragmentManager;
    Button confirm_order,apply;
    RelativeLayout rel;
    ConnectionDetection connectionDetection;
    ProgressBar progressBar;
    Context context;
    TextView title,num;
    /**
     * Starts as "" and only ever receives "cash", "transfer" or "shabaka" from the three payment
     * listeners, so the confirm listener can treat "" as meaning no choice yet.
     */
    String payment_type= "";
    /**
     * Root of the inflated layout; every pop-up here is shown anchored on it.
     */
    View view;
    LinearLayout deliver_lay2;
    ImageView cart,icon1,icon2,icon3,icon4,icon5;
    /**
     * Totals from the cart answer; its amount after discount also becomes s_total.
     */
    CartResponse.Tot total;
    /**
     * Shared by every pop-up in this class, so each new pop-up replaces the reference. The close
     * listeners call dismiss on whatever the field holds when they are tapped, which is the pop-up
     * created last.
     */
    PopupWindow popupWindow;
    TextView total1;
    double discount;
    /**
     * discount_txt, vat_txt and total_txt show the cart's discount, VAT and final total. total_txt
     * is rewritten when a coupon is accepted or points are taken.
     */
    TextView txt,txt1,txt2,txt3,discount_txt,vat_txt,total_txt,note,txt5,txt6;
    /**
     * Coupon input. Its trimmed text is read again when the order is built, so the code sent is
     * whatever the field holds at that moment.
     */
    EditText edit;
    public Confirm_Order() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds the toolbar and views, reads the arguments and starts independent requests for payment
     * methods, the cart and, when deliver_type is "1", the delivery periods. The confirm, apply
     * and payment listeners set up here drive the rest of the flow.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view= inflater.inflate(R.layout.fragment_confirm__order, container, false);
        // The host must be an AppCompatActivity whose layout holds a Toolbar with id toolbar,
        // because that toolbar is looked up in the activity and made its action bar.
        activity = (AppCompatActivity)getActivity();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        context = getContext();
        fragmentManager = activity.getSupportFragmentManager();
        icon1 = view.findViewById(R.id.icon1);
        icon2 = view.findViewById(R.id.icon2);
        icon3 = view.findViewById(R.id.icon3);
        icon4 = view.findViewById(R.id.icon4);
        icon5 = view.findViewById(R.id.icon5);
        rel = view.findViewById(R.id.rel);
        // The stored language, or "" when none was saved, is passed to the periods, payment,
        // coupon and points calls.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("USER", Context.MODE_PRIVATE);
        language = sharedPreferences.getString("current_language", "");
        // This runs before cash, debit and credit are looked up. It works because Retrofit
        // delivers the callback later on the main thread, after onCreateView has returned and
        // those fields are set.
        get_delivery();
        RelativeLayout no_cart = toolbar.findViewById(R.id.no_cart);
        RelativeLayout yes_cart = toolbar.findViewById(R.id.yes_cart);
        // Title, cart icon and badge are looked up from the toolbar's root view, so they need not
        // be children of the toolbar itself.
        title = toolbar.getRootView().findViewById(R.id.toolbar_title);
        cart = toolbar.getRootView().findViewById(R.id.cart);
        num = toolbar.getRootView().findViewById(R.id.num);
        // This screen shows the cart part of the toolbar and hides the other.
        no_cart.setVisibility(INVISIBLE);
        yes_cart.setVisibility(VISIBLE);
        // Badge count kept in SharedPrefManager; a count of 0 or less leaves the badge blank
        // rather than showing 0.
        int server_cart = SharedPrefManager.getInstance(context).get_Cart();
        if (server_cart > 0) {
            num.setText(String.valueOf(server_cart));
        }
        else {
            num.setText("");
        }
        // The rating button and the menu icon are hidden and back is shown, because this screen is
        // reached from another one.
        ImageView add_btn = toolbar.getRootView().findViewById(R.id.add_rate_btn);
        add_btn.setVisibility(View.GONE);
        title.setText(getString(R.string.confirm_order));
        ImageView imageView = toolbar.findViewById(R.id.menu);
        imageView.setVisibility(INVISIBLE);
        ImageButton back = toolbar.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        connectionDetection = new ConnectionDetection(context);
        progressBar = view.findViewById(R.id.progressBar);
        delivery_layout  = view.findViewById(R.id.delivery_lay);
        total1 = view.findViewById(R.id.total_price);
        region = view.findViewById(R.id.region_tv);
        community = view.findViewById(R.id.community_tv);
        street = view.findViewById(R.id.street_tv);
        home = view.findViewById(R.id.home_tv);
        cash = view.findViewById(R.id.cash);
        credit = view.findViewById(R.id.credit);
        debit = view.findViewById(R.id.debit);
        txt = view.findViewById(R.id.txt);
        txt1 = view.findViewById(R.id.txt1);
        txt2 =  view.findViewById(R.id.txt2);
        txt3 = view.findViewById(R.id.txt3);
        discount_txt = view.findViewById(R.id.discount);
        vat_txt =  view.findViewById(R.id.vat);
        total_txt = view.findViewById(R.id.total);
        apply = view.findViewById(R.id.apply);
        edit = view.findViewById(R.id.edit);
        apply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text that is empty or only whitespace gets a toast; only a code that is not
                // blank reaches the server.
                if(edit.getText().toString().trim().length()>0){
                    checkCoupon();
                }else{
                    Toast.makeText(activity,getResources().getString(R.string.pleaseaddcopoun),Toast.LENGTH_SHORT).show();
                }

            }
        });

        address = view.findViewById(R.id.address);
        confirm_phone = view.findViewById(R.id.confirm_phone);
        deliver_lay2= view.findViewById(R.id.deliver_lay2);
        note=view.findViewById(R.id.note);
        delivery_time_rdgr = view.findViewById(R.id.delivery_time_rdgr);
        // deliver_type "1" keeps address_id and shows deliver_lay2. Any other value is stored as
        // "2" and hides it. With no deliver_type key, deliver_id stays null.
        if(getArguments()!=null){
            if(getArguments().get("deliver_type")!=null){
                deliver_id = getArguments().getString("deliver_type");
                if (getArguments().getString("deliver_type").equals("1")){
                    address_id = getArguments().getString("address_id");
                    deliver_id = "1";
                    deliver_lay2.setVisibility(View.VISIBLE);
                }
                else{
                    deliver_id = "2";
                    deliver_lay2.setVisibility(View.GONE);
                }
            }
        }
        // The cart request must succeed before confirm can do anything, because the confirm
        // listener requires a non-empty id_cart.
        if(connectionDetection.isConnected()){
            progressBar.setVisibility(View.VISIBLE);
            Api_Service api_service = Config.getClient().create(Api_Service.class);
            // The cart is fetched by the stored user's client id.
            api_service.getCart(SharedPrefManager.getInstance(context).getUser().getClient_id()).enqueue(new Callback<CartResponse>() {
                        @Override
                        public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                            CartResponse cart_response = response.body();
                            progressBar.setVisibility(View.GONE);
                            // When the body is null or success is not 1, id_cart stays null and
                            // confirm keeps answering with the payment-method toast.
                            if(cart_response!=null){
                                if(cart_response.getSuccess()==1){
                                    cart1= cart_response.getProduct();
                                    // An empty cart skips the totals and the address lookup as
                                    // well.
                                    if(cart1.size()>0){
                                        // Joins every cart id with commas; ids 12, 15 and 20 give
                                        // "12,15,20". This string is what check_order_exist2,
                                        // check and the order itself send.
                                        for(int x=0;x<cart1.size();x++){
                                            if(x==0){
                                                id_cart = cart1.get(x).getCart_id();
                                            }
                                            else{
                                                id_cart = id_cart+","+cart1.get(x).getCart_id();

                                            }
                                        }
                                        total = cart_response.getTotal();
                                         // The percentage arrives as text and is parsed as a
                                         // float. A value such as "5" shows "5%"; "0" shows "0.0%"
                                         // and hides the discount row rel.
                                         if(Float.parseFloat(total.getDiscount_percentage())>0) {
                                             discount_txt.setText(total.getDiscount_percentage() + "%");

                                         }
                                         else{
                                             discount_txt.setText(0.0 + "%");

                                             rel.setVisibility(View.GONE);

                                         }
                                        // Amounts are shown as sent by the server, with " SAR"
                                        // added after them.
                                        total1.setText(total.getTotal_amount()+" SAR");
                                        vat_txt.setText(total.getAdded_value()+ " SAR");
                                        // The VAT label gets the percentage in brackets; a
                                        // percentage of "15" gives the vat string followed by
                                        // "(15%) :".
                                        txt2.setText(context.getResources().getString(R.string.vat)+"("+total.getAdded_value_percentage()+"%)"+" :");

                                        total_txt.setText(total.getTotal_amount_after_disc()+" SAR");


                                    // Stored so that get_charge can be asked with the total after
                                    // discount.
                                    s_total = total.getTotal_amount_after_disc();
                                    // The address and charge lookup is started only here, after
                                    // s_total is known, and only for deliver_id "1".
                                    if(deliver_id.equals("1")){
                                        getServiceCostRequest();
                                    }
                                    }
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<CartResponse> call, Throwable t) {
                            // A failed call keeps id_cart unset, so confirm cannot go past its
                            // first check.
                            Toast.makeText(context, context.getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }
                    });
        }
        else{
            // Offline at start: the cart is never requested, so confirm stays blocked until the
            // screen is created again.
            progressBar.setVisibility(INVISIBLE);
            Toast.makeText(context, getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
        }


        // The confirm button starts the whole chain through check_user.
        confirm_order = view.findViewById(R.id.continu);
        confirm_order.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both a payment choice and a loaded cart are needed; if either is missing, the
                // same payment-method toast is shown. After a successful order id_cart is "", so a
                // further tap also ends here.
                if(payment_type !=null && !payment_type.equals("") && id_cart!=null && !id_cart.equals("")){
                    if(getArguments()!=null){
                        // For delivery, one of the first two period buttons must be checked before
                        // the server is asked anything.
                        if(getArguments().getString("deliver_type").equals("1")){
                            if(!((RadioButton)delivery_time_rdgr.getChildAt(0)).isChecked() && !((RadioButton)delivery_time_rdgr.getChildAt(1)).isChecked()){
                                Toast.makeText(context, getString(R.string.choose_delivery_period), Toast.LENGTH_SHORT).show();
                            }
                            else{
                                check_user();
                            }
                        }
                        else{
                            check_user();
                        }
                    }
                    else{
                        check_user();
                    }

                }
                else{
                    Toast.makeText(context, getString(R.string.choose_payment_method), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The three payment buttons are unchecked by hand in each listener, so they behave as one
        // choice group. Each listener stores its own payment_type value.
        cash.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                payment_type = "cash";
                credit.setChecked(false);
                debit.setChecked(false);
            }
        });
        debit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                payment_type = "transfer";
                credit.setChecked(false);
                cash.setChecked(false);
            }
        });
        credit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                payment_type = "shabaka";
                cash.setChecked(false);
                debit.setChecked(false);
            }
        });
        // Periods are only requested when deliver_type is "1"; the other path has no delivery
        // time.
        if(connectionDetection.isConnected()){
            if(getArguments()!=null){
                if(getArguments().getString("deliver_type").equals("1")){
                    progressBar.setVisibility(View.VISIBLE);
                    Api_Service api_service=Config.getClient().create(Api_Service.class);
                    // Period names come back in the stored language.
                    api_service.get_Delivery_Periods(language).enqueue(new Callback<Delivery_Periods_Response>() {
                        @Override
                        public void onResponse(Call<Delivery_Periods_Response> call, Response<Delivery_Periods_Response> response) {
                            Delivery_Periods_Response periods_response = response.body();
                            progressBar.setVisibility(View.GONE);
                            if (periods_response != null) {
                                // A null body or a success other than 1 leaves both buttons and
                                // delivery_layout as laid out.
                                if(periods_response.getSuccess()==1){
                                    RadioButton morning = (RadioButton)delivery_time_rdgr.getChildAt(0);
                                    RadioButton evening = (RadioButton)delivery_time_rdgr.getChildAt(1);
                                    // Entry 1 is read only when the list has a second entry;
                                    // otherwise evening is hidden.
                                    if (periods_response.getProduct() != null && periods_response.getProduct().size() > 0) {
                                        // display "1" shows the period with the server's name and
                                        // reveals delivery_layout; any other value hides it.
                                        if(periods_response.getProduct().get(0).getDisplay().equals("1")){
                                            morning.setVisibility(View.VISIBLE);
                                            morning.setText(periods_response.getProduct().get(0).getName());
                                            delivery_layout.setVisibility(View.VISIBLE);
                                        }
                                        else {
                                            morning.setVisibility(View.GONE);
                                        }
                                        if(periods_response.getProduct().size() > 1 && periods_response.getProduct().get(1).getDisplay().equals("1")){
                                            evening.setVisibility(View.VISIBLE);
                                            evening.setText(periods_response.getProduct().get(1).getName());
                                            delivery_layout.setVisibility(View.VISIBLE);
                                        }
                                        else{
                                            evening.setVisibility(View.GONE);
                                    }
                                   }
                                }
                            }


                        }

                        @Override
                        public void onFailure(Call<Delivery_Periods_Response> call, Throwable t) {
                            Toast.makeText(context, context.getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }
            }

        }

        return view;
    }

    /**
     * First link of the confirm chain: it checks that the stored client still exists on the server
     * before the points or availability step. A failed call only hides the progress bar, and the
     * chain stops there.
     */
    private void check_user(){

        progressBar.setVisibility(View.VISIBLE);
        Api_Service api_service = Config.getClient().create(Api_Service.class);
        api_service.check_client(SharedPrefManager.getInstance(context).getUser().getClient_id()).enqueue(new Callback<Check_client>() {
                    @Override
                    public void onResponse(Call<Check_client> call, Response<Check_client> response) {
                        Check_client check_client = response.body();
                        progressBar.setVisibility(View.INVISIBLE);
                        if(check_client!=null){
                            if(check_client.getSuccess()==1){
                                // Only the first entry of the product list is read.
                                Check_client.Check_response model = check_client.getProduct().get(0);
                                // exist 0 means the client is gone: the stored user is logged out
                                // and MainActivity is started in a new task with the old one
                                // cleared, so this screen cannot be returned to.
                                if(model.getExist()==0){
                                    SharedPrefManager.getInstance(context).logout();
                                    Intent intent = new Intent(context, MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    activity.startActivity(intent);
                                }else{
                                    // Once the points question has been answered, later taps go
                                    // straight to the availability check; before that, checkPoints
                                    // runs first.
                                    if(clicked) {
                                        check_avaliability();
                                        Log.d("Confirm_Order",clicked+"");
                                    }else{
                                        checkPoints();
                                        Log.d("Confirm_Order",clicked+"");
                                    }
                                }

                            }

                        }

                    }

                    @Override
                    public void onFailure(Call<Check_client> call, Throwable t) {
                        progressBar.setVisibility(View.INVISIBLE);

                    }
                });
    }

    /**
     * Sends the trimmed coupon text with the client id, the loyalty flag, the language and an
     * empty last argument. A success sets applied and puts the returned total after discount into
     * total_txt; either way the server's message is shown in a pop-up.
     */
    private void checkCoupon() {
        if(connectionDetection.isConnected()) {
            Api_Service api_service = Config.getClient().create(Api_Service.class);
            api_service.checkCoupon(edit.getText().toString().trim(), SharedPrefManager.getInstance(activity).getUser().getClient_id(),loyalty, language,"").enqueue(new Callback<DiscountResponse>() {
                @Override
                public void onResponse(Call<DiscountResponse> call, Response<DiscountResponse> response) {
                    DiscountResponse discountResponse = response.body();
                    if (discountResponse != null) {
                        if (discountResponse.getSuccess() == 1) {
                            // Only a success sets applied, and then order_cash sends the coupon
                            // text as discount code.
                            applied = true;

                            // The message pop-up fills the screen and takes focus; its ok button
                            // only closes it.
                            LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(LAYOUT_INFLATER_SERVICE);
                            View valuePopupView = layoutInflater.inflate(R.layout.message_popup,null);
                            popupWindow = new PopupWindow(valuePopupView,
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    true );
                            final Button cancel = valuePopupView.findViewById(R.id.ok);
                            TextView text = valuePopupView.findViewById(R.id.text);
                            text.setText(discountResponse.getMessage());
                            cancel.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    popupWindow.dismiss();
                                }
                            });
                            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                            // Shows the server's total after discount as sent, without the " SAR"
                            // suffix used by the cart totals.
                            total_txt.setText(discountResponse.getTotal().getTotal_amount_after_disc());
                        }

                        else {
                            // On a refusal the server message is shown, and applied keeps whatever
                            // value it already had.
                            LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(LAYOUT_INFLATER_SERVICE);
                            View valuePopupView = layoutInflater.inflate(R.layout.message_popup,null);
                            popupWindow = new PopupWindow(valuePopupView,
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    true );
                            final Button cancel = valuePopupView.findViewById(R.id.ok);
                            TextView text = valuePopupView.findViewById(R.id.text);
                            text.setText(discountResponse.getMessage());
                            cancel.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    popupWindow.dismiss();
                                }
                            });
                            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                        }
                    }
                }

                @Override
                public void onFailure(Call<DiscountResponse> call, Throwable t) {
                    // A network failure shows the throwable's own message.
                    Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        else{
            Toast.makeText(activity, R.string.connection_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the server whether orders are accepted right now. accept_orders "1" lets the chain go
     * on to check_order_exist2; any other value shows the unable_recieve_request message and stops
     * it.
     */
    private void check_avaliability(){
                if(connectionDetection.isConnected()){
                    Api_Service api_service =Config.getClient().create(Api_Service.class);
                    // Takes no arguments, so the answer is the same for every client.
                    api_service.aval().enqueue(new Callback<Avaliable_Model>() {
                        @Override
                        public void onResponse(Call<Avaliable_Model> call, Response<Avaliable_Model> response) {
                            Avaliable_Model model = response.body();
                            if(model!=null){
                                if(model.getSuccess()==1){
                                    // Reads only the first entry of the product list and compares
                                    // accept_orders with the string "1".
                                    if (model.getProduct().get(0).getAccept_orders().equals("1")){
                                        // discount_percentage is parsed as a double, so "10.5"
                                        // counts too. When the value is 0, discount keeps
                                        // whatever it held before.
                                        if(Double.parseDouble(model.getProduct().get(0).getDiscount_percentage())>0){
                                            discount = Double.parseDouble(model.getProduct().get(0).getDiscount_percentage());
                                        }
                                        // Runs only after a positive availability answer, which
                                        // keeps the order rule of the chain.
                                        check_order_exist2();
                                    }
                                    else{
                                        // Orders are not accepted: the pop-up ends the chain, and
                                        // the user must tap confirm again later.
                                        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
                                        View valuePopupView = layoutInflater.inflate(R.layout.message_popup,null);
                                        popupWindow = new PopupWindow(valuePopupView,
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                true );
                                        final Button cancel = valuePopupView.findViewById(R.id.ok);
                                        TextView text = valuePopupView.findViewById(R.id.text);
                                        text.setText(context.getString(R.string.unable_recieve_request));
                                        cancel.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                popupWindow.dismiss();
                                            }
                                        });
                                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                                    }
                                }


                            }
                        }

                        @Override
                        public void onFailure(Call<Avaliable_Model> call, Throwable t) {
                            Toast.makeText(context, context.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                        }
                    });
                }else{
                    Toast.makeText(context, context.getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
                }

    }

    /**
     * Sends the comma-joined cart ids to check whether an order for them already exists. not_exist
     * "0" lets the chain go on; any other value, or a missing one, shows the server's message
     * instead.
     */
    private void check_order_exist2(){
        if (connectionDetection.isConnected()){
            Api_Service api_service =Config.getClient().create(Api_Service.class);
            Call<Avaliable_Model> call = api_service.check_order_exist2(id_cart);
            Log.d("Confirm_Order",id_cart);
            call.enqueue(new Callback<Avaliable_Model>() {
                @Override
                public void onResponse(Call<Avaliable_Model> call, Response<Avaliable_Model> response) {
                    Avaliable_Model avaliable_model = response.body();
                    if (avaliable_model!=null){
                        // A null not_exist is treated like a refusal and falls through to the
                        // message pop-up.
                        if (avaliable_model.getNot_exist() != null && avaliable_model.getNot_exist().equals("0")){
                            // Delivery orders need the extra check of address and cart; the other
                            // path goes straight to order_cash.
                            if (deliver_id.equals("1")){
                                check();
                            }
                            else{
                                if(payment_type!=null){
                                    order_cash();
                                }
                                else{
                                    Toast.makeText(context, context.getString(R.string.choose_payment_method), Toast.LENGTH_SHORT).show();
                                }
                            }

                        }else {
                            LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
                            View valuePopupView = layoutInflater.inflate(R.layout.message_popup,null);
                            popupWindow = new PopupWindow(valuePopupView,
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    true );
                            final Button cancel = valuePopupView.findViewById(R.id.ok);
                            TextView text = valuePopupView.findViewById(R.id.text);
                            text.setText(avaliable_model.getMessage());
                            cancel.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    popupWindow.dismiss();
                                }
                            });
                            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                        }
                    }

                }

                @Override
                public void onFailure(Call<Avaliable_Model> call, Throwable t) {
                    Toast.makeText(context, context.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            Toast.makeText(context, context.getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the client id, address_id and id_cart to check_order. A success leads to order_cash; a
     * refusal shows the server's message. This step runs only on the delivery path.
     */
    private void check(){
        Api_Service check_service = Config.getClient().create(Api_Service.class);
        check_service.check_order(SharedPrefManager.getInstance(context).getUser().getClient_id(), address_id, id_cart).enqueue(new Callback<Sub_Cat_Images_Model>() {
            @Override
            public void onResponse(Call<Sub_Cat_Images_Model> call, Response<Sub_Cat_Images_Model> response) {
                Sub_Cat_Images_Model model = response.body();
                if(model !=null){
                    if(model.getSuccess() ==1){
                        // Makes sure the confirm button is visible before the order is sent.
                        confirm_order.setVisibility(VISIBLE);
                        if(payment_type!=null){
                            order_cash();
                        }
                        else{
                            Toast.makeText(context, context.getString(R.string.choose_payment_method), Toast.LENGTH_SHORT).show();
                        }

                    }else {
                        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
                        View valuePopupView = layoutInflater.inflate(R.layout.message_popup,null);
                        popupWindow = new PopupWindow(valuePopupView,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                true );
                        final Button cancel = valuePopupView.findViewById(R.id.ok);
                        TextView text = valuePopupView.findViewById(R.id.text);
                        text.setText(model.getMessage());
                        cancel.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();
                            }
                        });
                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                    }
                }

            }

            @Override
            public void onFailure(Call<Sub_Cat_Images_Model> call, Throwable t) {
                Toast.makeText(context, context.getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the delivery charge data for address_id and s_total and fills the address and phone
     * fields from it. It is called only from the cart callback, after s_total is set.
     */
    public void getServiceCostRequest() {
        if (connectionDetection.isConnected()) {
            progressBar.setVisibility(ProgressBar.VISIBLE);
            Api_Service api_service = Config.getClient().create(Api_Service.class);
            Log.d("Confirm_Order",address_id+"/"+s_total+"/"+SharedPrefManager.getInstance(context).getUser().getClient_id());
            api_service.get_charge(address_id,s_total,SharedPrefManager.getInstance(context).getUser().getClient_id()).enqueue(new Callback<Get_charge_response>() {
                @Override
                public void onResponse(Call<Get_charge_response> call, Response<Get_charge_response> response) {
                    Get_charge_response get_charge_response = response.body();
                    progressBar.setVisibility(View.INVISIBLE);
                    // A null body or a success other than 1 leaves the address fields empty
                    // without any message.
                    if (get_charge_response != null && get_charge_response.getSuccess() == 1) {
                        // The answer's block fills community, road fills street and building fills
                        // home.
                        region.setText(get_charge_response.getData().getAddress().getRegion());
                        community.setText(get_charge_response.getData().getAddress().getBlock());
                        street.setText(get_charge_response.getData().getAddress().getRoad());
                        home.setText(get_charge_response.getData().getAddress().getBuilding());
                        confirm_phone.setText(get_charge_response.getData().getAddress().getClient_phone());
                    }
                }

                @Override
                public void onFailure(Call<Get_charge_response> call, Throwable t) {
                    Toast.makeText(context, context.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            Toast.makeText(context, context.getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Last link of the chain: it builds the Order_model and sends confirm_order. The delivery path
     * may first ask the user to accept the charge; the other path sends branch_id and an empty
     * address.
     */
    private void order_cash(){
        if (connectionDetection.isConnected()){
            // sending blocks a second send while one is pending, and an empty id_cart blocks any
            // send after a successful order. A call that fails either test does nothing at all.
            if(id_cart!=null && !id_cart.equals("") && !sending){
                // Set before any pop-up or request, so a fast second tap during the charge
                // question is ignored too.
                sending = true;
                // The charge comes from the arguments, not from the get_charge answer. A delivery
                // order with no charge argument goes to the other path below.
                if (deliver_id.equals("1") && getArguments().getString("charge")!=null){
                    LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
                    View valuePopupView = layoutInflater.inflate(R.layout.dialoge_alert,null);
                    popupWindow = new PopupWindow(valuePopupView,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            true );
                    // Closing the charge question without agreeing lets confirm send again.
                    popupWindow.setOnDismissListener(() -> sending = false);
                    // The out area and the no button both only dismiss, and the dismiss listener
                    // clears sending.
                    RelativeLayout imageButton = valuePopupView.findViewById(R.id.out);
                    imageButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupWindow.dismiss();
                        }
                    });
                    Button cancel = valuePopupView.findViewById(R.id.no);
                    Button ok = valuePopupView.findViewById(R.id.yes);
                    TextView text = valuePopupView.findViewById(R.id.text);
                    // The question is built from string resources with the charge and region
                    // arguments placed in between.
                    text.setText(context.getString(R.string.delivery_service_added) +" "+ getArguments().getString("charge")+" "+context.getString(R.string.delivery_service_area)+" "+getArguments().getString("region")+
                            " "+context.getString(R.string.do_you_agree) );
                    cancel.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupWindow.dismiss();
                        }
                    });
                    // Accepting the charge builds and sends the delivery order.
                    ok.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupWindow.dismiss();
                            // dismiss has just fired the listener that clears sending, so the flag
                            // is set again before the request goes out.
                            sending = true;
                            progressBar.setVisibility(View.VISIBLE);
                            Api_Service api_service = Config.getClient().create(Api_Service.class);
                            // The order carries the cart ids, client id, payment type, address,
                            // deliver id and the platform name "android".
                            Order_model order_model = new Order_model();
                            order_model.setCart_id( id_cart);
                            order_model.setClient_id(SharedPrefManager.getInstance(context).getUser().getClient_id());
                            order_model.setPayment(payment_type);
                            order_model.setClient_address_id(address_id);
                            order_model.setDeliver_id(deliver_id);
                            order_model.setMobile_type("android");
                            if (deliver_id.equals("1")){
                                // The checked button's id is turned into its index in the group,
                                // and the child at that index is read again. Its tag becomes
                                // delivery_time. The confirm listener already required child 0 or
                                // 1 to be checked.
                                int selectedId = delivery_time_rdgr.getCheckedRadioButtonId();
                                View rb = delivery_time_rdgr.findViewById(selectedId);
                                int idx = delivery_time_rdgr.indexOfChild(rb);
                                RadioButton r = (RadioButton)  delivery_time_rdgr.getChildAt(idx);
                                order_model.setDelivery_time(r.getTag().toString());
                            }
                            // use_points goes out as "1" or "0".
                            if(use_points){
                                order_model.setUse_points("1");
                            }else{
                                order_model.setUse_points("0");
                            }
                            // The app version stored in SharedPrefManager is sent with every
                            // order.
                            order_model.setMobile_version(SharedPrefManager.getInstance(activity).getMobileVersion());

                            // Without an accepted coupon an empty discount code is sent.
                            if(applied){
                                order_model.setDiscount_code(edit.getText().toString().trim());
                            }else{
                                order_model.setDiscount_code("");
                            }
                            Log.d("Confirm_Order", address_id+"   "+order_model.getDelivery_time());
                            api_service.confirm_order(order_model).enqueue(new Callback<Order_respose>() {
                                @Override
                                public void onResponse(Call<Order_respose> call, Response<Order_respose> response) {
                                    progressBar.setVisibility(View.GONE);
                                    // Cleared on any answer, so the user can send again after a
                                    // refusal.
                                    sending = false;
                                    Order_respose order_model = response.body();
                                    if (order_model!=null) {
                                        if (order_model.getSuccess() == 1) {
                                            // Emptying id_cart makes both the confirm listener and
                                            // the guard at the top of order_cash refuse any later
                                            // send from this screen.
                                            id_cart = "";
                                            progressBar.setVisibility(View.GONE);
                                            // The stored cart count and the toolbar badge are
                                            // reset together.
                                            SharedPrefManager.getInstance(context).reset_Cart();
                                            num.setText("");
                                            LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
                                            View valuePopupView = layoutInflater.inflate(R.layout.alert_popup,null);
                                            popupWindow = new PopupWindow(valuePopupView,
                                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                                    true );
                                            TextView text = valuePopupView.findViewById(R.id.text);
                                            text.setText(order_model.getConfirm_message());
                                            ImageView image= valuePopupView.findViewById(R.id.image);
                                            image.setVisibility(VISIBLE);
                                            Button ok= valuePopupView.findViewById(R.id.ok);
                                            ok.setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // ok opens MainActivity with the extra type "order"
                                                    // in a new task with the old one cleared, so back
                                                    // cannot return to this screen.
                                                    Intent intent = new Intent(context, MainActivity.class);
                                                    intent.putExtra("type","order");
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                    startActivity(intent);
                                                }
                                            });
                                            // Only the success pop-up gets the popup animation
                                            // style.
                                            popupWindow.setAnimationStyle(R.style.popup_window_animation_phone);
                                            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                                        } else {
                                            // A refusal shows the server message; both out and ok
                                            // only close the pop-up.
                                            LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
                                            View valuePopupView = layoutInflater.inflate(R.layout.message_popup,null);
                                            popupWindow = new PopupWindow(valuePopupView,
                                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                                    true );
                                            RelativeLayout imageButton = valuePopupView.findViewById(R.id.out);
                                            imageButton.setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    popupWindow.dismiss();
                                                }
                                            });
                                            final Button cancel = valuePopupView.findViewById(R.id.ok);
                                            TextView text = valuePopupView.findViewById(R.id.text);
                                            text.setText(order_model.getMessage());
                                            cancel.setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    popupWindow.dismiss();
                                                }
                                            });
                                            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<Order_respose> call, Throwable t) {
                                    // A network failure clears sending and shows the throwable's
                                    // message.
                                    progressBar.setVisibility(View.GONE);
                                    sending = false;
                                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                    // The question is built every time but shown only when charge is not exactly
                    // the text "0.000". The comparison is on strings, so "0.000" skips it while
                    // "0" would still ask. When it is skipped, the order is sent at once below,
                    // and sending is cleared only by the request's callback.
                    if (!getArguments().getString("charge").equals("0.000")){
                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                    }
                    else{
                        // Same order as the accepted-charge branch above, sent without asking the
                        // user.
                        progressBar.setVisibility(View.VISIBLE);
                        Api_Service api_service = Config.getClient().create(Api_Service.class);
                        Order_model order_model = new Order_model();
                        order_model.setCart_id( id_cart);
                        order_model.setClient_id(SharedPrefManager.getInstance(context).getUser().getClient_id());
                        order_model.setPayment(payment_type);
                        order_model.setClient_address_id(address_id);
                        order_model.setDeliver_id(deliver_id);
                        order_model.setMobile_type("android");
                        if (deliver_id.equals("1")){
                            int selectedId = delivery_time_rdgr.getCheckedRadioButtonId();
                            View rb = delivery_time_rdgr.findViewById(selectedId);
                            int idx = delivery_time_rdgr.indexOfChild(rb);
                            RadioButton r = (RadioButton)  delivery_time_rdgr.getChildAt(idx);
                            order_model.setDelivery_time(r.getTag().toString());
                        }
                        if(use_points){
                            order_model.setUse_points("1");
                        }else{
                            order_model.setUse_points("0");
                        }
                        order_model.setMobile_version(SharedPrefManager.getInstance(activity).getMobileVersion());

                        if(applied){
                            order_model.setDiscount_code(edit.getText().toString().trim());
                        }else{
                            order_model.setDiscount_code("");
                        }
                        Log.d("Confirm_Order", address_id+"   "+order_model.getDelivery_time());
                        api_service.confirm_order(order_model).enqueue(new Callback<Order_respose>() {
                            @Override
                            public void onResponse(Call<Order_respose> call, Response<Order_respose> response) {
                                progressBar.setVisibility(View.GONE);
                                sending = false;
                                Order_respose order_model = response.body();
                                if (order_model!=null) {
                                    if (order_model.getSuccess() == 1) {
                                        id_cart = "";
                                        progressBar.setVisibility(View.GONE);
                                        SharedPrefManager.getInstance(context).reset_Cart();
                                        num.setText("");
                                        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
                                        View valuePopupView = layoutInflater.inflate(R.layout.alert_popup,null);
                                        popupWindow = new PopupWindow(valuePopupView,
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                true );
                                        TextView text = valuePopupView.findViewById(R.id.text);
                                        text.setText(order_model.getConfirm_message());
                                        ImageView image= valuePopupView.findViewById(R.id.image);
                                        image.setVisibility(VISIBLE);
                                        Button ok= valuePopupView.findViewById(R.id.ok);
                                        ok.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(context, MainActivity.class);
                                                intent.putExtra("type","order");
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                startActivity(intent);
                                            }
                                        });
                                        popupWindow.setAnimationStyle(R.style.popup_window_animation_phone);
                                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                                    } else {
                                        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
                                        View valuePopupView = layoutInflater.inflate(R.layout.message_popup,null);
                                        popupWindow = new PopupWindow(valuePopupView,
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                true );
                                        RelativeLayout imageButton = valuePopupView.findViewById(R.id.out);
                                        imageButton.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                popupWindow.dismiss();
                                            }
                                        });
                                        final Button cancel = valuePopupView.findViewById(R.id.ok);
                                        TextView text = valuePopupView.findViewById(R.id.text);
                                        text.setText(order_model.getMessage());
                                        cancel.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                popupWindow.dismiss();
                                            }
                                        });
                                        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Order_respose> call, Throwable t) {
                                progressBar.setVisibility(View.GONE);
                                sending = false;
                                Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                }
                else{
                    // The non-delivery path: no charge question and no delivery time. The address
                    // is sent empty and branch_id is sent.
                    progressBar.setVisibility(View.VISIBLE);
                    Api_Service api_service = Config.getClient().create(Api_Service.class);
                    Order_model order_model = new Order_model();
                    order_model.setCart_id( id_cart);
                    order_model.setClient_id(SharedPrefManager.getInstance(context).getUser().getClient_id());
                    order_model.setPayment(payment_type);
                    order_model.setClient_address_id("");
                    order_model.setDeliver_id(deliver_id);
                    order_model.setMobile_type("android");
                    // This path also sets type to "android" next to mobile_type.
                    order_model.setType("android");

                    order_model.setBranch_id(branch_id);
                    order_model.setMobile_version(SharedPrefManager.getInstance(activity).getMobileVersion());

                    if(use_points){
                        order_model.setUse_points("1");
                    }else{
                        order_model.setUse_points("0");
                    }

                    if(applied){
                        order_model.setDiscount_code(edit.getText().toString().trim());
                    }else{
                        order_model.setDiscount_code("");
                    }

                    api_service.confirm_order(order_model).enqueue(new Callback<Order_respose>() {
                        @Override
                        public void onResponse(Call<Order_respose> call, Response<Order_respose> response) {
                            progressBar.setVisibility(View.GONE);
                            sending = false;
                            Order_respose order_model = response.body();
                            if (order_model!=null) {
                                if (order_model.getSuccess() == 1) {
                                    progressBar.setVisibility(View.GONE);
                                    id_cart = "";
                                    SharedPrefManager.getInstance(context).reset_Cart();
                                    num.setText("");
                                    LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
                                    View valuePopupView = layoutInflater.inflate(R.layout.alert_popup,null);
                                    popupWindow = new PopupWindow(valuePopupView,
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            true );
                                    TextView text = valuePopupView.findViewById(R.id.text);
                                    text.setText(order_model.getConfirm_message());
                                    ImageView image= valuePopupView.findViewById(R.id.image);
                                    image.setVisibility(VISIBLE);
                                    Button ok= valuePopupView.findViewById(R.id.ok);
                                    ok.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(context, MainActivity.class);
                                            intent.putExtra("type","order");
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            startActivity(intent);
                                        }
                                    });
                                    popupWindow.setAnimationStyle(R.style.popup_window_animation_phone);
                                    popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                                } else {
                                    LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
                                    View valuePopupView = layoutInflater.inflate(R.layout.message_popup,null);
                                    popupWindow = new PopupWindow(valuePopupView,
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            true );
                                    RelativeLayout imageButton = valuePopupView.findViewById(R.id.out);
                                    imageButton.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            popupWindow.dismiss();
                                        }
                                    });
                                    final Button cancel = valuePopupView.findViewById(R.id.ok);
                                    TextView text = valuePopupView.findViewById(R.id.text);
                                    text.setText(order_model.getMessage());
                                    cancel.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            popupWindow.dismiss();
                                        }
                                    });
                                    popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Order_respose> call, Throwable t) {
                            progressBar.setVisibility(View.GONE);
                            sending = false;
                            // Unlike the delivery path, a failure here shows the connection_error
                            // string rather than the throwable's message.
                            Toast.makeText(context, context.getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
        else{
            Toast.makeText(context, context.getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
        }


}
/**
 * Loads the payment methods in the stored language and maps entry 0 to cash, 1 to debit and 2 to
 * credit. It reads those three indexes directly, so the answer is expected to hold at least three
 * entries in that order.
 */
private void get_delivery(){
    Api_Service delivery_service = Config.getClient().create(Api_Service.class);
    delivery_service.getPaymentMethod(language).enqueue(new Callback<PaymentResponse>() {
        @Override
        public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
            PaymentResponse deliver_result = response.body();
            if(deliver_result !=null){
                if(deliver_result.getSuccess()==1){
                    // Names always come from the server, whatever the display flag says.
                    ArrayList<Paymentt> paymentList = deliver_result.getProduct();
                    cash.setText(paymentList.get(0).getName());
                    debit.setText(paymentList.get(1).getName());
                    credit.setText(paymentList.get(2).getName());
                    // The buttons are only ever made visible here; a display value other than "1"
                    // leaves a button as laid out.
                    if(paymentList.get(0).getDisplay().equals("1")){
                        cash.setVisibility(View.VISIBLE);
                    }
                    if(paymentList.get(2).getDisplay().equals("1")){
                        credit.setVisibility(View.VISIBLE);
                    }
                    if(paymentList.get(1).getDisplay().equals("1")){
                        debit.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<PaymentResponse> call, Throwable t) {
            // A failure leaves the payment buttons as laid out, so no method may be shown to
            // choose from.
            Toast.makeText(context, context.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
        }
    });
}

    /**
     * Fetches the client's loyalty points, passing the current coupon text. At or above the pop-up
     * threshold with points_status "1", the user is asked whether to use them; otherwise, or when
     * the answer carries no threshold or no success, the chain goes on without points. A failed
     * call shows an error.
     */
    void checkPoints(){
        if (connectionDetection.isConnected()){
            Api_Service api_service = Config.getClient().create(Api_Service.class);
            // The third argument is sent empty and the fourth is the current coupon text, so the
            // points answer can take an entered coupon into account.
            api_service.getPoints(SharedPrefManager.getInstance(context).getUser().getClient_id(), language,"",edit.getText().toString().trim()).enqueue(new Callback<LoyaltyPointsResponse>() {
                @Override
                public void onResponse(Call<LoyaltyPointsResponse> call, Response<LoyaltyPointsResponse> response) {
                    LoyaltyPointsResponse resp = response.body();
                    if (resp!=null){
                        if (resp.getSuccess()==1){
                            // With no pop-up threshold in the answer, points are not offered and
                            // the chain goes on without them.
                            if (resp.getClientPointsShowPop()!=null){
                                points = resp.getClientPoints();

                                // Both values are parsed as doubles; points "150" with threshold
                                // "100" and points_status "1" shows the question, while points
                                // "80" goes on without points.
                                if (Double.parseDouble(points) >= Double.parseDouble(resp.getClientPointsShowPop()) && resp.getPoints_status().equals("1")){
                                    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    View valuePopupView = inflater.inflate(R.layout.dialoge_alert,null);
                                    popupWindow = new PopupWindow(valuePopupView, ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            true );
                                    // Closing by the out area leaves clicked false, so the next
                                    // confirm tap asks about points again, and the confirm button
                                    // is enabled again.
                                    final RelativeLayout imageButton = valuePopupView.findViewById(R.id.out);
                                    imageButton.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            popupWindow.dismiss();
                                            confirm_order.setEnabled(true);
                                            confirm_order.setClickable(true);
                                        }
                                    });
                                    final Button yes = valuePopupView.findViewById(R.id.yes);
                                    final Button no= valuePopupView.findViewById(R.id.no);
                                    final TextView text = valuePopupView.findViewById(R.id.text);
                                    // Without a server message the dialog keeps its text from the
                                    // layout.
                                    if (resp.getMessage()!=null){
                                        text.setText(resp.getMessage());
                                    }
                                    // Answering no only records the choice. The chain does not go
                                    // on here; the next confirm tap sees clicked and goes straight
                                    // to check_avaliability.
                                    no.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            popupWindow.dismiss();
                                            clicked = true;
                                            use_points = false;
                                        }
                                    });
                                    // Answering yes marks points for the order, sets loyalty so
                                    // later coupon checks include it, and shows the returned
                                    // summary as the total. As with no, confirm must be tapped
                                    // again to send.
                                    yes.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            popupWindow.dismiss();
                                            clicked = true;
                                            use_points = true;
                                            loyalty = "1";
                                            total_txt.setText(resp.getSummary());

                                        }
                                    });
                                    popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                                }else {
                                    // Below the threshold, or with points_status other than "1",
                                    // the chain goes on at once without asking, and clicked stays
                                    // false.
                                    use_points = false;
                                    check_avaliability();
                                }
                            } else {
                                use_points = false;
                                check_avaliability();
                            }

                        } else {
                            use_points = false;
                            check_avaliability();
                        }
                    } else {
                        // A null body stops the chain with a message and does not go on to
                        // availability.
                        Toast.makeText(context, context.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<LoyaltyPointsResponse> call, Throwable t) {
                    Toast.makeText(context, context.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            Toast.makeText(context, activity.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
        }
    }

}
