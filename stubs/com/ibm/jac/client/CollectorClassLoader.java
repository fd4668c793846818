/*
 * Stand-in for the host's class loader of collectors (com.ibm.jac.client): written from the calls of
 * the collector and the client stand-in, not the host's own class.
 */
package com.ibm.jac.client;

import java.io.IOException;
import java.io.InputStream;

/**
 * The class loader through which the host loads a collector. It defines the collector class itself,
 * from its parent's class file; every other class, the host's API among them, comes from the parent.
 */
public class CollectorClassLoader extends ClassLoader {

    /**
     * The collector class name this loader was made to load
     */
    private final String collectorClassName;

    /**
     * Creates the loader of a collector.
     *
     * @param collectorClassName the collector class name
     * @param parent             the loader of the host's classes and of the collector's class file
     */
    public CollectorClassLoader(String collectorClassName, ClassLoader parent) {
        super(parent);
        this.collectorClassName = collectorClassName;
    }

    /**
     * @return the collector class name this loader was made to load
     */
    public String getCollectorClassName() {
        return collectorClassName;
    }

    /**
     * Defines the collector class here and hands every other class to the parent.
     */
    protected synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!name.equals(collectorClassName)) {
            return super.loadClass(name, resolve);
        }
        Class c = findLoadedClass(name);
        if (c == null) {
            try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in == null) {
                    throw new ClassNotFoundException(name);
                }
                byte[] bytes = in.readAllBytes();
                c = defineClass(name, bytes, 0, bytes.length);
            }
            catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        }
        if (resolve) {
            resolveClass(c);
        }
        return c;
    }
}
