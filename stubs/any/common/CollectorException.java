/*
 * Stand-in for the host's helper library (any.common): written from the collector's calls, not the
 * library's own class.
 */
package any.common;

import com.ibm.jac.CollectorV2;
import com.ibm.jac.Message;

/**
 * An error of the helper library, reported as a collector's error message.
 */
public class CollectorException extends Exception {

    /**
     * The message id
     */
    private final String id;

    /**
     * The message text, a MessageFormat pattern
     */
    private final String text;

    /**
     * The pattern's arguments
     */
    private final Object[] args;

    /**
     * Creates the exception.
     *
     * @param id   the message id
     * @param text the message text, a MessageFormat pattern
     * @param args the pattern's arguments
     */
    public CollectorException(String id, String text, Object[] args) {
        super(id);
        this.id = id;
        this.text = text;
        this.args = args;
    }

    /**
     * @param collector the collector that reports the error
     * @return the error messages
     */
    public Message[] getErrorMessages(CollectorV2 collector) {
        return new Message[]{
                collector.errorMessage(id, "com.ibm.jac.msg.CollectorMessages", text, args)};
    }
}
