/*
 * Builds, stores and reloads a catalogue of photo layouts and sticker sets as one serialized
 * LayoutDefMain in the app-private file FramesList. loadLayouts reads that file and falls back to
 * the hard-coded catalogue from createDefaultLayouts when the read fails or yields null. The first
 * time a read succeeds on this instance, it merges stored entries into fresh defaults, and it
 * always writes the result back through saveLayouts. getLayoutsByGroup calls loadLayouts and then
 * trims the returned copy to one variant after that save, so the file keeps the full set.
 * getFontList separately hands out a cached list of font asset paths.
 */
package droid.selficamera.candyselfiecamera.model;

import android.content.Context;

import droid.selficamera.candyselfiecamera.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class SaveSerializableFile {

    /**
     * Filled on the first getInstance call and returned by every later one, so fontsSeeded and
     * fontNames act as state shared by all callers in the process.
     */
    private static SaveSerializableFile instance;
    /**
     * Set the first time loadLayouts builds the defaults after a failed read or merges a stored
     * set into them, and never cleared afterwards.
     */
    private boolean fontsSeeded;
    /**
     * Null until the first getFontList call fills it; the same list object is handed out
     * afterwards, so any change a caller makes to it is seen by every later caller.
     */
    private ArrayList<String> fontNames;

    private SaveSerializableFile() {
        // singleton
    }

    /**
     * Narrows the given LayoutDefMain in place to the layouts whose variant equals groupName. Each
     * category's definitions list is replaced by its matches, and a category left with no matches
     * is dropped from categories. Sticker categories are not touched. Example: if no layout has
     * variant 7, categories ends up as an empty list.
     */
    private void filterByGroup(LayoutDefMain layoutDefMain, int groupName) {
        ArrayList<LayoutDefinitionCategory> temp = new ArrayList<LayoutDefinitionCategory>();
        ArrayList<LayoutDefinitionCategory> layoutDefinitionCategories = layoutDefMain.categories;
        for (int i = 0; i < layoutDefinitionCategories.size(); i++) {
            LayoutDefinitionCategory layoutDefinitionCategory = layoutDefinitionCategories.get(i);
            ArrayList<LayoutDefinition> definitions = layoutDefinitionCategory.definitions;
            ArrayList<LayoutDefinition> defs = new ArrayList<LayoutDefinition>();
            for (int j = 0; j < definitions.size(); j++) {
                LayoutDefinition layoutDefinition = definitions.get(j);
                // variant is unboxed with intValue, so every definition reaching this loop needs a
                // non-null variant.
                if (layoutDefinition.variant.intValue() == groupName)
                    defs.add(layoutDefinition);
            }
            layoutDefinitionCategory.definitions = defs;
            if (defs.size() > 0)
                temp.add(layoutDefinitionCategory);
        }
        // Replaced wholesale after the loop rather than edited during it, which keeps the
        // index-based iteration over the original list valid.
        layoutDefMain.categories = temp;
    }

    /**
     * Creates the instance lazily on first call; the constructor is private, so this is the way
     * callers obtain one.
     */
    public static SaveSerializableFile getInstance() {
        if (instance == null) {
            instance = new SaveSerializableFile();
        }
        return instance;
    }

    private LayoutDefMain createDefaultLayouts(Context context) {
        ArrayList<LayoutDefinitionCategory> categories = new ArrayList<LayoutDefinitionCategory>();
        ArrayList<LayoutDefinition> layouts = new ArrayList<LayoutDefinition>();
        ArrayList<Frame> frames = new ArrayList<Frame>();
        frames.add(new Frame(166f, 53f, 239f, 295f, false, null));
        layouts.add(new LayoutDefinition(1, frames, null, "drawable://2131230966",
                "drawable://2131231110", 540, 700, 1));
        frames = new ArrayList<Frame>();
        // frames and textStyles are rebound to new lists for each layout rather than cleared,
        // because each LayoutDefinition keeps the list it was given.
        ArrayList<TextStyle> textStyles = new ArrayList<TextStyle>();
        frames.add(new Frame(41f, 28f, 490f, 627f, false, null));
        textStyles.add(new TextStyle(20f, 604f, 502f, 32f, 2, 20, "fonts/Constantia Bold Italic.ttf",
                false, false, "#231f20",
                "CHLOE & JOSEPH",
                1));
        textStyles.add(new TextStyle(20f, 639f, 502f, 32f, 2, 20, "fonts/CooperHewitt-Book.otf", false,
                false, "#231f20", "DECEMBER 25,2016", 1));
        layouts.add(new LayoutDefinition(2, frames, textStyles, "drawable://2131230967",
                "drawable://2131231111", 540, 700, 1));
        frames = new ArrayList<Frame>();
        frames.add(new Frame(126f, 206f, 290f, 290f, false, null));
        layouts.add(new LayoutDefinition(3, frames, null, "drawable://2131230968",
                "drawable://2131231112", 540, 700, 1));
        frames = new ArrayList<Frame>();
        textStyles = new ArrayList<TextStyle>();
        frames.add(new Frame(33f, 161f, 482f, 379f, false, null));
        textStyles.add(new TextStyle(24f, 522f, 138f, 32f, 2, 25, "fonts/DancingScript-Regular.ttf",
                false, false, "#e82539", "Summer", 1));
        textStyles.add(new TextStyle(20f, 557f, 162f, 39f, 2, 25, "fonts/CooperHewitt-Book.otf", false,
                false, "#e82539", "Holiday", 1));
        textStyles.add(new TextStyle(1f, 596f, 209f, 33f, 2, 25, "fonts/DancingScript-Regular.ttf", false,
                false, "#e82539", "It is travel time!", 1));
        layouts.add(new LayoutDefinition(4, frames, textStyles, "drawable://2131230969",
                "drawable://2131231113", 540, 700, 1));
        frames = new ArrayList<Frame>();
        textStyles = new ArrayList<TextStyle>();
        frames.add(new Frame(26f, 435f, 261f, 261f, false, null));
        frames.add(new Frame(0f, 0f, 540f, 436f, false, null));
        // The last TextStyle argument matches the number of newline-separated lines of caption
        // text, 5 here, just as the single-line captions pass 1.
        textStyles.add(new TextStyle(284f, 467f, 256f, 197f, 2, 28, "fonts/Abel-Regular.ttf", false,
                false, "#1e1e1e", "Keep your face\nalways toward the\nsunshine\nand shadows will fall\nbehind you.", 5));
        layouts.add(new LayoutDefinition(38, frames, textStyles, "drawable://2131230972",
                "drawable://2131231114", 540, 700, 2));
        frames = new ArrayList<Frame>();
        textStyles = new ArrayList<TextStyle>();
        frames.add(new Frame(28f, 35f, 267f, 296f, false, null));
        frames.add(new Frame(27f, 357f, 486f, 307f, false, null));
        textStyles.add(new TextStyle(311f, 61f, 226f, 69f, 2, 40, "fonts/GreatVibes-Regular.ttf", false,
                false, "#ffffff", "Gurgaon", 1));
        textStyles.add(new TextStyle(307f, 202f, 226f, 69f, 2, 30, "fonts/CooperHewitt-Book.otf", false,
                false, "#ffffff", "12/15/2016", 1));
        layouts.add(new LayoutDefinition(39, frames, textStyles, "drawable://2131230973",
                "drawable://2131231115", 540, 700, 2));
        frames = new ArrayList<Frame>();
        textStyles = new ArrayList<TextStyle>();
        frames.add(new Frame(0f, 0f, 540f, 344f, false, null));
        frames.add(new Frame(33f, 343f, 507f, 263f, false, null));
        textStyles.add(new TextStyle(18f, 652f, 322f, 44f, 2, 30, "fonts/CooperHewitt-Book.otf", false,
                false, "#ffffff", "12/31/2016", 1));
        textStyles.add(new TextStyle(110f, 605f, 322f, 44f, 2, 30, "fonts/CooperHewitt-Book.otf", false,
                false, "#ffffff", "Gurgaon, India", 1));
        layouts.add(new LayoutDefinition(40, frames, textStyles, "drawable://2131230974",
                "drawable://2131231116", 540, 700, 2));
        frames = new ArrayList<Frame>();
        textStyles = new ArrayList<TextStyle>();
        frames.add(new Frame(0f, 0f, 540f, 333f, false, null));
        frames.add(new Frame(0f, 370f, 540f, 330f, false, null));
        textStyles.add(new TextStyle(1f, 324f, 538f, 51f, 2, 30, "fonts/CooperHewitt-Book.otf", false,
                false, "#ffffff", "If I know what love is, it is because of you", 1));
        layouts.add(new LayoutDefinition(41, frames, textStyles, "drawable://2131230975",
                "drawable://2131231117", 540, 700, 2));
        frames = new ArrayList<Frame>();
        textStyles = new ArrayList<TextStyle>();
        frames.add(new Frame(131f, 48f, 173f, 173f, false, null));
        frames.add(new Frame(66f, 264f, 173f, 173f, false, null));
        frames.add(new Frame(111f, 480f, 173f, 173f, false, null));
        // The trailing newline adds an empty final segment, yet the last argument stays 5,
        // matching the five lines of visible text.
        textStyles.add(new TextStyle(258f, 262f, 282f, 177f, 2, 28, "fonts/Abel-Regular.ttf", false,
                false, "#1e1e1e",
                "Happiness is not\nsomething you postpone\nfor the future\nit is something you\ndesign for the present.\n", 5));
        layouts.add(new LayoutDefinition(63, frames, textStyles, "drawable://2131230977",
                "drawable://2131231118", 540, 700, 3));
        frames = new ArrayList<Frame>();
        textStyles = new ArrayList<TextStyle>();
        frames.add(new Frame(21f, 10f, 228f, 215f, false, null));
        frames.add(new Frame(291f, 242f, 228f, 215f, false, null));
        frames.add(new Frame(21f, 472f, 228f, 215f, false, null));
        textStyles.add(new TextStyle(254f, 92f, 247f, 63f, 2, 45, "fonts/Lobster_1.3.otf", false, false,
                "#de3b2c", "My Love", 1));
        textStyles.add(new TextStyle(39f, 319f, 247f, 63f, 2, 45, "fonts/Lobster_1.3.otf", false, false,
                "#de3b2c", "My Baby", 1));
        textStyles.add(new TextStyle(254f, 557f, 247f, 63f, 2, 45, "fonts/Lobster_1.3.otf", false, false,
                "#de3b2c", "My Mom", 1));
        layouts.add(new LayoutDefinition(64, frames, textStyles, "drawable://2131230978",
                "drawable://2131231119", 540, 700, 3));
        frames = new ArrayList<Frame>();
        textStyles = new ArrayList<TextStyle>();
        frames.add(new Frame(101f, 161f, 85f, 85f, false, null));
        frames.add(new Frame(224f, 160f, 85f, 85f, false, null));
        frames.add(new Frame(349f, 160f, 85f, 85f, false, null));
        textStyles.add(new TextStyle(9f, 581f, 521f, 71f, 2, 25, "fonts/PoetsenOne-Regular.otf", false,
                false, "#f18001",
                "The best preparation for tomorrow\nis doing your best today.", 2));
        layouts.add(new LayoutDefinition(65, frames, textStyles, "drawable://2131230979",
                "drawable://2131231120", 540, 700, 3));
        frames = new ArrayList<Frame>();
        textStyles = new ArrayList<TextStyle>();
        frames.add(new Frame(40f, 149f, 148f, 148f, false, null));
        frames.add(new Frame(201f, 187f, 148f, 148f, false, null));
        frames.add(new Frame(362f, 106f, 148f, 148f, false, null));
        textStyles.add(new TextStyle(9f, 590f, 522f, 68f, 2, 25, "fonts/BebasNeue Regular.otf",
                false, false, "#819d49",
                "Keep your face always toward the sunshine\nand shadows will fall behind you.",
                2));
        layouts.add(new LayoutDefinition(66, frames, textStyles, "drawable://2131230980",
                "drawable://2131231121", 540, 700, 3));
        // The four 270 by 350 frames sit at offsets 0 and 270 across and 0 and 350 down, so
        // together they cover the full 540 by 700 area passed to the LayoutDefinition, one per
        // quadrant.
        frames = new ArrayList<Frame>();
        frames.add(new Frame(0f, 0f, 270f, 350f, false, null));
        frames.add(new Frame(270f, 0f, 270f, 350f, false, null));
        frames.add(new Frame(0f, 350f, 270f, 350f, false, null));
        frames.add(new Frame(270f, 350f, 270f, 350f, false, null));
        layouts.add(new LayoutDefinition(88, frames, null, "drawable://2131230982",
                "drawable://2131231122", 540, 700, 4));
        frames = new ArrayList<Frame>();
        textStyles = new ArrayList<TextStyle>();
        frames.add(new Frame(33f, 102f, 237f, 160f, false, null));
        frames.add(new Frame(321f, 177f, 170f, 162f, false, null));
        frames.add(new Frame(54f, 360f, 182f, 182f, false, null));
        frames.add(new Frame(319f, 458f, 196f, 196f, false, null));
        textStyles.add(new TextStyle(10f, 14f, 519f, 58f, 2, 55, "fonts/BebasNeue Regular.otf",
                true, false, "#ffffff", "WOODEN LOVE FRAMES", 1));
        textStyles.add(new TextStyle(53f, 601f, 246f, 62f, 1, 45, "fonts/BebasNeue Regular.otf", true,
                false, "#ffffff", "12-Dec, 2016", 1));
        layouts.add(new LayoutDefinition(89, frames, textStyles, "drawable://2131230983",
                "drawable://2131231123", 540, 700, 4));
        frames = new ArrayList<Frame>();
        textStyles = new ArrayList<TextStyle>();
        frames.add(new Frame(36f, 127f, 223f, 203f, false, null));
        frames.add(new Frame(287f, 124f, 223f, 203f, false, null));
        frames.add(new Frame(36f, 414f, 223f, 203f, false, null));
        frames.add(new Frame(286f, 414f, 223f, 203f, false, null));
        textStyles.add(new TextStyle(78f, 38f, 388f, 52f, 2, 40, "fonts/Lobster_1.3.otf", false, false,
                "#dbb15f", "Saving Moments", 1));
        layouts.add(new LayoutDefinition(90, frames, textStyles, "drawable://2131230984",
                "drawable://2131231124", 540, 700, 4));
        frames = new ArrayList<Frame>();
        textStyles = new ArrayList<TextStyle>();
        frames.add(new Frame(22f, 106f, 222f, 193f, false, null));
        frames.add(new Frame(293f, 106f, 222f, 193f, false, null));
        frames.add(new Frame(22f, 448f, 222f, 193f, false, null));
        frames.add(new Frame(293f, 448f, 222f, 193f, false, null));
        textStyles.add(new TextStyle(14f, 17f, 511f, 54f, 2, 40, "fonts/Lucian Schoenschrift CAT.ttf",
                false, false, "#ff8080", "Love Moments", 1));
        textStyles.add(new TextStyle(14f, 345f, 511f, 54f, 2, 40, "fonts/Lucian Schoenschrift CAT.ttf",
                false, false, "#ff8080", "Love all, trust a few, do wrong to none.", 1));
        layouts.add(new LayoutDefinition(91, frames, textStyles, "drawable://2131230985",
                "drawable://2131231125", 540, 700, 4));
        frames = new ArrayList<Frame>();
        textStyles = new ArrayList<TextStyle>();
        frames.add(new Frame(2f, 118f, 204f, 185f, false, null));
        frames.add(new Frame(4f, 301f, 201f, 180f, false, null));
        frames.add(new Frame(205f, 124f, 329f, 357f, false, null));
        frames.add(new Frame(3f, 478f, 267f, 222f, false, null));
        frames.add(new Frame(270f, 478f, 267f, 222f, false, null));
        // Unlike the other captions, this one and the two below pass 3 or 1 instead of 2 in the
        // fifth position, while the captions of layout 89 pass true in the eighth.
        textStyles.add(new TextStyle(179f, 2f, 350f, 41f, 3, 28, "fonts/Abel-Regular.ttf", false, false,
                "#282828", "7/12/2016", 1));
        textStyles.add(new TextStyle(11f, 84f, 526f, 39f, 1, 28, "fonts/Abel-Regular.ttf", false, false,
                "#282828", "Try to be a rainbow in someone's cloud.", 1));
        layouts.add(new LayoutDefinition(113, frames, textStyles, "drawable://2131230987",
                "drawable://2131231126", 540, 700, 5));
        frames = new ArrayList<Frame>();
        frames.add(new Frame(113f, 35f, 138f, 182f, false, null));
        frames.add(new Frame(291f, 35f, 138f, 182f, false, null));
        frames.add(new Frame(127f, 266f, 290f, 169f, false, null));
        frames.add(new Frame(113f, 483f, 138f, 182f, false, null));
        frames.add(new Frame(291f, 483f, 138f, 182f, false, null));
        layouts.add(new LayoutDefinition(114, frames, null, "drawable://2131230988",
                "drawable://2131231127", 540, 700, 5));
        frames = new ArrayList<Frame>();
        textStyles = new ArrayList<TextStyle>();
        frames.add(new Frame(0f, 0f, 540f, 402f, false, null));
        frames.add(new Frame(14f, 536f, 132f, 162f, false, null));
        frames.add(new Frame(145f, 536f, 128f, 158f, false, null));
        frames.add(new Frame(272f, 536f, 128f, 158f, false, null));
        frames.add(new Frame(399f, 536f, 128f, 158f, false, null));
        textStyles.add(new TextStyle(8f, 415f, 523f, 90f, 2, 30, "fonts/DancingScript-Regular.ttf",
                true, false, "#e8a33b",
                "You are the source of my joy, the center of my\nworld and the whole of my heart.",
                2));
        layouts.add(new LayoutDefinition(115, frames, textStyles, "drawable://2131230989",
                "drawable://2131231128", 540, 700, 5));
        frames = new ArrayList<Frame>();
        textStyles = new ArrayList<TextStyle>();
        frames.add(new Frame(0f, 0f, 270f, 209f, false, null));
        frames.add(new Frame(1f, 206f, 270f, 204f, false, null));
        frames.add(new Frame(1f, 410f, 270f, 204f, false, null));
        frames.add(new Frame(269f, 0f, 270f, 310f, false, null));
        frames.add(new Frame(269f, 309f, 270f, 310f, false, null));
        textStyles.add(new TextStyle(9f, 615f, 515f, 38f, 1, 30, "fonts/DancingScript-Regular.ttf",
                false, false, "#fc4561", "Love Birds", 1));
        textStyles.add(new TextStyle(14f, 658f, 515f, 38f, 3, 30, "fonts/Abel-Regular.ttf",
                true, false, "#fc4561", "Dec. 22, 2016", 1));
        layouts.add(new LayoutDefinition(116, frames, textStyles, "drawable://2131230990",
                "drawable://2131231129", 540, 700, 5));
        frames = new ArrayList<Frame>();
        textStyles = new ArrayList<TextStyle>();
        frames.add(new Frame(0f, 0f, 349f, 160f, false, null));
        frames.add(new Frame(347f, 0f, 192f, 160f, false, null));
        frames.add(new Frame(0f, 159f, 193f, 158f, false, null));
        frames.add(new Frame(192f, 160f, 348f, 155f, false, null));
        frames.add(new Frame(219f, 314f, 319f, 266f, false, null));
        frames.add(new Frame(2f, 513f, 222f, 187f, false, null));
        textStyles.add(new TextStyle(229f, 613f, 299f, 56f, 2, 30,
                "fonts/DancingScript-Regular.ttf",
                true, false, "#282828", "Love me like you do.", 1));
        layouts.add(new LayoutDefinition(138, frames, textStyles, "drawable://2131230992",
                "drawable://2131231130", 540, 700, 6));
        frames = new ArrayList<Frame>();
        frames.add(new Frame(177f, 43f, 94f, 129f, false, null));
        frames.add(new Frame(135f, 174f, 137f, 190f, false, null));
        frames.add(new Frame(100f, 364f, 172f, 122f, false, null));
        frames.add(new Frame(274f, 18f, 139f, 193f, false, null));
        frames.add(new Frame(275f, 213f, 183f, 131f, false, null));
        frames.add(new Frame(275f, 343f, 146f, 203f, false, null));
        layouts.add(new LayoutDefinition(139, frames, null, "drawable://2131230993",
                "drawable://2131231131", 540, 700, 6));
        frames = new ArrayList<Frame>();
        textStyles = new ArrayList<TextStyle>();
        frames.add(new Frame(51f, 106f, 56f, 56f, false, null));
        frames.add(new Frame(111f, 24f, 94f, 135f, false, null));
        frames.add(new Frame(211f, 89f, 185f, 137f, false, null));
        frames.add(new Frame(40f, 171f, 143f, 111f, false, null));
        frames.add(new Frame(194f, 238f, 92f, 118f, false, null));
        frames.add(new Frame(306f, 233f, 200f, 107f, false, null));
        textStyles.add(new TextStyle(9f, 613f, 522f, 81f, 2, 30, "fonts/Courgette-Regular.ttf",
                false, false, "#9a0908", "I look at you and see the rest of\nmy life in front of my eyes.",
                2));
        layouts.add(new LayoutDefinition(140, frames, textStyles, "drawable://2131230994",
                "drawable://2131231132", 540, 700, 6));
        frames = new ArrayList<Frame>();
        textStyles = new ArrayList<TextStyle>();
        frames.add(new Frame(18f, 93f, 133f, 133f, false, null));
        frames.add(new Frame(204f, 93f, 320f, 134f, false, null));
        frames.add(new Frame(17f, 256f, 320f, 134f, false, null));
        frames.add(new Frame(17f, 419f, 135f, 135f, false, null));
        frames.add(new Frame(203f, 419f, 135f, 135f, false, null));
        frames.add(new Frame(391f, 256f, 134f, 298f, false, null));
        textStyles.add(new TextStyle(9f, 584f, 521f, 96f, 2, 30, "fonts/Courgette-Regular.ttf",
                true, false, "#445f78", "All, everything that I understand,\nI only understand because I love.",
                2));
        layouts.add(new LayoutDefinition(141, frames, textStyles, "drawable://2131230995",
                "drawable://2131231133", 540, 700, 6));

        // All 24 layouts go into this single category, and its name is the key mergeWithDefaults
        // matches stored categories against.
        categories.add(new LayoutDefinitionCategory("pip", layouts));

        ArrayList<StickerCategory> stickerCategories = new ArrayList<StickerCategory>();
        ArrayList<Sticker> stickers = new ArrayList<Sticker>();
        Integer stickerCategoryId;
        // stickerCategoryId is assigned inside the first Sticker call of each block and reused for
        // the rest, so every sticker in a block carries its category's id; this block is category
        // 10 with the ten stickers 487 to 496.
        stickers.add(new Sticker(487, (stickerCategoryId = 10), "smiley sticker", "drawable://2131231247"));
        stickers.add(new Sticker(488, stickerCategoryId, "smiley sticker", "drawable://2131231249"));
        stickers.add(new Sticker(489, stickerCategoryId, "smiley sticker", "drawable://2131231250"));
        stickers.add(new Sticker(490, stickerCategoryId, "smiley sticker", "drawable://2131231251"));
        stickers.add(new Sticker(491, stickerCategoryId, "smiley sticker", "drawable://2131231252"));
        stickers.add(new Sticker(492, stickerCategoryId, "smiley sticker", "drawable://2131231253"));
        stickers.add(new Sticker(493, stickerCategoryId, "smiley sticker", "drawable://2131231254"));
        stickers.add(new Sticker(494, stickerCategoryId, "smiley sticker", "drawable://2131231255"));
        stickers.add(new Sticker(495, stickerCategoryId, "smiley sticker", "drawable://2131231256"));
        stickers.add(new Sticker(496, stickerCategoryId, "smiley sticker", "drawable://2131231248"));
        stickerCategories.add(new StickerCategory(stickerCategoryId, "smiley sticker", stickers, R.drawable.prestk_smiley));

        stickers = new ArrayList<Sticker>();
        // Each remaining category holds a single sticker, so the list ends with 12 categories in
        // the order 10, 1 to 9, 11, 12; nothing sorts them by id.
        stickers.add(new Sticker(2, (stickerCategoryId = 1), "animal sticker", "drawable://2131230815"));
        stickerCategories.add(new StickerCategory(stickerCategoryId, "animal sticker", stickers, R.drawable.prestk_animal));

        stickers = new ArrayList<Sticker>();
        stickers.add(new Sticker(56, (stickerCategoryId = 2), "chat sticker", "drawable://2131230847"));
        stickerCategories.add(new StickerCategory(stickerCategoryId, "chat sticker", stickers, R.drawable.prestk_chat));

        stickers = new ArrayList<Sticker>();
        stickers.add(new Sticker(96, (stickerCategoryId = 3), "cool sticker", "drawable://2131230857"));
        stickerCategories.add(new StickerCategory(stickerCategoryId, "cool sticker", stickers, R.drawable.prestk_cool));

        stickers = new ArrayList<Sticker>();
        stickers.add(new Sticker(141, (stickerCategoryId = 4), "cute sticker", "drawable://2131230866"));
        stickerCategories.add(new StickerCategory(stickerCategoryId, "cute sticker", stickers, R.drawable.prestk_cute));

        stickers = new ArrayList<Sticker>();
        stickers.add(new Sticker(213, (stickerCategoryId = 5), "decorate sticker", "drawable://2131230883"));
        stickerCategories.add(new StickerCategory(stickerCategoryId, "decorate sticker", stickers, R.drawable.prestk_decorate));

        stickers = new ArrayList<Sticker>();
        stickers.add(new Sticker(277, (stickerCategoryId = 6), "doodle sticker", "drawable://2131230879"));
        stickerCategories.add(new StickerCategory(stickerCategoryId, "doodle sticker", stickers, R.drawable.prestk_doodle));

        stickers = new ArrayList<Sticker>();
        stickers.add(new Sticker(350, (stickerCategoryId = 7), "emotion sticker", "drawable://2131230906"));
        stickerCategories.add(new StickerCategory(stickerCategoryId, "emotion sticker", stickers, R.drawable.prestk_emotion));

        stickers = new ArrayList<Sticker>();
        stickers.add(new Sticker(409, (stickerCategoryId = 8), "hot sticker", "drawable://2131231262"));
        stickerCategories.add(new StickerCategory(stickerCategoryId, "hot sticker", stickers, R.drawable.prestk_hot));

        stickers = new ArrayList<Sticker>();
        stickers.add(new Sticker(470, (stickerCategoryId = 9), "local sticker", "drawable://2131231062"));
        stickerCategories.add(new StickerCategory(stickerCategoryId, "local sticker", stickers, R.drawable.prestk_local));

        stickers = new ArrayList<Sticker>();
        stickers.add(new Sticker(564, (stickerCategoryId = 11), "text sticker", "drawable://2131231272"));
        stickerCategories.add(new StickerCategory(stickerCategoryId, "text sticker", stickers, R.drawable.prestk_text));

        stickers = new ArrayList<Sticker>();
        stickers.add(new Sticker(644, (stickerCategoryId = 12), "weather sticker", "drawable://2131231282"));
        stickerCategories.add(new StickerCategory(stickerCategoryId, "weather sticker", stickers, R.drawable.prestk_weather));

        // Only the two freshly built lists go into the result; no field of this instance is read
        // or changed.
        return new LayoutDefMain(categories, stickerCategories);
    }


    private LayoutDefMain mergeWithDefaults(Context context, LayoutDefMain layoutDefMain) {
        LayoutDefMain defaults = createDefaultLayouts(context);
        ArrayList<LayoutDefinition> temp = new ArrayList<LayoutDefinition>();
        ArrayList<LayoutDefinitionCategory> layoutDefinitionCategories = layoutDefMain.categories;
        for (int i = 0; i < layoutDefinitionCategories.size(); i++) {
            LayoutDefinitionCategory layoutDefinitionCategory = layoutDefinitionCategories.get(i);
            // Cleared for each category, so layouts from an earlier category are not added to
            // this one.
            temp.clear();
            ArrayList<LayoutDefinition> definitions = layoutDefinitionCategory.definitions;
            temp.addAll(definitions);
            for (int j = 0; j < definitions.size(); j++) {
                LayoutDefinition layoutDefinition = definitions.get(j);
                // imageUrl is dereferenced, so every stored layout must have a non-null one. The
                // prefix test is the only way built-ins are recognised here, since ids are never
                // compared.
                if (layoutDefinition.imageUrl.startsWith("drawable://")) {
                    // temp is a separate copy, so removing from it leaves the index loop over
                    // definitions intact; remove(Object) drops the first element equal to this
                    // one.
                    temp.remove(layoutDefinition);
                }
            }
            for (int j = 0; j < defaults.categories.size(); j++) {
                LayoutDefinitionCategory defaultCategory = defaults.categories.get(j);
                if (defaultCategory.name.equals(layoutDefinitionCategories.get(i).name)) {
                    // addAll copies the references into the default list, so clearing temp on the
                    // next pass does not undo this insertion. The break stops at the first default
                    // category whose name matches.
                    defaultCategory.definitions.addAll(0, temp);
                    break;
                }
            }
        }
        // Same filtering as for layouts, with temp1 likewise cleared and refilled for each stored
        // sticker category.
        ArrayList<Sticker> temp1 = new ArrayList<Sticker>();
        ArrayList<StickerCategory> layoutDefinitionCategoriesSticker = layoutDefMain.stickerCategories;
        for (int i = 0; i < layoutDefinitionCategoriesSticker.size(); i++) {
            StickerCategory stickerCategory = layoutDefinitionCategoriesSticker.get(i);
            temp1.clear();
            ArrayList<Sticker> definitions = stickerCategory.stickers;
            temp1.addAll(definitions);
            for (int j = 0; j < definitions.size(); j++) {
                Sticker sticker = definitions.get(j);
                if (sticker.imageUrl.startsWith("drawable://")) {
                    temp1.remove(sticker);
                }
            }
            // Records whether a same-named default category took the filtered stickers, which
            // decides the fallback below.
            boolean added = false;
            for (int j = 0; j < defaults.stickerCategories.size(); j++) {
                StickerCategory defaultCategory = defaults.stickerCategories.get(j);
                if (defaultCategory.name.equals(layoutDefinitionCategoriesSticker.get(i).name)) {
                    defaultCategory.stickers.addAll(0, temp1);
                    added = true;
                    break;
                }
            }
            if (!added)
                defaults.stickerCategories.add(layoutDefinitionCategoriesSticker.get(i));
        }
        // The returned graph is the defaults object. The stored layoutDefMain is only read, but
        // any unmatched sticker categories appended above are now shared between the two.
        return defaults;
    }

    /**
     * On first call, fills the cache with 12 asset paths under fonts/. These cover every font the
     * default captions name, plus two that no default caption uses. The same list is returned on
     * each call.
     */
    public ArrayList<String> getFontList() {
        if (fontNames == null) {
            fontNames = new ArrayList<String>();
            fontNames.add("fonts/Abel-Regular.ttf");
            fontNames.add("fonts/ComicSansMS3.ttf");
            fontNames.add("fonts/Constantia Bold Italic.ttf");
            fontNames.add("fonts/CooperHewitt-Book.otf");
            fontNames.add("fonts/DancingScript-Regular.ttf");
            fontNames.add("fonts/Monotype Corsiva.ttf");
            fontNames.add("fonts/GreatVibes-Regular.ttf");
            fontNames.add("fonts/BebasNeue Regular.otf");
            fontNames.add("fonts/Lobster_1.3.otf");
            fontNames.add("fonts/Lucian Schoenschrift CAT.ttf");
            fontNames.add("fonts/PoetsenOne-Regular.otf");
            fontNames.add("fonts/Courgette-Regular.ttf");
        }
        return fontNames;
    }

    /**
     * Synchronized on the instance, as saveLayouts is, so one load and its write-back cannot
     * interleave with another load or save through this object. Any exception while opening,
     * reading or casting goes to the catch, including a missing file on the first run. That path
     * returns fresh defaults after saving them. Otherwise the result is saved before it is
     * returned, so every call rewrites FramesList.
     */
    public synchronized LayoutDefMain loadLayouts(Context context) {
        LayoutDefMain layoutDefMain = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            // Reads from app-private storage; the name must match the one saveLayouts writes.
            fis = context.openFileInput("FramesList");
            ois = new ObjectInputStream(fis);
            // readObject yields null if null was stored, which is handled after the try. Any other
            // stored type makes the cast throw ClassCastException, which the catch treats like a
            // failed read.
            layoutDefMain = (LayoutDefMain) ois.readObject();
            // The streams are closed here and again in finally. The second close finds them
            // already closed, while the finally alone covers paths where an exception skipped
            // these lines.
            ois.close();
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed read builds and saves the defaults and sets fontsSeeded.
            if (layoutDefMain == null) {
                fontsSeeded = true;
                layoutDefMain = createDefaultLayouts(context);
            } else {
                // layoutDefMain is non-null here only if readObject succeeded and a close then
                // threw. That object is discarded for defaults, and fontsSeeded is left as it was.
                layoutDefMain = createDefaultLayouts(context);
            }
            // Saving replaces the unreadable file so the next load can read it. The return inside
            // the catch still lets the finally block close the streams before the method exits.
            saveLayouts(context, layoutDefMain);
            return layoutDefMain;
        } finally {
            try {
                if (ois != null) ois.close();
                if (fis != null) fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A stored null is replaced with the defaults. The first successful read in the process
        // merges the stored layouts into freshly built defaults; later reads return them as read.
        if (layoutDefMain == null) {
            layoutDefMain = createDefaultLayouts(context);
        } else if (!fontsSeeded) {
            // The flag is set before merging and is never reset, so this instance merges at most
            // once. Later loads read back the merged catalogue that the save below wrote.
            fontsSeeded = true;
            layoutDefMain = mergeWithDefaults(context, layoutDefMain);
        }
        // The result is written back even when nothing changed, so a defaulted or merged catalogue
        // becomes what the next read sees.
        saveLayouts(context, layoutDefMain);
        return layoutDefMain;
    }

    /**
     * Loads the full catalogue and trims it with filterByGroup only for groupName 1 to 9; 0,
     * negatives and 10 or more return everything. The trim happens after loadLayouts has saved, on
     * a freshly built or deserialized graph, so the file keeps every layout. Example: groupName 2
     * leaves only variant 2 layouts in the returned object, while the next call starts again from
     * the full stored set.
     */
    public LayoutDefMain getLayoutsByGroup(Context context, int groupName) {
        LayoutDefMain layoutDefMain = loadLayouts(context);
        if (groupName > 0 && groupName < 10) {
            filterByGroup(layoutDefMain, groupName);
        }
        return layoutDefMain;
    }

    /**
     * Serializes the whole object graph to FramesList, replacing the file's earlier contents
     * because MODE_PRIVATE does not append. Closing oos flushes its buffered bytes into fos. An
     * IOException, including NotSerializableException for a member that cannot be serialized, is
     * printed and swallowed, so callers get no signal. A write that stops midway can leave a file
     * the next loadLayouts cannot read, and that load then falls back to defaults.
     */
    public synchronized void saveLayouts(Context context, LayoutDefMain layoutDefMain) {
        FileOutputStream fos = null;
        try {
            fos = context.openFileOutput("FramesList", Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(layoutDefMain);
            oos.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closes fos again on the success path, which has no effect on a closed stream,
                // and releases it when openFileOutput succeeded but writing then failed.
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}
