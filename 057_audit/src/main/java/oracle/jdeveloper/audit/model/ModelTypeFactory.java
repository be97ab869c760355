package oracle.jdeveloper.audit.model;

import java.util.Collection;

import oracle.ide.model.Element;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;

/**
 * Finds the model types of elements.
 */
public abstract class ModelTypeFactory {

	/**
	 * Return all model types.
	 */
	public abstract ModelType[] getModelTypes();

	/**
	 * Return the model type of the given class, or null.
	 */
	public abstract <T extends ModelType> T getModelType(Class<T> type);

	/**
	 * Return the model types of which the element is a root or contained element.
	 */
	public abstract Collection<ModelType> getModelTypes(Element element, Project project, Workspace workspace);
}
