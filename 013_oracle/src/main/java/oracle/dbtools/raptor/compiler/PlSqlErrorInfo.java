package oracle.dbtools.raptor.compiler;

/**
 * One error or warning the database reported for a compiled PL/SQL unit, at a line and column of
 * the submitted text (0, 0 when it belongs to no place in the text).
 */
public class PlSqlErrorInfo {

	private int _lineNumber;
	private int _column;
	private String _errorMessage;
	private boolean _warning;

	public PlSqlErrorInfo(int lineNumber, int column, String errorMessage) {
		this(lineNumber, column, errorMessage, false);
	}

	public PlSqlErrorInfo(int lineNumber, int column, String errorMessage, boolean warning) {
		_lineNumber = lineNumber;
		_column = column;
		_errorMessage = errorMessage;
		_warning = warning;
	}

	public int getLineNumber() {
		return _lineNumber;
	}

	public int getColumn() {
		return _column;
	}

	public String getErrorMessage() {
		return _errorMessage;
	}

	public boolean isWarning() {
		return _warning;
	}

	public String toString() {
		return _lineNumber + ":" + _column + " " + _errorMessage;
	}
}
