/*
 * Declares the Retrofit service behind the app's HTTP calls; Retrofit builds an implementation
 * from these annotations, and each method returns a Call that the caller must run. There are two
 * groups of endpoints. The first sends Content-Type, a flavorId header and usually an
 * Authorization value, and types every reply as NikiPooResponse. The second mostly takes only
 * Authorization and returns the shop's response types directly. Several names are overloaded, so
 * Java picks the endpoint from the argument types at the call site.
 */
package com.ixbeza.nikipoo.api;

import com.google.gson.JsonObject;
import com.ixbeza.nikipoo.model.Avatar;
import com.ixbeza.nikipoo.model.BasicUser;
import com.ixbeza.nikipoo.model.Champion;
import com.ixbeza.nikipoo.model.CodeValidationResponse;
import com.ixbeza.nikipoo.model.Content;
import com.ixbeza.nikipoo.model.ContentDetail;
import com.ixbeza.nikipoo.model.ContentResponse;
import com.ixbeza.nikipoo.model.Discount;
import com.ixbeza.nikipoo.model.MiniApp;
import com.ixbeza.nikipoo.model.NikiPooResponse;
import com.ixbeza.nikipoo.model.PaymentCodeResponse;
import com.ixbeza.nikipoo.model.PhoneNumberResponse;
import com.ixbeza.nikipoo.model.PlusDetail;
import com.ixbeza.nikipoo.model.Ranking;
import com.ixbeza.nikipoo.model.SubscriptionPlan;
import com.ixbeza.nikipoo.model.User;
import com.ixbeza.nikipoo.modelnew.CartResponse;
import com.ixbeza.nikipoo.modelnew.CategoryNewResponse;
import com.ixbeza.nikipoo.modelnew.CategoryResponse;
import com.ixbeza.nikipoo.modelnew.CheckoutResponse;
import com.ixbeza.nikipoo.modelnew.CheckoutResponseDigital;
import com.ixbeza.nikipoo.modelnew.CodeResponse;
import com.ixbeza.nikipoo.modelnew.ConfirmOrderResponse;
import com.ixbeza.nikipoo.modelnew.CustomersResponse;
import com.ixbeza.nikipoo.modelnew.ManufacturerResponse;
import com.ixbeza.nikipoo.modelnew.OrdersResponse;
import com.ixbeza.nikipoo.modelnew.PlusResponse;
import com.ixbeza.nikipoo.modelnew.ProductsResponse;
import com.ixbeza.nikipoo.modelnew.Property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Every header value, including the Authorization string, comes from the caller; the interface
 * itself adds no default headers.
 */
public interface APIInterface {

     // nikipo  Api ...
     @POST("Users/RegisterMobileNumber")
     Call<NikiPooResponse<PhoneNumberResponse>>validateNumber(
             @Header("Content-Type") String contentType,
             @Header("flavorId")int flavorId,
             @Header("Authorization") String auth,
             @Body JsonObject body);

     /**
      * Shares its Java name with the customers/verify method further down; only the parameter
      * lists tell them apart, so a call with a JsonObject body reaches Users/ConfirmMobileNumber.
      */
     @POST("Users/ConfirmMobileNumber")
     Call<NikiPooResponse<CodeValidationResponse>>validateCode(
             @Header("Content-Type") String contentType,
             @Header("flavorId")int flavorId,
             @Header("Authorization") String auth,
             @Body JsonObject body);

     /**
      * Sends no body; the request carries only its three headers.
      */
     @POST("Users/ResendConfirmationCode")
     Call<NikiPooResponse<PhoneNumberResponse>>resendCode(
             @Header("Content-Type") String contentType,
             @Header("flavorId")int flavorId,
             @Header("Authorization") String auth);

     /**
      * Unlike most calls in this group there is no Authorization header; everything beyond
      * Content-Type and flavorId travels in the JSON body.
      */
     @POST("Users/RefreshToken")
     Call<NikiPooResponse<BasicUser>>refreshToken(
             @Header("Content-Type") String contentType,
             @Header("flavorId")int flavorId,
             @Body JsonObject body);

     /**
      * Also has no Authorization header, so it can be called before the caller holds any token
      * value.
      */
     @POST("Users/RegisterAnonymous")
     Call<NikiPooResponse<BasicUser>>registerAnonymous(
             @Header("Content-Type") String contentType,
             @Header("flavorId")int flavorId,
             @Body JsonObject body);

     @POST("Users/GetAllAvatars")
     Call<NikiPooResponse<List<Avatar>>> getAvatars(
             @Header("Content-Type") String contentType,
             @Header("flavorId")int flavorId,
             @Header("Authorization") String auth);

     @POST("Users/SetProfile")
     Call<NikiPooResponse<User>>updateProfile(
             @Header("Content-Type") String contentType,
             @Header("flavorId")int flavorId,
             @Header("Authorization") String auth,
             @Body JsonObject body);

     /**
      * Posts to the same path as getRankings; only the declared result type differs, so this reply
      * is parsed into PlusDetail items while getRankings parses it into Ranking items.
      */
     @POST("Users/GetNikipooRankning")
     Call<NikiPooResponse<List<PlusDetail>>>getPlusDetails(
             @Header("Content-Type") String contentType,
             @Header("flavorId")int flavorId,
             @Header("Authorization") String auth,
             @Body JsonObject body);

     /**
      * Sends no body, only the three headers.
      */
     @POST("Users/GetSubscribedUserInfo")
     Call<NikiPooResponse<User>>getSubscribedUserInfo(
             @Header("Content-Type") String contentType,
             @Header("flavorId")int flavorId,
             @Header("Authorization") String auth
     );

     @POST("Champions/GetChampions")
     Call<NikiPooResponse<List<Champion>>> getChampions(
             @Header("Content-Type") String contentType,
             @Header("flavorId")int flavorId,
             @Header("Authorization") String auth);

     @POST("MiniApps/GetMiniApps")
     Call<NikiPooResponse<List<MiniApp>>> getApps(
             @Header("Content-Type") String contentType,
             @Header("flavorId")int flavorId,
             @Header("Authorization") String auth);

     /**
      * Shares its path with getPlusDetails; use this one when the reply should be read as Ranking
      * objects.
      */
     @POST("Users/GetNikipooRankning")
     Call<NikiPooResponse<List<Ranking>>>getRankings(
             @Header("Content-Type") String contentType,
             @Header("flavorId")int flavorId,
             @Header("Authorization") String auth,
             @Body JsonObject body);

     /**
      * Returns a single ContentDetail; the two calls below return a list of Content and a
      * ContentResponse, and all three take their parameters in the JSON body.
      */
     @POST("Contents/GetContentFullInfo")
     Call<NikiPooResponse<ContentDetail>>getContentFullInfo(
             @Header("Content-Type") String contentType,
             @Header("flavorId")int flavorId,
             @Header("Authorization") String auth,
             @Body JsonObject body);

     @POST("Contents/GetContentsInfo")
     Call<NikiPooResponse<List<Content>>>getContentsInfo(
             @Header("Content-Type") String contentType,
             @Header("flavorId")int flavorId,
             @Header("Authorization") String auth,
             @Body JsonObject body);

     @POST("Contents/GetContents")
     Call<NikiPooResponse<ContentResponse>>getContent(
             @Header("Content-Type") String contentType,
             @Header("flavorId")int flavorId,
             @Header("Authorization") String auth,
             @Body JsonObject body);

     /**
      * The WithInput variant below posts a JSON body to a separate path; this one sends none.
      */
     @POST("Payment/GetSubscriptionPackages")
     Call<NikiPooResponse<List<SubscriptionPlan>>>getSubscriptionPackages(
             @Header("Content-Type") String contentType,
             @Header("flavorId")int flavorId,
             @Header("Authorization") String auth
             );

     @POST("Payment/GetSubscriptionPackagesWithInput")
     Call<NikiPooResponse<List<SubscriptionPlan>>>getSubscriptionPackagesWithInput(
             @Header("Content-Type") String contentType,
             @Header("flavorId")int flavorId,
             @Header("Authorization") String auth,
             @Body JsonObject body
            );

     /**
      * Declares ArrayList rather than List, so Gson is asked for an ArrayList when it reads the
      * payload.
      */
     @POST("Payment/GetUserPurchasedContents")
     Call<NikiPooResponse<ArrayList<Content>>>getUserPurchasedContents(
             @Header("Content-Type") String contentType,
             @Header("flavorId")int flavorId,
             @Header("Authorization") String auth
            );

     @POST("Payment/ValidateDiscountCode")
     Call<NikiPooResponse<Discount>>validateDiscountCode(
             @Header("Content-Type") String contentType,
             @Header("flavorId")int flavorId,
             @Header("Authorization") String auth,
             @Body JsonObject body
            );

     @POST("Payment/GetPaymentCode")
     Call<NikiPooResponse<PaymentCodeResponse>> getBankPaymentCode(
             @Header("Content-Type") String contentType,
             @Header("flavorId")int flavorId,
             @Header("Authorization") String auth,
             @Body JsonObject body
     );

     @POST("Payment/PayByMarket")
     Call<NikiPooResponse<PaymentCodeResponse>> getMarketPaymentCode(
             @Header("Content-Type") String contentType,
             @Header("flavorId")int flavorId,
             @Header("Authorization") String auth,
             @Body JsonObject body
     );

     /**
      * The payload type is Void, so callers read only the NikiPooResponse wrapper and no data
      * object.
      */
     @POST("Payment/VerifyMarketPayment")
     Call<NikiPooResponse<Void>> verifyMarketPayment(
             @Header("Content-Type") String contentType,
             @Header("flavorId")int flavorId,
             @Header("Authorization") String auth,
             @Body JsonObject body
     );

     /**
      * Declared with the raw NikiPooResponse type, so Gson gets no payload type for this reply;
      * the same holds for reportNikipoolConsumption.
      */
     @POST("Payment/IncreaseUserNikipool")
     Call<NikiPooResponse> increaseUserNikipool(
             @Header("Content-Type")String contentType,
             @Header("flavorId")int flavorId,
             @Header("Authorization")String auth,
             @Body JsonObject body
             );

     @POST("Payment/PayByNikipool")
     Call<NikiPooResponse> reportNikipoolConsumption(
             @Header("Content-Type")String contentType,
             @Header("flavorId")int flavorId,
             @Header("Authorization")String auth,
             @Body JsonObject body);

     /**
      * The payload is read as a String.
      */
     @POST("Contents/PlayContent")
     Call<NikiPooResponse<String>> setContentPlayed(
             @Header("Content-Type")String contentType,
             @Header("flavorId")int flavorId,
             @Header("Authorization")String auth,
             @Body JsonObject body);

     // nikipo  Api Over ...


     @POST("/api/shopping_cart_items")
     Call<CartResponse> addToCart(@Header("Authorization") String auth, @Body JsonObject body);

     /**
      * A POST with no body: username and heroid go in the query string, and since heroid is an int
      * it is always present.
      */
     @POST("customers/anonymouslogin")
     Call<CodeResponse> anonymousLogin(@Header("Content-Type") String contentType, @Query("username") String username, @Query("heroid") int heroid);

     /**
      * Plain checkout; the digital variant below uses the v2/checkout/digital path and returns
      * CheckoutResponseDigital instead.
      */
     @POST("checkout")
     Call<CheckoutResponse> checkOut(@Header("Authorization") String auth, @Body JsonObject body);

     @POST( "v2/checkout/digital")
     Call<CheckoutResponseDigital> checkOutDigital(@Header("Authorization") String auth,@Body JsonObject body);

     /**
      * Both confirmorder and confirm/digital/order return ConfirmOrderResponse, so callers can
      * read the order id the same way for either.
      */
     @POST("confirmorder")
     Call<ConfirmOrderResponse> confirmOrder(@Header("Authorization") String auth, @Body JsonObject body);

     @POST( "confirm/digital/order")
     Call<ConfirmOrderResponse> confirmOrderDigital(@Header("Authorization") String auth, @Body JsonObject body);

     /**
      * Four categories methods hit the same path. This one always sends limit, page and
      * parentCategoryId, because int parameters cannot be null.
      */
     @GET("categories")
     Call<CategoryResponse> getCategories(@Header("Authorization") String auth, @Query("limit") int limit, @Query("page") int page, @Query("parentCategoryId") int parentCategoryId);

     /**
      * Retrofit leaves out any query parameter whose value is null. Passing null for ids or fields
      * therefore drops them, while limit, page and since_id are always sent.
      */
     @GET("categories")
     Call<CategoryResponse> getCategories(@Header("Authorization") String auth, @Query("ids") String ids, @Query("limit") int Limit, @Query("page") int page, @Query("since_id") int since_id, @Query("fields") String field);

     @GET("categories")
     Call<CategoryNewResponse> getCategoriesNew(@Header("Authorization") String auth, @Query("limit") int Limit, @Query("page") int page, @Query("parentCategoryId") int parentCategoryId);

     /**
      * QueryMap turns each map entry into a query parameter. For example, {limit=10, page=1} gives
      * limit=10 and page=1, in the map's iteration order.
      */
     @GET("categories")
     Call<CategoryNewResponse> getCategoriesNew(@Header("Authorization") String auth, @QueryMap HashMap<String, String> map);

     /**
      * The trailing slash stays in the URL, so this goes to customers/mobile/ and is read as User.
      * getCustomerByPhoneNo uses customers/mobile and returns CustomersResponse.
      */
     @GET("customers/mobile/")
     Call<User> getCustomer(@Header("Authorization") String auth, @Query("mobile") String mobile);

     /**
      * productId fills the {productId} segment, and the reply is read as a JSON array of Property.
      */
     @GET("product/productspecificationattributes/{productId}")
     Call<ArrayList<Property>> getProductProperties(@Path("productId") int productId, @Header("Authorization") String auth);

     /**
      * The sort flags and category_id are int here, so each is always sent; use the Integer
      * overload below when a filter must be left out.
      */
     @GET("products")
     Call<ProductsResponse> getProducts(@Header("Authorization") String auth, @Query("limit") int Limit, @Query("page") int page,
                                        @Query("category_id") int category_id,
                                        @Query("sorting_by_date") int sorting_by_date, @Query("sortingbyprice") int sortingbyprice,
                                        @Query("sorting_by_best_seller")int sorting_by_best_seller);

    /**
     * Every filter is an Integer, and passing null omits that parameter. For example, with all
     * filters null only limit=20 and page=1 are sent.
     */
    @GET("products")
    Call<ProductsResponse> getProducts(@Header("Authorization") String auth, @Query("limit") int limit, @Query("page") int page,
                                       @Query("sorting_by_date") Integer sorting_by_date,
                                       @Query("sortingbyprice") Integer sortingbyprice,
                                       @Query("sorting_by_best_seller")Integer sorting_by_best_seller,
                                       @Query("category_id") Integer category_id,
                                       @Query("manufacturer_id") Integer manufacturer_id,
                                       @Query("price_from") Integer price_from,
                                       @Query("price_to") Integer price_to,
                                       @Query("available") Integer available,
                                       @Query("is_featured_product") Integer is_featured_product
                                       );

     /**
      * Same Java name but a different path, products/search. The String product_name in fourth
      * position selects it, and its three sort flags are int, so they are always sent.
      */
     @GET("products/search")
     Call<ProductsResponse> getProducts(
             @Header("Authorization") String auth,
             @Query("limit") int limit,
             @Query("page") int page,
                                        @Query("product_name") String product_name,
                                        @Query("sorting_by_date") int sorting_by_date,
                                        @Query("sortingbyprice") int sortingbyprice,
                                        @Query("sorting_by_best_seller")int sorting_by_best_seller,
                                        @Query("category_id") Integer category_id,
                                        @Query("manufacturer_id") Integer manufacturer_id,
                                        @Query("price_from") Integer price_from,
                                        @Query("price_to") Integer price_to,
                                        @Query("available") Integer available,
                                        @Query("is_featured_product") Integer is_featured_product
     );

     /**
      * brandId goes into the path; the rest mirrors the first getProducts overload without
      * category_id.
      */
     @GET("products/brand/{brandId}")
     Call<ProductsResponse> getProductsBrand(@Path("brandId") int brandId,@Header("Authorization") String auth, @Query("limit") int Limit, @Query("page") int page,
                                        @Query("sorting_by_date") int sorting_by_date, @Query("sortingbyprice") int sortingbyprice,
                                        @Query("sorting_by_best_seller")int sorting_by_best_seller);

     /**
      * Search with only paging; the value argument is sent under the product_name key.
      */
     @GET("products/search")
     Call<ProductsResponse> getProductsSearch(@Header("Authorization") String auth, @Query("limit") int Limit, @Query("page") int page,
                                        @Query("product_name") String value);

     /**
      * customerId is placed in the path, and paging is by limit and page.
      */
     @GET("customer/DigitalOrderedProducts/{customerId}")
     Call<ProductsResponse> getProductsPurchased(@Path("customerId") int customerId, @Header("Authorization") String auth, @Query("limit") int Limit, @Query("page") int page);

     /**
      * Full filter overload. String filters passed as null are omitted, but since_id and
      * category_id are int and always sent, so a caller must supply some number for them.
      */
     @GET("products")
     Call<ProductsResponse> getProducts(@Header("Authorization") String auth, @Query("ids") String ids, @Query("limit") int Limit, @Query("page") int page, @Query("since_id") int since_id,  @Query("published_status")String published_status, @Query("vendor_name") String vendor_name, @Query("category_id") int category_id, @Query("created_at_min") String created_at_min, @Query("created_at_max") String created_at_max, @Query("updated_at_min") String updated_at_min, @Query("updated_at_max") String updated_at_max, @Query("fields") String fields);

     /**
      * Map form for arbitrary product filters; keys and values are sent as given.
      */
     @GET("products")
     Call<ProductsResponse> getProducts(@Header("Authorization") String auth, @QueryMap HashMap<String , String> map);

     @GET("manufacturers")
     Call<ManufacturerResponse> getManufacturers(@Header("Authorization") String auth, @Query("limit") int Limit, @Query("page") int page);

     /**
      * The GET form sends customerId as a query parameter; the POST overload below uses the path
      * instead.
      */
     @GET("orders/customer/")
     Call<OrdersResponse> getOrders(@Header("Authorization") String auth, @Query("limit") int Limit, @Query("page") int page,
                                    @Query("customerId") int customerId);

     @FormUrlEncoded
     @POST("orders/customer/{customerId}")
     Call<OrdersResponse> getOrders(@Path("customerId") int customerId, @Header("Authorization") String auth, @Field("customerId") int id);

     @GET("orders")
     Call<OrdersResponse> getOrdersAll(@Header("Authorization") String auth, @Query("limit") int Limit, @Query("page") int page);

     /**
      * The leading slash makes Retrofit resolve this from the host root rather than after the base
      * URL's path, so the /api/ prefix has to be written here.
      */
     @GET("/api/shopping_cart_items/{cartItemId}")
     Call<CartResponse> getCartItems(@Path("cartItemId") int cartItemId,@Header("Authorization") String auth);

     /**
      * Takes only DuringType; getRankingMe below adds the customer id in the path.
      */
     @GET("v2/customer/leaderboardplus")
     Call<CustomersResponse> getRankingTop3(@Header("Authorization") String auth, @Query("DuringType") String duringType);

     @GET("customer/leaderboardplus/four/{customerId}")
     Call<CustomersResponse> getRankingMe(@Header("Authorization") String auth, @Path("customerId") int customerId, @Query("DuringType") String duringType);

     /**
      * Same root-relative cart-item path as getCartItems; only the HTTP method differs.
      */
     @DELETE("/api/shopping_cart_items/{cartItemId}")
     Call<CartResponse> removeFromCart(@Path("cartItemId") int cartItemId, @Header("Authorization") String auth);

     /**
      * Sends the JSON body with PUT to the customer's own path, and the reply is read as
      * CustomersResponse.
      */
     @PUT("customers/{customerId}")
     Call<CustomersResponse> updateCustomer(@Path("customerId") int customerId, @Header("Authorization") String auth, @Body JsonObject body);

     /**
      * PUT to the same root-relative cart-item path, with the new values in the JSON body.
      */
     @PUT("/api/shopping_cart_items/{cartItemId}")
     Call<CartResponse> updateCart(@Path("cartItemId") int cartItemId, @Header("Authorization") String auth, @Body JsonObject body);

     /**
      * Overloads the mobile getCustomer by taking an int id first, and returns CustomersResponse
      * rather than User.
      */
     @GET("customers/{customerId}")
     Call<CustomersResponse> getCustomer(@Path("customerId") int customerId, @Header("Authorization") String auth);

     @GET("customers/mobile")
     Call<CustomersResponse> getCustomerByPhoneNo(@Header("Authorization") String auth, @Query("mobile") String mobile);

     /**
      * The customers/verify overload of validateCode. The mobile, token and heroid go in the query
      * string, and no Authorization header is sent.
      */
     @GET("customers/verify")
     Call<CodeResponse> validateCode(@Header("Content-Type") String contentType, @Query("mobile") String mobile, @Query("token") String token, @Query("heroid") int heroid);

     /**
      * With a Void reply Retrofit discards the body, so callers can judge the outcome only by the
      * HTTP status.
      */
     @POST("customers/sendsms")
     Call<Void> validateNumber(@Header("Content-Type") String contentType, @Query("mobile") String mobile);

     /**
      * Posts the JSON body to the v2 view-count path for productId; the reply body is discarded.
      */
     @POST("v2/products/{productId}/viewedcount")
     Call<Void> addToViewCount(@Header("Authorization") String auth, @Path("productId") int productId, @Body JsonObject body);

     /**
      * Like validateNumber above, but it also puts customerid in the query string.
      */
     @POST("customers/sendsmswithuserid")
     Call<Void> validateNumberAndCustomerId(@Header("Content-Type") String contentType, @Query("mobile") String mobile,@Query("customerid") int customerId);

     @HTTP(method = "DELETE", path = "customer/address", hasBody = true)
     Call<Void> removeAddress(@Header("Authorization") String auth, @Body JsonObject body);

     /**
      * Posts the caller's JSON to v2/customer/plus and reads the reply as PlusResponse.
      */
     @POST("v2/customer/plus")
     Call<PlusResponse> addUpCustomerPlus(@Header("Authorization") String auth, @Body JsonObject body);

     /**
      * Void reply, so the caller sees only whether the HTTP call succeeded.
      */
     @POST("v2/customer/Wallet")
     Call<Void> updateNikipool(@Header("Authorization") String auth, @Body JsonObject body);


}
