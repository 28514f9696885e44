/*
 * Declares the shop server's endpoints for Retrofit, which turns each method into an HTTP request
 * built from its annotations. Config.getClient().create(Api_Service.class) gives the
 * implementation, and a screen runs the returned Call with enqueue, getting the parsed body on the
 * main thread. Many calls name the client by client_id, which the screens shown take from
 * SharedPrefManager's stored user, and several take a lang code. The paths have no leading slash,
 * so Retrofit resolves them against the base URL's path rather than the host root.
 */
package com.velleren.freshfish;

import com.velleren.freshfish.models.About_response;
import com.velleren.freshfish.models.Addition_Model;
import com.velleren.freshfish.models.Address_Response;
import com.velleren.freshfish.models.Avaliable_Model;
import com.velleren.freshfish.models.CartResponse;
import com.velleren.freshfish.models.Check;
import com.velleren.freshfish.models.Check_Model;
import com.velleren.freshfish.models.Check_client;
import com.velleren.freshfish.models.Current_order_model;
import com.velleren.freshfish.models.Delivery_Periods_Response;
import com.velleren.freshfish.models.Delivery_Response;
import com.velleren.freshfish.models.DiscountResponse;
import com.velleren.freshfish.models.HomeModel;
import com.velleren.freshfish.models.LoyaltyPointsResponse;
import com.velleren.freshfish.models.Order_respose;
import com.velleren.freshfish.models.PaymentResponse;
import com.velleren.freshfish.models.Region_Model;
import com.velleren.freshfish.models.Review;
import com.velleren.freshfish.models.Reviews_Model;
import com.velleren.freshfish.models.Sub_Cat_Images_Model;
import com.velleren.freshfish.models.Sub_Category_Response;
import com.velleren.freshfish.models.User_Response;
import com.velleren.freshfish.models.fav_Response;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The shop server's calls. Reads are GET with query parameters; changes are POST forms, or JSON
 * bodies for a cart line, a review and an order.
 */
public interface Api_Service {

    @GET("home")
    Call<HomeModel> getHome(@Query("lang") String lang, @Query("client_id") String client_id);

    @GET("sub_categories")
    Call<Sub_Category_Response> getSubCategories(@Query("parent_id") String parent_id, @Query("sub_id") String sub_id, @Query("client_id") String client_id);

    /**
     * Unlike sub_categories, this takes only the parent id and no client.
     */
    @GET("sub_categories2")
    Call<Sub_Category_Response> getSubCategories2(@Query("parent_id") String parent_id);

    @GET("search")
    Call<Sub_Category_Response> search(@Query("name") String name, @Query("client_id") String client_id);

    @FormUrlEncoded
    @POST("login")
    Call<User_Response> login(@Field("phone") String phone, @Field("password") String password);

    @GET("check_client")
    Call<Check_client> check_client(@Query("client_id") String client_id);

    @GET("notifications_count")
    Call<Check> getCount(@Query("client_id") String client_id);

    @FormUrlEncoded
    @POST("add_favourite")
    Call<fav_Response> addToFavo(@Field("client_id") String client_id, @Field("sub_category_id") String sub_category_id);

    @FormUrlEncoded
    @POST("delete_favourite")
    Call<fav_Response> deleteFromFavo(@Field("client_id") String client_id, @Field("sub_category_id") String sub_category_id);

    @GET("favourites")
    Call<fav_Response> getFavourites(@Query("client_id") String client_id);

    @GET("additions")
    Call<Addition_Model> get_additions();

    @GET("comments")
    Call<Reviews_Model> get_comments(@Query("sub_category_id") String sub_category_id);

    @POST("add_comment")
    Call<Reviews_Model> add_comment(@Body Review review);

    @POST("add_cart")
    Call<CartResponse> addTOCart(@Body CartResponse.CartModel cartModel);

    @GET("cart")
    Call<CartResponse> getCart(@Query("client_id") String client_id);

    /**
     * Changes one cart line, picked by cart_id, with quantity and weight sent as strings.
     */
    @FormUrlEncoded
    @POST("edit_cart")
    Call<CartResponse> edit_cart(@Field("quantity") String quantity, @Field("weight") String weight, @Field("client_id") String client_id, @Field("cart_id") String cart_id);

    @FormUrlEncoded
    @POST("delete_cart")
    Call<Check_Model> deleteCart(@Field("client_id") String client_id, @Field("cart_id") String cart_id);

    /**
     * Takes no arguments; its Avaliable_Model answer is also what check_order_exist2 returns for a
     * single cart.
     */
    @GET("accept_orders")
    Call<Avaliable_Model> aval();

    @GET("delivery_methods")
    Call<Delivery_Response> get_Delivery(@Query("lang") String lang);

    @GET("addresses")
    Call<Address_Response> getAddress(@Query("client_id") String client_id);

    @GET("regions")
    Call<Region_Model> get_regions(@Query("lang") String lang);

    @FormUrlEncoded
    @POST("add_address")
    Call<Check_Model> add_address(@Field("client_id") String client_id, @Field("region_id") String region_id, @Field("block") String block, @Field("road") String road, @Field("building") String building, @Field("flat_number") String flat_number, @Field("note") String note, @Field("lat") String lat, @Field("lng") String lng);

    @GET("payment_methods")
    Call<PaymentResponse> getPaymentMethod(@Query("lang") String lang);

    @GET("delivery_periods")
    Call<Delivery_Periods_Response> get_Delivery_Periods(@Query("lang") String lang);

    /**
     * The same coupon code can also be sent to points as a query value alongside the client,
     * language and branch.
     */
    @FormUrlEncoded
    @POST("check_coupon")
    Call<DiscountResponse> checkCoupon(@Field("code") String code, @Field("client_id") String client_id, @Field("loyalty") String loyalty, @Field("lang") String lang, @Field("branch_id") String branch_id);

    @GET("points")
    Call<LoyaltyPointsResponse> getPoints(@Query("client_id") String client_id, @Query("lang") String lang, @Query("branch_id") String branch_id, @Query("code") String code);

    @GET("check_order_exist2")
    Call<Avaliable_Model> check_order_exist2(@Query("cart_id") String cart_id);

    @GET("check_order")
    Call<Sub_Cat_Images_Model> check_order(@Query("client_id") String client_id, @Query("address_id") String address_id, @Query("cart_id") String cart_id);

    /**
     * Its answer type, Get_charge_response, is declared in the app package itself rather than
     * among the models.
     */
    @GET("get_charge")
    Call<Get_charge_response> get_charge(@Query("address_id") String address_id, @Query("total") String total, @Query("client_id") String client_id);

    /**
     * The request body is the nested Order_model, and the answer is read as the enclosing
     * Order_respose.
     */
    @POST("confirm_order")
    Call<Order_respose> confirm_order(@Body Order_respose.Order_model order);

    @GET("orders")
    Call<Current_order_model> getCurrentOrders(@Query("client_id") String client_id);

    @FormUrlEncoded
    @POST("cancel_order")
    Call<Check> cancelOrder(@Field("client_id") String client_id, @Field("order_id") String order_id, @Field("lang") String lang);

    @GET("about")
    Call<About_response> get_About();
}
