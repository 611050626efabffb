/*
 * Stand-in for the Kuaishou ads SDK (com.kwad.sdk.api, not served): an ad request (slot id,
 * orientation, reward extra data). The stand-in fetches nothing, so the values are not kept.
 */
package com.kwad.sdk.api;

import java.util.Map;

public class KsScene {

    public static class Builder {

        public Builder(long posId) {
        }

        public Builder screenOrientation(int screenOrientation) {
            return this;
        }

        public Builder rewardCallbackExtraData(Map<String, String> extraData) {
            return this;
        }

        public KsScene build() {
            return new KsScene();
        }
    }
}
