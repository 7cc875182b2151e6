// A plain stand-in for MagicFilter's ICallBack, written for this project.
package droid.filter.magicfilter.utils;

/**
 * Hands one result (a bitmap, a position, a path ...) back to the caller.
 */
public interface ICallBack {
    void onCallBack(Object data);
}
