// Stand-in for Firebase Analytics' ParametersBuilder: collects event parameters into a Bundle.
package com.google.firebase.analytics;

import android.os.Bundle;

public class ParametersBuilder {

    private final Bundle bundle = new Bundle();

    public void param(String key, String value) {
        bundle.putString(key, value);
    }

    public Bundle getBundle() {
        return bundle;
    }
}
