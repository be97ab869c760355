/*
 * Tracks, for one Node, the file-format version found, how it compares with the current version,
 * whether migration is pending or finished, and where a backup was written. Subclasses supply
 * ensureVersionInfo. The public getters call it first, so version data is worked out lazily, and
 * it fills the fields through protected setters that skip that call. The nested Status types are
 * type-safe constants whose only data is a readable label. Their constructors are private, so only
 * code inside this class can create instances.
 */
package oracle.ide.migration;

import java.net.URL;
import java.util.StringTokenizer;

import oracle.ide.model.Node;

public abstract class MigrationInfo
{
  /**
   * The earliest supported version
   */
  public static final String EARLIEST_VERSION = "900";

  /**
   * Status constants are meant to be compared by identity; each label only feeds toString.
   */
  public static final MigrationStatus MIGRATION_IO_ERROR =
    new MigrationStatus("migration backup error");

  public static final MigrationStatus MIGRATION_DONE =
    new MigrationStatus("migration done");

  public static final MigrationStatus MIGRATION_DONE_BUT_NOT_SAVED =
    new MigrationStatus("migration done but not saved");
  
  public static final MigrationStatus MIGRATION_ERROR =
    new MigrationStatus("migration error");

  public static final MigrationStatus MIGRATION_PENDING =
    new MigrationStatus("migration pending");

  public static final MigrationStatus MIGRATION_CANCELED =
    new MigrationStatus("migration canceled");

  public static final MigrationStatus MIGRATION_NOT_NEEDED =
    new MigrationStatus("migration not needed");

  public static final MigrationStatus MIGRATION_NOT_POSSIBLE =
    new MigrationStatus("migration not possible");

  /**
   * The file format version is unknown.
   */
  public static final VersionStatus VERSION_UNKNOWN =
    new VersionStatus("version unknown");

  public static final VersionStatus VERSION_OLDER =
    new VersionStatus("version older");

  public static final VersionStatus VERSION_NEWER =
    new VersionStatus("version newer");

  public static final VersionStatus VERSION_CURRENT =
    new VersionStatus("version current");

  // -------------------------------------------------

  /**     
   * Readable string from Status
   */
  public static class Status
  {
    private final String _status;
    /**
     * Private, so only classes nested in MigrationInfo can extend Status or create new statuses.
     */
    private Status(String status)
    {
      _status=status;
    }
    public String toString()
    {
      return _status;
    }
  }

  /**     
   * VersionStatus is a type safe enum method for returning the
   * status of the version information. 
   */
  public static final class VersionStatus extends Status
  {
    private VersionStatus(String status)
    {
      super(status);
    }
  }

  /**     
   * MigrationStatus is a type safe enum method for returning the
   * status of the migration of the version information. 
   */
  public static final class MigrationStatus extends Status
  {
    private MigrationStatus(String status)
    {
      super(status);
    }
  }

  private final Node            _node;
  /**
   * Stays null until ensureVersionInfo or setVersionStatusDirectly assigns it.
   */
  private VersionStatus  _versionStatus;
  private String         _version;
  /**
   * Starts as MIGRATION_PENDING. setMigrationStatus may overwrite it, but getMigrationStatus runs
   * ensureVersionInfo before reading it.
   */
  private MigrationStatus _migrationStatus;
  /**
   * Its accessors are package-private, so only code in this package records or reads the backup
   * location.
   */
  private URL               _backupURL;

  protected MigrationInfo(Node node)
  {
    _node = node;
    _migrationStatus = MIGRATION_PENDING;
  }

  public final Node getNode()
  {
    return _node;
  }

  public Status getVersionStatus()
  {
    ensureVersionInfo();
    return _versionStatus;
  }

  /**
   * Writes the field without triggering ensureVersionInfo, which lets that method fill in values
   * without calling back into the getters.
   */
  protected final void setVersionStatusDirectly(VersionStatus versionStatus)
  {
    _versionStatus = versionStatus;
  }

  public MigrationStatus getMigrationStatus()
  {
    ensureVersionInfo();
    return _migrationStatus;
  }

  public void setMigrationStatus(MigrationStatus status)
  {
    _migrationStatus=status;
  }

  public String getVersion()
  {
    ensureVersionInfo();
    return _version;
  }

  /**
   * Reads the raw field without calling ensureVersionInfo, so it is usable from inside that method
   * and may return null before it has run.
   */
  protected final String getVersionDirectly()
  {
    return _version;
  }

  protected final void setVersionDirectly(String version)
  {
    _version=version;
  }

  final URL getBackupURL()
  {
    return _backupURL;
  }

  final void setBackupURL(URL backupURL)
  {
    _backupURL=backupURL;
  }

  // Subclasses populate the version info and migration status.
  protected abstract void ensureVersionInfo();

  /**
   * Parse the version number from the URI namespace.
   */
  protected static String getVersionFromNamespaceURI(String namespaceURI)
  {
    // Returns the fourth slash-separated token. StringTokenizer drops empty tokens between
    // adjacent slashes, so "a//b/c/d/e" yields a, b, c, d and returns "d". Fewer than four tokens
    // gives null.
    int count=0;
    for (final StringTokenizer st=new StringTokenizer(namespaceURI, "/"); st.hasMoreTokens();)
    {
      final String token=st.nextToken();
      
      if (++count==4)
      {
        return token;
      }
    }
    return null;
  }

}
