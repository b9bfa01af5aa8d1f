/* Stand-in for the channel (flamingo) sign-in and billing SDK, which cannot be had here. */
package com.flamingo.sdk.access;

public class GPApiFactory {
    private static final GPApi API = new GPApi();

    public static GPApi getGPApi() {
        return API;
    }
}
