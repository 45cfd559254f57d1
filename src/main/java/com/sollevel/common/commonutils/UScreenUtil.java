/*
 * Converts dp to pixels with the application's screen density.
 */
package com.sollevel.common.commonutils;

import com.sollevel.common.baseapp.BaseApplication;

public class UScreenUtil {

    /**
     * dp 转 px（按应用的屏幕密度）
     */
    public static int dp2px(float dp) {
        float density = BaseApplication.getAppContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28 px.
        return (int) (dp * density + 0.5f);
    }
}
