/*
 * Describes and sends a change to one DBObject: which owned objects were added, removed, changed
 * or reordered, and which properties changed. The base class answers null for every change
 * accessor; each static fire method builds an Impl, stores lists and property maps under the
 * string keys at the bottom of the class, and hands it to the object's fireObjectUpdated (or, for
 * a schema, to the provider's fireSchemaUpdated). Impl looks each key up in its one map and
 * answers an empty list or map when the key was never stored. log writes the object's type and
 * name, and Impl adds one line per stored key.
 */
package oracle.javatools.db;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A structure describing internal changes to an object.
 */
public class DBObjectChange {

    /**
     * Set only by the constructor; there is no setter.
     */
    private DBObject m_obj;

    /**
     * Constructs a change.
     *
     * @param obj object whose state changed
     */
    protected DBObjectChange(DBObject obj) {
        m_obj = obj;
    }

    /**
     * Object whose state changed.
     *
     * @return <CODE>DBObject</CODE>
     */
    public DBObject getDBObject() {
        return m_obj;
    }

    // Children:
    public java.util.List<DBObject> getOwnedObjectsAdded() {
        // The base class answers null here and in the other change accessors, so code given a
        // plain DBObjectChange must check for null, as hasNameChanged does.
        return null;
    }

    public java.util.Map<DBObject, DBObjectChange> getOwnedObjectsChanged() {
        return null;
    }

    public java.util.List<DBObject> getOwnedObjectsRemoved() {
        return null;
    }

    /**
     * Package-private, unlike the other accessors.
     */
    java.util.Map<DBObject, PropertyChangeEvent> getOwnedObjectsReordered() {
        return null;
    }

    // Properties:
    public java.util.Map<String, PropertyChangeEvent> getPropertiesChanged() {
        return null;
    }

    public static final String NAME_PROPERTY = "name";

    /**
     * Asks if the name of the object is among the changed properties.
     */
    public boolean hasNameChanged() {
        // Either spelling counts: a map with key "name" or key "Name" gives true; a null map gives
        // false.
        Map changes = getPropertiesChanged();
        return (changes != null) &&
               (changes.containsKey(NAME_PROPERTY) ||
                changes.containsKey("Name"));
    }

    void log() {
        Logger log = DBUtil.getLogger();
        // Checked first so the type and name lookups and the argument array are skipped when INFO
        // is off.
        if (log.isLoggable(Level.INFO)) {
            DBObject obj = getDBObject();
            if (obj == null) {
                log.info("DBObjectChange fired on null object!");
            } else {
                log.log(Level.INFO, "DBObjectChange on {0} {1}:", new Object[] {
                        obj.getType(), obj.getName()});
            }
        }
    }

    // API for creating and sending events.
    public static void fireObjectUpdated(SchemaObject obj) {
        Impl c = new Impl(obj);
        obj.fireObjectUpdated(c);
    }

    public static void fireChildrenAdded(SchemaObject obj, List added) {
        Impl c = new Impl(obj);
        // No fire method stores KID_KEY or ORD_KEY, so getOwnedObjectsChanged and
        // getOwnedObjectsReordered answer empty maps for every event built here.
        c.m_changes.put(ADD_KEY, added);
        obj.fireObjectUpdated(c);
    }

    public static void fireChildrenRemoved(SchemaObject obj, List removed) {
        Impl c = new Impl(obj);
        c.m_changes.put(DEL_KEY, removed);
        obj.fireObjectUpdated(c);
    }

    public static void firePropertyChanged(SchemaObject obj, PropertyChangeEvent pce) {
        Impl c = new Impl(obj);
        // Capacity 1, since the map holds only this event, keyed by its property name; an event
        // for "name" makes hasNameChanged true.
        Map<String, PropertyChangeEvent> props =
            new HashMap<String, PropertyChangeEvent>(1);
        props.put(pce.getPropertyName(), pce);
        c.m_changes.put(PROP_KEY, props);
        obj.fireObjectUpdated(c);
    }

    public static void firePropertiesChanged(SchemaObject obj,
                                      Map<String, PropertyChangeEvent> props) {
        Impl c = new Impl(obj);
        c.m_changes.put(PROP_KEY, props);
        obj.fireObjectUpdated(c);
    }

    public static void fireObjectUpdated(SchemaObject obj, List<DBObject> added,
                                  List<DBObject> removed,
                                  Map<String, PropertyChangeEvent> props) {
        // Arguments are stored as given, so a null list or map is kept under its key, and its
        // getter then answers null rather than an empty collection, because the key is present.
        Impl c = new Impl(obj);
        c.m_changes.put(ADD_KEY, added);
        c.m_changes.put(DEL_KEY, removed);
        c.m_changes.put(PROP_KEY, props);
        obj.fireObjectUpdated(c);
    }

    public static void fireSchemaUpdated(AbstractDBObjectProvider pro, Schema schema,
                                  Map<String, PropertyChangeEvent> props) {
        // A schema change goes to the provider rather than to the schema itself.
        Impl c = new Impl(schema);
        c.m_changes.put(PROP_KEY, props);
        pro.fireSchemaUpdated(c);
    }


    // Private implementation of the base class:

    static class Impl extends DBObjectChange {
        /**
         * Raw map from key constant to a List (added, removed) or a Map (properties, children,
         * order).
         */
        private Map m_changes;

        private Impl(DBObject obj) {
            super(obj);
            m_changes = new HashMap();
        }

        private List getChangeList(String key) {
            // When the key is absent, the answer is a new empty list each call, so adding to it
            // changes nothing stored.
            if (m_changes.containsKey(key)) return (List)m_changes.get(key);
            return new ArrayList(0);
        }

        private Map getChangeMap(String key) {
            if (m_changes.containsKey(key)) return (Map)m_changes.get(key);
            return new HashMap(0);
        }

        @Override
        public java.util.List<DBObject> getOwnedObjectsAdded() {
            return getChangeList(ADD_KEY);
        }

        @Override
        public java.util.Map<DBObject, DBObjectChange> getOwnedObjectsChanged() {
            return getChangeMap(KID_KEY);
        }

        @Override
        public java.util.List<DBObject> getOwnedObjectsRemoved() {
            return getChangeList(DEL_KEY);
        }

        @Override
        public java.util.Map<DBObject, PropertyChangeEvent>
                getOwnedObjectsReordered() {
            return getChangeMap(ORD_KEY);
        }

        @Override
        public java.util.Map<String, PropertyChangeEvent> getPropertiesChanged() {
            return getChangeMap(PROP_KEY);
        }

        @Override
        void log() {
            // Writes the object's type and name first, then one line per key.
            super.log();
            Logger log = DBUtil.getLogger();
            if (log.isLoggable(Level.INFO)) {
                Iterator keys = m_changes.keySet().iterator();
                while (keys.hasNext()) {
                    String key = (String)keys.next();
                    log.log(Level.INFO, " |- {0}: {1}",
                            new Object[] {key, convert(m_changes.get(key))});
                }
            }
        }

        /**
         * Renders a value for logging. A list gives its items joined by ", ", using getName for
         * DBObjects. A map gives only its keys, so a properties map {"name" → event} logs as
         * "name". Any other value gives toString, and null stays null.
         */
        private String convert(Object obj) {
            if (obj instanceof List) {
                StringBuffer buff = new StringBuffer();
                Iterator objs = ((List)obj).iterator();
                while (objs.hasNext()) {
                    Object item = objs.next();
                    if (item instanceof DBObject) {
                        buff.append(((DBObject)item).getName());
                    } else {
                        buff.append(item.toString());
                    }
                    if (objs.hasNext()) buff.append(", ");
                }
                return buff.toString();
            } else if (obj instanceof Map) {
                StringBuffer buff = new StringBuffer();
                Iterator keys = ((Map)obj).keySet().iterator();
                while (keys.hasNext()) {
                    buff.append(keys.next().toString());
                    if (keys.hasNext()) buff.append(", ");
                }
                return buff.toString();
            } else {
                return (obj == null)? null : obj.toString();
            }
        }

    }

    // BEGIN NESTED CONSTANTS

    private static final String ADD_KEY = "ADDED";

    /**
     * Read by getOwnedObjectsChanged.
     */
    private static final String KID_KEY = "CHILDREN";

    private static final String PROP_KEY = "PROPERTIES";

    private static final String DEL_KEY = "REMOVED";

    /**
     * Read by getOwnedObjectsReordered.
     */
    private static final String ORD_KEY = "ORDERED";

    // END NESTED CONSTANTS

}
