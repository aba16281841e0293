/*
 * Tracks typing in the verification code field and drives a progress circle on
 * UserPhoneVerificationActivity. Empty text hides the circle, partial input shows it at 10
 * progress units per character, and input that reaches the activity's codeLength sets the progress
 * and calls resendVerificationCode.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.fenberio.insta99.ui.activities.UserPhoneVerificationActivity;

public class PhoneVerificationTextWatcher implements TextWatcher{

    final UserPhoneVerificationActivity activity;

    public PhoneVerificationTextWatcher(UserPhoneVerificationActivity userPhoneVerificationActivity){
        activity = userPhoneVerificationActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        // The branches are tested in order: empty, then full length, then anything else, e.g. 3
        // characters with a codeLength of 6 shows progress 30.
        if(charSequence.length() == 0)
            UserPhoneVerificationActivity.getProgressCircle(activity).setVisibility(View.INVISIBLE);

        else if(charSequence.length() == activity.codeLength){

            // Check if the value entered matches
            UserPhoneVerificationActivity.getProgressCircle(activity).setProgress(charSequence.length() * 10);

            // Visibility is not changed in this branch, so the circle keeps whatever visibility
            // the previous character set.
            UserPhoneVerificationActivity.resendVerificationCode(activity );

        }
        else{

            UserPhoneVerificationActivity.getProgressCircle(activity).setVisibility(View.VISIBLE);
            UserPhoneVerificationActivity.getProgressCircle(activity).setProgress(charSequence.length() * 10);
        }

    } // method ends

    @Override
    public void afterTextChanged(Editable s) {

    } // method ends
}
