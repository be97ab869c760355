/*
 * Walks the dependency configuration of a project or other container and yields a ProfileDep for
 * each dependency whose source is a deployment-profile node owned by a project. It uses
 * one-element lookahead: hasNext and next share _hasNext and _next, the first call to either
 * fetches the first match, and next fetches the following match before returning the current one.
 */
package oracle.jdeveloper.deploy.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

import oracle.ide.model.DataContainer;
import oracle.ide.model.Dependable;
import oracle.ide.model.DependencyConfiguration;
import oracle.ide.model.Element;
import oracle.ide.model.Folder;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.javatools.data.PropertyStorage;
import oracle.jdeveloper.deploy.common.ProfileDep;
import oracle.jdeveloper.deploy.dt.Deployment;

/**
 * Utility class for iterating the profile-profile dependencies under some bit
 * of the navigator (usually a workspace).
 */
public class ProfileDepIterator
{
    public ProfileDepIterator(DataContainer container)
    {
        // A project's configuration knows its project; any other container (a workspace) only
        // lends its properties.
        _iter = (container instanceof Project
                 ? DependencyConfiguration.getInstance((Project)container)
                 : DependencyConfiguration.getInstance((PropertyStorage)container)).getDependencies();
    }

    public boolean hasNext()
    {
        // The first fetch happens here rather than in the constructor, so the underlying iterator
        // is not touched until asked.
        maybePrepareNext();
        return _hasNext;
    }

    public ProfileDep next()
    {
        maybePrepareNext();
        checkHasNext();
        final ProfileDep next = _next;
        // Fetching ahead now lets hasNext answer for the following element without moving the
        // underlying iterator again.
        prepareNext();
        return next;
    }

    private void maybePrepareNext()
    {
        // Null means no fetch has run yet; after any fetch it is TRUE or FALSE.
        if (_hasNext == null)
            prepareNext();
    }

    private void checkHasNext()
    {
        if (!Boolean.TRUE.equals(_hasNext))
            throw new NoSuchElementException();
    }

    private void prepareNext()
    {
        // Non-matching dependencies are skipped, so the loop ends only at a match or when the
        // underlying iterator is exhausted.
        while (_iter.hasNext())
        {
            final Dependable dep = (Dependable) _iter.next();
            final Element depSource = dep.getSource();
            // Only node sources owned by a project that are deployment profiles count
            if ( depSource instanceof Node )
            {
                final Folder sourceOwner = dep.getSourceOwner();

                if (sourceOwner instanceof Project)
                {
                    final Project depSourceProject = (Project) sourceOwner;
                    final Node depNode = (Node) depSource;

                    if (Deployment.isDeploymentProfile(depNode))
                    {
                        _hasNext = Boolean.TRUE;
                        _next = new ProfileDep(depSourceProject.getURL(),
                                depNode.getURL());
                        return;
                    }
                }
            }
        }
        // Once exhausted this stays FALSE, because later calls find the underlying iterator empty.
        _hasNext = Boolean.FALSE;
        _next = null;
    }

    private final Iterator _iter;
    /** TRUE if there's a {@code next} element. */
    private Boolean _hasNext;
    /**
     * Pending element to return from next, null when there is none.
     */
    private ProfileDep _next;
}
