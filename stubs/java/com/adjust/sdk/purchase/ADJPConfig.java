// Stand-in for the Adjust purchase verifier's ADJPConfig, made from the app token and environment.
package com.adjust.sdk.purchase;

public class ADJPConfig {

    /**
     * Both values are dropped.
     */
    public ADJPConfig(String appToken, String environment) {
    }
}
