/*
 * Shows toasts through the application context held by BaseApplication, so no Activity is needed,
 * but these calls depend on the application's onCreate having run. The short and long variants
 * each take either a text or a string resource. showToastWithImg instead inflates toast_with_img,
 * puts the given image and text into it, and shows it in the center of the screen.
 */
package com.sollevel.common.commonutils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollevel.common.R;
import com.sollevel.common.baseapp.BaseApplication;

public class ToastUitl {

    public static void showShort(String msg) {
        Toast.makeText(BaseApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(int resId) {
        Toast.makeText(BaseApplication.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(BaseApplication.getAppContext(), msg, Toast.LENGTH_LONG).show();
    }

    public static void showLong(int resId) {
        Toast.makeText(BaseApplication.getAppContext(), resId, Toast.LENGTH_LONG).show();
    }

    /**
     * 居中显示带图片的 Toast
     */
    public static void showToastWithImg(String text, int imgResId) {
        Context context = BaseApplication.getAppContext();
        // Inflated with no parent, so layout params on the layout's root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_with_img, null);
        ((ImageView) view.findViewById(R.id.toast_img)).setImageResource(imgResId);
        ((TextView) view.findViewById(R.id.toast_text)).setText(text);
        Toast toast = new Toast(context);
        toast.setView(view);
        // Gravity CENTER with zero offsets moves the toast from its default position near the
        // bottom to the middle of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
