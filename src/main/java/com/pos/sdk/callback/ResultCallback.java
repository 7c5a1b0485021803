package com.pos.sdk.callback;

/**
 * Answer of an asynchronous SDK call: the result, or an error code and message.
 */
public interface ResultCallback<T> {
    void onFinish(T result);

    /**
     * Reports a failed call in place of a result. The meaning of errorCode is set by the call that
     * reports it.
     */
    void onError(int errorCode, String msg);
}
