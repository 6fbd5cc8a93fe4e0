/*
 * Stand-in for the vivo ad SDK's ad request: position id and banner refresh interval.
 */
package com.vivo.mobilead.unified.base;

public final class AdParams {
    public final String positionId;
    public final int refreshIntervalSeconds;

    AdParams(Builder builder) {
        positionId = builder.positionId;
        refreshIntervalSeconds = builder.refreshIntervalSeconds;
    }

    public static final class Builder {
        private final String positionId;
        private int refreshIntervalSeconds;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setRefreshIntervalSeconds(int seconds) {
            refreshIntervalSeconds = seconds;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
