// Stand-in for androidx.credentials' GetCredentialException: a sign-in that ended without a
// credential, with its type.
package androidx.credentials.exceptions;

public abstract class GetCredentialException extends Exception {

    private final String type;

    protected GetCredentialException(String type, CharSequence message) {
        super(message == null ? null : message.toString());
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
