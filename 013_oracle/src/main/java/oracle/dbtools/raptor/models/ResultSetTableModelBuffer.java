/*
 * Holds the edit state of one result row: the original values, the pending changed values, the
 * new, changed, deleted, committed and error flags, an error message, a row id and a row SCN.
 * Callers set the flags and the changed row. reset() makes the changed row the new original and
 * clears every flag. clearChanges() does that only once setCommitted() has been called.
 */
package oracle.dbtools.raptor.models;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class ResultSetTableModelBuffer
{
  private Logger logger = Logger.getLogger(ResultSetTableModelBuffer.class.getName());
  private List _originalRow;
  private List _changedRow;
  private boolean _new = false; private boolean _changed = false; private boolean _deleted = false; private boolean _committed = false; private boolean _error = false;
  private String _errorMessage = null;
  private String _rowId = null; private String _rowscn = null;

  public ResultSetTableModelBuffer() {
    this._originalRow = null;
    this._changedRow = null;
    this._committed = false;
    this._error = false;
    this._rowId = null;
    this._rowscn = null; 
  }

  /**
   * Stores the given list itself as the original row. Row id and SCN stay null from their field
   * initializers.
   */
  public ResultSetTableModelBuffer(ArrayList originalRow)
  {
    this._originalRow = originalRow;
    this._changedRow = null;
    this._committed = false;
    this._error = false;
  }

  public boolean getNew()
  {
    return this._new;
  }

  public boolean getChanged() {
    return this._changed;
  }

  public boolean getDeleted() {
    return this._deleted;
  }

  public boolean getCommitted() {
    return this._committed;
  }

  public boolean getError() {
    return this._error;
  }

  public String getErrorMessage() {
    return this._errorMessage;
  }

  public String getRowId() {
    // Each read of the row id is logged at INFO level, as is each write in setRowId.
    logger.info("gROWID:" + this._rowId);
    return this._rowId;
  }

  public String getRowscn()
  {
    return this._rowscn;
  }

  public List getOriginalRow()
  {
    return this._originalRow;
  }

  public List getChangedRow() {
    return this._changedRow;
  }

  public void setChangedRow(List changedRow) {
    this._changedRow = changedRow;
  }

  public void setNew(boolean newFlag) {
    this._new = newFlag;
  }

  public void setChanged(boolean changed) {
    this._changed = changed;
  }

  public void setDeleted(boolean deleted) {
    this._deleted = deleted;
  }

  public void setCommitted() {
    this._committed = true;
  }

  /**
   * Sets the flag and the message together. The boolean overload leaves the message as it is, so
   * setError(false) keeps the old text.
   */
  public void setError(String errMsg) {
    this._error = true;
    this._errorMessage = errMsg;
  }

  public void setError(boolean err) {
    this._error = err;
  }

  public void setRowId(String rowId) {
    logger.info("sROWID:" + rowId);
    this._rowId = rowId;
  }

  public void setRowscn(String rowscn) {
    this._rowscn = rowscn;
  }

  /**
   * An uncommitted buffer keeps its pending row and flags.
   */
  public void clearChanges() {
    if (this._committed)
      reset();
  }

  public void reset()
  {
    if (this._changedRow != null)
    {
      // A copy of the changed list becomes the original, so later changes to the old changed list
      // do not reach it. With no changed row, the original stays as it was.
      this._originalRow = new ArrayList(this._changedRow);
      this._changedRow = null;
    }

    // The chained assignment clears all five flags. The error message, row id and SCN are kept.
    this._new = (this._changed = this._deleted = this._committed = this._error = false);
  }
}
