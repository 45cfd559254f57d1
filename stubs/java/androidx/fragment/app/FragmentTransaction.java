// Stand-in for androidx.fragment FragmentTransaction: collects add/show/hide/remove and runs them
// at once on commit. Only the members this app calls.
package androidx.fragment.app;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager mManager;
    private final List<Runnable> mOps = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    /** The container is looked up at commit, in the activity or in the parent fragment's view. */
    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        mOps.add(() -> mManager.add(mManager.findContainer(containerViewId), fragment));
        return this;
    }

    /** The tag is not kept (nothing here looks fragments up by tag). */
    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        return add(containerViewId, fragment);
    }

    /** Used by FragmentPagerAdapter, whose pager may not be in any window yet. */
    FragmentTransaction add(ViewGroup container, Fragment fragment) {
        mOps.add(() -> mManager.add(container, fragment));
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        mOps.add(() -> mManager.setHidden(fragment, false));
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        mOps.add(() -> mManager.setHidden(fragment, true));
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        mOps.add(() -> mManager.remove(fragment));
        return this;
    }

    public int commit() {
        for (Runnable op : mOps) op.run();
        mOps.clear();
        return 0;
    }

    public int commitAllowingStateLoss() {
        return commit();
    }
}
