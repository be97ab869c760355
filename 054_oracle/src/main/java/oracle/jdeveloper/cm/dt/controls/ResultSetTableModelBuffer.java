package oracle.jdeveloper.cm.dt.controls;

import java.util.ArrayList;

  /**
   * Buffered ResultSet Data
   */
  public class ResultSetTableModelBuffer
  {
    /**
     * Edit state for one row. _originalRow holds the values as fetched, and _changedRow holds
     * uncommitted edits, or null when there are none.
     */
    private ArrayList _originalRow;
    private ArrayList _changedRow;
    private boolean   _new;
    private boolean   _changed;
    private boolean   _deleted;
    private boolean   _committed;
    private boolean   _error;
    private String    _errorMessage;

    /*
     * initFields() Description: Instantiate and initialize private fields
     */
    private void initFields()
    {
      _errorMessage = null;
    }

    public ResultSetTableModelBuffer()
    {
      initFields();
      _new = false;
      _changed = false;
      _deleted = false;
      _originalRow = null;
      _changedRow = null;
      _committed = false;
      _error = false;
    }

    /**
     * Stores the given list itself rather than a copy; every flag starts false.
     */
    public ResultSetTableModelBuffer(ArrayList originalRow)
    {
      initFields();
      _new = false;
      _changed = false;
      _deleted = false;
      _originalRow = originalRow;
      _changedRow = null;
      _committed = false;
      _error = false;
    }

    public boolean getNew()
    {
      return _new;
    }

    public boolean getChanged()
    {
      return _changed;
    }

    public boolean getDeleted()
    {
      return _deleted;
    }

    /**
     * @return TRUE if committed, FALSE otherwise.
     */
    public boolean getCommitted()
    {
      return _committed;
    }

    /**
     * @return TRUE if error, FALSE otherwise.
     */
    public boolean getError()
    {
      return _error;
    }

    public String getErrorMessage()
    {
      return _errorMessage;
    }

    /**
     * @return original but unchanged row. A modified row may be found
     * in the changedRow object.
     */
    public ArrayList getOriginalRow()
    {
      return _originalRow;
    }

    /**
     * @return data in an editted, but Uncommitted ChangedRow object.
     * If no changes to the originalRow have been made' or if changes have been
     * committed, there is no ChangedRow, and NULL is returned.
     */
    public ArrayList getChangedRow()
    {
      return _changedRow;
    }

    public void setChangedRow(ArrayList changedRow)
    {
      _changedRow = changedRow;
    }

    /**
     * Sets the new-row flag.
     * @param newFlag TRUE if new otherwise FALSE
     */
    public void setNew(boolean newFlag)
    {
      _new = newFlag;
    }

    public void setChanged(boolean changed)
    {
      _changed = changed;
    }

    public void setDeleted(boolean deleted)
    {
      _deleted = deleted;
    }

    /**
     * Sets the Committed flag to TRUE.
     */
    public void setCommitted()
    {
      _committed = true;
    }

    /**
     * Sets the Error flag and associated error message
     * @param errMsg the error message
     */
    public void setError(String errMsg)
    {
      // This overload sets the flag and the message. setError(false) clears the flag but keeps the
      // old message.
      _error = true;
      _errorMessage = errMsg;
    }

    public void setError(boolean err)
    {
      _error = err;
    }

    /**
     * Resets change flags when edits for individual row are committed.
     */
    public void clearChanges()
    {
      // Does nothing unless setCommitted() was called, so uncommitted edits and flags survive.
      if (_committed)
        {
          if (_changedRow != null)
            {
              // Committed changes become new original row
              _originalRow = (ArrayList) _changedRow.clone();
              _changedRow = null;
            }
          _new = false;
          _changed = false;
          _deleted = false;
          _committed = false;
          // The error flag is reset, but _errorMessage keeps its last value.
          _error = false;
        }
    }


  }
