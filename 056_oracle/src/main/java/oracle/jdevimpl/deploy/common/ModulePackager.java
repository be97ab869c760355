package oracle.jdevimpl.deploy.common;

import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import oracle.ide.Context;
import oracle.ide.model.DataContainer;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.jdeveloper.deploy.DeployException;
import oracle.jdeveloper.deploy.DeployShell;
import oracle.jdeveloper.deploy.DeployShellFactory;
import oracle.jdeveloper.deploy.DeployUtil;
import oracle.jdeveloper.deploy.DeploymentConstants;
import oracle.jdeveloper.deploy.DeploymentManager;
import oracle.jdeveloper.deploy.common.ProfileDep;
import oracle.jdeveloper.deploy.dt.Profile;
import oracle.jdeveloper.deploy.jar.ArchiveProfile;
import oracle.jdeveloper.deploy.meta.MetadataException;
import oracle.jdevimpl.deploy.res.LogArb;

/**
 * Implementation of a module packager.
 * This class represents the module packager for
 * deployment. It handles processing and traversing the
 * project dependencies and builds the list of modules
 * to deploy.
 *
 */
public class ModulePackager extends ProfileDeployer {

    /**
     * Built once in the constructor for this top-level profile and data container; prepareImpl
     * fills it in and every later read comes from it.
     */
    private final DependencyGraph _graph;
    /**
     * Parallel to _profiles: entry i is deployed with profile i. Both stay null until prepareImpl
     * runs and may still be null after it.
     */
    private DataContainer[] _profileContainers;
    private Profile[] _profiles;


    // This method initializes the private fields of this class.
    // This method should only be called from within the constructor.
    private void initFields() {
        _profileContainers = null;
        _profiles = null;
    }



    /**
     * Constructs a new <code>ModulePackager</code>
     **/
    public ModulePackager(int deploySequenceId, DeployShell shell) {
        // The shell must already hold its profile and profile data container, because the graph's
        // root URL is derived from them below.
        super(deploySequenceId, shell);
        initFields();

        URL profileURL = null;
        profileURL =
        DeployUtil.getProfileURL(DeployUtil.getProfileDataContainer(shell),
                                 shell.getProfile());

        // create a new dependency graph for this toplevel profile/data-container
        // combination
        _graph = new DependencyGraph(shell, profileURL);
    }

    /**
     * Prepares for the goal of deploying the module packager.
     * Calculates the dependency graph and reports exceptions and cycles.
     **/
    public void prepareImpl(int deploySequence,
                            DeployShell dsh) throws DeployException {
        PrintWriter log = dsh.getLog();

        // The graph must be computed before its exceptions, cycles, containers and profiles are
        // read.
        _graph.deployImpl(deploySequence, dsh);

        // Logged exceptions do not stop preparation. Only mismatched arrays or a failed build
        // throw from here.
        if (_graph.getExceptions() != null) {
            // Iterate over list of exceptions and write them out
            for (Iterator iter = _graph.getExceptions().iterator();
                 iter.hasNext(); ) {
                Exception e = (Exception)iter.next();
                e.printStackTrace(log);
            }

            log.println(LogArb.getString(LogArb.WARNING_EXCEPTIONS_TRAVERSING_PROFILE_DEPENDENCIES));
            log.println(LogArb.getString(LogArb.WARNING_ATTEMPTING_TO_CONTINUE_DEPLOYMENT_ANYWAY));
        }

        if (_graph.getCycles() != null) {

            // Iterate over list of cycles and write them out
            for (Iterator iter = _graph.getCycles().iterator();
                 iter.hasNext(); ) {
                // Each cycle is an array of dependency steps. Null cycles are skipped, and a
                // zero-length cycle prints only its header line.
                ProfileDep[] cycle = (ProfileDep[])iter.next();
                if (cycle != null) {
                    int n = cycle.length;

                    // Print first line
                    log.println(LogArb.getString(LogArb.MSG_CYCLE_DETECTED_IN_PROFILE_DEPENDENCIES));

                    // Print out full cycle
                    for (int i = 0; i < n; i++) {
                        ProfileDep cycleStep = cycle[i];

                        // The separator goes between steps, never before the first one.
                        if (i > 0)
                            log.println(LogArb.getString(LogArb.MSG_CYCLE_TRACE_DEPENDS_ON));
                        log.println(LogArb.format(LogArb.MSG_CYCLE_TRACE_PROJECT,
                                                  cycleStep.getProjectURL().toString()));
                        log.println(LogArb.format(LogArb.MSG_CYCLE_TRACE_PROFILE,
                                                  cycleStep.getProfileURL().toString()));
                    }

                    // Repeat the first element
                    if (n > 0) {
                        log.println(LogArb.getString(LogArb.MSG_CYCLE_TRACE_DEPENDS_ON));

                        ProfileDep firstStep = cycle[0];
                        log.println(LogArb.format(LogArb.MSG_CYCLE_TRACE_PROJECT,
                                                  firstStep.getProjectURL().toString()));
                        log.println(LogArb.format(LogArb.MSG_CYCLE_TRACE_PROFILE,
                                                  firstStep.getProfileURL().toString()));
                    }
                    log.println();
                }
            }

            log.println(LogArb.getString(LogArb.WARNING_CYCLE_DETECTED_IN_PROFILE_DEPENDENCIES));
            log.println(LogArb.getString(LogArb.WARNING_ATTEMPTING_TO_CONTINUE_DEPLOYMENT_ANYWAY));
        }

        _profileContainers = _graph.getProfileContainers();
        _profiles = _graph.getProfiles();

        // With no containers or no profiles nothing is compiled, and the fields keep whatever the
        // graph returned.
        if ((_profileContainers == null) || (_profiles == null)) {
            return;
        }

        // deployImpl pairs the arrays by index, so differing lengths cannot be deployed.
        if (_profileContainers.length != _profiles.length) {
            throw new DeployException(LogArb.getString(LogArb.INTERNAL_ERROR_MISMATCHED_PROJECTS_PROFILES));
        }


        // Build all project containers if Compile Before Deploying
        // is enabled and not using build system facade (i.e. Ant)
        boolean needToCompile = !dsh.getFlag("usingBuildSystemFacade") &&
                                dsh.getFlag("isCompileBeforeDeploy");

        if (needToCompile) {
          // The shell's own container is added after the graph's containers. Repeated URLs and
          // anything that is not a Project are dropped.
          ArrayList projList = eliminateDuplicates(_profileContainers, getProfileContainer());
          DataContainer[] projectsToBuild = (DataContainer[])projList.toArray(new DataContainer[projList.size()]);

          if (!buildAll(projectsToBuild, dsh)) {
            log.println(LogArb.getString(LogArb.ERROR_COMPILATION_ERROR_STOPPED_DEPLOYMENT));
            log.println(LogArb.getString(LogArb.ERROR_PLEASE_CORRECT_ALL_COMPILATION_ERRORS));

            // Thrown with no message because the reason was written to the log just above.
            throw new DeployException();
          }
        }
    }


    /**
     * Deploys the module packager
     * Deploys each project in the graph.
     **/
    public void deployImpl(int deploySequenceId,
                           DeployShell shell) throws DeployException {

        final DeployShellFactory shellFactory =
            shell.getDeployShellFactory();

        // If prepareImpl left either array null there is nothing to deploy.
        if ((_profileContainers == null) || (_profiles == null)) {
            return;
        }
        final int n = _profileContainers.length;

        for (int i = 0; i < n; i++) {
            final DataContainer container = _profileContainers[i];
            final ArchiveProfile profile = (ArchiveProfile)_profiles[i];

            // Null profile entries are skipped. Their containers are still present but are not
            // deployed.
            if (profile != null) {
                // Each child deploys with the default sequence, not the sequence id passed in.
                final int deploySequence = DeploymentConstants.DEFAULT_SEQUENCE;

                // create the shell's new context
                Context context = new Context(shell.getContext());

                // set the data-container
                DeployUtil.setProfileDataContainer(context, container);

                // create the new shell
                DeployShell childShell = shellFactory.create(deploySequence,
                                                             context,
                                                             shell);

                childShell.setProfile(profile);

                try {
                    // Modules deploy in graph order. The first failure stops the remaining ones,
                    // and MetadataException is rethrown as DeployException.
                    DeploymentManager.deploy(deploySequence, childShell);
                } catch (MetadataException e) {
                    throw new DeployException(e);
                }
            }
        }
    }

    // Compile all of the projects before creating the deployment
    // archives
    private static boolean buildAll(Node[] projects, DeployShell dsh) throws DeployException {
       // A null or empty array counts as a successful build and compiles nothing.
       if (projects != null && projects.length > 0) {
           try {
               // The context is keyed to the first project, while the whole array becomes the
               // selection that gets compiled.
               Context buildContext = newContext(projects[0], dsh);
               buildContext.setSelection(projects);

               return oracle.ide.compiler.Compiler.getCompiler().compile(buildContext, false, true, true);
           } catch (Exception e) {
               // Any failure inside the compiler call surfaces as DeployException rather than a
               // false return.
               throw new DeployException(e);
           }
       }

       return true;
    }

    // Create a deploy-configured Context
    private static Context newContext(Node project, DeployShell dsh) {
        Context buildContext = new Context(project);
        if (project instanceof Project) {
            buildContext.setProject((Project)project);
        }
        if (dsh.getFlag("isAssembly")) {
            buildContext.setProperty("is-j2ee-application-assembly", Boolean.TRUE);
        }
        buildContext.setProperty("deploy-context-log", dsh.getLog());
        return buildContext;
    }

    // Eliminate duplicates from the provided container array and the profile container.
    private static ArrayList eliminateDuplicates(DataContainer[] containers, DataContainer current) {
      // Duplicates are detected by URL, and the first occurrence keeps its position in the list.
      HashSet<URL> seen = new HashSet<URL>();
      ArrayList list = new ArrayList();

      for (DataContainer container : containers) {
          addIfUnique(container, list, seen);
      }

      addIfUnique(current, list, seen);

      return list;
    }

    // Add the provided container to the list if it is a project we haven't seen before.
    private static void addIfUnique(DataContainer container, ArrayList list, HashSet<URL> seen) {
      URL url = container.getURL();

      // Non-Project containers are never added or recorded. The container itself must not be null,
      // since its URL is read first.
      if (container instanceof Project && !seen.contains(url)) {
          seen.add(url);
          list.add(container);
      }
    }
}
