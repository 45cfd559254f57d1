/*
 * Base screen class that runs a fixed setup sequence in onCreate and offers toast, dialog and
 * navigation helpers. onCreate applies the theme, registers with AppManager, sets window flags and
 * inflates getLayoutId(). It then registers with the event bus, builds the presenter and model
 * through TUtil and calls initPresenter. Next it binds View fields by name, then calls initView
 * and initData, so bound views are usable only from initView onward. onDestroy undoes these
 * registrations. The class also pins the font scale to 1.0 and drops repeat launches of the same
 * target within 500 ms.
 */
package com.sollevel.common.base;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.gyf.immersionbar.ImmersionBar;
import com.sollevel.common.R;
import com.sollevel.common.baseapp.AppManager;
import com.sollevel.common.baserx.RxManager;
import com.sollevel.common.commonutils.KeyBordUtil;
import com.sollevel.common.commonutils.TUtil;
import com.sollevel.common.commonutils.ToastUitl;
import com.sollevel.common.commonutils.message.EvenBusUtil;
import com.sollevel.common.commonutils.message.EventMessage;
import com.sollevel.common.commonwidget.LoadingDialog;
import com.sollevel.common.commonwidget.StatusBarCompat;
import com.sollevel.common.daynightmodeutils.ChangeModeController;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity<T extends BasePresenter, E extends BaseModel> extends AppCompatActivity {
    public Toolbar mToolBar;
    public T mPresenter;
    public E mModel;
    public RxManager mRxManager;
    /**
     * Set true by onConfigurationChanged. While true, onDestroy skips removing this activity
     * through AppManager.
     */
    private boolean isConfigChange = false;
    public Context mContext;
    /**
     * The storage read and write pair, in the form lacksPermissions expects.
     */
    public static String[] permissionsREAD = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public BGASwipeBackHelper mSwipeBackHelper;

    /**
     * A null or empty array does nothing. A null element inside the array throws when its listener
     * is set.
     */
    protected void registerOnClickListener( View.OnClickListener listener, View... view) {
        if (view == null||view.length == 0) {
            return;
        }
        for (int i = 0; i < view.length; i++) {
            view[i].setOnClickListener(listener);
        }
    }

    /**
     * Returns true at the first denied permission. An empty array returns false.
     */
    public boolean lacksPermissions(Context mContexts, String[] permission) {
        for (String permis : permission) {
            if (lacksPermission(mContexts, permis)) {
                return true;
            }
        }
        return false;
    }

    public boolean lacksPermission(Context mContexts, String permission) {
        return ContextCompat.checkSelfPermission(mContexts, permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isConfigChange = false;
        mRxManager = new RxManager();
        // Theme and window features must be set before setContentView, because
        // requestWindowFeature fails once content has been added.
        doBeforeSetcontentView();
        // These flags keep the screen on and let the window show over, and turn on, a locked
        // screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(getLayoutId());
        EvenBusUtil.instance().register(this);
        mContext = BaseActivity.this;
        // Index 0 is the presenter type argument and index 1 is the model type argument.
        mPresenter = TUtil.getT(this, 0);
        mModel = TUtil.getT(this, 1);
        if (mPresenter != null) {
            mPresenter.mContext = this;
        }
        // Must follow setContentView, since initImmersionBar looks up the toolbar with
        // findViewById.
        initImmersionBar();

        initPresenter();

        // Runs after initPresenter, so bound view fields are still unset inside initPresenter.
        initViewResID();

        initView(savedInstanceState);

        initData();
    }

    /**
     * 按字段名从 R.id 中查找并绑定子类的 View 字段
     */
    private void initViewResID() {
        // Only the concrete subclass's own fields are scanned, so View fields declared in an
        // intermediate parent class are not bound.
        Field[] declaredFields = getClass().getDeclaredFields();
        if (declaredFields != null && declaredFields.length > 0) {
            for (Field field : declaredFields) {
                if (field != null) {
                    try {
                        // Only View-typed fields are bound. The field name must equal an id name
                        // exactly, so a field named back gets R.id.back. A name with no matching
                        // id throws, is caught and printed, and leaves the field unchanged.
                        if (View.class.isAssignableFrom(field.getType())) {
                            field.setAccessible(true);
                            String name = field.getName();
                            // The id class is resolved from the application package name, not from
                            // the package of the subclass.
                            Class<?> idClass = Class.forName(BaseActivity.this.getPackageName() + ".R$id");
                            Field idField = idClass.getField(name);
                            int id = idField.getInt(null);
                            // If the id exists but is not in this layout, findViewById returns
                            // null and the field is set to null.
                            field.set(BaseActivity.this, findViewById(id));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * 设置布局 （子类）
     *
     * @return id
     */
    public abstract int getLayoutId();

    /**
     * 用于处理父类的逻辑
     */
    private void doBeforeSetcontentView() {
        initTheme();
        AppManager.getAppManager().addActivity(this);
        // 设置没有标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Lets the system pick the orientation instead of locking it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        //沉浸式状态栏
        SetStatusBarColor();
    }

    /**
     * 初始化ImmersionBar
     */
    protected void initImmersionBar() {
        // 0 means no toolbar. Any other value is treated as a view id.
        if(getToolBar()!=0){
            mToolBar = findViewById(getToolBar());
        }else{
            mToolBar = null;
        }
        Log.i("mToolBar","mToolBar==="+mToolBar+"===="+getToolBar());
        // With -1 the lookup above uses the "no id" value and finds nothing. This branch therefore
        // passes a null title bar and skips the dark status-bar font. Value 0 gets a dark font
        // without a title bar, and a real id hands that toolbar to ImmersionBar.
        if (getToolBar() == -1) {
            ImmersionBar.with(this).titleBar(mToolBar)
                    .keyboardEnable(true)
                    .init();
        } else if (mToolBar == null) {
            ImmersionBar.with(this)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        } else {
            ImmersionBar.with(this).titleBar(mToolBar)
                    .statusBarDarkFont(true, 0.2f)
                    .keyboardEnable(true)
                    .init();//解决软键盘与底部输入框冲突问题
        }
    }

    /**
     * 指定ToolBar的位置id
     *
     * @return
     */
    public abstract int getToolBar();

    /**
     * 初始化视图
     */
    public abstract void initView(Bundle savedInstanceState);

    /**
     * 初始化presenter
     */
    public abstract void initPresenter();

    /**
     * 初始化加载
     */
    public abstract void initData();

    /**
     * 主题设定
     */
    private void initTheme() {
        ChangeModeController.setTheme(this, R.style.DayTheme, R.style.NightTheme);
    }

    /**
     * 设置状态栏为白色
     */
    protected void SetStatusBarColor() {
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white));
    }

    /**
     * 设置状态栏颜色
     *
     * @param color
     */
    protected void SetStatusBarColor(int color) {
        StatusBarCompat.setStatusBarColor(this, color);
    }

    /**
     * 设置状态栏半透明
     */
    protected void SetTranslanteBar() {
        StatusBarCompat.translucentStatusBar(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        final float FONT_SIZE = 1.0f; // 目标字体大小
        if (newConfig.fontScale != FONT_SIZE) {
            //针对更改字体大小做处理
            getResources();
        }
        super.onConfigurationChanged(newConfig);
        //标识屏幕发生相应变化
        isConfigChange = true;
    }


    @Override
    public Resources getResources() {
        final float FONT_SIZE = 1.0f; // 目标字体大小
        Resources resources = super.getResources();
        //根据标识判断是否需要处理
        if (resources.getConfiguration().fontScale != FONT_SIZE) {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }


    /**
     * 隐藏键盘
     */
    public void hideKeyBoard(View v) {
        KeyBordUtil.hideSoftKeyboard(v);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Plain startActivity calls also end up here through the framework, so they get the same
        // duplicate check.
        if (startActivitySelfCheck(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    private String mActivityJumpTag;
    private long mActivityJumpTime;

    /**
     * The tag is the target class name, or else the action. Intents with neither are always
     * allowed. A second launch with the same tag within 500 ms of the previous attempt is refused:
     * a tap at 1000 ms followed by one at 1300 ms returns false.
     */
    protected boolean startActivitySelfCheck(Intent intent) {
        // 处理打开多个页面
        String tag;
        ComponentName component = intent.getComponent();
        if (component != null) {
            tag = intent.getComponent().getClassName();
        } else if (intent.getAction() != null) {
            tag = intent.getAction();
        } else {
            return true;
        }
        boolean result = true;
        if (tag.equals(mActivityJumpTag) && mActivityJumpTime >= (SystemClock.uptimeMillis() - 500)) {
            result = false;
        }
        // Updated even when the launch is refused, so taps arriving every 300 ms keep being
        // blocked.
        mActivityJumpTag = tag;
        mActivityJumpTime = SystemClock.uptimeMillis();
        return result;
    }

    public void startActivity(Class<?> pClass) {
        startActivity(pClass, null);
    }

    /**
     * Despite its name, resultCode is passed as the request code.
     */
    public void startActivityForResult(Class<?> pClass, int resultCode) {
        startActivityForResult(pClass, null, resultCode);
    }

    public void startActivityForResult(Class<?> pClass, Bundle pBundle, int resultCode) {
        Intent intent = new Intent();
        intent.setClass(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivityForResult(intent, resultCode);
    }

    public void startActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent();
        intent.setClass(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mRxManager != null) {
            mRxManager.clear();
        }
        // A destroy caused by a configuration change skips the AppManager removal.
        if (!isConfigChange) {
            AppManager.getAppManager().finishActivity(this);
        }
        EvenBusUtil.instance().unRegister(this);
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
        LoadingDialog.showDialogForLoading(this);
    }

    public void startProgressDialog(String msg) {
        LoadingDialog.showDialogForLoading(this, msg, true);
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

    /**
     * SHOW_FORCED asks for the keyboard even without user focus. The view must have a context that
     * provides the input method service.
     */
    public static void ShowKeyboard(View etComment) {
        InputMethodManager imm = (InputMethodManager) etComment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etComment, InputMethodManager.SHOW_FORCED);
    }

}
