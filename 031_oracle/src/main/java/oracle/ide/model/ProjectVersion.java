package oracle.ide.model;

import oracle.ide.Version;
import oracle.ide.util.VersionNumber;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;

/**
 * The versions a project or workspace file records: the IDE version that last wrote it, and,
 * by migrator key, the version of each migrator that has run on it.
 */
public final class ProjectVersion
{
  private static final String VERSION_KEY = "jdeveloper-version";
  private static final String MIGRATORS_KEY = "migrators";

  private final HashStructure _hash;

  public ProjectVersion(HashStructure hash)
  {
    _hash = hash;
  }

  public ProjectVersion(PropertyStorage storage)
  {
    this(storage.getProperties());
  }

  /**
   * Marks the node as written by this IDE version, with the named migrator at this version.
   */
  public static void initializeVersions(PropertyStorage storage, String migratorName)
  {
    ProjectVersion version = new ProjectVersion(storage);
    version._hash.putString(VERSION_KEY, Version.VER);
    if (migratorName != null)
    {
      version.addVersion(migratorName, new VersionNumber(Version.VER));
    }
  }

  /**
   * Returns the IDE version that wrote the file, or null if it records none.
   */
  public VersionNumber getCurrentVersion()
  {
    String v = _hash.getString(VERSION_KEY);
    return v != null ? new VersionNumber(v) : null;
  }

  /**
   * Returns the version of the migrator that last ran on the file, or null.
   */
  public VersionNumber getCurrentVersion(String migratorKey)
  {
    HashStructure migrators = _hash.getHashStructure(MIGRATORS_KEY);
    String v = migrators != null ? migrators.getString(migratorKey) : null;
    return v != null ? new VersionNumber(v) : null;
  }

  public void addVersion(String migratorKey, VersionNumber version)
  {
    _hash.getOrCreateHashStructure(MIGRATORS_KEY).putString(migratorKey, version.toString());
  }
}
