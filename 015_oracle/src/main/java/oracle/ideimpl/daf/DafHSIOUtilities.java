/*
 * Holds the settings the reader and writer share: a HashStructureIO bound to one namespace and
 * prefix, the key names of the stored sections and node-type fields, and the set of attribute keys
 * holding unique ids.
 */
package oracle.ideimpl.daf;

import java.util.HashSet;

import oracle.ide.marshal.xml.HashStructureIO;
import oracle.javatools.daf.model.DafEdge;
import oracle.javatools.daf.model.DafNode;

abstract class DafHSIOUtilities {
    protected HashStructureIO io;

    protected String ROOT;
    protected String NODES;
    protected String EDGES;
    protected String NODETYPES;
    protected String NAME;
    protected String BASETYPENAME;
    protected String AUTOTYPE;
    
    private void init() {
        io = new HashStructureIO("http://daf-namespace.example/graph", "daffy");
        ROOT = "root";
        NODES = "nodes";
        EDGES = "edges";
        NODETYPES = "nodeTypes";
        NAME = "name";
        BASETYPENAME = "baseTypename";
        AUTOTYPE = "autoType";
    }

    DafHSIOUtilities() {
        init();
    }

    // attributes holding unique ids, stored as hex strings
    protected static final HashSet<String> hexAttributes = new HashSet<String>();
        static {
         // Node ids, edge ids and both edge endpoints are the keys the writer stores as
         // "#"-prefixed hex and the reader decodes back.
         hexAttributes.add(DafNode.KEY_UNID.toString());
         hexAttributes.add(DafEdge.KEY_UNID.toString());         
         hexAttributes.add(DafEdge.KEY_FROMNODE.toString());         
         hexAttributes.add(DafEdge.KEY_TONODE.toString());
    }
    
}
