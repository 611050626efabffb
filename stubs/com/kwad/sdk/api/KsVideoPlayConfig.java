/*
 * Stand-in for the Kuaishou ads SDK (com.kwad.sdk.api, not served): reward-video play settings.
 * The stand-in plays no video, so the settings are not kept.
 */
package com.kwad.sdk.api;

public class KsVideoPlayConfig {

    public static class Builder {

        public Builder videoSoundEnable(boolean enable) {
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
