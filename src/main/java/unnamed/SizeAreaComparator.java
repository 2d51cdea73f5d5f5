/*
 * Comparator that sorts sizes by pixel count.
 */
package unnamed;

import android.util.Size;

import java.util.Comparator;

/** Comparator ordering Size by total area, smallest first. */
public final class SizeAreaComparator implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        Size firstSize = (Size) first;
        Size secondSize = (Size) second;
        // Widths become long before multiplying, so areas past the int range, e.g. 50000 by 50000,
        // stay exact; signum reduces the difference to -1, 0 or 1.
        return Long.signum((((long) firstSize.getWidth()) * firstSize.getHeight()) - (((long) secondSize.getWidth()) * secondSize.getHeight()));
    }
}
