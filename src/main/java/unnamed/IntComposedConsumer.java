/*
 * An IntConsumer that maps each int through an IntFunction and passes the resulting object to a
 * Consumer.
 */
package unnamed;

import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntFunction;

public final class IntComposedConsumer implements IntConsumer {
    public final int id;
    public final Consumer consumer;
    public final IntFunction function;

    public IntComposedConsumer(Consumer consumer, IntFunction function, int id) {
        this.id = id;
        this.consumer = consumer;
        this.function = function;
    }

    @Override
    public final void accept(int value) {
        int caseId = this.id;
        Consumer consumer = this.consumer;
        IntFunction function = this.function;
        // Both branches are identical, so id never affects the result. For example, with
        // Integer::toString and value 42, the consumer receives "42".
        switch (caseId) {
            case 0:
                consumer.accept(function.apply(value));
                return;
            default:
                consumer.accept(function.apply(value));
                return;
        }
    }
}
