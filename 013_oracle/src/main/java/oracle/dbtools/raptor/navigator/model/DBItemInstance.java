package oracle.dbtools.raptor.navigator.model;

import java.util.Set;

import oracle.dbtools.raptor.navigator.ObjectFactory;

/**
 * One item shown in the navigator: its descriptor, the factory of its connection and the values
 * (NAME, SCHEMA, TYPE, ...) that identify it.
 */
public interface DBItemInstance {
    DatabaseItem getDescriptor();

    ObjectFactory getObjectFactory();

    Object getProperty(String key);

    void setProperty(String key, Object value);

    Set<String> getPropertyKeys();
}
