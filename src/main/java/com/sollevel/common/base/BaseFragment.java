/*
 * Fragment counterpart of BaseActivity. onCreateView inflates the layout once into rootView and
 * creates an RxManager. It registers with the event bus, builds the presenter and model through
 * TUtil and calls initPresenter. It then binds View fields by name against rootView, calls
 * initView and initData, and applies the immersion bar last. Binding depends on mActivity, which
 * onAttach sets earlier in the lifecycle. onDestroyView tears down the presenter, the RxManager
 * and the event bus registration, pairing each view creation with one teardown.
 */
package com.sollevel.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.sollevel.common.R;
import com.sollevel.common.baserx.RxManager;
import com.sollevel.common.commonutils.TUtil;
import com.sollevel.common.commonutils.ToastUitl;
import com.sollevel.common.commonutils.message.EvenBusUtil;
import com.sollevel.common.commonutils.message.EventMessage;
import com.sollevel.common.commonwidget.LoadingDialog;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * fragment 基类
 */
public abstract class BaseFragment<T extends BasePresenter, E extends BaseModel> extends Fragment {
    public T mPresenter;
    public E mModel;
    public ImmersionBar mImmersionBar;
    public RxManager mRxManager;
    /**
     * Set to false before the view is created, or override isImmersionBarEnabled, to skip
     * status-bar setup.
     */
    public boolean isImmersionBarEnabled = true;
    public Activity mActivity;
    protected View rootView;

    /**
     * 获取布局ID
     *
     * @return
     */
    abstract protected int getLayoutResource();

    /**
     * 初始化 方法
     *
     * @param view
     * @param savedInstanceState
     */
    abstract protected void initView(final View view, final ViewGroup container, final Bundle savedInstanceState);

    /**
     * 初始化数据
     */
    abstract protected void initData();

    /**
     * 初始化presenter
     */
    public abstract void initPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A recreated view reuses the first inflated rootView. Everything after this check still
        // runs each time, so initView and initData repeat on the same views.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResource(), container, false);
        }

        mRxManager = new RxManager();
        // Registered on every onCreateView and unregistered in onDestroyView, so the two must stay
        // paired.
        EvenBusUtil.instance().register(this);
        mPresenter = TUtil.getT(this, 0);
        mModel = TUtil.getT(this, 1);
        if (mPresenter != null) {
            mPresenter.mContext = this.getActivity();
        }
        initPresenter();
        initViewResID();
        initView(rootView, container, savedInstanceState);
        initData();
        // The bar is applied only after initData has run.
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        return rootView;
    }



    /**
     * 按字段名从 R.id 中查找并绑定子类的 View 字段
     */
    private void initViewResID() {
        Field[] declaredFields = getClass().getDeclaredFields();
        if (declaredFields != null && declaredFields.length > 0) {
            for (Field field : declaredFields) {
                if (field != null) {
                    try {
                        if (View.class.isAssignableFrom(field.getType())) {
                            field.setAccessible(true);
                            String name = field.getName();
                            // mActivity is set in onAttach, which runs before onCreateView.
                            Class<?> idClass = Class.forName(mActivity.getPackageName() + ".R$id");
                            Field idField = idClass.getField(name);
                            int id = idField.getInt(null);
                            // Searches rootView rather than the activity, so only views in this
                            // fragment's own layout are found.
                            field.set(BaseFragment.this, rootView.findViewById(id));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }


    /**
     * 是否在Fragment使用沉浸式
     */
    protected boolean isImmersionBarEnabled() {
        return isImmersionBarEnabled;
    }

    /**
     * 初始化沉浸式
     * Init immersion bar.
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        // The instance kept in mImmersionBar is the one onHiddenChanged reapplies. The second
        // chain below adds the dark status-bar font.
        mImmersionBar.keyboardEnable(true).navigationBarWithKitkatEnable(false).init();
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true).init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the bar settings when a hidden fragment is shown again. The field is null if
        // the immersion bar was disabled.
        if (!hidden && mImmersionBar != null) {
            mImmersionBar.init();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    protected void registerOnClickListener(View.OnClickListener listener, View... view) {
        if (view == null || view.length == 0) {
            return;
        }
        for (int i = 0; i < view.length; i++) {
            view[i].setOnClickListener(listener);
        }
    }

    public void startActivity(Class<?> pClass) {
        startActivity(pClass, null);
    }

    public void startActivityForResult(Class<?> pClass, int resultCode) {
        startActivityForResult(pClass, null, resultCode);
    }

    /**
     * Despite its name, resultCode is passed as the request code.
     */
    public void startActivityForResult(Class<?> pClass, Bundle pBundle, int resultCode) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivityForResult(intent, resultCode);
    }

    public void startActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    /**
     * 显示加载进度条
     */
    public void showLoading(String message) {
    }

    public void stopLoading() {
    }

    /**
     * 显示提示信息
     */
    public void showErrorTip(String msg) {

    }

    public void startProgressDialog() {
        LoadingDialog.showDialogForLoading(getActivity());
    }

    public void startProgressDialog(String msg) {
        LoadingDialog.showDialogForLoading(getActivity(), msg, true);
    }

    public void stopProgressDialog() {
        LoadingDialog.cancelDialogForLoading();
    }

    public void showShortToast(String msg) {
        ToastUitl.showShort(msg);
    }

    public void showShortToast(int resId) {
        ToastUitl.showShort(resId);
    }

    public void showLongToast(int resId) {
        ToastUitl.showLong(resId);
    }

    public void showLongToast(String msg) {
        ToastUitl.showLong(msg);
    }

    public void showToastWithImg(String text, int imgResID) {
        ToastUitl.showToastWithImg(text, imgResID);
    }

    public void showNetErrorTip() {
        ToastUitl.showToastWithImg(getText(R.string.net_error).toString(), R.drawable.ic_wifi_off);
    }

    public void showNetErrorTip(String msg) {
        ToastUitl.showToastWithImg(msg, R.drawable.ic_wifi_off);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        // No null check is needed here, because onCreateView always creates mRxManager.
        mRxManager.clear();
        EvenBusUtil.instance().unRegister(this);
    }

}
