// Stand-in for the DraraTix SDK's errors.
package com.draratix.android.sdk.core;

public enum DraraTixErrors {
    NO_FILL,
    DISPLAY_ERROR,
    PLACEMENT_DOES_NOT_EXIST
}
