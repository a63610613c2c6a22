/*
 * Lets the signed-in customer view their stored details and edit their first and last name, with a
 * Persian birthday picker and an avatar picker on the side. onCreate binds the views, attaches one
 * shared click handler, then fills the screen from Customer.getCustomer. Save builds a JSON body
 * and calls api.updateCustomer with request id 0. The result comes back asynchronously through
 * updateView: on success the returned customer is saved and the screen closes with RESULT_OK; on
 * error the loading overlay is hidden and an error snackbar is shown. Choosing a province rebuilds
 * the city spinner from the shared provinceCities and provinceCityNames lists.
 */
package com.ixbeza.nikipoo.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.api.APIMethods;
import com.ixbeza.nikipoo.model.City;
import com.ixbeza.nikipoo.model.Province;
import com.ixbeza.nikipoo.model.User;
import com.ixbeza.nikipoo.modelnew.Customer;
import com.ixbeza.nikipoo.presenter.ToView;
import com.ixbeza.nikipoo.ui.custom.CustomSnackBar;
import com.ixbeza.nikipoo.utils.Persian;
import com.ixbeza.nikipoo.utils.PlaceReader;
import com.ixbeza.nikipoo.utils.Utils;
import com.squareup.picasso.Picasso;

import ir.hamsaa.persiandatepicker.Listener;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import java.util.ArrayList;

public class ProfileEditActivity extends BaseActivity implements View.OnClickListener, ToView {

    /**
     * Values accepted by manageState; STATE_LOADING shows the overlay, while STATE_SUCCESS and
     * STATE_ERROR both hide it.
     */
    public static final int STATE_LOADING = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_ERROR = 2;
    /**
     * Every known city, matched by string id in setProvinceSpinner and by numeric province id in
     * setCitySpinner.
     */
    ArrayList<City> allCities;
    private ImageView ivBack, ivEdit, ivProfilePic, ivAvatar;
    private TextView tvTopProfile, tvTopExitAccount, tvChooseBirthday, tvSubscriptionRemainingDays, tvSave, tvPhoneNo, tvFullName,
            tvNikipool, tvPlus, tvAppVersion;
    private EditText edName, edLastName;
    private RadioButton rbBoy, rbGirl;
    private Spinner spProvinces, spCities;
    private LinearLayout llLoading, llSubscriptionRemainingDays;
    /**
     * Birthday in seconds since the epoch, set by the date picker; -1 means none has been chosen.
     */
    private long birthday = -1;
    /**
     * Avatar id returned by AvatarsActivity; -1 when the result carried no id.
     */
    private int avatarId = -1;
    private String avatarUrl;
    /**
     * Kept parallel with provinceCityNames: index i of the city spinner refers to both lists, so
     * both are cleared and refilled together.
     */
    ArrayList<City> provinceCities = new ArrayList<City>();
    ArrayList<String> provinceCityNames = new ArrayList<String>();
    /**
     * Tags the AvatarsActivity launch so onActivityResult can ignore results from other requests.
     */
    private final int REQUEST_CODE = 1;

    private APIMethods api;

    /**
     * Order matters: the views must be bound before listeners are attached and before
     * setupActivity writes to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_x);
        setWidgetReferences();
        setWidgetListeners();
        setupActivity();
    }

    private void setWidgetReferences() {
        ivProfilePic = findViewById(R.id.ivapProfilePic);
        tvPhoneNo = findViewById(R.id.tvapPhoneNo);
        tvFullName = findViewById(R.id.tvapFullName);
        edName = findViewById(R.id.edapName);
        edLastName = findViewById(R.id.edapLastName);
        tvChooseBirthday = findViewById(R.id.tvapBirthday);
        tvSubscriptionRemainingDays = findViewById(R.id.tvapSubscriptionRemainingDays);
        llSubscriptionRemainingDays = findViewById(R.id.llapSubscriptionRemainingDays);
        tvSave = findViewById(R.id.tvapSave);
        llLoading = findViewById(R.id.llLoading);
        rbBoy = findViewById(R.id.rbapBoy);
        rbGirl = findViewById(R.id.rbapGirl);
        spProvinces = findViewById(R.id.spapProvinces);
        spCities = findViewById(R.id.spapCities);
        tvTopProfile = findViewById(R.id.tvapTabProfile);
        tvTopExitAccount = findViewById(R.id.tvapExitAccount);
        tvNikipool = findViewById(R.id.tvapNikipool);
        tvPlus = findViewById(R.id.tvapPlus);
        tvAppVersion = findViewById(R.id.tvapAppVersion);
        ivBack = findViewById(R.id.ivapExit);
        ivEdit = findViewById(R.id.ivapEdit);
        ivAvatar = findViewById(R.id.ivapAvatar);
        ivBack = findViewById(R.id.ivapExit);
    }

    private void setWidgetListeners() {
        tvTopProfile.setOnClickListener(this);
        tvTopExitAccount.setOnClickListener(this);
        tvNikipool.setOnClickListener(this);
        tvPlus.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivEdit.setOnClickListener(this);
        tvChooseBirthday.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        ivProfilePic.setOnClickListener(this);

        // The spinner position is passed straight through as the province id, so the placeholder
        // at position 0 yields a city list holding only the city placeholder.
        spProvinces.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setCitySpinner(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    private void setupActivity() {
        setFonts();

        tvAppVersion.setText(Persian.persianalize("4.4.5"));
        tvTopProfile.setSelected(true);
        Customer c = Customer.getCustomer(this);
        if (Utils.hasValue(c.getUsername())) {
            tvPhoneNo.setText(Persian.persianalize(c.getUsername()));
        }

        // Concatenating a null part gives the literal text "null", which is stripped here; for
        // example, first name "Ali" with a null last name becomes "Ali ", and the trim check below
        // keeps an all-blank result off the screen.
        String fullName = (c.getFirst_name() + " " + c.getLast_name()).replace("null", "");

        if (!fullName.trim().isEmpty() && !fullName.equals("null null")) {
            tvFullName.setText(fullName);
        }

        // Wallet and plus values pass through Persian.persianalize before they are displayed.
        tvNikipool.setText(Persian.persianalize(c.getNiki_wallet()));
        tvPlus.setText(Persian.persianalize(c.getPlus()));
        edName.setText(c.getFirst_name());
        edLastName.setText(c.getLast_name());
        api = new APIMethods(this);
    }

    private void setFonts() {
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/iranb.ttf");
        tvTopProfile.setTypeface(tf);
        tvTopExitAccount.setTypeface(tf);
    }

    /**
     * 1 checks the boy button and 2 the girl button; any other id leaves both buttons as they are.
     */
    private void setGender(int genderId) {
        if (genderId == 1) {
            rbBoy.setChecked(true);
        }
        else if (genderId == 2) {
            rbGirl.setChecked(true);
        }
    }

    /**
     * A placeholder label takes position 0, so province names start at position 1 and the spinner
     * position doubles as the province id.
     */
    private void setProvinceSpinner(User user) {
        ArrayList<Province> provinces = PlaceReader.readProvinces(this);
        ArrayList<String> provincesName = new ArrayList<String>();

        provincesName.add("انتخاب استان");
        for (Province p : provinces) {
            provincesName.add(p.getName());
        }

        ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text, provincesName);
        provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spProvinces.setAdapter(provinceAdapter);

        // A city id of 0 means no city is stored, so the placeholder stays selected.
        if (user.getCityId() == 0) {
            return;
        }

        // Finds the user's city and selects its province id as the spinner position, which fires
        // the listener that builds the city list.
        for (City c : allCities) {
            if (c.getId().equals(String.valueOf(user.getCityId()))) {
                int provinceId = Integer.valueOf(c.getProvinceId());
                spProvinces.setSelection(provinceId);
                break;
            }
        }
    }

    /**
     * Rebuilds the city list for the given province; the placeholder city has id "0" and province
     * "0" and always sits at index 0.
     */
    private void setCitySpinner(int provinceId) {
        provinceCities.clear();
        provinceCityNames.clear();
        City c = new City();
        c.setId(String.valueOf(0));
        c.setName("انتخاب شهر");
        c.setProvinceId(String.valueOf(0));
        provinceCities.add(c);
        provinceCityNames.add(c.getName());

        // Province 0 is the placeholder, so only the city placeholder is listed; getProvinceId
        // must parse as an integer for the comparison.
        if (provinceId != 0) {
            for (City city : allCities) {
                if (Integer.valueOf(city.getProvinceId()) == provinceId) {
                    provinceCities.add(city);
                    provinceCityNames.add(city.getName());
                }
            }
        }

        ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text, provinceCityNames);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCities.setAdapter(cityAdapter);

        // Reselects the stored user's city if it belongs to this province; a user city id of 0
        // matches the placeholder's id "0" and selects index 0.
        User user = User.getUser(this);
        for (int i = 0; i < provinceCities.size(); i++) {
            if (provinceCities.get(i).getId().equals(String.valueOf(user.getCityId()))) {
                spCities.setSelection(i);
                break;
            }
        }
    }

    private void manageState(int state) {
        if (state == STATE_LOADING) {
            llLoading.setVisibility(View.VISIBLE);
        }
        else if (state == STATE_SUCCESS) {
            llLoading.setVisibility(View.INVISIBLE);
        }
        else if (state == STATE_ERROR) {
            llLoading.setVisibility(View.INVISIBLE);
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

    /**
     * Does nothing without a URL; otherwise Picasso loads the image into the profile view
     * asynchronously.
     */
    private void setProfilePhoto() {
        if (avatarUrl != null && !avatarUrl.isEmpty()) {
            Picasso.get().load(avatarUrl).into(ivProfilePic);
        }
    }

    private void showDateTimeDialog() {
        // The picker opens at Persian date 1390/1/1 instead of today.
        PersianCalendar initDate = new PersianCalendar();
        initDate.setPersianDate(1390, 1, 1);

        PersianDatePickerDialog picker = new PersianDatePickerDialog(this)
                .setPositiveButtonString("بله")
                .setNegativeButton("خیر")
                .setTodayButton("امروز")
                .setTodayButtonVisible(true)
                .setInitDate(initDate)
                .setMaxYear(-1)
                .setMinYear(1300)
                .setActionTextColor(Color.GRAY)
                .setTitleType(0)
                .setListener(new Listener() {
                    // Shows the chosen date as Jalali text and stores seconds, e.g.
                    // 1,300,000,000,000 ms becomes 1,300,000,000.
                    @Override
                    public void onDateSelected(PersianCalendar persianCalendar) {
                        long unix = persianCalendar.getTimeInMillis();
                        tvChooseBirthday.setText(Persian.persianalize(Utils.unixToJalali(unix)));
                        birthday = unix / 1000;
                    }

                    @Override
                    public void onDismissed() {

                    }
                });
        picker.show();
    }

    /**
     * Results from other request codes, or with no data Intent, are ignored; otherwise the avatar
     * fields are taken from the extras and the photo is reloaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE) {
            return;
        }

        if (data == null) {
            return;
        }
        avatarId = data.getIntExtra("avatar_id", -1);
        avatarUrl = data.getStringExtra("avatar_url");
        setProfilePhoto();
    }

    /**
     * Sends {"customer":{"first_name":…,"last_name":…}}; the chosen birthday and avatar are not
     * part of this body.
     */
    private void updateProfile() {
        String name = edName.getText().toString();
        String lastName = edLastName.getText().toString();

        JsonObject customer = new JsonObject();
        customer.addProperty("first_name", name);
        customer.addProperty("last_name", lastName);

        JsonObject data = new JsonObject();
        data.add("customer", customer);

        // The overlay is shown before the call and hidden by updateView once the response arrives.
        manageState(STATE_LOADING);
        Customer c = Customer.getCustomer(this);
        // Request id 0 is the key that updateView uses to recognise this response.
        api.updateCustomer(0, SharedPref.getAccessToken(this), c.getId(), data);
    }

    /**
     * Dispatches by view identity; a view that matches none of the branches does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == tvChooseBirthday) {
            showDateTimeDialog();
        } else if (v == tvSave) {
            updateProfile();
        } else if (v == tvTopExitAccount) {
            Customer.promptLogout(this);
        } else if (v == ivEdit) {
            // nothing
        } else if (v == ivAvatar || v == ivProfilePic) {
            Intent intent = new Intent(ProfileEditActivity.this, AvatarsActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
        } else if (v == ivBack) {
            finish();
        }
    }

    /**
     * For id 0, params[0] must be a list whose first element is the updated Customer; it is saved
     * locally before the screen finishes with RESULT_OK.
     */
    @Override
    public void updateView(int id, int status, Object... params) {
        if (id == 0) {
            if (status == APIMethods.SUCCESS) {
                Customer c = (Customer)((ArrayList) params[0]).get(0);
                Customer.saveCustomer(this, c);
                manageState(STATE_SUCCESS);
                CustomSnackBar.showMsg(findViewById(R.id.frapContainer), "اطلاعات شما با موفقیت به روزرسانی شد", Snackbar.LENGTH_SHORT);
                setResult(Activity.RESULT_OK, null);
                finish();
            } else if (id == 0 && status == APIMethods.ERROR) {
                manageState(STATE_ERROR);
                CustomSnackBar.showMsg(findViewById(R.id.frapContainer), com.ixbeza.nikipoo.utils.Error.getText(this, null), Snackbar.LENGTH_SHORT);
            }
        }
    }

}
