package oracle.dbtools.raptor.navigator.xml;

import oracle.dbtools.raptor.navigator.model.DatabaseObject;

/**
 * Node descriptor read from a navigator XML definition; it may name the instance class of its
 * nodes.
 */
public interface XmlDBObject extends DatabaseObject {
    /**
     * The AbstractNodeInstance subclass for nodes of this type, or null for the plain one.
     */
    Class getDBObjectInstanceClass();
}
