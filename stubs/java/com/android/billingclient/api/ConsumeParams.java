// Stand-in for the Play Billing Library's ConsumeParams: the purchase token.
package com.android.billingclient.api;

public class ConsumeParams {

    final String token;

    private ConsumeParams(String token) {
        this.token = token;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String token;

        public Builder setPurchaseToken(String token) {
            this.token = token;
            return this;
        }

        public ConsumeParams build() {
            // Takes a null token; the library's build throws instead.
            return new ConsumeParams(token);
        }
    }
}
