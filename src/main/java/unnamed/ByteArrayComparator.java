/*
 * Comparator for byte arrays that compares contents only when the two lengths are equal.
 */
package unnamed;

import java.util.Comparator;

/** Comparator ordering byte arrays by length then lexicographically. */
public final class ByteArrayComparator implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        byte[] left = (byte[]) first;
        byte[] right = (byte[]) second;
        if (left.length != right.length) {
            // Length wins over content, so {9} sorts before {0, 0}.
            return left.length - right.length;
        }
        for (int i = 0; i < left.length; i++) {
            byte leftByte = left[i];
            byte rightByte = right[i];
            if (leftByte != rightByte) {
                // Bytes compare as signed values, so 0x80 (-128) sorts before 0x01.
                return leftByte - rightByte;
            }
        }
        return 0;
    }
}
