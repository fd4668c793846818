/*
 * Stand-in for the host's helper library (any.common): written from the collector's calls, not the
 * library's own class.
 */
package any.common;

import com.ibm.jac.CollectorV2;

/**
 * A parameter that a collector accepts.
 */
public class CollectorParameter {

    /**
     * The type of a boolean parameter; any other type is text
     */
    static final int TYPE_BOOLEAN = 11;

    /**
     * The parameter name
     */
    final String name;

    /**
     * The fewest and the most values the parameter takes
     */
    final int min, max;

    /**
     * The parameter type
     */
    final int type;

    /**
     * The value used when none is handed, or null for none
     */
    final Object defaultValue;

    /**
     * Creates a parameter.
     *
     * @param name         the parameter name
     * @param collector    the collector that accepts it
     * @param min          the fewest values it takes
     * @param max          the most values it takes
     * @param type         its type: 11 boolean, otherwise text (10, 266)
     * @param defaultValue the value used when none is handed, or null for none
     */
    public CollectorParameter(String name, CollectorV2 collector, int min, int max, int type,
            Object defaultValue) {
        this.name = name;
        this.min = min;
        this.max = max;
        this.type = type;
        this.defaultValue = defaultValue;
    }
}
