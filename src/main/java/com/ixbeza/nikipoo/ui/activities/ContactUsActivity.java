/*
 * Shows a contact list in a RecyclerView, with separate panels for loading, no-item and error
 * states. onCreate binds the views, attaches the reload listener, sets the toolbar and builds the
 * list, in that order. Reload and updateView both feed into manageState, which toggles the panels.
 * updateView also rebuilds the adapter over the current contacts list.
 */
package com.ixbeza.nikipoo.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.model.Contact;
import com.ixbeza.nikipoo.presenter.ToView;
import com.ixbeza.nikipoo.ui.adapters.ContactUsAdapter;
import com.ixbeza.nikipoo.ui.custom.GeneralToolbar;

import java.util.ArrayList;

public class ContactUsActivity extends BaseActivity implements View.OnClickListener, ToView {


    /**
     * These codes drive manageState, and updateView also compares its response argument against
     * the same values.
     */
    public static final int STATE_LOADING = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_NO_ITEM = 2;
    public static final int STATE_ERROR = 3;

    /**
     * Shared by getContacts, setAdapter and updateView. It is null until getContacts first runs,
     * which happens during onCreate.
     */
    private ArrayList<Contact> contacts;
    private RecyclerView recyclerView;

    private LinearLayout llLoading;
    private LinearLayout llNoItem;
    private LinearLayout llError;
    private Button btnReload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before setWidgetReferences, or every findViewById lookup
        // there would return null.
        setContentView(R.layout.activity_contact_us);
        // Listeners need the button references, and setupActivity needs recyclerView, so these
        // three calls must stay in this order.
        setWidgetReferences();
        setWidgetListeners();
        setupActivity();
    }

    private void setWidgetReferences() {
        recyclerView = (RecyclerView) findViewById(R.id.rcvfcu);
        llLoading = (LinearLayout) findViewById(R.id.llLoading);
        llNoItem = (LinearLayout) findViewById(R.id.llNoItem);
        llError = (LinearLayout) findViewById(R.id.llError);
        btnReload = (Button) findViewById(R.id.btnReload);
    }

    private void setWidgetListeners() {
        btnReload.setOnClickListener(this);
    }

    private void setupActivity() {
        GeneralToolbar.manage(this, "تماس با ما");
        getContacts();
    }


    /**
     * Builds the list locally with one fixed entry, so no request is awaited and the success state
     * is set at once. Each call replaces contacts with a new list, and a reload does the same.
     */
    private void getContacts() {
        Contact c1 = new Contact();
        c1.setId("1");
        c1.setTitle("پشتیبانی");
        c1.setPic("http://icons.iconarchive.com/icons/graphicloads/100-flat/256/email-2-icon.png");
        c1.setValue("support@app-support.example");

        contacts = new ArrayList<>();
        contacts.add(c1);

        setAdapter();
        manageState(STATE_SUCCESS);
    }

    private void setAdapter() {
        // Each call creates a new adapter over whatever list contacts holds at that moment, and
        // also resets the layout manager.
        ContactUsAdapter adapter = new ContactUsAdapter(this, contacts);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * The loading state shows its panel and hides the error panel but leaves the no-item panel as
     * it is. The other three states set all three panels. Any other value changes nothing.
     */
    private void manageState(int state) {
        if (state == STATE_LOADING) {
            llLoading.setVisibility(View.VISIBLE);
            llError.setVisibility(View.INVISIBLE);
        } else if (state == STATE_SUCCESS) {
            llLoading.setVisibility(View.INVISIBLE);
            llNoItem.setVisibility(View.INVISIBLE);
            llError.setVisibility(View.INVISIBLE);
        } else if (state == STATE_NO_ITEM) {
            llLoading.setVisibility(View.INVISIBLE);
            llNoItem.setVisibility(View.VISIBLE);
            llError.setVisibility(View.INVISIBLE);
        } else if (state == STATE_ERROR) {
            llLoading.setVisibility(View.INVISIBLE);
            llNoItem.setVisibility(View.INVISIBLE);
            llError.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        if (v == btnReload) {
            // getContacts finishes synchronously by setting the success state, so the loading
            // panel only lasts for the length of this call.
            manageState(STATE_LOADING);
            getContacts();
        }
    }

    @Override
    public void updateView(int response, int callingCode, Object... entityObjects) {
        // An empty list gives the no-item panel instead of success. For example, zero contacts
        // selects STATE_NO_ITEM. Response codes other than success and error are ignored.
        if (response == STATE_SUCCESS) {
            setAdapter();
            manageState(contacts.isEmpty() ? STATE_NO_ITEM : STATE_SUCCESS);
        } else if (response == STATE_ERROR) {
            manageState(STATE_ERROR);
        }
    }
}
