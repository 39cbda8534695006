package com.drarovex;

import com.belmevik.android.app.MainActivity;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * Bridges Unity Ads to native code. Java calls start and query the SDK against the main activity,
 * and the SDK's enum-typed callbacks are turned into small integer codes and passed to native
 * overloads. The instance registers itself as the SDK listener at initialization, so it receives
 * start, ready, finish and error events.
 */
public class UnityAdsShim implements IUnityAdsListener {
  public static String version() {
    return UnityAds.getVersion();
  }

  /**
   * Read only when initializeWithGameID runs, so setTestMode must be called before it to have any
   * effect.
   */
  private boolean testMode = false;

  public void initializeWithGameID(String gameID) {
    UnityAds.initialize(MainActivity.getActivity(), gameID, this, testMode);
  }

  public void setTestMode(boolean testMode) {
    this.testMode = testMode;
  }

  public boolean isReadyForPlacementId(String placementId) {
    return UnityAds.isReady(placementId);
  }

  public void showWithPlacementId(String placementId) {
    UnityAds.show(MainActivity.getActivity(), placementId);
  }

  @Override
  public native void onUnityAdsStart(String placementId);
  /**
   * These native overloads take int codes; the enum-typed overrides below call them after
   * conversion.
   */
  public native void onUnityAdsFinish(String placementId, int finishState);
  public native void onUnityAdsError(int unityAdsError, String message);
  @Override
  public native void onUnityAdsReady(String placementId);

  /**
   * Maps ERROR, COMPLETED and SKIPPED to 0, 1 and 2, and any other state keeps -1. For example, a
   * skipped video reaches native code as 2.
   */
  private int finishStateInObjectiveC(UnityAds.FinishState finishState) {
    int finishStateInObjectiveC = -1;
    switch (finishState) {
      case ERROR:
        finishStateInObjectiveC = 0;
        break;
      case COMPLETED:
        finishStateInObjectiveC = 1;
        break;
      case SKIPPED:
        finishStateInObjectiveC = 2;
        break;
    }
    return finishStateInObjectiveC;
  }

  @Override
  public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
    // Resolves to the native int overload because the second argument is now an int.
    onUnityAdsFinish(placementId, finishStateInObjectiveC(finishState));
  }

  /**
   * Maps each listed error, in order, to 0 through 9; for example, SHOW_ERROR becomes 8. An error
   * not listed yields -1.
   */
  private int unityAdsErrorInObjectiveC(UnityAds.UnityAdsError unityAdsError) {
    int unityAdsErrorInObjectiveC = -1;
    switch (unityAdsError) {
      case NOT_INITIALIZED:
          unityAdsErrorInObjectiveC = 0;
          break;
      case INITIALIZE_FAILED:
          unityAdsErrorInObjectiveC = 1;
          break;
      case INVALID_ARGUMENT:
          unityAdsErrorInObjectiveC = 2;
          break;
      case VIDEO_PLAYER_ERROR:
          unityAdsErrorInObjectiveC = 3;
          break;
      case INIT_SANITY_CHECK_FAIL:
          unityAdsErrorInObjectiveC = 4;
          break;
      case AD_BLOCKER_DETECTED:
          unityAdsErrorInObjectiveC = 5;
          break;
      case FILE_IO_ERROR:
          unityAdsErrorInObjectiveC = 6;
          break;
      case DEVICE_ID_ERROR:
          unityAdsErrorInObjectiveC = 7;
          break;
      case SHOW_ERROR:
          unityAdsErrorInObjectiveC = 8;
          break;
      case INTERNAL_ERROR:
          unityAdsErrorInObjectiveC = 9;
          break;
    }
    return unityAdsErrorInObjectiveC;
  }

  @Override
  public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
    onUnityAdsError(unityAdsErrorInObjectiveC(unityAdsError), message);
  }

  /**
   * Maps READY through NO_FILL to 0 through 4, with -1 for any other state.
   */
  private int placementStateInObjectiveC(UnityAds.PlacementState placementState) {
    int placementStateInObjectiveC = -1;
    switch (placementState) {
      case READY:
        placementStateInObjectiveC = 0;
        break;
      case NOT_AVAILABLE:
        placementStateInObjectiveC = 1;
        break;
      case DISABLED:
        placementStateInObjectiveC = 2;
        break;
      case WAITING:
        placementStateInObjectiveC = 3;
        break;
      case NO_FILL:
        placementStateInObjectiveC = 4;
        break;
    }
    return placementStateInObjectiveC;
  }
}
