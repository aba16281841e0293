/*
 * Listens for incoming SMS broadcasts and searches each message part for a run of digits. On the
 * first hit it starts the phone verification screen with that run as the code. Parts after the hit
 * are not read.
 */
package com.fenberio.insta99.util.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import com.fenberio.insta99.ui.activities.UserPhoneVerificationActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the verification code (the first run of four or more digits) out of a received SMS and
 * hands it to the verification screen as the "verificationCode" extra of a new intent.
 */
public class IncomingSMSReceiver extends BroadcastReceiver {

    /**
     * Four or more digits in a row; find returns the first such run, so in "Code 12345 now" the
     * match is 12345, and a message with only three-digit runs starts nothing.
     */
    private static final Pattern CODE = Pattern.compile("\\d{4,}");

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each PDU is parsed and searched on its own, so digits split across two parts of a long
        // message are not joined.
        for (Object pdu : (Object[]) intent.getSerializableExtra("pdus")) {
            Matcher matcher = CODE.matcher(SmsMessage.createFromPdu((byte[]) pdu).getMessageBody());
            if (matcher.find()) {
                // Single top, so the open screen gets the code in onNewIntent; new task, as the
                // receiver's context need not be an activity.
                Intent codeIntent = new Intent(context, UserPhoneVerificationActivity.class);
                codeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                codeIntent.putExtra("verificationCode", matcher.group());
                context.startActivity(codeIntent);
                return;
            }
        }
    }
}
