package oracle.ide.index;

/**
 * Thrown when an index cannot be locked; the cause tells why.
 */
public class LockFailedException extends Exception {
    public LockFailedException(Throwable cause) {
        super(cause);
    }
}
