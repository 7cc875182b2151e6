/*
 * Carries one picked gallery image's metadata between Android components as a Parcelable. The
 * public constructor fills the fields from the picker's arguments, writeToParcel flattens them,
 * and CREATOR rebuilds an instance through the private Parcel constructor. Writing and reading
 * must match field for field and type for type, in the order imageId, uri, dateAdded, displayName,
 * filePath, sizeBytes, bucketName, width, height.
 */
package droid.selficamera.candyselfiecamera.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FileImage implements Parcelable
{
	public String	imageId;
	public String				uri;
	public long					dateAdded;
	public String				displayName;
	public String				filePath;

	public long					sizeBytes;
	public String				bucketName;
	public int					width;
	public int					height;
	public boolean				selected;

	public FileImage(String bucketNameL, long idL, String dataL, long timeAddedL, String displayNameL, String thumblParh, long idThumb, long size, int width, int height, int mime)
	{
		// The picker passes the file path as displayNameL; imageId carries it as the picked image's id.
		this.imageId = displayNameL;
		this.uri = dataL;
		this.dateAdded = timeAddedL;
		this.displayName = displayNameL;
		this.filePath = thumblParh;
		this.sizeBytes = size;
		this.bucketName = bucketNameL;
		this.width = width;
		this.height = height;
	}

	/**
	 * Reads values in exactly the order writeToParcel writes them; reordering either side
	 * misaligns every later field.
	 */
	private FileImage(Parcel p)
	{
		imageId = p.readString();
		uri = p.readString();
		dateAdded = p.readLong();
		displayName = p.readString();
		filePath = p.readString();
		sizeBytes = p.readLong();
		bucketName = p.readString();
		width = p.readInt();
		height = p.readInt();
	}

	@Override
	public int describeContents()
	{
		// Zero, because the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(imageId);
		dest.writeString(uri);
		dest.writeLong(dateAdded);
		dest.writeString(displayName);
		dest.writeString(filePath);
		dest.writeLong(sizeBytes);
		dest.writeString(bucketName);
		dest.writeInt(width);
		dest.writeInt(height);
	}

	static class MyCreator implements Parcelable.Creator<FileImage>
	{
		@Override
		public FileImage createFromParcel(Parcel p)
		{
			return new FileImage(p);
		}

		@Override
		public FileImage[] newArray(int size)
		{
			return new FileImage[size];
		}
	}

	/**
	 * Android finds this field by name to unparcel FileImage, so it must stay public, static,
	 * final and named CREATOR.
	 */
	public static final Parcelable.Creator<FileImage>	CREATOR	= new MyCreator();

}
