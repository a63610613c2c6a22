/*
 * Runs a phone-verification screen: the user enters a mobile number, the server is asked to send
 * an activation code, the user enters that code, and on success a congratulations panel with a
 * Lottie animation is shown. Clicks go through onClick to small handlers that validate input,
 * store it in the phoneNo and code fields, switch the UI with manageState and then call APIMethods
 * with a STATE_* constant as the request code. The result comes back through updateView, which
 * uses that same constant to pick the next state, starts the resend countdown or saves the access
 * token and customer. The code request needs phoneNo, so the number step has to succeed first.
 */
package com.ixbeza.nikipoo.ui.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixbeza.nikipoo.R;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.api.APIMethods;
import com.ixbeza.nikipoo.firebase.FirebaseTopic;
import com.ixbeza.nikipoo.interfaces.DialogActionListener2;
import com.ixbeza.nikipoo.modelnew.CodeResponse;
import com.ixbeza.nikipoo.modelnew.Customer;
import com.ixbeza.nikipoo.presenter.ToView;
import com.ixbeza.nikipoo.ui.custom.CustomSnackBar;
import com.ixbeza.nikipoo.ui.dialogs.CustomGeneralDialog;
import com.ixbeza.nikipoo.ui.dialogs.TermsDialog;
import com.ixbeza.nikipoo.utils.Persian;
import com.ixbeza.nikipoo.utils.Utils;

public class PhoneNumberActivity extends BaseActivity implements ToView, View.OnClickListener {

    private EditText edCode, edNumber;
    private LinearLayout llNumber, llCode, llLoading, llTabPhoneNumber, llTabValidate, llTabCongrats, llCongrats;
    private TextView tvNumberMessage, tvCodeMessage, tvGetNumber, tvValidateCode, tvChangeNumber, tvTimerMessage, tvStartApp, tvGoToSupport1, tvGoToSupport2, tvTermsOfService;
    private ImageView ivBack;
    private LottieAnimationView animationView;

    /**
     * Both fields start empty and are filled by getNumber(EditText) and getCode(EditText) before
     * the matching API call. Every later request, including resends and the saved username, reuses
     * phoneNo.
     */
    private String code = "", phoneNo = "";
    private APIMethods api;
    /**
     * Shared by animateView and stopAnimation; the fade listeners read it on each animation end to
     * decide whether to continue the loop.
     */
    private boolean shouldRepeatAnimation;
    /**
     * The caller's simple class name from the "sender" extra. updateView compares it to decide
     * which analytics events to log.
     */
    private String sender;

    /**
     * Time in milliseconds of the last accepted number change; zero means no change has been
     * recorded yet.
     */
    private long lastTimeNumberChanged = 0;

    /**
     * These values serve two purposes: they are manageState cases, and they are the request codes
     * passed to APIMethods and returned in updateView.
     */
    public static final int STATE_START = 0;
    public static final int STATE_NUMBER_VALIDATE = 1;
    public static final int STATE_NUMBER_SUCCESS = 2;
    public static final int STATE_NUMBER_ERROR = 3;
    public static final int STATE_CODE_VALIDATE = 4;
    public static final int STATE_CODE_SUCCESS = 5;
    public static final int STATE_CODE_ERROR = 6;
    public static final int STATE_NEW_NUMBER = 7;
    public static final int STATE_RESEND_CODE = 8;

    // Counts down the seconds until a new activation code may be requested
    public Handler timerHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            // Each message carries the seconds left in arg1. Starting from 120, the text shows 119
            // at once, then counts down once a second to 0. One second later a message with 0
            // arrives, and the text becomes the resend label.
            int leftSeconds = msg.arg1;

            if (leftSeconds == 0)
                tvTimerMessage.setText("ارسال مجدد کد فعالسازی");
            else {
                // A new Message is built because the received one belongs to the Handler loop and
                // cannot be queued again from inside its own dispatch.
                msg = new Message();
                msg.arg1 = leftSeconds - 1;
                timerHandler.sendMessageDelayed(msg, 1000);
                tvTimerMessage.setText(Persian.persianalize(leftSeconds - 1));
            }
            // Returning false lets the Handler also run its own handleMessage after this callback.
            return false;
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_number);

        // References must be bound before listeners are attached and before setUpActivity calls
        // manageState, which reads these fields.
        setWidgetReferences();
        setWidgetListeners();
        setUpActivity();

    }

    private void setWidgetReferences() {
        edCode = (EditText) findViewById(R.id.edasCode);
        edNumber = (EditText) findViewById(R.id.edasNumber);
        llLoading = (LinearLayout) findViewById(R.id.llLoading);
        llNumber = (LinearLayout) findViewById(R.id.llasNumber);
        llCode = (LinearLayout) findViewById(R.id.llasCode);
        tvCodeMessage = (TextView) findViewById(R.id.tvasCodeMessage);
        tvNumberMessage = (TextView) findViewById(R.id.tvasNumberMessage);
        tvValidateCode = (TextView) findViewById(R.id.tvasGetCode);
        tvGetNumber = (TextView) findViewById(R.id.tvasGetNumber);
        tvChangeNumber = (TextView) findViewById(R.id.tvalChangeNumber);
        tvTimerMessage = (TextView) findViewById(R.id.tvTimerMessage);
        llTabPhoneNumber = (LinearLayout) findViewById(R.id.llapnTabPhoneNumber);
        llTabValidate = (LinearLayout) findViewById(R.id.llapnTabValidate);
        llTabCongrats = (LinearLayout) findViewById(R.id.llapnTabCongrats);
        ivBack = (ImageView) findViewById(R.id.ivapnExit);

        llCongrats = (LinearLayout) findViewById(R.id.llapnCongrats);
        tvStartApp = (TextView) findViewById(R.id.tvapnStartApp);
        animationView = (LottieAnimationView) findViewById(R.id.animationViewapnCongrats);

        tvGoToSupport1 = (TextView) findViewById(R.id.tvapnGoToSupport);
        tvGoToSupport2 = (TextView) findViewById(R.id.tvapnGoToSupport2);
        tvTermsOfService = (TextView) findViewById(R.id.tvapnTerms);
    }

    private void setWidgetListeners() {
        tvGetNumber.setOnClickListener(this);
        tvValidateCode.setOnClickListener(this);
        tvChangeNumber.setOnClickListener(this);
        tvTimerMessage.setOnClickListener(this);
        tvStartApp.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvGoToSupport1.setOnClickListener(this);
        tvGoToSupport2.setOnClickListener(this);
        tvTermsOfService.setOnClickListener(this);
    }

    /**
     * Each case changes only the views it names, and all other views keep their previous
     * visibility. For example, STATE_NUMBER_ERROR hides only the loading overlay, so the number
     * panel stays visible for a retry.
     */
    private void manageState(int state) {
        switch (state) {
            case STATE_START:
                llCongrats.setVisibility(View.INVISIBLE);
                llLoading.setVisibility(View.INVISIBLE);
                llNumber.setVisibility(View.VISIBLE);
                llCode.setVisibility(View.INVISIBLE);
                setSelected(llTabPhoneNumber);
                break;
            case STATE_NUMBER_VALIDATE:
                llLoading.setVisibility(View.VISIBLE);
                tvNumberMessage.setText("");
                setSelected(llTabPhoneNumber);
                break;
            case STATE_NUMBER_SUCCESS:
                llLoading.setVisibility(View.INVISIBLE);
                llNumber.setVisibility(View.INVISIBLE);
                llCode.setVisibility(View.VISIBLE);
                setSelected(llTabValidate);
                break;
            case STATE_NUMBER_ERROR:
                llLoading.setVisibility(View.INVISIBLE);
                setSelected(llTabPhoneNumber);
                break;
            case STATE_CODE_VALIDATE:
                llLoading.setVisibility(View.VISIBLE);
                tvCodeMessage.setText("");
                setSelected(llTabValidate);
                break;
            case STATE_CODE_SUCCESS:
                llLoading.setVisibility(View.INVISIBLE);
                llCongrats.setVisibility(View.VISIBLE);
                playLottie();
                setSelected(llTabCongrats);
                break;
            case STATE_CODE_ERROR:
                llLoading.setVisibility(View.INVISIBLE);
                setSelected(llTabValidate);
                break;
            case STATE_NEW_NUMBER:
                llNumber.setVisibility(View.VISIBLE);
                llCode.setVisibility(View.INVISIBLE);
                tvCodeMessage.setText("");
                setSelected(llTabPhoneNumber);
                break;
            case STATE_RESEND_CODE:
                llLoading.setVisibility(View.VISIBLE);
                tvCodeMessage.setText("");
                setSelected(llTabValidate);
                break;
        }
    }

    /**
     * All three tabs are cleared first, so exactly one tab is selected after any call.
     */
    private void setSelected(View t) {
        llTabPhoneNumber.setSelected(false);
        llTabValidate.setSelected(false);
        llTabCongrats.setSelected(false);
        t.setSelected(true);
    }

    private void playLottie() {
        animationView.playAnimation();
    }

    private void hideSoftKeyboard(View v) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks connectivity before reading the field, so an offline user sees only the snackbar. A
     * number shorter than 11 characters after trimming opens the warning dialog. Otherwise the
     * number is normalized to a single leading zero, for example "+989121234567" becomes
     * "9121234567" and then "09121234567".
     */
    private boolean getNumber(EditText ed) {

        if (!Utils.isOnline(PhoneNumberActivity.this)) {
            CustomSnackBar.showMsg(findViewById(R.id.fralContainer), getResources().getString(R.string.connecttointernet), Snackbar.LENGTH_SHORT);
            return false;
        }
        String number = ed.getText().toString().trim();

        if (number == null || number.length() < 11) {
            showNumberWrongDialog();
            return false;
        }

        phoneNo = correctPhoneNumber(number);
        phoneNo = addZeroIfNotExist(phoneNo);

        return true;
    }

    private void validateNumber(EditText ed) {
        // The result arrives in updateView with request code STATE_NUMBER_VALIDATE.
        api.validateNumber(phoneNo, STATE_NUMBER_VALIDATE);
        hideSoftKeyboard(ed);
    }

    private void validateNumberWithCustomerId(EditText ed) {
        // Used when a stored customer exists whose username is not a valid phone number, so the
        // stored id is sent along with the number.
        api.validateNumberWithCustomerId(STATE_NUMBER_VALIDATE, phoneNo, Customer.getCustomer(this).getId());
        hideSoftKeyboard(ed);
    }

    private void validateCode(EditText ed) {
        // Sends the normalized phoneNo together with the entered code and the integer parsed from
        // the champion_id string resource. Integer.parseInt throws if that resource is not
        // numeric.
        api.validateCode(phoneNo, code, Integer.parseInt(getString(R.string.champion_id)), STATE_CODE_VALIDATE);
        hideSoftKeyboard(ed);
    }

    private boolean getCode(EditText ed) {
        String cd = null;
        try {
            cd = ed.getText().toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty or blank entry shows a snackbar and leaves the previous code untouched.
        if (cd == null || cd.trim().equals("")) {
            CustomSnackBar.showMsg(findViewById(R.id.fralContainer), getResources().getString(R.string.enterdisposablecode), Snackbar.LENGTH_SHORT);
            return false;
        }

        code = cd;
        return true;
    }

    private void showNumberWrongDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.number_warning_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvMes = (TextView) dialog.findViewById(R.id.tvGeneral);
        tvMes.setText(R.string.wrongnumberenteracorrectnumber);
        dialog.show();
        Button btnOk = (Button) dialog.findViewById(R.id.btnGDYes);
        btnOk.setText(R.string.ok);
        // The OK button only dismisses, so the user returns to the number field unchanged.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void setUpActivity() {
        addAppVersion();
        // May be null if the launching intent did not set the "sender" extra.
        sender = getIntent().getStringExtra("sender");
        api = new APIMethods(PhoneNumberActivity.this);
        manageState(STATE_START);
        // The dialog's listener methods are all empty, so it only informs the user and has no
        // effect on the flow.
        showConfirmPhoneNoDialog();
    }

    private void addAppVersion() {
        TextView tvVersion = (TextView) findViewById(R.id.tvapnAppVersion);
        String verName = Persian.persianalize("4.4.5");
        tvVersion.setText(verName);
    }

    private void showConfirmPhoneNoDialog() {
        new CustomGeneralDialog(this, new DialogActionListener2() {
            @Override
            public void onYes() {

            }

            @Override
            public void onNo() {

            }

            @Override
            public void onDismiss() {

            }
        }, true)
                .setTitle("کاربر گرامی")
                .setMessage("جهت ثبت امتیازات شما در نیکی پو لطفا شماره تلفن همراه خود را ثبت و تایید نمایید.")
                .setOk("باشه")
                .setCancel("")
                .show();
    }

    /**
     * Loops fade-in and fade-out on the same view by starting each animation from the other's end
     * callback. The loop continues until stopAnimation clears the shared flag and the next end
     * callback finds it false.
     */
    private void animateView(final View v) {
        shouldRepeatAnimation = true;
        final Animation animFadeIn = AnimationUtils.loadAnimation(this,
                R.anim.fade_in);
        final Animation animFadeOut = AnimationUtils.loadAnimation(this,
                R.anim.fade_out);
        animFadeIn.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                if (shouldRepeatAnimation)
                    v.startAnimation(animFadeOut);
            }
        });
        animFadeOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                if (shouldRepeatAnimation)
                    v.startAnimation(animFadeIn);
            }
        });
        v.startAnimation(animFadeIn);
    }

    private void stopAnimation(View v) {
        shouldRepeatAnimation = false;
        v.clearAnimation();
    }

    /**
     * On API 23 and above, a missing RECEIVE_SMS grant starts a permission request and returns
     * false at once; the user's answer is not awaited here. Below API 23 the permission is granted
     * at install, so true is returned.
     */
    private boolean canReceiveSMS() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.RECEIVE_SMS)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.RECEIVE_SMS},
                        117);
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Strips one known prefix, checked in order: a leading "0", then "98", then "+98". The "+98"
     * check is reached only because "+9" fails the two-character test. Callers must pass at least
     * three characters when the first two tests fail, or substring throws. getNumber(EditText)
     * ensures this by requiring 11.
     */
    public String correctPhoneNumber(String phoneNo) {

        if (phoneNo != null) {

            if (phoneNo.substring(0, 1).equals("0"))
                phoneNo = phoneNo.substring(1, phoneNo.length());
            else if (phoneNo.substring(0, 2).equals("98"))
                phoneNo = phoneNo.substring(2, phoneNo.length());
            else if (phoneNo.substring(0, 3).equals("+98"))
                phoneNo = phoneNo.substring(3, phoneNo.length());
        }
        return phoneNo;
    }

    /**
     * Null or single-character input becomes an empty string. Otherwise a "0" is prepended when
     * missing; 0 + phoneNo is string concatenation, so "912…" becomes "0912…".
     */
    public String addZeroIfNotExist(String phoneNo) {
        if (phoneNo != null && phoneNo.length() > 1) {

            if (!phoneNo.substring(0, 1).equals("0"))
                phoneNo = 0 + phoneNo;
        } else
            phoneNo = "";
        return phoneNo;
    }

    // The number may be changed at most once every two minutes
    private boolean hasRepeatedNumberChange() {

        // The first change is always allowed and only records the time.
        if (lastTimeNumberChanged == 0) {
            lastTimeNumberChanged = System.currentTimeMillis();
            return false;
        } else if (System.currentTimeMillis() - lastTimeNumberChanged < 2 * 60 * 1000) {
            // Shows the whole seconds remaining, for example a second change after 30.5 s shows
            // 120 − 30 = 90, since the long division truncates.
            Toast.makeText(this, "برای تغییر مجدد شماره " + Persian.persianalize(2 * 60 - (System.currentTimeMillis() - lastTimeNumberChanged) / 1000) + " ثانیه صبر کنید", Toast.LENGTH_SHORT).show();
            return true;
        } else {
            lastTimeNumberChanged = System.currentTimeMillis();
            return false;
        }
    }

    private void getNumber() {

        if (getNumber(edNumber)) {
            manageState(STATE_NUMBER_VALIDATE);
            // Picks the request variant from stored customer data. Both variants return under
            // STATE_NUMBER_VALIDATE.
            if (hasPreviousNikipoolPlus())
                validateNumberWithCustomerId(edNumber);
            else
                validateNumber(edNumber);
        }
    }

    private void getCode() {

        if (getCode(edCode)) {
            // Pending countdown messages are removed before validation; otherwise the handler
            // would keep rewriting the cleared timer text.
            timerHandler.removeCallbacksAndMessages(null);
            tvTimerMessage.setText("");
            manageState(STATE_CODE_VALIDATE);
            validateCode(edCode);
        }
    }

    private void changeNumber() {
        // A throttled change returns before touching the timer, so the countdown keeps running.
        if (hasRepeatedNumberChange())
            return;

        timerHandler.removeCallbacksAndMessages(null);
        tvTimerMessage.setText("");
        // STATE_NEW_NUMBER only swaps the panels back; phoneNo keeps its old value until the next
        // successful getNumber.
        manageState(STATE_NEW_NUMBER);
    }

    // Resends only once the countdown has finished and the timer text is no longer a number
    private void resendCode() {

        try {
            // While the countdown shows digits the parse succeeds and nothing happens. The resend
            // label, and also an empty text, throw NumberFormatException, and the resend request
            // is sent from the catch block.
            Integer.valueOf(tvTimerMessage.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            manageState(STATE_RESEND_CODE);
            if (hasPreviousNikipoolPlus())
                api.validateNumberWithCustomerId(STATE_RESEND_CODE, phoneNo, Customer.getCustomer(this).getId());
            else
                api.validateNumber(phoneNo, STATE_RESEND_CODE);
        }
    }

    private void relaunchApp() {
        // Finishes every activity in this task's affinity before MainActivity starts, so the back
        // stack holds only the new activity.
        finishAffinity();
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
    }

    private void showTerms() {
        new TermsDialog(this, null, true)
                .setTitle("قوانین و مقررات")
                .setMessage(getString(R.string.terms))
                .setOk("موافقم")
                .setCancel("")
                .show();
    }

    @Override
    public void updateView(int requestCode, int status, Object... obj) {
        // A successful resend is handled like a first successful number request: it switches to
        // the code panel and restarts the 120-second countdown.
        if ((requestCode == STATE_NUMBER_VALIDATE || requestCode == STATE_RESEND_CODE) && status == APIMethods.SUCCESS) {
            manageState(STATE_NUMBER_SUCCESS);
            Message msg = new Message();
            msg.arg1 = 120;
            timerHandler.sendMessage(msg);
            FirebaseTopic.phoneEntered();
        } else if (requestCode == STATE_NUMBER_VALIDATE && status == APIMethods.ERROR) {
            manageState(STATE_NUMBER_ERROR);
            tvNumberMessage.setText("خطایی رخ داد. دوباره تلاش کنید.");
        } else if (requestCode == STATE_CODE_VALIDATE && status == APIMethods.SUCCESS) {
            manageState(STATE_CODE_SUCCESS);

            // obj[0] is expected to hold the CodeResponse for this request code; a different type
            // would throw ClassCastException.
            CodeResponse res = (CodeResponse) obj[0];
            SharedPref.setAccessToken(this, res.getResponse().getAccessToken());
            // A fresh Customer holding only the username replaces whatever customer was stored
            // before, so any earlier id is no longer kept.
            Customer c = new Customer();
            c.setUsername(phoneNo);
            Customer.saveCustomer(this, c);

            FirebaseTopic.phoneConfirmed();
            FirebaseTopic.login();

            Bundle bundle = new Bundle();
            bundle.putString("phone_no", phoneNo);

            // A sign-up from ProfileWizardActivity logs both sign_up and login; a sender from
            // MainActivity logs only login, and other senders log nothing.
            if (sender.equals(MainActivity.class.getSimpleName()))
                FirebaseAnalytics.getInstance(this).logEvent("login", bundle);
            else if (sender.equals(ProfileWizardActivity.class.getSimpleName())) {
                FirebaseAnalytics.getInstance(this).logEvent("sign_up", bundle);
                FirebaseAnalytics.getInstance(this).logEvent("login", bundle);
            }

        } else if ((requestCode == STATE_CODE_VALIDATE || requestCode == STATE_RESEND_CODE) && status == APIMethods.ERROR) {
            manageState(STATE_CODE_ERROR);
            tvCodeMessage.setText("خطایی رخ داد. دوباره تلاش کنید.");
        }
    }

    /**
     * True only when a customer is stored and its username fails Utils.isValidPhoneNo. It decides
     * whether requests include the customer id.
     */
    private boolean hasPreviousNikipoolPlus() {
        Customer c = Customer.getCustomer(this);
        return c != null && !Utils.isValidPhoneNo(c.getUsername());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler keeps reposting itself for up to 120 seconds, so pending messages are
        // removed to stop it from updating views after the activity is destroyed.
        timerHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by comparing view references with the fields bound in
        // setWidgetReferences.
        if (v == tvGetNumber) {
            getNumber();
        } else if (v == tvValidateCode) {
            getCode();
        } else if (v == tvChangeNumber) {
            changeNumber();
        } else if (v == ivBack) {
            finish();
        } else if (v == tvTimerMessage) {
            resendCode();
        } else if (v == tvStartApp) {
            relaunchApp();
        } else if (v == tvGoToSupport1 || v == tvGoToSupport2) {
            Utils.launchActionView(this, "https://t.me/appsupport");

        } else if (v == tvTermsOfService) {
            showTerms();
        }
    }

}
