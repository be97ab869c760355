/*
 * Gives a file adapter containment and ordering rules that place it in the workspace, project and
 * directory hierarchy. Two adapters are compared level by level, and the first level that differs
 * decides the order.
 */
package oracle.jdeveloper.audit.model;

import java.net.URL;

import oracle.ide.model.Node;

/**
 * A model adapter that represents a handle to a file.
 */
public abstract class FileModelAdapter extends ModelAdapter {

	protected FileModelAdapter(ModelFactory factory, ModelType model, ContainerModelAdapter workspace,
											   ContainerModelAdapter project, ContainerModelAdapter directory, Node node, URL url)
	{
		super(factory, model, workspace, project, directory, node, url);
	}

	/**
	 * A file contains no other adapter, so containment holds only for the same instance.
	 */
	public boolean contains(ModelAdapter that) {
		assert getFactory() == that.getFactory() : "generation mismatch: " + this + " - " + that;
		return this == that;
	}

	public int compareTo(Object object) {
		if (this == object)
			return 0;
		ModelAdapter that = (ModelAdapter) object;
		assert getFactory() == that.getFactory() : "generation mismatch: " + this + " - " + that;
		// Workspace order comes first; compareSiblings uses the child indices when either adapter
		// has been numbered, and collation keys otherwise.
		int comparison = compareSiblings(getWorkspaceAdapter(), that.getWorkspaceAdapter());
		if (comparison != 0)
			return comparison;
		comparison = compareSiblings(getProjectAdapter(), that.getProjectAdapter());
		if (comparison != 0)
			return comparison;
		ContainerModelAdapter thisDirectory = getDirectoryAdapter();
		ContainerModelAdapter thatDirectory = that.getDirectoryAdapter();
		// A file with a directory sorts after one without. Directory order comes from the
		// directory adapter's own compareTo.
		if (thisDirectory == null || thatDirectory == null)
			comparison = thisDirectory == thatDirectory ? 0 : thisDirectory == null ? -1 : 1;
		else
			comparison = thisDirectory.compareTo(thatDirectory);
		if (comparison != 0)
			return comparison;
		// Last tie-break is the file adapters themselves. For a file adapter, this is itself.
		return compareSiblings(getFileAdapter(), that.getFileAdapter());
	}
}
