package oracle.jdeveloper.audit.service;

import java.util.List;

import oracle.ide.model.Displayable;
import oracle.jdeveloper.audit.analyzer.Attribute;
import oracle.jdeveloper.audit.analyzer.Rule;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.transform.Transform;

/**
 * The results of an audit: a tree of rows for the audited constructs, with a
 * violation row for each violation, and a column of values for each attribute.
 */
public interface AuditModel {
    public Profile getProfile();

    public Location[] getLocations();

    public AuditModelFilter getFilter();

    public AuditModelSorter getSorter();

    public void clear();

    // Columns.

    public int getColumnCount();

    public Attribute getColumn(int index);

    public int getIndex(Attribute column);

    // Counts: of visible rows, and totals of all rows.

    public int getFileCount();

    public int getViolationCount();

    public int getExceptionCount();

    public int getFileTotal();

    public int getViolationTotal();

    public int getExceptionTotal();

    // Rows.

    public Object getRoot();

    public Object getParent(Object row);

    public boolean containsChildren(Object row);

    public List getChildren(Object row);

    public Location getLocation(Object row);

    public Location getFocusLocation(Object row);

    public boolean isViolation(Object row);

    public Violation getViolation(Object row);

    public Rule getRule(Object row);

    /** return the presentation type of the row's construct */
    public Class getType(Object row);

    public boolean isVisible(Object row);

    public Displayable getDisplayable(Object row);

    public boolean containsExceptionsOrViolations(Object row);

    /** iterate the children of the row, return the child at which the iteration stopped, or null */
    public Object iterateChildren(Object row, Iteration iteration);

    /** iterate the violations under the row, return the violation at which the iteration stopped, or null */
    public Violation iterateViolations(Object row, Iteration iteration);

    // Values.

    public Object getValue(Object row, int index);

    public void setValue(Object row, int index, Object value);

    /** return true if the value is beyond the column's threshold */
    public boolean isExceptional(Object row, int index);

    // Transforms.

    public List getTransformsApplied(Violation violation);

    public void setTransformDone(Transform transform, Violation violation);

    public void setTransformUndone(Transform transform, Violation violation);

    // Listeners.

    public void addAuditModelListener(AuditModelListener listener);

    public void removeAuditModelListener(AuditModelListener listener);
}
