/*
 * Takes a keyword from the search layout and shows a SiteFragment of results for the site index
 * passed in the search_intnet extra, which defaults to 0. Each new search replaces the previous
 * results fragment in the results container.
 */
package com.zenlalix.varyofsoundnew;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.Toast;

import com.zenlalix.varyofsoundnew.fragment.SiteFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Searches the site whose index comes in the "search_intnet" extra.
 */
public class SearchActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        final int site = getIntent().getIntExtra("search_intnet", 0);
        final EditText keyword = findViewById(R.id.keyword);
        findViewById(R.id.search).setOnClickListener(v -> {
            String word = keyword.getText().toString().trim();
            // A blank or all-space keyword shows a toast and adds no fragment.
            if (word.length() == 0) {
                Toast.makeText(this, R.string.msg_keyword, Toast.LENGTH_SHORT).show();
                return;
            }
            SiteFragment fragment = new SiteFragment();
            fragment.site = site;
            try {
                // Encoded so it can be formatted into the site's search URL; Java requires UTF-8
                // support, so the catch should not run.
                fragment.keyword = URLEncoder.encode(word, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.results, fragment).commit();
        });
    }
}
