/*
 * Stand-in for the Kuaishou ads SDK (com.kwad.sdk.api, not served): an ad request (slot id,
 * orientation, reward extra data). The stand-in fetches nothing, so only the slot id is kept.
 */
package com.kwad.sdk.api;

import java.util.Map;

public class KsScene {

    final long mPosId;

    KsScene(long posId) {
        mPosId = posId;
    }

    public static class Builder {

        private final long mPosId;

        public Builder(long posId) {
            mPosId = posId;
        }

        public Builder screenOrientation(int screenOrientation) {
            return this;
        }

        public Builder rewardCallbackExtraData(Map<String, String> extraData) {
            return this;
        }

        public KsScene build() {
            return new KsScene(mPosId);
        }
    }
}
