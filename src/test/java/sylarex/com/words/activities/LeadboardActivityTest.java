/*
 * Drives the leaderboard screen end to end: stored preferences sign the user in, the home button
 * opens the screen, and each of the four tabs must load its own board from the server and render
 * its rows. The loop ties one index to three things at once: the tab, the pager page and the
 * fragment in activity.fragments. That same index also becomes the type parameter of the
 * leaderboard request, so all four must stay aligned.
 */
package sylarex.com.words.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import fragments.LeaderboardFragment;
import sylarex.com.words.AppTest;
import sylarex.com.words.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LeadboardActivityTest extends AppTest {

    /**
     * Reads the text of a child TextView of a list row; a cast failure surfaces if the id belongs
     * to another kind of view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void fourTabsEachListTheirBoard() {
        // The token and nickname make home treat the user as signed in. The server side gets the
        // same nickname, and the fifth row of every board is expected to be Ann's.
        prefs().edit().putString("TOKEN", "token-1000-1").putString("NICKNAME", "Ann").commit();
        server.nickname = "Ann";
        server.points = 340;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.bLeaderboard).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LeadboardActivity.class.getName(), next.getComponent().getClassName());
        LeadboardActivity activity = Robolectric.buildActivity(LeadboardActivity.class, next).setup().get();
        assertNotNull(activity.adView);
        assertEquals(4, activity.tabLayout.getTabCount());
        assertEquals("Records", activity.tabLayout.getTabAt(3).getText().toString());

        // Expected score of the top row per board type, indexed by tab position; board 0 shows a
        // percentage, the other three plain numbers.
        String[] firstScore = {"47%", "5000", "5000", "240"};
        for (int type = 0; type < 4; type++) {
            activity.tabLayout.getTabAt(type).select();
            assertEquals(type, activity.pager.getCurrentItem());
            LeaderboardFragment fragment = activity.fragments.get(type);
            // The fragment's list and adapter appear only after its request returns, so the test
            // polls before touching them.
            waitFor(() -> fragment.playersList != null && fragment.playersList.getAdapter() != null);
            assertTrue(server.requests.contains("/api/words/leaderboard?type=" + type));
            ListView list = fragment.playersList;
            assertEquals(5, list.getAdapter().getCount());
            waitFor(() -> list.getChildCount() == 5); // the shown board lays out its rows
            // Passing a null convertView builds a fresh row, so the assertions check the adapter's
            // binding rather than a recycled child.
            View first = list.getAdapter().getView(0, null, list);
            assertEquals("1", text(first, R.id.tvPosition));
            assertEquals("Rita", text(first, R.id.tvNickName));
            assertEquals("us", text(first, R.id.tvCountry));
            assertEquals(firstScore[type], text(first, R.id.tvScore));
            // Other players' rows stay transparent while the fifth row, the signed-in player's, is
            // light grey.
            assertEquals(Color.TRANSPARENT, ((ColorDrawable) first.getBackground()).getColor());
            View me = list.getAdapter().getView(4, null, list);
            assertEquals("Ann", text(me, R.id.tvNickName));
            assertEquals(Color.LTGRAY, ((ColorDrawable) me.getBackground()).getColor());
        }

        // Reverse direction: moving the pager must also move the selected tab.
        activity.pager.setCurrentItem(1);
        assertEquals(1, activity.tabLayout.getSelectedTabPosition());
    }
}
