/* Stand-in for the channel (flamingo) sign-in and billing SDK, which cannot be had here. */
package com.flamingo.sdk.access;

public class GPPayResult {
    public int mErrCode;

    GPPayResult(int errCode) {
        mErrCode = errCode;
    }

    @Override
    public String toString() {
        return "GPPayResult{mErrCode=" + mErrCode + "}";
    }
}
