// Stand-in for androidx.credentials' GetCredentialRequest: the options a sign-in asks for.
package androidx.credentials;

public class GetCredentialRequest {

    private GetCredentialRequest() {
    }

    public static class Builder {
        /**
         * The option is dropped; the real builder keeps it in the request.
         */
        public Builder addCredentialOption(CredentialOption option) {
            return this;
        }

        public GetCredentialRequest build() {
            return new GetCredentialRequest();
        }
    }
}
