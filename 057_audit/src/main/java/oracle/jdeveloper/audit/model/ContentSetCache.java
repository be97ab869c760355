package oracle.jdeveloper.audit.model;

import java.net.URL;
import java.util.Collection;

import oracle.ide.model.Project;
import oracle.ide.util.IntersectedFilters;

/**
 * Cache information describing the content sets of a single {@link Project}.
 *
 * Not directly available in the {@link Project} object.
 *
 * @see ModelFactory#getContentSetCache(Project, oracle.ide.model.Workspace)
 */
public interface ContentSetCache {

	/**
	 * Return the cached project.
	 */
	public Project getProject();

	/**
	 * Return collected filters of the cached project.
	 */
	public IntersectedFilters getProjectFilters();

	/**
	 * Return all {@link ContentSetRoot}s of the cached project.
	 */
	public Collection<ContentSetRoot> getRoots();

	/**
	 * Return selected {@link ContentSetRoot}s of the cached project.  The given URL
	 * is assumed to be the canonical URL given by {@link ModelAdapter#getURL}.
	 *
	 * @param url the url used to filter the roots
	 */
	public Collection<ContentSetRoot> getRoots(URL url);

	/**
	 * Test whether the given url can be located in the given root.
	 *
	 * @param root the root to be tested
	 * @param url the url to be checked
	 */
	public boolean acceptsUrl(ContentSetRoot root, URL url);

	/**
	 * Return the top-level directories of the cached project's content sets.
	 */
	public Collection<ContentSetDirectory> getRootContentSetDirectories();

	/**
	 * Return the directories matching the given URL. A directory may extend several roots.
	 */
	public Collection<ContentSetDirectory> getContentSetDirectories(URL url);
}
