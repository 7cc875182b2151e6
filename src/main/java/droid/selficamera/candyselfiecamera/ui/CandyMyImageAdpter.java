/*
 * Adapts a list of saved image paths to a grid. Each cell is an ImageView 120 dp high that fills
 * its column and is cropped to its centre, showing the file decoded by ImageUtility at a sampled
 * size.
 */
package droid.selficamera.candyselfiecamera.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import droid.selficamera.candyselfiecamera.utility.AppUtilityMethods;
import droid.selficamera.candyselfiecamera.utility.ImageUtility;

import java.util.ArrayList;

/**
 * Grid of saved image paths; each cell is an ImageView showing the file.
 */
public class CandyMyImageAdpter extends BaseAdapter {
    private Context context;
    private ArrayList<String> imagePaths;

    public CandyMyImageAdpter(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    public int getCount() {
        return imagePaths.size();
    }

    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        // Only a newly made cell gets its layout params and scale type; a recycled cell already
        // has them.
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtilityMethods.getInstance().dpToPx(context, 120)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // The bitmap is decoded again on every bind, on the calling thread, from the path at this
        // position. 300 by 300 is the size asked of the sampled loader.
        imageView.setImageBitmap(ImageUtility.getInstance().loadSampledBitmapWithExif(imagePaths.get(position), 300, 300));
        return imageView;
    }
}
