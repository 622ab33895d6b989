/*
 * Stand-in for GPUImage: the real package is served, but it renders with OpenGL ES, which
 * Robolectric lacks, and refuses to start without it. This one applies its filter on the CPU.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageThresholdEdgeDetectionFilter;

public class GPUImage {
    private Bitmap image;
    private GPUImageThresholdEdgeDetectionFilter filter;

    public GPUImage(Context context) {
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void setFilter(GPUImageThresholdEdgeDetectionFilter filter) {
        this.filter = filter;
    }

    public Bitmap getBitmapWithFilterApplied() {
        return filter == null ? image : filter.apply(image);
    }
}
