/*
 * Top-level serializable container pairing layout template categories with sticker categories,
 * both kept as the list references passed in.
 */
package droid.selficamera.candyselfiecamera.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LayoutDefMain implements Serializable
{
	public ArrayList<LayoutDefinitionCategory> categories;
	public ArrayList<StickerCategory>stickerCategories;

	public LayoutDefMain(ArrayList<LayoutDefinitionCategory> cat, ArrayList<StickerCategory>stickers)
	{
		this.categories = cat;
		this.stickerCategories = stickers;
	}

}
