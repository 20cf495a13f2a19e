/*
 * Hides the navigation bar (the bottom menu) of a window's decor view, so a screen saver fills the
 * screen.
 */
package com.cyratra.music.weather.utils;

import android.view.View;

public class ButtonUIMenuUtils {

    private static ButtonUIMenuUtils instance;

    public static ButtonUIMenuUtils getInstance() {
        if (instance == null) {
            instance = new ButtonUIMenuUtils();
        }
        return instance;
    }

    public void hideBottomUIMenu(View decorView) {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
