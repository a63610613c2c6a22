package com.ixbeza.nikipoo.ui;

import android.content.Context;

import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.TestHost;
import com.ixbeza.nikipoo.api.APIMethods;
import com.ixbeza.nikipoo.modelnew.CodeResponse;
import com.ixbeza.nikipoo.modelnew.Customer;

import org.robolectric.RuntimeEnvironment;

/** A fresh guest from a real anonymous login, saved as AnonymousLoginDialog saves it. */
final class Guest {

    static String login() {
        Context context = RuntimeEnvironment.getApplication();
        String username = "guest" + System.nanoTime();
        Object[] reply = new Object[1];
        new APIMethods((rc, status, data) -> reply[0] = status == 1 ? data[0] : "failed")
                .anonymousLogin(username, Integer.parseInt(context.getString(R.string.champion_id)), 1);
        TestHost.waitFor(() -> reply[0] != null);
        SharedPref.setAccessToken(context, ((CodeResponse) reply[0]).getResponse().getAccessToken());
        Customer customer = new Customer();
        customer.setUsername(username);
        Customer.saveCustomer(context, customer);
        SharedPref.setFirstLaunchV4(context, false); // done by the launch that offered the login
        return username;
    }
}
