package oracle.javatools.compare;

/**
 * Thrown when the differences of two contributors cannot be computed.
 */
public class CompareFailedException extends Exception {
    public CompareFailedException(String message) {
        super(message);
    }

    public CompareFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
