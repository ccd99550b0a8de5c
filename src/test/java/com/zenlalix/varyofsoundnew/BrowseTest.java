/*
 * Robolectric test of browsing: it starts MainActivity, waits for the first category's list, then
 * picks a later entry in the action bar's list and scrolls to its end to see the next page
 * appended. shown is shared with the other tests.
 */
package com.zenlalix.varyofsoundnew;

import static org.junit.Assert.assertEquals;

import com.zenlalix.varyofsoundnew.fragment.SiteFragment;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    static SiteFragment shown(MainActivity activity) throws Exception {
        // Polls until the fragment in the content view has an adapter, then returns it.
        Host.waitFor(() -> ((SiteFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content)).mAdapter != null);
        return (SiteFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void listsTheChosenCategoryPageByPage() throws Exception {
        Host.setUp();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        SiteFragment list = shown(activity);
        assertEquals(8, list.mAdapter.getCount());
        assertEquals("Alarm / 3KB", list.mAdapter.getItem(0)[0]);
        assertEquals("http://www.mpbus.com/sound/Alarm", list.mAdapter.getItem(0)[2]);

        // Site 3 (over TLS), its third category: 10 + 10 + 10 + 2 entries come before it.
        activity.getActionBar().setSelectedNavigationItem(32);
        SiteFragment other = shown(activity);
        assertEquals(3, other.site);
        assertEquals("Piano", other.mAdapter.getItem(0)[0]);
        assertEquals(8, other.mAdapter.getCount());

        ((android.widget.ListView) other.getView()).setSelection(7);
        // Showing row 7 of 8 brings the last row into view, so onScroll loads page 2 and the count
        // grows to 16.
        Host.waitFor(() -> other.mAdapter.getCount() == 16);
        assertEquals("https://darling1.emome.net/sound/Rain", other.mAdapter.getItem(1)[2]);
    }
}
