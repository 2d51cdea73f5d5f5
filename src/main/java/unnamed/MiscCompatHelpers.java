/*
 * Static wrappers for a StaticLayout setting, a few Notification.Builder settings and java.nio
 * path building from string segments. The class keeps no state.
 */
package unnamed;

import android.app.Notification;
import android.text.StaticLayout;

import java.nio.file.FileSystemException;
import java.nio.file.Path;
import java.nio.file.Paths;

public abstract class MiscCompatHelpers {
    public static void setJustificationMode(StaticLayout.Builder builder, int justificationMode) {
        builder.setJustificationMode(justificationMode);
    }

    public static Path emptyBasePath(String[] segments) {
        return Paths.get("", segments);
    }

    public static FileSystemException newDeleteFailedException() {
        // The exception is returned, not thrown; its message refers callers to suppressed
        // exceptions, which must be added separately before it is thrown.
        return new FileSystemException("Failed to delete one or more files. See suppressed exceptions for details.");
    }

    public static Path parentPath(String[] segments) {
        // For example, segments {"a","b"} give ../a/b, which is relative to the parent of the
        // working directory.
        return Paths.get("..", segments);
    }

    public static void setGroupAlertBehaviorAll(Notification.Builder builder) {
        builder.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
    }

    public static Path resolvePath(String[] segments, String base) {
        // base comes last in the argument list but becomes the first element of the path.
        return Paths.get(base, segments);
    }

    public static Notification.Builder clearTimeoutAfter(Notification.Builder builder) {
        // Passes 0 as the timeout and returns the same builder, so the call can be chained.
        return builder.setTimeoutAfter(0L);
    }
}
