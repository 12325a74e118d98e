/*
 * Callback pair that reports success, or failure with an error message.
 */
package com.pelvalia.mobilecore;

public interface TzCompletionStatusNotifier {
    void onSuccess();
    void onFailure(String errorMsg);
}
