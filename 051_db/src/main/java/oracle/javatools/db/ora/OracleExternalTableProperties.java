/*
 * Holds the settings of an external table that getParent reports with no parent: the access driver
 * type and parameters, reject limit, column projection, default directory and the list of file
 * locations. Locations are kept as an array that addLocationSpecifier grows by one entry per call
 * and that copyToImpl rebuilds entry by entry, so a copy shares no LocationSpecifier with its
 * source. validate is given the owning table and throws a ValidationException for the first rule
 * broken, running from the directory and location checks through the driver, parameters and reject
 * limit to whether the table has constraints.
 */
package oracle.javatools.db.ora;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.DBObject;
import oracle.javatools.util.ModelUtil;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.Table;
import oracle.javatools.db.ValidationException;

/**
 * The definition of an external table: the access driver and its
 * parameters, the default directory and the locations (files) the data is
 * read from.
 */
public class OracleExternalTableProperties extends AbstractDBObject
{
  public static final String KEY = "OracleExternalTableProperties";

  public static final String TYPE = "EXTERNAL TABLE PROPERTIES";

  public static enum ProjectColumn
  {
    ALL,
    REFERENCED
  }

  private String _accessDriverType;
  private String _accessParameters;
  private boolean _accessUsingClob;
  private String _rejectLimit;
  private ProjectColumn _projectColumn;
  private DBObjectID _defaultDirectory;
  /**
   * Starts as an empty array, not null: addLocationSpecifier and validate read its length
   * directly, so they need a non-null array from setLocationSpecifiers too.
   */
  private LocationSpecifier[] _locationSpecifiers = new LocationSpecifier[0];

  public OracleExternalTableProperties()
  {
  }

  public String getType()
  {
    return TYPE;
  }

  public DBObject getParent()
  {
    // Always null, whatever copyParent was given to copyTo.
    return null;
  }

  public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy)
  {
    // A non-null target is filled in place and must be of this class, or the cast throws
    // ClassCastException.
    OracleExternalTableProperties copy = (target != null) ? (OracleExternalTableProperties)target : new OracleExternalTableProperties();
    copyToImpl(copy, copyParent, idPolicy);
    return copy;
  }

  protected void copyToImpl(OracleExternalTableProperties copy, DBObject copyParent, IDPolicy idPolicy)
  {
    super.copyToImpl(copy, copyParent, idPolicy);
    copy._accessDriverType = _accessDriverType;
    copy._accessParameters = _accessParameters;
    copy._accessUsingClob = _accessUsingClob;
    copy._rejectLimit = _rejectLimit;
    copy._projectColumn = _projectColumn;
    copy._defaultDirectory = _defaultDirectory;
    // The array is cloned, then each non-null entry is replaced by a new LocationSpecifier with
    // the same directory and file, so editing a location on the copy leaves the source alone; the
    // DBObjectID values are shared references, as is _defaultDirectory.
    copy._locationSpecifiers = _locationSpecifiers == null ? null : _locationSpecifiers.clone();
    if (copy._locationSpecifiers != null)
    {
      for (int i = 0; i < copy._locationSpecifiers.length; i++)
      {
        LocationSpecifier loc = copy._locationSpecifiers[i];
        if (loc != null)
          copy._locationSpecifiers[i] = new LocationSpecifier(loc.getDirectory(), loc.getSpecifier());
      }
    }
  }

  public boolean equals(Object target)
  {
    return (target instanceof OracleExternalTableProperties) && equalsImpl((OracleExternalTableProperties)target);
  }

  protected boolean equalsImpl(OracleExternalTableProperties target)
  {
    return super.equalsImpl(target)
      && ModelUtil.areEqual(_accessDriverType, target._accessDriverType)
      && ModelUtil.areEqual(_accessParameters, target._accessParameters)
      && ModelUtil.areEqual(_accessUsingClob, target._accessUsingClob)
      && ModelUtil.areEqual(_rejectLimit, target._rejectLimit)
      && ModelUtil.areEqual(_projectColumn, target._projectColumn)
      && ModelUtil.areEqual(_defaultDirectory, target._defaultDirectory)
      && ModelUtil.areEqual(_locationSpecifiers, target._locationSpecifiers);
  }

  public String getAccessDriverType()
  {
    return _accessDriverType;
  }

  public void setAccessDriverType(String accessDriverType)
  {
    _accessDriverType = accessDriverType;
  }

  public String getAccessParameters()
  {
    return _accessParameters;
  }

  public void setAccessParameters(String accessParameters)
  {
    _accessParameters = accessParameters;
  }

  public boolean isAccessUsingClob()
  {
    return _accessUsingClob;
  }

  public void setAccessUsingClob(boolean accessUsingClob)
  {
    _accessUsingClob = accessUsingClob;
  }

  public String getRejectLimit()
  {
    return _rejectLimit;
  }

  public void setRejectLimit(String rejectLimit)
  {
    _rejectLimit = rejectLimit;
  }

  public ProjectColumn getProjectColumn()
  {
    return _projectColumn;
  }

  public void setProjectColumn(ProjectColumn projectColumn)
  {
    _projectColumn = projectColumn;
  }

  public DBObjectID getDefaultDirectory()
  {
    return _defaultDirectory;
  }

  public void setDefaultDirectory(DBObjectID defaultDirectory)
  {
    _defaultDirectory = defaultDirectory;
  }

  public LocationSpecifier[] getLocationSpecifiers()
  {
    return _locationSpecifiers;
  }

  public void setLocationSpecifiers(LocationSpecifier[] locationSpecifiers)
  {
    _locationSpecifiers = locationSpecifiers;
  }

  /**
   * One location of an external table: a file (the specifier) in a
   * directory. A null directory means the default directory.
   */
  public static class LocationSpecifier
  {
    private DBObjectID _directory;
    private String _specifier;

    public LocationSpecifier()
    {
    }

    public LocationSpecifier(DBObjectID directory, String specifier)
    {
      _directory = directory;
      _specifier = specifier;
    }

    public DBObjectID getDirectory()
    {
      return _directory;
    }

    public void setDirectory(DBObjectID directory)
    {
      _directory = directory;
    }

    public String getSpecifier()
    {
      return _specifier;
    }

    public void setSpecifier(String specifier)
    {
      _specifier = specifier;
    }

    /**
     * Equal when both directory and specifier match through ModelUtil.areEqual.
     */
    public boolean equals(Object obj)
    {
      return obj instanceof LocationSpecifier &&
             ModelUtil.areEqual(_directory, ((LocationSpecifier)obj)._directory) &&
             ModelUtil.areEqual(_specifier, ((LocationSpecifier)obj)._specifier);
    }

    public int hashCode()
    {
      // Hashes only the specifier, which stays consistent with equals because equal locations have
      // equal specifiers; the same file in two directories gives the same hash.
      return _specifier == null ? 0 : _specifier.hashCode();
    }
  }

  public void addLocationSpecifier(DBObjectID directory, String specifier)
  {
    // Each call copies the old entries into an array one longer: with two locations, the new one
    // lands at index 2 and the length becomes 3. Duplicates are not checked.
    LocationSpecifier[] locs = new LocationSpecifier[_locationSpecifiers.length + 1];
    System.arraycopy(_locationSpecifiers, 0, locs, 0, _locationSpecifiers.length);
    locs[_locationSpecifiers.length] = new LocationSpecifier(directory, specifier);
    _locationSpecifiers = locs;
  }

  /**
   * Checks the definition and that the table has nothing an external table
   * can't have.
   */
  public void validate(Table table) throws ValidationException
  {
    // Checks run in this order and the first failure wins: with neither a default directory nor a
    // location, only the combined message is thrown; with two locations but no default directory,
    // the missing-directory message.
    if (_defaultDirectory == null && _locationSpecifiers.length == 0)
      throw new ValidationException(table, DBArb.getString(DBArb.EXTERNAL_TABLE_PROPERTIES_MISSING));
    if (_defaultDirectory == null)
      throw new ValidationException(table, DBArb.getString(DBArb.EXTERNAL_TABLE_PROPERTY_MISSING_DEFAULT_DIR));
    if (_locationSpecifiers.length == 0)
      throw new ValidationException(table, DBArb.getString(DBArb.EXTERNAL_TABLE_PROPERTY_MISSING_LOCATION));
    // A null or empty driver type passes; otherwise it must be ORACLE_LOADER or ORACLE_DATAPUMP,
    // in any case.
    if (ModelUtil.hasLength(_accessDriverType) &&
        !"ORACLE_LOADER".equalsIgnoreCase(_accessDriverType) &&
        !"ORACLE_DATAPUMP".equalsIgnoreCase(_accessDriverType))
      throw new ValidationException(table, DBArb.getString(DBArb.EXTERNAL_TABLE_PROPERTY_INVALID_ACCESS_DRIVER_TYPE));
    // Applies only when the parameters come from a CLOB and are non-empty: trimmed and upper-cased
    // they must start with SELECT, so " select x from t" passes.
    if (_accessUsingClob && ModelUtil.hasLength(_accessParameters) &&
        !_accessParameters.trim().toUpperCase().startsWith("SELECT"))
      throw new ValidationException(table, DBArb.getString(DBArb.EXTERNAL_TABLE_PROPERTY_MUST_BE_SUBQUERY));
    // Empty, or UNLIMITED in any case with surrounding blanks, passes; otherwise the trimmed text
    // must parse as a long that is not negative: "10" passes, "-1" fails the range check and "ten"
    // fails through the NumberFormatException, both with the same message.
    if (ModelUtil.hasLength(_rejectLimit) && !"UNLIMITED".equalsIgnoreCase(_rejectLimit.trim()))
    {
      try
      {
        // The ValidationException thrown here is not a NumberFormatException, so it passes the
        // catch below unchanged.
        if (Long.parseLong(_rejectLimit.trim()) < 0)
          throw new ValidationException(table, DBArb.getString(DBArb.EXTERNAL_TABLE_PROPERTY_INVALID_REJECT_LIMIT));
      }
      catch (NumberFormatException e)
      {
        throw new ValidationException(table, DBArb.getString(DBArb.EXTERNAL_TABLE_PROPERTY_INVALID_REJECT_LIMIT));
      }
    }
    // Skipped for a null table; any constraint on the table, of any kind, fails validation.
    if (table != null && table.getConstraints().length > 0)
      throw new ValidationException(table, DBArb.getString(DBArb.EXTERNAL_TABLE_PROPERTY_CANNOT_DEFINE_CONSTRAINTS));
  }

}
