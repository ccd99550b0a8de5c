/*
 * Dialog that shows the recommend_dialog layout and closes itself when its close view is tapped.
 */
package com.zenlalix.varyofsoundnew.ui.widget;

import android.app.Dialog;
import android.content.Context;

import com.zenlalix.varyofsoundnew.R;

public class RecommendDialog extends Dialog {
    public RecommendDialog(Context context) {
        super(context);
        setContentView(R.layout.recommend_dialog);
        findViewById(R.id.close).setOnClickListener(v -> dismiss());
    }
}
