package com.privivik.trace.draw.sketch.masterpiece.UtilViews;

import java.util.Locale;

public class Utils {

    /**
     * True when the path names a video file by its extension.
     */
    public static boolean isVideoFile(String path) {
        String lowerPath = path.toLowerCase(Locale.ROOT);
        return lowerPath.endsWith(".mp4") || lowerPath.endsWith(".3gp") || lowerPath.endsWith(".mkv") || lowerPath.endsWith(".webm");
    }
}
