// Stand-in for the Helpshift SDK's reason for a failed user authentication (none can fail here).
package com.helpshift;

public enum HelpshiftAuthenticationFailureReason {
}
