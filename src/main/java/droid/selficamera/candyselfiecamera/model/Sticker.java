/*
 * Serializable sticker entry holding the image URL it is displayed from.
 */
package droid.selficamera.candyselfiecamera.model;

import java.io.Serializable;

public class Sticker implements Serializable{
	
	public Sticker(Integer id,Integer folder, String name, String imageUrl)
	{
		this.imageUrl = imageUrl;
	}
	public String imageUrl;

}
