/*
 * Computes the order in which profiles must be deployed by a depth-first walk over profile
 * dependencies. It emits each dependency after everything it depends on. The walk records
 * dependency cycles and exceptions instead of stopping, and callers read them afterwards through
 * `getCycles` and `getExceptions`. The result is two parallel arrays of containers and profiles,
 * built once on the first `deployImpl` and kept for later calls.
 */
package oracle.jdevimpl.deploy.common;

import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.model.DataContainer;
import oracle.ide.util.Assert;
import oracle.jdeveloper.deploy.DeployShell;
import oracle.jdeveloper.deploy.DeploymentManager;
import oracle.jdeveloper.deploy.common.Interdependency;
import oracle.jdeveloper.deploy.common.ProfileDep;
import oracle.jdeveloper.deploy.dt.Profile;
import oracle.jdeveloper.deploy.util.ProfileDepIterator;
import oracle.jdevimpl.deploy.res.LogArb;

class DependencyGraph
    extends ProfileDeployer
{
    public static final int    DEPENDENCY_GRAPH =
        DeploymentManager.getDeploymentSequenceId("Deployment.DEPENDENCY_GRAPH"); // NOI18N

    private final URL _profileURL;

    /**
     * Null until the first cycle is found. Each entry is the path from the repeated dependency to
     * the current end of the descent stack.
     */
    private transient ArrayList _cyclesDetected; // each entry is a ProfileDep[]

    private transient ArrayList _exceptions;

    private transient boolean _usingBuildSystemFacade;

    /**
     * Parallel to `_profiles`: index i holds the container of profile i. A non-null value also
     * marks the order as already computed.
     */
    private transient DataContainer[] _profileContainers;
    private transient Profile[]       _profiles;

    DependencyGraph(DeployShell shell, URL profileURL)
    {
        super(DEPENDENCY_GRAPH, shell);
        _profileURL = profileURL;
    }

    public void deployImpl(int deploySequence, DeployShell dsh)
    {
        if (_profileContainers == null)
        {
            // Clears results from any earlier pass so only this computation's cycles and
            // exceptions are reported.
            _cyclesDetected = null;
            _exceptions = null;

            final ArrayList order = new ArrayList();
            final ArrayList descent = new ArrayList();
            _usingBuildSystemFacade = dsh.getFlag("usingBuildSystemFacade"); // NOI18N

            // This first pass walks the profile container's dependencies into lists that are then
            // thrown away. It shares `order` and `descent` with the root pass, so anything it
            // places is skipped, not repeated, when the root is walked.
            if (!_usingBuildSystemFacade)
            {
                final ArrayList tmpProfileContainers = new ArrayList();
                final ArrayList tmpProfiles = new ArrayList();

                final ProfileDepIterator depIter =
                    new ProfileDepIterator(getProfileContainer());
                while (depIter.hasNext())
                {
                    final ProfileDep profileDep = depIter.next();
                    calcDeploymentOrder(profileDep, order, descent,
                                        tmpProfileContainers,
                                        tmpProfiles,
                                        dsh.getLog());
                }
            }

            // Only the root walk's lists become the stored result. With the build-system facade
            // set, interdependencies are not followed, so at most the root profile itself is
            // recorded.
            final ProfileDep root = new ProfileDep(getProfileContainer().getURL(), _profileURL);
            final ArrayList projects = new ArrayList();
            final ArrayList profiles = new ArrayList();

            calcDeploymentOrder(root, order, descent,
                                projects, profiles,
                                dsh.getLog());

            _profileContainers = (DataContainer[])projects.toArray(new DataContainer[projects.size()]);
            _profiles = (Profile[])profiles.toArray(new Profile[profiles.size()]);
        }
    }

    DataContainer[] getProfileContainers()
    {
        return _profileContainers;
    }

    Profile[] getProfiles()
    {
        return _profiles;
    }

    List getCycles()
    {
        // Returns a shallow copy so callers cannot change the recorded list. The result is null,
        // not empty, when nothing was detected.
        return _cyclesDetected != null ? (List)_cyclesDetected.clone() : null;
    }

    List getExceptions()
    {
        return _exceptions != null ? (List)_exceptions.clone() : null;
    }

    // --------------------------------------------------------------
    // This method is heavily tied to containsCycle().
    // - ProfileDeps already "converted" to DataContainers & Profiles
    //   are not processed again.
    // - Exceptions are cached and processing goes on with the
    //   remaining dependencies.
    // --------------------------------------------------------------
    private void calcDeploymentOrder(ProfileDep dep,
                                     ArrayList order,
                                     ArrayList descent,
                                     ArrayList containers,
                                     ArrayList profiles,
                                     PrintWriter log)
    {
        // A null dependency is logged as a warning and skipped, so the rest of the walk continues.
        if (dep == null)
        {
            log.println(LogArb.getString(LogArb.WARNING_NULL_PROFILE_DEPENDENCY));
            return;
        }

        // `order` holds finished dependencies and `descent` holds the current recursion path. A
        // match in `descent` means the walk has looped back onto its own path.
        if (alreadySeen(order, dep) || containsCycle(descent, dep))
            return; // already deployed or will not deploy

        push(dep, descent);

        try
        {
            // One-element arrays act as out-parameters that `profileDepExists` fills with the
            // container and profile it resolves.
            final DataContainer[] projectOut = new DataContainer[1];
            final Profile[] profileOut = new Profile[1];

            if (profileDepExists(dep, projectOut, profileOut))
            {
                final Profile profileObj = profileOut[0];

                if (profileObj instanceof Interdependency && !_usingBuildSystemFacade)
                {
                    final Interdependency interdep = (Interdependency)profileObj;

                    final ProfileDep[] profileDeps = interdep.getProfileDeps();
                    if (profileDeps != null)
                    {
                        final int n = profileDeps.length;
                        for (int i = 0; i < n; i++)
                        {
                            final ProfileDep profileDep = profileDeps[i];

                            calcDeploymentOrder(profileDep,
                                                order, descent,
                                                containers, profiles,
                                                log); // recursive
                        }
                    }
                }

                // Added only after all its dependencies (post-order), so dependencies come first.
                // For example, if A depends on B and B depends on A, walking A pushes A and B, the
                // cycle [A, B] is recorded, then B is added, then A.
                order.add(dep);
                containers.add(projectOut[0]);
                profiles.add(profileObj);
            }
        }
        catch (Exception e)
        {
            cacheException(e);
        }
        finally
        {
            // Popping in finally keeps `descent` matched to the recursion depth, even when an
            // exception was cached.
            pop(descent);
        }
    }


    private void push(Object dep, ArrayList list)
    {
        list.add(dep);
    }

    private void pop(ArrayList list)
    {
        list.remove(list.size() - 1);
    }

    private boolean alreadySeen(ArrayList order, ProfileDep dep)
    {
        return order.contains(dep);
    }

    private boolean containsCycle(ArrayList descent, ProfileDep dep)
    {
        // The last occurrence marks where the loop starts. For example, with descent [R, A, B] and
        // dep A, the cycle recorded is [A, B].
        final int last = descent.lastIndexOf(dep);
        if (last >= 0)
        {
            if (_cyclesDetected == null)
                _cyclesDetected = new ArrayList();

            final List cycleList = descent.subList(last, descent.size());
            // Copied into an array because `subList` is a view of `descent`, which keeps changing
            // as the walk continues.
            final ProfileDep[] cycle = (ProfileDep[])cycleList.toArray(new ProfileDep[cycleList.size()]);
            _cyclesDetected.add(cycle);
            return true;
        }
        return false;
    }

    private void cacheException(Exception e)
    {
        if (_exceptions == null)
            _exceptions = new ArrayList();
        _exceptions.add(e);
        Assert.println("****  Exception in ModulePackager: " + e.getLocalizedMessage()); // NOI18N
    }

}
