/*
 * Receives a broadcast carrying an error text in its ERROR extra and shows that text as a short
 * toast.
 */
package com.zenlalix.varyofsoundnew.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Shows the user the error text that a failed download sends.
 */
public class SoundBroadcastReceiver extends BroadcastReceiver {
    /**
     * The action string such broadcasts carry; ERROR names the extra with the text.
     */
    public static final String INTERFILTER = "com.zenlalix.varyofsoundnew.SOUND_ERROR";
    public static final String ERROR = "error";

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, intent.getStringExtra(ERROR), Toast.LENGTH_SHORT).show();
    }
}
