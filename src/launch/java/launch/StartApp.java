/*
 * Launches the app's launcher activity under Robolectric against a local ApiServer, waits for the
 * home screen to fill, then prints it. start() starts the server on a free port and routes this
 * JVM's traffic to it. It then resolves the launcher activity through the package manager and
 * builds it with setup(). Next it alternates main-looper idling with short sleeps until count()
 * finds a visible Banner and a visible RecyclerView that both have children, or 15 seconds pass.
 * dump() walks the view tree in order, and texts() with collect() flattens a tab's custom view or
 * a list row into one line.
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apistub.ApiServer;

/**
 * Starts the app as a user does: the API stand-in on a free port of 127.0.0.1, the JVM proxy setting
 * pointing every request there, then the manifest's launcher activity under Robolectric. Once the
 * replies are in, prints what the screen shows.
 * Run: mvn -q test-compile exec:exec@launch
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 asks for any free port; port() reports the one actually bound.
        ApiServer server = ApiServer.start(0);
        server.proxyThisJvm();
        System.out.println("API stand-in on 127.0.0.1:" + server.port());

        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // get(0) takes the first match, so the manifest must declare at least one launcher
        // activity in this package or the list is empty and get throws IndexOutOfBoundsException.
        ResolveInfo launcher = context.getPackageManager().queryIntentActivities(main, 0).get(0);
        // asSubclass throws ClassCastException before anything is built if the resolved class is
        // not an Activity.
        Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible, so the view tree exists
        // before the wait loop inspects it.
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        System.out.println("Launched " + cls.getName());

        View root = activity.getWindow().getDecorView();
        // The loop ends as soon as both views have rows, or at the deadline, so a slow reply can
        // leave a partly loaded screen to be printed.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end && (count(root, Banner.class) == 0 || count(root, RecyclerView.class) == 0)) {
            // Idling runs whatever has been posted to the main looper, such as callbacks that fill
            // the views; the sleep leaves other threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A last pause and idle lets work posted just after the loop's final check reach the views
        // before printing.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        dump(root);
        server.stop();
    }

    /** Children shown by the first visible view of this type, 0 when there is none yet. */
    private static int count(View v, Class<? extends ViewGroup> type) {
        // An invisible view hides its whole subtree, so nothing below it is counted.
        if (v.getVisibility() != View.VISIBLE) return 0;
        // A match returns its child count even when that is 0, and callers treat 0 as not loaded
        // yet.
        if (type.isInstance(v)) return ((ViewGroup) v).getChildCount();
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                int n = count(g.getChildAt(i), type);
                // Only a nonzero count stops the search: with an empty first RecyclerView and a
                // second holding 5 rows, the result is 5.
                if (n > 0) return n;
            }
        }
        return 0;
    }

    /** Prints the visible texts in view order; a banner as its image count, a list row by row. */
    private static void dump(View v) {
        // Invisible subtrees print nothing, matching what a user would see.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof Banner) {
            // The banner is not descended into, so its page texts never print.
            System.out.println("[banner: " + ((Banner) v).getChildCount() + " images]");
            return;
        }
        if (v instanceof TabLayout) {
            TabLayout tabs = (TabLayout) v;
            StringBuilder line = new StringBuilder("[tabs:");
            for (int i = 0; i < tabs.getTabCount(); i++) {
                // A tab with no custom view adds an empty string, because collect returns at once
                // on null.
                line.append(" ").append(texts(tabs.getTabAt(i).getCustomView()));
            }
            System.out.println(line + "]");
            return;
        }
        if (v instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) v;
            // RecyclerView children are only the attached rows, so a long list prints just the
            // rows laid out on screen.
            System.out.println("[list: " + list.getChildCount() + " rows]");
            for (int i = 0; i < list.getChildCount(); i++) {
                System.out.println("  " + (i + 1) + ". " + texts(list.getChildAt(i)));
            }
            return;
        }
        // Empty texts are skipped, and newlines become spaces so each view stays on one printed
        // line.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i));
            }
        }
    }

    private static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        // collect leaves a trailing " | ", and trim drops its last space: texts "A" and "B" give
        // "A | B |".
        return out.toString().trim();
    }

    private static void collect(View v, StringBuilder out) {
        // The null check covers a tab whose custom view was never set.
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
