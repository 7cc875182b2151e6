/*
 * Serializable named group of stickers, held as the list reference passed to the constructor and
 * bundled into LayoutDefMain.
 */
package droid.selficamera.candyselfiecamera.model;

import java.io.Serializable;
import java.util.ArrayList;

public class StickerCategory implements Serializable{
	public String name ;
	public ArrayList<Sticker> stickers;
	
	public StickerCategory(Integer id, String name,ArrayList<Sticker> stickers,int cols)
	{
		this.name = name;
		this.stickers = stickers;
				
	}

}
