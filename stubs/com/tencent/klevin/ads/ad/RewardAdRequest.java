// Stand-in for the klevin SDK's reward ad request (com.tencent.klevin.ads.ad), ad delivery that
// can't be had here.
package com.tencent.klevin.ads.ad;

public class RewardAdRequest {
    private final long posId;

    private RewardAdRequest(long posId) {
        this.posId = posId;
    }

    public long getPosId() {
        return posId;
    }

    public static class Builder {
        private long posId;

        public Builder setPosId(long posId) {
            this.posId = posId;
            return this;
        }

        public RewardAdRequest build() {
            return new RewardAdRequest(posId);
        }
    }
}
