// A small replacement written for this project for SimpleCropView's LoadCallback.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback {
    void onSuccess();

    void onError(Throwable e);
}
