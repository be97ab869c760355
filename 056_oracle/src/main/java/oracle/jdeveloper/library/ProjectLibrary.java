package oracle.jdeveloper.library;

import java.net.URL;
import java.util.Collections;
import java.util.Iterator;

import oracle.ide.model.DependencyConfiguration;
import oracle.ide.model.Dependable;
import oracle.ide.model.Element;
import oracle.ide.model.Folder;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.jdeveloper.model.JavaProject;

/**
 * A project's dependency on another project: the other project (the source) is used like a
 * library whose class path is its output directory.
 * Stored in a project's DependencyConfiguration by the URLs of the source and its owner.
 */
public class ProjectLibrary implements Library, Dependable
{
    public ProjectLibrary()
    {
    }

    //--  Stored state (read and written by DependableFactory)  ----

    public URL getSourceURL()
    {
        return _sourceURL;
    }

    public void setSourceURL(URL sourceURL)
    {
        _sourceURL = sourceURL;
    }

    public URL getSourceOwnerURL()
    {
        return _sourceOwnerURL;
    }

    public void setSourceOwnerURL(URL sourceOwnerURL)
    {
        _sourceOwnerURL = sourceOwnerURL;
    }

    //--  From Dependable  -----------------------------------------

    /**
     * The project depended on, or null when its URL is unset or cannot be opened.
     */
    public Element getSource()
    {
        return _findProject(_sourceURL);
    }

    public Folder getSourceOwner()
    {
        return _findProject(_sourceOwnerURL);
    }

    /**
     * The dependencies of the project depended on.
     */
    public Iterator getDependencies()
    {
        Project project = _findProject(_sourceURL);
        if (project == null)
        {
            return Collections.EMPTY_LIST.iterator();
        }
        return DependencyConfiguration.getInstance(project).getDependencies();
    }

    //--  From Library  --------------------------------------------

    public Object getID()
    {
        return _sourceURL;
    }

    /**
     * The project's label, or its file name while the project cannot be opened.
     */
    public String getName()
    {
        Project project = _findProject(_sourceURL);
        if (project != null)
        {
            return project.getShortLabel();
        }
        return (_sourceURL != null) ? URLFileSystem.getFileName(_sourceURL) : null;
    }

    /**
     * The output directory of the project depended on; empty when it has none.
     */
    public URLPath getClassPath()
    {
        URLPath path = new URLPath();
        Project project = _findProject(_sourceURL);
        if (project != null)
        {
            URL output = JavaProject.getInstance(project).getOutputDirectory();
            if (output != null)
            {
                path.add(output);
            }
        }
        return path;
    }

    private static Project _findProject(URL url)
    {
        if (url == null)
        {
            return null;
        }
        try
        {
            Node node = NodeFactory.findOrCreate(Project.class, url);
            return (node instanceof Project) ? (Project)node : null;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    private URL _sourceURL;
    private URL _sourceOwnerURL;
}
