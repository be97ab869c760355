package oracle.jdeveloper.audit.model;

import java.net.URL;
import java.text.CollationKey;
import java.text.Collator;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import oracle.ide.Ide;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.util.Log;

/**
 * The structure used to represent the source of the runs and their constructs.
 *
 <p>The source is modeled in terms of a tree, rooted in the {@code ModelAdapter}
 * and reachable through the {@code getContainedConstructs} method.  Each of the objects
 * in the tree, or <i>constructs</i> have zero or more sub-constructs and route
 * certain messages to the {@code ModelAdapter}.  At the leaves of the tree
 * are constructs that represent the basic elements of the source, such as
 * characters or symbols.
 *
 <p>The {@code ModelAdapter} content contingent upon the dynamic state of the
 * source model.  It is therefore best to consider the model to be correct
 * only during synchronous locks under JDeveloper, such as listener method
 * calls.
 *
 * <h3>IMPLEMENTATION NOTES (Internal)</h3>
 *
 <p>Error detection subclasses need to override (for performance, if nothing else)
 * the default implementations of most API's to be found here.
 *
 <p>Each model must implement the {@code getContainedConstructs} method to walk the model.
 */
public abstract class ModelAdapter implements Located, Comparable {

	private final ModelFactory factory;
	private final ModelType type;
	private final Element element;
	private final URL url;
	private final ContainerModelAdapter workspaceKey;
	private final ContainerModelAdapter projectKey;
	private final ContainerModelAdapter directoryKey;
	private final FileModelAdapter fileKey;
	private final ContainerModelAdapter container;
	private final String shortLabel;
	private final CollationKey shortKey;
	private CollationKey longKey;
	protected int index = 0;
	private Location location;
	private Map<Object, Object> attributes;

	protected ModelAdapter(ModelFactory factory, ModelType type) {
		this.factory = factory;
		this.type = type;
		this.element = Ide.getWorkspaces();
		this.url = Ide.getSystem().getURL();
		this.workspaceKey = null;
		this.projectKey = null;
		this.directoryKey = null;
		this.fileKey = null;
		this.container = null;
		this.shortLabel = element.getShortLabel();
		this.shortKey = Collator.getInstance().getCollationKey(shortLabel);
		this.location = getLocation(0, Integer.MAX_VALUE);
	}

	protected ModelAdapter(ModelFactory factory, ModelType type, Workspace workspace) {
		this.factory = factory;
		this.type = type;
		this.element = workspace;
		this.url = workspace.getURL();
		this.workspaceKey = (ContainerModelAdapter) this;
		this.projectKey = null;
		this.directoryKey = null;
		this.fileKey = null;
		this.container = (ContainerModelAdapter) getFactory().getModelRoot().getModel();
		this.shortLabel = workspace.getShortLabel();
		this.shortKey = Collator.getInstance().getCollationKey(shortLabel);
		this.location = getLocation(0, Integer.MAX_VALUE);
	}

	protected ModelAdapter(ModelFactory factory, ModelType type, ContainerModelAdapter workspace, Project project) {
		this.factory = factory;
		this.type = type;
		this.element = project;
		this.url = project.getURL();
		this.workspaceKey = workspace;
		this.projectKey = (ContainerModelAdapter) this;
		this.directoryKey = null;
		this.fileKey = null;
		this.container = workspace;
		this.shortLabel = project.getShortLabel();
		this.shortKey = Collator.getInstance().getCollationKey(shortLabel);
		this.location = getLocation(0, Integer.MAX_VALUE);
	}

	protected ModelAdapter(ModelFactory factory, ModelType type, ContainerModelAdapter workspace,
						   ContainerModelAdapter project, ContainerModelAdapter directory, ContentSetDirectory element, URL url)
	{
		this.factory = factory;
		this.type = type;
		this.element = element;
		this.url = url;
		this.workspaceKey = workspace;
		this.projectKey = project;
		this.directoryKey = (ContainerModelAdapter) this;
		this.fileKey = null;
		this.container = directory != null ? directory : project;
		this.shortLabel = element.getShortLabel();
		this.shortKey = Collator.getInstance().getCollationKey(shortLabel);
		this.location = getLocation(0, Integer.MAX_VALUE);
	}

	protected ModelAdapter(ModelFactory factory, ModelType type, ContainerModelAdapter workspace,
						   ContainerModelAdapter project, ContainerModelAdapter directory, Node node, URL url)
	{
		this.factory = factory;
		this.type = type;
		this.element = node;
		this.url = url;
		this.workspaceKey = workspace;
		this.projectKey = project;
		this.directoryKey = directory;
		this.fileKey = (FileModelAdapter) this;
		this.container = directory != null ? directory : project;
		this.shortLabel = URLFileSystem.getFileName(url);
		this.shortKey = Collator.getInstance().getCollationKey(shortLabel);
	}

    /**
     * Return the end of the model.
     */
    public Location getEndLocation() {
        return getLocation(Integer.MAX_VALUE,0);
    }

	public final ModelFactory getFactory() {
		return factory;
	}

	/**
	 * Return the high part of this construct's offset at its creation.  For
	 * immutable models, this is the model of which it is a part.
	 */
	public int getInitialLength() {
		return Integer.MAX_VALUE;
	}

	public Location getLocation() {
		if (location == null)
			location = getLocation(0, Integer.MAX_VALUE);
		return location;
	}

	/**
	 * Return the location, possibly aliased, described by the
	 * given offset and length.
	 *
	 * @param offset the offset
	 * @param length the length
	 * @return a located object describing the given offset and length
	 */
	public Location getLocation(int offset, int length) {
		return new Location(this, offset, length);
	}

	/**
	 * Return the location in the model of the given element.  The
	 * offset and length of the location are relative to the model and
	 * represent a construct containing the given element.
	 *
	 * @param element the element to locate
	 * @return a location representing the location of the element
	 */
	public abstract Location[] getElementLocations(Element element);

	public ContentSetDirectory getDirectory() {
		return directoryKey != null ? directoryKey.getDirectory() : null;
	}

	public Element getElement() {
		return element;
	}

	public Node getNode() {
		return element instanceof Node ? (Node) element : null;
	}

	public Project getProject() {
		return projectKey.getProject();
	}

	public abstract Object getRoot();

	public String getShortLabel() {
		return shortLabel;
	}

    public final ModelType getType() {
        return type;
    }

	public final URL getUrl() {
		return url;
	}

    public final URL getURL() {
		return url;
	}

	public Workspace getWorkspace() {
		return workspaceKey.getWorkspace();
	}

	/**
	 * Return true if the runs constructed on this model may be
	 * modified by the user to correct problems.
	 */
	public boolean isModifiable() {
		return false;
	}

	/**
	 * Return true if the model has been changed since the last
	 * run.  This is often associated with an open editor.
	 */
	public boolean isModified() {
		return false;
	}

	/**
	 * Return true if the model has been changed since the last
	 * run.  This is often associated with an open editor.
	 * @param location the location to check for modification
	 */
	public boolean isModified(Location location) {
		return false;
	}

    /**
     * Read-transaction support.
     */
	public void beginRead(boolean allowTextBufferChanges) {
		log.trace("begin read on {0}", this);
		if (threading) {
			if (readThreads == null)
				synchronized (this) {
					if (readThreads == null)
						readThreads = Collections.synchronizedSet(new LinkedHashSet<Thread>());
				}
			boolean reading = !readThreads.add(Thread.currentThread());
			if (reading) {
				Log.error("read transaction on {0} already active from {1}", this, Thread.currentThread());
				Thread.dumpStack();
			}
		}
		acquireReadLock(allowTextBufferChanges);
	}

	/**
	 * Read-transaction support.
	 */
	public void endRead(boolean allowTextBufferChanges) {
		log.trace("end read on {0}", this);
		if (threading) {
			boolean reading = readThreads != null && readThreads.remove(Thread.currentThread());
			if (!reading) {
				Log.error("read transaction on {0} not active from {1}", this, Thread.currentThread());
				Thread.dumpStack();
			}
		}
		releaseReadLock(allowTextBufferChanges);
	}

	protected void acquireReadLock(boolean allowTextBufferChanges) {
	}

	protected void releaseReadLock(boolean allowTextBufferChanges) {
	}

	/**
	 * Verify the notion of read transacts.
	 */
	public void verifyReadTransaction() {
		if (threading) {
			boolean reading = readThreads != null && readThreads.contains(Thread.currentThread());
			if (!reading)
				Log.error("read transaction on {0} not active from {1} on {2}: {3}", this, Thread.currentThread(), this, new Throwable());
		}
	}

	/**
	 * Return the column offset corresponding to the column
	 * of the given offset.
	 *
	 * @param offset the model offset to be expanded to
	 *               a column
	 * @return the column offset, never less than the given offset, of
	 *         the same character as given by offset.
	 */
	public int getColumnOffset(int offset) {
		return offset;
	}

	/**
	 * Return the construct at the given offset.
	 *
	 * <p>If the target offset is not present in the model, then the default
	 * result is to return the construct containing this offset.  Subclasses
	 * should override this method for performance.
	 */
	public Object getConstruct(Location location) {
		Object containingConstruct = getRoot();
		log.trace("getting construct for {0}", location);
		assert this == location.getModel();
		verifyReadTransaction();
		if (location.isRoot())
			return getRoot();
		for (Iterator i = getContainedConstructs(containingConstruct); i.hasNext();) {
			Object construct = i.next();
			if (contains(construct, location)) {
				containingConstruct = construct;
				i = getContainedConstructs(containingConstruct);
			}
		}
		return containingConstruct;
	}

	/**
	 * Return the construct for a descendant model at the given location.
	 *
	 * <p>An optimized subclass should override this method.
	 */
	public Object getConstruct(Location location, Object parentConstruct) {
		log.trace("getting construct for {0} relative to {1}", location, parentConstruct);
		assert contains(parentConstruct, location);
		verifyReadTransaction();
		for (Iterator i = getContainedConstructs(parentConstruct); i.hasNext();) {
			Object construct = i.next();
			if (contains(construct, location))
				return construct;
		}
		return null;
	}

	/**
	 * Return the contained constructs of the given model.
	 */
	public abstract Iterator getContainedConstructs(Object symbol);

	/**
	 * Return the line offset corresponding to the line
	 * of the given offset.
	 *
	 * @param offset the model offset to be expanded to
	 *               a line
	 * @return the line offset, never greater than the given
	 *         offset, of the same line as given by offset.
	 */
	public int getLineOffset(int offset) {
		return 0;
	}

	public abstract Location getLocation(Object construct);

	public Location getFocusLocation(Location location) {
		return location;
	}

	/**
	 * Return the text at the given offset.
	 *
	 * @param offset the offset in the model of the desired text
	 * @param length the length in the model of the desired text
	 */
	public String getText(int offset, int length) {
		return null;
	}

	/**
	 * Return the char at the given offset.
	 *
	 * @param offset the offset in the model of the desired char
	 */
	public char getCharacter(int offset) {
		return '\u0000';
	}

	/**
	 * Return the line at the given offset.
	 *
	 * @param offset the offset in the model of the desired line
	 */
	public String getLine(int offset) {
		return null;
	}

	public boolean equals(Object object) {
		assert !(object instanceof ModelAdapter) || getFactory() == ((ModelAdapter) object).getFactory() : "generation mismatch: " + this + " - " + object;
		return super.equals(object);
	}

	public abstract int compareTo(Object object);

	/**
	 * Sort siblings by index, or else by collation keys, independent of containment.
	 */
	protected static int compareSiblings(ModelAdapter d1, ModelAdapter d2) {
		if (d2 == null)
			return 1;
		if (d1.index > 0 || d2.index > 0)
			return d1.index - d2.index;
		int comparison = d1.shortKey.compareTo(d2.shortKey);
		if (comparison != 0)
			return comparison;
		return d1.getSecondaryCollationKey().compareTo(d2.getSecondaryCollationKey());
	}

	/**
	 * Return true if this model contains (corresponds to a file containing)
	 * the location's model (file).
	 */
	public boolean contains(Location location) {
		ModelAdapter model = location.getModel();
		return contains(model);
	}

	/**
	 * Return true if the given model is a part of this model.
	 */
	public abstract boolean contains(ModelAdapter that);

	/**
	 * Return true if the given construct contains the given location.
	 *
	 * @param construct the construct to test for containment of location
	 * @param location the location to be tested for containment within construct model
	 */
	public boolean contains(Object construct, Location location) {
		assert getFactory() == location.getModel().getFactory() : "generation mismatch: " + this + " - " + location.getModel();
		assert this == location.getModel();
		return getLocation(construct).contains(location);
	}

	/**
	 * Return a key by which model are grouped to workspaces.
	 */
	public ContainerModelAdapter getWorkspaceAdapter() {
		return workspaceKey;
	}

    /**
	 * Return a key by which model are grouped to projects.
	 */
	public ContainerModelAdapter getProjectAdapter() {
		return projectKey;
	}

	/**
	 * Return a key by which model are grouped to directories.
	 */
	public ContainerModelAdapter getDirectoryAdapter() {
		return directoryKey;
	}

	/**
	 * Return a key by which model are grouped to files.
	 */
	public FileModelAdapter getFileAdapter() {
		return fileKey;
	}

	/**
	 * Return the adapter that contains this model adapter.
	 */
	public ContainerModelAdapter getContainingAdapter() {
		return container;
	}

	/**
	 * Release this model's content, for later re-acquisition.
	 */
	public void release() {
	}

	/**
	 * Set an attribute on this adapter.
	 */
	public void setAttribute(Object key, Object value) {
		if (attributes == null)
			attributes = new HashMap<Object, Object>();
		attributes.put(key, value);
	}

	/**
	 * Get an attribute on this adapter.
	 */
	public Object getAttribute(Object key) {
		if (attributes == null)
			return null;
		return attributes.get(key);
	}

	/**
	 * Return a label for display to user.
	 */
	public abstract Object label(Object construct);

	/**
	 * Return a summary for a view tip or tree summary.
	 */
	public abstract Object summary(Object construct);

	/**
	 * Return an icon for use in the proxy.
	 */
	public abstract Icon icon(Object construct);

	protected String getSecondaryCollationString() {
		return URLFileSystem.getPlatformPathName(getUrl());
	}

	public String toString() {
		return getShortLabel() + ";" + factory;
	}

	/**
	 * Return the collation key used to be used to sort this model with its
	 * siblings.
	 */
	protected final CollationKey getPrimaryCollationKey() {
		return shortKey;
	}

	/**
	 * Return the collation key used to be used to sort this model with its
	 * siblings.  The secondary default is the platform path name.
	 */
	protected CollationKey getSecondaryCollationKey() {
		if (longKey == null)
			longKey = Collator.getInstance().getCollationKey(getSecondaryCollationString());
		return longKey;
	}

	protected static final Log log = new Log("node");

	protected static boolean threading = Boolean.getBoolean("audit.thread");
	private volatile Set<Thread> readThreads;
}
