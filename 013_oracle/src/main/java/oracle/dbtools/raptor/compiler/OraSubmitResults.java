package oracle.dbtools.raptor.compiler;

import java.util.ArrayList;
import java.util.List;

/**
 * What came of submitting a PL/SQL unit to the database: whether the submit itself failed, and
 * the errors and warnings reported for the unit.
 */
public class OraSubmitResults {

	private boolean _submitFailed = false;
	private final List<PlSqlErrorInfo> _errors = new ArrayList<PlSqlErrorInfo>();

	public void setSubmitFailed(boolean submitFailed) {
		_submitFailed = submitFailed;
	}

	public boolean isSubmitFailed() {
		return _submitFailed;
	}

	public void addError(PlSqlErrorInfo error) {
		_errors.add(error);
	}

	/** The errors and warnings, in the order they were reported. */
	public List<PlSqlErrorInfo> getErrorList() {
		return _errors;
	}

	/** How many of the entries are errors; warnings are not counted. */
	public int getErrorCount() {
		int count = 0;
		for (PlSqlErrorInfo error : _errors) {
			if (!error.isWarning()) {
				count++;
			}
		}
		return count;
	}
}
