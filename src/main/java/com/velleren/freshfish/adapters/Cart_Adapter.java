/*
 * Binds each cart line into a row that shows its name, image, price, weight, quantity, cleaning
 * type and additions, and lets the user step the quantity or weight or delete the line. Each
 * stepper tap reads the row's current text, adjusts it, writes it back and passes the new values
 * to edit_cart, which sends an edit request and then calls the MyCart fragment's get_Cart to
 * reload. Delete shows a confirmation popup. On yes it updates the stored cart count and the
 * toolbar badge, sends a delete request, and on success removes the row. It then either shows the
 * empty-cart view or fetches the cart again to redraw the totals held under the parent view given
 * to the constructor. The dishes list is static, so every adapter instance reads and changes the
 * same list, and a non-null flag turns rows into read-only displays.
 */
package com.velleren.freshfish.adapters;

import android.content.Context;
import android.util.Log;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velleren.freshfish.Api_Service;
import com.velleren.freshfish.Config;
import com.velleren.freshfish.ConnectionDetection;
import com.velleren.freshfish.R;
import com.velleren.freshfish.SharedPrefManager;
import com.velleren.freshfish.fragments.MyCart;
import com.velleren.freshfish.models.CartResponse;
import com.velleren.freshfish.models.Check_Model;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Callback;
import retrofit2.Response;

public class Cart_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared by every row. Each stepper tap re-reads it, and double_weight, from the tapped row's
     * own text views before sending them.
     */
    int int_quantity;
    /**
     * Rebuilt on each bind of a row that has additions, as a comma-joined list of addition names.
     * It is shared by all rows but restarted from the first name every time.
     */
    String addition;
    /**
     * Shared by every row in the same way as int_quantity.
     */
    double double_weight;
    /**
     * Used for inflating, strings, Glide and the connection check. The delete flow casts it to
     * AppCompatActivity, so it must be an activity of that type.
     */
    Context mContext;
    /**
     * Static, so the constructor's assignment replaces the list for every Cart_Adapter. It holds
     * the caller's list by reference, so removals made on delete show up in the caller's list as
     * well.
     */
    public static ArrayList<CartResponse.CartModel> dishes;
    ImageView cart;
    /**
     * Looked up under parentView on each confirmed delete, then hidden again by the delete and
     * reload callbacks.
     */
    ProgressBar progressBar;
    /**
     * Screen layout around the list: the totals block, the empty-cart message and image, the
     * progress bar, and the anchor for the delete popup.
     */
    View parentView;
    /**
     * Only null versus non-null matters. Any non-null value hides the delete button and both
     * stepper rows, and its content is never read.
     */
    String flag;
    TextView title;
    /**
     * Created anew on every bind, so delete and edit_cart depend on at least one row having been
     * bound first.
     */
    ConnectionDetection connectionDetection;

    /**
     * Fragment whose progressBar field and get_Cart method edit_cart drives.
     */
    MyCart myCart;
    /**
     * Holds the latest delete confirmation. The popup's own listeners dismiss it through this
     * field.
     */
    PopupWindow popupWindow;
    /**
     * Stores the references without copying them, and assigning the list here changes the static
     * dishes for all adapters.
     */
    public Cart_Adapter(Context context, ArrayList<CartResponse.CartModel> dishes, View popupView, String flag,MyCart myCart) {
        this.dishes = dishes;
        mContext = context;
        this.parentView=popupView;
        this.flag=flag;
        this.myCart=myCart;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself, while layout params still
        // come from parent.
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_recyler_item,parent,false);
        return new Cart_Adapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        connectionDetection=new ConnectionDetection(mContext);
        final CartResponse.CartModel model = dishes.get(position);

        // Quantity goes to two views: the stepper text, which taps parse back, and a plain label.
        // A null or empty value leaves both with whatever a recycled holder showed, and a
        // non-numeric string makes parseInt throw NumberFormatException.
        if (model.getQuantity()!=null&&!model.getQuantity().isEmpty()) {
            int_quantity = Integer.parseInt(model.getQuantity());
            ((Cart_Adapter.MyViewHolder) holder).tv_quan.setText(String.valueOf(int_quantity));
            ((MyViewHolder) holder).quantity_tv.setText(String.valueOf(int_quantity));
        }

        if (model.getWeight()!=null&&!model.getWeight().isEmpty()) {
            // String.valueOf on a double always adds a decimal part, so "2" shows as "2.0". The
            // weight steppers read this text back with Double.valueOf.
            double_weight = Double.parseDouble(model.getWeight());
            ((Cart_Adapter.MyViewHolder) holder).tv_weight.setText(String.valueOf(double_weight));
        }

        // The total is parsed as a float and shown with three decimals, so "12.5" becomes "12.500
        // SAR".
        if (model.getTotal_price()!=null)
            ((Cart_Adapter.MyViewHolder) holder).price.setText(String.format(Locale.ENGLISH,"%.3f",Float.parseFloat(model.getTotal_price()))+" SAR");

        // The unit text is set only when the size price is non-null, and it shows getPrice with
        // SAR. The weight label gets the raw string, while tv_weight holds the reformatted double.
        if(model.getSize_price()!=null)
            ((MyViewHolder) holder).unit.setText(model.getPrice() +" SAR");
        ((MyViewHolder) holder).weight.setText(model.getWeight());
        // Classified items ("1") hide the quantity labels. Any other value, null included, shows
        // them again, which clears visibility left over on a recycled holder.
        if(model.getIs_classififed()!=null&&model.getIs_classififed().equals("1")) {
            ((MyViewHolder) holder).quantity_tv.setVisibility(View.GONE);
            ((MyViewHolder) holder).quant.setVisibility(View.GONE);
        } else {
            ((MyViewHolder) holder).quantity_tv.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).quant.setVisibility(View.VISIBLE);
        }

        // Cleaning ids "1" to "5" map to their labels. A null or unknown id falls back to the same
        // label as "1".
        String cleaning_id = model.getCleaning_id();
        if (cleaning_id!=null){
            if (cleaning_id.equals("1")){
                ((MyViewHolder) holder).tv_clean_type.setText(R.string.without);
            }else if (cleaning_id.equals("2")){
                ((MyViewHolder) holder).tv_clean_type.setText(R.string.whole);
            }else if (cleaning_id.equals("3")){
                ((MyViewHolder) holder).tv_clean_type.setText(R.string.dafter);
            }else if (cleaning_id.equals("4")){
                ((MyViewHolder) holder).tv_clean_type.setText(R.string.slices);
            }else if (cleaning_id.equals("5")){
                ((MyViewHolder) holder).tv_clean_type.setText(R.string.mktaa);
            }else {
                ((MyViewHolder) holder).tv_clean_type.setText(R.string.without);
            }
        }else {
            ((MyViewHolder) holder).tv_clean_type.setText(R.string.without);
        }

        // Names are joined with commas, so additions A and B give "A,B", and an empty list shows
        // the no_additions text. getAddition must not return null, since size() is called on it.
        if (model.getAddition().size() > 0) {
            ((MyViewHolder) holder).addition.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).addition1.setVisibility(View.VISIBLE);
            if (model.getAddition().size() > 0) {
                for (int h = 0; h < model.getAddition().size(); h++) {

                    if (h == 0) {
                        addition = model.getAddition().get(0).getAddition_name();
                    } else {
                        addition = addition + "," + model.getAddition().get(h).getAddition_name();
                    }
                }
            }
            ((MyViewHolder) holder).addition1.setText(addition);
        } else {
            ((MyViewHolder) holder).addition.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).addition1.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).addition1.setText(mContext.getString(R.string.no_additions));
        }

        // This runs after the additions block. For classified items it overrides that block and
        // hides both the cleaning and additions rows, while other items keep the additions
        // visibility set above.
        if(model.is_classififed!=null&&model.is_classififed.equals("1")){
            ((MyViewHolder) holder).tv_clean_type.setVisibility(View.GONE);
            ((MyViewHolder) holder).clean_type.setVisibility(View.GONE);
            ((MyViewHolder) holder).addition.setVisibility(View.GONE);
            ((MyViewHolder) holder).addition1.setVisibility(View.GONE);
        } else {
            ((MyViewHolder) holder).tv_clean_type.setVisibility(View.VISIBLE);
            ((MyViewHolder) holder).clean_type.setVisibility(View.VISIBLE);
        }

        if (model.getSub_category_name()!=null)
            ((Cart_Adapter.MyViewHolder) holder).dish_name.setText(model.getSub_category_name());

        // Glide shows the logo while loading and on error. A null image URL skips the load, so the
        // view keeps whatever this holder displayed last.
        if (model.getSub_category_image()!=null)
            Glide.with(mContext).load(model.getSub_category_image()).apply(RequestOptions.centerCropTransform()
                    .error(R.drawable.logo).placeholder(R.drawable.logo)).into(((Cart_Adapter.MyViewHolder) holder).dish_image);

        ((Cart_Adapter.MyViewHolder) holder).delete.setOnClickListener(view -> {
            // Reads the position when the delete icon is tapped, not when the row was bound.
            // getAdapterPosition returns NO_POSITION (-1) while the adapter is mid-update.
            int pos = holder.getAdapterPosition();
            delete(pos);
        });

        // The label above the weight stepper reads "quantity" for classified items and "weight"
        // for the rest.
        if(model.getIs_classififed()!=null&&model.getIs_classififed().equals("1"))
            ((MyViewHolder)holder).weight_txt.setText(mContext.getResources().getString(R.string.quantity));
        else
            ((MyViewHolder)holder).weight_txt.setText(mContext.getResources().getString(R.string.weight));


        // Read-only mode hides delete and both stepper rows. Otherwise the count stepper is hidden
        // only when is_fish is "0", so a null is_fish shows it.
        if (flag!=null){
            ((Cart_Adapter.MyViewHolder) holder).delete.setVisibility(View.GONE);
            ((Cart_Adapter.MyViewHolder) holder).fish_count_rel.setVisibility(View.GONE);
            ((Cart_Adapter.MyViewHolder) holder).fish_weight_rel.setVisibility(View.GONE);
        }else {
            if (model.getIs_fish()!=null&&model.getIs_fish().equals("0")){
                ((Cart_Adapter.MyViewHolder) holder).fish_count_rel.setVisibility(View.GONE);
            }else {
                ((Cart_Adapter.MyViewHolder) holder).fish_count_rel.setVisibility(View.VISIBLE);
            }
            ((Cart_Adapter.MyViewHolder) holder).fish_weight_rel.setVisibility(View.VISIBLE);
        }

        ((Cart_Adapter.MyViewHolder) holder).quan_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with tv_quan "2" and tv_weight "1.5", this tap shows 3 and sends
                // quantity 3 with weight 1.5.
                int_quantity=Integer.valueOf(((MyViewHolder)holder).tv_quan.getText().toString());
                double_weight=Double.valueOf(((MyViewHolder)holder).tv_weight.getText().toString());
                int_quantity=int_quantity+1;
                ((MyViewHolder)holder).tv_quan.setText(String.valueOf(int_quantity));
                // Uses the position captured when the row was bound, unlike delete, which reads it
                // at tap time.
                edit_cart(position,int_quantity,double_weight);
            }
        });

        ((Cart_Adapter.MyViewHolder) holder).quan_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int_quantity=Integer.valueOf(((MyViewHolder)holder).tv_quan.getText().toString());
                double_weight=Double.valueOf(((MyViewHolder)holder).tv_weight.getText().toString());
                int_quantity=int_quantity-1;
                // Stepping from 1 leaves the text at 1, yet quantity 0 is still sent. The reload
                // through MyCart then redraws the row from the server's reply.
                if(int_quantity!=0)
                    ((MyViewHolder)holder).tv_quan.setText(String.valueOf(int_quantity));
                edit_cart(position,int_quantity,double_weight);
            }
        });

        ((Cart_Adapter.MyViewHolder) holder).weight_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double_weight=Double.valueOf(((MyViewHolder)holder).tv_weight.getText().toString());
                int_quantity=Integer.valueOf(((MyViewHolder)holder).tv_quan.getText().toString());
                // Weight moves in 0.5 steps, so "1.0" becomes 1.5 and is shown as "1.5".
                double_weight=double_weight+0.5;
                ((MyViewHolder)holder).tv_weight.setText(String.valueOf(double_weight));
                edit_cart(position,int_quantity,double_weight);
            }
        });

        ((Cart_Adapter.MyViewHolder) holder).weight_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double_weight=Double.valueOf(((MyViewHolder)holder).tv_weight.getText().toString());
                int_quantity=Integer.valueOf(((MyViewHolder)holder).tv_quan.getText().toString());
                double_weight=double_weight-0.5;
                // Half steps are exact in binary floating point, so 0.5 minus 0.5 compares equal
                // to 0. The text then stays "0.5", but 0.0 is still sent.
                if(double_weight!=0)
                    ((MyViewHolder)holder).tv_weight.setText(String.valueOf(double_weight));
                edit_cart(position,int_quantity,double_weight);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the static list, so it reflects removals made by delete in any adapter that
        // shares it.
        return dishes.size();
    }

    /**
     * Looks up every row view once, so each bind only sets text, visibility and listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public View view;
        private final TextView dish_name;
        private  final TextView quant;
        private final TextView price;
        private final TextView weight;
        private final TextView unit;
        private final TextView clean_type;
        private final TextView tv_clean_type;
        private final TextView quantity_tv;
        private final ImageView dish_image;
        private final ImageView delete;
        private final TextView addition;
        private final TextView addition1;
        private final ImageButton quan_plus,quan_minus,weight_plus,weight_minus;
        /**
         * tv_quan and tv_weight carry the values the stepper taps parse, so their text must stay
         * numeric.
         */
        TextView tv_quan,tv_weight,weight_txt;
        RelativeLayout fish_count_rel,fish_weight_rel;

        public MyViewHolder(View view) {
            super(view);

            this.view=view;

            dish_name=this.view.findViewById(R.id.dish_name);
            price=this.view.findViewById(R.id.price);
            weight=this.view.findViewById(R.id.weight);
            delete=this.view.findViewById(R.id.delete);
            dish_image=this.view.findViewById(R.id.dish_image);
            unit=this.view.findViewById(R.id.unit);
            clean_type=this.view.findViewById(R.id.clean_type);
            tv_clean_type=this.view.findViewById(R.id.clean_type_tv);
            quantity_tv=this.view.findViewById(R.id.quantity_tv);
            fish_count_rel=this.view.findViewById(R.id.fish_count);
            fish_weight_rel=this.view.findViewById(R.id.fish_weight_rel);
            addition=this.view.findViewById(R.id.additions);
            addition1=this.view.findViewById(R.id.addition1);
            quan_plus=this.view.findViewById(R.id.quan_plus);
            quan_minus=this.view.findViewById(R.id.quan_minus);
            tv_quan=this.view.findViewById(R.id.quan_tv);
            weight_plus=this.view.findViewById(R.id.weight_plus);
            weight_minus=this.view.findViewById(R.id.weight_minus);
            tv_weight=this.view.findViewById(R.id.weight_tv);
            quant=this.view.findViewById(R.id.quant);
            weight_txt=this.view.findViewById(R.id.weight_txt);

        }
    }


    /**
     * When online, shows a full-screen confirmation popup, and nothing changes until yes is
     * tapped. Offline, it shows only a connection error toast.
     */
    private  void delete(int pos){

        if (connectionDetection.isConnected()) {

            LayoutInflater layoutInflater
                    = (LayoutInflater)mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.dialoge_alert, null);

            // The last argument makes the popup focusable, so it takes key input such as back. The
            // out layout fills the background and also dismisses it.
            popupWindow = new PopupWindow(
                    popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);



            RelativeLayout out=popupView.findViewById(R.id.out);

            out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });

            Button no = popupView.findViewById(R.id.no);
            Button yes = popupView.findViewById(R.id.yes);
            TextView text=popupView.findViewById(R.id.text);
            text.setText(mContext.getString(R.string.delete_cart_item));

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The local count and the toolbar are updated before the server answers, so
                    // the badge changes even if the delete request later fails.
                    popupWindow.dismiss();
                    SharedPrefManager.getInstance(mContext).delete_Cart();
                    TextView num;
                    // mContext must be an AppCompatActivity whose layout has a toolbar containing
                    // no_cart, yes_cart and the num badge.
                    AppCompatActivity activity = (AppCompatActivity) mContext;
                    activity.getSupportActionBar();
                    Toolbar toolbar = activity.findViewById(R.id.toolbar);
                    activity.setSupportActionBar(toolbar);
                    final RelativeLayout no_cart=toolbar.findViewById(R.id.no_cart);
                    final RelativeLayout yes_cart=toolbar.findViewById(R.id.yes_cart);
                    num=toolbar.getRootView().findViewById(R.id.num);
                    // A positive count shows yes_cart with the number. Zero shows no_cart and uses
                    // the other title view, and either way the title reads "cart".
                    if(SharedPrefManager.getInstance(mContext).get_Cart()>0) {
                        title = toolbar.getRootView().findViewById(R.id.toolbar_title);
                        cart=toolbar.getRootView().findViewById(R.id.cart);
                        no_cart.setVisibility(View.INVISIBLE);
                        yes_cart.setVisibility(View.VISIBLE);
                        num.setText(String.valueOf(SharedPrefManager.getInstance(mContext).get_Cart()));

                    }else {
                        title = toolbar.getRootView().findViewById(R.id.toolbar_title1);
                        cart=toolbar.getRootView().findViewById(R.id.cart);
                        yes_cart.setVisibility(View.INVISIBLE);
                        no_cart.setVisibility(View.VISIBLE);
                    }
                    title.setText(mContext.getString(R.string.cart));


                    cart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }

                    });

                    // Looked up before the request so the callbacks below can redraw the totals or
                    // show the empty state.
                    RelativeLayout rel1= parentView.findViewById(R.id.rel1);
                    RelativeLayout rel2=parentView.findViewById(R.id.rel2);
                    RelativeLayout rel3=parentView.findViewById(R.id.rel3);
                    RelativeLayout sep=parentView.findViewById(R.id.sep);
                    TextView txt4=parentView.findViewById(R.id.txt4);

                    TextView total=parentView.findViewById(R.id.total_txt);
                    TextView discount=parentView.findViewById(R.id.discount);
                    TextView total_=parentView.findViewById(R.id.total_);
                    Button continu=parentView.findViewById(R.id.continu);

                    TextView message;
                    ImageView image;
                    message=parentView.findViewById(R.id.message);
                    image=parentView.findViewById(R.id.image);


                    progressBar = parentView.findViewById(R.id.progressBar);
                    progressBar.setVisibility(View.VISIBLE);

                    // pos indexes the static list both here and in the success callback, so the
                    // list must not shift between sending the request and getting the answer.
                    Api_Service requestInterface = Config.getClient().create(Api_Service.class);
                    retrofit2.Call<Check_Model> call1 = requestInterface.deleteCart(SharedPrefManager.getInstance(mContext).getUser().getClient_id(),
                            dishes.get(pos).getCart_id());
                    call1.enqueue(new Callback<Check_Model>() {
                        @Override
                        public void onResponse(retrofit2.Call<Check_Model> call, Response<Check_Model> response) {
                            Check_Model check_model=response.body();
                            // The spinner is hidden at once for a missing body or a failure code.
                            // On success it stays until the empty state appears or the reload
                            // answers.
                            if (check_model == null || check_model.getSuccess() != 1)
                                progressBar.setVisibility(View.GONE);

                            if(check_model!=null){
                                Log.d("Cart_Adapter",String.valueOf(check_model.getMessage()));

                                if(check_model.getSuccess()==1){
                                    Toast.makeText(mContext,mContext.getString(R.string.delete_item_done),
                                            Toast.LENGTH_SHORT).show();
                                    // Removes the row and rebinds everything, so each rebound
                                    // row's steppers capture its new position.
                                    dishes.remove(pos);
                                    notifyDataSetChanged();
                                    // With the last line gone, the totals area and the continue
                                    // button are hidden and the empty message and image are shown.
                                    if(dishes.size()<1){
                                        progressBar.setVisibility(View.GONE);
                                        rel1.setVisibility(View.GONE);
                                        rel2.setVisibility(View.GONE);
                                        rel3.setVisibility(View.GONE);
                                        sep.setVisibility(View.GONE);
                                        txt4.setVisibility(View.GONE);
                                        continu.setVisibility(View.GONE);
                                        message.setVisibility(View.VISIBLE);
                                        image.setVisibility(View.VISIBLE);
                                    }else {
                                        // Reload the cart to refresh the totals
                                        retrofit2.Call<CartResponse> cartCall = requestInterface.getCart(SharedPrefManager.getInstance(mContext).getUser().getClient_id());
                                        cartCall.enqueue(new Callback<CartResponse>() {
                                            @Override
                                            public void onResponse(retrofit2.Call<CartResponse> call, Response<CartResponse> response) {

                                                CartResponse cartResponse=response.body();
                                                progressBar.setVisibility(View.GONE);

                                                if (cartResponse!=null){

                                                    if(cartResponse.getSuccess()==1){

                                                        // Totals are drawn only for a successful reply with
                                                        // a non-empty product list. An empty list or a
                                                        // failure code shows the empty message, and a null
                                                        // body only hides the spinner.
                                                        ArrayList<CartResponse.CartModel> model = cartResponse.getProduct();
                                                        if (model.size()>0) {

                                                            CartResponse.Tot tot = cartResponse.getTotal();
                                                            if(model.size()>0) {
                                                                // check_discount must be non-null. A value of "1"
                                                                // shows the full total, the discount percentage and
                                                                // the after-discount total. Otherwise both total
                                                                // fields show the after-discount amount, and "40" is
                                                                // displayed as "40.000".
                                                                if(tot.check_discount.equals("1")){
                                                                    rel1.setVisibility(View.VISIBLE);
                                                                    rel2.setVisibility(View.VISIBLE);
                                                                    rel3.setVisibility(View.VISIBLE);
                                                                    sep.setVisibility(View.VISIBLE);
                                                                    txt4.setVisibility(View.VISIBLE);

                                                                    total.setText(String.format(Locale.ENGLISH,"%.3f",Float.parseFloat(tot.getTotal_amount())));
                                                                    discount.setText(tot.getDiscount_percentage());
                                                                    total_.setText(String.format(Locale.ENGLISH,"%.3f",Float.parseFloat(tot.getTotal_amount_after_disc())));
                                                                }else {

                                                                    rel1.setVisibility(View.VISIBLE);
                                                                    txt4.setVisibility(View.VISIBLE);
                                                                    rel2.setVisibility(View.VISIBLE);
                                                                    rel3.setVisibility(View.VISIBLE);
                                                                    sep.setVisibility(View.VISIBLE);
                                                                    total.setText(String.format(Locale.ENGLISH,"%.3f",Float.parseFloat(tot.getTotal_amount_after_disc())));
                                                                    total_.setText(String.format(Locale.ENGLISH,"%.3f",Float.parseFloat(tot.getTotal_amount_after_disc())));
                                                                }

                                                            }else {
                                                                message.setVisibility(View.VISIBLE);
                                                                image.setVisibility(View.VISIBLE);
                                                            }
                                                        }else {
                                                            message.setVisibility(View.VISIBLE);
                                                            image.setVisibility(View.VISIBLE);
                                                        }

                                                    }else {
                                                        message.setVisibility(View.VISIBLE);
                                                        image.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(retrofit2.Call<CartResponse> call, Throwable t) {

                                                progressBar.setVisibility(View.GONE);
                                            }
                                        });
                                    }

                                }
                            }
                        }

                        @Override
                        public void onFailure(retrofit2.Call<Check_Model> call, Throwable t) {

                            // A network failure leaves the list and the totals unchanged and only
                            // hides the spinner.
                            Log.d("Cart_Adapter",t.toString());
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }
            });

            // Centred over parentView, which must already be attached to a window.
            popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);

        }else{
            Toast.makeText(mContext,
                    mContext.getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Sends the quantity and weight as strings. Whatever the answer, MyCart reloads the cart. The
     * network failure path hides the spinner itself.
     */
    private void edit_cart(int pos,int quantity,double weight) {
        if (connectionDetection.isConnected()) {
            // The spinner is shown before the request, and the get_Cart reload that follows any
            // reply is left to take it down.
            myCart.progressBar.setVisibility(View.VISIBLE);
            Api_Service requestInterface = Config.getClient().create(Api_Service.class);
            // getUser must return a user here, since its client id is read without a check.
            String client_id = SharedPrefManager.getInstance(mContext).getUser().getClient_id();
            Log.d("Cart_Adapter",client_id+"/"+dishes.get(pos).getCart_id()+"/"+String.valueOf(quantity));
            // String.valueOf on a double sends 1.5 as "1.5" and 2 as "2.0".
            retrofit2.Call<CartResponse> call1 = requestInterface.edit_cart(String.valueOf(quantity),String.valueOf(weight),
                    client_id,dishes.get(pos).getCart_id());
            call1.enqueue(new retrofit2.Callback<CartResponse>() {
                @Override
                public void onResponse(retrofit2.Call<CartResponse> call,
                                       retrofit2.Response<CartResponse> response) {
                    CartResponse body = response.body();
                    // Together with the check below, get_Cart runs exactly once per reply: here on
                    // success, and below for a null body or any other code.
                    if (body != null) {
                        if (body.getSuccess() == 1) {
                            myCart.get_Cart();

                        }
                    }
                    // A refused edit reloads the cart too, so the rows show the server's values
                    // again and the spinner is hidden.
                    if (body == null || body.getSuccess() != 1)
                        myCart.get_Cart();
                }

                @Override
                public void onFailure(retrofit2.Call<CartResponse> call, Throwable t) {

                    myCart.progressBar.setVisibility(View.INVISIBLE);
                }
            });
        }else {
            // Offline taps keep the stepped value in the row text but send nothing.
            myCart.progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(mContext, mContext.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
        }

    }

}
