/*
 * Runs a one-item digital purchase as a chain of three server calls. purchase adds the product to
 * a digital cart, a success reply triggers order confirmation, and the confirmed order's id drives
 * checkout. updateView expects each step's reply keyed by the STATE_ constant sent as its request
 * code. The caller's own requestCode is kept apart and used only when reporting back to orgToView.
 * A state of 0 at any step ends the chain and reports 0, and a successful checkout forwards its
 * first result object.
 */
package com.ixbeza.nikipoo.api;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.modelnew.ConfirmOrderResponse;
import com.ixbeza.nikipoo.modelnew.Customer;
import com.ixbeza.nikipoo.modelnew.Product;
import com.ixbeza.nikipoo.presenter.ToView;

public class DigitalContent implements ToView {

    /**
     * These are sent as request codes so updateView can tell which step answered; they must stay
     * distinct.
     */
    public static final int STATE_ADD_TO_CART = 1;
    public static final int STATE_CONFIRM_ORDER = 2;
    public static final int STATE_CHECKOUT = 3;

    ToView orgToView;
    Activity activity;
    APIMethods api;
    int requestCode;
    Product product;


    public DigitalContent(Activity activity, ToView orgToView, int requestCode, Product product)
    {
        this.activity=activity;
        this.orgToView=orgToView;
        this.requestCode=requestCode;
        this.product=product;
        // The helper is given this object, not orgToView, so replies come back here and drive the
        // next step.
        api=new APIMethods(this);
    }



    public void purchase()
    {
        addToCart(product);
    }

    private void addToCart(Product product)
    {
        JsonObject shoppingCartItem=new JsonObject();
        // Quantity is fixed at 1, and the cart is marked DigitalCart.
        shoppingCartItem.addProperty("quantity",1);
        shoppingCartItem.addProperty("product_id",product.getId());
        shoppingCartItem.addProperty("customer_id", Customer.getCustomer(activity).getId());
        shoppingCartItem.addProperty("shopping_cart_type","DigitalCart");
        JsonObject finalPostJsonObject = new JsonObject();
        finalPostJsonObject.add("shopping_cart_item", shoppingCartItem);
        api.addToCart(STATE_ADD_TO_CART, SharedPref.getAccessToken(activity),finalPostJsonObject);
    }


    private void confirmOrder()
    {
        JsonObject confirmOrderjsonObject=new JsonObject();
        confirmOrderjsonObject.addProperty("customer_id", Customer.getCustomer(activity).getId());
        confirmOrderjsonObject.addProperty("address_id",0);
        JsonObject finalPostJsonObject = new JsonObject();
        finalPostJsonObject.add("confirm_order", confirmOrderjsonObject);
        api.confirmOrderDigital(STATE_CONFIRM_ORDER, SharedPref.getAccessToken(activity),finalPostJsonObject);
    }


    private void checkOut(int orderId)
    {
        JsonObject confirmOrderjsonObject=new JsonObject();
        confirmOrderjsonObject.addProperty("customer_id", Customer.getCustomer(activity).getId());
        confirmOrderjsonObject.addProperty("order_id",orderId);
        JsonObject finalPostJsonObject = new JsonObject();
        finalPostJsonObject.add("checkout", confirmOrderjsonObject);
        api.checkOutDigital(STATE_CHECKOUT, SharedPref.getAccessToken(activity),finalPostJsonObject);

    }

    @Override
    public void updateView(int requestCode,int state,Object... objects)
    {
        if(requestCode==STATE_ADD_TO_CART && state==1)
        {
            confirmOrder();
        }
        else if(requestCode==STATE_ADD_TO_CART && state==0)
        {
            orgToView.updateView(this.requestCode,0);
        }
        else if(requestCode==STATE_CONFIRM_ORDER && state==1)
        {
            // The cast assumes objects[0] is a ConfirmOrderResponse; its order id is what checkOut
            // needs.
            ConfirmOrderResponse confirmOrderResponse=(ConfirmOrderResponse) objects[0];
            checkOut(confirmOrderResponse.getOrderId());
        }
        else if(requestCode==STATE_CONFIRM_ORDER && state==0)
        {
            orgToView.updateView(this.requestCode,0);
        }
        else if(requestCode==STATE_CHECKOUT && state==1)
        {
            // Swaps the internal STATE_CHECKOUT code for the caller's requestCode, so the caller
            // sees one result for the whole purchase.
            orgToView.updateView(this.requestCode,1,objects[0]);
        }
        else if(requestCode==STATE_CHECKOUT && state==0)
        {
            orgToView.updateView(this.requestCode,0);

        }
    }
}
