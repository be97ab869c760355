/*
 * Walks a project's dependency configuration and yields only two kinds of entries. One is a
 * deployment-profile node owned by a project. The other is a project whose owner is a workspace or
 * null. Every other dependency is skipped. Lookahead is lazy: `hasNext` finds the next match and
 * stores it in the fields. `next` consumes it, and the getters return the consumed entry until the
 * following `hasNext` call overwrites them.
 */
package oracle.jdevimpl.deploy.common;

import java.util.Iterator;
import java.util.NoSuchElementException;

import oracle.ide.model.Dependable;
import oracle.ide.model.DependencyConfiguration;
import oracle.ide.model.Element;
import oracle.ide.model.Folder;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.model.XMLDataNode;
import oracle.jdeveloper.deploy.dt.Deployment;

/**
 * Iterates over Project dependencies to find Deployment profiles.
 */
public class DependencyIterator
{
    private final Iterator _iter;
    /**
     * Three states: null means the next match has not been looked for yet; TRUE or FALSE is the
     * result of that lookup.
     */
    private Boolean _hasNext;

    // members for next Dependable
    private boolean _isOwnerWorkspace;
    /**
     * Describes the current entry. The project is set for both kinds; `_profile` is null when the
     * entry is a workspace-owned project.
     */
    private Project _project;
    private XMLDataNode _profile;

    public DependencyIterator(Project project)
    {
        _iter = DependencyConfiguration.getInstance(project).getDependencies();
    }

    public boolean hasNext()
    {
        maybePrepareNext();
        return _hasNext;
    }

    // @throws NoSuchElementException
    public void next()
    {
        // Prepares a lookahead if needed, so calling `next` without `hasNext` still works. Setting
        // `_hasNext` to null forces a fresh search on the next call.
        maybePrepareNext();
        checkHasNext();
        _hasNext = null;
    }

    public boolean isOwnerWorkspace()
    {
        return _isOwnerWorkspace;
    }

    public Project getProject()
    {
        return _project;
    }

    public XMLDataNode getProfile()
    {
        return _profile;
    }

    private void maybePrepareNext()
    {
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
        // Stops at the first matching entry. Entries consumed from `_iter` while searching are not
        // revisited.
        while (_iter.hasNext())
        {
            final Dependable dep = (Dependable)_iter.next();
            final Element depSource = dep.getSource();

            if (depSource instanceof XMLDataNode)
            {
                final Folder sourceOwner = dep.getSourceOwner();
                if (sourceOwner instanceof Project)
                {
                    final Project depSourceProject = (Project)sourceOwner;
                    final XMLDataNode depNode = (XMLDataNode)depSource;
    
                    if (Deployment.isDeploymentProfile(depNode))
                    {
                        _hasNext = Boolean.TRUE;
                        _isOwnerWorkspace = false;
                        _project = depSourceProject;
                        _profile = depNode;
                        break;
                    }
                }
            }
            else if (depSource instanceof Project)
            {
                final Folder sourceOwner = dep.getSourceOwner();
                if (sourceOwner == null || sourceOwner instanceof Workspace)
                {
                    _hasNext = Boolean.TRUE;
                    _isOwnerWorkspace = true;
                    _project = (Project)depSource;
                    _profile = null;
                    break;
                }
            }
        }

        // No match was found before the underlying iterator ran out, so the state is reset. Later
        // calls then report no more entries and the getters return false or null.
        if (_hasNext == null)
        {
            _hasNext = Boolean.FALSE;
            _isOwnerWorkspace = false;
            _project = null;
            _profile = null;
        }
    }
}
