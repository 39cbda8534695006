// Stand-in for androidx.credentials' CredentialManager: the device's account picker is not here,
// so it answers with the account a test set (none by default: NoCredentialException), or throws
// the error a test set (a cancel, an interruption); clearing the state signs the account out.
package androidx.credentials

import android.content.Context
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException

class CredentialManager private constructor() {

    /**
     * The context and request are ignored, so requested options never filter the answer, unlike
     * the real system picker.
     */
    suspend fun getCredential(context: Context, request: GetCredentialRequest): GetCredentialResponse {
        error?.let { throw it }
        val credential = account ?: throw NoCredentialException("No credentials available")
        return GetCredentialResponse(credential)
    }

    suspend fun clearCredentialState(request: ClearCredentialStateRequest) {
        account = null
    }

    companion object {
        /** The account the picker returns; null when the device has none. */
        @JvmStatic
        var account: Credential? = null

        /** The error the picker ends with instead (cancel, interruption), if set. */
        @JvmStatic
        var error: GetCredentialException? = null

        @JvmStatic
        fun create(context: Context): CredentialManager = CredentialManager()
    }
}
