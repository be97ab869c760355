package oracle.jdevimpl.db.sqlplus;

import java.io.File;

import oracle.ide.config.ChangeEventSource;
import oracle.javatools.util.Copyable;

/**
 * Encapsulates options for configuring SQL*Plus for the current
 * JDeveloper session.  Primarily deals with the path of the sqlplus executable.
 */
public class SqlPlusOptions extends ChangeEventSource implements Copyable
{
  /**
   * The persistence key associated with this option object
   */
  public static final String KEY_SETTINGS = "SqlPlusOptions";

  private String _sqlPlusPath; // SqlPlus executable path

  /**
   * Initialize the internal fields to default values.
   * <ul>
   * <p><LI>path = ""</LI>
   * </ul>
   * @see #validateSQLPlus
   */
  private void init()
  {
    // The path defaults to "", so getSqlPlusPath returns null only after null has been set.
    _sqlPlusPath = "";
  }

  /** Default constructor - will initialize the fields to default values */
  public SqlPlusOptions()
  {
    init();
  }


  /*-----------------------------------------------------------------------------
   - Copyable Interface
  -----------------------------------------------------------------------------*/

  public Object copyTo(Object target)
  {
    // A null target gets a new instance; any other non-SqlPlusOptions target throws
    // ClassCastException.
    SqlPlusOptions copy = ( target != null ) ? (SqlPlusOptions) target
                                           : new SqlPlusOptions();
    copyToImpl( copy );
    return copy;
  }
  protected final void copyToImpl( SqlPlusOptions copy )
  {
    copy._sqlPlusPath = this._sqlPlusPath;
    // The change event is fired on the copy, after its field has been written, and not on the
    // source.
    copy.fireChangeEvent();
  }

  /**
   * Get the path to the sqlplus executable.
   *
   * @return The path to sqlplus, or an empty string if the path hasn't been set
   */
  public String getSqlPlusPath()
  {
    return _sqlPlusPath;
  }

  /**
   * Set the path to the sqlplus executable.
   *
   * @param sqlPlusPath The path to the sqlplus executable or null or "" to clear
   *                    the path
   */
  public void setSqlPlusPath(String sqlPlusPath)
  {
    // The value is stored as given, without validation and without a change event.
    _sqlPlusPath = sqlPlusPath;
  }

  /**
   * Check the path provided to verify that it is the path to a file.  Whether
   * the file is executable is not checked.
   *
   * @param sqlPlusPath Path path to be verified
   *
   * @return true if the file passed in exists and is a file, not a directory.
   */
  public static final boolean validateSQLPlus(String sqlPlusPath)
  {
    // A relative path is resolved against the working directory, and a null path throws
    // NullPointerException.
    File f = new File(sqlPlusPath);
    return (f.exists() && f.isFile());
  }
}
