// Stand-in for the Helpshift SDK's exception for an install that cannot be done.
package com.helpshift;

public class HelpshiftInstallException extends Exception {

    public HelpshiftInstallException(String message) {
        super(message);
    }
}
