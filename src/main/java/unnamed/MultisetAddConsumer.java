package unnamed;

import com.google.common.collect.Multiset;

import java.util.function.ObjIntConsumer;

/**
 * ObjIntConsumer lambda that adds an element with a count to a captured multiset.
 */
public final class MultisetAddConsumer implements ObjIntConsumer {

    public final Multiset multiset;

    public MultisetAddConsumer(Multiset multiset) {
        this.multiset = multiset;
    }

    @Override
    public final void accept(Object element, int count) {
        // Guava's Multiset add takes the element first and the count second.
        multiset.add(element, count);
    }
}
