// A plain stand-in for MagicFilter's MagicFilterFactory, written for this project.
package droid.filter.magicfilter.filter.helper;

/**
 * Keeps the colour filter the engine currently renders with.
 */
public class MagicFilterFactory {

    private static MagicFilterType currentFilterType = MagicFilterType.NONE;

    public static MagicFilterType getCurrentFilterType() {
        return currentFilterType;
    }

    /**
     * Back to NONE.
     */
    public static void resetFilterType() {
        currentFilterType = MagicFilterType.NONE;
    }

    public static void setCurrentFilterType(MagicFilterType type) {
        currentFilterType = type;
    }
}
