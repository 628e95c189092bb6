package com.evneren.eportal.activation;

/**
 * Loads classes by name: through the thread's context class loader (classes of a
 * web application), else through the loader of this class.
 */
public class csg3ReflImpl {

	public static Class forName(String className) throws ClassNotFoundException {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader != null) {
			try {
				return Class.forName(className, true, loader);
			} catch (ClassNotFoundException e) {
				// fall through to this class's own loader
			}
		}
		return Class.forName(className);
	}
}
