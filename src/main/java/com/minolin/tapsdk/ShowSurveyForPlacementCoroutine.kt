/*
 * Waits out any SDK initialization still in progress, then on the main thread checks that the
 * placement may show content. If it may, the function stores the callbacks on the orchestrator and
 * the current placement on shared SDK state, then asks the web view script to show the survey.
 */
package com.minolin.tapsdk

import com.minolin.tapsdk.callback.TRContentCallback
import com.minolin.tapsdk.callback.TRErrorCallback
import com.minolin.tapsdk.state.SdkState
import com.minolin.tapsdk.storage.PlacementStorage
import com.minolin.tapsdk.utils.TRHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun showSurveyForPlacementCoroutine(
    placement_tag: String,
    trErrorCallback: TRErrorCallback?,
    trContentCallback: TRContentCallback?,
    customParameters: HashMap<String, Any?>,
    surveyId: String
) {
    // The wait runs on the caller's context, before the switch to the main dispatcher.
    if(MinoLin.sdkStateHolder.state == SdkState.initializing){
        TRHelper.waitWhileInitializing()
    }
    withContext(Dispatchers.Main){
        // When this check fails nothing more happens here, and the check is handed the error
        // callback to report through.
        if(MinoLin.canShowContentForPlacementPrivate(placement_tag, trErrorCallback, "showSurveyForPlacement")){
            // With no orchestrator the request is dropped without any callback. Callbacks and
            // placement are set before the script runs, so anything the script reports afterwards
            // sees them.
            MinoLin.orchestrator?.let { orchestrator ->
                orchestrator.contentCallback = trContentCallback
                orchestrator.showContentForPlacementErrorCallback = trErrorCallback
                MinoLin.currentPlacement = PlacementStorage.getPlacementByTag(placement_tag)
                // Each argument is a quoted JSON string, which is also a JavaScript string literal.
                orchestrator.evaluateJavascript(
                    "showSurveyForPlacement(" + JSONObject.quote(placement_tag) + ", " + JSONObject.quote(surveyId) + ", "
                            + JSONObject.quote(MinoLin.convertToAny(
                        customParameters
                    ).toString()) + ")"
                )
            }
        }
    }
}
