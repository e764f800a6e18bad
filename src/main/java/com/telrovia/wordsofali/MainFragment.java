package com.telrovia.wordsofali;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ShareEvent;
import com.telrovia.wordsofali.free.R;
import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows one navigation section's sayings from a realtime database. Each child of the section's
 * node becomes a tab in the activity's shared TabLayout, and selecting a tab fills the ViewPager
 * with that child's list of strings, one page per string.
 */
public class MainFragment extends Fragment implements TabLayout.OnTabSelectedListener{
    private static final String TAG = MainFragment.class.getSimpleName();
    private ViewPager mPager;
    private TabLayout tabHost;
    /**
     * One-based number of the page last reported by the pager's scroll callback, shown in the
     * counter text.
     */
    private int currentPage;
    /**
     * Maps each child key, which is also the tab text, to its list of sayings. It is rebuilt on
     * every data change and stays null until the first snapshot with data arrives.
     */
    private HashMap<String, List<String>> wordsMap;
    /**
     * currentLanguageObject holds the text of the last selected tab and is the key the menu uses
     * into wordsMap. contentToShare is the saying on the page last reported by the scroll
     * callback.
     */
    private String title, currentLanguageObject, contentToShare;
    private TextView countTv;
    protected int navPosition;
    /**
     * First character of the tab text, used only to build the share analytics id.
     */
    private Character selectedTab;
    private RotateLoading loading;
    /**
     * Kept so onDestroyView can detach exactly this listener from the same path.
     */
    private ValueEventListener databaseListener;


    // newInstance constructor for creating fragment with arguments
    public static MainFragment newInstance(int page, String title) {
        // Arguments survive fragment recreation, so position and title are read back from them in
        // onCreateView rather than kept in fields here.
        Bundle args = new Bundle();
        args.putInt("position", page);
        args.putString("title", title);
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu would not be called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.main_fragment, null);
        // Cached for the Toast and the resource lookup inside the database callbacks.
        context = getActivity();
        countTv = view.findViewById(R.id.count);
        // Access the ViewPager from layout
        mPager = view.findViewById(R.id.pager);
        loading = view.findViewById(R.id.rotateloading);
        // Access the TabLayout owned by the activity
        tabHost = ((MainActivity) getActivity()).tabHost;
        // The shared tab bar is hidden and emptied until data arrives, so tabs left from another
        // section never show. It is made visible again only when more than one list loads.
        tabHost.setVisibility(View.GONE);
        tabHost.removeAllTabs();

        // Paired with the removal in onDestroyView, so a destroyed view stops receiving tab
        // events.
        tabHost.addOnTabSelectedListener(this);

        if (getArguments() != null) {
            navPosition = getArguments().getInt("position");
            title = getArguments().getString("title");

            ((MainActivity) getActivity()).getSupportActionBar().setTitle(title );
            loading.setVisibility(View.VISIBLE);
            loading.start();
            // The database path is the nav position as a string. The listener stays attached until
            // the view is destroyed, so onDataChange runs again on every change under that node.
            databaseListener = FirebaseDatabase.getInstance().getReference(navPosition + "").addValueEventListener(
                    new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if (dataSnapshot.exists()) {
                                // Clearing first keeps repeated onDataChange calls from appending
                                // duplicate tabs.
                                tabHost.removeAllTabs();
                                Log.i(TAG, "dataSnapshot " + dataSnapshot);

                                loading.setVisibility(View.GONE);
                                loading.stop();

                                wordsMap = new HashMap<>();
                                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                                    // The type indicator is needed because List<String> is erased
                                    // at runtime. A child whose value comes back null is skipped
                                    // and gets no tab.
                                    GenericTypeIndicator<List<String>> wordsType = new GenericTypeIndicator<List<String>>() {
                                    };
                                    List<String> words = postSnapshot.getValue(wordsType);
                                    if (words != null) {
                                        wordsMap.put(postSnapshot.getKey(), words);
                                        // The map entry is put before the tab is added, so if
                                        // adding the tab fires onTabSelected, its key is already
                                        // in wordsMap.
                                        tabHost.addTab(tabHost.newTab().setText(postSnapshot.getKey()));
                                    }
                                }
                                // For example, five tabs on a device whose smallDevice flag is
                                // true become scrollable, while four tabs, or any count on a
                                // larger device, stay fixed and share the width.
                                if (tabHost.getTabCount() > 3 && context.getResources().getBoolean(R.bool.smallDevice))
                                    tabHost.setTabMode(TabLayout.MODE_SCROLLABLE);
                                else
                                    tabHost.setTabMode(TabLayout.MODE_FIXED);

                                // With only one list, the tab bar stays hidden, and tab 0 is
                                // selected directly so the pager is still filled.
                                if (wordsMap.size() > 1)
                                    tabHost.setVisibility(View.VISIBLE);
                                else if (wordsMap.size() == 1 && tabHost.getTabCount() > 0) {
                                    tabHost.getTabAt(0).select();
                                }

                                // getActivity can be null if the callback arrives after the
                                // fragment is detached. Invalidating makes onPrepareOptionsMenu
                                // evaluate the items again now that data exists.
                                if (getActivity() != null)
                                    getActivity().invalidateOptionsMenu();

                            } else {
                                Log.i(TAG, "dataSnapshot is null");
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            // On cancel, the spinner is stopped, a toast is shown, and the error
                            // goes to both the local log and crash reporting.
                            loading.setVisibility(View.GONE);
                            loading.stop();
                            Toast.makeText(context, R.string.operation_error, Toast.LENGTH_SHORT).show();
                            Log.e(TAG, "Failed to read WOI from firebase", databaseError.toException());
                            FirebaseCrash.log("Failed to read WOI from firebase" + databaseError.getMessage() + " " + databaseError.getDetails());
                        }
                    });

        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tab events and database updates for this section stop once the view is gone.
        tabHost.removeOnTabSelectedListener(this);
        if (databaseListener != null)
            FirebaseDatabase.getInstance().getReference(navPosition + "").removeEventListener(databaseListener);
    }

    @Override
    public void onTabSelected(final TabLayout.Tab tab) {
        // The tab text is the key into wordsMap.
        if (tab != null && tab.getText() != null) {
            currentLanguageObject = tab.getText().toString();
            // Covers a selection that comes before any data, or a tab whose key has no list.
            if (wordsMap != null && wordsMap.size() > 0 && wordsMap.containsKey(currentLanguageObject)) {
                // Set an Adapter on the ViewPager
                SayingFragmentAdapter adapter = new SayingFragmentAdapter(getChildFragmentManager(), wordsMap.get(currentLanguageObject));
                mPager.setAdapter(adapter);

                // Clearing stops listeners from earlier tab selections from piling up, where each
                // one would rewrite the counter and the share content.
                mPager.clearOnPageChangeListeners();
                mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // Position is zero-based, so position 2 of a 10-item list shows "3 of 10".
                        currentPage = position + 1;
                        countTv.setText(currentPage + " of " + wordsMap.get(tab.getText()).size());
                        if(tabHost != null && tabHost.getTabCount() > 0 ) {
                            // The saying to share is looked up by the tab that is selected now,
                            // which is read from the tab bar rather than from the captured tab.
                            String selectedTabLetter = tabHost.getTabAt(tabHost.getSelectedTabPosition()).getText().toString();
                            contentToShare =  wordsMap.get(selectedTabLetter).get(position);
                            selectedTab = tab.getText().charAt(0);
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            } else {
                Log.i(TAG, "App crashed on onTabSelected");
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Pages are built on demand and hold one saying each, and the page count equals the list size.
     */
    class SayingFragmentAdapter extends FragmentStatePagerAdapter {
        private List<String> words;

        SayingFragmentAdapter(FragmentManager fm, List<String> words) {
            super(fm);
            // Copying fixes the page count for this adapter, even if the list in wordsMap is later
            // replaced.
            this.words = new ArrayList<>(words);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter calls this for each page it needs. It destroys the
            // fragments of pages that go off screen but keeps their saved state.
            return SayingPagerFragment.Companion.newInstance(words.get(position));
        }

        @Override
        public int getCount() {
            return words.size();
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_left:
                // Jumps to the first saying with no animation.
                mPager.setCurrentItem(0, false);
                break;
            case R.id.menu_right:
                // The last index is size minus one, so 10 sayings go to page 9. This item is
                // visible only when the current tab has a non-empty list, as set in
                // onPrepareOptionsMenu.
                mPager.setCurrentItem(wordsMap.get(currentLanguageObject).size() - 1, false);
                break;
            case R.id.menu_share:
                // Share does nothing until a scroll callback has set contentToShare.
                if (!TextUtils.isEmpty(contentToShare)) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    // The section title is added on a new line after the saying.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, contentToShare + "\n" + title);
                    startActivity(Intent.createChooser(sendIntent, "Share saying via..."));

                    // For example, nav position 3 and tab "A" give the id "3.a".
                    String contentId = navPosition + "." + selectedTab.toString().toLowerCase();

                    Answers.getInstance().
                            logShare(new ShareEvent()
                                    .putMethod("Unknown")
                                    .putContentName("saying")
                                    .putContentType("saying")
                                    .putContentId(contentId));
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem shareItem = menu.findItem(R.id.menu_share);
        MenuItem leftItem = menu.findItem(R.id.menu_left);
        MenuItem rightItem = menu.findItem(R.id.menu_right);
        // All three items are shown or hidden together, and only when the current tab's list is
        // non-empty. This keeps actions that index into wordsMap from being offered before data
        // loads.
        if (wordsMap != null && wordsMap.size() > 0 && wordsMap.get(currentLanguageObject) != null && wordsMap.get(currentLanguageObject).size() > 0) {
            leftItem.setVisible(true);
            rightItem.setVisible(true);
            shareItem.setVisible(true);
        } else {
            leftItem.setVisible(false);
            rightItem.setVisible(false);
            shareItem.setVisible(false);
        }

    }
}
