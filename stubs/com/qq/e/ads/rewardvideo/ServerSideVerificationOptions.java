/*
 * Stand-in for the GDT ads SDK (com.qq.e, not served): the server-side verification data (custom
 * data, user id) of a reward video. The stand-in verifies nothing, so the values are not kept.
 */
package com.qq.e.ads.rewardvideo;

public class ServerSideVerificationOptions {

    public static class Builder {

        public Builder setCustomData(String customData) {
            return this;
        }

        public Builder setUserId(String userId) {
            return this;
        }

        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions();
        }
    }
}
