/* Stand-in for the channel (flamingo) sign-in and billing SDK, which cannot be had here. */
package com.flamingo.sdk.access;

public class GPUploadPlayerInfoResult {
    public int mErrCode;

    GPUploadPlayerInfoResult(int errCode) {
        mErrCode = errCode;
    }

    @Override
    public String toString() {
        return "GPUploadPlayerInfoResult{mErrCode=" + mErrCode + "}";
    }
}
