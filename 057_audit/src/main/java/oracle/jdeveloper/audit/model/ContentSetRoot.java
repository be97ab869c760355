package oracle.jdeveloper.audit.model;

import java.net.URL;

import oracle.ide.util.PatternFilters;

/**
 * Represent a set of project content that are the children of a single directory or archive.
 *
 * The key is sufficient to access the files in the root, and a file path is
 * used to organize the set by directories.
 */
public interface ContentSetRoot extends Comparable<ContentSetRoot> {

    /**
     * The absolute URL of this root.
     */
	public URL getUrl();

	/**
	 * The root path, such as '.' or 'classes.jar'.
	 */
	public String getPath();

    /**
     * The key used to access content files from this root.
     */
    public String getKey();

    /**
     * Some way to display this root to the user.
     */
    public String getLabel();

	/**
	 * The filters used to select children from this root.
	 */
	public PatternFilters getFilters();

	/**
	 * Return true if this root may hold Java source files.
	 */
	public boolean canContainJavaSources();

	/**
	 * Return true if the given root lies within this one.
	 */
	public boolean contains(ContentSetRoot that);
}
