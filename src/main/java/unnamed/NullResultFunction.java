package unnamed;

import androidx.arch.core.util.Function;
import androidx.camera.core.ImageCapture;

import java.util.List;

/**
 * Function that ignores its input and always returns null.
 * kind=0 and kind=2 take a list, kind=1 takes a Void.
 */
public final class NullResultFunction implements Function {

    public final int kind;

    public NullResultFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object input) {
        // Every branch returns null; the casts only fail fast on an input of the wrong type.
        switch (kind) {
            case 0:
                List list = (List) input;
                return null;
            case 1:
                Void value = (Void) input;
                return null;
            default:
                List list2 = (List) input;
                ImageCapture.Defaults defaults = ImageCapture.DEFAULT_CONFIG;
                return null;
        }
    }
}
