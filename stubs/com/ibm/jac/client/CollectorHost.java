/*
 * Stand-in for the compliance client that runs collectors: written from the collector's API, not the
 * client's own code. Started by stubs/run-collector.
 */
package com.ibm.jac.client;

import com.ibm.jac.CollectorV2;
import com.ibm.jac.Message;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs a collector as the client does, in the working directory of this process, and prints what it
 * returns.
 */
public class CollectorHost {

    /**
     * Runs a collector and prints to standard output.
     *
     * @param args the collector class name, then NAME=VALUE parameters (a name may come more than once)
     * @throws Exception when the collector cannot be loaded
     */
    public static void main(String[] args) throws Exception {
        run(args, System.out);
    }

    /**
     * Loads the collector through CollectorClassLoader, prints its definition, hands it the parameter
     * values, calls executeV2() and prints every returned message.
     *
     * @param args the collector class name, then NAME=VALUE parameters (a name may come more than once)
     * @param out  where to print
     * @throws Exception when the collector cannot be loaded
     */
    public static void run(String[] args, PrintStream out) throws Exception {
        ClassLoader loader = new CollectorClassLoader(args[0], CollectorHost.class.getClassLoader());
        CollectorV2 collector =
                (CollectorV2) loader.loadClass(args[0]).getDeclaredConstructor().newInstance();

        out.println(collector.getDescription());
        out.println("Release: " + collector.getReleaseNumber());
        out.println("Compatible OS: " + Arrays.asList(collector.getCompatibleOS()));
        out.println("Parameters: " + collector.getParameters());
        CollectorV2.CollectorTable[] tables = collector.getTables();
        for (int i = 0; i < tables.length; i++) {
            Vector columns = new Vector();
            for (Object column : tables[i].getColumns()) {
                columns.addElement(((CollectorV2.CollectorTable.Column) column).getName());
            }
            out.println("Table " + tables[i].getName() + ": " + columns);
        }

        Hashtable values = new Hashtable();
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            ((Vector) values.computeIfAbsent(args[i].substring(0, eq), name -> new Vector()))
                    .addElement(args[i].substring(eq + 1));
        }
        collector.setParameterValues(values);

        Message[] messages = collector.executeV2();
        for (int i = 0; i < messages.length; i++) {
            if (messages[i].getText() != null) {
                out.println(messages[i].getName() + ": " + messages[i].getText());
            }
            else {
                out.println(messages[i].getName());
                for (Object row : messages[i].getDataVector()) {
                    out.println("    " + Arrays.asList((Object[]) row));
                }
            }
        }
    }
}
