package oracle.dbtools.raptor.navigator.impl;

import java.net.URL;

import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.ide.model.Element;
import oracle.ide.model.Subject;

/**
 * A navigator node for a database object: its URL names connection, schema, type and name, and
 * its other properties come from the object instance.
 */
public interface DatabaseNode extends oracle.ide.db.model.DatabaseNode, Element, Subject {
    URL getURL();

    DBObjectInstance getNodeInstance();

    void setNodeInstance(DBObjectInstance inst);

    Object getProperty(String key);

    void setProperty(String key, Object value);
}
