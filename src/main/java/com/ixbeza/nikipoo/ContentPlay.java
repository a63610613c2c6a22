/*
 * Reports a play of a product to the server with two requests on one APIMethods: a customer_plus
 * body carrying the user id and the product's gtin as amount, then a view count of 1 for that
 * product.
 */
package com.ixbeza.nikipoo;

import com.google.gson.JsonObject;
import com.ixbeza.nikipoo.api.APIMethods;
import com.ixbeza.nikipoo.modelnew.Product;
import com.ixbeza.nikipoo.presenter.ToView;

public class ContentPlay {

    public static void played(String accessToken,Product product,int userId)
    {
        // The callback is empty, so neither response reaches the caller of played.
        APIMethods api = new APIMethods(new ToView() {
            @Override
            public void updateView(int reqType, int responseCode, Object... data) {

            }
        });

        JsonObject customer_plus=new JsonObject();
        customer_plus.addProperty("customer_id",userId);
        customer_plus.addProperty("amount",product.getGtin());

        JsonObject body=new JsonObject();
        body.add("customer_plus",customer_plus);

        api.addUpCustomerPlus(0,accessToken,body);

        //add up viewed-count
        JsonObject add_viewed=new JsonObject();
        add_viewed.addProperty("product_id",product.getId());
        add_viewed.addProperty("ViewdCount",1);


        // The product id is sent both as a call argument and inside the body.
        api.addToViewCount(0,accessToken,product.getId(),add_viewed);
    }
}
