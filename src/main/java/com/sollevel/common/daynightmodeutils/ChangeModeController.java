/*
 * Picks the day or night theme from the night-mode bits of the current configuration.
 */
package com.sollevel.common.daynightmodeutils;

import android.app.Activity;
import android.content.res.Configuration;

public class ChangeModeController {

    /**
     * 系统为夜间模式时用夜间主题，否则用日间主题
     */
    public static void setTheme(Activity activity, int dayTheme, int nightTheme) {
        // Masking keeps only the night bits, so any value other than UI_MODE_NIGHT_YES, including
        // undefined, selects the day theme.
        int mode = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        activity.setTheme(mode == Configuration.UI_MODE_NIGHT_YES ? nightTheme : dayTheme);
    }
}
