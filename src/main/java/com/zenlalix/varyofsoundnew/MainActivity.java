/*
 * Builds the action bar's drop-down list from SoundManager.data and shows a SiteFragment for the
 * chosen entry. The choices list keeps each entry's site and category index in the same order as
 * the labels, so a list position maps straight back to them. Labels number a site's categories
 * from 1.
 */
package com.zenlalix.varyofsoundnew;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;

import com.zenlalix.varyofsoundnew.fragment.SiteFragment;
import com.zenlalix.varyofsoundnew.parser.SoundManager;
import com.zenlalix.varyofsoundnew.parser.SoundSite;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: the action bar's list chooses a site and category, shown below it.
 */
public class MainActivity extends FragmentActivity implements ActionBar.OnNavigationListener {
    /** The site and category of each entry in the action bar's list. */
    private final List<int[]> choices = new ArrayList<int[]>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> labels = new ArrayList<String>();
        for (int site = 0; site < SoundManager.data.length; site++) {
            SoundSite soundSite = SoundManager.data[site];
            // Null sites and null category URLs are skipped, so positions don't match category
            // indexes; e.g. if site 0 gives 10 entries, position 10 is site 1's first category.
            for (int tab = 0; soundSite != null && tab < soundSite.tabUrl.length; tab++) {
                if (soundSite.tabUrl[tab] != null) {
                    choices.add(new int[] { site, tab });
                    labels.add(soundSite.siteName + " " + (tab + 1));
                }
            }
        }
        ActionBar bar = getActionBar();
        bar.setDisplayShowTitleEnabled(false);
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        bar.setListNavigationCallbacks(new ArrayAdapter<String>(bar.getThemedContext(),
                android.R.layout.simple_spinner_dropdown_item, labels), this);
    }

    @Override
    public boolean onNavigationItemSelected(int position, long id) {
        // site and tab must be set before the fragment is added, because creating its view starts
        // loading at once.
        SiteFragment fragment = new SiteFragment();
        fragment.site = choices.get(position)[0];
        fragment.tab = choices.get(position)[1];
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        return true;
    }
}
