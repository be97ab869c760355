/*
 * Decides whether a node's XML file needs migrating, and which helpers should run on it.
 * getMigrationInfo hands each node a fresh HSNodeMigrationInfo holding a copy of this migrator's
 * helpers. That info works out its status lazily: it reads the root element's namespace, then
 * drops each helper whose version breadcrumb stored in the file is at least as new as the helper.
 * For a workspace with nothing left to do, it instead checks each listed .jpr against the Project
 * migrator's helpers. getHelpers(info) returns whatever survived, so it reflects this pruning only
 * after ensureVersionInfo has run on that info.
 */
package oracle.ide.model;

import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import oracle.ide.Version;
import oracle.ide.marshal.xml.HashStructureIO;
import oracle.ide.migration.MigrationInfo;
import oracle.ide.migration.NodeMigrator;
import oracle.ide.migration.NodeMigratorHelper;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.VersionNumber;
import oracle.ide.xml.StartElementPacket;
import oracle.ide.xml.XMLUtil;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.ListStructure;

abstract class HashStructureNodeMigrator extends NodeMigrator {

  /**
   * Registers a helper whose migrate does nothing but whose key is checked against the project
   * breadcrumb in ensureVersionInfoImpl, so a file lacking that breadcrumb stays flagged as
   * pending even though this helper changes nothing.
   */
  HashStructureNodeMigrator() {
    addHelper(new NodeMigratorHelper() {
      public void migrate(final MigrationInfo [] infos,
                          final TraversableContext tc) {
        // No op for base version
      }

      public String getNodeMigratorHelperKey() {
        return "oracle.ide.model.Project";
      }
    });
  }

  @Override
  public MigrationInfo getMigrationInfo(Node node) {
    // Each call builds a new info whose helper list is filled from the array returned by
    // getHelpers(), so later pruning inside the info leaves this migrator's registered helpers
    // untouched.
    return new HSNodeMigrationInfo(node, getHelpers(), getRootQname());
  }

  /**
   * Qualified name of the root element, handed to HashStructureIO when ensureVersionInfoImpl loads
   * the whole file.
   */
  abstract String getRootQname();

  @Override
  protected NodeMigratorHelper [] getHelpers(MigrationInfo info) {
    ArrayList helpers = new ArrayList();
    if (info instanceof HSNodeMigrationInfo) {
      HSNodeMigrationInfo hsInfo = (HSNodeMigrationInfo)info;
      helpers.addAll(hsInfo.getActiveHelpers());
    }
    return (NodeMigratorHelper [])helpers.toArray(new NodeMigratorHelper[helpers.size()]);
  }

  /**
   * True when the hash sets "doNoMigration", or sets "doLimitedMigration" and its stored current
   * version is later than the running Version.VER; used only while judging a workspace and its
   * projects.
   */
  private static boolean isSkipMigration(HashStructure hash) {
    if (hash.getBoolean("doNoMigration")) {
      return true;
    }
    if (hash.getBoolean("doLimitedMigration")) {
      ProjectVersion jwsVersion = new ProjectVersion(hash);
      VersionNumber ideVersionNumber = new VersionNumber(Version.VER);
      if (ideVersionNumber.isBefore(jwsVersion.getCurrentVersion(), true)) {
        // Object is from a future version, leave it untouched.
        return true;
      }
    }
    return false;
  }

  private static class HSNodeMigrationInfo extends MigrationInfo {
    /**
     * Starts as a copy of the migrator's helpers; ensureVersionInfoImpl removes the up-to-date
     * ones and may append a ProjectContentHelper, and getActiveHelpers hands out this same list.
     */
    private ArrayList _helpers;
    private final String _rootQname;
    
    private void init() {
      _helpers = new ArrayList();
    }

    HSNodeMigrationInfo(final Node node,
                        final NodeMigratorHelper [] helpers,
                        final String rootQname) {
      super(node);
      init();
      if (helpers != null) {
        _helpers.addAll(java.util.Arrays.asList(helpers));
      }
      _rootQname = rootQname;
    }

    /**
     * A null version means nothing has been computed yet; the Impl sets the version to "" before
     * doing any work, so it runs at most once per info even when it fails part way.
     */
    protected void ensureVersionInfo() {
      if (getVersionDirectly() == null) {
        ensureVersionInfoImpl();
      }
    }

    private void ensureVersionInfoImpl() {
      // Pessimistic defaults: if a non-FileNotFound exception escapes below, the node stays
      // unknown and not migratable.
      setVersionStatusDirectly(VERSION_UNKNOWN);
      setMigrationStatus(MIGRATION_NOT_POSSIBLE);
      setVersionDirectly("");
      try {
        Node node = getNode();
        URL url = node.getURL();
        // Only the root element is read here, which is enough to see the namespace before paying
        // for a full load.
        StartElementPacket sep = XMLUtil.getXMLRootElement(url);
        if (sep != null && sep.namespaceURI != null &&
            sep.namespaceURI.length() > 0) {
          // A null result leaves the defaults above in place, so the node is reported as not
          // migratable.
          String uriVersion = getVersionFromNamespaceURI(sep.namespaceURI);
          if (uriVersion != null) {
            // The value "10130", or any version that is not all digits, leads to a full load and
            // per-helper checks; any other all-digit version goes straight to the older-version
            // branch further down.
            if (uriVersion.equals("10130") || 
                !uriVersion.matches("^\\d+$")) {
              HashStructureIO io = 
                new HashStructureIO("http://xmlns.oracle.com/ide/project", _rootQname);
              HashStructure hash = (HashStructure)io.load(url);
              ProjectVersion hashVersion = new ProjectVersion(hash);
              Iterator helpersIter = _helpers.iterator();
              PrintStream log = System.out;
              while (helpersIter.hasNext()) {
                NodeMigratorHelper helper = 
                  (NodeMigratorHelper)helpersIter.next();
                VersionNumber migratorVersion = 
                  new VersionNumber(helper.getNodeMigratorHelperVersion());
                String migratorKey = helper.getNodeMigratorHelperKey();
                VersionNumber versionInHash;
                // A keyed helper is compared with the breadcrumb stored under its key; a helper
                // with a null key is compared with the file's overall current version.
                if (migratorKey != null) {
                  versionInHash = 
                    hashVersion.getCurrentVersion(migratorKey);
                } else {
                  versionInHash = 
                    hashVersion.getCurrentVersion();
                }
                // No breadcrumb means the helper has never run on this file, so it stays in the
                // list.
                if (versionInHash == null) {
                  log.println(String.format(
                    "--> Migration of %s due to missing breadcrumb for %s",
                    URLFileSystem.getFileName(url),
                    helper.getNodeMigratorHelperKey()));
                  // No breadcrumb for helper - let helper do its work
                  continue;
                }
                // For example, a helper at 11.1 against a breadcrumb of 11.0 compares greater and
                // stays active, while a breadcrumb equal to or newer than the helper leads to
                // removal.
                int compare = migratorVersion.compareTo(versionInHash);
                if (compare > 0) {
                  log.println(String.format(
                    "--> Migration of %s specifically requested by %s",
                    URLFileSystem.getFileName(url),
                    helper.getNodeMigratorHelperKey()));
                  // Migrator has been updated after last time breadcrumbed
                  continue;
                }
                // Both branches remove the helper, so only a missing or older breadcrumb keeps one
                // active.
                if (compare == 0) {
                  // Helper and breadcrumb match exactly
                  helpersIter.remove();
                } else {
                  helpersIter.remove();
                }
              }
              // This helper is added after the pruning loop, so it is never pruned here, and by
              // itself it is enough to make a project pending.
              if (node instanceof Project) {
                // Let this content set affect migration status of *.jpr. Not for jws
                List missingContentSetKeys =
                  ProjectContent.getInstance(hash).getMissingContentSetKeys();
                if (missingContentSetKeys.size() > 0) {
                  Iterator keyIter = missingContentSetKeys.iterator();
                  while (keyIter.hasNext()) {
                    log.println(String.format(
                      "--> Migration of %s requested due to a missing content set: %s",
                      URLFileSystem.getFileName(url),
                      keyIter.next()));
                  }
                  // Add content set helper to helper set
                  _helpers.add(new ProjectContentHelper());
                }
              }
              // Any surviving helper makes the node pending, with the fixed older version string
              // "900".
              if (_helpers.size() > 0) {
                // This Node needs to be migrated.
                setMigrationStatus(MIGRATION_PENDING);
                setVersionStatusDirectly(VERSION_OLDER);
                setVersionDirectly("900");
              } else {
                // A workspace with no helpers of its own is still pending if any of its projects
                // needs migrating.
                if (node instanceof Workspace) {
                  Workspace workspace = (Workspace)node;
                  // The skip flags come from the workspace's in-memory properties, while the child
                  // list comes from the hash just loaded from disk.
                  HashStructure jwsHash = workspace.getProperties();
                  boolean atLeastOneProjectNeedsMigration = false;
                  if (!isSkipMigration(jwsHash)) {
                    ListStructure listOfChildren = 
                      hash.getListStructure("listOfChildren");
                    if (listOfChildren != null) {
                      Iterator childIter = listOfChildren.iterator();
                      // The label lets the first project found to need migration end the scan of
                      // all children at once.
                      LOOP:
                      while (childIter.hasNext()) {
                        Object childObj = childIter.next();
                        if (childObj instanceof HashStructure) {
                          HashStructure child = (HashStructure)childObj;
                          URL projectURL = child.getURL("URL");
                          // Only children whose URL ends in .jpr are loaded, each parsed in full
                          // with the "jpr:project" root.
                          if (url != null && URLFileSystem.
                                hasSuffix(projectURL,
                                          ".jpr")) {
                            HashStructureIO projectIO = 
                              new HashStructureIO("http://xmlns.oracle.com/ide/project", 
                                                  "jpr:project");
                            HashStructure projectHash =
                              (HashStructure)projectIO.load(projectURL);
                            if (!isSkipMigration(projectHash)) {

                              // Project helpers come from the migrator registered for Project, not
                              // from this info; as above, a missing breadcrumb or one older than
                              // the helper marks the workspace, and an equal or newer one moves on
                              // to the next helper.
                              NodeMigrator projectMigrator = 
                                NodeMigrator.getNodeMigrator(Project.class.getName());
                              if (projectMigrator != null) {
                                NodeMigratorHelper [] projectHelpers = 
                                  projectMigrator.getHelpers();
                                if (projectHelpers.length > 0) {
                                  ProjectVersion projectVersion =
                                    new ProjectVersion(projectHash);
                                  for (int i = 0;
                                       i < projectHelpers.length;
                                       i++) {
                                    NodeMigratorHelper projectHelper =
                                      projectHelpers[i];
                                    VersionNumber migratorVersion =
                                      new VersionNumber (projectHelper.getNodeMigratorHelperVersion());
                                    String migratorKey = 
                                      projectHelper.getNodeMigratorHelperKey();
                                    VersionNumber versionInProject;
                                    if (migratorKey != null) {
                                      versionInProject = 
                                        projectVersion.getCurrentVersion(migratorKey);
                                    } else {
                                      versionInProject = 
                                        projectVersion.getCurrentVersion();
                                    }
                                    if (versionInProject == null) {
                                      // No breadcrumb for helper - project needs migration
                                      atLeastOneProjectNeedsMigration = true;
                                      break LOOP;
                                    }
                                    int compare = 
                                      migratorVersion.compareTo(versionInProject);
                                    if (compare > 0) {
                                      // Migrator has been updated after last time breadcrumbed
                                      atLeastOneProjectNeedsMigration = true;
                                      break LOOP;
                                    }
                                  }
                                }
                              }
                              // Let this content set affect migration status of *.jpr. Not for jws
                              List missingContentSetKeys =
                                ProjectContent.getInstance(projectHash).
                                  getMissingContentSetKeys();
                              // A project that is missing content sets also makes the workspace
                              // pending.
                              if (missingContentSetKeys.size() > 0) {
                                atLeastOneProjectNeedsMigration = true;
                                break LOOP;
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                  if (atLeastOneProjectNeedsMigration) {
                    setMigrationStatus(MIGRATION_PENDING);
                    setVersionStatusDirectly(VERSION_OLDER);
                    setVersionDirectly("900");
                  } else {
                    setVersionStatusDirectly(VERSION_CURRENT);
                    setMigrationStatus(MIGRATION_NOT_NEEDED);
                    setVersionDirectly(Version.BASE_NAMESPACE_URI);
                  }
                } else {
                  // No helper survived and the node is not a workspace, so it counts as current
                  // under the base namespace.
                  setVersionStatusDirectly(VERSION_CURRENT);
                  setMigrationStatus(MIGRATION_NOT_NEEDED);
                  setVersionDirectly(Version.BASE_NAMESPACE_URI);
                }
              }
            } else {
              // A purely numeric namespace version other than "10130" is taken as older, without
              // loading the file, and that version string is kept.
              setMigrationStatus(MIGRATION_PENDING);
              setVersionStatusDirectly(VERSION_OLDER);
              setVersionDirectly(uriVersion);
      
              // Check for needed content sets
              if (node instanceof Project) {
                // Projects always get the content-set helper in this branch, since no content sets
                // were checked.
                _helpers.add(new ProjectContentHelper());
              }
            }
          }
        } else {
          // Missing Namespace URI so need to migrate even though the content can't tell us directly.
          setMigrationStatus(MIGRATION_PENDING);
          // With no namespace the version can't be read, so the node is given the same older
          // version as when helpers remain.
          setVersionStatusDirectly(VERSION_OLDER);
          setVersionDirectly("900");
          // Add content set helper to helper set
          if (node instanceof Project) {
            _helpers.add(new ProjectContentHelper());
          }
        }
      } catch (FileNotFoundException e) {
        // Assume that if the document is not found it must be newly created
        // since there is no older version that we need to migrate.
        setVersionStatusDirectly(VERSION_CURRENT);
        // A missing file is taken to be newly created, so it is treated as current and needs no
        // migration.
        setMigrationStatus(MIGRATION_NOT_NEEDED);
        setVersionDirectly(Version.BASE_NAMESPACE_URI);
      } catch (Exception e) {
        // Other failures are only printed; the node keeps the unknown, not-possible defaults set
        // at the start.
        e.printStackTrace();
      }
    }

    /**
     * Returns the live list rather than a copy, so a caller that changes it changes this info.
     */
    List getActiveHelpers() {
      return _helpers;
    }
  }

  /**
   * Initializes the content sets of every Project node in the batch; infos for other node types
   * are passed over.
   */
  private static class ProjectContentHelper extends NodeMigratorHelper {
    public void migrate(final MigrationInfo [] infos,
                        final TraversableContext tc) {
      for (int i = 0, n = infos.length; i < n; i++) {
        MigrationInfo info = infos[i];
        Node node = info.getNode();
        if (node instanceof Project) {
          ProjectContent.initializeContentSets((Project)node);
        }
      }
    }

    public String getNodeMigratorHelperKey() {
      // No key: compared against the overall version of the node
      return null;
    }
  }
}
