/* Stand-in for the channel (flamingo) sign-in and billing SDK, which cannot be had here. */
package com.flamingo.sdk.access;

public class GPUserResult {
    public int mErrCode;

    GPUserResult(int errCode) {
        mErrCode = errCode;
    }

    @Override
    public String toString() {
        return "GPUserResult{mErrCode=" + mErrCode + "}";
    }
}
