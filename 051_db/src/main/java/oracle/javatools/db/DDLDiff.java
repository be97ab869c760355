/*
 * Compares two schema objects with the diff engine and, for the BASIC_RECONCILE_DO_IT reconcile
 * type, changes the second object (b) in place until it matches the first (a). The constructor
 * runs the diff and then walks the result tree through update, which recurses over MAP entries
 * (one object pair) and LIST entries (a child list). Each schema object met gets an EventLists
 * holder in m_events; it collects the children added and removed and the property changes applied
 * to b. m_curEvents points at the holder now receiving events, and m_curIndex at the index being
 * changed. Once construction is done, fireObjectUpdated sends one update notification per recorded
 * holder.
 */
package oracle.javatools.db;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.javatools.db.diff.DiffContext;
import oracle.javatools.db.diff.DiffEngine;
import oracle.javatools.db.diff.ResultSet;
import oracle.javatools.db.ora.OracleTablePartitions;
import oracle.javatools.db.property.PropertyInfo;
import oracle.javatools.db.property.PropertyIterator;
import oracle.javatools.db.sql.IndexObject;

/**
 * An extension of DiffContext which records the events received
 * and builds a List of those events
 */
public class DDLDiff extends DiffContext {

    /**
     * Reconcile type that makes the constructor apply the differences to b; any other value only
     * builds the diff result.
     */
    public static final int BASIC_RECONCILE_DO_IT = 12;
    /**
     * Result-set names checked in update: a ReferencedColumn list is never applied, and a columns
     * list gets special handling.
     */
    public static final String REFERENCEDCOLUMN = "ReferencedColumn";
    public static final String REFERENCED_SCHEMA = "ReferencedSchema";
    public static final String REFERENCED_RELATION = "ReferencedRelation";
    public static final String REFERENCED_CONSTRAINT = "ReferencedConstraintName";
    public static final String COLUMNS = "columns";

    /**
     * Maps result-set names to the property names used with Properties; names without an entry
     * pass through mapName unchanged.
     */
    private static HashMap nameMap = new HashMap();

    static {
        nameMap.put(REFERENCED_CONSTRAINT, "referenceID");
        nameMap.put(OracleTablePartitions.ObjectType.PARTITION.name(), "OracleTablePartitions");
        nameMap.put(OracleTablePartitions.ObjectType.PARTITION_LEVEL_SUBPARTITION.name(), "OracleTablePartitions");
        nameMap.put(OracleTablePartitions.ObjectType.SUBPARTITION.name(), "OracleTablePartitions");
        nameMap.put(OracleTablePartitions.ObjectType.SUBPARTITION_TEMPLATE.name(), "OracleTablePartitions");
    }

    /**
     * Stores the reconcile type; the constructor acts on its parameter, not on this field.
     */
    private int m_reconcile_type;
    /**
     * Set to b's Index while an index MAP is processed, so IndexObjects found in nested lists are
     * added to or dropped from that index; reset to null when that MAP ends.
     */
    private Index m_curIndex;

    /**
     * EventLists holders in creation order: one per MAP with a SchemaObject side, plus any that
     * getRelationEvent creates.
     */
    private ArrayList m_events;
    /**
     * Holder that receives events for the schema object being updated; nested schema objects
     * replace it for their duration, and update restores it.
     */
    private EventLists m_curEvents;
    /**
     * When true, the constructor prints the whole diff result before applying it.
     */
    private boolean m_diagnosticPrint;

    /**
     * Empty Constructor
     */
    public DDLDiff() {
        super();
        // No diff runs here, so m_events stays empty and fireObjectUpdated does nothing.
        m_reconcile_type = 0;
        m_events = new ArrayList();
    }

    /**
     * Basic constructor used to trigger the root of the diff process
     *
     * @param first         aObject to compare
     * @param second        bObject to compare
     * @param reconcile_type type of reconcilation
     */
    public DDLDiff(SchemaObject first, SchemaObject second, int reconcile_type) {
        super();
        m_events = new ArrayList();
        m_reconcile_type = reconcile_type;
        DiffEngine de = DiffEngine.getDiffEngine();
        this.setEngine(de);
        // rl is the root LIST; rs is the MAP for the pair, built on rl and filled by the engine,
        // so rl's entries are walked afterwards.
        ResultSet rl = new ResultSet(null, null, null, -1, -1, "SchemaObjects", "LIST");
        ResultSet rs = new ResultSet(rl, first, second, null, "MAP");
        this.setResult(rl);
        de.diff(first, second, rs, this);
        // Only this reconcile type changes b; for other types the diff stays available through
        // getResult().
        if (BASIC_RECONCILE_DO_IT == reconcile_type) {
            if (m_diagnosticPrint) {
                this.getResult().print();
            }
            assert "LIST".equals(getResult().getType());
            // Every top-level entry goes to update, which skips entries marked as the same.
            Iterator i = getResult().getAllObjectsList().iterator();
            while (i.hasNext()) {
                ResultSet r = (ResultSet)i.next();
                update(r);
            }
            return;
        }
    }

    // These are "post-processing" events
    // They are fired once the DiffEngine has been allowed to run to completion
    private class EventLists {
        private SchemaObject m_curA;
        private SchemaObject m_curB;
        private List m_addedList;
        private List m_removedList;
        /**
         * Keyed by property name, so a later change under the same key replaces the earlier one.
         */
        private Map m_propsChanged;

        {
            // The instance initializer gives every holder empty lists before the constructor
            // stores the pair.
            m_addedList = new ArrayList();
            m_removedList = new ArrayList();
            m_propsChanged = new HashMap();
        }

        public EventLists(SchemaObject curA, SchemaObject curB) {
            super();
            m_curA = curA;
            m_curB = curB;
        }

        public SchemaObject getCurA() {
            return m_curA;
        }

        public SchemaObject getCurB() {
            return m_curB;
        }

        public List /*DBObject*/ getAddedList() {
            return m_addedList;
        }

        public List /*DBObject*/ getRemovedList() {
            return m_removedList;
        }

        public Map /*String,PropertyChangeEvent*/ getChangedMap() {
            return m_propsChanged;
        }
    }

    /**
     * Fire the dbobject changed types of messages
     */
    public final void fireObjectUpdated() {
        // Holders are fired in creation order; those with no b object (a on its own) are skipped.
        // Call this only after the applying constructor has finished.
        for (int i = 0; i < m_events.size(); i++) {
            EventLists eventLists = (EventLists)m_events.get(i);
            if (eventLists.getCurB() != null) {
                DBObjectChange.fireObjectUpdated(eventLists.getCurB(), eventLists.getAddedList(), eventLists.getRemovedList(), eventLists.getChangedMap());
            }
        }
    }

    /**
     * Example: "ReferencedConstraintName" becomes "referenceID", while "columns" has no entry and
     * comes back as is.
     */
    private String mapName(String name) {
        String result = name;
        if (nameMap.containsKey(name)) {
            result = (String)nameMap.get(name);
        }
        return result;
    }

    /**
     * Method to process the diff result sets
     * <p/>
     * Performs the following processing
     * - Checks if a schemaobject or other. In the case of other pass on for next update cycle
     * - In the case of a SchemaObject then detects changes to Columns, Constraints and Indexes
     *
     * @param rs ResultSet to process
     */
    public void update(ResultSet rs) {
        // An entry marked the same needs no change, so the method returns.
        if (!rs.isSame()) {
            if ("MAP" == rs.getType()) {
                EventLists saveEventLists = null; //save for restoration at the end of the routine!
                DBObject aObject = (DBObject)rs.a();
                DBObject bObject = (DBObject)rs.b();
                // For an index pair, m_curIndex takes the b side so nested column-expression
                // changes reach b's index.
                boolean isIndexMap = (((aObject instanceof Index) || (bObject instanceof Index)));
                if (isIndexMap) {
                    m_curIndex = (Index)bObject;
                }
                SchemaObject soa = null, sob = null;
                if (aObject != null && aObject instanceof SchemaObject) {
                    soa = (SchemaObject)aObject;
                }
                if (bObject != null && bObject instanceof SchemaObject) {
                    sob = (SchemaObject)bObject;
                }
                // Only a schema object opens a new holder; columns, constraints and other children
                // record into their parent's holder. The previous holder is saved so it can be
                // restored at the end.
                if ((soa != null) || (sob != null)) {
                    saveEventLists = m_curEvents;
                    //Create a new event lists here
                    m_curEvents = new EventLists(soa, sob);
                    m_events.add(m_curEvents); // create new "event holder"
                }
                rs.getBonlyMap();
                rs.getAonlyMap();
                Map modified = rs.getModifiedObjectMap();
                // Properties wrappers read and write property values by name on each side.
                Properties aProps = (aObject != null) ? new Properties(aObject) : null;
                Properties bProps = (bObject != null) ? new Properties(bObject) : null;
                // Property changes are collected here and applied only after the loop, by
                // setPropertiesNow.
                ArrayList propertiesChanged = new ArrayList();//for fire later
                // A table's column list is applied before the loop and skipped inside it, so later
                // steps that look up b's columns by name already find them.
                if (aObject instanceof Table) {
                    ResultSet rsCols = rs.getAllObjectsMap().get(COLUMNS);
                    updateList(rs, rsCols);
                }
                Iterator i = modified.keySet().iterator();
                while (i.hasNext()) {
                    ResultSet r = (ResultSet)modified.get(i.next());
                    String propertyName = r.getName();
                    if (aObject instanceof Table && COLUMNS.equals(propertyName)) {
                        continue; // already done
                    }
                    // A LIST under a relation or index is a child list; everything else is treated
                    // as a single property.
                    if (((m_curEvents.getCurA() instanceof Relation || m_curEvents.getCurA() instanceof Index) &&
                         "LIST" == r.getType())) {
                        // A column constraint's column list is re-pointed to b's own columns
                        // rather than copied.
                        if (!r.isSame() && aObject instanceof ColumnConstraint && COLUMNS.equals(propertyName)) {
                            updateColumnConstraint((ColumnConstraint)aObject, (ColumnConstraint)bObject);
                            continue;
                        }
                        if (!REFERENCEDCOLUMN.equals(propertyName)) {
                            updateList(rs, r);
                        }
                    } else {
                        updateProperty(propertyName, aObject, bObject, aProps, bProps, propertiesChanged, r);
                    }
                } //while
                // Writes a's values into b and records each change in the current holder, before
                // any notification is fired.
                setPropertiesNow(bObject, bProps, propertiesChanged); // now we can do it, before events are fired
                if (saveEventLists != null) {
                    m_curEvents = saveEventLists;
                }
                if (isIndexMap) {
                    m_curIndex = null;
                }
                return;
            }
            if ("LIST" == rs.getType()) {
                Class listClass = null;
                List all = rs.getAllObjectsList();
                ResultSet rs1 = (ResultSet)all.get(0);
                if (rs1.a() != null) {
                    listClass = rs1.a().getClass();
                } else {
                    listClass = rs1.b().getClass();
                }

                // A-only entries are added to b and B-only entries are dropped from b, with the
                // drops done first. Example, with posn taken as the entry's position in a:
                // a=[X,Y,Z], b=[X,W,Z]; dropping W gives [X,Z], then adding Y at 1 gives [X,Y,Z].
                List added = rs.getAonlyList();
                List deleted = rs.getBonlyList();
                List modified = rs.getModifiedObjectList();
                for (int i = 0; (i < deleted.size()); i++) {
                    ResultSet r = (ResultSet)deleted.get(i);
                    DBObject dropIt = (DBObject)r.b();
                    // The current holder's b object decides the target: a Relation takes columns,
                    // constraints and indexes, and an Index takes column expressions. Any other
                    // type throws IllegalStateException.
                    if (m_curEvents.getCurB() instanceof Relation) {
                        dropColOrConOrIndex((Relation)m_curEvents.getCurB(), dropIt);
                    } else if (m_curEvents.getCurB() instanceof Index) {
                        dropColExpr((Index)m_curEvents.getCurB(), dropIt);
                    } else {
                        throw new IllegalStateException("Unrecognised object type");
                    }
                }
                for (int i = 0; (i < added.size()); i++) {
                    ResultSet r = (ResultSet)added.get(i);
                    // A negative position makes the add methods append instead of insert.
                    int posn = r.getIndexOfA();
                    DBObject bColOrCon = (DBObject)r.a();
                    if (m_curEvents.getCurB() instanceof Relation) {
                        addColOrConOrIndex((Relation)m_curEvents.getCurB(), bColOrCon, posn);
                    } else if (m_curEvents.getCurB() instanceof Index) {
                        addIndexObject((Index)m_curEvents.getCurB(), bColOrCon, posn);
                    } else {
                        throw new IllegalStateException("Unrecognised object type");
                    }
                }
                // Entries present on both sides but different are handled by recursion, which
                // opens their own holders where needed.
                Iterator i = modified.iterator();
                while (i.hasNext()) {
                    ResultSet r = (ResultSet)i.next();
                    update(r);
                }
                return;
            } //if LIST
            // Any type other than MAP or LIST trips this assertion when assertions are enabled;
            // otherwise it falls through to return.
            assert false;
        }
        return;
    }

    /**
     * The event has a as its source, b's current value as old and a's value as new. Example: a has
     * "X" and b has "Y", so old is "Y" and new is "X", and setPropertiesNow later writes "X" into
     * b. No event is made when both objects are null.
     */
    private void updateProperty(String propertyName, DBObject aObject, DBObject bObject, Properties aProps, Properties bProps, ArrayList propertiesChanged, ResultSet r) {
        String mappedName = mapName(propertyName);
        Object aVal = (aObject != null ? aProps.get(mappedName) : (Object)null);
        Object bVal = (bObject != null ? bProps.get(mappedName) : (Object)null);
        if (aObject != null || bObject != null) {
            propertiesChanged.add(new PropertyChangeEvent(aObject, mappedName, bVal, aVal));
        }
    }

    private void updateList(ResultSet parent, ResultSet r) {
        // A reordered list is copied as a whole from a to b; otherwise the changes are applied
        // entry by entry.
        if (r.isChildListReorder()) {
            copyList((DBObject)parent.a(), (DBObject)parent.b(), r);
        } else {
            update(r);
        }
    }

    private void updateColumnConstraint(ColumnConstraint aConstraint, ColumnConstraint bConstraint) {
        // Equal constraints need no change.
        if (aConstraint.equals(bConstraint)) { // was there a reorder?
            return;
        }
        Relation bRel = bConstraint.getRelation();
        Column[] aCols = aConstraint.getColumns();
        // Each of a's columns is found in b's relation by name, so b's constraint references b's
        // Column objects, in a's order.
        Column[] bCols = new Column[aCols.length];
        for (int i = 0; i < aCols.length; i++) {
            Column aCol = aCols[i];
            bCols[i] = bRel.getColumn(aCol.getName());
        }
        bConstraint.setColumns(bCols); // do it
        ArrayList attributeChangeEvents = new ArrayList();
        attributeChangeEvents.add(new AttributeChangeEvent(bConstraint, 1));
    }

    private void fireChildListReordered(DBObject object) {
        ArrayList attributeChangeEvents = new ArrayList();
        if (object instanceof Relation) {
            attributeChangeEvents.add(new AttributeChangeEvent(m_curEvents.getCurB(), 2));
        } else if (object instanceof ColumnConstraint) {
            attributeChangeEvents.add(new AttributeChangeEvent(m_curEvents.getCurB(), 1));
        }
    }

    private void copyList(DBObject aObject, DBObject bObject, ResultSet r) {
        String listName = r.getName();
        PropertyInfo aInfo = getPropertyInfo(aObject, listName);
        PropertyInfo bInfo = getPropertyInfo(bObject, listName);
        try {
            // The list is read through property metadata, so any array-valued DBObject property
            // can be copied this way.
            DBObject[] aarray = (DBObject[])aInfo.getPropertyValue(aObject);
            // Every copy is created as the class of its own element, which needs an accessible
            // no-argument constructor. The array takes the component type of a's array.
            Class subClass = aarray.getClass().getComponentType();
            DBObject[] barray = (DBObject[])Array.newInstance(subClass, aarray.length);
            for (int i = 0; i < aarray.length; i++) {
                barray[i] = (DBObject)aarray[i].getClass().newInstance();
                aarray[i].copyTo(barray[i]);
                // Each copy keeps its source's ID, so later diffs still match the copies to a's
                // elements.
                barray[i].setID(aarray[i].getID());
            }
            bInfo.setPropertyValue(bObject, barray);
            //Notify the listeners not as grouped - since we cant tie up things individually
            List deleted = new ArrayList();
            Iterator iDeleted = r.getBonlyList().iterator();
            while (iDeleted.hasNext()) {
                ResultSet rd = (ResultSet)iDeleted.next();
                // When the current holder is a table and the list belongs to an index, each change
                // goes through the column-expression methods, which record it under the table's
                // holder. Otherwise it is reported in the current holder's removed or added list.
                if (m_curEvents.getCurB() instanceof Table && (bObject instanceof Index)) {
                    dropColExpr((Index)bObject, (DBObject)rd.b());
                } else {
                    deleted.add(rd.b());
                }
            }
            if (deleted.size() > 0) {
                m_curEvents.getRemovedList().addAll(deleted);
            }
            List added = new ArrayList();
            Iterator iAdded = r.getAonlyList().iterator();
            while (iAdded.hasNext()) {
                ResultSet ra = (ResultSet)iAdded.next();
                if (m_curEvents.getCurB() instanceof Table && (bObject instanceof Index)) {
                    int posn = ra.getIndexOfA();
                    addIndexObject((Index)bObject, (DBObject)ra.a(), posn);
                } else {
                    added.add(ra.a());
                }
            }
            if (added.size() > 0) {
                m_curEvents.getAddedList().addAll(added);
            }
            fireChildListReordered(getSchemaObject(bObject));
        } catch (Exception e) {
            throw new IllegalStateException("Cant copy DBObject " + aObject.getClass().getName() +
                                            " list " + listName + " from " + aObject.getName() + " to " +
                                            bObject.getName());
        }
    }

    private PropertyInfo getPropertyInfo(Object o, String propName) {
        // Looks up the property metadata for the object's class by name. With assertions disabled,
        // an unknown name returns null, and the copyList call that uses it fails there.
        Map<String, PropertyInfo> map = PropertyIterator.getPropertyInfos(o);
        PropertyInfo propInfo = map.get(propName);
        assert (propInfo != null) : "Cant find property " + propName + " in Class " + o.getClass().getName();
        return propInfo;
    }

    private void addIndexObject(Index index, DBObject object, int posn) {
        assert object instanceof IndexObject;
        // A copy of a's expression is inserted and keeps a's ID, so a's objects never become part
        // of b.
        IndexObject acopy = (IndexObject)object.copyTo((DBObject)null);
        acopy.setID((object).getID());
        if (posn >= 0) {
            index.addColumnExpression(posn, acopy);
        } else {
            index.addColumnExpression(acopy);
        }
        String aVal = acopy.getSQLText();
        PropertyChangeEvent pce = new PropertyChangeEvent(index, "columnExpressions", null, aVal);
        // The change is filed under the key "indexes" in the table's holder, so only the latest
        // expression change per holder is kept there.
        getRelationEvent(index.getTable()).getChangedMap().put("indexes", pce);
        // The expression counts as an added child only when the holder being filled is the index
        // itself.
        if (m_curEvents.getCurB() instanceof Index) {
            m_curEvents.getAddedList().add(acopy);
        }
    }

    private void addColOrConOrIndex(Relation relation, DBObject object, int posn) {
        DBObject acopy = null;
        if (object instanceof IndexObject) {
            // Index expressions go to the index under update, not to the relation passed in.
            addIndexObject(m_curIndex, object, posn);
        } else {
            // Columns, constraints and indexes are each copied with a's ID, attached to the
            // relation and linked back to it. An index is allowed only when the relation is a
            // Table.
            if ("COLUMN".equals(object.getType())) {
                acopy = (DBObject)object.copyTo((DBObject)null);
                acopy.setID((object).getID());
                if (posn >= 0) {
                    relation.addColumn(posn, (Column)acopy);
                } else {
                    relation.addColumn((Column)acopy);
                }
                ((Column)acopy).setRelation(relation);
            } else if ("CONSTRAINT".equals(object.getType())) {
                acopy = ((Constraint)object).copyTo((DBObject)null, relation, null);
                acopy.setID(object.getID());
                relation.addConstraint((Constraint)acopy);
                ((Constraint)acopy).setRelation(relation);
            } else if ("INDEX".equals(object.getType())) {
                acopy = (DBObject)object.copyTo((DBObject)null);
                acopy.setID(object.getID());
                ((Table)relation).addIndex((Index)acopy);
                ((Index)acopy).setTable((Table)relation);
            } else assert false : "unrecognised object type " + object.getType() + " (" + object.getName() + ")";
            m_curEvents.getAddedList().add(acopy);
        }
    }

    /**
     * Returns the schema object that owns the given object, or null for any type not listed.
     */
    SchemaObject getSchemaObject(DBObject object) {
        SchemaObject schemaObject = null;
        if (object instanceof SchemaObject) {
            schemaObject = (SchemaObject)object;
        } else if (object instanceof Column) {
            schemaObject = ((Column)object).getRelation();
        } else if (object instanceof Constraint) {
            schemaObject = ((Constraint)object).getRelation();
        } else if (object instanceof Index) {
            schemaObject = ((Index)object).getTable();
        }
        return schemaObject;
    }

    private void setPropertiesNow(DBObject object, Properties props, List propertyChangeEvents) {
        if (propertyChangeEvents.size() > 0) {
            Iterator i = propertyChangeEvents.iterator();
            while (i.hasNext()) {
                PropertyChangeEvent pce = (PropertyChangeEvent)i.next();
                String property = pce.getPropertyName();
                Object value = pce.getNewValue();
                // The new value is a's value, so b's property takes a's value; the event is stored
                // under its property name.
                props.set(property, value);
                m_curEvents.getChangedMap().put(property, pce);
            }
        }
    }

    private EventLists getRelationEvent(Relation relation) {
        EventLists result = null;
        // Searches from the newest holder for any holder with a Relation side, without comparing
        // it to the given relation.
        for (int i = m_events.size() - 1; i >= 0; i--) {
            EventLists el = (EventLists)m_events.get(i);
            if (el.getCurA() instanceof Relation || el.getCurB() instanceof Relation) {
                result = el;
                break;
            }
        }
        // If none is found, a holder for the relation is appended so fireObjectUpdated reports it
        // too.
        if (result == null) {
            result = new EventLists(null, relation);
            m_events.add(result);
        }
        return result;
    }

// ------ Oracle-specific stuff ---------

    private void dropColExpr(Index index, /*is an IndexObject*/ DBObject object) {
        assert object instanceof IndexObject;
        // Removes b's own expression object, then records a change whose old value is its SQL text
        // and whose new value is null.
        index.removeColumnExpression((IndexObject)object);
        String aVal = ((IndexObject)object).getSQLText();
        PropertyChangeEvent pce = new PropertyChangeEvent(index, "columnExpressions", aVal, null);
        getRelationEvent(index.getTable()).getChangedMap().put("indexes", pce);
        // The expression counts as a removed child only when the holder being filled is the index
        // itself.
        if (m_curEvents.getCurB() instanceof Index) {
            m_curEvents.getRemovedList().add(object);
        }
    }

    private void dropColOrConOrIndex(Relation relation, DBObject object) {
        if (object instanceof IndexObject) {
            // Index expressions are dropped from the index under update, not from the relation
            // passed in.
            dropColExpr(m_curIndex, object);
        } else {
            // b's original object is removed by type, not a copy, and that same object is then
            // listed as removed.
            if ("COLUMN".equals(object.getType())) {
                relation.removeColumn((Column)object);
            } else if ("CONSTRAINT".equals(object.getType())) {
                relation.removeConstraint((Constraint)object);
            } else if ("INDEX".equals(object.getType())) {
                ((Table)relation).removeIndex((Index)object);
            } else assert false : "unrecognised object type";
            m_curEvents.getRemovedList().add(object);
        }
    }

}
