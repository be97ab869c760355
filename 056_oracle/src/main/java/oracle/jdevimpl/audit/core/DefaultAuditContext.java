/*
 * Holds the state of one level of an audit walk: the model, location and construct being visited,
 * lazily resolved locations, keyed attributes, and violation and metric reports that it forwards
 * to a DefaultAuditor. Contexts form a chain through enclosingContext. The root creates the key
 * counter and the shared-key map, and every nested context reuses them, so key indices are unique
 * along the chain. Attribute values sit in arrays indexed by key, and lookups walk up the chain. A
 * visit calls setContext, then beginVisit and endVisit, then clearContext, and endVisit also ends
 * the auditor's current report.
 */
package oracle.jdevimpl.audit.core;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.util.Mutables;
import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.analyzer.Analyzer;
import oracle.jdeveloper.audit.analyzer.AuditContext;
import oracle.jdeveloper.audit.analyzer.Metric;
import oracle.jdeveloper.audit.analyzer.Rule;
import oracle.jdeveloper.audit.analyzer.ViolationReport;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.transform.Transform;

public final class DefaultAuditContext implements AuditContext {

    private void initialize() {
	// Slot 0 holds this context for its whole life, while slot 1 holds the current construct and
	// is set by setContext and cleared by clearContext.
	arguments = new Object[2];
    }

    public DefaultAuditContext(DefaultAuditor auditor,
			       DefaultAuditContext enclosingContext) {
	initialize();
	this.auditor = auditor;
	this.enclosingContext = enclosingContext;
	arguments[0] = this;
	// Nested contexts share the parent's counter and shared-key map, so a key created at any depth
	// indexes the same attribute arrays.
	if (enclosingContext == null) {
	    depth = 0;
	    attributeCount = new Mutables.Integer(0);
	    sharedAttributes = new HashMap<Object, AuditContext.Key>();
	} else {
	    depth = enclosingContext.depth + 1;
	    attributeCount = enclosingContext.attributeCount;
	    sharedAttributes = enclosingContext.sharedAttributes;
	}
    }


    public void setContext(ModelAdapter model,
			   Location location,
			   Object construct) {
	this.model = model;
	this.location = location;
	this.construct = construct;
	arguments[1] = construct;
	// Adopts the Attributes object the parent stored under this location, so values set through
	// the parent's setChildAttribute are seen here; getLocation must run after model and construct
	// are assigned above.
	if (enclosingContext != null && enclosingContext.childAttributes != null)
	    attributes = enclosingContext.childAttributes.get(getLocation());
    }


    /**
     * Checks the read transaction only once a model has been set.
     */
    public void beginVisit() {
	if (model != null)
	    model.verifyReadTransaction();
    }

    public void endVisit() {
	if (model != null)
	    model.verifyReadTransaction();
	endReport();
    }


    /**
     * Drops attributes and child attributes so nothing carries over to the next construct;
     * arguments[0] and the shared counter are kept.
     */
    public void clearContext() {
	model = null;
	location = null;
	construct = null;
	arguments[1] = null;
	attributes = null;
	childAttributes = null;
    }


    public Object[] getArguments() {
	return arguments;
    }

    public AuditContext getEnclosingContext() {
	return enclosingContext;
    }

    public int getDepth() {
	return depth;
    }


    /**
     * Needs setContext to have supplied a model.
     */
    public Workspace getWorkspace() {
	return model.getWorkspace();
    }

    public Project getProject() {
	return model.getProject();
    }

    public ModelAdapter getModelAdapter() {
	return model;
    }


    /**
     * The location is computed from the model on first use and cached until the next setContext or
     * clearContext.
     */
    public Location getLocation() {
	if (location == null)
	    location = model.getLocation(construct);
	return location;
    }

    /**
     * The text is the model's text between the location's offset and offset plus length.
     */
    public String getText() {
	Location location = getLocation();
	return model.getText(location.getOffset(), location.getLength());
    }

    public int getLineOffset() {
	Location location = getLocation();
	return model.getLineOffset(location.getOffset());
    }

    public int getOffset() {
	return getLocation().getOffset();
    }

    public int getLength() {
	return getLocation().getLength();
    }



    public boolean isCancelled() {
	return auditor.isCancelled();
    }


    /**
     * A ModelAdapter construct gives its own location, null gives this context's location, and any
     * other object is located by the current model.
     */
    public Location getLocation(Object construct) {
	Location location;
	if (construct instanceof ModelAdapter)
	    location = ((ModelAdapter)construct).getLocation();
	else if (construct == null)
	    location = getLocation();
	else
	    location = model.getLocation(construct);
	return location;
    }

    /**
     * Unlike getLocation(Object), this asks the current model directly, with no special case for
     * null or a ModelAdapter.
     */
    public String getText(Object construct) {
	Location location = model.getLocation(construct);
	return model.getText(location.getOffset(), location.getLength());
    }


    /**
     * Resolves through the factory of the current model, so a model must be set.
     */
    public <T extends ModelAdapter> ModelAdapter getModelAdapter(Class<T> modelClass, URL modelURL, Project project, Workspace workspace) {
	return model.getFactory().getModelAdapter(modelClass, modelURL, project, workspace);
    }

    public <T extends ModelAdapter> ModelAdapter getModelAdapter(Class<T> modelClass, URL modelURL) {
	return getModelAdapter(modelClass, modelURL, getProject(), getWorkspace());
    }


    public Analyzer getAnalyzer(Class analyzerClass) {
	return auditor.getProfile().getAnalyzer(analyzerClass);
    }


    /**
     * Every call gets a fresh index, even for the same object: with the counter at 3 the key gets
     * index 3 and the counter becomes 4.
     */
    public AuditContext.Key key(Object object) {
	return new DefaultKey(object, attributeCount.postincrement());
    }

    /**
     * Equal objects get the same key everywhere in the chain, because the map is shared from the
     * root.
     */
    public AuditContext.Key sharedKey(Object object) {
	AuditContext.Key key = sharedAttributes.get(object);
	if (key != null)
	    return key;
	key = new DefaultKey(object, attributeCount.postincrement());
	sharedAttributes.put(object, key);
	return key;
    }


    /**
     * Null is stored as NULL_VALUE so that getAttribute can tell "set to null" from "never set".
     * The Attributes object is created on the first write.
     */
    public void setAttribute(AuditContext.Key key, Object value) {
	if (value == null)
	    value = NULL_VALUE;
	if (attributes == null)
	    attributes = new Attributes();
	attributes.set(key.hashCode(), value);
    }
    
    public void setAttribute(AuditContext.Key key, int value) {
	setAttribute(key, new Integer(value));
    }
    
    public void setAttribute(AuditContext.Key key, float value) {
	setAttribute(key, new Float(value));
    }


    /**
     * Searches this context first, then each enclosing one, and returns the first value found.
     * NULL_VALUE also stops the search: if the parent set index 2 to "x" and this context set it
     * to null, the result is null, not "x".
     */
    public Object getAttribute(AuditContext.Key key) {
	Object value;
	int index = key.hashCode();
	DefaultAuditContext context = this;
	do {
	    if (context.attributes != null) {
		value = context.attributes.get(index);
		if (value != null)
		    return (value == NULL_VALUE) ? null : value;
	    }
	    context = context.enclosingContext;
	} while (context != null);
	return null;
    }
    
    /**
     * A missing or null value gives defaultValue. A stored value that is not a Number throws
     * ClassCastException.
     */
    public int getAttribute(AuditContext.Key key, int defaultValue) {
	Object value = getAttribute(key);
	if (value == null)
	    return defaultValue;
	return ((Number)value).intValue();
    }
    
    public float getAttribute(AuditContext.Key key, float defaultValue) {
	Object value = getAttribute(key);
	if (value == null)
	    return defaultValue;
	return ((Number)value).floatValue();
    }


    /**
     * Stores values under the child's location, for the child context whose setContext looks up an
     * equal Location in this map.
     */
    public void setChildAttribute(Object child, AuditContext.Key key, Object value) {
	Location location = getLocation(child);
	int index = key.hashCode();
	Attributes attributes;
	if (childAttributes == null) {
	    childAttributes = new HashMap<Location, Attributes>();
	    attributes = new Attributes();
	    childAttributes.put(location, attributes);
	} else {
	    attributes = childAttributes.get(location);
	    if (attributes == null) {
		attributes = new Attributes();
		childAttributes.put(location, attributes);
 	    }
	}
	if (value == null)
	    value = NULL_VALUE;
	attributes.set(index, value);
    }

    /**
     * Writes into the enclosing context's own attributes, where its getAttribute and this
     * context's chain lookup both see it; at the root this does nothing.
     */
    public void setParentAttribute(AuditContext.Key key, Object value) {
	if (enclosingContext != null)
	    enclosingContext.setAttribute(key, value);
    }


    /**
     * Reads only what was stored under the child's location, either by setChildAttribute or by a
     * child's enableGetChildAttribute; it does not walk the chain.
     */
    public Object getChildAttribute(Object child, AuditContext.Key key) {
	Location location = getLocation(child);
	Object value;
	int index = key.hashCode();
	if (childAttributes == null)
	    return null;
	Attributes attributes = childAttributes.get(location);
	if (attributes == null)
	    return null;
	value = attributes.get(index);
	return (value == NULL_VALUE) ? null : value;
    }

    /**
     * Registers this context's own Attributes object in the parent's map, so values this context
     * sets later are visible through the parent's getChildAttribute. Must follow setContext, since
     * getLocation needs the model.
     */
    public void enableGetChildAttribute() {
	if (enclosingContext == null)
	    return;
	if (attributes == null)
	    attributes = new Attributes();
	if (enclosingContext.childAttributes == null)
	    enclosingContext.childAttributes = new HashMap<Location, Attributes>();
	enclosingContext.childAttributes.put(getLocation(), attributes);
    }


    /**
     * A disabled rule returns NULL_REPORT, whose methods all ignore their calls, so callers can
     * fill in the report without checking.
     */
    public ViolationReport report(Rule rule) {
	if (!rule.isEnabled())
	    return NULL_REPORT;
	return auditor.report(this, rule, getLocation());
    }

    /**
     * A null construct throws even when the rule is disabled, whereas the three-argument form
     * checks enablement first.
     */
    public ViolationReport report(Rule rule, Object construct) {
	if (construct == null)
	    throw new IllegalArgumentException("construct == null");
	if (!rule.isEnabled())
	    return NULL_REPORT;
	return auditor.report(this, rule, model.getLocation(construct));
    }

    public ViolationReport report(Rule rule, ModelAdapter model, Object construct) {
	if (!rule.isEnabled())
	    return NULL_REPORT;
	if (model == null)
	    throw new IllegalArgumentException("model == null");
	if (construct == null)
	    throw new IllegalArgumentException("construct == null");
	return auditor.report(this, rule, model.getLocation(construct));
    }

    /**
     * A null location falls back to this context's current location.
     */
    public ViolationReport report(Rule rule, Location location) {
	if (!rule.isEnabled())
	    return NULL_REPORT;
	if (location == null)
	    location = getLocation();
	return auditor.report(this, rule, location);
    }


    /**
     * Metrics are reported at the current location, with no enablement check.
     */
    public void report(Metric metric, Object measurement) {
	auditor.report(metric, getLocation(), measurement);
    }

    public void report(Metric metric, int measurement) {
	report(metric, new Integer(measurement));
    }

    public void report(Metric metric, float measurement) {
	report(metric, new Float(measurement));
    }

    public void endReport() {
	auditor.endReport();
    }

    public void cancelReport() {
	auditor.cancelReport();
    }

    public String toString() {
	return super.toString() + ", depth " + depth;
    }


    /**
     * Equality and hash code depend only on the index. The attribute code uses hashCode() as the
     * array index, and name is used only for display and tracing.
     */
    private static class DefaultKey implements AuditContext.Key {

	public DefaultKey(Object name, int index) {
	    LOG.trace("created key {0}, {1}", index, name);
	    this.name = name;
	    this.index = index;
	}

	public boolean equals(Object object) {
	    return (object instanceof DefaultKey) &&
		(index == ((DefaultKey)object).index);
	}

	/**
	 * Equals the index that the attribute arrays are addressed by.
	 */
	public int hashCode() {
	    return index;
	}

	public String toString() {
	    return String.valueOf(name);
	}

	private Object name;
	private int index;

    }


    /**
     * Inner class, so it reads the chain's shared attributeCount. The array is sized to the
     * current count and grown to the count when an index falls past its end. For example, with the
     * count at 5 the first set allocates 5 slots; a later index 7 with the count at 8 reallocates
     * 8 slots and copies the first 5.
     */
    private class Attributes {

	public void set(int index, Object value) {
	    // The index must come from a key created in this chain, so it is below the current count.
	    assert index < attributeCount.intValue() : "index " + index + " count " + attributeCount;
	    if (array == null)
		array = new Object[attributeCount.intValue()];
	    else if (index >= array.length) {
		Object[] old = array;
		array = new Object[attributeCount.intValue()];
		System.arraycopy(old, 0, array, 0, old.length);
	    }
	    array[index] = value;
	}

	public Object get(int index) {
	    assert index < attributeCount.intValue() : "index " + index + " count " + attributeCount;
	    // An index beyond the array means the key was created after the last write, so it reads as
	    // unset.
	    return (array != null && index < array.length) ? array[index] : null;
	}

	public void clear() {
	    array = null;
	}

	private Object[] array;

    }


    // Stands in for an attribute explicitly set to null.
    private static final Object NULL_VALUE = new Object();

    /**
     * Used to trace key creation.
     */
    private static final Log LOG = new Log("keys");

    /**
     * One shared report for disabled rules.
     */
    private static final ViolationReport NULL_REPORT = new ViolationReport() {
	public void addParameter(String name, Object text) {}
	public void addConstructParameter(String name, Object construct) {}
	public void addConstructParameter(String name, ModelAdapter model, Object construct) {}
	public void setFocus(Object construct) {}
	public void setFocus(Location location) {}
	public void setVariation(String id) {}
	public void hideAllTransforms() {}
	public void showTransform(Transform transform) {}
	public void hideTransform(Transform transform) {}
	public void setDefaultTransform(Transform transform) {}
	public void setRecommendedFix(Transform transform) {}
    };

    private DefaultAuditor auditor;
    private DefaultAuditContext enclosingContext;
    private int depth;
    private Object[] arguments;
    private ModelAdapter model;
    private Location location;
    private Object construct;
    private Attributes attributes;
    /**
     * Maps a child's location to the attributes a child context adopts in setContext.
     */
    private Map<Location, Attributes> childAttributes;
    /**
     * Shared along the chain: the next key index and the size of newly allocated attribute arrays.
     */
    private Mutables.Integer attributeCount;
    private Map<Object, AuditContext.Key> sharedAttributes;

}
