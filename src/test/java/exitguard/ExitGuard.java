package exitguard;

import java.security.Permission;

/**
 * Turns System.exit into a SecurityException while installed, recording the status. It lives
 * outside the app's packages so Robolectric leaves it uninstrumented.
 */
public class ExitGuard extends SecurityManager {

    /**
     * Null until an exit is attempted; after that it holds the last status passed to exit.
     */
    public Integer status = null;

    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkExit(int status) {
        this.status = status;
        // Throwing here keeps System.exit from ending the test JVM.
        throw new SecurityException("exit " + status);
    }

    public static ExitGuard install() {
        ExitGuard guard = new ExitGuard();
        System.setSecurityManager(guard);
        return guard;
    }

    public static void remove() {
        // Must be called after the test, or every later exit stays blocked.
        System.setSecurityManager(null);
    }
}
