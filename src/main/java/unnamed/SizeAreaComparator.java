package unnamed;

import android.util.Size;

import java.util.Comparator;

/** Comparator ordering Size by total area, smallest first. */
public final class SizeAreaComparator implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        Size size = (Size) first;
        Size size2 = (Size) second;
        // The products are computed as long so large widths times heights cannot overflow int;
        // e.g. 1920x1080 gives 2073600.
        return Long.signum((((long) size.getWidth()) * size.getHeight()) - (((long) size2.getWidth()) * size2.getHeight()));
    }
}
