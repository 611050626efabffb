/*
 * Stand-in for the Kuaishou ads SDK (com.kwad.sdk.api, not served): native-ad video play settings.
 * The stand-in plays no video, so the settings are not kept.
 */
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {

    public static class Builder {

        public Builder videoAutoPlayType(int type) {
            return this;
        }

        public Builder videoSoundEnable(boolean enable) {
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig();
        }
    }
}
