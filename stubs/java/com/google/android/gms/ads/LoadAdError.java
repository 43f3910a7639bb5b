// Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads SDK), not the real library.
package com.google.android.gms.ads;

/**
 * Why an ad failed to load: a code and a message.
 */
public final class LoadAdError {
    /**
     * The code of a request that found no ad to serve.
     */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final int code;

    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "LoadAdError(code=" + code + ", message=" + message + ")";
    }
}
