// Stand-in for the TikTok Business SDK: keeps the configuration it is started with. Starting
// needs an access token and an app id, as the SDK does; it then reports success, else failure.
package com.tiktok;

import android.content.Context;
import android.text.TextUtils;

public class TikTokBusinessSdk {

    private static TTConfig sConfig = null;

    public interface TTInitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static class TTConfig {
        private final Context context;
        private final String accessToken;
        private String appId;
        private String ttAppId;
        private boolean autoIapTrack = false;
        private boolean limitedDataUse = false;

        public TTConfig(Context context, String accessToken) {
            this.context = context;
            this.accessToken = accessToken;
        }

        public TTConfig setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TTConfig setTTAppId(String ttAppId) {
            this.ttAppId = ttAppId;
            return this;
        }

        public TTConfig enableAutoIapTrack() {
            autoIapTrack = true;
            return this;
        }

        public TTConfig enableLimitedDataUse() {
            limitedDataUse = true;
            return this;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getAppId() {
            return appId;
        }

        public String getTTAppId() {
            return ttAppId;
        }

        public boolean isAutoIapTrack() {
            return autoIapTrack;
        }

        public boolean isLimitedDataUse() {
            return limitedDataUse;
        }
    }

    /**
     * Starting here only stores the configuration and calls success at once on the caller's
     * thread, while the TikTok SDK goes on to send app events to TikTok's servers.
     */
    public static void initializeSdk(TTConfig config, TTInitCallback callback) {
        if (config.context == null || TextUtils.isEmpty(config.accessToken) || TextUtils.isEmpty(config.appId)) {
            callback.fail(1, "context, access token and app id are required");
            return;
        }
        synchronized (TikTokBusinessSdk.class) {
            sConfig = config;
        }
        callback.success();
    }

    public static synchronized boolean isInitialized() {
        return sConfig != null;
    }

    /** The configuration the SDK was started with, or null. */
    public static synchronized TTConfig getConfig() {
        return sConfig;
    }
}
