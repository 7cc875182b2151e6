// A small replacement written for this project for SimpleCropView's SaveCallback.
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback {
    void onSuccess(Uri uri);

    void onError(Throwable e);
}
