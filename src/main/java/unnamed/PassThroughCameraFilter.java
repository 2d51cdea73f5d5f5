package unnamed;

import androidx.camera.core.CameraFilter;
import androidx.camera.core.impl.CameraFilters;

import java.util.List;

/**
 * A CameraFilter that passes the input list through unchanged.
 */
public final class PassThroughCameraFilter implements CameraFilter {

    @Override
    public final List filter(List list) {
        // The read of CameraFilters.ANY has no effect on the result; the same list instance is
        // returned.
        CameraFilter any = CameraFilters.ANY;
        return list;
    }
}
