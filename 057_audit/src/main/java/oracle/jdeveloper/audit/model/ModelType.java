package oracle.jdeveloper.audit.model;

import java.net.URL;
import java.util.Collection;

import javax.swing.Icon;

import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;

/**
 * A kind of audited model, such as a workspace or a Java source file.
 *
 <p>A model type names the IDE element types it audits: root element types,
 * which have a model of their own, and contained element types, which stand
 * for part of one. It creates the model adapters for those elements, and names
 * the presentation types, the construct types shown in audit results.
 */
public abstract class ModelType {

	/**
	 * Return the element types of which this type makes models.
	 */
	public abstract Collection<Class<? extends Element>> getRootElementTypes();

	/**
	 * Return the element types that stand for a part of a model of this type,
	 * or null if none.
	 */
	public Collection<Class<? extends Element>> getContainedElementTypes() {
		return null;
	}

	/**
	 * Return the construct types shown in audit results.
	 */
	public abstract Collection<Class<?>> getPresentationTypes();

	/**
	 * Return the construct types shown in audit results unless the user
	 * chooses others; by default all presentation types.
	 */
	public Collection<Class<?>> getDefaultPresentationTypes() {
		return getPresentationTypes();
	}

	/**
	 * Return true if the element is of a root element type.
	 */
	public boolean isRootElementType(Element element) {
		return isInstance(getRootElementTypes(), element);
	}

	/**
	 * Return true if the element is of a root or contained element type.
	 */
	public boolean isElementType(Element element) {
		return isInstance(getRootElementTypes(), element) || isInstance(getContainedElementTypes(), element);
	}

	/**
	 * Return true if the element can be audited as a model of this type.
	 * By default an element of the element types of this type can when it
	 * lies in a project of a workspace, where its model is made: the node
	 * holding it, if any, is among the project's contents.
	 */
	public boolean isAuditable(Element element, Node node, Project project, Workspace workspace) {
		return isElementType(element) && project != null && workspace != null
				&& (node == null || project.containsChild(node));
	}

	/**
	 * Create the model adapter of the element at the url, in the containers given.
	 */
	public abstract ModelAdapter createModelAdapter(ModelFactory factory, Element element, URL url,
													ContainerModelAdapter directory, ContainerModelAdapter project,
													ContainerModelAdapter workspace);

	/**
	 * Create the adapter that audits editors of models of this type, or null if none.
	 */
	public abstract AuditEditorAdapter createEditorAdapter();

	/**
	 * Return the label of a presentation type.
	 */
	public abstract String label(Class presentationType);

	/**
	 * Return the summary of a presentation type.
	 */
	public abstract String summary(Class presentationType);

	/**
	 * Return the icon of a presentation type.
	 */
	public abstract Icon icon(Class presentationType);

	private static boolean isInstance(Collection<Class<? extends Element>> types, Element element) {
		if (types == null || element == null)
			return false;
		for (Class<? extends Element> type : types)
			if (type.isInstance(element))
				return true;
		return false;
	}
}
