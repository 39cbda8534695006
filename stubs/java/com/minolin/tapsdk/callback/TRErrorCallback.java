// Stand-in for the MinoLin SDK's TRErrorCallback listener.
package com.minolin.tapsdk.callback;

import com.minolin.tapsdk.models.TRError;

public interface TRErrorCallback {

    void onMinoLinDidError(TRError error);
}
