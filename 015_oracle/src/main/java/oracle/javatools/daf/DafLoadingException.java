/*
 * Unchecked exception for DAF loading failures, carrying a message and an optional cause.
 */
package oracle.javatools.daf;

public class DafLoadingException extends RuntimeException {
    public DafLoadingException(String message) {
        super(message);
    }

    public DafLoadingException(String message, Throwable cause) {
        super(message, cause);
    }
}
