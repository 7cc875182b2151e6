/*
 * Groups gallery images under a bucket name and path; the constructor leaves images null and
 * imageCount zero.
 */
package droid.selficamera.candyselfiecamera.model;

import java.util.ArrayList;

public class GalleryBucket
{
	public String						name;
	public String						path;
	public ArrayList<FileImage> images;
	public int							imageCount;

	public GalleryBucket(String name, String path)
	{
		this.name = name;
		this.path = path;
	}

}
