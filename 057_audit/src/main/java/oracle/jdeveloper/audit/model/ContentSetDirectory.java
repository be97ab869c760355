package oracle.jdeveloper.audit.model;

import java.net.URL;
import java.util.Collection;
import java.util.Iterator;

import oracle.ide.model.Attributes;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.util.IntersectedFilters;

/**
 * Used to abstract current JDeveloper system and project URL models to
 * a model suitable for models used by several languages.
 *
 * This directory may extend multiple roots.
 */
public interface ContentSetDirectory extends Locatable, Element {

    /**
     * The absolute URL of this directory.
     */
	public URL getURL();

    /**
     * The path of this directory relative to one of its roots.
     */
	public String getRelativePath();

    /**
     * The number of components in the relative path.
     */
	public int getDepth();

    /**
     * The name of this component alone.
     */
	public String getName();

    /**
     * Return the roots to which this directory belongs.
     */
	public Collection<ContentSetRoot> getRoots();

    /**
     * The keys used to access content files from this directory.
     */
    public Collection<String> getContentSetKeys();

	/**
	 * Return true if Java sources may be found under this directory.
	 */
	public boolean canContainJavaSources();

	/**
	 * Return the filters applied by default to this directory's content.
	 */
	public IntersectedFilters getDefaultFilters();

	/**
	 * Return the project to which this directory belongs.
	 */
	public Project getProject();

	/**
	 * Return the workspace to which this directory belongs.
	 */
	public Workspace getWorkspace();

	/**
	 * Returns true if the Directory has the chance of having child Directories.
	 */
	public boolean mayHaveChildren();

	/**
	 * Return the child elements. mayHaveChildren offers a cheaper test before walking them.
	 */
	public Iterator<? extends Element> getChildren();

	/**
	 * Return the attributes of this directory as an element.
	 */
	public Attributes getAttributes();

	/**
	 * Return the data of this directory as an element.
	 */
	public Object getData();
}
