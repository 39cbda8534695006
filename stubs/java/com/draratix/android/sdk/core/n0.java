// Stand-in for the DraraTix SDK's internal state holder that its audio callbacks read: the audio
// listener of the ad being played.
package com.draratix.android.sdk.core;

public final class n0 {

    public static final n0 a = new n0();

    public DraraTixIf.AudioListener j;
}
