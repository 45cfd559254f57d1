// Stand-in for androidx.fragment FragmentManager: keeps the added fragments of an activity (or of a
// parent fragment) and runs their lifecycle. Only the members this app calls.
package androidx.fragment.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity mHost;   // set for an activity's manager
    private final Fragment mParent;         // set for a child manager
    private final List<Fragment> mAdded = new ArrayList<>();

    FragmentManager(FragmentActivity host, Fragment parent) {
        mHost = host;
        mParent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** Transactions run when committed, so nothing is ever pending. */
    public boolean executePendingTransactions() {
        return false;
    }

    private FragmentActivity activity() {
        return mParent != null ? mParent.mActivity : mHost;
    }

    private boolean hostResumed() {
        return mParent != null ? mParent.mResumed : mHost.mFragmentsResumed;
    }

    ViewGroup findContainer(int id) {
        if (mParent == null) return mHost.findViewById(id);
        return mParent.mView == null ? null : (ViewGroup) mParent.mView.findViewById(id);
    }

    void add(ViewGroup container, Fragment f) {
        FragmentActivity activity = activity();
        mAdded.add(f);
        f.mActivity = activity;
        f.onAttach(activity);
        View view = f.onCreateView(LayoutInflater.from(activity), container, null);
        f.mView = view;
        if (view != null && container != null) {
            container.addView(view);
        }
        if (hostResumed()) f.performResume();
    }

    void setHidden(Fragment f, boolean hidden) {
        if (f.mHidden == hidden) return;
        f.mHidden = hidden;
        if (f.mView != null) f.mView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        f.onHiddenChanged(hidden);
    }

    void remove(Fragment f) {
        if (mAdded.remove(f)) f.performDestroyView();
    }

    void dispatchResume() {
        for (Fragment f : new ArrayList<>(mAdded)) f.performResume();
    }

    void dispatchPause() {
        for (Fragment f : new ArrayList<>(mAdded)) f.performPause();
    }

    void dispatchDestroy() {
        for (Fragment f : new ArrayList<>(mAdded)) remove(f);
    }
}
