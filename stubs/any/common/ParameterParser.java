/*
 * Stand-in for the host's helper library (any.common): written from the collector's calls, not the
 * library's own class.
 */
package any.common;

import com.ibm.jac.CollectorV2;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads the values that the host handed a collector for its parameters.
 */
public class ParameterParser {

    /**
     * The collector whose parameter values are read
     */
    private final CollectorV2 collector;

    /**
     * Creates a parser.
     *
     * @param collector the collector whose parameter values are read
     */
    public ParameterParser(CollectorV2 collector) {
        this.collector = collector;
    }

    /**
     * Reads the values of the parameters, converted by type: Boolean for a boolean, the String as
     * handed otherwise. A parameter with no value gets its default, or no value when that is null.
     *
     * @param parameters the parameters
     * @return parameter name to a Vector of values
     * @throws CollectorException HCVHC0030E for a boolean that is not true or false, or a count of
     *                            values outside the parameter's bounds
     */
    public Hashtable parseParameters(CollectorParameter[] parameters) throws CollectorException {
        Hashtable result = new Hashtable();
        for (int i = 0; i < parameters.length; i++) {
            CollectorParameter parameter = parameters[i];
            Vector handed = collector.getParameterValues(parameter.name);
            int count = (handed == null) ? 0 : handed.size();
            if (count < parameter.min || count > parameter.max) {
                throw incorrect(handed, parameter);
            }
            Vector values = new Vector();
            if (count == 0 && parameter.defaultValue != null) {
                values.addElement(parameter.defaultValue);
            }
            for (int j = 0; j < count; j++) {
                String value = (String) handed.elementAt(j);
                if (parameter.type != CollectorParameter.TYPE_BOOLEAN) {
                    values.addElement(value);
                }
                else if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")) {
                    values.addElement(Boolean.valueOf(value));
                }
                else {
                    throw incorrect(value, parameter);
                }
            }
            result.put(parameter.name, values);
        }
        return result;
    }

    /**
     * @param value     the incorrect value
     * @param parameter the parameter it was handed for
     * @return the exception for error HCVHC0030E
     */
    private static CollectorException incorrect(Object value, CollectorParameter parameter) {
        return new CollectorException("HCVHC0030E",
                "An incorrect value {0} for parameter {1} was specified.",
                new Object[]{value, parameter.name});
    }
}
