package oracle.ide.index;

/**
 * Thrown when an index query cannot be completed; the cause tells why.
 */
public class QueryFailedException extends Exception {
    public QueryFailedException(Throwable cause) {
        super(cause);
    }
}
