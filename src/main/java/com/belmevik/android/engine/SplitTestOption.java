/*
 * Assigns each named boolean split-test option a value once and reuses it on later runs. Builder
 * looks each name up in a private SharedPreferences file. When no readable boolean is stored, it
 * draws a random percentage, writes the result back and collects it. build() hands a copy of the
 * collected values to a SplitTestOption, which logs them once and answers getBoolValue lookups.
 */
package com.belmevik.android.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SplitTestOption {

    private static final String SHARED_PREFERENCES_NAME = "SplitTestOption";
    private static final String TAG = "SplitTestOption";

    public static class Builder {

        private final Map<String, Object> _values;
        private final SharedPreferences _preferences;

        public Builder(Context context) {
            _values = new HashMap<String, Object>();
            _preferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        }

        /**
         * Math.random() lies in [0, 1), so the result is an int from 0 to 99 inclusive.
         */
        static int getRandomPercentage() {
            return (int) Math.floor(Math.random() * 100.0);
        }

        public Builder addBoolValue(String name, int percentageWeight) {
            // Use the value saved to preferences, if there is a valid one.
            boolean value = false;
            boolean success = false;
            try {
                // A stored non-boolean under this name makes getBoolean throw; the catch leaves
                // success false, so a fresh value replaces it.
                if (_preferences.contains(name)) {
                    value = _preferences.getBoolean(name, false);
                    success = true;
                }
            } catch (ClassCastException cce) {
                Log.e(TAG, "Value has wrong type: " + name, cce);
            }

            // The value wasn't preset, so generate a new one.
            if (!success) {
                int percentage = getRandomPercentage();
                // True when the draw is at least the weight: a weight of 30 gives true for draws
                // 30 to 99, about 70% of the time, while 0 always gives true and 100 never does.
                value = percentageWeight <= percentage;
                // apply() writes in the background, so the choice persists without blocking the
                // caller.
                _preferences.edit().putBoolean(name, value).apply();
            }

            _values.put(name, value);
            return this;
        }

        public SplitTestOption build() {
            // Copies the map so that later add calls on this Builder do not change an option that
            // is already built.
            return new SplitTestOption(new HashMap<String, Object>(_values));
        }
    }

    private final Map<String, ?> _values;
    SplitTestOption(Map<String, ?> values) {
        _values = values;
        logValues();
    }

    /**
     * Returns defaultValue when the name was never added or its stored object is not a Boolean.
     */
    public boolean getBoolValue(String name, boolean defaultValue) {
        Object value = _values.get(name);
        if (value != null) {
            try {
                return (Boolean) value;
            } catch (ClassCastException cce) {
                Log.e(TAG, "Value has wrong type: " + name, cce);
            }
        }
        return defaultValue;
    }

    void logValues() {
        // Use TreeMap to co-opt the natural sort ordering of a map without having to write the code
        // to do it ourselves.
        Map<String, ?> logValues = new TreeMap<String, Object>(_values);
        for (Map.Entry<String, ?> entry : logValues.entrySet()) {
            Log.d(TAG, entry.getKey() + " = " + entry.getValue());
        }
    }
}
