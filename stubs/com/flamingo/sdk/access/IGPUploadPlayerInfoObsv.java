/* Stand-in for the channel (flamingo) sign-in and billing SDK, which cannot be had here. */
package com.flamingo.sdk.access;

public interface IGPUploadPlayerInfoObsv {
    void onUploadFinish(GPUploadPlayerInfoResult uploadResult);
}
