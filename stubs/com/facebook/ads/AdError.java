// Stand-in for the Facebook Audience Network error (not the real SDK).
package com.facebook.ads;

/**
 * Code stays 0 and message null, unlike Audience Network errors.
 */
public class AdError {
    private int code;
    private String message;

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
