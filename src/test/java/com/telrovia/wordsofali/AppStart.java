// The start, not a test: Robolectric, the Android host here, starts the app (MyApplication from the
// manifest, then MainActivity) on the database file named by -Dfirebase.database, acts as a user on
// -Ddo (a comma list of drawer:<entry>, tab:<index>, page:<index>, menu:<item id>, click:<view id>),
// then prints what the screen shows and saves it as target/start.png.
package com.telrovia.wordsofali;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telrovia.wordsofali.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * NATIVE graphics makes Robolectric really draw the views, so the saved PNG shows the screen's
 * pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // setup() runs create, start, post-create, resume and visible, so the first page is
        // already being loaded.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Delivers work posted to the main looper, such as the database answer, before the first
        // action.
        shadowOf(Looper.getMainLooper()).idle();
        // Without -Ddo the split gives one empty action, which matches no prefix and only idles
        // the looper.
        for (String action : System.getProperty("do", "").split(",")) {
            String name = action.substring(action.indexOf(':') + 1);
            // A numeric argument is used as is; other text is looked up as an id resource name,
            // e.g. click:rate_app gives R.id.rate_app, and an unknown name gives 0.
            int n = name.matches("\\d+") ? Integer.parseInt(name) : activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            if (action.startsWith("drawer:"))
                ((ListView) activity.findViewById(R.id.drawer)).performItemClick(null, n, n);
            else if (action.startsWith("tab:"))
                activity.tabHost.getTabAt(n).select();
            else if (action.startsWith("page:"))
                ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(n, false);
            else if (action.startsWith("menu:"))
                shadowOf(activity).clickMenuItem(n);
            else if (action.startsWith("click:"))
                activity.findViewById(n).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("title: " + activity.getSupportActionBar().getTitle());
        StringBuilder tabs = new StringBuilder(activity.tabHost.getVisibility() == View.VISIBLE ? "tabs:" : "tabs (hidden):");
        for (int i = 0; i < activity.tabHost.getTabCount(); i++) {
            TabLayout.Tab tab = activity.tabHost.getTabAt(i);
            // The selected tab is printed in brackets, e.g. "tabs: [A] B".
            tabs.append(tab.isSelected() ? " [" + tab.getText() + "]" : " " + tab.getText());
        }
        System.out.println(tabs);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Without a pager in the view tree findViewById gives null, and the counter and saying are
        // not printed.
        if (pager != null) {
            System.out.println("counter: " + ((TextView) activity.findViewById(R.id.count)).getText());
            // The pager keeps neighbouring pages as children too; the one whose left edge equals
            // the scroll offset is the one on screen.
            for (int i = 0; i < pager.getChildCount(); i++)
                if (pager.getChildAt(i).getLeft() == pager.getScrollX())
                    System.out.println("saying: " + ((TextView) pager.getChildAt(i)).getText());
        }
        // peek only checks; get then takes the intent off the queue to print it as a URI.
        if (shadowOf(activity).peekNextStartedActivity() != null)
            System.out.println("started: " + shadowOf(activity).getNextStartedActivity().toUri(0));
        if (ShadowToast.getLatestToast() != null)
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality 100 is ignored; the target directory must already
            // exist.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
