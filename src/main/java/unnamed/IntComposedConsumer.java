package unnamed;

import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntFunction;

/**
 * Int version of ComposedConsumer: maps the int, then consumes the result.
 */
public final class IntComposedConsumer implements IntConsumer {
    public final int id;
    public final Consumer consumer;
    public final IntFunction function;

    public IntComposedConsumer(Consumer consumer, IntFunction intFunction, int i) {
        this.id = i;
        this.consumer = consumer;
        this.function = intFunction;
    }

    @Override
    public final void accept(int i) {
        int caseId = this.id;
        Consumer consumer = this.consumer;
        IntFunction intFunction = this.function;
        // Both branches are the same.
        switch (caseId) {
            case 0:
                consumer.accept(intFunction.apply(i));
                return;
            default:
                consumer.accept(intFunction.apply(i));
                return;
        }
    }
}
