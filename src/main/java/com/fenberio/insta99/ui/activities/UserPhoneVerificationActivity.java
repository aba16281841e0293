/*
 * Verifies a phone number in two steps: request 102 asks the server to send a code to the country
 * code plus number, and on status 1 the screen switches from number entry to code entry. The code
 * is then sent as request 103, either when the verify menu item is tapped or when a new intent
 * carries a "verificationCode" extra; a typed code takes precedence over one from the intent. A
 * successful 103 response sets the logged-in preference, closes the screen and, when OPEN_CART was
 * true or absent, opens CartActivityWeb. An SMS broadcast receiver is registered in setupViews and
 * unregistered in onDestroy.
 */
package com.fenberio.insta99.ui.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenberio.insta99.R;
import com.fenberio.insta99.bll.model.SendVerificationCodeResponse;
import com.fenberio.insta99.bll.model.VerifyCodeResponse;
import com.fenberio.insta99.google.analytics.GoogleAnalyticsUtility;
import com.fenberio.insta99.google.constants.GoogleConstants;
import com.fenberio.insta99.util.broadcastreceivers.IncomingSMSReceiver;
import com.fenberio.insta99.util.callbacks.AsyncOperationListener;
import com.fenberio.insta99.util.constants.AppAPIConstants;
import com.fenberio.insta99.util.customviews.CircularProgressBar;
import com.fenberio.insta99.util.managers.AppFlowManager;
import com.fenberio.insta99.util.managers.DeviceManager;
import com.fenberio.insta99.util.managers.SharedPrefsManager;
import com.fenberio.insta99.util.managers.ToastManager;
import com.fenberio.insta99.util.utility.CountryISOtoCallingCode;
import com.fenberio.insta99.util.utility.NetworkTaskUtility;
import com.fenberio.insta99.util.utility.Util;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import unnamed.PhoneVerificationTextWatcher;

public class UserPhoneVerificationActivity
        extends
        BaseActivity
        implements
        View.OnClickListener,
        AsyncOperationListener {
    private Toolbar toolbar;

    private TextView titleText;

    private EditText countryCodeInput;

    private EditText phoneInput;

    private CircularProgressBar progressCircle;

    private ProgressBar progressBar;

    private TextView hintText;

    private EditText codeInput;

    private RelativeLayout contentLayout;

    private TextView resendButton;

    /**
     * Created and hidden in onCreateOptionsMenu; showCodeEntered makes it visible, so that call
     * needs the menu to have been created first.
     */
    private MenuItem verifyMenuItem;

    private TextView phoneDisplay;

    /**
     * Registered in setupViews and unregistered in onDestroy; the two must stay paired, since
     * unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    IncomingSMSReceiver smsReceiver;

    /**
     * Code length read from R.integer.integerOtpLength in setupViews.
     */
    public int codeLength;

    /**
     * Defaults to true both here and when the intent lacks the extra, so only an explicit false
     * skips opening the cart after verification.
     */
    private boolean openCart = false;

    /**
     * Starts empty so buildVerifyCodeUrl passes over it until onNewIntent stores a code.
     */
    String incomingCode = "";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_verification);
        readIntentExtras();
        bindViews();
        setupViews();
        GoogleAnalyticsUtility.tracking(GoogleConstants.SCREEN_NAME_PHONE_VERIFICATION_ACTIVITY,
                GoogleConstants.CATEGORY_SCREEN_OPEN, "", "");

    }

    private void readIntentExtras() {
        // getBooleanExtra returns the default true when the extra is absent.
        openCart = getIntent().getBooleanExtra("OPEN_CART", true);
    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        titleText = (TextView) findViewById(R.id.text_title);
        countryCodeInput = (EditText) findViewById(R.id.input_country_code);
        phoneInput = (EditText) findViewById(R.id.input_phone_number);
        progressCircle = (CircularProgressBar) findViewById(R.id.progress_circle);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        resendButton = (TextView) findViewById(R.id.button_resend);
        hintText = (TextView) findViewById(R.id.text_code_hint);
        codeInput = (EditText) findViewById(R.id.input_code);
        contentLayout = (RelativeLayout) findViewById(R.id.layout_content);
        phoneDisplay = (TextView) findViewById(R.id.text_phone_display);
        resendButton.setOnClickListener(this);
    }

    private void setupViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_activity_phone_verify));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_left_arrow_white);

        // Prefills the country-code field from the SIM's country; the field stays editable and its
        // text is sent exactly as shown.
        countryCodeInput.setText(CountryISOtoCallingCode.getPhone(DeviceManager
                .getCountryCodeSIM(this)));

        codeLength = getResources().getInteger(R.integer.integerOtpLength);

        phoneInput.addTextChangedListener(new PhoneVerificationTextWatcher(this));

        final IntentFilter intentFilter = new IntentFilter();
        // Registered at runtime, so the receiver gets SMS broadcasts only between setupViews and
        // onDestroy.
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        smsReceiver = new IncomingSMSReceiver();
        registerReceiver(smsReceiver, intentFilter);
    }

    /**
     * <p>
     * returns the circular progress bar of the given activity
     * </p>
     */
    public static CircularProgressBar getProgressCircle(
            final UserPhoneVerificationActivity userPhoneVerificationActivity) {
        return userPhoneVerificationActivity.progressCircle;
    }

    /**
     * <p>
     * requests a verification code for the entered phone number.
     * </p>
     */
    public static void resendVerificationCode(
            final UserPhoneVerificationActivity userPhoneVerificationActivity) {
        // Sends the same request 102 as the resend button, so its result takes the same path
        // through onAsyncOperationComplete.
        userPhoneVerificationActivity.requestVerificationCode();
    }

    /**
     * <p>
     * this method gets called when a verification code is sent successfully
     * after user submits his phone number
     * </p>
     */
    private void showCodeEntered() {
        // Reached only from the status-1 branch of the 102 response, and relies on verifyMenuItem
        // already existing.
        verifyMenuItem.setVisible(true);
        AppFlowManager.hideSoftKeyboard(this);
        getSupportActionBar().setTitle(getString(R.string.title_activity_code_verify));
        titleText.setText(getString(R.string.message_verification_code_sent_to));
        countryCodeInput.setVisibility(View.GONE);
        phoneInput.setVisibility(View.GONE);
        phoneDisplay.setVisibility(View.VISIBLE);
        // GONE keeps the inputs' text, so the display can still read them; here they are joined by
        // a space, while buildSendCodeUrl joins them with none.
        phoneDisplay.setText(countryCodeInput.getText().toString() + " "
                + phoneInput.getText().toString());
        // Resend requests read phoneInput again, so disabling it keeps the number fixed for them.
        phoneInput.setEnabled(false);
        progressCircle.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.getIndeterminateDrawable().setColorFilter(
                getResources().getColor(R.color.insta99_theme), PorterDuff.Mode.SRC_IN);
        hintText.setVisibility(View.VISIBLE);
        codeInput.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        resendButton.setVisibility(View.VISIBLE);

        final Spannable span =
                new SpannableString(getString(R.string.message_did_not_receive_code)
                        + "  " + getString(R.string.button_resend));
        // The colour runs from the end of the message to the end of the span: with a 24-character
        // message and a 6-character label the span is 32 long and indexes 24 to 32 (the two spaces
        // and the label) are coloured.
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.insta99_theme)),
                getString(R.string.message_did_not_receive_code).length(), span.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        resendButton.setText(span);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // The extra replaces any earlier incomingCode and submission starts at once; a code typed
        // into the field still takes precedence over it.
        incomingCode = intent.getStringExtra("verificationCode");
        submitVerificationCode();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.activity_phone_verification_menu, menu);

        verifyMenuItem = menu.findItem(R.id.menu_verify_code);
        // Hidden until showCodeEntered, so the code cannot be submitted from the menu before the
        // server has sent one.
        verifyMenuItem.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final boolean returnValue;
        final int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            returnValue = true;
        } else {
            // After submitting, the selection still goes to super, and its return value is what
            // this method returns.
            if (id == R.id.menu_verify_code) {
                submitVerificationCode();
            }
            returnValue = super.onOptionsItemSelected(item);
        }

        return returnValue;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.button_resend:
                requestVerificationCode();
                break;
            default:
                break;
        }
    }

    /**
     * Shared by the resend button and resendVerificationCode; request code 102 selects the
     * send-code branch of onAsyncOperationComplete.
     */
    private void requestVerificationCode() {
        try {
            final String sendCodeURL = buildSendCodeUrl();
            new NetworkTaskUtility(this, sendCodeURL, null, "GET", this,
                    102).execute();
        } catch (final UnsupportedEncodingException e) {
            ToastManager.raiseDebugToastLong(this, e.toString());
        }
    }

    /**
     * verifyPhone is the country code text followed directly by the number, with no
     * separator; verifyEmail is sent empty.
     */
    private String buildSendCodeUrl() throws UnsupportedEncodingException {
        final String sendVerificationCodeApi = AppAPIConstants.getSendVerificationCodeApi();

        final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        nameValuePairs.add(new BasicNameValuePair("os_id", DeviceManager.getAndroidID(this)));
        nameValuePairs.add(new BasicNameValuePair("verifyEmail",
                ""));
        nameValuePairs.add(new BasicNameValuePair("verifyPhone",
                countryCodeInput.getText().toString()
                        + phoneInput.getText().toString()));

        // With country code "+44" and number "12345", verifyPhone is "+4412345" and is encoded as
        // "%2B4412345", and the empty email gives "verifyEmail=".
        return sendVerificationCodeApi + "?" + URLEncodedUtils.format(nameValuePairs, "UTF-8");
    }

    private void submitVerificationCode() {
        String verifyCodeUrl = "";
        try {
            verifyCodeUrl = buildVerifyCodeUrl();
            // buildVerifyCodeUrl returns null when no code is available, and this check turns that
            // into a prompt and an early return without a request.
            if (!Util.hasValue(verifyCodeUrl)) {
                ToastManager.raiseToastLong(this,
                        getString(R.string.message_please_enter_verification_code));
                return;
            }
        } catch (final UnsupportedEncodingException e) {
            ToastManager.raiseDebugToastLong(this, e.toString());
        }
        // Request code 103 selects the verify-code branch of onAsyncOperationComplete.
        new NetworkTaskUtility(this, verifyCodeUrl, null, "GET",
                UserPhoneVerificationActivity.this,
                103).execute();

    }

    private String buildVerifyCodeUrl() throws UnsupportedEncodingException {
        String code = "";
        // The typed code is checked first, so it wins over a code delivered through onNewIntent;
        // getText().toString() gives an empty string for an empty field, which falls through.
        if (Util.hasValue(codeInput.getText().toString())) {
            code = codeInput.getText().toString();
        } else if (Util.hasValue(incomingCode)) {
            code = incomingCode;
        } else {
            return null;
        }
        final String verifyCodeApi = AppAPIConstants.getVerifyCodeApi();

        final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        nameValuePairs.add(new BasicNameValuePair("os_id", DeviceManager.getAndroidID(this)));
        nameValuePairs.add(new BasicNameValuePair("code", code));

        return verifyCodeApi + "?" + URLEncodedUtils.format(nameValuePairs, "UTF-8");
    }

    @Override
    public void onKeyBoardStateChanged(final boolean isOpen) {

    }

    @Override
    public void onSessionStateChanged(final boolean isActive) {

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registerReceiver call in setupViews.
        unregisterReceiver(smsReceiver);
    }

    @Override
    void onExitConfirmed() {
    }

    @Override
    public void onAsyncOperationStart() {

    }

    @Override
    public void onAsyncOperationComplete(final int requestCode, final String serverResponse) {
        // An empty response only shows a toast; the screen stays in its current step so the user
        // can retry.
        if (!Util.hasValue(serverResponse)) {
            ToastManager.raiseToastSmall(this, getString(R.string.nullServerResponse));
        } else if (Util.isValidJSON(serverResponse)) {
            switch (requestCode) {
                case 102:
                    // parse the response
                    try {
                        final SendVerificationCodeResponse sendVerificationCodeResponse =
                                new Gson().fromJson(serverResponse,
                                        SendVerificationCodeResponse.class);
                        // On a non-1 status the server's message is shown; if Gson returned null,
                        // getMessage throws and the catch shows the parsing toast instead.
                        if (sendVerificationCodeResponse != null
                                && sendVerificationCodeResponse.getStatus() == 1) {
                            showCodeEntered();
                        } else {
                            ToastManager.raiseToastSmall(this,
                                    sendVerificationCodeResponse.getMessage());
                        }
                    } catch (final Exception e) {
                        ToastManager.raiseToastSmall(this, getString(R.string.jsonParsingException));
                    }

                    break;
                case 103:
                    // check serverResponse
                    try {
                        final VerifyCodeResponse verifyCodeResponse =
                                new Gson().fromJson(serverResponse, VerifyCodeResponse.class);
                        if (verifyCodeResponse != null && verifyCodeResponse.getStatus() == 1) {
                            SharedPrefsManager.setBooleanPref(this,
                                    "Shared_Pref_Login",
                                    "Key_Is_Logged_In", true);
                            // hide soft keyboard if shown
                            AppFlowManager.hideSoftKeyboard(this);

                            // finish only marks the activity to close, so the startActivity call
                            // below still runs; the cart screen receives OPEN_CART false.
                            finish();

                            if (openCart) {
                                final Intent intent =
                                        new Intent(this, CartActivityWeb.class);
                                intent.putExtra("OPEN_CART", false);
                                startActivity(intent);
                            }
                        } else {
                            ToastManager
                                    .raiseToastSmall(this, verifyCodeResponse.getMessage());
                        }
                    } catch (final Exception e) {
                        ToastManager.raiseToastSmall(this, getString(R.string.jsonParsingException));
                    }
                    break;
            }
        } else {
            // A non-JSON response only shows a toast and leaves the screen in its current step.
            ToastManager.raiseToastSmall(this, getString(R.string.inValidServerResponse));
        }

    }
}
