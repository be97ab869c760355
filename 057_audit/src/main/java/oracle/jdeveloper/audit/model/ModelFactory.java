package oracle.jdeveloper.audit.model;

import java.net.URL;
import java.util.Collection;
import java.util.Map;

import oracle.ide.model.Element;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;

/**
 * A factory that can create a {@link ModelAdapter}s based on data associated
 * with containers and element.
 */
public interface ModelFactory {

	/**
	 * Optionally set a mode of filtering based on a set
	 * of Elements in the working set displayed differently from 
	 * other project files.
	 * @param enabled true if filtering is to be enabled
	 */
	public void setWorkingSetFilteringEnabled(boolean enabled);

	/**
	 * Return true if the working set elements are to be used to filter
	 * the displayed files.
	 * @return true if filtering enabled
	 */
	public boolean isWorkingSetFilteringEnabled();

	/**
     * Return a dummy location that locates the entire model.
     */
    public Location getModelRoot();

	/**
	 * Return a content set cache of the given project.
	 * @param project the project offering content to be cached
	 * @param workspace the workspace of the project
	 * @return a content set cache
	 */
	public ContentSetCache getContentSetCache(Project project, Workspace workspace);

	/**
	 * Return a collection of adapters for the given element.  Note that
	 * adapters are unaware of locator context; this method may return
	 * multiple adapters for a particular element.
	 *
	 * @param element the element for which to return a model
	 * @param url a url filtering the returned models; null if not supported
	 * @param project a project filtering the returned models; null if not supported
	 * @param workspace a workspace filtering the returned models; null if not supported
	 *
	 * @return a collection of {@link ModelAdapter}s representing the element.
	 */
	public Collection<ModelAdapter> getModelAdapters(Element element, URL url, Project project, Workspace workspace);

	/**
	 * Return an adapter of the given class for the given context.
	 *
	 * @param adapterClass the class of the adapter to return
	 * @param url a url filtering the returned model; null if not supported
	 * @param project a project filtering the returned model; null if not supported
	 * @param workspace a workspace filtering the returned model; null if not supported
	 *
	 * @return a {@link ModelAdapter} for the given context.
	 */
	public <T extends ModelAdapter> ModelAdapter getModelAdapter(Class<T> adapterClass, URL url, Project project, Workspace workspace);

	/**
	 * Return a collection of adapters for the given context.
	 *
	 * This method returns adapters for a particular context as defined by
	 * the returned {@code model.getElement()} being a containment relative
	 * to the given context.  This optimized method is used to update the
	 * content of an existing container adapter, rather than using the more
	 * general {@link #getModelAdapters(Element, URL, Project, Workspace)}.
	 *
	 * @param element the element for which to return a model
	 * @param url a url filtering the returned models; null if not supported
	 * @param consumingAdapter another adapter that is consuming the result
	 *
	 * @return a collection of {@link ModelAdapter}s representing the element.
	 */
	public Collection<ModelAdapter> getContainedModelAdapters(Element element, URL url, ContainerModelAdapter consumingAdapter);

	/**
	 * Indication from auditor that this factory's lifetime has ended.  If
	 * the factory has accumulated any resources, it must release them in
	 * an idempotent way.
	 */
	public void close();

    /**
	 * Get an attribute on this factory.  This is property is used by the auditor
     * to pass information of the context for a model to its constructs.
	 */
	public Object getAttribute(Object key);

    /**
     * Returns the map of attributes associated with this factory instance.
     * @return Map
     */
 	Map getAttributes();
}
