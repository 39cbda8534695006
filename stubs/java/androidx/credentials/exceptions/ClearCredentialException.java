// Stand-in for androidx.credentials' ClearCredentialException: signing out failed.
package androidx.credentials.exceptions;

public class ClearCredentialException extends Exception {

    public ClearCredentialException(CharSequence message) {
        super(message == null ? null : message.toString());
    }
}
