package oracle.dbtools.raptor.compiler;

/**
 * Exception thrown by PL/SQL API for signalling a PL/SQL object creation error.
 */
public final class PlSqlCreationException extends PlSqlException {
    /**
     * Constructs an <code>PlSqlCreationException</code> with no detail message.
     */
    public PlSqlCreationException() {
        // Message and cause are both null.
        this(null, null);
    }
    
    /**
     * Constructs an <code>PlSqlCreationException</code> with the specified
     * detail message. 
     * 
     * @param  msg  The detail message.
     */
    public PlSqlCreationException(String msg) {
        // Null cause, so getCause returns null.
        this(msg, null);
    }
    
    /**
     * Constructs an <code>PlSqlCreationException</code> with the
     * specified detail and cause message.
     * 
     * @param msg the detailed message
     * @param ex  the cause
     */
    public PlSqlCreationException(String msg, Exception ex) {
        super(msg, ex);
    }
    
    /**
     * Constructs an <code>PlSqlCreationException</code> with the
     * specified cause.
     * 
     * @param ex  the cause
     */
    public PlSqlCreationException(Exception ex) {
        // Passes a null message instead of deriving one from the cause, so getMessage returns null
        // even when a cause is given.
        super(null, ex);
    }
}
