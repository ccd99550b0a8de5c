/*
 * List adapter over rows of three strings that shows the first two in the platform's two-line item
 * layout; the third, an address, is never displayed.
 */
package com.zenlalix.varyofsoundnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of { name, second text, address }.
 */
public class SoundAdapter extends ArrayAdapter<String[]> {
    public SoundAdapter(Context context, List<String[]> sounds) {
        super(context, android.R.layout.simple_list_item_2, sounds);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as it is; only its two texts are reset.
        if (view == null)
            view = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position)[0]);
        ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position)[1]);
        return view;
    }
}
