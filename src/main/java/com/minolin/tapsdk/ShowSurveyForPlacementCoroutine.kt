package com.minolin.tapsdk

import com.minolin.tapsdk.callback.TRContentCallback
import com.minolin.tapsdk.callback.TRErrorCallback
import com.minolin.tapsdk.state.SdkState
import com.minolin.tapsdk.storage.PlacementStorage
import com.minolin.tapsdk.utils.TRHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun showSurveyForPlacementCoroutine(
    placement_tag: String,
    trErrorCallback: TRErrorCallback?,
    trContentCallback: TRContentCallback?,
    customParameters: HashMap<String, Any?>,
    surveyId: String
) {
    if(MinoLin.sdkStateHolder.state == SdkState.initializing){
        TRHelper.waitWhileInitializing()
    }
    withContext(Dispatchers.Main){
        if(MinoLin.canShowContentForPlacementPrivate(placement_tag, trErrorCallback, "showSurveyForPlacement")){
            MinoLin.orchestrator?.let { orchestrator ->
                orchestrator.contentCallback = trContentCallback
                orchestrator.showContentForPlacementErrorCallback = trErrorCallback
                MinoLin.currentPlacement = PlacementStorage.getPlacementByTag(placement_tag)
                orchestrator.evaluateJavascript(
                    "showSurveyForPlacement('" + placement_tag + "', '" + surveyId + "', '"
                            + MinoLin.convertToAny(
                        customParameters
                    ).toString() + "')"
                )
            }
        }
    }
}
