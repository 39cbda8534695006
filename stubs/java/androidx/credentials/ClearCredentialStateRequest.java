// Stand-in for androidx.credentials' ClearCredentialStateRequest: a request to sign out.
package androidx.credentials;

public class ClearCredentialStateRequest {
}
