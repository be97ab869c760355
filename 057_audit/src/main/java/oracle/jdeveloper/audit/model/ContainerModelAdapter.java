/*
 * Keeps the child adapters of a workspace, project or directory adapter in a set sorted by label
 * and then by path. The set is filled either by the add methods or, on first traversal, by the
 * subclass hook createContainedModels. The first call to getContainedConstructs numbers the
 * children in sorted order; compareSiblings then orders them by that number.
 */
package oracle.jdeveloper.audit.model;

import java.net.URL;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;

import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.util.ArraySortedSet;

/**
 * A model adapter that can contain other model adapters.
 */
public abstract class ContainerModelAdapter extends ModelAdapter {

	protected ContainerModelAdapter(ModelFactory factory, ModelType type) {
		super(factory, type);
	}

	protected ContainerModelAdapter(ModelFactory factory, ModelType type, Workspace workspace) {
		super(factory, type, workspace);
	}

	protected ContainerModelAdapter(ModelFactory factory, ModelType type, ContainerModelAdapter workspace, Project project) {
		super(factory, type, workspace, project);
	}

	protected ContainerModelAdapter(ModelFactory factory, ModelType type, ContainerModelAdapter workspace,
					ContainerModelAdapter project, ContainerModelAdapter directory, ContentSetDirectory element, URL url) 
	{
		super(factory, type, workspace, project, directory, element, url);
	}

	/**
	 * Creates the sorted set on first use. The result is whatever the set's add reports, so a
	 * child the set treats as already present gives false.
	 */
	public boolean addContainedModel(ModelAdapter model) {
		assert this != model;
		if (containedModels == null)
			containedModels = new ArraySortedSet<ModelAdapter>(SIBLING_COMPARATOR);
		return containedModels.add(model);
	}

	/**
	 * Returns true when at least one element of the array was newly added; an empty array gives
	 * false but still creates the empty set.
	 */
	public boolean addContainedModels(ModelAdapter[] models) {
		if (containedModels == null)
			containedModels = new ArraySortedSet<ModelAdapter>(SIBLING_COMPARATOR);
		boolean added = false;
		for (int i = 0; i < models.length; i++) {
			ModelAdapter model = models[i];
			assert this != model;
			if (containedModels.add(model))
				added = true;
		}
		return added;
	}

	/**
	 * Works like the array overload: true if any element of the collection was newly added.
	 */
	public boolean addContainedModels(Collection<ModelAdapter> models) {
		if (containedModels == null)
			containedModels = new ArraySortedSet<ModelAdapter>(SIBLING_COMPARATOR);
		boolean added = false;
		for (ModelAdapter model : models) {
			assert this != model;
			if (containedModels.add(model))
				added = true;
		}
		return added;
	}

	/**
	 * Return the components of this model.
	 */
	public Iterator getContainedConstructs(Object construct) {
		// Lets the subclass fill the set from the construct. If the hook added nothing, an empty
		// set is installed so later calls skip the hook.
		if (containedModels == null) {
			createContainedModels(construct);
			if (containedModels == null)
				containedModels = new ArraySortedSet<ModelAdapter>(SIBLING_COMPARATOR);
		}

		// Numbering runs once per adapter, starting at 1 in sorted order. For children A, B, C it
		// gives indices 1, 2, 3, so compareSiblings(A, C) returns 1 - 3 = -2.
		if (!modelIndexed) {
			modelIndexed = true;
			int index = 0;
			for (Iterator<ModelAdapter> i = containedModels.iterator(); i.hasNext();) {
				ModelAdapter adapter = i.next();
				adapter.index = ++index;
			}
			log.trace("children of {0} are {1}", construct, containedModels);
		}
		
		return containedModels.iterator();
	}

	protected abstract void createContainedModels(Object construct);

	/**
	 * Sort siblings by their primary, then secondary collation keys.
	 */
	private static final Comparator<ModelAdapter> SIBLING_COMPARATOR = new Comparator() {
		// Ties on the short-label key fall back to the secondary key, which defaults to the
		// platform path name. Two files named the same in different folders therefore still sort
		// apart.
		public int compare(Object o1, Object o2) {
			ModelAdapter d1 = (ModelAdapter) o1;
			ModelAdapter d2 = (ModelAdapter) o2;
			int comparison = d1.getPrimaryCollationKey().compareTo(d2.getPrimaryCollationKey());
			if (comparison != 0)
				return comparison;
			return d1.getSecondaryCollationKey().compareTo(d2.getSecondaryCollationKey());
		}
	};
	private Set<ModelAdapter> containedModels;
	/**
	 * Set once the children have been numbered, so later traversals return the existing order
	 * without renumbering.
	 */
	private boolean modelIndexed;
}
