/*
 * Builds a DelegateLastClassLoader over a dex path; that loader searches its own path before
 * asking the parent loader.
 */
package unnamed;

import dalvik.system.DelegateLastClassLoader;

public abstract class DelegateClassLoaderHelper {
    public static DelegateLastClassLoader createDelegateLastClassLoader(String dexPath, ClassLoader parent) {
        return new DelegateLastClassLoader(dexPath, parent);
    }

    public static void noOp() {
    }
}
