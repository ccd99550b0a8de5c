package com.zenlalix.varyofsoundnew.ui.widget;

import android.app.Dialog;
import android.content.Context;

import com.zenlalix.varyofsoundnew.R;

/**
 * One sound's preview: play/stop, the download progress, save, and the set-as controls.
 */
public class SoundDialog extends Dialog {
    public SoundDialog(Context context) {
        super(context);
        setContentView(R.layout.sound_dialog);
    }
}
