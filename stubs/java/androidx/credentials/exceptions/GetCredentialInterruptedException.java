// Stand-in for androidx.credentials' GetCredentialInterruptedException: the sign-in was interrupted.
package androidx.credentials.exceptions;

public class GetCredentialInterruptedException extends GetCredentialException {

    public static final String TYPE_INTERRUPTED = "android.credentials.GetCredentialException.TYPE_INTERRUPTED";

    public GetCredentialInterruptedException(CharSequence message) {
        super(TYPE_INTERRUPTED, message);
    }
}
