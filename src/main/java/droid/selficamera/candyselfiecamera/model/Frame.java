/*
 * Describes one photo slot in a layout template: its position, size, lock flag and image source,
 * plus runtime-only views, bitmaps and a loader task. Position and size are serialized with the
 * template. The transient fields come back null after deserialization and must be filled again at
 * runtime. LayoutDefinition.release recycles these bitmaps and cancels loadTask.
 */
package droid.selficamera.candyselfiecamera.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import droid.selficamera.candyselfiecamera.utility.ImageUtility;

import java.io.Serializable;

public class Frame implements Serializable
{
	public Frame()
	{

	}
	public Frame(float x, float y, float w, float h, boolean locked, String source)
	{
		this.x = x;
		this.y = y;
		this.frameWidth = w;
		this.frameHeight = h;
		this.locked = locked;
		this.source = source;
	}

	public Float				x;
	public Float				y;
	public Float				frameWidth;
	public Float				frameHeight;
	public Boolean				locked;
	public String				source;
	public int					borderWidth;
	public boolean				enabled;
	transient public ImageView	imageView;
	public String				imageUrl;
	transient public Bitmap		bitmap;
	transient public Bitmap		scaledBitmap;
	transient public AsyncTask<String, Void, Bitmap> loadTask;
	public int					zOrder;

	public Bitmap loadBitmap(Resources res)
	{
		if (bitmap == null)
		{
			if (source.startsWith("drawable://"))
				bitmap = BitmapFactory.decodeResource(res, Integer.parseInt(source.substring(source.lastIndexOf("/") + 1)));
			else
				bitmap = ImageUtility.getInstance().loadBitmapWithExif(source);
		}
		return bitmap;
	}

	public void bindImageView(String imageUrl, ImageView imageView)
	{
		this.imageUrl = imageUrl;
		this.imageView = imageView;

	}
}
