/*
 * Combines a Function and a Consumer into one Consumer: each accepted value is mapped by the
 * function, and the result is passed to the consumer.
 */
package unnamed;

import java.util.function.Consumer;
import java.util.function.Function;

public final class ComposedConsumer implements Consumer {
    public final int id;
    public final Consumer consumer;
    public final Function function;

    public ComposedConsumer(Consumer consumer, Function function, int id) {
        this.id = id;
        this.consumer = consumer;
        this.function = function;
    }

    @Override
    public final void accept(Object value) {
        int id = this.id;
        Consumer consumer = this.consumer;
        Function function = this.function;
        // Both branches do the same thing, so id never changes the result. For example, with
        // String::length and value "abc", the consumer receives 3.
        switch (id) {
            case 0:
                consumer.accept(function.apply(value));
                return;
            default:
                consumer.accept(function.apply(value));
                return;
        }
    }
}
