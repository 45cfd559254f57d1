// Stand-in for androidx.fragment Fragment: lifecycle callbacks driven by FragmentManager, with the
// host activity and a child manager. Only the members this app calls or overrides.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    FragmentActivity mActivity;
    FragmentManager mChildManager;
    View mView;
    boolean mHidden;
    boolean mResumed;

    public void onAttach(Context context) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onDestroyView() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public final FragmentActivity getActivity() {
        return mActivity;
    }

    public Context getContext() {
        return mActivity;
    }

    public View getView() {
        return mView;
    }

    public final boolean isHidden() {
        return mHidden;
    }

    public final FragmentManager getChildFragmentManager() {
        if (mChildManager == null) {
            mChildManager = new FragmentManager(null, this);
        }
        return mChildManager;
    }

    /**
     * With no host activity this stub throws NullPointerException, unlike androidx Fragment, which
     * throws IllegalStateException saying the fragment is not attached.
     */
    public void startActivity(Intent intent) {
        mActivity.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        mActivity.startActivityForResult(intent, requestCode);
    }

    public final CharSequence getText(int resId) {
        return mActivity.getResources().getText(resId);
    }

    void performResume() {
        if (mResumed) return;
        mResumed = true;
        onResume();
        if (mChildManager != null) mChildManager.dispatchResume();
    }

    void performPause() {
        if (!mResumed) return;
        if (mChildManager != null) mChildManager.dispatchPause();
        mResumed = false;
        onPause();
    }

    /** Children first, then this fragment's onDestroyView; its view leaves its parent. */
    void performDestroyView() {
        performPause();
        if (mChildManager != null) mChildManager.dispatchDestroy();
        onDestroyView();
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mView = null;
    }
}
