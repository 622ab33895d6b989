package com.privivik.trace.draw.sketch.masterpiece.UtilViews;

/**
 * Posted on the EventBus when the theme is chosen; every started BaseActivity restarts on it.
 */
public class ThemeSet {
    public final boolean isNightMode;

    public ThemeSet(boolean isNightMode) {
        this.isNightMode = isNightMode;
    }
}
