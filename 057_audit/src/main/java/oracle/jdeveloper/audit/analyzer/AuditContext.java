package oracle.jdeveloper.audit.analyzer;

import java.net.URL;

import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.model.ModelAdapter;

/**
 * The state of an audit at the construct being visited, passed to the
 * enter and exit methods of analyzers.<p>
 *
 * Attributes set under a key are seen by this context and by the contexts of
 * the constructs it contains.
 */
public interface AuditContext {
    /**
     * Identifies an attribute.
     */
    public interface Key {
    }

    public AuditContext getEnclosingContext();

    public Project getProject();

    public ModelAdapter getModelAdapter();

    public <T extends ModelAdapter> ModelAdapter getModelAdapter(Class<T> modelClass, URL modelURL);

    /** return the location of the current construct */
    public Location getLocation();

    /** return the location of the given construct of the current model */
    public Location getLocation(Object construct);

    /** return the text of the given construct of the current model */
    public String getText(Object construct);

    /** return a new key */
    public Key key(Object name);

    public void setAttribute(Key key, Object value);

    public void setAttribute(Key key, int value);

    /** return the value set under the key here or in an enclosing context */
    public Object getAttribute(Key key);

    public int getAttribute(Key key, int defaultValue);

    /** report a violation of the rule at the current construct */
    public ViolationReport report(Rule rule);

    /** report a violation of the rule at the given construct of the current model */
    public ViolationReport report(Rule rule, Object construct);

    /** report a violation of the rule at the given location, or at the current construct if null */
    public ViolationReport report(Rule rule, Location location);

    /** report a measurement of the metric at the current construct */
    public void report(Metric metric, int measurement);
}
