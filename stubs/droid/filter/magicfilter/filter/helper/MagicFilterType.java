// A plain stand-in for MagicFilter's MagicFilterType, written for this project.
package droid.filter.magicfilter.filter.helper;

/**
 * The colour filters of the stand-in engine; NONE leaves the picture unchanged.
 */
public enum MagicFilterType {
    NONE, WARM, COOL, SEPIA, GRAYSCALE, VINTAGE, BRIGHT, CONTRAST, FADE, VIVID
}
