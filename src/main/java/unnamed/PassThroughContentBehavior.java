package unnamed;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentViewBehavior;
import androidx.core.view.ViewCompat;

import java.util.WeakHashMap;

/** Pass-through OnReceiveContentViewBehavior lambda: returns the content unchanged. */
public final class PassThroughContentBehavior implements OnReceiveContentViewBehavior {

    @Override
    public final ContentInfoCompat onReceiveContent(ContentInfoCompat contentInfoCompat) {
        // Content is returned unchanged, so nothing is consumed.
        return contentInfoCompat;
    }
}
