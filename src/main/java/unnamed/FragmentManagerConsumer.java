/*
 * Passes host signals into a FragmentManager through one consumer type, with one instance per
 * signal. Every branch checks M() on the manager at the time of the signal and forwards only when
 * it returns true. Otherwise the signal is dropped without any error.
 */
package unnamed;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import androidx.core.app.MultiWindowModeChangedInfo;
import androidx.core.app.PictureInPictureModeChangedInfo;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;

/**
 * One consumer class for four host signals; id chooses how value is cast, so a mismatched id and
 * payload throws ClassCastException.
 */
public final class FragmentManagerConsumer implements Consumer {
    /**
     * 0 handles a Configuration, 1 a trim level, 2 a MultiWindowModeChangedInfo, and any other
     * value a PictureInPictureModeChangedInfo.
     */
    public final int id;
    public final FragmentManager fragmentManager;

    public FragmentManagerConsumer(FragmentManager fragmentManager, int id) {
        this.id = id;
        this.fragmentManager = fragmentManager;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Object value) {
        int id = this.id;
        FragmentManager fragmentManager = this.fragmentManager;
        switch (id) {
            case 0:
                Configuration configuration = (Configuration) value;
                if (fragmentManager.M()) {
                    fragmentManager.i(false, configuration);
                    return;
                }
                return;
            case 1:
                Integer level = (Integer) value;
                // Only TRIM_MEMORY_COMPLETE passes; a level such as TRIM_MEMORY_BACKGROUND fails
                // the equality check and nothing happens. The level is unboxed, so a null value
                // throws NullPointerException.
                if (fragmentManager.M() && level.intValue() == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
                    fragmentManager.m(false);
                    return;
                }
                return;
            case 2:
                MultiWindowModeChangedInfo multiWindowModeChangedInfo = (MultiWindowModeChangedInfo) value;
                if (fragmentManager.M()) {
                    // Only field a of the info object is forwarded, together with false.
                    fragmentManager.n(multiWindowModeChangedInfo.a, false);
                    return;
                }
                return;
            // A wrong id lands here too and casts the value to PictureInPictureModeChangedInfo.
            default:
                PictureInPictureModeChangedInfo pictureInPictureModeChangedInfo = (PictureInPictureModeChangedInfo) value;
                if (fragmentManager.M()) {
                    fragmentManager.s(pictureInPictureModeChangedInfo.a, false);
                    return;
                }
                return;
        }
    }
}
