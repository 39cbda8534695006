// Stand-in for Google ID's GoogleIdTokenParsingException: a credential's data is not a Google
// ID token credential.
package com.google.android.libraries.identity.googleid;

public class GoogleIdTokenParsingException extends RuntimeException {

    public GoogleIdTokenParsingException(Throwable cause) {
        super(cause);
    }
}
