package oracle.jdevimpl.deploy.common;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.ide.model.DataContainer;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ide.util.Assert;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.TriStateBoolean;
import oracle.jdeveloper.deploy.DeployException;
import oracle.jdeveloper.deploy.DeployShell;
import oracle.jdeveloper.deploy.DeployUtil;
import oracle.jdeveloper.deploy.common.AbstractDeployer;
import oracle.jdeveloper.deploy.common.CdaSettings;
import oracle.jdeveloper.deploy.common.ConnectionDefault;
import oracle.jdeveloper.deploy.common.FileGroup;
import oracle.jdeveloper.deploy.common.FileGroups;
import oracle.jdeveloper.deploy.common.Interdependency;
import oracle.jdeveloper.deploy.common.LibraryFileGroup;
import oracle.jdeveloper.deploy.common.PackagingFileGroup;
import oracle.jdeveloper.deploy.common.ProfileDep;
import oracle.jdeveloper.deploy.common.ProjectFileGroup;
import oracle.jdeveloper.deploy.common.SelectedArchives;
import oracle.jdeveloper.deploy.common.SelectedProjectFiles;
import oracle.jdeveloper.deploy.common.SelectionRules;
import oracle.jdeveloper.deploy.dt.Profile;
import oracle.jdeveloper.deploy.jar.ArchiveOptions;
import oracle.jdeveloper.deploy.jar.ArchiveProfile;
import oracle.jdeveloper.deploy.jar.JarPackaging;
import oracle.jdevimpl.deploy.CdaPacket;
import oracle.jdevimpl.deploy.CdaPacketFactory;
import oracle.jdevimpl.deploy.JarUtil;
import oracle.jdevimpl.deploy.res.CommonArb;
import oracle.jdevimpl.jar.JarNode;

public class ProfileDeployer extends AbstractDeployer {
  /**
   * Creates a new ProfileDeployer based on the specified DeployShell.
   * @param dsh the DeployShell for the profile being deployed
   */
  public ProfileDeployer(int deploySequenceId, DeployShell dsh) {
    super(deploySequenceId);
    _container = DeployUtil.getProfileDataContainer(dsh);
    // A shell whose profile has no data container is rejected at construction.
    if (_container == null) {
      throw new IllegalArgumentException();
    }
  }
  /**
   * Returns the container with the profile being deployed.
   * @return the container with the profile being deployed
   */
  public DataContainer getProfileContainer() {
    return _container;
  }
  /**
   * Determines whether the specified ProfileDep exists.
   * If the ProfileDep exists, then the container and profile are filled in
   * @param dep the ProfileDep to check.
   * @param projectOut filled in with  the container of the profile.
   * @param profileOut filled in with  the current profile.
   * @return true if the profile exists
   */
  public static boolean profileDepExists(ProfileDep dep,
                                         DataContainer[] projectOut,
                                         Profile[]  profileOut) {
    // The output arrays need length of at least 1. They are written only when true is returned.
    // Any exception while resolving the project or profile is swallowed and reported as false.
    if (dep == null) {
      return false;
    }
    try {
      DataContainer curProject =
        (DataContainer)NodeFactory.findOrCreate(dep.getProjectURL());
      URL    profileURL = dep.getProfileURL();
      Profile curProfile =
        DeployUtil.getProfile(curProject,
                              DeployUtil.getProfileName(profileURL));
      if (curProfile != null) {
        projectOut[0] = curProject;
        profileOut[0] = curProfile;
        return true;
      }
    } catch (Exception ex) { }
    return false;
  }
  /**
   * Returns a list of archives referenced by the specified
   * interdependency.
   * @param project the current project
   * @param profile the profile to search the dependencies of
   * @param seenWhileRecursing the List of Profiles that have already
   * been seen while recursing
   * @return a List with file groups
   */
  protected static List getJarDeps(Project project,
                                   Interdependency profile,
                                   List seenWhileRecursing) {
    ArrayList libJars = new ArrayList();
    ProfileDep[] deps = DeployUtil.getProfileDeps(project, profile);
    if (deps != null) {
      // These are Project arrays passed where DataContainer arrays are expected. A resolved
      // container that is not a Project raises ArrayStoreException, which is caught per dependency
      // below. Stale values from an earlier iteration are never read, because the arrays are used
      // only after a true return.
      Project[] projectOut = new Project[1];
      Profile[] profileOut = new Profile[1];
      int n = deps.length;
      for (int i = 0; i < n; ++i) {
        ProfileDep dep = deps[i];
        try {
          if (profileDepExists(dep, projectOut, profileOut)) {
            // Only ArchiveProfile (with a jar URL) and JarNode results contribute; anything else
            // is skipped.
            Object profileObj = profileOut[0];
            if (profileObj instanceof ArchiveProfile) {
              ArchiveProfile jarProfile =
                (ArchiveProfile)profileObj;
              URL jarURL = jarProfile.getJarURL();
              if (jarURL != null) {
                String jarFileName = URLFileSystem.getFileName(jarURL);
                libJars.add(new CdaPacket(jarFileName, jarURL));
                // Recursion happens only when a seen-list is supplied; with null, only direct
                // dependencies are listed. The seen-list stops cycles, but a jar packet is added
                // before the check. If several dependencies name the same profile, its packet can
                // appear more than once.
                if (seenWhileRecursing != null &&
                    !seenWhileRecursing.contains(jarProfile)) {
                  seenWhileRecursing.add(jarProfile);
                  // Note that the "deps" used in jarProfile are jarProfile's.
                  List moreDeps =
                    getJarDeps(projectOut[0], jarProfile,
                               seenWhileRecursing);
                  libJars.addAll(moreDeps);
                }
              }
            } else if (profileObj instanceof JarNode) {
              JarNode jarNode = (JarNode)profileObj;
              URL jarURL = jarNode.getURL();
              String jarFileName = URLFileSystem.getFileName(jarURL);
              libJars.add(new CdaPacket(jarFileName, jarURL));
            }
          }
        } catch (Exception ex) {
          // A failing dependency is printed, and the remaining dependencies are still processed.
          ex.printStackTrace();
        }
      }
    }
    return libJars;
  }
  /**
   * Returns the database-connection name currently in context.
   * @deprecated
   * @return the database-connection name currently in context.
   */
  @Deprecated
  public static String getConnectionName(DeployShell dsh, ConnectionDefault cd) {
    // The shell's connection name wins; the default is used only when the shell has none.
    String conn = dsh.getConnectionName();
    return conn != null ? conn : cd.getDefaultConnection();
  }
  /**
   * Process the specified array of FileGroups. The type of the FileGroup is
   * determined, then process<i>Type</i>Group() is called for those groups
   * that can be managed.
   * @param dsh the DeployShell
   * @param fileGroups the file groups to process
   * @param jarUtil the utility used for constructing the deployment archive
   */
  protected void processFileGroups(DeployShell dsh, FileGroups fileGroups,
                                   JarUtil jarUtil) {
    if (fileGroups != null) {
      FileGroup[] groups = fileGroups.getGroups();
      if (groups != null) {
        int n = groups.length;
        for (int i = 0; i < n; ++i) {
          FileGroup group = groups[i];
          if (group != null) {
            int type = group.type();
            // Group type 2 is a project group, 1 a packaging group and 3 a library group. Any
            // other type is logged with its number, and null groups are skipped.
            if (type == 2) {
              processProjectGroup(dsh, (ProjectFileGroup)group, jarUtil);
            } else if (type == 1) {
              processPackagingGroup(dsh, (PackagingFileGroup)group, jarUtil);
            } else if (type == 3) {
              processLibraryGroup(dsh, (LibraryFileGroup)group, jarUtil);
            } else {
              dsh.getLog().println(CommonArb.format(CommonArb.FILE_GROUP_TYPE_NOT_RECOGNIZED, Integer.toString(type)));
            }
          }
        }
      }
    }
  }
  /**
   * Returns targetWithinJar in a format suitable for
   * processProjectGroup(), processPackagingGroup() or
   * processLibraryGroup()
   * @param fileGroup the FileGroup whose target name is to be formatted
   * @return the formatted value of fileGroup.getTargetWithinJar()
   */
  protected static final String getTargetWithinJar(FileGroup fileGroup) {
    String targetWithinJar = fileGroup.getTargetWithinJar();
    // Adds a trailing slash so entries join as directory paths: "lib" becomes "lib/", "lib/" is
    // unchanged, and null or "" is returned as is.
    if (ModelUtil.hasLength(targetWithinJar) &&
        !targetWithinJar.endsWith("/")) {
      return targetWithinJar + "/";
    } else {
      return targetWithinJar;
    }
  }
  /**
   * Adds the specified ProjectFileGroup to the deployment assembly.
   * @param dsh the DeployShell
   * @param group the ProjectFileGroup being processed
   * @param jarUtil the JarUtil used for constructing the deployment assembly
   */
  protected final void processProjectGroup(DeployShell dsh,
                                           ProjectFileGroup group,
                                           JarUtil jarUtil) {
    Assert.precondition(group != null);
    CdaSettings filters = group.getFilters();
    // A project group without filters contributes nothing.
    if (filters != null) {
      SelectedProjectFiles contributors = group.getContributors();
      SelectedProjectFilesDt spfdt =
        new SelectedProjectFilesDt((Project)getProfileContainer(),
                                   contributors);

      Map entryURLMap =
        spfdt.getEntryURLMap(filters, null /*urlsToRelativePaths*/);
      String targetWithinJar = getTargetWithinJar(group);
      jarUtil.addContents(entryURLMap.values(), targetWithinJar);
      URL[] archivesToInclude = filters.getArchivesToInclude();
      if (archivesToInclude != null &&
          archivesToInclude.length > 0) {
        // Mode 0 passes the archives on as directory trees. Mode 1 adds each archive as one entry
        // named by its file name. Any other mode adds no archives.
        switch (filters.getSelectedArchives().getSelectionMode()) {
        case SelectedArchives.INCLUDED_IN_EXPANDED_FORM:
          jarUtil.addDirectoryTrees(archivesToInclude, targetWithinJar);
          break;
        case SelectedArchives.INCLUDED_IN_UNEXPANDED_FORM: {
          int n = archivesToInclude.length;
          ArrayList contents = new ArrayList(n);
          for (int i = 0; i < n; ++i) {
            URL url = archivesToInclude[i];
            if (url != null) {
              url = oracle.ide.net.JarUtil.getJarFileURL(url);
              String entryName = URLFileSystem.getFileName(url);
              contents.add(new CdaPacket(entryName, url));
            }
          }
          jarUtil.addContents(contents, targetWithinJar);
          break;
        }
        default:
            break;
      }
    }
    }
  }
  /**
   * Adds the specified Packaging FileGroup to the deployment assembly.
   * @param dsh the DeployShell
   * @param group the Packaging FileGroup being processed
   * @param jarUtil the JarUtil used for constructing the deployment assembly
   */
  protected final void processPackagingGroup(DeployShell        dsh,
                                             PackagingFileGroup group,
                                             JarUtil            jarUtil) {
    Assert.precondition(group != null);
    URLPath contribPath =
      FileGroupsEditor.getContribPath(group, getProfileContainer());
    processPackagingGroup(dsh, contribPath, group, jarUtil);
  }
  /**
   * Adds the specified Packaging FileGroup to the deployment assembly.
   * @param dsh the DeployShell
   * @param contribPath a pre-calculated contribution path
   * @param group the Packaging FileGroup being processed
   * @param jarUtil the JarUtil used for constructing the deployment assembly
   */
  protected final void processPackagingGroup(DeployShell        dsh,
                                             URLPath            contribPath,
                                             PackagingFileGroup group,
                                             JarUtil            jarUtil) {
    processPackagingGroup(dsh, contribPath, group.getFilters(),
                          getTargetWithinJar(group),
                          jarUtil);
  }
  /**
   * Adds the specified Packaging FileGroup to the deployment assembly.
   * @param dsh the DeployShell
   * @param contribPath the contribution path
   * @param filters the filters
   * @param targetWithinJar the target-within-jar path
   * @param jarUtil the JarUtil used for constructing the deployment assembly
   */
  protected final void processPackagingGroup(DeployShell    dsh,
                                             URLPath        contribPath,
                                             SelectionRules filters,
                                             String         targetWithinJar,
                                             JarUtil        jarUtil) {
    // The constructor already adds the loose files that pass the rules. Recursion then adds
    // directory contents, so the packets hold both.
    CPF cpf = new CPF(contribPath, filters);
    cpf.recurseInPath(contribPath);
    jarUtil.addContents(cpf.getPackets(), targetWithinJar);
  }
  /**
   * Adds the specified Library to the deployment assembly.
   * @param dsh the DeployShell
   * @param group the Library being processed
   * @param jarUtil the JarUtil used for constructing the deployment assembly
   */
  protected final void processLibraryGroup(DeployShell dsh,
                                           LibraryFileGroup group,
                                           JarUtil jarUtil) {
    Assert.precondition(group != null);
    // Unlike the packaging-group path, this cast requires the profile container to be a Project.
    URLPath contribPath = FileGroupsEditor.getContribPath(group, (Project)getProfileContainer());
    CPF cpf = new CPF(contribPath, group.getFilters());
    cpf.recurseInPath(contribPath);
    jarUtil.addContents(cpf.getPackets(), getTargetWithinJar(group));
  }
  /**
   * Returns the path within an assembly archive where the classes from
   * a JAR file should be located.
   * If this is a non-empty string, then it must be a path with a trailing
   * slash, such as "WEB-INF/classes/".
   * Subclasses can override this.
   * @return the directory, with a trailing slash, where the classes are
   */
  protected String getJarClassesDir() {
    return "";
  }
  /**
   * Creates and initializes the JarUtil which is used by the deployment
   * assembly archive.
   * The implementation creates the JarUtil partially based on the
   * ArchiveOptions of the profile. Then it applies the ArchiveOptions
   * to the JarUtil.
   * The manifest for executable jar files should have a Class-Path
   * entry listing all the required jars. For example:
   * Class-Path: ojcorba.jar javax-ssl-1.2.jar http.jar
   * @param dsh the DeployShell
   * @param profile the JarProfile or WarProfile being analyzed
   * @return the JarUtil which can be specified in later calls
   */
  protected JarUtil createJarUtil(DeployShell dsh, JarPackaging profile) {
    ArchiveOptions archiveOptions = profile.getArchiveOptions();
    JarUtil jarUtil;
    // Only an assembly with jar dependencies takes the first branch. There the archive always gets
    // a manifest, whatever getHasManifest says, and a Class-Path entry naming each dependency jar.
    if (dsh.getFlag("isAssembly")) {
      List libJars = getJarDeps((Project)getProfileContainer(), profile, null);
      boolean dependsOnJars = !libJars.isEmpty();
      if (dependsOnJars) {
        Iterator libJarsIter = libJars.iterator();
        StringBuffer cp = new StringBuffer();
        jarUtil = createJarUtil(true);
        while (libJarsIter.hasNext()) {
          CdaPacket libJar = (CdaPacket)libJarsIter.next();
          String jarFileName = libJar.getName();
          cp.append(jarFileName).append(' ');
        }
        int cpLen = cp.length();
        if (cpLen > 0) {
          // Drops the trailing space. For example, "a.jar b.jar " becomes "a.jar b.jar". An
          // existing "x.jar" then yields "x.jar a.jar b.jar".
          cp.setLength(cpLen - 1);
          String curCp = jarUtil.getMainAttribute("Class-Path");
          String cpStr = cp.toString();
          String wholeCp = ModelUtil.hasLength(curCp) ?
                           curCp + ' ' + cpStr :
                           cpStr;
          jarUtil.setMainAttribute("Class-Path", wholeCp);
        }
      } else {
        jarUtil = createJarUtil(archiveOptions);
      }
    } else {
      jarUtil = createJarUtil(archiveOptions);
    }
    // Archive options are applied in every branch, after any Class-Path entry has been set.
    archiveOptions.applyOptionsTo(jarUtil);
    return jarUtil;
  }
  /**
   * Creates a JarUtil, with or without a manifest.
   * @param hasManifest whether the archive has a manifest
   * @return a new JarUtil
   */
  protected static final JarUtil createJarUtil(boolean hasManifest) {
    return JarUtil.create(hasManifest, DeployUtil.isForceJarRewrite());
  }
  /**
   * Creates a JarUtil for an archive profile.
   * @param archiveOptions the ArchiveOptions of the profile
   * @return a new JarUtil
   */
  public static JarUtil createJarUtil(ArchiveOptions archiveOptions) {
    return createJarUtil(archiveOptions.getHasManifest());
  }
  /**
   * Copies individual files from the Contribution Path to a separate URLPath.
   * @param contribPath the contribution path
   * @return a new contribution path which contained the regular files from the
   * incoming path. Thus the incoming path is stripped of its regular files.
   */
  public static URLPath stripRegularFiles(URLPath contribPath) {
    // The argument is modified: regular files outside archives move to the returned path.
    // Directories and jar URLs stay in the argument.
    URLPath regularFiles = new URLPath();
    Iterator iter = contribPath.iterator();
    while (iter.hasNext()) {
      URL url = (URL)iter.next();
      if (!oracle.ide.net.JarUtil.isJarURL(url) &&
          URLFileSystem.isRegularFile(url)) {
        iter.remove();
        regularFiles.add(url);
      }
    }
    return regularFiles;
  }
  protected void deployImpl(int deploySequenceId, DeployShell shell)
    throws DeployException {
  }
  private static class CPF extends CdaPacketFactory {
    CPF(URLPath contribPath, SelectionRules rules) {
      // Strips a copy, so the caller's contribution path keeps its loose files.
      URLPath contribs = new URLPath(contribPath);
      // The CPF handles directories but not loose files. So, extract the
      // loose files and handle them specially.
      URLPath regularFiles = ProfileDeployer.stripRegularFiles(contribs);
      // With null rules, loose files are not added at all.
      if (rules != null) {
        for (Iterator iter=regularFiles.iterator(); iter.hasNext(); ) {
          URL url = (URL)iter.next();
          String name = URLFileSystem.getFileName(url);
          if (rules.isIncluded(name)) {
            add(new CdaPacket(name, url));
          }
        }
      }
      _contribPath = contribs;
      _rules = rules;
    }
    protected boolean shouldRecurseInto(URL url) {
      boolean retVal;
      if (_rules != null) {
        TriStateBoolean inference = _rules.inferFromRules(url, _contribPath);
        // Recursion continues unless the rules infer false; an undetermined result still recurses.
        // Null rules never recurse.
        retVal = inference.isTrue() || inference.isTriState();
      } else {
        retVal = false;
      }
      return retVal;
    }
    protected boolean shouldAdd(URL url) {
      String relPath = _contribPath.toRelativePath(url);
      // URLs outside the contribution path are always added. Inside it, the rules decide, and null
      // rules add nothing.
      if (relPath == null) {
        return true;
      }
      if (_rules == null) {
        return false;
      }
      return _rules.isIncluded(relPath);
    }
    private final SelectionRules _rules;
    private final URLPath _contribPath;
  }
  private final DataContainer _container;
}
