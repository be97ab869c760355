package oracle.jdevimpl.deploy;

import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.util.Assert;
import oracle.jdeveloper.deploy.util.ProfileDepIterator;
import oracle.jdeveloper.deploy.common.Interdependency;
import oracle.jdeveloper.deploy.common.ProfileDep;
import oracle.jdevimpl.deploy.res.LogArb;

/**
 * Constructs the dependency graph for a set of deployments.  This information
 * is used to execute deployment in order.
 *
 */
class DependencyGraph extends ProfileDeployer {

    private final URL _profileURL;

    // Cycles detected are added as arrays of ProfileDeps.  *Lazy* init.
    private transient ArrayList _cyclesDetected = null;

    // Exceptions which are thrown are cached for later retrieval via
    // getExceptions().  *Lazy* init.
    private transient ArrayList _exceptions = null;

    /**
     * Set from the shell flag on each computing deploy. When true, profile interdependencies are
     * not walked.
     */
    private transient boolean _usingBuildSystemFacade;

    private transient Project [] _projects;
    private transient Node [] _profiles;

    DependencyGraph(Project project, URL profileURL) {
        super(project);
        _profileURL = profileURL;
    }

    /**
     * Performs the deployment.
     *
     * @param dsh deployment shell
     */
    public void deploy(DeployShell dsh) {
        // A non-null _projects marks the graph as computed, so later deploy calls reuse the first
        // result.
        if (_projects == null) {
            // Cycles and exceptions are cleared so they describe only this computation.
            _cyclesDetected = null;
            _exceptions = null;
            // order is shared by the pre-pass and the root traversal, so a dependency is ordered
            // at most once.
            ArrayList order = new ArrayList();
            ArrayList descent = new ArrayList();
            _usingBuildSystemFacade = dsh.getFlag("usingBuildSystemFacade");
            if (!_usingBuildSystemFacade) {
                // First traverse the dependencies within the current project.
                // Cache the order as per calcDeploymentOrder call completion:
                ArrayList tmpProjects = new ArrayList();
                ArrayList tmpProfiles = new ArrayList();

                // Pre-pass over every profile dependency declared by the current project.
                ProfileDepIterator depIter =
                    new ProfileDepIterator(getProject());
                while (depIter.hasNext()) {
                    ProfileDep profileDep = depIter.next();
                    calcDeploymentOrder(profileDep,
                                        order,
                                        descent,
                                        tmpProjects,
                                        tmpProfiles,
                                        dsh.getLog());
                }
                // The tmp projects and profiles are discarded; only the
                // accumulated order carries over to the root traversal.
            }
            // The root pairs this project's URL with the profile URL given at construction.
            ProfileDep root = new ProfileDep(getProject().getURL(),
                                             _profileURL);
            ArrayList projects = new ArrayList();
            ArrayList profiles = new ArrayList();
            calcDeploymentOrder(root,
                                order,
                                descent,
                                projects,
                                profiles,
                                dsh.getLog());
            // Arrays are in post-order, so each dependency precedes its dependents. For example, A
            // depending on B and B on C gives C, B, A.
            _projects =
                (Project []) projects.
                           toArray(new Project [projects.size()]);
            _profiles =
                (Node []) profiles.
                           toArray(new Node [profiles.size()]);
        }
    }

    Project [] getProjects() { return _projects; }

    Node [] getProfiles() { return _profiles; }

    /**
     * Returns a shallow copy, or null when no cycle was found. The cycle arrays themselves are
     * shared.
     */
    List getCycles() {
        return _cyclesDetected != null
                   ? (List) _cyclesDetected.clone()
                   : null;
    }

    /**
     * Returns a shallow copy, or null when nothing failed.
     */
    List getExceptions() {
        return _exceptions != null
                   ? (List) _exceptions.clone()
                   : null;
    }

    /**
     * Given a profile dependency, calculates the deployment/execution order
     * of it and its dependencies, depth first:
     *
     *     dep is the project and profile URL dependency.
     *     order accumulates the dependencies already ordered.
     *     descent is the current path of depended upon modules.
     *     projects and profiles receive the resolved project and profile
     *     of each ordered dependency.
     */
    private void calcDeploymentOrder(ProfileDep dep,
                                     ArrayList order,
                                     ArrayList descent,
                                     ArrayList projects,
                                     ArrayList profiles,
                                     PrintWriter log) {
        // A null dependency is logged and skipped.
        if (dep == null) {
            log.println(LogArb.getString(LogArb.WARNING_NULL_PROFILE_DEPENDENCY));
            return;
        }
        else if (alreadySeen(order, dep) || containsCycle(descent, dep)) {
            // An already ordered dependency is skipped, so a shared one appears once. A dependency
            // already on the descent path closes a cycle and is not descended again.
            return;
        }
        // The push stays outside the try so that the finally pop always matches it.
        push(dep, descent);

        try {
            Project [] projectOut = new Project[1];
            Node [] profileOut = new Node[1];
            // Fills the one-element out arrays. When it returns false, the dependency is neither
            // ordered nor collected.
            if (profileDepExists(dep, projectOut, profileOut)) {
                Node profileNode = profileOut[0];
                Object profileObj = profileNode.getData();
                if (profileObj instanceof Interdependency &&
                        !_usingBuildSystemFacade) {
                    Interdependency interdep =
                        (Interdependency) profileObj;
                    ProfileDep profileDeps [] = interdep.getProfileDeps();
                    // calcDeploymentOrder will walk the profile
                    // dependencies associated with each module.
                    if (profileDeps != null) {
                        for (int i = 0, n = profileDeps.length; i < n; ++i) {
                            ProfileDep profileDep = profileDeps[i];
                            calcDeploymentOrder(profileDep,
                                                order,
                                                descent,
                                                projects,
                                                profiles,
                                                log);
                        }
                    }
                }
                // Added only after all its dependencies, which gives the post-order.
                order.add(dep);
                // Each ordered dependency updates the profiles and
                // projects collections
                projects.add(projectOut[0]);
                profiles.add(profileNode);
            }
        }
        catch (Exception e) {
            // A failure is recorded and the caller goes on with the remaining siblings. The
            // failing dependency is not ordered.
            cacheException(e);
        }
        finally {
            pop(descent);
        }
    }

    /**
     * Primitive push operation for a LIFO collection.
     */
    private void push(Object dep,
                      ArrayList descent) { descent.add(dep); }

    /**
     * Primitive pop operation for a LIFO collection.
     */
    private void pop(ArrayList descent) {
        // The descent path must not be empty here. Every pop follows a push.
        descent.remove(descent.size() - 1);
    }

    /**
     * @return true when the object has already been ordered for deployment
     */
    private boolean alreadySeen(ArrayList order,
                                ProfileDep dep) {
        // A linear scan that relies on ProfileDep.equals.
        return order.contains(dep);
    }

    /**
     * Records the cycle when the dependency is already on the descent path.
     *
     * @return true when the dependency closes a cycle
     */
    private boolean containsCycle(ArrayList descent, ProfileDep dep) {
        // The cycle is the path slice from the latest occurrence to the end. For example, descent
        // [A, B, C] with dep B records [B, C].
        int last = descent.lastIndexOf(dep);
        if (last >= 0) {
            if (_cyclesDetected == null) {
                _cyclesDetected = new ArrayList();
            }
            List cycleList = descent.subList(last, descent.size());
            ProfileDep cycle[] =
                (ProfileDep [])
                    cycleList.
                        toArray(new ProfileDep[cycleList.size()]);
            _cyclesDetected.add(cycle);
            return true;
        }
        return false;
    }

    /**
     * Cache of exceptions for later retrieval/reporting
     */
    private void cacheException(Exception e) {
        if (_exceptions == null) {
            _exceptions = new ArrayList();
        }
        _exceptions.add(e);
        Assert.println("****  Exception in ModulePackager: " +
            e.getLocalizedMessage());
    }

}
