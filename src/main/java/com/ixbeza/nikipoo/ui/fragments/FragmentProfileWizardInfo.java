/*
 * Collects a first name, a gender and a birthday in one step of a profile wizard, sends them to
 * the server, and moves the wizard forward or back. Taps go through onClick: the date picker and
 * the two gender icons fill the fields that updateProfile later checks and sends. updateProfile
 * shows the loading overlay before the API call, and the reply arrives in updateView, which hides
 * the overlay. On success updateView asks the host activity to move forward. Moving either way
 * casts the activity to ProfileWizardActivity; if that fails, the exception is caught and only
 * printed.
 */
package com.ixbeza.nikipoo.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.api.APIMethods;
import com.ixbeza.nikipoo.firebase.FirebaseTopic;
import com.ixbeza.nikipoo.presenter.ToView;
import com.ixbeza.nikipoo.ui.activities.ProfileWizardActivity;
import com.ixbeza.nikipoo.ui.custom.CustomSnackBar;
import com.ixbeza.nikipoo.utils.Persian;
import com.ixbeza.nikipoo.utils.Utils;

import ir.hamsaa.persiandatepicker.Listener;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

public class FragmentProfileWizardInfo extends Fragment implements View.OnClickListener, ToView {

    /**
     * Only manageState reads these values; each one sets the overlay's visibility, and the error
     * value also shows a retry message.
     */
    public static final int STATE_LOADING = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_ERROR = 2;

    private View view;
    private LinearLayout llLoading;
    private EditText edName;
    private TextView tvChooseBirthday;
    private ImageView ivBoy;
    private ImageView ivGirl;
    private TextView tvPrevious;
    private TextView tvNext;

    /**
     * Birthday in Unix seconds. The value -1 means no date has been picked yet, and updateProfile
     * refuses to send the form while it holds.
     */
    private long birthday = -1;
    /**
     * The value 0 means no gender has been chosen yet, 1 is set by the boy icon and 2 by the girl
     * icon. The number is sent to the server as it is.
     */
    private int gender = 0;

    /**
     * Built with this fragment as the ToView, so replies to its requests come back through
     * updateView.
     */
    private APIMethods api;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = getLayoutInflater().inflate(R.layout.fragment_profile_wizard_info, null);
        // References must be assigned before the listeners are attached, because
        // setWidgetListeners reads these fields.
        setWidgetReferences();
        setWidgetListeners();
        setupFragment();
        return view;
    }

    private void setWidgetReferences() {
        llLoading = view.findViewById(R.id.llLoading);
        edName = view.findViewById(R.id.edfpwiName);
        tvChooseBirthday = view.findViewById(R.id.tvfpwiBirthday);
        ivBoy = view.findViewById(R.id.ivfpwiBoy);
        ivGirl = view.findViewById(R.id.ivfpwiGirl);
        tvNext = view.findViewById(R.id.tvfpwiNext);
        tvPrevious = view.findViewById(R.id.tvfpwiPrevious);
    }

    private void setWidgetListeners() {
        tvChooseBirthday.setOnClickListener(this);
        ivBoy.setOnClickListener(this);
        ivGirl.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvPrevious.setOnClickListener(this);
    }

    private void setupFragment() {
        api = new APIMethods(this);
    }

    private void showDateTimeDialog() {
        // The picker opens on Persian date 1390/1/1, and years before 1300 cannot be chosen.
        final PersianCalendar initDate = new PersianCalendar();
        initDate.setPersianDate(1390, 1, 1);
        new PersianDatePickerDialog(getActivity())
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
                    @Override
                    public void onDateSelected(PersianCalendar persianCalendar) {
                        // getTimeInMillis returns milliseconds, and the stored value is in
                        // seconds, e.g. 1300000000000 ms becomes 1300000000. The label shows the
                        // same moment as a Jalali date.
                        long unix = persianCalendar.getTimeInMillis();
                        tvChooseBirthday.setText(Persian.persianalize(Utils.unixToJalali(unix)));
                        birthday = unix / 1000;

                    }

                    @Override
                    public void onDismissed() {

                    }
                }).show();
    }

    private void updateProfile() {
        // Checks run in the order name, gender, birthday, and the first missing field shows its
        // message and stops, so one tap shows at most one message. A name of only spaces counts as
        // empty, but an accepted name is sent untrimmed.
        String firstName = edName.getText().toString();
        if (firstName.trim().isEmpty()) {
            CustomSnackBar.showMsg(view.findViewById(R.id.frfpwi), "نام خود را وارد کنید", Snackbar.LENGTH_SHORT);
            return;
        }
        if (gender == 0) {
            CustomSnackBar.showMsg(view.findViewById(R.id.frfpwi), "جنسیت خود را انتخاب کنید", Snackbar.LENGTH_SHORT);
            return;
        }
        if (birthday == -1) {
            CustomSnackBar.showMsg(view.findViewById(R.id.frfpwi), "تاریخ تولد خود را وارد کنید", Snackbar.LENGTH_SHORT);
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("firstName", firstName);
        jsonObject.addProperty("birthday", birthday);
        jsonObject.addProperty("gender", gender);
        // The overlay stays visible until updateView handles the reply. Request code 0 is how
        // updateView recognises this call.
        manageState(STATE_LOADING);
        api.updateUserInfo(0, SharedPref.getAccessToken(getActivity()), jsonObject);
    }

    /**
     * Any other state value changes nothing.
     */
    private void manageState(int state) {
        if (state == STATE_LOADING)
            llLoading.setVisibility(View.VISIBLE);
        else if (state == STATE_SUCCESS)
            llLoading.setVisibility(View.INVISIBLE);
        else if (state == STATE_ERROR) {
            llLoading.setVisibility(View.INVISIBLE);
            CustomSnackBar.showMsg(view.findViewById(R.id.frfpwi), "دوباره تلاش کتید", Snackbar.LENGTH_SHORT);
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
        // Views are matched by reference against the stored widgets.
        if (v == tvNext) {
            updateProfile();
        } else if (v == tvPrevious) {
            // The simple class name tells the activity which step is moving.
            try {
                ((ProfileWizardActivity) getActivity()).move(getClass().getSimpleName(), "backward");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == tvChooseBirthday) {
            showDateTimeDialog();
        } else if (v == ivBoy) {
            // One icon is painted blue and the other gray, so only the current choice looks
            // selected. Tapping it again keeps the same value.
            gender = 1;
            ivGirl.setBackgroundResource(R.drawable.circle_gray);
            ivBoy.setBackgroundResource(R.drawable.circle_blue);
        } else if (v == ivGirl) {
            gender = 2;
            ivGirl.setBackgroundResource(R.drawable.circle_blue);
            ivBoy.setBackgroundResource(R.drawable.circle_gray);
        }
    }

    @Override
    public void updateView(int requestCode, int status, Object... data) {
        // For request 0, status 1 is success and 0 is failure. Any other status leaves the loading
        // overlay as it is.
        if (requestCode == 0 && status == APIMethods.SUCCESS) {
            manageState(STATE_SUCCESS);
            // The overlay is hidden and FirebaseTopic.profileInfo is called before the wizard
            // moves forward.
            FirebaseTopic.profileInfo();
            try {
                ((ProfileWizardActivity) getActivity()).move(getClass().getSimpleName(), "forward");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 0 && status == APIMethods.ERROR) {
            manageState(STATE_ERROR);
        }
    }
}
