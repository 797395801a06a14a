/*
 * Shows four leaderboards as swipeable pages with matching tabs above them and a banner ad view.
 * Each page is a LeaderboardFragment told which board to show by a "LEADERBOARD_TYPE" argument
 * from 0 to 3. Tabs are added in the same order as the fragments, so a tab index equals a page
 * index. Selecting a tab moves the pager, and a page-change listener moves the tab, keeping the
 * two in step.
 */
package sylarex.com.words.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import callbacks.BaseActivity;

import sylarex.com.words.R;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import fragments.LeaderboardFragment;

import h4.e_2;

import java.util.ArrayList;

public class LeadboardActivity extends BaseActivity {

    public TabLayout tabLayout;
    public ViewPager pager;
    /**
     * List order defines the page index; the fragment at index n is given type n.
     */
    public ArrayList<LeaderboardFragment> fragments;
    public AdView adView;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leadboard);

        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);
        pager.setOffscreenPageLimit(0);
        fragments = new ArrayList<>();

        adView = findViewById(R.id.adView);
        e_2 adRequest = new e_2(new e_2.a_2());
        adView.a(adRequest);

        // Type 0 pairs with the first tab, the challenges board.
        LeaderboardFragment fragment1 = new LeaderboardFragment();

        Bundle args = new Bundle();
        args.putInt("LEADERBOARD_TYPE", 0);
        fragment1.setArguments(args);

        fragments.add(fragment1);

        LeaderboardFragment fragment2 = new LeaderboardFragment();

        // Each fragment gets its own new Bundle holding its type.
        args = new Bundle();
        args.putInt("LEADERBOARD_TYPE", 1);
        fragment2.setArguments(args);

        fragments.add(fragment2);

        LeaderboardFragment fragment3 = new LeaderboardFragment();

        args = new Bundle();
        args.putInt("LEADERBOARD_TYPE", 2);
        fragment3.setArguments(args);

        fragments.add(fragment3);

        LeaderboardFragment fragment4 = new LeaderboardFragment();

        args = new Bundle();
        args.putInt("LEADERBOARD_TYPE", 3);
        fragment4.setArguments(args);

        fragments.add(fragment4);


        // Tab order must match the fragment list: challenges → 0, Global → 1, Local → 2, Records →
        // 3.
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.challenges)));
        tabLayout.addTab(tabLayout.newTab().setText("Global"));
        tabLayout.addTab(tabLayout.newTab().setText("Local"));
        tabLayout.addTab(tabLayout.newTab().setText("Records"));

        // Only selection matters; unselect and reselect are deliberately left empty.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Creating adapter for pager
        LeaderboardPagerAdapter headerPagerAdapter = new LeaderboardPagerAdapter(getSupportFragmentManager(), fragments);

        // Adding adapter to pager
        pager.setAdapter(headerPagerAdapter);

        // Keeps the tab indicator in step when the user swipes between pages.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        pager.setCurrentItem(0);
    }

    /**
     * Serves the prebuilt fragments by index; the page count is the list size, four here.
     */
    public final class LeaderboardPagerAdapter extends FragmentPagerAdapter {
        public ArrayList<LeaderboardFragment> fragments;

        public LeaderboardPagerAdapter(FragmentManager fm, ArrayList<LeaderboardFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public final int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instance for a position every time rather than building a new
            // fragment.
            return fragments.get(position);
        }
    }
}
