// Stand-in for androidx.fragment FragmentActivity: an Activity owning a FragmentManager that it
// resumes, pauses and destroys along with itself. Only the members this app calls.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private final FragmentManager mFragments = new FragmentManager(this, null);
    boolean mFragmentsResumed;

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    /** Fragments resume after the activity's own onResume has finished, as in androidx. */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragmentsResumed = true;
        mFragments.dispatchResume();
    }

    @Override
    protected void onPause() {
        mFragmentsResumed = false;
        mFragments.dispatchPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mFragments.dispatchDestroy();
        super.onDestroy();
    }
}
