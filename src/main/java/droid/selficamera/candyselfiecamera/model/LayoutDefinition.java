/*
 * Models a collage layout template: its photo frames, text styles, background image and aspect
 * ratio, with helpers that size and place it on screen. The constructor sets width and height and
 * derives shape from their ratio. getBitmap decodes the background lazily and getDrawable wraps
 * that same cached bitmap, so release must drop both together; release also frees each frame's
 * bitmaps and loader task. computeSize and centerIn reserve the same vertical space, so a size
 * from computeSize is centered within that area.
 */
package droid.selficamera.candyselfiecamera.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import droid.selficamera.candyselfiecamera.baseclass.BaseActivity;
import droid.selficamera.candyselfiecamera.utility.AppUtilityMethods;
import droid.selficamera.candyselfiecamera.utility.ImageUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LayoutDefinition implements Serializable
{
	public enum LayoutShape
	{
		PORTRAIT,
		SQUARE,
		LANDSCAPE
	}

	public LayoutDefinition(int layoutId, ArrayList<Frame> areas, ArrayList<TextStyle> textStyles, String imagePath, String imageUrl,
			float width, float height, int variant)
	{
		// Chains to the private constructor, so updateShape has already run before the image
		// fields are set.
		this(layoutId, areas, textStyles, width, height, variant);
		this.imagePath = imagePath;
		this.imageUrl = imageUrl;

	}

	private LayoutDefinition(int layoutId, ArrayList<Frame> areas, ArrayList<TextStyle> textStyles, float width, float height, int variant)
	{
		this.layoutId = layoutId;
		this.frames = areas;
		this.textStyles = textStyles;
		this.width = width;
		this.height = height;
		this.variant = variant;
		updateShape();
	}

	public boolean						hasChanged;
	public List<Frame> frames				= new ArrayList<Frame>();
	public List<TextStyle> textStyles	= new ArrayList<TextStyle>();
	public String						imagePath;
	public Integer						layoutId;
	public String						imageUrl;
	/**
	 * Transient caches are not serialized; after deserialization they are null and are rebuilt on
	 * the next getBitmap or getDrawable call.
	 */
	private transient Bitmap				cachedBitmap;
	private transient Drawable			cachedDrawable;
	public Float						width, height;
	public Integer						variant;
	public LayoutShape shape;

	private void recycleBitmap()
	{
		if (cachedBitmap != null)
		{
			cachedBitmap.recycle();
			cachedBitmap = null;
		}
	}

	/**
	 * Sets the view's layout params so the longer side equals size and the other side keeps the
	 * ratio. Landscape 1.5 with size 600 gives 600x400; portrait 0.75 with size 800 gives 600x800;
	 * square gets size on both sides.
	 */
	private void applyShape(LayoutDefinition layout, int size, ImageView img)
	{
		float ratio = layout.width / layout.height;

		if (layout.shape == null)
			updateShape();
		if (layout.shape == LayoutShape.LANDSCAPE)
		{
			img.getLayoutParams().width = size;
			img.getLayoutParams().height = (int) (img.getLayoutParams().width / ratio);
		}
		else if (layout.shape == LayoutShape.PORTRAIT)
		{
			img.getLayoutParams().height = size;
			img.getLayoutParams().width = (int) (img.getLayoutParams().height * ratio);
		}
		else if (layout.shape == LayoutShape.SQUARE)
		{
			img.getLayoutParams().width = size;
			img.getLayoutParams().height = size;
		}
	}

	public void release()
	{
		recycleBitmap();
		// The drawable wraps the just-recycled cachedBitmap, so it is dropped too; the next
		// getDrawable rebuilds both.
		if (cachedDrawable != null)
			cachedDrawable = null;

		for (int i = 0; i < frames.size(); i++)
		{
			Frame frame = frames.get(i);
			// The isRecycled checks avoid recycling twice, and the fields are nulled so a later
			// loadBitmap decodes again.
			if (frame.scaledBitmap != null && !frame.scaledBitmap.isRecycled())
			{
				frame.scaledBitmap.recycle();
				frame.scaledBitmap = null;
			}
			if (frame.bitmap != null && !frame.bitmap.isRecycled())
			{
				frame.bitmap.recycle();
				frame.bitmap = null;
			}
			if (frame.loadTask != null)
			{
				// cancel(true) interrupts a running task, and a cancelled AsyncTask skips
				// onPostExecute.
				frame.loadTask.cancel(true);
				frame.loadTask = null;
			}
		}
		if (textStyles != null)
		{
			for (int i = 0; i < textStyles.size(); i++)
			{
				// Clears each text style's label as part of the release.
				textStyles.get(i).label = null;
			}
		}
	}

	@SuppressWarnings("deprecation")
	public Bitmap getBitmap(Resources resc)
	{
		// A failed decode leaves cachedBitmap null, so the next call tries again.
		if (cachedBitmap == null)
			if (imagePath.startsWith("drawable://"))
			{
				int resId = Integer.parseInt(imagePath.substring(imagePath.lastIndexOf("/") + 1));
				BitmapFactory.Options option = new BitmapFactory.Options();
				// With inScaled false, the bitmap keeps its stored pixel size instead of being
				// scaled for screen density.
				option.inScaled = false;
				cachedBitmap = BitmapFactory.decodeResource(resc, resId, option);
			}
			else
			{
				BitmapFactory.Options option = new BitmapFactory.Options();
				option.inScaled = false;
				cachedBitmap = BitmapFactory.decodeFile(imagePath, option);
			}
		return cachedBitmap;
	}

	public Drawable getDrawable(Resources resc)
	{
		if (cachedDrawable == null)
		{
			Bitmap mBitmap = getBitmap(resc);
			// Returns null without caching anything when the background cannot be decoded.
			if (mBitmap == null)
				return null;
			cachedDrawable = new BitmapDrawable(resc, mBitmap);
		}
		return cachedDrawable;
	}

	/**
	 * Fits the template to screen width, then clamps height to screen height minus three action
	 * bar heights and statusBarHeight. On a 1080x1920 screen with bar 168, reserved 100 and ratio
	 * 0.5, height 2160 exceeds 1316, so the size becomes 658x1316.
	 */
	public Point computeSize(Context mContext)
	{
		Point size = new Point();
		AppUtilityMethods mAppUtilityMethods = AppUtilityMethods.getInstance();
		DisplayMetrics metrix = mAppUtilityMethods.getDisplayMetrics(mContext);
		int actionBarHeight = mAppUtilityMethods.getActionBarSize(mContext);
		float ratio = width / height;
		float w = metrix.widthPixels;
		float h = w / ratio;
		if (h > metrix.heightPixels - (actionBarHeight * 3) - BaseActivity.statusBarHeight)
		{
			h = metrix.heightPixels - (actionBarHeight * 3) - BaseActivity.statusBarHeight;
			w = ratio * h;
		}

		size.x = (int) w;
		size.y = (int) h;
		return size;
	}

	public void displayOn(ImageView img, Context mContext, int chosenSize)
	{
		applyShape(this, chosenSize, img);
		if (imageUrl.startsWith("http") || imageUrl.startsWith("drawable://"))
			ImageLoader.getInstance().displayImage(imageUrl, img);

		else
			ImageLoader.getInstance().displayImage(ImageUtility.getInstance().getUriString(imageUrl, mContext), img);
	}
	
	public void centerIn(Context mContext, RelativeLayout.LayoutParams layoutParams)
	{
		AppUtilityMethods mAppUtilityMethods = AppUtilityMethods.getInstance();
		DisplayMetrics metrics = mAppUtilityMethods.getDisplayMetrics(mContext);
		int hMargin = 0, vMargin = 0;
		// On a 1080x1920 screen with action bar 168 and status bar 100, a 658x1316 view gets left
		// margin 211 and top margin 0, since the free height is 1316.
		if (layoutParams.width < metrics.widthPixels)
			hMargin = ( metrics.widthPixels - layoutParams.width ) / 2 ;
		
		float h = metrics.heightPixels;
		int actionBarHeight = mAppUtilityMethods.getActionBarSize(mContext);
		float newh = h - (actionBarHeight * 3) - BaseActivity.statusBarHeight;
		if (layoutParams.height < newh)
			vMargin = (int)((newh - layoutParams.height) / 2f) ;
		layoutParams.setMargins(hMargin, vMargin, 0, 0);
		
	}
	public void updateShape()
	{
		float ratio = width / height;
		
		// This is an exact float comparison, so only width equal to height gives SQUARE; 600x400
		// (ratio 1.5) is LANDSCAPE and 400x600 is PORTRAIT.
		shape = (ratio == 1)? LayoutShape.SQUARE : 
			(ratio > 1)? LayoutShape.LANDSCAPE :
				LayoutShape.PORTRAIT;
	}
}
