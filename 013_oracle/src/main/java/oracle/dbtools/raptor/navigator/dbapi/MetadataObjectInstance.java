/*
 * Instance for a leaf object node; it holds properties through its base class and returns null
 * when asked for children of any type.
 */
package oracle.dbtools.raptor.navigator.dbapi;

import java.util.List;

import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;

class MetadataObjectInstance extends MetadataInstance implements DBObjectInstance {

    MetadataObjectInstance(MetadataObjectFactory factory, MetadataObject inst) {
        super(factory, inst);
    }

    public List<DBChildInstance> listChildren(String type) { return null; }
}
