/*
 * Stand-in for the host's Message (com.ibm.jac): written from the collector's calls, not the host's
 * own class. A message is either a table or an error.
 */
package com.ibm.jac;

import java.util.Vector;

/**
 * A message returned by a collector: a table (its name, then the column names as the first row of
 * its data and one Object[] a row) or an error (its id and text).
 */
public class Message {

    /**
     * The table name, or the error id
     */
    private final String name;

    /**
     * The rows of a table
     */
    private final Vector dataVector = new Vector();

    /**
     * The text of an error, null for a table
     */
    String text;

    /**
     * Creates a message.
     *
     * @param name the table name, or the error id
     */
    public Message(String name) {
        this.name = name;
    }

    /**
     * @return the table name, or the error id
     */
    public String getName() {
        return name;
    }

    /**
     * @return the rows of a table
     */
    public Vector getDataVector() {
        return dataVector;
    }

    /**
     * @return the text of an error, null for a table
     */
    public String getText() {
        return text;
    }
}
