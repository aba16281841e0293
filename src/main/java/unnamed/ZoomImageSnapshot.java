/*
 * Plain holder for a zoom image view's zoom, translation and scale type, together with the view
 * they belong to; the constructor fills every field.
 */
package unnamed;

import android.widget.ImageView;

import com.fenberio.insta99.util.customviews.ZoomImageView;

public class ZoomImageSnapshot
{

    final ZoomImageView         view;


    public float     zoom;
    public float     translateX;
    public float     translateY;
    public ImageView.ScaleType scaleType;

    public ZoomImageSnapshot(ZoomImageView view, float zoom, float translateX, float translateY, ImageView.ScaleType scaleType)
    {
        this.view = view;
        this.zoom = zoom;
        this.translateX = translateX;
        this.translateY = translateY;
        this.scaleType = scaleType;
    }

}
