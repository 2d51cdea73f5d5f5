/*
 * ThreadLocal whose starting value on each thread comes from a supplier.
 */
package unnamed;

import java.util.function.Supplier;

/** ThreadLocal initialized by a {@link Supplier}. */
public final class SupplierThreadLocal extends ThreadLocal {

    public final Supplier supplier;

    public SupplierThreadLocal(Supplier initialSupplier) {
        supplier = initialSupplier;
    }

    @Override // java.lang.ThreadLocal
    public final Object initialValue() {
        // Runs on a thread's first get(), or on the next get() after remove(), so each thread gets
        // its own supplied value.
        return supplier.get();
    }
}
