// Stand-in for androidx.credentials' GetCredentialResponse: the credential a sign-in returned.
package androidx.credentials;

public class GetCredentialResponse {

    private final Credential credential;

    public GetCredentialResponse(Credential credential) {
        this.credential = credential;
    }

    public Credential getCredential() {
        return credential;
    }
}
