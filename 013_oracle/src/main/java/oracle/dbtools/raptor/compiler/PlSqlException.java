package oracle.dbtools.raptor.compiler;

/**
 * Exception thrown by PL/SQL API for signalling a PL/SQL exception.
 */
public class PlSqlException extends Exception {
	/**
	 * Optional error details attached after construction. Null until setErrorInfo is called.
	 */
	private PlSqlErrorInfo _errInfo = null;
	
    /**
     * Constructs an <code>PlSqlException</code> with no detail message.
     */
    public PlSqlException() {
        // All constructors end in Exception(msg, cause). Here both are null.
        this(null);
    }
    
    /**
     * Constructs an <code>PlSqlException</code> with the specified
     * detail message. 
     * 
     * @param  msg  The detail message.
     */
    public PlSqlException(String msg) {
        this(msg, null);
    }
    
    /**
     * Constructs an <code>PlSqlException</code> with the
     * specified detail and cause message.
     * 
     * @param msg the detailed message
     * @param ex  the cause
     */
    public PlSqlException(String msg, Exception ex) {
        super(msg, ex);
    }
    
	public void setErrorInfo(PlSqlErrorInfo errInfo) {
		this._errInfo = errInfo;
	}

	public PlSqlErrorInfo getErrorInfo() {
		return this._errInfo;
	}
}
