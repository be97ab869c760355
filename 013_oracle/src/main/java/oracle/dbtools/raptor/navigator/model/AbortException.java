package oracle.dbtools.raptor.navigator.model;

/**
 * Exception indicating that an operation was aborted.
 */
public class AbortException extends Exception {
    /**
     * The message is always "Aborted operation: " followed by the given operation text.
     */
    public AbortException(String operation) {
        super("Aborted operation: " + operation);
    }
}
