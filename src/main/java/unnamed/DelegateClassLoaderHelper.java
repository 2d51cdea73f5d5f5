package unnamed;

import dalvik.system.DelegateLastClassLoader;

/**
 * Wraps the class loader that searches its own path before delegating to the parent.
 */
public abstract class DelegateClassLoaderHelper {
    public static DelegateLastClassLoader createDelegateLastClassLoader(String str, ClassLoader classLoader) {
        return new DelegateLastClassLoader(str, classLoader);
    }

    public static void noOp() {
    }
}
