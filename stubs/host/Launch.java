/*
 * Starts the app here (mvn -q test -Dtest=Launch): the host's part, then MainActivity as the
 * launcher starts it; prints the action bar's choice and the list's rows once they are loaded.
 */
package host;

import com.zenlalix.varyofsoundnew.MainActivity;
import com.zenlalix.varyofsoundnew.fragment.SiteFragment;
import com.zenlalix.varyofsoundnew.parser.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        Host.setUp();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        SiteFragment list = (SiteFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        Host.waitFor(() -> list.mAdapter != null);
        System.out.println("Action bar: " + SoundManager.data[list.site].siteName + " " + (list.tab + 1));
        for (int i = 0; i < list.mAdapter.getCount(); i++)
            System.out.println("  " + list.mAdapter.getItem(i)[0] + "  " + list.mAdapter.getItem(i)[1]);
    }
}
