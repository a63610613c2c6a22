/*
 * Static helpers shared across the app: null/empty checks that most other helpers here call first,
 * JSON lookups that print errors and return null, scroll probes for RecyclerView and ScrollView,
 * number, date and duration formatting, validators for email, phone and national code, and
 * launchers that start external intents. Many launchers catch exceptions and only print them, so
 * callers get no failure signal. The class keeps no fields. Beyond the views and contexts passed
 * in, setLocale writes a preference and changes resource configuration, and
 * disableSSLCertificateCheck replaces HttpsURLConnection's process-wide defaults. The three JSON
 * getters and dpToPix are instance methods and need a Utils object.
 */
package com.ixbeza.nikipoo.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.ixbeza.nikipoo.ContentPlay;
import com.ixbeza.nikipoo.SharedPref;
import com.ixbeza.nikipoo.model.Location;
import com.ixbeza.nikipoo.modelnew.Attribute;
import com.ixbeza.nikipoo.modelnew.AttributeValue;
import com.ixbeza.nikipoo.modelnew.CategoryShort;
import com.ixbeza.nikipoo.modelnew.Customer;
import com.ixbeza.nikipoo.modelnew.Product;
import com.ixbeza.nikipoo.ui.custom.CustomSnackBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import saman.zamani.persiandate.PersianDate;

public class Utils {

    /**
     * Builds a device-tied key from the device model and the ANDROID_ID, joined by an underscore.
     * When the id is blank or the lookup throws, it falls back to the current time in
     * milliseconds, which differs on every call and cannot identify the device across calls.
     */
    public static String getConstString(Context context) {
        try {
            final String androidKeyId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return Utils.hasValue(androidKeyId) ? Build.MODEL + "_" + androidKeyId : String.valueOf(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Returns the object at index. An out-of-range index or a non-object element gives null after
     * the stack trace is printed. A null arr is not caught and throws NullPointerException.
     */
    public JSONObject getJSONObject(final JSONArray arr, final int index) {
        JSONObject obj = null;
        try {
            obj = arr.getJSONObject(index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Uses the same null-on-failure pattern for a keyed lookup: a missing key or a non-object
     * value yields null rather than a JSONException.
     */
    public JSONObject getJSONObject(final JSONObject obj, final String key) {
        JSONObject jsonObject = null;
        try {
            jsonObject = obj.getJSONObject(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Returns null when the key is missing. Android's JSONObject.getString coerces non-string
     * values, so a number comes back as its text form rather than failing.
     */
    public String getString(final JSONObject jsonObject, final String key) {
        String result = null;
        try {
            result = jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the name of the first value of the first attribute whose id is 2; later attributes
     * with that id are never looked at. A null product, an empty attribute list, a match with no
     * values, or a null first value all give null. Null entries in the attribute list are skipped.
     */
    public static String getContentLength(final Product product) {
        if (product == null)
            return null;

        if (Utils.hasNoValue(product.getAttributes()))
            return null;


        for (Attribute attribute : product.getAttributes()) {
            if (attribute != null && attribute.getProduct_attribute_id() == 2) {
                if (Utils.hasNoValue(attribute.getAttributeValues()))
                    return null;

                AttributeValue attributeValue = attribute.getAttributeValues().get(0);
                if (attributeValue == null)
                    return null;

                return attributeValue.getName();
            }
        }
        return null;
    }

    /**
     * True while the last completely visible position is below the final adapter index: with 10
     * items and position 7 last fully visible, 7 < 9 gives true. A layout manager that is not a
     * GridLayoutManager throws ClassCastException, which is caught and turned into false, as is a
     * missing manager or adapter.
     */
    public static boolean isRecyclerScrollableGrid(final RecyclerView recyclerView) {
        try {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (layoutManager == null || adapter == null)
                return false;

            return layoutManager.findLastCompletelyVisibleItemPosition() < adapter.getItemCount() - 1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Because GridLayoutManager extends LinearLayoutManager, this variant also accepts grids. When
     * nothing is completely visible the position is -1, so any non-empty adapter counts as
     * scrollable, while an empty one gives -1 < -1, which is false.
     */
    public static boolean isRecyclerScrollableLinear(final RecyclerView recyclerView) {
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (layoutManager == null || adapter == null)
                return false;

            return layoutManager.findLastCompletelyVisibleItemPosition() < adapter.getItemCount() - 1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Joins first and last name with one space and treats null parts as empty. Only a trimmed copy
     * is tested, so both names missing gives "-", while a lone first name is returned with its
     * trailing space. A null customer throws.
     */
    public static String getFullName(final Customer customer) {
        final String firstName = customer.getFirst_name();
        final String lastName = customer.getLast_name();
        final String fullName = (firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName);
        return fullName.trim().isEmpty() ? "-" : fullName;
    }

    /**
     * Advances by one item rather than jumping to the end. With itemCount 10 and last visible
     * position 9, next is 10 and nothing happens. With no visible item the position is -1, so it
     * scrolls to 0. Non-linear managers throw ClassCastException, which is not caught.
     */
    public static void smoothScrollRecyclerViewToEnd(final RecyclerView recyclerView, final int itemCount) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null)
            return;

        // Scroll one item past the last visible one, if it exists
        int nextPosition = layoutManager.findLastVisibleItemPosition() + 1;
        if (nextPosition <= itemCount - 1)
            recyclerView.smoothScrollToPosition(nextPosition);
    }

    public static void smoothScrollRecyclerViewToPosition(final RecyclerView recyclerView, final int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    /**
     * Whitespace-only strings count as empty, so "  " is false here and true for hasNoValue; the
     * two methods are exact negations of each other.
     */
    public static boolean hasValue(final String str) {
        return str != null && !str.trim().isEmpty();
    }

    public static boolean hasNoValue(final String str) {
        return str == null || str.trim().isEmpty();
    }

    /**
     * Lists are checked only for size, so a list holding only null elements still has a value.
     */
    public static boolean hasValue(final List<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean hasNoValue(final List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Returns true at the first null argument. With no arguments it returns false. Passing a null
     * array as the varargs parameter throws NullPointerException in the loop.
     */
    public static boolean hasNull(final Object... objects) {
        for (Object object : objects) {
            if (object == null) return true;
        }

        return false;
    }

    /**
     * Converts density-independent pixels with the context's current display metrics and keeps the
     * fraction. Unlike dpToPixInt, it is an instance method.
     */
    public float dpToPix(final Context context, final int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The cast truncates the fraction: 3 dp at density 1.5 is 4.5 px and becomes 4.
     */
    public static int dpToPixInt(final Context context, final int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * A null context is treated as offline. A network that is still connecting counts as online
     * here, so a request made right after can still fail.
     */
    public static boolean isOnline(final Context context) {
        if (context == null) return false;

        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Returns (width, height) in pixels from the default display, or null for a null activity, so
     * callers must check before unboxing.
     */
    public static Pair<Integer, Integer> getScreenDimens(final Activity activity) {
        if (activity == null) return null;

        final Display display = activity.getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        final int screenWidth = size.x;
        final int screenHeight = size.y;
        return new Pair<>(screenWidth, screenHeight);
    }

    /**
     * Unlike hasValue, only null or the exact empty string maps to "-1"; an id made of whitespace
     * is returned as is.
     */
    public static String getAndroidId(final Context context) {
        final String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return (id == null || id.equals("")) ? "-1" : id;
    }

    /**
     * The pattern is compiled on every call. The local part allows letters, digits and _+&*- in
     * dot-separated segments. The domain needs at least one dot and a final label of 2 to 7
     * letters, so "a@localhost" fails. Null gives false.
     */
    public static boolean isValidEmail(final String email) {
        final String expression = "^[a-zA-Z0-9_+&*-]+(?:\\.[a-zA-Z0-9_+&*-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-z"
                + "A-Z]{2,7}$";
        final Pattern pattern = Pattern.compile(expression);
        if (email == null) return false;
        return pattern.matcher(email).matches();
    }

    /**
     * Accepts four shapes, each confirmed by parsing as a long: "+" followed by 12 characters, a
     * leading "0" with 11 characters in total, a leading "98" with 12, or any other start with
     * exactly 10. "+989121234567", "09121234567" and "9121234567" all pass. A null phone throws
     * NullPointerException, because only the parse step is inside a try.
     */
    public static boolean isValidPhoneNo(String phone) {
        if (phone.length() < 10) {
            return false;
        } else {
            // The "+" is removed before the length check, so the 12 counted characters exclude it.
            if (phone.substring(0, 1).equals("+")) {
                phone = phone.substring(1, phone.length());
                if (phone.length() != 12) {
                    return false;
                } else {
                    try {
                        Long.valueOf(phone);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                    return true;
                }
            } else if (phone.substring(0, 1).equals("0")) {
                if (phone.length() != 11) {
                    return false;
                } else {
                    try {
                        Long.valueOf(phone);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                    return true;
                }
            } else if (phone.substring(0, 2).equals("98")) {
                if (phone.length() != 12) {
                    return false;
                } else {
                    try {
                        Long.valueOf(phone);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                    return true;
                }
            } else if (phone.length() != 10) {
                return false;
            } else {
                try {
                    Long.valueOf(phone);
                } catch (java.lang.Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }
        }
    }

    /**
     * Groups digits in threes, so 1234567 becomes "1,234,567" before Persian.persianalize is
     * applied. DecimalFormat uses the default locale's grouping separator, so the character
     * between groups can vary by locale.
     */
    public static String format(final long price) {
        String formatStr = "###,###,###";
        DecimalFormat decimalFormat = new DecimalFormat(formatStr);
        return Persian.persianalize(decimalFormat.format(price));
    }

    /**
     * Appends a fixed suffix, after a space, to the grouped and converted number from format.
     */
    public static String fullFormat(final long price) {
        return format(price) + " تومان";
    }


    /**
     * ACTION_DIAL only opens the dialer with the number filled in; it places no call and needs no
     * call permission. Any failure, including a missing dialer, is only printed.
     */
    public static void launchTelephone(final Context context, final String phoneNo) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNo, null));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the value straight to PersianDate and joins its Shamsi year, month and day with
     * slashes. Nothing is zero-padded, so single-digit months and days stay one digit.
     */
    public static String unixToJalali(long unix) {
        PersianDate pCal = new PersianDate(unix);
        int day = pCal.getShDay();
        int month = pCal.getShMonth();
        int year = pCal.getShYear();
        return year + "/" + month + "/" + day;
    }

    /**
     * Builds "weekday day monthName year" from PersianDate's name lookups; the day number is not
     * padded.
     */
    public static String unixToJalaliFull(long unix) {
        PersianDate pCal = new PersianDate(unix);
        int day = pCal.getShDay();
        String month = pCal.monthName();
        String dayOfWeek = pCal.dayName();
        int year = pCal.getShYear();
        return dayOfWeek + " " + day + " " + month + " " + year;
    }

    /**
     * The q part repeats the coordinates, so map apps drop a labelled pin at the centre point. Any
     * failure shows a snackbar: one fixed message when no app handles the intent, another for
     * everything else, such as a null location. The snackbar needs the context to be an
     * AppCompatActivity; any other context throws ClassCastException from inside the catch.
     */
    public static void loadMap(final Context context, final Location location, final String label) {
        try {
            // The label is encoded into the query.
            Uri uri = Uri.parse("geo:" + location.getLatitude() + "," + location.getLongitude() + "?q="
                    + location.getLatitude() + "," + location.getLongitude() + " (" + Uri.encode(label) + ")");
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            String message = e instanceof ActivityNotFoundException
                    ? "\u0628\u0631\u0646\u0627\u0645\u0647 \u0627\u06cc \u0628\u0631\u0627\u06cc \u0645\u0634\u0627\u0647\u062f\u0647 \u0645\u0648\u0642\u0639\u06cc\u062a \u0645\u06a9\u0627\u0646\u06cc \u06cc\u0627\u0641\u062a \u0646\u0634\u062f"
                    : "\u0633\u0631\u0648\u06cc\u0633 \u062f\u0631 \u062f\u0633\u062a\u0631\u0633 \u0646\u06cc\u0633\u062a";
            CustomSnackBar.showMsg((AppCompatActivity) context, message, Snackbar.LENGTH_SHORT);
            e.printStackTrace();
        }
    }

    /**
     * First tries an intent limited to one package, using the "_u/" profile path. If no activity
     * there handles it, it retries with an unrestricted intent on the plain profile URL, which any
     * browser may open. Only ActivityNotFoundException triggers the retry; other errors from the
     * first start propagate. The fallback intent lacks FLAG_ACTIVITY_NEW_TASK, so it needs an
     * activity context.
     */
    public static void launchInstagram(final Context context, final String username) {
        Uri uri = Uri.parse("http://instagram.com/_u/" + username);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.instagram_icon.nikipoo");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/" + username)));
            } catch (Exception e2) {
                CustomSnackBar.showMsg((AppCompatActivity) context, "خطایی رخ داد", Snackbar.LENGTH_SHORT);
                e2.printStackTrace();
            }
        }
    }

    /**
     * Follows the same two-step pattern, except that the fallback reuses the same https URI
     * without the package restriction.
     */
    public static void launchAparat(final Context context, final String username) {

        Uri uri = Uri.parse("https://www.aparat.com/" + username);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.sabaidea.aparat");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e2) {
                CustomSnackBar.showMsg((AppCompatActivity) context, "خطایی رخ داد", Snackbar.LENGTH_SHORT);
                e2.printStackTrace();
            }
        }
    }

    /**
     * Opens the https link with no package restriction, so any app or browser that claims it may
     * handle it. The snackbar text tells a missing handler apart from other errors.
     */
    public static void launchTelegram(final Context context, final String username) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://telegram.me/" + username));
            context.startActivity(i);
        } catch (Exception e) {
            if (e instanceof ActivityNotFoundException)
                CustomSnackBar.showMsg((AppCompatActivity) context, "برنامه تلگرام بر روی دستگاه شما یافت نشد", Snackbar.LENGTH_SHORT);
            else
                CustomSnackBar.showMsg((AppCompatActivity) context, "خطایی رخ داد", Snackbar.LENGTH_SHORT);

            e.printStackTrace();
        }
    }

    /**
     * Prefers the package set on the intent and falls back to any handler of the URL when that
     * package is missing. A URL without a scheme may match no handler and end in the snackbar.
     */
    public static void launchChrome(final Context context, final String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.android.chrome");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e2) {
                CustomSnackBar.showMsg((AppCompatActivity) context, "خطایی رخ داد", Snackbar.LENGTH_SHORT);
                e2.printStackTrace();
            }
        }
    }

    /**
     * Parses the link as given and lets the system choose a viewer. Failures are only printed, so
     * the caller cannot tell whether anything opened.
     */
    public static void launchActionView(final Context context, final String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * id is the request code returned in onActivityResult. ContentPlay.played runs only after
     * startActivityForResult returns without throwing, so a link that cannot be opened records
     * nothing. An exception from the token, customer or report call is also printed and swallowed.
     */
    public static void launchActionViewForResult(final Activity activity, final String link, int id, Product product) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        try {
            activity.startActivityForResult(intent, id);
            ContentPlay.played(SharedPref.getAccessToken(activity), product, Customer.getCustomer(activity).getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ACTION_SENDTO resolves only when the data carries its own scheme, so mailTo must already
     * start with "mailto:".
     */
    public static void launchEmail(final Context context, final String mailTo) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse(mailTo));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when an up interface's name contains "tun", "ppp" or "pptp". Only up interfaces
     * set iface, so a tunnel interface that is down is not reported. A SocketException is printed
     * and reported as no VPN.
     */
    public static boolean vpnEnabled() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            String iface = "";
            for (NetworkInterface intf : interfaces) {
                if (intf.isUp())
                    iface = intf.getName();
                if (iface.contains("tun") || iface.contains("ppp") || iface.contains("pptp")) {
                    Log.i("vpn_check", "vpnEnabled: ");
                    return true;
                }
            }
        } catch (SocketException e1) {
            e1.printStackTrace();
        }

        return false;
    }

    /**
     * Compresses at JPEG quality 100 whatever the source format, so any alpha channel is dropped.
     * A null bitmap throws inside the try and yields "".
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            String avatarString = Base64.encodeToString(byteArray, Base64.DEFAULT);
            // Base64.DEFAULT breaks lines every 76 characters and ends with a
            // newline. Dropping the last character removes only that trailing newline, and inner
            // breaks remain. An empty encoding makes substring throw, and the catch then returns
            // "".
            avatarString = "data:image/jpeg;base64," + avatarString.substring(0, avatarString.length() - 1);
            return avatarString;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Sets the locale on this context's Resources through the deprecated updateConfiguration, so
     * views that are already inflated keep their text until they are recreated. The code is also
     * saved under "app_language" in the default shared preferences; apply writes it
     * asynchronously.
     */
    public static void setLocale(final Context context, final String lang) {
        Locale locale = new Locale(lang);
        Resources res = context.getResources();
        DisplayMetrics displayMetrics = res.getDisplayMetrics();
        Configuration configuration = res.getConfiguration();
        configuration.locale = locale;
        res.updateConfiguration(configuration, displayMetrics);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("app_language", lang).apply();
    }

    /**
     * Scales by 10^places, rounds half up, and scales back: 3.14159 with places 2 gives 314.159,
     * then 314, then 3.14. The power is cast to int, so places above 9 clamp to Integer.MAX_VALUE.
     * Negative places make the factor 0, and 0 / 0.0 returns NaN.
     */
    public static double round(double value, final int places) {
        final double tenPowPlaces = (int) Math.pow(10, places);
        return Math.round(value * tenPowPlaces) / tenPowPlaces;
    }

    /**
     * Only the last character is checked, so a banned character typed in the middle of the text
     * stays. setText fires this watcher again, so trailing banned characters are removed one per
     * pass until the last one is allowed: pasting "ab##" with '#' banned leaves "ab". The cursor
     * is then moved to the end.
     */
    public static void manageEditText(final EditText editText, final char[] bannedCharacters) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                ;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null)
                    return;

                final String text = s.toString();
                if (text == null || text.isEmpty())
                    return;

                for (char ch : bannedCharacters) {
                    if (text.charAt(text.length() - 1) == ch) {
                        String newText = text.substring(0, text.length() - 1);
                        editText.setText(newText);
                        editText.setSelection(editText.length());
                        return;
                    }
                }
            }
        });
    }

    /**
     * Validates a 10-digit code against a mod-11 check digit. The first nine digits are taken from
     * right to left with %10 and /10, weighted 10 down to 2, summed, and reduced mod 11. A
     * remainder below 2 must equal the last digit; otherwise the last digit plus the remainder
     * must be 11. For "0012345679" the sum is 112, 112 % 11 = 2, so the last digit must be 9. Null
     * or non-numeric input is caught and gives false.
     */
    public static boolean validationNationalCode(String nationalCode) {
        try {
            if (nationalCode.length() != 10)
                return false;

            // Leading zeros vanish in the long, but the length was checked on the string, so
            // missing high digits read as 0.
            long n = Long.parseLong(nationalCode);
            long n10 = n % 10;
            n /= 10;
            long n9 = n % 10;
            n /= 10;
            long n8 = n % 10;
            n /= 10;
            long n7 = n % 10;
            n /= 10;
            long n6 = n % 10;
            n /= 10;
            long n5 = n % 10;
            n /= 10;
            long n4 = n % 10;
            n /= 10;
            long n3 = n % 10;
            n /= 10;
            long n2 = n % 10;
            n /= 10;
            long n1 = n % 10;
            long checkSum = (n1 * 10 + n2 * 9 + n3 * 8 + n4 * 7 + n5 * 6 + n6 * 5 + n7 * 4 + n8 * 3 + n9 * 2);
            checkSum = checkSum % 11;
            if (checkSum < 2) {
                return (n10 == checkSum);
            } else {
                return (n10 + checkSum == 11);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Wraps a plain-text ACTION_SEND in a chooser with a fixed title; failures are only printed.
     */
    public static void shareText(final Activity activity, final String str) {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, str);
            activity.startActivity(Intent.createChooser(sendIntent, "اشتراک با"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareImage(final Context context, final String path) {
        try {
            File file = new File(path);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                Uri photoURI = FileProvider.getUriForFile(context, "com.ixbeza.spiderman.provider", file);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM, photoURI);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.setData(photoURI);
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(Intent.createChooser(share, "به اشتراک گذاری"));
            } else {
                Uri uri = Uri.fromFile(file);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.setDataAndType(uri, "image/*");
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(Intent.createChooser(share, "به اشتراک گذاری"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers the file to apps that accept ACTION_ATTACH_DATA, with a read grant on a FileProvider
     * URI. Only ActivityNotFoundException is caught, so an IllegalArgumentException from
     * getUriForFile for a path outside the provider reaches the caller. The MIME type comes from
     * the file extension and can be null.
     */
    public static void setAsWallpaper(Context c, String path) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_ATTACH_DATA);
            File file = new File(path);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

            intent.setDataAndType(FileProvider.getUriForFile(c, "com.ixbeza.spiderman.provider", file), getMimeType(path));
            c.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * getFileExtensionFromUrl returns an empty string rather than null when there is no extension,
     * and the map then returns null, so null means an unknown type either way.
     */
    private static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Replaces HttpsURLConnection's process-wide defaults for connections opened afterwards. Init
     * with a null KeyStore loads the system store, so certificates are still checked against it.
     * The new hostname verifier rejects a null host or one containing any of the listed
     * substrings, and otherwise defers to the verifier that was the default before this call.
     */
    public static void disableSSLCertificateCheck() {
        // Captured before the replacement, so a second call wraps the first wrapper.
        final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

        HostnameVerifier allHostsValid = new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                if (s == null)
                    return false;

                if (s.contains("https://tersesystems.com")
                        || s.contains("stackstory.com")
                        || s.contains("hellostackiseasy.com"))
                    return false;
                return defaultVerifier.verify(s, sslSession);
            }
        };

        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new java.security.SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(allHostsValid);
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * With no comparisons, equalsAny returns false while equalsAll and equalsNone return true. A
     * null str throws once there is at least one comparison; null entries in comparisons simply
     * compare unequal.
     */
    public static boolean equalsAny(final String str, final String... comparisons) {
        for (String s : comparisons) {
            if (str.equals(s))
                return true;
        }
        return false;
    }

    public static boolean equalsAll(final String str, final String... comparisons) {
        for (String s : comparisons) {
            if (!str.equals(s))
                return false;
        }
        return true;
    }

    public static boolean equalsNone(final String str, final String... comparisons) {
        for (String s : comparisons) {
            if (str.equals(s))
                return false;
        }
        return true;
    }

    /**
     * Saturation 0 reduces every pixel to its luminance, so the image draws in grey. The filter
     * stays until clearColorFilter is called.
     */
    public static void grayScaleDisabledParts(ImageView imageView) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        imageView.setColorFilter(filter);
    }

    /**
     * Computes free bytes on the data partition as available blocks times block size, in long
     * arithmetic. The int getters are used only below API 18, where the long variants do not
     * exist.
     */
    public static long getInternalAvailableSize() {
        final StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = 0;
        long availableBlocks = 0;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            availableBlocks = statFs.getAvailableBlocksLong();
        } else {
            blockSize = statFs.getBlockSize();
            availableBlocks = statFs.getAvailableBlocks();
        }
        return availableBlocks * blockSize;
    }

    /**
     * Makes the same computation for the primary external storage directory.
     */
    public static long getExternalAvailableSize() {
        final File path = Environment.getExternalStorageDirectory();
        final StatFs statFs = new StatFs(path.getPath());
        long blockSize = 0;
        long availableBlocks = 0;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            availableBlocks = statFs.getAvailableBlocksLong();
        } else {
            blockSize = statFs.getBlockSize();
            availableBlocks = statFs.getAvailableBlocks();
        }
        return availableBlocks * blockSize;
    }

    /**
     * Only the exact stored launch counts 5, 10 and 15 trigger the prompt; any other count,
     * including counts above 15, does nothing.
     */
    public static void rateApp(final Context context) {
        final int successfulAppLaunch = SharedPref.getSuccessfulAppLaunchCount(context);
        if (successfulAppLaunch == 5 || successfulAppLaunch == 10 || successfulAppLaunch == 15)
            rateInMyket(context);
    }

    /**
     * Uses ACTION_EDIT on a store details URI with the store package set, so it resolves only when
     * that store app is installed; otherwise the failure is printed.
     */
    public static void rateInCafeBazaar(final Context context) {
        try {
            Intent updateIntent = new Intent(Intent.ACTION_EDIT);
            updateIntent.setData(Uri.parse("bazaar://details?id=com.ixbeza.spiderman"));
            updateIntent.setPackage("com.farsitel.bazaar");
            context.startActivity(updateIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a plain ACTION_VIEW on a custom scheme. When no app is registered for that scheme, the
     * ActivityNotFoundException is printed and nothing is shown.
     */
    public static void rateInMyket(final Context context) {
        try {
            String myketIntentUrlString = "myket://comment?id=com.ixbeza.spiderman";
            Uri uri = Uri.parse(myketIntentUrlString);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches the same way as rateInMyket, with two query parameters appended to the
     * custom-scheme URI.
     */
    public static void rateInIranApps(final Context context) {
        try {
            Uri uri = Uri.parse("iranapps://app/com.ixbeza.spiderman" + "?a=comment&r=5");
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without UNICODE_CHARACTER_CLASS, \d matches only ASCII digits. Each run of them is collected
     * and the last is returned, so "a12b345" gives "345", and text without digits gives null. Only
     * the first one or two matches are logged.
     */
    public static String extractLastNumber(String string) {
        if (string == null) {
            return null;
        }

        Pattern numberPattern = Pattern.compile("\\d+");
        Matcher m = numberPattern.matcher(string);
        List<String> allMatches = new ArrayList<>();
        while (m.find()) {
            allMatches.add(m.group());
        }

        if (!allMatches.isEmpty()) {
            if (allMatches.size() == 1)
                Log.i("extract_number", "extractLastNumber: " + allMatches.get(0));
            else if (allMatches.size() == 2)
                Log.i("extract_number", "extractLastNumber: " + allMatches.get(0) + " " + allMatches.get(1));
        }

        return !allMatches.isEmpty() ? allMatches.get(allMatches.size() - 1) : null;
    }

    /**
     * Returns the first category's id when it is 220, 221 or 222, else -1. Unlike the list scans
     * below, a match later in the list is ignored.
     */
    public static int getContentType(ArrayList<CategoryShort> categoryShortArrayList) {
        if (Utils.hasNoValue(categoryShortArrayList))
            return -1;

        // Only the first category is inspected
        CategoryShort categoryShort = categoryShortArrayList.get(0);
        if (categoryShort.getId() == 220)
            return 220;

        if (categoryShort.getId() == 221)
            return 221;

        if (categoryShort.getId() == 222)
            return 222;

        return -1;
    }


    /**
     * Returns the id of the first category, in list order, whose id is 220 or in 228–234. The ids
     * are distinct, so the order of the checks inside the loop does not matter; the order of the
     * list decides. A null element throws.
     */
    public static int getType2(ArrayList<CategoryShort> categoryShortArrayList) {
        if (Utils.hasNoValue(categoryShortArrayList))
            return -1;

        for (CategoryShort categoryShort : categoryShortArrayList) {

            if (categoryShort.getId() == 220)
                return 220;

            if (categoryShort.getId() == 229)
                return 229;

            if (categoryShort.getId() == 228)
                return 228;

            if (categoryShort.getId() == 230)
                return 230;

            if (categoryShort.getId() == 231)
                return 231;

            if (categoryShort.getId() == 232)
                return 232;

            if (categoryShort.getId() == 233)
                return 233;

            if (categoryShort.getId() == 234)
                return 234;
        }

        return -1;
    }

    /**
     * Scans the list in order for another id set (224–226, 228–234, 238, 252) and returns the
     * element itself. The fallback is a fresh CategoryShort rather than null, so callers can read
     * it without a null check.
     */
    public static CategoryShort getTypeExact(ArrayList<CategoryShort> categoryShortArrayList) {
        if (Utils.hasNoValue(categoryShortArrayList))
            return new CategoryShort();

        for (CategoryShort categoryShort : categoryShortArrayList) {

            if (categoryShort.getId() == 224)
                return categoryShort;

            if (categoryShort.getId() == 225)
                return categoryShort;

            if (categoryShort.getId() == 226)
                return categoryShort;

            if (categoryShort.getId() == 238)
                return categoryShort;

            if (categoryShort.getId() == 229)
                return categoryShort;

            if (categoryShort.getId() == 252)
                return categoryShort;

            if (categoryShort.getId() == 228)
                return categoryShort;

            if (categoryShort.getId() == 230)
                return categoryShort;

            if (categoryShort.getId() == 231)
                return categoryShort;

            if (categoryShort.getId() == 232)
                return categoryShort;

            if (categoryShort.getId() == 233)
                return categoryShort;

            if (categoryShort.getId() == 234)
                return categoryShort;
        }

        return new CategoryShort();
    }

    /**
     * Uses the same id set as getType2 but returns the matching element, or null when nothing
     * matches or the list is empty.
     */
    public static CategoryShort getType3(ArrayList<CategoryShort> categoryShortArrayList) {
        if (Utils.hasNoValue(categoryShortArrayList))
            return null;

        for (CategoryShort categoryShort : categoryShortArrayList) {

            if (categoryShort.getId() == 220)
                return categoryShort;

            if (categoryShort.getId() == 229)
                return categoryShort;

            if (categoryShort.getId() == 228)
                return categoryShort;

            if (categoryShort.getId() == 230)
                return categoryShort;

            if (categoryShort.getId() == 231)
                return categoryShort;

            if (categoryShort.getId() == 232)
                return categoryShort;

            if (categoryShort.getId() == 233)
                return categoryShort;

            if (categoryShort.getId() == 234)
                return categoryShort;
        }

        return null;
    }

    /**
     * Reduces getType2's result: 220 is kept, any of 228–234 becomes 0, and anything else gives
     * -1. The first element that matches either group decides.
     */
    public static int getType(ArrayList<CategoryShort> categoryShortArrayList) {
        if (Utils.hasNoValue(categoryShortArrayList))
            return -1;

        for (CategoryShort categoryShort : categoryShortArrayList) {
            if (categoryShort.getId() == 220) {
                return 220;
            }
            if (categoryShort.getId() == 229 ||
                    categoryShort.getId() == 228 ||
                    categoryShort.getId() == 230 ||
                    categoryShort.getId() == 231 ||
                    categoryShort.getId() == 232 ||
                    categoryShort.getId() == 233 ||
                    categoryShort.getId() == 234) {
                return 0;
            }
        }
        return -1;
    }

    /**
     * True as soon as any category has id 220, 221 or 222, in any position.
     */
    public static boolean isDigitalContent(ArrayList<CategoryShort> categoryShortArrayList) {
        if (Utils.hasNoValue(categoryShortArrayList))
            return false;

        for (CategoryShort categoryShort : categoryShortArrayList) {
            if (categoryShort.getId() == 222 ||
                    categoryShort.getId() == 221 ||
                    categoryShort.getId() == 220) {
                return true;
            }
        }
        return false;
    }

    // Random value in (min, min + bound], rounded down to a multiple of 5
    public static int getRandom5(final int min, final int bound) {
        // nextInt needs bound > 0, otherwise it throws IllegalArgumentException. With min 10 and
        // bound 20 the value runs from 11 to 30, and 17 becomes 15. Rounding down can reach min
        // itself, as 11 becomes 10. For negative values % 5 is negative, so -7 becomes -5.
        int value = new Random().nextInt(bound) + min + 1;
        return value - value % 5;
    }

    /**
     * Returns the first http, https, ftp or file URL found, or null. The last character class
     * excludes punctuation such as "." and ",", so a period ending a sentence after a link is left
     * out. A null text throws.
     */
    public static String extractURL(final String text) {
        List<String> urls = new ArrayList<>();
        Pattern urlPattern = Pattern.compile(
                "\\b((?:https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|])",
                Pattern.CASE_INSENSITIVE);
        Matcher matcher = urlPattern.matcher(text);
        while (matcher.find()) {
            urls.add(text.substring(matcher.start(0), matcher.end(0)));
        }

        if (Utils.hasNoValue(urls))
            return null;

        String url = urls.get(0);
        if (Utils.hasNoValue(url))
            return null;

        // On API 19 and below, replaceFirst rewrites the first "https" in the URL, normally the
        // scheme, to "http".
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT ? url.replaceFirst("https", "http") : url;
    }

    /**
     * Parses the first entry as an int and returns -1 for a null or empty list. A non-numeric
     * entry throws NumberFormatException to the caller.
     */
    public static int extractHeroId(final List<String> list) {
        if (Utils.hasNoValue(list))
            return -1;

        return Integer.valueOf(list.get(0));
    }

    /**
     * True when the first child's height plus the vertical padding exceeds the view's own height.
     * Before layout both heights are 0, so the answer is false. With no child, the
     * NullPointerException is caught and also gives false.
     */
    public static boolean isScrollViewScrollable(final ScrollView scrollView) {
        try {
            View child = scrollView.getChildAt(0);
            int physicalHeight = scrollView.getHeight();
            int innerHeight = child.getHeight() + scrollView.getPaddingTop() +
                    scrollView.getPaddingBottom();
            return (physicalHeight < innerHeight);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Uses widths and left/right padding instead, with the same before-layout and no-child
     * results.
     */
    public static boolean isScrollViewScrollable(final HorizontalScrollView horizontalScrollView) {
        try {
            View child = horizontalScrollView.getChildAt(0);
            int physicalWidth = horizontalScrollView.getWidth();
            int innerWidth = child.getWidth() + horizontalScrollView.getPaddingRight() +
                    horizontalScrollView.getPaddingLeft();
            return (physicalWidth < innerWidth);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Scans the installed applications one by one. From API 30 the list holds only packages
     * visible to this app, so a package that is installed but not visible reports false.
     */
    public static boolean isPackageInstalled(final Context context, final String packageName) {
        List<ApplicationInfo> packages;
        PackageManager pm;
        pm = context.getPackageManager();
        packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(packageName)) return true;
        }
        return false;
    }

    /**
     * Returns a fixed value with no runtime lookup, as do the getters below it.
     */
    public static String getMarketName() {
        return "مایکت";
    }

    public static String getNikipooAppLink() {
        return "https://myket.ir/app/com.ixbeza.nikipoo";
    }

    /**
     * Points at the same package id that getAppVersionName and getAppVersionCode query.
     */
    public static String getAppLinkInMarket() {
        return "https://myket.ir/app/com.ixbeza.spiderman";
    }

    public static int getMarketId() {
        return 2;
    }

    public static int getFlavorId() {
        return 56;
    }

    /**
     * Splits the total into hours, minutes and seconds, each zero-padded to two digits, and drops
     * the hour part when it is 0: 125 gives "02:05" and 3725 gives "01:02:05". Hours above 99
     * print in full.
     */
    public static String formatSeconds(final long seconds) {
        long second = seconds % 60;
        long minute = seconds / 60;
        long hour = 0;

        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }

        String secString = (second < 10 ? "0" + second : second + "");
        String minString = (minute < 10 ? "0" + minute : minute + "");
        String hourString = (hour < 10 ? "0" + hour : hour + "");

        return hour == 0 ? minString + ":" + secString : hourString + ":" + minString + ":" + secString;
    }

    /**
     * Keeps the first four characters and everything from index 7 on, replacing the three in
     * between: "09121234567" becomes "0912 xxx 4567". A null string or one shorter than 11 gives
     * "".
     */
    public static String addMask(final String str) {
        if (str == null || str.length() < 11) {
            return "";
        } else {
            return str.substring(0, 4) + " xxx " + str.substring(7);
        }
    }

    /**
     * Looks up a fixed package name rather than context.getPackageName(), so it reports that
     * package's version, or "" when that package is not installed.
     */
    public static String getAppVersionName(Context mContext) {
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo("com.ixbeza.spiderman", 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Makes the same lookup for the deprecated int versionCode and returns 0 when the package is
     * missing.
     */
    public static int getAppVersionCode(Context mContext) {
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo("com.ixbeza.spiderman", 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Month is zero-based as in Calendar, and fields out of range roll over into the next unit.
     * The device's default time zone applies, and seconds and milliseconds are set to zero.
     * Seconds since the epoch are cast to int, which holds values only up to Integer.MAX_VALUE.
     */
    public static int componentTimeToTimestamp(final int year, final int month, final int day, final int hour, final int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return (int) (calendar.getTimeInMillis() / 1000L);
    }

    public static void seeProduct(final Context context, final Product content) {
    }

}
