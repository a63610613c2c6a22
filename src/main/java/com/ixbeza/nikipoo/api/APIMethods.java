/*
 * Wraps each backend request in a method that builds its arguments, enqueues the call
 * asynchronously through Retrofit and reports to the ToView given to the constructor via
 * updateView, echoing the caller's requestCode with SUCCESS or ERROR and an optional payload.
 * Product, cart, order, customer and category calls send "Bearer " plus a key and judge success by
 * HTTP status or by a non-null list in the body. Calls replying with a NikiPooResponse also send
 * Utils.getFlavorId(), judge success by the body's errorCode, and replace transport failures and
 * unreadable bodies with errorCode -1. getRankingMe chains into getRankingTop3 so both replies
 * arrive in one callback.
 */
package com.ixbeza.nikipoo.api;

import android.util.Log;

import com.google.gson.JsonObject;
import com.ixbeza.nikipoo.model.Avatar;
import com.ixbeza.nikipoo.model.BasicUser;
import com.ixbeza.nikipoo.model.Champion;
import com.ixbeza.nikipoo.model.CodeValidationResponse;
import com.ixbeza.nikipoo.model.Content;
import com.ixbeza.nikipoo.model.ContentDetail;
import com.ixbeza.nikipoo.model.Discount;
import com.ixbeza.nikipoo.model.NikiPooResponse;
import com.ixbeza.nikipoo.model.PaymentCodeResponse;
import com.ixbeza.nikipoo.model.PhoneNumberResponse;
import com.ixbeza.nikipoo.model.PlusDetail;
import com.ixbeza.nikipoo.model.Ranking;
import com.ixbeza.nikipoo.model.SubscriptionPlan;
import com.ixbeza.nikipoo.model.User;
import com.ixbeza.nikipoo.modelnew.CartResponse;
import com.ixbeza.nikipoo.modelnew.CategoryNew;
import com.ixbeza.nikipoo.modelnew.CategoryNewResponse;
import com.ixbeza.nikipoo.modelnew.CheckoutResponse;
import com.ixbeza.nikipoo.modelnew.CheckoutResponseDigital;
import com.ixbeza.nikipoo.modelnew.CodeResponse;
import com.ixbeza.nikipoo.modelnew.ConfirmOrderResponse;
import com.ixbeza.nikipoo.modelnew.Customer;
import com.ixbeza.nikipoo.modelnew.CustomersResponse;
import com.ixbeza.nikipoo.modelnew.ManufacturerResponse;
import com.ixbeza.nikipoo.modelnew.OrdersResponse;
import com.ixbeza.nikipoo.modelnew.PlusResponse;
import com.ixbeza.nikipoo.modelnew.Product;
import com.ixbeza.nikipoo.modelnew.ProductsResponse;
import com.ixbeza.nikipoo.modelnew.Property;
import com.ixbeza.nikipoo.presenter.ToView;
import com.ixbeza.nikipoo.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class APIMethods {
    /**
     * Status codes handed to updateView as its second argument: 0 for ERROR and 1 for SUCCESS.
     * Every updateView call in this class passes one of these two, so a receiver only has to
     * compare against them, together with the requestCode, to know which call ended and how.
     */
    public static final int ERROR = 0;
    public static final int SUCCESS = 1;

    /**
     * Receiver of every result. The anonymous callbacks read this field through the enclosing
     * instance when a reply arrives, not when the request is enqueued, so assigning a different
     * ToView while a request is in flight sends that request's result to the new receiver.
     */
    public ToView toView;


    /**
     * Only stores the receiver; nothing is sent until one of the request methods below is called,
     * and any number of requests may be in flight at once on the same instance.
     */
    public APIMethods(ToView toView) {
        this.toView = toView;
    }


    /**
     * Checks a phone number against a reply with no body: only HTTP status 200 gives SUCCESS,
     * while any other status, including other 2xx codes such as 201, or a transport failure gives
     * ERROR. The payload is null on all three paths. The literal "application/json" goes first to
     * the interface call, as in every call here that takes it.
     */
    public void validateNumber(String phoneNo, int requestCode) {
        // A new APIInterface proxy is created from the Retrofit instance on each call; every
        // method in this class does the same, so no proxy is held between requests and the class
        // keeps no state besides toView.
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);

        apii.validateNumber("application/json", phoneNo).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200) {
                    toView.updateView(requestCode, SUCCESS, null);
                } else {
                    toView.updateView(requestCode, ERROR, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                toView.updateView(requestCode, ERROR, null);
            }
        });
    }

    /**
     * Same status rule as validateNumber(String, int), but the interface call also gets customerId
     * after the phone number. The parameter order differs from that overload: here requestCode
     * comes first, there it comes last, which is what keeps the two signatures apart.
     */
    public void validateNumberWithCustomerId(int requestCode, String phoneNo, int customerId) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);

        apii.validateNumberAndCustomerId("application/json", phoneNo, customerId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200) {
                    toView.updateView(requestCode, SUCCESS, null);
                } else {
                    toView.updateView(requestCode, ERROR, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                toView.updateView(requestCode, ERROR, null);
            }
        });
    }

    /**
     * This older code check sends the number, the code and the hero id as separate arguments. Success
     * depends on the HTTP status, not on errorCode.
     */
    public void validateCode(String phoneNo, String code, int heroId, int requestCode) {
        // Because the CodeResponse body is passed on both branches, a 2xx reply other than 200
        // reaches the view as ERROR yet still carries the parsed body. For non-2xx statuses
        // Retrofit leaves body() null, so the ERROR payload is then null, just as on a transport
        // failure.
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);

        apii.validateCode("application/json", phoneNo, code, heroId).enqueue(new Callback<CodeResponse>() {
            @Override
            public void onResponse(Call<CodeResponse> call, Response<CodeResponse> response) {
                if (response.code() == 200) {
                    toView.updateView(requestCode, SUCCESS, response.body());
                } else {
                    toView.updateView(requestCode, ERROR, response.body());
                }
            }

            @Override
            public void onFailure(Call<CodeResponse> call, Throwable t) {
                toView.updateView(requestCode, ERROR, null);
            }
        });
    }

    /**
     * The username and the hero id are sent as separate arguments. Success depends on the
     * HTTP status.
     */
    public void anonymousLogin(String username, int heroId, int requestCode) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);

        // Handled exactly like the older validateCode: exactly 200 is SUCCESS, the body is
        // forwarded in both branches, and onFailure sends ERROR with a null payload. No bearer
        // token is passed to this call.
        apii.anonymousLogin("application/json", username, heroId).enqueue(new Callback<CodeResponse>() {
            @Override
            public void onResponse(Call<CodeResponse> call, Response<CodeResponse> response) {
                if (response.code() == 200) {
                    toView.updateView(requestCode, SUCCESS, response.body());
                } else {
                    toView.updateView(requestCode, ERROR, response.body());
                }
            }

            @Override
            public void onFailure(Call<CodeResponse> call, Throwable t) {
                toView.updateView(requestCode, ERROR, null);
            }
        });
    }

    /**
     * Loads one page of products of the brand brandId. The sort option is turned into three query
     * flags, where -1 means not set.
     */
    public void getProductsFull(int requestCode, String accKey, int limit, int page, int brandId, int filter, int sortType) {

        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);

        // Map the selected option to the published/deleted/available query flags (-1 = not set)
        int published, deleted, available;
        if (sortType == 1) {
            published = 1;
        } else {
            published = -1;
        }
        if (sortType == 2) {
            deleted = 1;
        } else if (sortType == 3) {
            deleted = 0;
        } else {
            deleted = -1;
        }
        // Example: sortType 3 leaves published at -1, sets deleted to 0 and leaves available at
        // -1, while sortType 0 or 5 leaves all three at -1. Each branch tests a different value,
        // so at most one flag is ever set for a given sortType.
        if (sortType == 4) {
            available = 1;
        } else {
            available = -1;
        }

        // As everywhere in this class, the Authorization value is "Bearer " plus the key.
        // brandId is passed first, ahead of the token.
        apii.getProductsBrand(brandId, "Bearer " +
                accKey, limit, page, published, deleted, available).enqueue(new Callback<ProductsResponse>() {
            @Override
            public void onResponse(Call<ProductsResponse> call, Response<ProductsResponse> response) {
                // SUCCESS needs only a parsed body with a non-null product list; the HTTP status
                // itself is not checked and an empty list still counts as SUCCESS. The
                // two-argument updateView used for errors carries no payload, and the try turns
                // any runtime exception while reading the reply into ERROR.
                try {
                    ProductsResponse productsResponse = response.body();
                    if (productsResponse != null && productsResponse.getProducts() != null) {
                        toView.updateView(requestCode, SUCCESS, productsResponse.getProducts());
                    } else {
                        toView.updateView(requestCode, ERROR);
                    }
                } catch (Exception e) {
                    toView.updateView(requestCode, ERROR);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ProductsResponse> call, Throwable t) {
                toView.updateView(requestCode, ERROR);
            }
        });
    }

    /**
     * Uses the same sort mapping as getProductsFull: for example sortBy 2 yields published -1,
     * deleted 1, available -1, and sortBy 4 yields only available 1. The six filters are boxed
     * Integers, so each may be null, and they are forwarded in order after the three flags.
     */
    public void getProducts(int requestCode, String accKey, int limit, int page, Integer filter1, Integer filter2, Integer filter3, Integer filter4, Integer filter5, Integer filter6, int sortBy) {

        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);

        int published, deleted, available;

        if (sortBy == 1) {
            published = 1;
        } else {
            published = -1;
        }
        if (sortBy == 2) {
            deleted = 1;
        } else if (sortBy == 3) {
            deleted = 0;
        } else {
            deleted = -1;
        }
        if (sortBy == 4) {
            available = 1;
        } else {
            available = -1;
        }

        // No brand id goes ahead of the token here, unlike getProductsBrand; limit and page come
        // next, then the three derived flags, then the six filters in their declared order.
        apii.getProducts("Bearer " +
                accKey, limit, page, published, deleted, available, filter1, filter2, filter3, filter4, filter5, filter6).enqueue(new Callback<ProductsResponse>() {
            @Override
            public void onResponse(Call<ProductsResponse> call, Response<ProductsResponse> response) {
                // The list is handed on as received, including unpublished products, unlike the
                // map-based getProducts overload which removes them before reporting.
                try {
                    ProductsResponse productsResponse = response.body();
                    if (productsResponse != null && productsResponse.getProducts() != null) {
                        toView.updateView(requestCode, SUCCESS, productsResponse.getProducts());
                    } else {
                        toView.updateView(requestCode, ERROR);
                    }
                } catch (Exception e) {
                    toView.updateView(requestCode, ERROR);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ProductsResponse> call, Throwable t) {
                toView.updateView(requestCode, ERROR);
            }
        });
    }

    /**
     * Loads the products the customer has already bought, page by page, using limit and
     * page.
     */
    public void getProductsPurchased(int requestCode, String acc_key, int customerId, int limit, int page) {

        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);


        // customerId is passed ahead of the token, as in the other calls keyed by an id. limit and
        // page give the paging, so a caller loading more results advances page while keeping limit
        // fixed.
        apii.getProductsPurchased(customerId, "Bearer " +
                acc_key, limit, page).enqueue(new Callback<ProductsResponse>() {
            @Override
            public void onResponse(Call<ProductsResponse> call, Response<ProductsResponse> response) {
                try {
                    ProductsResponse productsResponse = response.body();
                    if (productsResponse != null && productsResponse.getProducts() != null) {
                        ArrayList<Product> products = productsResponse.getProducts();
                        // Walks backwards so that removing index i only shifts elements that were
                        // already visited; a forward loop would skip the item right after each
                        // removal. Every item is flagged as purchased before the published check,
                        // then unpublished ones are dropped. Example: [A published, B unpublished,
                        // C unpublished] removes C at i=2, B at i=1, keeps A at i=0, leaving [A].
                        for (int i = products.size() - 1; i >= 0; i--) {
                            Product p = products.get(i);
                            p.setAlready_purchased(true);
                            if (!p.isPublished()) {
                                products.remove(i);
                            }
                        }
                        toView.updateView(requestCode, SUCCESS, products);
                    } else {
                        toView.updateView(requestCode, ERROR);
                    }
                } catch (Exception e) {
                    toView.updateView(requestCode, ERROR);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ProductsResponse> call, Throwable t) {
                toView.updateView(requestCode, ERROR);
            }
        });
    }

    /**
     * The whole query comes from the caller as a map of names to string values and is passed
     * through unchanged. No sort mapping happens here, so any published, deleted or available
     * flags the caller wants must already be entries in params.
     */
    public void getProducts(int requestCode, String accKey, HashMap<String, String> params) {

        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);


        apii.getProducts("Bearer " + accKey, params).enqueue(new Callback<ProductsResponse>() {
            @Override
            public void onResponse(Call<ProductsResponse> call, Response<ProductsResponse> response) {
                try {
                    ProductsResponse productsResponse = response.body();
                    if (productsResponse != null && productsResponse.getProducts() != null) {
                        ArrayList<Product> products = productsResponse.getProducts();
                        // Drops unpublished products, walking from the end for the same index
                        // reason as in getProductsPurchased, without setting the purchased flag.
                        // Example: five products with only index 1 unpublished yield four, in
                        // their original order.
                        for (int i = products.size() - 1; i >= 0; i--) {
                            if (!products.get(i).isPublished()) {
                                products.remove(i);
                            }
                        }
                        toView.updateView(requestCode, SUCCESS, products);
                    } else {
                        toView.updateView(requestCode, ERROR);
                    }
                } catch (Exception e) {
                    toView.updateView(requestCode, ERROR);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ProductsResponse> call, Throwable t) {
                toView.updateView(requestCode, ERROR);
            }
        });
    }

    /**
     * userId goes ahead of the token. SUCCESS carries the cart's item list; the HTTP status is not
     * checked, only that a body with a non-null item list came back, so an empty cart is still
     * SUCCESS.
     */
    public void getCartItems(int requestCode, String tokenKey, int userId) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);

        apii.getCartItems(userId, "Bearer " + tokenKey).enqueue(new Callback<CartResponse>() {
            @Override
            public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                try {
                    CartResponse itemsResponse = response.body();
                    if (itemsResponse != null && itemsResponse.getItems() != null) {
                        toView.updateView(requestCode, SUCCESS, itemsResponse.getItems());
                    } else {
                        toView.updateView(requestCode, ERROR);
                    }
                } catch (Exception e) {
                    toView.updateView(requestCode, ERROR);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CartResponse> call, Throwable t) {
                toView.updateView(requestCode, ERROR);
            }
        });
    }

    /**
     * The caller builds the JSON body. On SUCCESS the view receives the item list taken from the
     * CartResponse in the reply, under the same non-null list rule as getCartItems.
     */
    public void addToCart(int requestCode, String tokenKey, JsonObject jsonObject) {

        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);

        apii.addToCart("Bearer " + tokenKey, jsonObject).enqueue(new Callback<CartResponse>() {
            @Override
            public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                try {
                    CartResponse itemsResponse = response.body();
                    if (itemsResponse != null && itemsResponse.getItems() != null) {
                        toView.updateView(requestCode, SUCCESS, itemsResponse.getItems());
                    } else {
                        toView.updateView(requestCode, ERROR);
                    }
                } catch (Exception e) {
                    toView.updateView(requestCode, ERROR);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CartResponse> call, Throwable t) {
                toView.updateView(requestCode, ERROR);
            }
        });
    }

    /**
     * cartItemId is the first argument of the cart update call. The updated items are the payload.
     */
    public void updateCart(int requestCode, String tokenKey, int cartItemId, JsonObject jsonObject) {

        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);

        // Reply handling matches addToCart: a body with a non-null item list is SUCCESS with that
        // list as payload, and anything else, including an exception while reading it, is ERROR
        // with no payload.
        apii.updateCart(cartItemId, "Bearer " + tokenKey, jsonObject).enqueue(new Callback<CartResponse>() {
            @Override
            public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                try {
                    CartResponse itemsResponse = response.body();
                    if (itemsResponse != null && itemsResponse.getItems() != null) {
                        toView.updateView(requestCode, SUCCESS, itemsResponse.getItems());
                    } else {
                        toView.updateView(requestCode, ERROR);
                    }
                } catch (Exception e) {
                    toView.updateView(requestCode, ERROR);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CartResponse> call, Throwable t) {
                toView.updateView(requestCode, ERROR);
            }
        });
    }

    /**
     * Unlike the other cart calls, success here needs HTTP 200 and a parsed body, yet the item
     * list is not checked and the view gets no payload on either branch. Example: a 200 reply
     * whose body has a null item list is still SUCCESS, while a 204 with no body is ERROR.
     */
    public void removeFromCart(int requestCode, String tokenKey, int cartItemId) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);

        apii.removeFromCart(cartItemId, "Bearer " + tokenKey).enqueue(new Callback<CartResponse>() {
            @Override
            public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                try {
                    CartResponse itemsResponse = response.body();
                    if (response.code() == 200 && itemsResponse != null) {
                        toView.updateView(requestCode, SUCCESS);
                    } else {
                        toView.updateView(requestCode, ERROR);
                    }
                } catch (Exception e) {
                    toView.updateView(requestCode, ERROR);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CartResponse> call, Throwable t) {
                toView.updateView(requestCode, ERROR);
            }
        });
    }

    /**
     * SUCCESS needs HTTP 200 and a non-null ConfirmOrderResponse, which is passed whole rather
     * than as a list pulled out of it. Example: a 201 reply with a valid body is still ERROR,
     * since the check is for exactly 200.
     */
    public void confirmOrder(int requestCode, String tokenKey, JsonObject object) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);

        apii.confirmOrder("Bearer " + tokenKey, object).enqueue(new Callback<ConfirmOrderResponse>() {
            @Override
            public void onResponse(Call<ConfirmOrderResponse> call, Response<ConfirmOrderResponse> response) {
                try {
                    ConfirmOrderResponse confirmOrderResponse = response.body();
                    if (response.code() == 200 && confirmOrderResponse != null) {
                        toView.updateView(requestCode, SUCCESS, confirmOrderResponse);
                    } else {
                        toView.updateView(requestCode, ERROR);

                    }
                } catch (Exception e) {
                    toView.updateView(requestCode, ERROR);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ConfirmOrderResponse> call, Throwable t) {
                toView.updateView(requestCode, ERROR);
            }
        });
    }

    /**
     * Same 200-plus-body rule and same ConfirmOrderResponse reply type as confirmOrder; only the
     * interface call differs, so the caller chooses between the two by which kind of order it
     * confirms.
     */
    public void confirmOrderDigital(int requestCode, String tokenKey, JsonObject object) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);

        apii.confirmOrderDigital("Bearer " + tokenKey, object).enqueue(new Callback<ConfirmOrderResponse>() {
            @Override
            public void onResponse(Call<ConfirmOrderResponse> call, Response<ConfirmOrderResponse> response) {
                try {
                    ConfirmOrderResponse confirmOrderResponse = response.body();
                    if (response.code() == 200 && confirmOrderResponse != null) {
                        toView.updateView(requestCode, SUCCESS, confirmOrderResponse);
                    } else {
                        toView.updateView(requestCode, ERROR);

                    }
                } catch (Exception e) {
                    toView.updateView(requestCode, ERROR);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ConfirmOrderResponse> call, Throwable t) {
                toView.updateView(requestCode, ERROR);
            }
        });
    }

    /**
     * Same exact-200-and-body rule as confirmOrder; the whole CheckoutResponse becomes the SUCCESS
     * payload, and ERROR carries nothing.
     */
    public void checkOut(int requestCode, String tokenKey, JsonObject object) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);

        apii.checkOut("Bearer " + tokenKey, object).enqueue(new Callback<CheckoutResponse>() {
            @Override
            public void onResponse(Call<CheckoutResponse> call, Response<CheckoutResponse> response) {
                try {
                    CheckoutResponse checkoutResponse = response.body();
                    if (response.code() == 200 && checkoutResponse != null) {
                        toView.updateView(requestCode, SUCCESS, checkoutResponse);
                    } else {
                        toView.updateView(requestCode, ERROR);

                    }
                } catch (Exception e) {
                    toView.updateView(requestCode, ERROR);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CheckoutResponse> call, Throwable t) {
                toView.updateView(requestCode, ERROR);
            }
        });
    }

    /**
     * Mirrors checkOut but reads the reply as CheckoutResponseDigital, so the receiver gets a
     * different payload type for the same requestCode logic.
     */
    public void checkOutDigital(int requestCode, String tokenKey, JsonObject object) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);

        apii.checkOutDigital("Bearer " + tokenKey, object).enqueue(new Callback<CheckoutResponseDigital>() {
            @Override
            public void onResponse(Call<CheckoutResponseDigital> call, Response<CheckoutResponseDigital> response) {
                try {
                    CheckoutResponseDigital checkoutResponse = response.body();
                    if (response.code() == 200 && checkoutResponse != null) {
                        toView.updateView(requestCode, SUCCESS, checkoutResponse);
                    } else {
                        toView.updateView(requestCode, ERROR);

                    }
                } catch (Exception e) {
                    toView.updateView(requestCode, ERROR);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CheckoutResponseDigital> call, Throwable t) {
                toView.updateView(requestCode, ERROR);
            }
        });
    }


    /**
     * Loads one page of categories under parentId; limit, page and parentId are what reach the
     * interface call. Unlike the map overload, unpublished categories are kept in the list passed
     * to the view.
     */
    public void getCategoriesNew(int requestCode, String acc_key, int limit, int page, int parentId, int flag) {

        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);


        apii.getCategoriesNew("Bearer " + acc_key, limit, page, parentId).enqueue(new Callback<CategoryNewResponse>() {
            @Override
            public void onResponse(Call<CategoryNewResponse> call, Response<CategoryNewResponse> response) {
                try {
                    CategoryNewResponse categoriesResponse = response.body();
                    if (categoriesResponse != null && categoriesResponse.getCategories() != null) {
                        toView.updateView(requestCode, SUCCESS, categoriesResponse.getCategories());
                    } else {
                        toView.updateView(requestCode, ERROR);
                    }
                } catch (Exception e) {
                    toView.updateView(requestCode, ERROR);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CategoryNewResponse> call, Throwable t) {
                toView.updateView(requestCode, ERROR);
            }
        });

    }

    /**
     * The query comes from the caller's map as is. Unpublished categories are removed before
     * reporting, so a page can reach the view with fewer items than the server sent, possibly
     * none, which is still SUCCESS.
     */
    public void getCategoriesNew(int requestCode, String acc_key, HashMap<String, String> params) {

        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);

        apii.getCategoriesNew("Bearer " + acc_key, params).enqueue(new Callback<CategoryNewResponse>() {
            @Override
            public void onResponse(Call<CategoryNewResponse> call, Response<CategoryNewResponse> response) {
                try {
                    CategoryNewResponse categoriesResponse = response.body();
                    if (categoriesResponse != null && categoriesResponse.getCategories() != null) {
                        ArrayList<CategoryNew> items = categoriesResponse.getCategories();

                        // Backward walk so each removal shifts only items already checked.
                        // Example: [X unpublished, Y published] removes nothing at i=1 and X at
                        // i=0, leaving [Y].
                        for (int i = items.size() - 1; i >= 0; i--) {
                            if (!items.get(i).isPublished()) {
                                items.remove(i);
                            }
                        }
                        toView.updateView(requestCode, SUCCESS, items);
                    } else {
                        toView.updateView(requestCode, ERROR);
                    }
                } catch (Exception e) {
                    toView.updateView(requestCode, ERROR);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CategoryNewResponse> call, Throwable t) {
                toView.updateView(requestCode, ERROR);
            }
        });

    }

    public void getCustomer(int requestCode, String acc_key, int customerId) {

        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);

        // customerId goes ahead of the token. The payload is the whole customer list from
        // CustomersResponse even when fetching by a single id, and an empty list still counts as
        // SUCCESS.
        apii.getCustomer(customerId, "Bearer " + acc_key).enqueue(new Callback<CustomersResponse>() {
            @Override
            public void onResponse(Call<CustomersResponse> call, Response<CustomersResponse> response) {
                try {
                    CustomersResponse customersResponse = response.body();
                    if (customersResponse != null && customersResponse.getCustomers() != null) {
                        toView.updateView(requestCode, SUCCESS, customersResponse.getCustomers());
                    } else {
                        toView.updateView(requestCode, ERROR);
                    }
                } catch (Exception e) {
                    toView.updateView(requestCode, ERROR);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CustomersResponse> call, Throwable t) {
                toView.updateView(requestCode, ERROR);
            }
        });

    }

    public void getCustomerByPhoneNo(int requestCode, String acc_key, String phoneNo) {

        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);

        // The phone number is passed after the token. The view gets the list of matching
        // customers, which may be empty and still be reported as SUCCESS; only a missing body or
        // list is ERROR.
        apii.getCustomerByPhoneNo("Bearer " + acc_key, phoneNo).enqueue(new Callback<CustomersResponse>() {
            @Override
            public void onResponse(Call<CustomersResponse> call, Response<CustomersResponse> response) {
                try {
                    CustomersResponse customersResponse = response.body();
                    if (customersResponse != null && customersResponse.getCustomers() != null) {
                        toView.updateView(requestCode, SUCCESS, customersResponse.getCustomers());
                    } else {
                        toView.updateView(requestCode, ERROR);
                    }
                } catch (Exception e) {
                    toView.updateView(requestCode, ERROR);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CustomersResponse> call, Throwable t) {
                toView.updateView(requestCode, ERROR);
            }
        });

    }

    public void updateCustomer(int requestCode, String acc_key, int customerId, JsonObject jsonObject) {

        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);

        // jsonObject carries the change for customerId. The reply is read as a CustomersResponse
        // and its customer list, not the sent object, becomes the payload.
        apii.updateCustomer(customerId, "Bearer " + acc_key, jsonObject).enqueue(new Callback<CustomersResponse>() {
            @Override
            public void onResponse(Call<CustomersResponse> call, Response<CustomersResponse> response) {
                try {
                    CustomersResponse customersResponse = response.body();
                    if (customersResponse != null && customersResponse.getCustomers() != null) {
                        toView.updateView(requestCode, SUCCESS, customersResponse.getCustomers());
                    } else {
                        toView.updateView(requestCode, ERROR);
                    }
                } catch (Exception e) {
                    toView.updateView(requestCode, ERROR);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CustomersResponse> call, Throwable t) {
                toView.updateView(requestCode, ERROR);
            }
        });

    }

    /**
     * The address to drop is described only by jsonObject; pos is never sent and comes back only
     * as the SUCCESS payload, boxed to Integer, which ties the reply to the caller's list
     * position. Any status other than 200, or a failure, sends ERROR with no payload.
     */
    public void removeAddress(int requestCode, String token, JsonObject jsonObject, int pos) {

        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);

        apii.removeAddress("Bearer " + token, jsonObject).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200) {
                    toView.updateView(requestCode, SUCCESS, pos);
                } else {
                    toView.updateView(requestCode, ERROR);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                toView.updateView(requestCode, ERROR);
            }
        });
    }

    public void getManufacturers(int requestCode, String acc_key, int limit, int page) {

        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);


        // One page of manufacturers by limit and page; SUCCESS needs only a non-null list in the
        // parsed body, with no HTTP status check.
        apii.getManufacturers("Bearer " + acc_key, limit, page).enqueue(new Callback<ManufacturerResponse>() {
            @Override
            public void onResponse(Call<ManufacturerResponse> call, Response<ManufacturerResponse> response) {
                try {
                    ManufacturerResponse manufacturersResponse = response.body();
                    if (manufacturersResponse != null && manufacturersResponse.getManufacturers() != null) {
                        toView.updateView(requestCode, SUCCESS, manufacturersResponse.getManufacturers());
                    } else {
                        toView.updateView(requestCode, ERROR);
                    }
                } catch (Exception e) {
                    toView.updateView(requestCode, ERROR);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ManufacturerResponse> call, Throwable t) {
                toView.updateView(requestCode, ERROR);
            }
        });

    }

    public void getOrders(int requestCode, String acc_key, int limit, int page, int id) {

        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);


        // id is passed after limit and page. Only the item list is checked: a null body makes
        // getItems throw inside the try, so that case also ends as ERROR through the catch, after
        // the stack trace is printed.
        apii.getOrders("Bearer " + acc_key, limit, page, id).enqueue(new Callback<OrdersResponse>() {
            @Override
            public void onResponse(Call<OrdersResponse> call, Response<OrdersResponse> response) {
                try {
                    OrdersResponse ordersResponse = response.body();
                    if (ordersResponse.getItems() != null) {
                        toView.updateView(requestCode, SUCCESS, ordersResponse.getItems());
                    } else {
                        toView.updateView(requestCode, ERROR);
                    }
                } catch (Exception e) {
                    toView.updateView(requestCode, ERROR);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<OrdersResponse> call, Throwable t) {
                toView.updateView(requestCode, ERROR);
            }
        });

    }

    public void getProductProperties(int requestCode, String acc_key, int id) {

        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);


        // id goes ahead of the token. The reply is a bare list of Property, with no response
        // wrapper; SUCCESS needs HTTP 200 and a non-null list, which may be empty.
        apii.getProductProperties(id, "Bearer " + acc_key).enqueue(new Callback<ArrayList<Property>>() {
            @Override
            public void onResponse(Call<ArrayList<Property>> call, Response<ArrayList<Property>> response) {
                if (response.code() == 200 && response.body() != null) {
                    toView.updateView(requestCode, SUCCESS, response.body());
                } else {
                    toView.updateView(requestCode, ERROR);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Property>> call, Throwable t) {
                toView.updateView(requestCode, ERROR);
            }
        });

    }

    public void updateNikipool(int requestCode, String token, JsonObject jsonObject) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);

        // Status-only reply: exactly 200 gives SUCCESS, anything else or a failure gives ERROR,
        // with a null payload in every case.
        apii.updateNikipool("Bearer " + token, jsonObject).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200) {
                    toView.updateView(requestCode, SUCCESS, null);
                } else {
                    toView.updateView(requestCode, ERROR, null);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                toView.updateView(requestCode, ERROR, null);
            }
        });
    }

    public void getRankingMe(int requestCode, String accessToken, int customerId, String duration) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);

        // An ERROR from either this request or the follow-up getRankingTop3 reaches the view
        // through the three-argument updateView with a null payload, so the receiver sees only one
        // callback per requestCode.
        apii.getRankingMe("Bearer " + accessToken, customerId, duration).enqueue(new Callback<CustomersResponse>() {
            @Override
            public void onResponse(Call<CustomersResponse> call, Response<CustomersResponse> response) {
                if (response.code() == 200) {
                    // A 200 here does not reach the view directly. It starts getRankingTop3 and
                    // hands over this user's own entries, so the view gets a single callback
                    // carrying both lists. customerId is sent only on this first request, while
                    // duration is reused for the second.
                    getRankingTop3(response.body().getCustomers(), requestCode, accessToken, duration);
                } else {
                    toView.updateView(requestCode, ERROR, null);
                }
            }

            @Override
            public void onFailure(Call<CustomersResponse> call, Throwable t) {
                toView.updateView(requestCode, ERROR, null);
            }
        });
    }

    public void getRankingTop3(final ArrayList<Customer> myRanking, int requestCode, String accessToken, String duration) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);

        // Public, so it can also run on its own, with myRanking being whatever the caller passes.
        // On a 200 the view gets the four-argument updateView: the top list from this reply first,
        // then myRanking, which stays null-free only if the caller's list was.
        apii.getRankingTop3("Bearer " + accessToken, duration).enqueue(new Callback<CustomersResponse>() {
            @Override
            public void onResponse(Call<CustomersResponse> call, Response<CustomersResponse> response) {
                if (response.code() == 200) {
                    toView.updateView(requestCode, SUCCESS, response.body().getCustomers(), myRanking);
                } else {
                    toView.updateView(requestCode, ERROR, null);
                }
            }

            @Override
            public void onFailure(Call<CustomersResponse> call, Throwable t) {
                toView.updateView(requestCode, ERROR, null);
            }
        });
    }

    public void addToViewCount(int requestCode, String token, int id, JsonObject jsonObject) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);

        // Sends jsonObject for the item id with the bearer token; the id goes after the token
        // here, unlike the cart and customer calls that put it first.
        apii.addToViewCount("Bearer " + token, id, jsonObject).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200) {
                    long time = System.currentTimeMillis();
                } else {
                    long time = System.currentTimeMillis();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                long time = System.currentTimeMillis();
            }
        });
    }

    public void addUpCustomerPlus(final int requestCode, String token, JsonObject jsonObject) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);

        // A 200 reply hands the PlusResponse body, as parsed, to the view as SUCCESS under the
        // caller's final requestCode.
        apii.addUpCustomerPlus("Bearer " + token, jsonObject).enqueue(new Callback<PlusResponse>() {
            @Override
            public void onResponse(Call<PlusResponse> call, Response<PlusResponse> response) {
                if (response.code() == 200) {
                    toView.updateView(requestCode, SUCCESS, response.body());
                } else {
                    long time = System.currentTimeMillis();
                }
            }

            @Override
            public void onFailure(Call<PlusResponse> call, Throwable t) {
                long time = System.currentTimeMillis();
            }
        });
    }

    public void getAvatars(int requestCode, String token) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);

        // Calls from here on use the NikiPooResponse wrapper: the arguments begin with the
        // "application/json" literal and Utils.getFlavorId(), and success is judged by the body's
        // errorCode being 0 whatever the HTTP status. The server's response object is passed on
        // both branches, so the receiver can read its errorCode on ERROR too.
        apii.getAvatars("application/json", Utils.getFlavorId(), "Bearer " + token).enqueue(new Callback<NikiPooResponse<List<Avatar>>>() {
            @Override
            public void onResponse(Call<NikiPooResponse<List<Avatar>>> call, Response<NikiPooResponse<List<Avatar>>> response) {
                try {
                    NikiPooResponse<List<Avatar>> avatarResponse = response.body();
                    // For a non-2xx reply Retrofit leaves body() null, so this getErrorCode call
                    // throws and the catch reports errorCode -1 instead, the same value onFailure
                    // uses for transport errors.
                    if (avatarResponse.getErrorCode() == 0) {
                        toView.updateView(requestCode, SUCCESS, avatarResponse);
                    } else {
                        toView.updateView(requestCode, ERROR, avatarResponse);
                    }

                } catch (Exception e) {
                    // A raw NikiPooResponse with errorCode -1 is built so the receiver gets an
                    // object of the same type as on a server-side error rather than null, and can
                    // read getErrorCode without a null check.
                    NikiPooResponse errorResponse = new NikiPooResponse();
                    errorResponse.setErrorCode(-1);
                    toView.updateView(requestCode, ERROR, errorResponse);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<NikiPooResponse<List<Avatar>>> call, Throwable t) {
                NikiPooResponse errorResponse = new NikiPooResponse();
                errorResponse.setErrorCode(-1);
                toView.updateView(requestCode, ERROR, errorResponse);
            }
        });
    }

    public void getChampions(int requestCode, String token) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);

        apii.getChampions("application/json", Utils.getFlavorId(), "Bearer " + token).enqueue(new Callback<NikiPooResponse<List<Champion>>>() {
            @Override
            public void onResponse(Call<NikiPooResponse<List<Champion>>> call, Response<NikiPooResponse<List<Champion>>> response) {
                try {
                    NikiPooResponse<List<Champion>> championResponse = response.body();
                    if (championResponse.getErrorCode() == 0) {
                        // The cast needs the parsed list to be an ArrayList; any other List type
                        // would throw ClassCastException into the catch and be reported as
                        // errorCode -1.
                        ArrayList<Champion> items = (ArrayList<Champion>) championResponse.getResponse();
                        // A null or empty list skips the loop and is still SUCCESS. Each pic gets
                        // a fixed base address string prepended in place, so the receiver sees the
                        // joined value; each champion's title and id are also logged under the tag
                        // "champions".
                        if (items != null && !items.isEmpty())
                            for (Champion champion : items) {
                                champion.setPic("http://panel.media.example/" + champion.getPic());
                                Log.i("champions", "onResponse: " + champion.getTitle() + " " + champion.getId());
                            }

                        championResponse.setResponse(items);

                        toView.updateView(requestCode, SUCCESS, championResponse);
                    } else {
                        toView.updateView(requestCode, ERROR, championResponse);
                    }

                } catch (Exception e) {
                    NikiPooResponse errorResponse = new NikiPooResponse();
                    errorResponse.setErrorCode(-1);
                    toView.updateView(requestCode, ERROR, errorResponse);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<NikiPooResponse<List<Champion>>> call, Throwable t) {
                NikiPooResponse errorResponse = new NikiPooResponse();
                errorResponse.setErrorCode(-1);
                toView.updateView(requestCode, ERROR, errorResponse);
            }
        });
    }

    public void getContentFulDetail(int requestCode, String token, int contentId) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);

        // The body is a single field, contentId; success follows the errorCode-0 rule, and the
        // ContentDetail wrapper is the payload on both branches.
        JsonObject jo = new JsonObject();
        jo.addProperty("contentId", contentId);

        apii.getContentFullInfo("application/json", Utils.getFlavorId(), "Bearer " + token, jo).enqueue(new Callback<NikiPooResponse<ContentDetail>>() {
            @Override
            public void onResponse(Call<NikiPooResponse<ContentDetail>> call, Response<NikiPooResponse<ContentDetail>> response) {
                try {
                    NikiPooResponse<ContentDetail> contentResponse = response.body();
                    if (contentResponse.getErrorCode() == 0) {
                        toView.updateView(requestCode, SUCCESS, contentResponse);
                    } else {
                        toView.updateView(requestCode, ERROR, contentResponse);
                    }

                } catch (Exception e) {
                    NikiPooResponse errorResponse = new NikiPooResponse();
                    errorResponse.setErrorCode(-1);
                    toView.updateView(requestCode, ERROR, errorResponse);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<NikiPooResponse<ContentDetail>> call, Throwable t) {
                NikiPooResponse<ContentDetail> errorResponse = new NikiPooResponse();
                errorResponse.setErrorCode(-1);
                toView.updateView(requestCode, ERROR, errorResponse);
            }
        });
    }

    public void setContentPlayed(int requestCode, String token, int contentType, int contentId) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);

        // contentType is sent under the key "contnetType", spelled exactly so, next to contentId
        // in the same body.
        JsonObject jo = new JsonObject();
        jo.addProperty("contnetType", contentType);
        jo.addProperty("contentId", contentId);

        apii.setContentPlayed("application/json", Utils.getFlavorId(), "Bearer " + token, jo).enqueue(new Callback<NikiPooResponse<String>>() {
            @Override
            public void onResponse(Call<NikiPooResponse<String>> call, Response<NikiPooResponse<String>> response) {
                try {
                    NikiPooResponse<String> contentResponse = response.body();

                } catch (Exception e) {
                    NikiPooResponse errorResponse = new NikiPooResponse();
                    errorResponse.setErrorCode(-1);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<NikiPooResponse<String>> call, Throwable t) {
                NikiPooResponse<ContentDetail> errorResponse = new NikiPooResponse();
                errorResponse.setErrorCode(-1);
            }
        });
    }

    public void reportNikipoolConsumption(int requestCode, String token, int contentId, int nikipoolPaymentType, int nikipoolCount) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);

        // The body carries contentId, nikipoolPaymentType and nikipoolCount as numbers, built
        // fresh on each call.
        JsonObject jo = new JsonObject();
        jo.addProperty("contentId", contentId);
        jo.addProperty("nikipoolPaymentType", nikipoolPaymentType);
        jo.addProperty("nikipoolCount", nikipoolCount);

        apii.reportNikipoolConsumption("application/json", Utils.getFlavorId(), "Bearer " + token, jo).enqueue(new Callback<NikiPooResponse>() {
            @Override
            public void onResponse(Call<NikiPooResponse> call, Response<NikiPooResponse> response) {
                try {
                    NikiPooResponse contentResponse = response.body();
                    // errorCode -16 is reported as SUCCESS along with 0; the receiver gets the
                    // server's response either way and can tell the two apart through
                    // getErrorCode. Example: a reply with errorCode -16 arrives as SUCCESS, one
                    // with -3 as ERROR.
                    if (contentResponse.getErrorCode() == 0 || contentResponse.getErrorCode() == -16) {
                        toView.updateView(requestCode, SUCCESS, contentResponse);
                    } else {
                        toView.updateView(requestCode, ERROR, contentResponse);
                    }

                } catch (Exception e) {
                    NikiPooResponse response1 = new NikiPooResponse();
                    response1.setErrorCode(-1);
                    toView.updateView(requestCode, ERROR, response1);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<NikiPooResponse> call, Throwable t) {
                NikiPooResponse response1 = new NikiPooResponse();
                response1.setErrorCode(-1);
                toView.updateView(requestCode, ERROR, response1);
            }
        });
    }

    public void checkDiscountCode(int requestCode, String token, String discountCode) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);

        // The code is sent as entered under "discountCode"; on SUCCESS the payload wraps a
        // Discount, and on ERROR the server's wrapper is passed so its errorCode can be shown.
        JsonObject jo = new JsonObject();
        jo.addProperty("discountCode", discountCode);

        apii.validateDiscountCode("application/json", Utils.getFlavorId(), "Bearer " + token, jo).enqueue(new Callback<NikiPooResponse<Discount>>() {
            @Override
            public void onResponse(Call<NikiPooResponse<Discount>> call, Response<NikiPooResponse<Discount>> response) {
                try {
                    NikiPooResponse<Discount> discountResponse = response.body();
                    if (discountResponse.getErrorCode() == 0) {
                        toView.updateView(requestCode, SUCCESS, discountResponse);
                    } else {
                        toView.updateView(requestCode, ERROR, discountResponse);
                    }

                } catch (Exception e) {
                    NikiPooResponse avatarResponse = new NikiPooResponse();
                    avatarResponse.setErrorCode(-1);
                    toView.updateView(requestCode, ERROR, avatarResponse);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<NikiPooResponse<Discount>> call, Throwable t) {
                NikiPooResponse avatarResponse = new NikiPooResponse();
                avatarResponse.setErrorCode(-1);
                toView.updateView(requestCode, ERROR, avatarResponse);
            }
        });
    }

    public void updateUserInfo(final int requestCode, Object... params) {
        // The varargs must hold at least two items, a String token at index 0 and a JsonObject at
        // index 1. These casts run before any request is built, so a wrong type or too few params
        // throws ClassCastException or ArrayIndexOutOfBoundsException straight to the caller and
        // toView is never called.
        String token = (String) params[0];
        JsonObject jo = (JsonObject) params[1];
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);
        apii.updateProfile("application/json", Utils.getFlavorId(), "Bearer " + token, jo).enqueue(new Callback<NikiPooResponse<User>>() {
            @Override
            public void onResponse(Call<NikiPooResponse<User>> call, Response<NikiPooResponse<User>> response) {
                try {
                    NikiPooResponse<User> subscribedUserInfoResponse = response.body();
                    if (subscribedUserInfoResponse.getErrorCode() == 0) {
                        toView.updateView(requestCode, SUCCESS, subscribedUserInfoResponse);
                    } else {
                        toView.updateView(requestCode, ERROR, subscribedUserInfoResponse);
                    }

                } catch (Exception e) {
                    NikiPooResponse errorResponse = new NikiPooResponse();
                    errorResponse.setErrorCode(-1);
                    toView.updateView(requestCode, ERROR, errorResponse);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<NikiPooResponse<User>> call, Throwable t) {
                NikiPooResponse errorResponse = new NikiPooResponse();
                errorResponse.setErrorCode(-1);
                toView.updateView(requestCode, ERROR, errorResponse);
            }
        });
    }

    public void registerAnonymous(final int requestCode, String androidId, String ChannelName) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);

        JsonObject jo = new JsonObject();
        jo.addProperty("androidId", androidId);
        // projectId is fixed at 2 in this body whatever the caller does.
        jo.addProperty("projectId", 2);
        jo.addProperty("ChannelName", ChannelName);

        // No bearer token is passed: this request carries only the "application/json" literal, the
        // flavor id and the body built above, so it can run before the user has any token.
        apii.registerAnonymous("application/json", Utils.getFlavorId(), jo).enqueue(new Callback<NikiPooResponse<BasicUser>>() {
            @Override
            public void onResponse(Call<NikiPooResponse<BasicUser>> call, Response<NikiPooResponse<BasicUser>> response) {
                try {
                    NikiPooResponse<BasicUser> registerAnonymousResponse = response.body();
                    if (registerAnonymousResponse.getErrorCode() == 0) {
                        toView.updateView(requestCode, SUCCESS, registerAnonymousResponse);
                    } else {
                        toView.updateView(requestCode, ERROR, registerAnonymousResponse);
                    }

                } catch (Exception e) {
                    NikiPooResponse errorResponse = new NikiPooResponse();
                    errorResponse.setErrorCode(-1);
                    toView.updateView(requestCode, ERROR, errorResponse);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<NikiPooResponse<BasicUser>> call, Throwable t) {
                NikiPooResponse errorResponse = new NikiPooResponse();
                errorResponse.setErrorCode(-1);
                toView.updateView(requestCode, ERROR, errorResponse);
            }
        });
    }

    public void getUserSubscribedUserInfoMain(final int requestCode, String token, int versionCode) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);
        JsonObject jo = new JsonObject();
        jo.addProperty("userAppVersion", versionCode);
        // The request takes only the token; errorCode 0 gives SUCCESS with the User wrapper, and
        // any other errorCode gives ERROR with the same wrapper.
        apii.getSubscribedUserInfo("application/json", Utils.getFlavorId(), "Bearer " + token).enqueue(new Callback<NikiPooResponse<User>>() {
            @Override
            public void onResponse(Call<NikiPooResponse<User>> call, Response<NikiPooResponse<User>> response) {
                try {
                    NikiPooResponse<User> subscribedUserInfoResponse = response.body();
                    if (subscribedUserInfoResponse.getErrorCode() == 0) {
                        toView.updateView(requestCode, SUCCESS, subscribedUserInfoResponse);
                    } else {
                        toView.updateView(requestCode, ERROR, subscribedUserInfoResponse);
                    }

                } catch (Exception e) {
                    NikiPooResponse avatarResponse = new NikiPooResponse();
                    avatarResponse.setErrorCode(-1);
                    toView.updateView(requestCode, ERROR, avatarResponse);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<NikiPooResponse<User>> call, Throwable t) {
                NikiPooResponse avatarResponse = new NikiPooResponse();
                avatarResponse.setErrorCode(-1);
                toView.updateView(requestCode, ERROR, avatarResponse);
            }
        });
    }

    public void getUserSubscribedUserInfoUpdate(final int requestCode, String token, int versionCode) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);
        JsonObject jo = new JsonObject();
        jo.addProperty("userAppVersion", versionCode);
        // Same request and result handling as getUserSubscribedUserInfoMain; the caller tells the
        // two apart only by the requestCode it passes.
        apii.getSubscribedUserInfo("application/json", Utils.getFlavorId(), "Bearer " + token).enqueue(new Callback<NikiPooResponse<User>>() {
            @Override
            public void onResponse(Call<NikiPooResponse<User>> call, Response<NikiPooResponse<User>> response) {
                try {
                    NikiPooResponse<User> subscribedUserInfoResponse = response.body();
                    if (subscribedUserInfoResponse.getErrorCode() == 0) {
                        toView.updateView(requestCode, SUCCESS, subscribedUserInfoResponse);
                    } else {
                        toView.updateView(requestCode, ERROR, subscribedUserInfoResponse);
                    }

                } catch (Exception e) {
                    NikiPooResponse avatarResponse = new NikiPooResponse();
                    avatarResponse.setErrorCode(-1);
                    toView.updateView(requestCode, ERROR, avatarResponse);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<NikiPooResponse<User>> call, Throwable t) {
                NikiPooResponse avatarResponse = new NikiPooResponse();
                avatarResponse.setErrorCode(-1);
                toView.updateView(requestCode, ERROR, avatarResponse);
            }
        });
    }

    public void refreshToken(final int requestCode, String userId, String phoneNo) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);
        // userId is sent as a string, with phoneNo and projectId 2, and like registerAnonymous no
        // bearer token is passed, since this call is how a new token is obtained. On errorCode 0
        // the BasicUser wrapper is the payload.
        JsonObject jo = new JsonObject();
        jo.addProperty("userId", userId);
        jo.addProperty("phoneNo", phoneNo);
        jo.addProperty("projectId", 2);
        apii.refreshToken("application/json", Utils.getFlavorId(), jo).enqueue(new Callback<NikiPooResponse<BasicUser>>() {
            @Override
            public void onResponse(Call<NikiPooResponse<BasicUser>> call, Response<NikiPooResponse<BasicUser>> response) {
                try {
                    NikiPooResponse<BasicUser> refreshTokenResponse = response.body();
                    if (refreshTokenResponse.getErrorCode() == 0) {
                        toView.updateView(requestCode, SUCCESS, refreshTokenResponse);
                    } else {
                        toView.updateView(requestCode, ERROR, refreshTokenResponse);
                    }

                } catch (Exception e) {
                    NikiPooResponse errorResponse = new NikiPooResponse();
                    errorResponse.setErrorCode(-1);
                    toView.updateView(requestCode, ERROR, errorResponse);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<NikiPooResponse<BasicUser>> call, Throwable t) {
                NikiPooResponse errorResponse = new NikiPooResponse();
                errorResponse.setErrorCode(-1);
                toView.updateView(requestCode, ERROR, errorResponse);
            }
        });
    }

    public void getUserPurchasedContents(final int requestCode, String token) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);
        apii.getUserPurchasedContents("application/json", Utils.getFlavorId(), "Bearer " + token).enqueue(new Callback<NikiPooResponse<ArrayList<Content>>>() {
            @Override
            public void onResponse(Call<NikiPooResponse<ArrayList<Content>>> call, Response<NikiPooResponse<ArrayList<Content>>> response) {
                try {
                    NikiPooResponse<ArrayList<Content>> getUserPurchasedContentsResponse = response.body();
                    // As in reportNikipoolConsumption, errorCode -16 is treated as SUCCESS
                    // alongside 0; the payload is the wrapper around an ArrayList of Content,
                    // which the receiver reads for both codes.
                    if (getUserPurchasedContentsResponse.getErrorCode() == 0 || getUserPurchasedContentsResponse.getErrorCode() == -16) {
                        toView.updateView(requestCode, SUCCESS, getUserPurchasedContentsResponse);
                    } else {
                        toView.updateView(requestCode, ERROR, getUserPurchasedContentsResponse);
                    }

                } catch (Exception e) {
                    NikiPooResponse avatarResponse = new NikiPooResponse();
                    avatarResponse.setErrorCode(-1);
                    toView.updateView(requestCode, ERROR, avatarResponse);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<NikiPooResponse<ArrayList<Content>>> call, Throwable t) {
                NikiPooResponse avatarResponse = new NikiPooResponse();
                avatarResponse.setErrorCode(-1);
                toView.updateView(requestCode, ERROR, avatarResponse);
            }
        });
    }

    public void validateNumber(int requestCode, String mobileNo, String token) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);
        JsonObject jo = new JsonObject();
        jo.addProperty("mobileNumber", mobileNo);
        // This overload takes requestCode first and a token, unlike validateNumber(String, int).
        // The number is sent in the body as "mobileNumber", and the payload wraps a
        // PhoneNumberResponse under the errorCode rule.
        apii.validateNumber("application/json", Utils.getFlavorId(), "Bearer " + token, jo).enqueue(new Callback<NikiPooResponse<PhoneNumberResponse>>() {
            @Override
            public void onResponse(Call<NikiPooResponse<PhoneNumberResponse>> call, Response<NikiPooResponse<PhoneNumberResponse>> response) {
                try {
                    NikiPooResponse<PhoneNumberResponse> registerPhoneNumberResponse = response.body();
                    if (registerPhoneNumberResponse.getErrorCode() == 0) {
                        toView.updateView(requestCode, SUCCESS, registerPhoneNumberResponse);
                    } else {
                        toView.updateView(requestCode, ERROR, registerPhoneNumberResponse);
                    }

                } catch (Exception e) {
                    NikiPooResponse errorResponse = new NikiPooResponse();
                    errorResponse.setErrorCode(-1);
                    toView.updateView(requestCode, ERROR, errorResponse);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<NikiPooResponse<PhoneNumberResponse>> call, Throwable t) {
                NikiPooResponse errorResponse = new NikiPooResponse();
                errorResponse.setErrorCode(-1);
                toView.updateView(requestCode, ERROR, errorResponse);
            }
        });
    }

    public void validateCode(int requestCode, String code, String token, String deviceId, String os, String deviceModel, String osVersion, String appVersion) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);
        // Every device field is a String and goes into the body under its own name next to the
        // code; none is checked here, so null values are passed to addProperty as given.
        JsonObject jo = new JsonObject();
        jo.addProperty("code", code);
        jo.addProperty("deviceId", deviceId);
        jo.addProperty("os", os);
        jo.addProperty("deviceModel", deviceModel);
        jo.addProperty("osVersion", osVersion);
        jo.addProperty("appVersion", appVersion);
        apii.validateCode("application/json", Utils.getFlavorId(), "Bearer " + token, jo).enqueue(new Callback<NikiPooResponse<CodeValidationResponse>>() {
            @Override
            public void onResponse(Call<NikiPooResponse<CodeValidationResponse>> call, Response<NikiPooResponse<CodeValidationResponse>> response) {
                try {
                    NikiPooResponse<CodeValidationResponse> validateCodeResponse = response.body();
                    if (validateCodeResponse.getErrorCode() == 0) {
                        toView.updateView(requestCode, SUCCESS, validateCodeResponse);
                    } else {
                        toView.updateView(requestCode, ERROR, validateCodeResponse);
                    }

                } catch (Exception e) {
                    NikiPooResponse errorResponse = new NikiPooResponse();
                    errorResponse.setErrorCode(-1);
                    toView.updateView(requestCode, ERROR, errorResponse);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<NikiPooResponse<CodeValidationResponse>> call, Throwable t) {
                NikiPooResponse errorResponse = new NikiPooResponse();
                errorResponse.setErrorCode(-1);
                toView.updateView(requestCode, ERROR, errorResponse);
            }
        });
    }

    public void resendCode(int requestCode, String token) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);
        // Token-only request with the same PhoneNumberResponse wrapper and errorCode rule as
        // validateNumber(int, String, String), so a receiver can handle both replies alike.
        apii.resendCode("application/json", Utils.getFlavorId(), "Bearer " + token).enqueue(new Callback<NikiPooResponse<PhoneNumberResponse>>() {
            @Override
            public void onResponse(Call<NikiPooResponse<PhoneNumberResponse>> call, Response<NikiPooResponse<PhoneNumberResponse>> response) {
                try {
                    NikiPooResponse<PhoneNumberResponse> resendCodeResponse = response.body();
                    if (resendCodeResponse.getErrorCode() == 0) {
                        toView.updateView(requestCode, SUCCESS, resendCodeResponse);
                    } else {
                        toView.updateView(requestCode, ERROR, resendCodeResponse);
                    }

                } catch (Exception e) {
                    NikiPooResponse errorResponse = new NikiPooResponse();
                    errorResponse.setErrorCode(-1);
                    toView.updateView(requestCode, ERROR, errorResponse);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<NikiPooResponse<PhoneNumberResponse>> call, Throwable t) {
                NikiPooResponse errorResponse = new NikiPooResponse();
                errorResponse.setErrorCode(-1);
                toView.updateView(requestCode, ERROR, errorResponse);
            }
        });
    }

    public void getRankings(int requestCode, String token, int levelType) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);
        // levelType is sent under the key "type"; the payload wraps the list of Ranking entries
        // for that type.
        JsonObject jo = new JsonObject();
        jo.addProperty("type", levelType);
        apii.getRankings("application/json", Utils.getFlavorId(), "Bearer " + token, jo).enqueue(new Callback<NikiPooResponse<List<Ranking>>>() {
            @Override
            public void onResponse(Call<NikiPooResponse<List<Ranking>>> call, Response<NikiPooResponse<List<Ranking>>> response) {
                try {
                    NikiPooResponse<List<Ranking>> getRankingsResponse = response.body();
                    if (getRankingsResponse.getErrorCode() == 0) {
                        toView.updateView(requestCode, SUCCESS, getRankingsResponse);
                    } else {
                        toView.updateView(requestCode, ERROR, getRankingsResponse);
                    }

                } catch (Exception e) {
                    NikiPooResponse errorResponse = new NikiPooResponse();
                    errorResponse.setErrorCode(-1);
                    toView.updateView(requestCode, ERROR, errorResponse);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<NikiPooResponse<List<Ranking>>> call, Throwable t) {
                NikiPooResponse errorResponse = new NikiPooResponse();
                errorResponse.setErrorCode(-1);
                toView.updateView(requestCode, ERROR, errorResponse);
            }
        });
    }

    public void getSubscriptionPackages(int requestCode, String token) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);
        // Token-only request for all packages; compare getSubscriptionPackagesWithInput, which
        // narrows the request with a body and returns the same wrapper type.
        apii.getSubscriptionPackages("application/json", Utils.getFlavorId(), "Bearer " + token).enqueue(new Callback<NikiPooResponse<List<SubscriptionPlan>>>() {
            @Override
            public void onResponse(Call<NikiPooResponse<List<SubscriptionPlan>>> call, Response<NikiPooResponse<List<SubscriptionPlan>>> response) {
                try {
                    NikiPooResponse<List<SubscriptionPlan>> getSubscriptionPackagesResponse = response.body();
                    if (getSubscriptionPackagesResponse.getErrorCode() == 0) {
                        toView.updateView(requestCode, SUCCESS, getSubscriptionPackagesResponse);
                    } else {
                        toView.updateView(requestCode, ERROR, getSubscriptionPackagesResponse);
                    }

                } catch (Exception e) {
                    NikiPooResponse avatarResponse = new NikiPooResponse();
                    avatarResponse.setErrorCode(-1);
                    toView.updateView(requestCode, ERROR, avatarResponse);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<NikiPooResponse<List<SubscriptionPlan>>> call, Throwable t) {
                NikiPooResponse avatarResponse = new NikiPooResponse();
                avatarResponse.setErrorCode(-1);
                toView.updateView(requestCode, ERROR, avatarResponse);
            }
        });
    }


    public void getSubscriptionPackagesWithInput(int requestCode, String token, int marketId, int userType) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);
        // userType is sent under "saleType", next to marketId; the reply has the same
        // SubscriptionPlan list wrapper as getSubscriptionPackages.
        JsonObject jo = new JsonObject();
        jo.addProperty("marketId", marketId);
        jo.addProperty("saleType", userType);
        apii.getSubscriptionPackagesWithInput("application/json", Utils.getFlavorId(), "Bearer " + token, jo).enqueue(new Callback<NikiPooResponse<List<SubscriptionPlan>>>() {
            @Override
            public void onResponse(Call<NikiPooResponse<List<SubscriptionPlan>>> call, Response<NikiPooResponse<List<SubscriptionPlan>>> response) {
                try {
                    NikiPooResponse<List<SubscriptionPlan>> getSubscriptionPackagesResponse = response.body();
                    if (getSubscriptionPackagesResponse.getErrorCode() == 0) {
                        toView.updateView(requestCode, SUCCESS, getSubscriptionPackagesResponse);
                    } else {
                        toView.updateView(requestCode, ERROR, getSubscriptionPackagesResponse);
                    }

                } catch (Exception e) {
                    NikiPooResponse avatarResponse = new NikiPooResponse();
                    avatarResponse.setErrorCode(-1);
                    toView.updateView(requestCode, ERROR, avatarResponse);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<NikiPooResponse<List<SubscriptionPlan>>> call, Throwable t) {
                NikiPooResponse avatarResponse = new NikiPooResponse();
                avatarResponse.setErrorCode(-1);
                toView.updateView(requestCode, ERROR, avatarResponse);
            }
        });
    }

    public void getPaymentCode(int requestCode, String token, long amount, int packageId, String couponCode) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);
        // amount is a long, packageId goes under the key "subcriptionPackagesId" exactly as
        // spelled, and couponCode under "discountCode"; the payment code wrapper is the payload.
        JsonObject jo = new JsonObject();
        jo.addProperty("amount", amount);
        jo.addProperty("subcriptionPackagesId", packageId);
        jo.addProperty("discountCode", couponCode);
        apii.getBankPaymentCode("application/json", Utils.getFlavorId(), "Bearer " + token, jo).enqueue(new Callback<NikiPooResponse<PaymentCodeResponse>>() {
            @Override
            public void onResponse(Call<NikiPooResponse<PaymentCodeResponse>> call, Response<NikiPooResponse<PaymentCodeResponse>> response) {
                try {
                    NikiPooResponse<PaymentCodeResponse> getPaymentCodeResponse = response.body();
                    if (getPaymentCodeResponse.getErrorCode() == 0) {
                        toView.updateView(requestCode, SUCCESS, getPaymentCodeResponse);
                    } else {
                        toView.updateView(requestCode, ERROR, getPaymentCodeResponse);
                    }

                } catch (Exception e) {
                    NikiPooResponse avatarResponse = new NikiPooResponse();
                    avatarResponse.setErrorCode(-1);
                    toView.updateView(requestCode, ERROR, avatarResponse);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<NikiPooResponse<PaymentCodeResponse>> call, Throwable t) {
                NikiPooResponse avatarResponse = new NikiPooResponse();
                avatarResponse.setErrorCode(-1);
                toView.updateView(requestCode, ERROR, avatarResponse);
            }
        });
    }

    public void getUserSubscribedUserInfo(int requestCode, String token, int userAppVersion) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);
        JsonObject jo = new JsonObject();
        jo.addProperty("userAppVersion", userAppVersion);
        // Same token-only request and handling as the other two getUserSubscribedUserInfo methods;
        // userAppVersion only goes into jo here.
        apii.getSubscribedUserInfo("application/json", Utils.getFlavorId(), "Bearer " + token).enqueue(new Callback<NikiPooResponse<User>>() {
            @Override
            public void onResponse(Call<NikiPooResponse<User>> call, Response<NikiPooResponse<User>> response) {
                try {
                    NikiPooResponse<User> subscribedUserInfoResponse = response.body();
                    if (subscribedUserInfoResponse.getErrorCode() == 0) {
                        toView.updateView(requestCode, SUCCESS, subscribedUserInfoResponse);
                    } else {
                        toView.updateView(requestCode, ERROR, subscribedUserInfoResponse);
                    }

                } catch (Exception e) {
                    NikiPooResponse avatarResponse = new NikiPooResponse();
                    avatarResponse.setErrorCode(-1);
                    toView.updateView(requestCode, ERROR, avatarResponse);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<NikiPooResponse<User>> call, Throwable t) {
                NikiPooResponse avatarResponse = new NikiPooResponse();
                avatarResponse.setErrorCode(-1);
                toView.updateView(requestCode, ERROR, avatarResponse);
            }
        });
    }

    public void payByMarket(int requestCode, String token, long amount, int packageId) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);
        // Same body as getPaymentCode without the discount code, sent through
        // getMarketPaymentCode; the reply type and errorCode rule are the same.
        JsonObject jo = new JsonObject();
        jo.addProperty("amount", amount);
        jo.addProperty("subcriptionPackagesId", packageId);
        apii.getMarketPaymentCode("application/json", Utils.getFlavorId(), "Bearer " + token, jo).enqueue(new Callback<NikiPooResponse<PaymentCodeResponse>>() {
            @Override
            public void onResponse(Call<NikiPooResponse<PaymentCodeResponse>> call, Response<NikiPooResponse<PaymentCodeResponse>> response) {
                try {
                    NikiPooResponse<PaymentCodeResponse> getPaymentCodeResponse = response.body();
                    if (getPaymentCodeResponse.getErrorCode() == 0) {
                        toView.updateView(requestCode, SUCCESS, getPaymentCodeResponse);
                    } else {
                        toView.updateView(requestCode, ERROR, getPaymentCodeResponse);
                    }

                } catch (Exception e) {
                    NikiPooResponse avatarResponse = new NikiPooResponse();
                    avatarResponse.setErrorCode(-1);
                    toView.updateView(requestCode, ERROR, avatarResponse);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<NikiPooResponse<PaymentCodeResponse>> call, Throwable t) {
                NikiPooResponse avatarResponse = new NikiPooResponse();
                avatarResponse.setErrorCode(-1);
                toView.updateView(requestCode, ERROR, avatarResponse);
            }
        });
    }

    public void verifyMarketPayment(int requestCode, String token, final boolean mustRespond, long paymentId, String orderId, String orderToken, int responseCode, boolean isSucceed) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);
        // The body echoes the purchase: paymentId, orderId, orderToken under "token", responseCode
        // under the key "responsE_CODE" as spelled, and isSucceed.
        JsonObject jo = new JsonObject();
        jo.addProperty("paymentId", paymentId);
        jo.addProperty("orderId", orderId);
        jo.addProperty("token", orderToken);
        jo.addProperty("responsE_CODE", responseCode);
        jo.addProperty("isSucceed", isSucceed);
        apii.verifyMarketPayment("application/json", Utils.getFlavorId(), "Bearer " + token, jo).enqueue(new Callback<NikiPooResponse<Void>>() {
            @Override
            public void onResponse(Call<NikiPooResponse<Void>> call, Response<NikiPooResponse<Void>> response) {
                try {
                    NikiPooResponse<Void> verifyMarketPaymentResponse = response.body();
                    // When mustRespond is false the request is still sent but nothing reaches the
                    // view on any path: success, server error, exception or transport failure.
                    // When it is true the usual errorCode rule applies, with -1 on exception or
                    // failure.
                    if (mustRespond) {
                        if (verifyMarketPaymentResponse.getErrorCode() == 0) {
                            toView.updateView(requestCode, SUCCESS, verifyMarketPaymentResponse);
                        } else {
                            toView.updateView(requestCode, ERROR, verifyMarketPaymentResponse);
                        }
                    }

                } catch (Exception e) {
                    NikiPooResponse avatarResponse = new NikiPooResponse();
                    avatarResponse.setErrorCode(-1);
                    if (mustRespond) {
                        toView.updateView(requestCode, ERROR, avatarResponse);
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<NikiPooResponse<Void>> call, Throwable t) {
                if (mustRespond) {
                    NikiPooResponse avatarResponse = new NikiPooResponse();
                    avatarResponse.setErrorCode(-1);
                    toView.updateView(requestCode, ERROR, avatarResponse);
                }
            }
        });
    }

    public void getContentsInfo(int requestCode, String token, JsonObject jsonObject) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);
        // The caller builds the whole body; this method only adds the token and flavor id and
        // reports the Content list wrapper by the errorCode rule.
        apii.getContentsInfo("application/json", Utils.getFlavorId(), "Bearer " + token, jsonObject).enqueue(new Callback<NikiPooResponse<List<Content>>>() {
            @Override
            public void onResponse(Call<NikiPooResponse<List<Content>>> call, Response<NikiPooResponse<List<Content>>> response) {
                try {
                    NikiPooResponse<List<Content>> getContentsInfoResponse = response.body();
                    if (getContentsInfoResponse.getErrorCode() == 0) {
                        toView.updateView(requestCode, SUCCESS, getContentsInfoResponse);
                    } else {
                        toView.updateView(requestCode, ERROR, getContentsInfoResponse);
                    }

                } catch (Exception e) {
                    NikiPooResponse errorResponse = new NikiPooResponse();
                    errorResponse.setErrorCode(-1);
                    toView.updateView(requestCode, ERROR, errorResponse);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<NikiPooResponse<List<Content>>> call, Throwable t) {
                NikiPooResponse errorResponse = new NikiPooResponse();
                errorResponse.setErrorCode(-1);
                toView.updateView(requestCode, ERROR, errorResponse);
            }
        });
    }

    public void increaseUserNikipool(final int requestCode, String token, int nikipoolCount) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);

        JsonObject jo = new JsonObject();
        // Only errorCode 0 counts as SUCCESS here, unlike reportNikipoolConsumption, which also
        // accepts -16. The body holds just nikipoolCount.
        jo.addProperty("nikipoolCount", nikipoolCount);

        apii.increaseUserNikipool("application/json", Utils.getFlavorId(), "Bearer " + token, jo).enqueue(new Callback<NikiPooResponse>() {
            @Override
            public void onResponse(Call<NikiPooResponse> call, Response<NikiPooResponse> response) {
                try {
                    NikiPooResponse contentResponse = response.body();
                    if (contentResponse.getErrorCode() == 0) {
                        toView.updateView(requestCode, SUCCESS, contentResponse);
                    } else {
                        toView.updateView(requestCode, ERROR, contentResponse);
                    }

                } catch (Exception e) {
                    NikiPooResponse response1 = new NikiPooResponse();
                    response1.setErrorCode(-1);
                    toView.updateView(requestCode, ERROR, response1);
                }
            }

            @Override
            public void onFailure(Call<NikiPooResponse> call, Throwable t) {
                NikiPooResponse response1 = new NikiPooResponse();
                response1.setErrorCode(-1);
                toView.updateView(requestCode, ERROR, response1);
            }
        });
    }

    public void getPlusDetails(final int requestCode, String token, int contentId) {
        APIInterface apii = RetrofitClientInstance.getRetrofitInstance().create(APIInterface.class);

        JsonObject jo = new JsonObject();
        // contentId is sent under the key "id"; the payload wraps a list of PlusDetail entries,
        // reported by the same errorCode-0 rule and -1 fallback as the other wrapper calls.
        jo.addProperty("id", contentId);

        apii.getPlusDetails("application/json", Utils.getFlavorId(), "Bearer " + token, jo).enqueue(new Callback<NikiPooResponse<List<PlusDetail>>>() {
            @Override
            public void onResponse(Call<NikiPooResponse<List<PlusDetail>>> call, Response<NikiPooResponse<List<PlusDetail>>> response) {
                try {
                    NikiPooResponse<List<PlusDetail>> responseObj = response.body();
                    if (responseObj.getErrorCode() == 0) {
                        toView.updateView(requestCode, SUCCESS, responseObj);
                    } else {
                        toView.updateView(requestCode, ERROR, responseObj);
                    }

                } catch (Exception e) {
                    NikiPooResponse errorResponse = new NikiPooResponse();
                    errorResponse.setErrorCode(-1);
                    toView.updateView(requestCode, ERROR, errorResponse);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<NikiPooResponse<List<PlusDetail>>> call, Throwable t) {
                NikiPooResponse errorResponse = new NikiPooResponse();
                errorResponse.setErrorCode(-1);
                toView.updateView(requestCode, ERROR, errorResponse);
            }
        });
    }
}
