/*
 * Stand-in for the host's collector base class (com.ibm.jac): written from the calls of the collector,
 * the helper library stand-ins and the client stand-in, not the host's own class.
 */
package com.ibm.jac;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * The base class of a collector. The host reads its definition, hands it the parameter values and
 * calls executeV2().
 */
public abstract class CollectorV2 {

    /**
     * The trace of the collectors
     */
    private static final Logger TRACE = Logger.getLogger(CollectorV2.class.getName());

    /**
     * The parameter values handed by the host: name to a Vector of values
     */
    private Hashtable parameterValues = new Hashtable();

    /**
     * @return the names of the operating systems that the collector runs on
     */
    public abstract String[] getCompatibleOS();

    /**
     * @return the tables that the collector fills
     */
    public abstract CollectorTable[] getTables();

    /**
     * @return the names of the parameters that the collector recognizes
     */
    public abstract Vector getParameters();

    /**
     * @return the release number of the collector
     */
    public abstract int getReleaseNumber();

    /**
     * @return the description of the collector
     */
    public abstract String getDescription();

    /**
     * Runs the collector.
     *
     * @return the tables filled, or error messages
     */
    public abstract Message[] executeV2();

    /**
     * Hands the collector the parameter values.
     *
     * @param values parameter name to a Vector of values
     */
    public void setParameterValues(Hashtable values) {
        parameterValues = values;
    }

    /**
     * @param name a parameter name
     * @return the values handed for the parameter, or null when none were
     */
    public Vector getParameterValues(String name) {
        return (Vector) parameterValues.get(name);
    }

    /**
     * Traces the entry into a method.
     *
     * @param obj    the object whose method is entered
     * @param method the method's name
     */
    protected void entry(Object obj, String method) {
        TRACE.entering(obj.getClass().getName(), method);
    }

    /**
     * Traces the exit from a method.
     *
     * @param obj    the object whose method is left
     * @param method the method's name
     */
    protected void exit(Object obj, String method) {
        TRACE.exiting(obj.getClass().getName(), method);
    }

    /**
     * Traces the entry into and the exit from a method.
     *
     * @param obj    the object whose method is run
     * @param method the method's name
     */
    protected void entryExit(Object obj, String method) {
        entry(obj, method);
        exit(obj, method);
    }

    /**
     * Traces an exception caught in a method.
     *
     * @param t      the exception
     * @param obj    the object whose method caught it
     * @param method the method's name
     */
    protected void stackTrace(Throwable t, Object obj, String method) {
        TRACE.throwing(obj.getClass().getName(), method, t);
    }

    /**
     * Makes an error message.
     *
     * @param id      the message id
     * @param catalog the message catalog
     * @param text    the message text, a MessageFormat pattern
     * @param args    the pattern's arguments
     * @return the error message
     */
    public Message errorMessage(String id, String catalog, String text, Object[] args) {
        Message message = new Message(id);
        message.text = MessageFormat.format(text, args);
        return message;
    }

    /**
     * The definition of a table that a collector fills.
     */
    public static class CollectorTable {

        /**
         * The table name
         */
        private final String name;

        /**
         * The columns, in order
         */
        private final Vector columns = new Vector();

        /**
         * Creates a table definition with no columns.
         *
         * @param name the table name
         */
        public CollectorTable(String name) {
            this.name = name;
        }

        /**
         * @return the table name
         */
        public String getName() {
            return name;
        }

        /**
         * Adds a column after the others.
         *
         * @param column the column
         */
        public void addColumn(Column column) {
            columns.addElement(column);
        }

        /**
         * @return the columns, in order
         */
        public Vector getColumns() {
            return columns;
        }

        /**
         * The definition of a column.
         */
        public static class Column {

            /**
             * The column name
             */
            private final String name;

            /**
             * Creates a column definition.
             *
             * @param name    the column name
             * @param sqlType its type, one of java.sql.Types
             * @param length  its length, 0 when the type has none
             */
            public Column(String name, int sqlType, int length) {
                this.name = name;
            }

            /**
             * @return the column name
             */
            public String getName() {
                return name;
            }
        }
    }
}
