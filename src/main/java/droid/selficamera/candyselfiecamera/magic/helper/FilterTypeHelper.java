package droid.selficamera.candyselfiecamera.magic.helper;

import droid.filter.magicfilter.filter.helper.MagicFilterType;

/**
 * The filters offered in the filter strips, in the order shown, and their display names.
 */
public class FilterTypeHelper {

    public static MagicFilterType[] filterTypes = MagicFilterType.values();

    // In the enum's order.
    private static final String[] filterNames = {"Original", "Warm", "Cool", "Sepia", "Gray",
            "Vintage", "Bright", "Contrast", "Fade", "Vivid"};

    public static String filterTypeToName(MagicFilterType filterType) {
        return filterNames[filterType.ordinal()];
    }
}
