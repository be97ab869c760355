/*
 * Collects the results of an audit run into a tree of rows that a view can display, filter and
 * sort. The model receives the auditor's listener callbacks, builds construct and violation rows,
 * and hands them with reported attribute values to an inner Mutator. The Mutator queues them in
 * fixed-size double buffers and drains them into the tree on the Swing event thread, either from a
 * timer or directly, taking TREE_LOCK for each entry. Each construct row keeps a backing list of
 * all child rows in location order and a visible list of rows passing the filter, in sorter order.
 * Visibility changes keep the visible and total counts of documents, exceptional values and
 * violations current. auditStarted must run before the location, violation and value callbacks,
 * because it installs the columns that size every row's evaluator and value arrays.
 */
package oracle.jdevimpl.audit.core;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.ide.Ide;
import oracle.ide.controls.OverlayIcon;
import oracle.ide.model.Displayable;
import oracle.ide.util.Mutables;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.analyzer.Attribute;
import oracle.jdeveloper.audit.analyzer.Evaluator;
import oracle.jdeveloper.audit.analyzer.Rule;
import oracle.jdeveloper.audit.model.ContentSetDirectory;
import oracle.jdeveloper.audit.model.FileModelAdapter;
import oracle.jdeveloper.audit.model.Located;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.model.ModelTypeFactory;
import oracle.jdeveloper.audit.service.AuditListener;
import oracle.jdeveloper.audit.service.AuditModelFilter;
import oracle.jdeveloper.audit.service.AuditModelListener;
import oracle.jdeveloper.audit.service.AuditModelSorter;
import oracle.jdeveloper.audit.service.Auditor;
import oracle.jdeveloper.audit.service.Iteration;
import oracle.jdeveloper.audit.service.Profile;
import oracle.jdeveloper.audit.service.Violation;
import oracle.jdeveloper.audit.transform.Transform;
import oracle.jdevimpl.audit.log.DefaultAuditModelFilter;
import oracle.jdevimpl.audit.log.DefaultAuditModelSorter;

/**
 * Implementation of the audit model, accumulating information about
 * the profile in progress or last run.
 */
public class DefaultAuditModel extends AbstractAuditModel
        implements ChangeListener, AuditListener {

    /**
     * Constructs an audit model instance as defined
     * by the given profile.
     *
     */
    public DefaultAuditModel(ModelTypeFactory factory, Profile profile) {
        // setMutables must come first: it creates the column list, maps, Mutator and TREE_LOCK,
        // and setFilter and setSorter below call mutator.refilter and mutator.resort, which need
        // the Mutator to exist.
        setMutables();
        this.profile = profile;

        DefaultAuditModel.LOG.trace("audit model created");

        // Start with the default filter.
        setFilter(new DefaultAuditModelFilter(factory, profile));

        // Start with the default sorter.
        setSorter(new DefaultAuditModelSorter(this));
    }

    // Profile, selection, filter, sorter.

    private Profile profile;
    /**
     * Filled from the auditor's locations in auditStarted and set back to null by clear.
     */
    private Location[] selection;
    /**
     * Decides which rows are visible; this model is registered as a change listener on whichever
     * filter is current.
     */
    private AuditModelFilter filter;
    /**
     * Orders each construct row's visible children; the binary searches over those lists assume
     * they stay sorted by this sorter.
     */
    private AuditModelSorter sorter;

    /**
     * Returns the profile defining the audit run.
     */
    public Profile getProfile() {
        return this.profile;
    }

    /**
     * Returns the selection from which to construct or resume the audit.
     */
    public Location[] getLocations() {
        return this.selection;
    }

    /**
     * Returns the filter.
     */
    public AuditModelFilter getFilter() {
        return this.filter;
    }

    /**
     * Establishes the filter to use.
     */
    public void setFilter(AuditModelFilter filter) {
        // Comparison is by identity, so setting the same instance again does nothing and does not
        // register the listener twice. The new filter must not be null, because a listener is
        // added to it.
        if (this.filter != filter) {
            LOG.trace("**** setting filter to {0}", filter);
            if (this.filter != null) {
                this.filter.removeChangeListener(this);
            }
            this.filter = filter;
            // The visible tree is rebuilt under the new filter before this model starts listening
            // to it; refilter does nothing while there is no root.
            this.mutator.refilter();
            filter.addChangeListener(this);
        }
    }

    /**
     * Returns the sorter.
     */
    public AuditModelSorter getSorter() {
        return this.sorter;
    }

    /**
     * Establishes the sorter to use.
     */
    public void setSorter(AuditModelSorter sorter) {
        // As with the filter: identity check, listener moved from the old sorter to the new one,
        // and the visible child lists re-sorted in between.
        if (this.sorter != sorter) {
            LOG.trace("**** setting sorter to {0}", sorter);
            if (this.sorter != null) {
                this.sorter.removeChangeListener(this);
            }
            this.sorter = sorter;
            this.mutator.resort();
            sorter.addChangeListener(this);
        }
    }

    /**
     * Called when the filter or the sorter state changes.
     */
    public void stateChanged(ChangeEvent event) {
        Object source = event.getSource();
        LOG.trace("**** handling state changed from {0}", source);
        // Only events from the current sorter cause a re-sort; events from any other source,
        // including the filter, cause a full refilter.
        if (source == this.sorter) {
            this.mutator.resort();
        }
        else {
            this.mutator.refilter();
        }
    }

    // Columns.

    private List columns;

    /**
     * Column indexes are positions in this list, and the same indexes select entries in every
     * row's evaluator and value arrays.
     */
    public int getColumnCount() {
        return this.columns.size();
    }

    public Attribute getColumn(int index) {
        return (Attribute) this.columns.get(index);
    }

    public int getIndex(Attribute column) {
        return this.columns.indexOf(column);
    }

    /**
     * Returns the number of documents with visible rows.
     */
    public int getFileCount() {
        // Maintained by Row.setVisible, which counts a file model once while at least one of its
        // rows is visible.
        return this.documentCount;
    }

    /**
     * Returns the number of visible exceptional values.
     */
    public int getExceptionCount() {
        return this.exceptionCount;
    }

    /**
     * Returns the number of visible violations.
     */
    public int getViolationCount() {
        return this.violationCount;
    }

    /**
     * Returns the number of documents audited.
     */
    public int getFileTotal() {
        // Incremented by modelEntered for each file model entered, and read here without locking;
        // the field is volatile so this read sees the latest write.
        return this.documentTotal;
    }

    /**
     * Returns the total number of exceptional values.
     */
    public int getExceptionTotal() {
        return this.exceptionTotal;
    }

    /**
     * Returns the total number of violations.
     */
    public int getViolationTotal() {
        return this.violationTotal;
    }

    // Object.

    /**
     * Returns a printed representation of this model.
     */
    public String toString() {
        // Example output: "3 of 5 violations, in 1 of 2 documents: " followed by the backing tree,
        // one location per line, indented two more spaces per level.
        StringBuffer buffer = new StringBuffer();
        buffer.append(getViolationCount());
        buffer.append(" of ");
        buffer.append(getViolationTotal());
        buffer.append(" violations, in ");
        buffer.append(getFileCount());
        buffer.append(" of ");
        buffer.append(getFileTotal());
        buffer.append(" documents: ");
        if (this.root != null) {
            append(buffer, this.root, "  ");
        }

        return buffer.toString();
    }

    /**
     * Walks the backing children rather than the visible ones, so rows hidden by the filter are
     * printed as well.
     */
    private void append(StringBuffer buffer, Row row, String indent) {
        buffer.append('\n');
        buffer.append(indent);
        buffer.append(row.getLocation());

        List children = row.getBackingChildren();
        for (int i = 0; i < children.size(); i++) {
            Row child = (Row) children.get(i);
            append(buffer, child, indent + "  ");
        }
    }

    // Tree.

    /**
     * The root row of the tree.
     */
    private ConstructRow root;
    /**
     * Maps each violation to the list of transforms applied to it, oldest first; an entry is
     * present only while the list is non-empty, and ViolationRow.isFixed tests for that.
     */
    private Map violationsTransformed;
    /**
     * Maps each file model to the number of its rows currently visible; Row.setVisible uses it to
     * keep documentCount current.
     */
    private Map documentCounts;
    /**
     * Counts over visible rows only; they rise and fall as rows are shown and hidden.
     */
    private int documentCount;
    private int exceptionCount;
    private int violationCount;
    /**
     * Counts over all rows added to the backing tree, whatever the filter says.
     */
    private volatile int documentTotal;
    private volatile int exceptionTotal;
    private volatile int violationTotal;

    /**
     * Null until the first construct row has been processed, and again after clear.
     */
    public Object getRoot() {
        return this.root;
    }

    public Location getLocation(Object row) {
        return ((Row) row).getLocation();
    }

    public Location getFocusLocation(Object row) {
        return ((Row) row).getFocusLocation();
    }

    /**
     * Searches the backing tree for violations at the given location, starting at the root.
     * Returns a shared empty list when there is no tree yet.
     */
    public List getViolations(Location location) {
        if (this.root == null) {
            return Collections.EMPTY_LIST;
        }

        List list = new ArrayList();
        Row parent = this.root;

        descend:
        while (true) {
            List children = parent.getBackingChildren();
            // Scanning from the end means that when several siblings contain the location, the one
            // last in backing order (location, then serial number) is the one descended into.
            int i = children.size();

            // Search for a child containing the location. If found, descend to
            // it, if not found, bail out.

            while (i-- > 0) {
                Row child = (Row) children.get(i);
                if (child.getLocation().contains(location)) {
                    // Found a child containing the location. Descend to it.
                    parent = child;
                    continue descend;
                }
            }

            // None of the children of this row contain the specified location.
            // Check the current row itself, for a violation.

            if (parent.isViolation()) {
                list.add(parent);
            }

            // Collect any remaining children that also contain the location,
            // and stop when one does not contain the location.

            while (i-- > 0) {
                Row child = (Row) children.get(i);
                if (child.getLocation().contains(location)) {
                    // A child containing the location. Collect it.
                    if (child.isViolation()) {
                        list.add(child);
                    }
                }
                else {
                    // None of the rest of the children containing the
                    // location. Bail out.
                    break;
                }
            }

            break;
        }

        LOG.trace("got {0} for {1}", list, location);
        return list;
    }

    /**
     * Decided by the row's class; for these two row kinds this gives the same answer as
     * Row.isViolation.
     */
    public boolean isViolation(Object row) {
        return row instanceof ViolationRow;
    }

    public Violation getViolation(Object row) {
        return ((Row) row).getViolation();
    }

    public Rule getRule(Object row) {
        return ((Row) row).getRule();
    }

    public Class getType(Object row) {
        return ((Row) row).getType();
    }

    public boolean isVisible(Object row) {
        return ((Row) row).isVisible();
    }

    /**
     * The cast holds for any row, because Row implements Displayable.
     */
    public Displayable getDisplayable(Object row) {
        return (Displayable) row;
    }

    // Trees.

    public Object getParent(Object row) {
        // Row.getParent skips hidden ancestors, so the parent reported here is the nearest visible
        // one.
        return ((Row) row).getParent();
    }

    public boolean containsChildren(Object row) {
        // Only visible children count, so a construct whose rows are all filtered out is reported
        // as childless.
        return !((Row) row).getChildren().isEmpty();
    }

    public List getChildren(Object row) {
        return ((Row) row).getChildren();
    }

    /**
     * Visits visible children in sorter order and stops at the first one the iteration rejects by
     * returning false; that child is returned, or null if every child was accepted.
     */
    public Object iterateChildren(Object row, Iteration iteration) {
        List children = ((Row) row).getChildren();
        int size = children.size();
        for (int i = 0; i < size; i++) {
            Object child = children.get(i);
            if (!iteration.iteration(child)) {
                return child;
            }
        }

        return null;
    }

    public boolean containsExceptionsOrViolations(Object row) {
        Row node = (Row) row;
        // Uses the aggregated counts kept by resetCountsAndVisibility and the propagate methods,
        // which include counts from descendants.
        return node.getExceptionCount() + node.getViolationCount() > 0;
    }

    /**
     * Depth-first over visible children in sorter order. Subtrees with a zero violation count are
     * skipped without being visited. The first violation the iteration rejects is returned, or
     * null when all are accepted.
     */
    public Violation iterateViolations(Object row, Iteration iteration) {
        Row node = (Row) row;

        if (node.getViolationCount() == 0) {
            return null;
        }

        if (!node.isViolation()) {
            List children = node.getChildren();
            int size = children.size();
            for (int i = 0; i < size; i++) {
                Violation violation = iterateViolations(children.get(i), iteration);
                if (violation != null) {
                    return violation;
                }
            }

            return null;
        }

        Violation violation = node.getViolation();
        if (!iteration.iteration(violation)) {
            return violation;
        }

        return null;
    }

    /**
     * Returns the set of transforms applied to the violation so far.
     * Never returns null but returns an empty list instead if no
     * transforms have been applied.
     */
    public List getTransformsApplied(Violation violation) {
        // Lookup uses ViolationRow equality, which compares location and serial number.
        List list = (List) this.violationsTransformed.get(violation);
        if (list == null) {
            list = Collections.EMPTY_LIST;
        }
        return list;
    }

    /**
     * Appends the transform to the violation's list, creating the list on first use, and notifies
     * listeners with the live list.
     */
    public void setTransformDone(Transform transform, Violation violation) {
        List list = (List) this.violationsTransformed.get(violation);
        if (list == null) {
            this.violationsTransformed.put(violation, list = new ArrayList());
        }
        list.add(transform);
        fireAppliedTransformsChanged(violation, list);
    }

    /**
     * Undo must match the most recently applied transform, as on a stack. Example: after t1 then
     * t2 are applied, undoing t2 leaves [t1], and undoing t1 then empties the list and removes the
     * entry. Undoing t1 first throws IllegalStateException.
     */
    public void setTransformUndone(Transform transform, Violation violation) {
        List list = (List) this.violationsTransformed.get(violation);
        if (list == null) {
            throw new IllegalStateException("transform not last applied");
        }
        int last = list.size() - 1;
        Transform previous = (Transform) list.remove(last);
        if (!transform.equals(previous)) {
            throw new IllegalStateException("transform not last applied");
        }
        // The list is now empty; dropping the entry makes isFixed false for this violation.
        if (last == 0) {
            this.violationsTransformed.remove(violation);
        }
        fireAppliedTransformsChanged(violation, list);
    }

    // Values.

    public Object getValue(Object row, int index) {
        // Values are computed lazily by the column's evaluator on first access and then cached in
        // the row.
        return ((Row) row).getValue(index);
    }

    public void setValue(Object row, int index, Object value) {
        Row node = (Row) row;
        // Passes adjusting as false, so listeners get ordinary rather than adjusting events for
        // this change.
        node.setValue(index, value, false);
    }

    public boolean isExceptional(Object row, int index) {
        // A value is exceptional when it is strictly above the column's threshold by natural
        // ordering. Example: threshold 10 and value 12 gives compareTo below zero, so true; value
        // 10 gives false. A null value or a missing or non-Comparable threshold always gives
        // false.
        Attribute attribute = (Attribute) this.columns.get(index);
        Object value = ((Row) row).getValue(index);
        if (value == null) {
            return false;
        }
        Object threshold = attribute.getThreshold();
        if (threshold == null || !(threshold instanceof Comparable)) {
            return false;
        }

        return ((Comparable) threshold).compareTo(value) < 0;
    }

    /**
     * Adds a new column to the end ot the model.
     */
    public void addColumn(Attribute column) {
        // The index is taken before the add, so it is the new column's position reported to
        // listeners.
        int index = this.columns.size();
        this.columns.add(column);
        // Goes through the overridden addAuditModelListener, so the column is registered through
        // the same re-registration step as any other listener.
        if (column instanceof AuditModelListener) {
            addAuditModelListener((AuditModelListener) column);
        }
        fireColumnAdded(column, index);
    }

    /**
     * Adds the specified listener to receive audit model change
     * events from this model.
     */
    public void addAuditModelListener(AuditModelListener l) {
        // After l is added, each column that is itself a listener is removed and added again, so
        // it is registered once and after l.
        super.addAuditModelListener(l);
        for (int i = 0; i < this.columns.size(); i++) {
            Object column = this.columns.get(i);
            if (column instanceof AuditModelListener) {
                // Re-register column listeners so that each one is
                // registered only once.
                removeAuditModelListener((AuditModelListener) column);
                super.addAuditModelListener((AuditModelListener) column);
            }
        }
    }

    /**
     * Removes everything from the model.
     */
    public void clear() {
        // Only the selection is reset here; the columns, counts and tree are cleared by the
        // Mutator on the event thread.
        this.selection = null;
        this.mutator.clear();
    }

    // AuditListener.

    public void auditStarted(Auditor auditor, Attribute[] attributes) {
        // Clearing first drops the previous run's columns and cached evaluator arrays, so the
        // arrays built for this run's rows match the new columns.
        clear();

        // Columns must be in place before any row is created, because getEvaluators sizes each
        // cached array to the column count at its first request for a row type.
        for (int i = 0; i < attributes.length; i++) {
            addColumn(attributes[i]);
        }

        List locations = auditor.getLocations();
        // Copies the auditor's locations into an array owned by this model.
        this.selection = (Location[]) locations.toArray(new Location[locations.size()]);
        // Starts draining on a timer when the audit runs off the event thread; otherwise the queue
        // is drained as it fills.
        this.mutator.auditStarted();
    }

    public void modelEntered(Auditor auditor, ModelAdapter model) {
        // Only file models are counted toward documentTotal; other model kinds, such as
        // directories, are not.
        if ((Object) model instanceof FileModelAdapter) {
            LOG.trace("counting {0} as a model", model);
            this.documentTotal++;
        }
    }

    public void modelExited(Auditor auditor, ModelAdapter model) {
    }

    public void locationEntered(Auditor auditor, Object construct, Location location, Class type) {
        assert location != null;
        // The row is built on the calling thread but joins the tree only when Mutator.process
        // drains the queue.
        ConstructRow row = new ConstructRow(construct, location, type, getEvaluators(type));
        this.mutator.rowInserted(row);
    }

    public void locationExited(Auditor auditor, Location location) {
    }

    public void violationReported(Auditor auditor, Violation violation, int managerIndex) {
        // The third argument is used as the row's transform mask: bit i enables the rule's
        // transform i.
        ViolationRow row = new ViolationRow(getEvaluators(Violation.class), violation, managerIndex);
        this.mutator.rowInserted(row);
    }

    public void valueReported(Auditor auditor, Location location, Attribute attribute, Object value) {
        // index adds a new column for an attribute that was not announced in auditStarted.
        this.mutator.valueReported(location, index(attribute), value);
    }

    public void auditStopped(Auditor auditor, boolean cancelled) {
        this.mutator.auditStopped(cancelled);
    }

    public void auditorCleared(Auditor auditor) {
        clear();
    }

    /**
     * Returns the index of the given column. Installs a new column if
     * necessary, should handle the race condition.
     */
    private int index(Attribute column) {
        // Lookup and append happen under TREE_LOCK, so two threads reporting the same new
        // attribute end up with one column. Columns added here do not fire columnAdded and are not
        // registered as listeners, unlike addColumn.
        synchronized (TREE_LOCK) {
            int index = this.columns.indexOf(column);
            if (index < 0) {
                index = this.columns.size();
                this.columns.add(column);
            }
            assert index < this.columns.size();

            return index;
        }
    }

    /**
     * Returns true if the given row passes through the filter. Returns
     * true if there is no active filter.
     */
    private boolean filter(Object row) {
        // With no filter set, every row passes.
        return this.filter == null || this.filter.isVisible(this, row);
    }

    // Evaluators.

    private Map evaluators;

    /**
     * Returns an array of evaluators for the specified row type and
     * estabishes it if necessary.
     */
    private Evaluator[] getEvaluators(Class type) {
        // Evaluator arrays are cached per row type, so all rows of one type share an array.
        Evaluator[] result = (Evaluator[]) this.evaluators.get(type);

        if (result == null) {
            // Example: with three columns, the first request for a type builds three evaluators,
            // one per column, from attribute.getEvaluator(type); later requests return that same
            // array.
            result = new Evaluator[this.columns.size()];
            for (int i = 0; i < result.length; i++) {
                Attribute attribute = (Attribute) columns.get(i);
                result[i] = attribute.getEvaluator(type);
            }
            this.evaluators.put(type, result);
            return result;
        }

        return result;
    }

    // Mutating.

    /**
     * Mutates the audit model, from the audit thread or the event queue.
     * If started from the audit thread, inserts into the event queue
     * the rows and values that arrive there. In the event queue itself,
     * inserts the rows and values into the model, as ordered under the
     * active sort order.
     */
    private class Mutator
            implements Runnable, ActionListener {

        /**
         * True when the IDE creates no UI; run then executes work on the calling thread instead of
         * the event thread.
         */
        private boolean headless;

        // A Mutator instance is constructed by its outer DefaultAuditModel
        // instance on construction.

        private Mutator() {
            init();
        }

        // Timer.

        private static final int NORMAL_DELAY = 400;
        /**
         * Timer delays: 400 ms between drains normally, and 10 ms while the event queue has
         * pending events and draining is deferred.
         */
        private static final int EVENT_QUEUE_POLLING_DELAY = 10;
        /**
         * A Swing timer, so actionPerformed runs on the event thread.
         */
        private Timer timer;
        /**
         * Start time of the current audit; time reports milliseconds since then for the log.
         */
        private long origin;

        // Queues.

        private static final int SIZE = 1024;
        /**
         * Entries are held in parallel arrays; entry i is a new row when its index is -1,
         * otherwise a value for that column index at the stored location. The foreground arrays
         * are filled under the Mutator's monitor and swapped with the background arrays for
         * processing.
         */
        private int[] foregroundIndexes;
        private Row[] foregroundRows;
        private Location[] foregroundLocations;
        private Object[] foregroundValues;
        /**
         * Number of pending foreground entries, from 0 up to SIZE.
         */
        int foregroundSize;
        private int[] backgroundIndexes;
        private Row[] backgroundRows;
        private Location[] backgroundLocations;
        private Object[] backgroundValues;
        /**
         * True when the audit started off the event thread: producers then wait when the buffer is
         * full. False means the producer drains the buffer itself.
         */
        private boolean asynchronous;
        /**
         * Set to true only during refilter, and passed as the adjusting flag on events fired while
         * rows are inserted or changed.
         */
        private boolean modelChanging;

        // Event queue polling.

        private Mutables.Long peekStart;
        private Mutables.Long peekFinish;
        private Mutables.Integer peekCount;

        // Initializing.

        private boolean logged;

        /**
         * Reads the headless flag from the IDE arguments and allocates both buffers with SIZE
         * (1024) slots each.
         */
        private void init() {
            this.headless = !Ide.getIdeArgs().getCreateUI();
            this.timer = new Timer(NORMAL_DELAY, this);
            this.foregroundIndexes = new int[SIZE];
            this.foregroundRows = new Row[SIZE];
            this.foregroundLocations = new Location[SIZE];
            this.foregroundValues = new Object[SIZE];
            this.foregroundSize = 0;

            this.backgroundIndexes = new int[SIZE];
            this.backgroundRows = new Row[SIZE];
            this.backgroundLocations = new Location[SIZE];
            this.backgroundValues = new Object[SIZE];

            this.asynchronous = true;

            this.peekStart = new Mutables.Long(0);
            this.peekFinish = new Mutables.Long(0);
            this.peekCount = new Mutables.Integer(0);

            this.logged = false;
        }

        /**
         * Runs the work on the event thread and blocks the caller until it finishes; when headless
         * or already on the event thread it runs inline.
         */
        private void run(Runnable runnable) {
            if (this.headless || SwingUtilities.isEventDispatchThread()) {
                runnable.run();
            }
            else {
                try {
                    SwingUtilities.invokeAndWait(runnable);
                }
                catch (InterruptedException exception) {
                    // Ignore.
                }
                catch (InvocationTargetException exception) {
                    // Wraps unhandled exceptions thrown from this runnable's
                    // run method, which should not happen.
                    Log.error("unexpected exception invoking {0}: {1]", runnable, exception);
                }
            }
        }

        /**
         * Empties the model on the event thread: unregisters column listeners, removes columns,
         * resets counts and the evaluator cache, drops the root, then fires modelCleared.
         */
        synchronized void clear() {
            LOG.trace("clearing model");

            run(new Runnable() {
                public void run() {
                    // Column listeners are removed along with their columns.
                    for (int i = 0; i < columns.size(); i++) {
                        Object column = columns.get(i);
                        if (column instanceof AuditModelListener) {
                            removeAuditModelListener((AuditModelListener) column);
                        }
                    }
                    // Columns are removed from the end, so each event's index is that column's
                    // current position; with three columns the events carry indexes 2, 1 and 0.
                    int i = columns.size();
                    while (i-- > 0) {
                        fireColumnRemoved((Attribute) columns.remove(i), i);
                    }

                    documentCounts.clear();
                    evaluators.clear();
                    documentCount = 0;
                    exceptionCount = 0;
                    violationCount = 0;

                    documentTotal = 0;
                    exceptionTotal = 0;
                    violationTotal = 0;

                    root = null;

                    fireModelCleared();
                }
            });
        }

        /**
         * Resets the queue and the time origin. Called on the event thread, the audit runs
         * synchronously with no timer, and entries are drained only when the buffer fills or the
         * audit stops.
         */
        synchronized void auditStarted() {
            LOG.trace("starting timer");
            this.foregroundSize = 0;
            this.origin = System.currentTimeMillis();
            this.asynchronous = !SwingUtilities.isEventDispatchThread();
            if (this.asynchronous) {
                this.timer.start();
            }
            // else synchronous;
        }

        /**
         * Stops the timer under the monitor and, if cancelled, discards pending entries.
         */
        void auditStopped(boolean cancelled) {
            synchronized (this) {
                LOG.trace("stopping timer with {0} entries left in queue, cancelled {1}", this.foregroundSize, cancelled);
                if (this.asynchronous) {
                    this.timer.stop();
                }
                if (cancelled) {
                    this.foregroundSize = 0;
                }
            }

            // Draining happens outside the synchronized block: process takes this monitor itself,
            // and the event thread it runs on would otherwise wait for a caller that holds the
            // monitor while waiting for it.
            if (!cancelled) {
                // Wait until it's all done.
                run(this);
            }

            LOG.trace("completed handling audit stopped");
        }

        /**
         * An index of -1 marks the entry as a new row; block first ensures there is a free slot.
         */
        synchronized void rowInserted(Row row) {
            assert row != null;
            block();
            this.foregroundIndexes[this.foregroundSize] = -1;
            this.foregroundRows[this.foregroundSize] = row;
            this.foregroundLocations[this.foregroundSize] = null;
            this.foregroundValues[this.foregroundSize] = null;
            this.foregroundSize++;
        }

        /**
         * A value entry: column index, location and value are stored and the row slot is left
         * null.
         */
        synchronized void valueReported(Location location, int index, Object value) {
            block();
            this.foregroundIndexes[this.foregroundSize] = index;
            this.foregroundRows[this.foregroundSize] = null;
            this.foregroundLocations[this.foregroundSize] = location;
            this.foregroundValues[this.foregroundSize] = value;
            this.foregroundSize++;
        }

        /**
         * When the buffer is full, an asynchronous producer waits on this monitor; wait releases
         * it, so process can swap the buffers and notify. The loop re-checks after each wakeup. In
         * synchronous mode the producer is on the event thread and drains the buffer itself.
         */
        private void block() {
            if (this.foregroundSize == SIZE) {
                if (this.asynchronous) {
                    LOG.trace("blocking at {0}", time());
                    do {
                        try {
                            wait();
                        }
                        catch (InterruptedException exception) {
                            // Ignore.
                        }
                    } while (this.foregroundSize == SIZE);
                    LOG.trace("unblocked at {0}", time());
                }
                else {
                    // else synchronous;
                    run(this);
                }
            }
        }

        private void unblock() {
            if (this.asynchronous) {
                // Wakes one thread waiting in block after process has emptied the foreground
                // buffer.
                notify();
            }
        }

        /**
         * Polls from the timer. While any event is pending it shortens the delay to 10 ms and
         * returns without draining, so user events go first; the first busy tick records the start
         * for the log. Once the queue is quiet it restores the 400 ms delay and drains.
         */
        public void actionPerformed(ActionEvent event) {
            // Poll for event queue activity.

            EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
            // Do not disturb the event queue.
            if (queue.peekEvent() != null) {
                this.timer.setDelay(EVENT_QUEUE_POLLING_DELAY);
                if (this.peekCount.postincrement() == 0) {
                    this.peekStart.set(time());
                }
                return;
            }

            // The event queue appears to be quiet. Poll lazily from now on.

            this.peekFinish.set(time());
            LOG.trace(
                "**** processing {0} queue entries ({1} peeks from {2} - {3})",
                this.foregroundSize,
                this.peekCount,
                this.peekStart,
                this.peekFinish
            );
            this.timer.setDelay(NORMAL_DELAY);
            this.peekCount.set(0);

            // Take entries from the queue and contribute them to the model.
            process();
        }

        /**
         * Entry point for auditStopped and synchronous block, both of which drain on the event
         * thread through the outer run.
         */
        public void run() {
            // Take entries from the queue and contribute them to the model.
            process();
            LOG.trace("stopping queue: {0}", DefaultAuditModel.this);
        }

        /**
         * The buffers are swapped under the monitor and a waiting producer is woken, then entries
         * are applied without holding the monitor, so the auditor can keep filling the other
         * buffer meanwhile.
         */
        private void process() {
            // Swap the background and foreground queues, while under the
            // control of the queue itself, and start processing it.

            int[] indexes;
            Row[] rows;
            Location[] locations;
            Object[] values;
            int size;

            synchronized (this) {
                indexes = this.foregroundIndexes;
                this.foregroundIndexes = this.backgroundIndexes;
                this.backgroundIndexes = indexes;

                rows = this.foregroundRows;
                this.foregroundRows = this.backgroundRows;
                this.backgroundRows = rows;

                locations = this.foregroundLocations;
                this.foregroundLocations = this.backgroundLocations;
                this.backgroundLocations = locations;

                values = this.foregroundValues;
                this.foregroundValues = this.backgroundValues;
                this.backgroundValues = values;

                // The count is captured before it is reset, since only that many background
                // entries are valid.
                size = this.foregroundSize;
                this.foregroundSize = 0;

                unblock();
            }

            // In either case, process the queue.

            for (int i = 0; i < size; i++) {
                try {
                    synchronized (TREE_LOCK) {
                        // Each entry is applied under TREE_LOCK, which also guards the column list
                        // used by index.
                        int index = indexes[i];
                        if (index < 0) {
                            // New row.
                            Row child = rows[i];
                            LOG.trace("processing {0}", child);
                            // While there is no root, the first construct row becomes the root; a
                            // violation row arriving then is dropped.
                            if (root == null || child == null) {
                                LOG.trace("changing root from {0} to {1}", root, child);
                                if (child != null ? child instanceof ConstructRow && child != root : root != null) {
                                    root = (ConstructRow) child;
                                    root.resetCountsAndVisibility();
                                    // Expect the root to be installed visibly.
                                    fireChildInserted(null, 0, child, modelChanging);
                                }
                            }
                            else {
                                // Find the parent and add to it.
                                Location location = child.getLocation();
                                // Rows outside the root's location are dropped. Otherwise the row
                                // is attached under the deepest construct row that contains it.
                                if (root.getLocation().contains(location)) {
                                    ConstructRow parent = getRow(location);
                                    assert parent != null;
                                    parent.addBackingChild(child, modelChanging);
                                }
                            }
                        }
                        else {
                            // New value.
                            Location location = locations[i];
                            synchronized (TREE_LOCK) {
                                ConstructRow row = getRow(location);
                                // When the deepest enclosing row does not match the value's
                                // location, and the location does not enclose the root, the
                                // mismatch and the location's text are logged once per model,
                                // reading the text under a read lock. The value then goes to the
                                // nearest enclosing row anyway.
                                if (!this.logged && !row.getLocation().equals(location) && !location.contains(root.getLocation())) {
                                    Log.error("mismatch for location {0}, found {1} in {2}", location, row.getLocation(), DefaultAuditModel.this);
                                    ModelAdapter model = location.getModel();
                                    try {
                                        model.beginRead(true);
                                        String text = model.getText(location.getOffset(), location.getLength());
                                        Log.error("text {0}", text);
                                    } finally {
                                        model.endRead(true);
                                    }
                                    this.logged = true;
                                    row = getRow(location);
                                }
                                // setValue may also update exception counts and move the row among
                                // its visible siblings.
                                row.setValue(index, values[i], modelChanging);
                            }
                        }
                    }
                }
                catch (Throwable throwable) {
                    // A failure is logged and processing goes on with the next entry; for value
                    // entries rows[i] is null.
                    Log.error("exception while processing {0}: {1}", rows[i], throwable);
                }

                // Notify listeners of a change at the root.
                if (root != null) {
                    // After each entry the root reports a change at column -1, so views refresh
                    // totals and summary counts.
                    fireValueChanged(root, -1, null, modelChanging);
                }
            }
        }

        /**
         * Recomputes counts and visibility over the whole backing tree, then diffs each visible
         * child list against the new one, firing per-row events flagged as adjusting, and ends
         * with one modelChanged.
         */
        private void refilter() {
            run(new Runnable() {
                public void run() {
                    synchronized (TREE_LOCK) {
                        if (root != null) {
                            LOG.trace("refiltering");
                            modelChanging = true;
                            root.resetCountsAndVisibility();
                            root.resetChildren(true);
                            fireValueChanged(root, -1, null, modelChanging);
                            modelChanging = false;
                            fireModelChanged();
                            LOG.trace("refiltering completed: {0}", this);
                        }
                    }
                }
            });
        }

        /**
         * Replaces every visible child list with a freshly sorted one without per-row events, then
         * fires one modelChanged.
         */
        private void resort() {
            run(new Runnable() {
                public void run() {
                    synchronized (TREE_LOCK) {
                        if (root != null) {
                            LOG.trace("resorting");
                            root.resortChildren();
                            fireModelChanged();
                            LOG.trace("resorting completed: {0}", this);
                        }
                    }
                }
            });
        }

        /**
         * Milliseconds since auditStarted, for log messages.
         */
        private long time() {
            return System.currentTimeMillis() - this.origin;
        }

        /**
         * Descends from the root through construct children whose location contains the target,
         * taking the first match in backing order at each level, and returns the deepest row
         * reached. It returns the root when no child matches, and null when there is no root.
         * Violation rows are never returned.
         */
        private ConstructRow getRow(Location location) {
            if (root == null) {
                return null;
            }

            ConstructRow parent = root;

            descend:
            while (true) {
                List children = parent.getBackingChildren();
                int i = 0;
                int size = children.size();

                // Search for a child containing the location. If found, descend to
                // it, if not found, bail out.

                while (i < size) {
                    Row row = (Row) children.get(i);
                    if (row instanceof ConstructRow && row.getLocation().contains(location)) {
                        // Found a child containing the location. Descend to it.
                        parent = (ConstructRow) row;
                        continue descend;
                    }
                    i++;
                }

                break descend;
            }

            LOG.trace("got {0} for {1}", parent, location);
            return parent;
        }

    }

    private Mutator mutator;
    /**
     * Guards the row tree and the column list between the auditor thread and the event thread.
     */
    private Object TREE_LOCK;
    private static final Log LOG = new Log("model");

    // Initializing.

    private void setMutables() {
        this.columns = new ArrayList();
        this.evaluators = new HashMap();
        this.violationsTransformed = new HashMap();
        this.documentCounts = new HashMap();

        this.exceptionTotal = 0;
        this.violationTotal = 0;

        // The Mutator is created here, after the maps it clears and before setFilter and setSorter
        // use it.
        this.mutator = new Mutator();
        this.TREE_LOCK = new Object();
        // Construct rows all use serial number 0, so the first violation row gets 1.
        this.lastSerialNumber = CONSTRUCT_SERIAL_NUMBER;
    }

    // Rows.

    private abstract class Row
            implements Located, Displayable, Comparable {

        /**
         * One evaluator and one cached value per column, indexed like the model's column list.
         */
        protected Evaluator[] evaluators;
        protected Object[] values;
        protected ConstructRow backingParent;
        /**
         * exceptionCount and violationCount aggregate this row and its descendants;
         * localExceptionCount counts only this row's own exceptional values.
         */
        protected int exceptionCount;
        protected int localExceptionCount;
        protected int violationCount;
        protected boolean visible;

        protected Row(Evaluator[] evaluators) {
            this.evaluators = evaluators;
            // The value array length follows the evaluator array, which was sized when that row
            // type was first seen.
            this.values = new Object[evaluators.length];
        }

        public abstract Location getLocation();

        public abstract Location getFocusLocation();

        protected abstract boolean isViolation();

        protected abstract Violation getViolation();

        protected abstract Rule getRule();

        protected abstract Class getType();

        /**
         * A null entry means not yet computed, so a value that evaluates to null is recomputed on
         * each call.
         */
        protected Object getValue(int index) {
            Object value = this.values[index];
            if (value != null) {
                return value;
            }

            // Not yet known, so evaluate it and remember the result.

            value = this.evaluators[index].evaluate(DefaultAuditModel.this, this, index);
            this.values[index] = value;

            return value;
        }

        /**
         * Acts only on a change of visibility and keeps the model's visible counters in step with
         * it.
         */
        protected void setVisible(boolean visible) {
            if (this.visible != visible) {
                this.visible = visible;

                ModelAdapter model = getLocation().getModel();
                if ((Object) model instanceof FileModelAdapter) {
                    // documentCount moves only when a file's visible row count crosses zero.
                    // Example: a file with two visible rows; hiding one leaves its count at 1 and
                    // documentCount unchanged, and hiding the second drops it to 0 and decrements
                    // documentCount.
                    Mutables.Integer count = (Mutables.Integer) documentCounts.get(model);
                    if (count == null) {
                        documentCounts.put(model, count = new Mutables.Integer(0));
                    }

                    if (visible) {
                        if (count.postincrement() == 0) {
                            DefaultAuditModel.this.documentCount++;
                        }
                    }
                    else {
                        if (count.predecrement() == 0) {
                            DefaultAuditModel.this.documentCount--;
                        }
                    }
                }

                // The row's own exceptional values, and its violation if it is one, are added to
                // or taken from the visible totals.
                if (visible) {
                    DefaultAuditModel.this.exceptionCount += this.localExceptionCount;
                    if (isViolation()) {
                        DefaultAuditModel.this.violationCount++;
                    }
                }
                else {
                    DefaultAuditModel.this.exceptionCount -= this.localExceptionCount;
                    assert DefaultAuditModel.this.exceptionCount >= 0;
                    if (isViolation()) {
                        DefaultAuditModel.this.violationCount--;
                    }
                    assert DefaultAuditModel.this.violationCount >= 0;
                }
            }
        }

        public boolean isVisible() {
            return this.visible;
        }

        public ConstructRow getBackingParent() {
            return this.backingParent;
        }

        /**
         * Hidden ancestors are skipped, which is how a visible row appears under the nearest
         * visible construct in the displayed tree.
         */
        public ConstructRow getParent() {
            ConstructRow parent = getBackingParent();
            while (parent != null && !parent.isVisible()) {
                parent = parent.getBackingParent();
            }

            return parent;
        }

        /**
         * Leaf rows have no children; ConstructRow overrides both lists.
         */
        public List getBackingChildren() {
            return Collections.EMPTY_LIST;
        }

        public List getChildren() {
            return Collections.EMPTY_LIST;
        }

        public int getExceptionCount() {
            return this.exceptionCount;
        }

        public int getViolationCount() {
            return this.violationCount;
        }

        /**
         * Replaces the cached value for one column and keeps counts, events and sort position
         * consistent. Setting an equal value does nothing.
         */
        public void setValue(int index, Object value, boolean adjusting) {
            Object currentValue = this.values[index];
            if (currentValue == null ? value == null : currentValue.equals(value)) {
                return;
            }

            // Remember where the value was last inserted.

            boolean wasVisible = isVisible();

            int currentIndex = -1;
            ConstructRow currentParent = getParent();
            if (wasVisible && currentParent != null) {
                // The position is found before the value changes, because the sorter may order by
                // this column and the binary search needs the list's current order.
                currentIndex = Collections.binarySearch(currentParent.children, this, sorter);
            }

            // Really change the value.

            this.values[index] = value;

            // Tell the world if currently visible.

            if (wasVisible) {
                // Only visible rows fire the change, since hidden rows have no place in the
                // displayed tree.
                fireValueChanged(this, index, value, adjusting);
            }

            // Update the counts based on the new value.

            Attribute attribute = (Attribute) columns.get(index);
            Object threshold = attribute.getThreshold();
            Comparator comparator = attribute.comparator();

            if (threshold != null && comparator != null) {
                // The attribute's comparator is used here: a value is exceptional when the
                // threshold compares below it. Example with natural order and threshold 10: moving
                // from 8 to 12 raises localExceptionCount, exceptionTotal and, if visible,
                // exceptionCount by 1, and propagates 1 upward.
                boolean wasExceptional = currentValue != null && comparator.compare(threshold, currentValue) < 0;
                boolean isExceptional = value != null && comparator.compare(threshold, value) < 0;

                if (wasExceptional != isExceptional) {
                    // A visible row starts propagation at itself; a hidden row starts at its
                    // backing parent.
                    Row propagatee = this;
                    if (!isVisible()) {
                        propagatee = this.backingParent;
                    }
                    if (isExceptional) {
                        this.localExceptionCount++;
                        if (isVisible()) {
                            DefaultAuditModel.this.exceptionCount++;
                        }
                        exceptionTotal++;
                        if (propagatee != null) {
                            propagatee.propagateCountsAdded(1, 0, adjusting);
                        }
                    }
                    else {
                        this.localExceptionCount--;
                        if (isVisible()) {
                            DefaultAuditModel.this.exceptionCount--;
                        }
                        exceptionTotal--;
                        if (propagatee != null) {
                            propagatee.propagateCountsRemoved(1, 0, adjusting);
                        }
                    }
                }
            }

            ConstructRow parent = getParent();
            // The row is repositioned only if it stayed visible under the same parent and its old
            // position was found.
            if (isVisible() && parent == currentParent && currentIndex >= 0) {
                List children = parent.children;
                assert children.get(currentIndex) == this;

                // Move if out of order with a neighbour.

                boolean moveDown = currentIndex - 1 >= 0 && sorter.compare(children.get(currentIndex - 1), this) > 0;
                boolean moveUp = currentIndex + 1 < children.size() && sorter.compare(this, children.get(currentIndex + 1)) > 0;
                if (moveDown || moveUp) {
                    parent.removeChildAndFire(this, currentIndex, adjusting);
                    int insertionIndex = -Collections.binarySearch(children, this, sorter) - 1;
                    assert insertionIndex >= 0;
                    parent.addChildAndFire(this, insertionIndex, adjusting);
                }
            }
        }

        /**
         * Adds counts here and passes them upward, stopping at the root. When the counts now equal
         * exactly the added amounts, the row had none before; if it is hidden and passes the
         * filter it becomes visible and attaches itself to its parent, and attachVisibleChild then
         * carries the counts further up. Example: a hidden construct with zero counts gaining one
         * exception has 1 == 1, so it is shown.
         */
        protected void propagateCountsAdded(int exceptionCount, int violationCount, boolean adjusting) {
            LOG.trace("propagating exception {0} and violation {1} counts added to {2}", exceptionCount, violationCount, this);
            this.exceptionCount += exceptionCount;
            this.violationCount += violationCount;

            if (this.backingParent == null) {
                // This must be the root. Don't bother changing anything here.
            }
            else if (this.exceptionCount + this.violationCount == exceptionCount + violationCount &&
                     !isVisible() && DefaultAuditModel.this.filter(this)) {
                // This row wasn't visible earlier but now it is visible.

                setVisible(true);
                this.backingParent.attachVisibleChild(this, adjusting);
            }
            else {
                this.backingParent.propagateCountsAdded(exceptionCount, violationCount, adjusting);
            }
        }

        /**
         * Subtracts counts and passes them upward. A visible row whose counts fall to zero and
         * that fails the filter is hidden and removed from its backing parent's visible list; its
         * index is found before removal so the removal event carries it.
         */
        protected void propagateCountsRemoved(int exceptionCount, int violationCount, boolean adjusting) {
            LOG.trace("propagating exception {0} and violation {1} counts removed to {2}", exceptionCount, violationCount, this);
            this.exceptionCount -= exceptionCount;
            this.violationCount -= violationCount;

            assert this.exceptionCount >= 0;
            assert this.violationCount >= 0;

            if (this.backingParent == null) {
                // This must be the root. Don't bother changing anything here.
            }
            else if (this.exceptionCount + this.violationCount == 0 &&
                     isVisible() && !DefaultAuditModel.this.filter(this)) {
                // This row was visible earlier and now it is invisible.

                setVisible(false);

                int index = Collections.binarySearch(this.backingParent.children, this, sorter);

                this.backingParent.removeChild(index);
                this.backingParent.propagateCountsRemoved(exceptionCount, violationCount, adjusting);
                fireChildRemoved(this.backingParent, index, this, adjusting);
            }
            else {
                this.backingParent.propagateCountsRemoved(exceptionCount, violationCount, adjusting);
            }
        }

        // Refiltering rebuilds the visible tree from the backing tree.

        protected abstract void resetCountsAndVisibility();

        /**
         * Rebuilds this row's visible child list from the backing tree, firing per-row insert and
         * remove events.
         */
        protected abstract void resetChildren(boolean adjusting);

        /**
         * Re-sorts visible child lists by the current sorter, recursively, without firing events.
         */
        protected abstract void resortChildren();

        /**
         * Gathers the nearest visible rows in the backing subtree, looking through hidden rows.
         */
        protected abstract void collectChildren(List list);

        /**
         * Zero for construct rows and a per-model increasing number for violation rows; together
         * with the location it identifies a row.
         */
        protected abstract int getSerialNumber();

        // Object.

        public boolean equals(Object object) {
            if (!(object instanceof Row)) {
                return false;
            }

            Row row = (Row) object;
            // Equality uses location and serial number only, so two construct rows at the same
            // location are equal.
            return getLocation().equals(row.getLocation()) && getSerialNumber() == row.getSerialNumber();
        }

        public int hashCode() {
            // Built from the same two fields as equals, so equal rows hash alike.
            return getLocation().hashCode() * 37 + getSerialNumber();
        }

        /**
         * Backing order: by location, then by serial number, so at the same location a construct
         * row (0) sorts before violation rows, and violations keep their report order.
         */
        public int compareTo(Object object) {
            Row row = (Row) object;
            int i = getLocation().compareTo(row.getLocation());
            if (i == 0) {
                i = getSerialNumber() - row.getSerialNumber();
            }

            assert this != row || i == 0;
            return i;
        }

    }

    /**
     * A row for an audited construct. It holds every child row in backingChildren, in backing
     * order, and the visible ones in children, in sorter order.
     */
    private class ConstructRow extends Row {

        private Location location;
        private Class type;
        private Object shortLabel;
        private Object longLabel;
        private Icon icon;
        private List backingChildren;
        private List children;

        /**
         * Both lists start as the shared empty list and are replaced by an ArrayList on the first
         * insertion, since the empty list cannot be modified.
         */
        private void init() {
            this.backingChildren = Collections.EMPTY_LIST;
            this.children = Collections.EMPTY_LIST;
        }

        /**
         * Labels and icon are captured from the model adapter when the row is created and are not
         * refreshed later.
         */
        public ConstructRow(Object construct, Location location, Class type, Evaluator[] evaluators) {
            super(evaluators);
            init();

            this.location = location;
            this.type = type;
            ModelAdapter model = location.getModel();

            this.shortLabel = model.label(construct);
            this.longLabel = model.summary(construct);
            this.icon = model.icon(construct);
        }

        /**
         * Inserts a new row into the backing tree and updates totals, visibility, and nesting of
         * rows that belong under it.
         */
        public void addBackingChild(Row child, boolean adjusting) {
            // Add the new child to the backing children, which are kept in
            // sorted order.

            int insertionIndex = addBackingChild(child);
            // Totals count every backing insertion, whether or not the row turns out visible.
            DefaultAuditModel.this.exceptionTotal += child.localExceptionCount;
            if (child.isViolation()) {
                DefaultAuditModel.this.violationTotal++;
            }

            // Reflect the child's filter status in the visible tree.

            child.resetCountsAndVisibility();
            if (child.isVisible()) {
                LOG.trace("added backing {0} to {1}", child, this);
                attachVisibleChild(child, adjusting);
            }
            else {
                LOG.trace("added invisible backing {0} to {1}", child, this);
            }

            // Move any later backing children that fall within the new child
            // beneath it.

            if (child instanceof ConstructRow) {
                ConstructRow parent = (ConstructRow) child;
                Location location = child.getLocation();

                boolean grandChildrenMoved = false;
                // Backing children that come after the new child in order and lie within its
                // location are moved under it, stopping at the first that does not.
                Iterator i = this.backingChildren.listIterator(insertionIndex + 1);
                while (i.hasNext()) {
                    Row grandChild = (Row) i.next();
                    if (!location.contains(grandChild.getLocation())) {
                        break;
                    }
                    i.remove();
                    // The private overload only re-links and sorts the row; the row was already
                    // counted in the totals, so they are not added again.
                    parent.addBackingChild(grandChild);
                    grandChildrenMoved = true;
                }

                // If any children moved, rebuild the visible tree.

                if (grandChildrenMoved) {
                    // Rows were re-parented, so counts and the visible list of this subtree are
                    // recomputed.
                    resetCountsAndVisibility();
                    resetChildren(adjusting);
                }
            }
        }

        /**
         * Binary search on the backing order gives -(insertion point) - 1 when the row is not
         * already present; a result of -3 means position 2. The assertion requires that no equal
         * row is already in the list.
         */
        private int addBackingChild(Row child) {
            assert child != null;
            assert child != this;
            child.backingParent = this;
            if (this.backingChildren == Collections.EMPTY_LIST) {
                this.backingChildren = new ArrayList();
            }
            int index = -Collections.binarySearch(this.backingChildren, child) - 1;
            assert index >= 0;
            this.backingChildren.add(index, child);

            return index;
        }

        public Location getLocation() {
            return this.location;
        }

        public Location getFocusLocation() {
            return this.location;
        }

        protected boolean isViolation() {
            return false;
        }

        public Violation getViolation() {
            return null;
        }

        public Rule getRule() {
            return null;
        }

        public Class getType() {
            return this.type;
        }

        public List getBackingChildren() {
            return this.backingChildren;
        }

        public List getChildren() {
            return this.children;
        }

        /**
         * String.valueOf turns a null label into the text "null".
         */
        public String getShortLabel() {
            return String.valueOf(this.shortLabel);
        }

        public String getLongLabel() {
            return String.valueOf(this.longLabel);
        }

        public String getToolTipText() {
            return String.valueOf(this.longLabel);
        }

        public Icon getIcon() {
            return this.icon;
        }

        public String toString() {
            return "row " + this.shortLabel;
        }

        /**
         * Recomputes counts over the whole backing subtree, then decides visibility: the root is
         * always shown, a directory with no visible children is hidden, and any other row follows
         * the filter.
         */
        protected void resetCountsAndVisibility() {
            this.exceptionCount = this.localExceptionCount;
            this.violationCount = 0;
            int visibleCount = 0;

            for (int i = 0; i < this.backingChildren.size(); i++) {
                Row child = (Row) this.backingChildren.get(i);
                child.resetCountsAndVisibility();
                this.exceptionCount += child.getExceptionCount();
                this.violationCount += child.getViolationCount();
                if (child.isVisible()) {
                    visibleCount++;
                }
            }
            if (this == DefaultAuditModel.this.root) {
                // The root is always visible.

                setVisible(true);
            }
            else if (this.type == ContentSetDirectory.class && visibleCount == 0) {
                // This is a directory with no visible children.

                setVisible(false);
            }
            else {
                // All other rows are filtered as normal.

                setVisible(DefaultAuditModel.this.filter(this));
            }

            // A hidden row keeps its descendants' counts, so ancestors still see them, but drops
            // its own exceptions. Its visible list is emptied without events, because its visible
            // descendants move up to the nearest visible ancestor.
            if (!isVisible()) {
                this.exceptionCount -= this.localExceptionCount;
                int i = this.children.size();
                while (i-- > 0) {
                    removeChild(i);
                }
                return;
            }
        }

        /**
         * Merges the current visible list with a freshly collected and sorted one, walking both
         * from the end. Inserting at old + 1 or removing at old leaves the indexes still to be
         * visited unchanged. Example: old [a, c] and new [a, b, c]: c matches c; a sorts before b,
         * so b is inserted at 1; a matches a, giving [a, b, c].
         */
        protected void resetChildren(boolean adjusting) {
            LOG.trace("refiltering {0}", this);

            List oldChildren = this.children;

            List newChildren = new ArrayList();
            collectChildren(newChildren);
            Collections.sort(newChildren, sorter);

            // Locate every child that is not already in the parent and insert it at
            // the right place. Then for every child already in the parent, locate
            // any child that is not in the target parent and rebuild it too.

            LOG.trace("... old children {0}", oldChildren);
            LOG.trace("... new children {0}", newChildren);

            // Rows are matched when the sorter compares them equal; matched and inserted rows
            // rebuild their own children recursively.
            int old = oldChildren.size() - 1;
            int neu = newChildren.size() - 1;
            Row oldRow;
            Row newRow;
            while (old >= 0 && neu >= 0) {
                oldRow = (Row) oldChildren.get(old);
                newRow = (Row) newChildren.get(neu);

                int i = sorter.compare(oldRow, newRow);
                if (i < 0) {
                    // Missing from the old children.
                    addChildAndFire(newRow, old + 1, adjusting);
                    newRow.resetChildren(adjusting);
                    neu--;
                }
                else if (i > 0) {
                    // Later in the old children but missing in the new children.
                    removeChildAndFire(oldRow, old, adjusting);
                    old--;
                }
                else {
                    // Under both, just rebuild this child.
                    newRow.resetChildren(adjusting);
                    old--;
                    neu--;
                }
            }

            // Either the old children are consumed or the new children are consumed
            // or both. Catch up with the other children.

            while (old >= 0) {
                oldRow = (Row) oldChildren.get(old);
                removeChildAndFire(oldRow, old, adjusting);
                old--;
            }
            // All remaining new rows sort before every row still in the list, so inserting each at
            // 0, highest first, leaves them in ascending order.
            while (neu >= 0) {
                newRow = (Row) newChildren.get(neu);
                // Use index 0, as the remaining new children are added in
                // descending order.
                addChildAndFire(newRow, 0, adjusting);
                newRow.resetChildren(adjusting);
                neu--;
            }

            LOG.trace("completed refiltering {0}", this);
        }

        protected void resortChildren() {
            LOG.trace("resorting {0}", this);

            // The old list is only logged; the new sorted list replaces it outright.
            List oldChildren = this.children;

            List newChildren = new ArrayList();
            collectChildren(newChildren);
            Collections.sort(newChildren, sorter);

            LOG.trace("... old children {0}", oldChildren);
            LOG.trace("... new children {0}", newChildren);

            this.children = newChildren;

            // Recurse.

            Iterator i = this.children.iterator();
            while (i.hasNext()) {
                Row row = (Row) i.next();
                row.resortChildren();
            }

            LOG.trace("completed resorting {0}", this);
        }

        /**
         * Hidden rows are looked through: their visible descendants are collected in their place.
         * Example: a hidden container with two visible child constructs contributes those two
         * constructs directly.
         */
        protected void collectChildren(List list) {
            LOG.trace("collecting children of {0}", this);
            for (int i = 0; i < this.backingChildren.size(); i++) {
                Row row = (Row) this.backingChildren.get(i);
                if (row.visible) {
                    LOG.trace("collecting {0}", row);
                    list.add(row);
                }
                else {
                    LOG.trace("ignoring {0}", row);
                    row.collectChildren(list);
                }
            }
        }

        /**
         * The list is updated before listeners are told, so they see the new child at the given
         * index.
         */
        private void addChildAndFire(Row child, int index, boolean adjusting) {
            addChild(child, index);
            fireChildInserted(this, index, child, adjusting);
        }

        private void addChild(Row child, int index) {
            assert child != null;
            assert child != this;
            if (this.children == Collections.EMPTY_LIST) {
                this.children = new ArrayList();
            }
            this.children.add(index, child);
            LOG.trace("added {1} to {2} at {0}", index, child, this);
        }

        private void removeChildAndFire(Row child, int index, boolean adjusting) {
            removeChild(index);
            fireChildRemoved(this, index, child, adjusting);
        }

        /**
         * Removes from the visible list without firing an event; callers fire or rely on a later
         * modelChanged.
         */
        private void removeChild(int index) {
            this.children.remove(index);
        }

        /**
         * Shows a newly visible child under the nearest construct that can hold it. This row first
         * takes on the child's counts. If already visible, it inserts the child in sorter order
         * and propagates the counts upward. If hidden, it becomes visible when it has just gained
         * its first exception or violation, or is a directory, and passes the filter. Otherwise
         * the child is passed on to the parent.
         */
        public void attachVisibleChild(Row child, boolean adjusting) {
            LOG.trace("attaching visible child {0} at {1}", child, this);
            assert child.isVisible();

            // Tested before adding the child's counts, so hasExceptions differing from it means
            // this row just got its first exception or violation.
            boolean hadExceptions = this.exceptionCount + this.violationCount > 0;
            int exceptionCount = child.getExceptionCount();
            int violationCount = child.getViolationCount();
            this.exceptionCount += exceptionCount;
            this.violationCount += violationCount;
            boolean hasExceptions = this.exceptionCount + this.violationCount > 0;

            if (this.visible) {
                // We're already visible, so just insert the child in the visible
                // tree and propagate any changes to the ancestors.

                int index = -Collections.binarySearch(this.children, child, sorter) - 1;
                assert index >= 0;
                addChild(child, index);
                // The root has no backing parent, so propagation ends there.
                if (this.backingParent != null) {
                    this.backingParent.propagateCountsAdded(exceptionCount, violationCount, adjusting);
                }
                fireChildInserted(this, index, child, adjusting);
            }
            else if ((!hadExceptions && hasExceptions || this.type == ContentSetDirectory.class)
                     && DefaultAuditModel.this.filter(this)) {
                // We're becoming visible. Install the child here and attach
                // ourselves to our ancestors.

                setVisible(true);
                int index = -Collections.binarySearch(this.children, child, sorter) - 1;
                assert index >= 0;
                addChild(child, index);
                // This row is marked visible before being attached, since the parent asserts the
                // child is visible; it brings along its counts, which now include the child's.
                this.backingParent.attachVisibleChild(this, adjusting);
                fireChildInserted(this, index, child, adjusting);
            }
            else {
                // We're invisible and stay invisible. Delegate the visibility
                // problem to our ancestors.

                assert this.backingParent != null;
                this.backingParent.attachVisibleChild(child, adjusting);
            }
        }

        /**
         * All construct rows share this serial number, so they are ordered and compared by
         * location alone.
         */
        public int getSerialNumber() {
            return CONSTRUCT_SERIAL_NUMBER;
        }

    }

    private static final int CONSTRUCT_SERIAL_NUMBER = 0;
    /**
     * Incremented for each violation row created; only setMutables resets it, so clear does not.
     */
    private int lastSerialNumber;
    /**
     * Shared by every violation row that has no parameters and no focus.
     */
    private static final Object[] EMPTY = {};

    /**
     * A reported violation copied into compact form: rule, location and serial number, a packed
     * int of small fields, and an array of parameter pairs and focus. The row itself acts as the
     * violation, so it is the key in violationsTransformed and the object handed to listeners.
     */
    public class ViolationRow extends Row
            implements Violation {

        // Object.

        private final Rule rule;
        private final Location location;
        private final int serialNumber;
        // Storage required for the relatively infrequent variable-length
        // portions of a violation.
        private final Object[] objects;
        // Immutable bit-field.
        private int bits;

        // transformMask;
        private static final int TRANSFORM_OFFSET = 0;
        /**
         * Bit layout of bits: 0 to 14 transform mask, 15 to 18 default transform index plus one,
         * 19 to 26 parameter count, 27 focus flag, 28 to 31 variation index plus one.
         */
        private static final int TRANSFORM_WIDTH = 15;
        /**
         * ~(-1 << 15) sets the low 15 bits, 0x7FFF, so at most 15 transforms per rule can be
         * enabled.
         */
        private static final int TRANSFORM_MASK = ~(-1 << TRANSFORM_WIDTH);
        // defaultTransformIndex;
        private static final int DEFAULT_TRANSFORM_OFFSET = TRANSFORM_OFFSET + TRANSFORM_WIDTH;
        private static final int DEFAULT_TRANSFORM_WIDTH = 4;
        /**
         * Four bits, 0xF; the index is stored plus one so that -1, meaning none, encodes as 0, and
         * the largest index that fits is 14.
         */
        private static final int DEFAULT_TRANSFORM_MASK = ~(-1 << DEFAULT_TRANSFORM_WIDTH);
        // parameterCount;
        private static final int PARAMETER_OFFSET = DEFAULT_TRANSFORM_OFFSET + DEFAULT_TRANSFORM_WIDTH;
        private static final int PARAMETER_WIDTH = 8;
        /**
         * Eight bits, so at most 255 parameters.
         */
        private static final int PARAMETER_MASK = ~(-1 << PARAMETER_WIDTH);
        // focusBit
        private static final int FOCUS_OFFSET = PARAMETER_OFFSET + PARAMETER_WIDTH;
        private static final int FOCUS_WIDTH = 1;
        /**
         * Already shifted into place; focus tests it directly, while setBits shifts the 0 or 1 it
         * is given.
         */
        private static final int FOCUS_BIT = 1 << FOCUS_OFFSET;
        // variationIndex;
        private static final int VARIATION_OFFSET = FOCUS_OFFSET + FOCUS_WIDTH;
        private static final int VARIATION_WIDTH = 4;
        /**
         * Same plus-one encoding as the default transform index: 0 means no variation.
         */
        private static final int VARIATION_MASK = ~(-1 << VARIATION_WIDTH);
        // ---
        // (spare)

        private void init() {
        }

        /**
         * Packs the five fields into bits, asserting each fits its width and that a default
         * transform is among the enabled ones. Example: mask 0b101, default index 2, 3 parameters,
         * focus, no variation gives 5 | 3 << 15 | 3 << 19 | 1 << 27.
         */
        private void setBits(int transformMask, int defaultTransformIndex, int parameterCount, int focusBit, int variationIndex) {
            assert transformMask <= TRANSFORM_MASK;
            assert defaultTransformIndex + 1 <= DEFAULT_TRANSFORM_MASK;
            assert defaultTransformIndex < 0 ||
                (1 << defaultTransformIndex & transformMask) != 0;
            assert parameterCount <= PARAMETER_MASK;
            assert variationIndex + 1 <= VARIATION_MASK;
            this.bits =
                transformMask << TRANSFORM_OFFSET |
                (defaultTransformIndex + 1) << DEFAULT_TRANSFORM_OFFSET |
                parameterCount << PARAMETER_OFFSET |
                focusBit << FOCUS_OFFSET |
                (variationIndex + 1) << VARIATION_OFFSET;
            // Verifies that the stored parameter count reads back unchanged.
            assert parameterCount == parameterCount() : "parameter count " + parameterCount + ", computed " + parameterCount();
        }

        private int transformMask() {
            int value = (this.bits >> TRANSFORM_OFFSET) & TRANSFORM_MASK;
            return value;
        }

        private int defaultTransformIndex() {
            // Subtracting one restores -1 for the stored 0 meaning none.
            int value = ((this.bits >> DEFAULT_TRANSFORM_OFFSET) & DEFAULT_TRANSFORM_MASK) - 1;
            return value;
        }

        private int parameterCount() {
            int value = (this.bits >> PARAMETER_OFFSET) & PARAMETER_MASK;
            return value;
        }

        private Location focus() {
            if ((this.bits & FOCUS_BIT) == 0) {
                return null;
            }

            // The focus sits right after the name and value pairs. Example: two parameters fill
            // slots 0 to 3, so the focus is at slot 4.
            int index = parameterCount() * 2;
            return (Location) this.objects[index];
        }

        private int variationIndex() {
            // Same plus-one decoding, giving -1 when no variation was stored.
            int index = ((this.bits >> VARIATION_OFFSET) & VARIATION_MASK) - 1;
            return index;
        }

        // Construction.

        public ViolationRow(Evaluator[] evaluators, Violation violation, int transformMask) {
            super(evaluators);
            init();

            this.rule = violation.getRule();
            this.location = violation.getLocation();
            // Serial numbers rise by one per violation row in this model, which keeps
            // equal-location violations distinct and in report order.
            int serialNumber = lastSerialNumber + 1;
            lastSerialNumber = serialNumber;
            this.serialNumber = serialNumber;

            // The default transform is found by identity among the rule's transforms enabled in
            // the mask; if it is not among them, the index stays -1.
            int defaultTransformIndex = -1;
            Transform defaultTransform = violation.getDefaultTransform();
            if (defaultTransform != null) {
                Transform[] transforms = this.rule.getTransforms(); 
                for (int i = 0; i < transforms.length; i++) {
                    if ((transformMask & (1 << i)) != 0 && transforms[i] == defaultTransform) {
                        defaultTransformIndex = i;
                        break;
                    }
                }
            }

            int variationIndex = -1;
            // The variation string is matched by equals against the rule's variations; an unknown
            // variation leaves the index at -1.
            String variation = violation.getVariation();
            if (variation != null) {
                String[] variations = this.rule.getVariations();
                for (int i = 0; i < variations.length; i++) {
                    if (variations[i].equals(variation)) {
                        variationIndex = i;
                        break;
                    }
                }
            }

            int parameterCount = violation.getParameterCount();
            Location focus = violation.getFocusLocation();
            int focusBit = focus != null ? 1 : 0;
            setBits(transformMask, defaultTransformIndex, parameterCount, focusBit, variationIndex);

            // Two slots per parameter plus one for a focus. Example: two parameters and a focus
            // need five slots.
            int objectCount = parameterCount * 2 + focusBit;

            if (objectCount > 0) {
                this.objects = new Object[objectCount];

                int index = 0;
                for (int i = 0; i < parameterCount; i++) {
                    this.objects[index++] = violation.getParameterName(i);
                    this.objects[index++] = violation.getParameterValue(i);
                }

                // Focus is after the parameters, always.
                if (focus != null) {
                    this.objects[parameterCount * 2] = focus;
                }
            }
            else {
               this.objects = EMPTY;
            }

            // Checks that decoding the packed fields returns what the violation reported; the
            // variation check is by identity, since getVariation returns the rule's own array
            // element.
            assert parameterCount == getParameterCount();
            assert getDefaultTransform() == violation.getDefaultTransform();
            assert getVariation() == violation.getVariation();
        }

        // Violation.

        public Location getLocation() {
            return this.location;
        }

        public Location getFocusLocation() {
            // Null when the violation had no focus location.
            return focus();
        }

        protected boolean isViolation() {
            return true;
        }

        public Violation getViolation() {
            return this;
        }

        public Rule getRule() {
            return this.rule;
        }

        /**
         * The variation text is read from the rule on each call rather than stored in the row.
         */
        public String getVariation() {
            int index = variationIndex();
            if (index < 0) {
                return null;
            }

            return this.rule.getVariations()[index];
        }

        public int getParameterCount() {
            return parameterCount();
        }

        /**
         * Names are at even slots and values at the following odd slots.
         */
        public String getParameterName(int index) {
            assert index < parameterCount();
            index *= 2;

            return (String) this.objects[index];
        }

        public Object getParameterValue(int index) {
            assert index < parameterCount();
            index = index * 2 + 1;

            return this.objects[index];
        }

        /**
         * Searches from the last parameter down, so with duplicate names the last one wins; an
         * unknown name gives null.
         */
        public Object getParameterValue(String name) {
            for (int i = getParameterCount(); i-- > 0;) {
                if (name.equals(getParameterName(i))) {
                    return getParameterValue(i);
                }
            }

            return null;
        }

        /**
         * Counts the set bits in the 15-bit mask, that is, the transforms enabled for this
         * violation.
         */
        public int getTransformCount() {
            int mask = transformMask();
            int count = 0;
            for (int i = 0; i < TRANSFORM_WIDTH; i++) {
                if ((mask & 1 << i) != 0) {
                    count++;
                }
            }

            return count;
        }

        /**
         * Maps a dense index to the index-th enabled transform. Example: mask 0b1010 and index 1
         * skips bit 1 and returns the rule's transform 3.
         */
        public Transform getTransform(int index) {
            int mask = transformMask();
            for (int i = 0; i < TRANSFORM_WIDTH; i++) {
                if ((mask & 1 << i) != 0) {
                    if (index-- == 0) {
                        return this.rule.getTransforms()[i];
                    }
                }
            }

            throw new IndexOutOfBoundsException(index + " of " + getTransformCount());
        }

        public Transform getDefaultTransform() {
            int index = defaultTransformIndex();
            if (index < 0) {
                return null;
            }

            return this.rule.getTransforms()[index];
        }

        public int getSerialNumber() {
            return this.serialNumber;
        }

        // Displayable.

        public Class getType() {
            // Matches the key used in violationReported, so all violation rows share one evaluator
            // array.
            return Violation.class;
        }

        public String getShortLabel() {
            return this.rule.message(this);
        }

        public String getLongLabel() {
            return this.rule.message(this);
        }

        public String getMessageText() {
            return this.rule.message(this);
        }

        public String getToolTipText() {
            // A violation with any applied transform shows as resolved.
            if (isFixed()) {
                return this.rule.message(this) + " (resolved)";
            }

            return this.rule.message(this);
        }

        public boolean isFixed() {
            // True while violationsTransformed holds an entry, that is, while at least one applied
            // transform has not been undone.
            return violationsTransformed.containsKey(this);
        }

        public String getHelpText() {
            return this.rule.description();
        }

        public Icon getIcon() {
            // The severity icon gains a check-mark overlay once the violation is fixed; a new
            // overlay is built on each call.
            Icon icon = this.rule.getSeverity().getIcon();
            if (isFixed()) {
                icon = new OverlayIcon(icon, OracleIcons.getIcon("check.png"));
            }

            return icon;
        }

        // Object.

        public String toString() {
            // Example output for a rule named r with parameters a and b: "violation  r[a=1,b=x]".
            StringBuffer buffer = new StringBuffer();
            buffer.append("violation ");
            buffer.append(" ");
            buffer.append(this.rule.name());
            buffer.append('[');
            int count = getParameterCount();
            for (int i = 0; i < count; i++) {
                if (i > 0) {
                    buffer.append(',');
                }
                buffer.append(getParameterName(i));
                buffer.append('=');
                buffer.append(getParameterValue(i));
            }
            buffer.append(']');

            return buffer.toString();
        }

        /**
         * A violation row counts itself as one violation plus its own exceptional values. When the
         * filter hides it, both counts drop to zero, so ancestors do not include them.
         */
        protected void resetCountsAndVisibility() {
            this.exceptionCount = this.localExceptionCount;
            this.violationCount = 1;
            boolean visible = DefaultAuditModel.this.filter(this);

            setVisible(visible);
            if (!visible) {
                this.exceptionCount = 0;
                this.violationCount = 0;
            }
        }

        /**
         * Violation rows have no children, so the tree-rebuilding operations do nothing here.
         */
        protected void resetChildren(boolean adjusting) {
        }

        protected void resortChildren() {
        }

        protected void collectChildren(List list) {
        }

    }

}
