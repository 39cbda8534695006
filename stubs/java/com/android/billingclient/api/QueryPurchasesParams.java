// Stand-in for the Play Billing Library's QueryPurchasesParams: the product type to list.
package com.android.billingclient.api;

public class QueryPurchasesParams {

    final String type;

    private QueryPurchasesParams(String type) {
        this.type = type;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String type;

        public Builder setProductType(String type) {
            this.type = type;
            return this;
        }

        public QueryPurchasesParams build() {
            // Takes a null type; the library's build throws instead.
            return new QueryPurchasesParams(type);
        }
    }
}
