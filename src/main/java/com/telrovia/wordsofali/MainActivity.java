/*
 * Hosts the app's pages behind a navigation drawer: the drawer lists titles from a string-array
 * resource, and choosing one swaps the fragment in the container and closes the drawer. An
 * ActionBarDrawerToggle ties the action bar's home button to the drawer; it listens to the drawer
 * from onCreate and is synced with the drawer's restored state in onPostCreate.
 */
package com.telrovia.wordsofali;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telrovia.wordsofali.free.R;

public class MainActivity extends AppCompatActivity {
    // The tab bar is shared: each MainFragment fills it, AboutFragment hides it.
    public TabLayout tabHost;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle drawerToggle;
    private String[] navTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabHost = findViewById(R.id.tab_host);
        drawer = findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawer, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Entry i of the pages is database node "i"; the last entry is About.
        navTitles = getResources().getStringArray(R.array.nav_titles);
        ListView navList = findViewById(R.id.drawer);
        navList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, navTitles));
        navList.setOnItemClickListener((parent, view, position, id) -> showPage(position));

        // On recreation the fragment manager restores the page that was shown.
        if (savedInstanceState == null)
            showPage(0);
    }

    private void showPage(int position) {
        String title = navTitles[position];
        // With three titles, positions 0 and 1 get a MainFragment for that index and position 2
        // gets the About page.
        Fragment fragment = position == navTitles.length - 1
                ? AboutFragment.Companion.newInstance(title)
                : MainFragment.newInstance(position, title);
        // replace removes the page fragment shown before, so the container holds one page at a
        // time.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        drawer.closeDrawers();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle takes the home button press and opens or closes the drawer; other items get
        // the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
