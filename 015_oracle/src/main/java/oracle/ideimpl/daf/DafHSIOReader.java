/*
 * Rebuilds a DAF graph from a file in the layout DafHSIOWriter produces, using the key names both
 * classes inherit. The file at the URL is parsed into a HashStructure, and then three lists are
 * read in a fixed order. Auto node types are registered in the registry first. Nodes are built and
 * added to the graph next. Edges come last, after every node from the file is already in the
 * graph. Each stored attribute is copied onto the new item as a string, with id attributes passed
 * through getValue.
 */
package oracle.ideimpl.daf;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Set;

import oracle.javatools.daf.DafManager;
import oracle.javatools.daf.DafRegistry;
import oracle.javatools.daf.internal.DafStubNode;
import oracle.javatools.daf.internal.SimpleAttributes;
import oracle.javatools.daf.model.Daf;
import oracle.javatools.daf.model.DafEdge;
import oracle.javatools.daf.model.DafEdgeType;
import oracle.javatools.daf.model.DafGraph;
import oracle.javatools.daf.model.DafNode;
import oracle.javatools.daf.model.DafNodeType;
import oracle.javatools.data.HashStructure;

public class DafHSIOReader extends DafHSIOUtilities {
    
    private final URL url;
    
    public DafHSIOReader(URL theurl) {
        url = theurl;
    }

    /**
     * If opening the file fails, the stack trace is printed and the method returns with the graph
     * untouched.
     */
    public void read(DafGraph graph) {
        final HashStructure hash = HashStructure.newInstance();
        try {
            io.open(url, hash);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        
        final Daf daf = graph.getOwningInstance();
        final DafManager manager = daf.getManager();
        final DafRegistry registry = manager.getRegistry();
        
        hash.getHashStructure(this.ROOT);
        
        List<HashStructure> listStructure;
        listStructure = hash.getAsList(this.NODETYPES);
        for (HashStructure hs : listStructure) {
            // An absent autoType flag defaults to false, so only types the writer marked as auto
            // types are registered here; other node types are looked up or created by name when a
            // node needs them.
            boolean isAutotype = hs.getBoolean(this.AUTOTYPE, false);
            if (isAutotype) {
                String name = hs.getString(this.NAME);
                String baseTypeName = hs.getString(this.BASETYPENAME);
                registry.getAutoNodeType(name, baseTypeName);
            }
        }
     
        listStructure = hash.getAsList(this.NODES);
        for (HashStructure hs : listStructure) {
            DafNode node;
            
            String stub = hs.getString(DafNode.KEY_STUB.toString());
            // A node counts as a stub only when its stub attribute equals DafNode.STUB_TRUE; stubs
            // are rebuilt from all their attributes through DafStubNode rather than through a node
            // type.
            boolean bStubNode = stub != null && DafNode.STUB_TRUE.equals(stub);
            if (bStubNode) {
                SimpleAttributes simpleAttributes = new SimpleAttributes();
                Set<String> keys = hs.keySet();
                for (String key : keys) {
                    String sKey = key.toString();
                    String sValue = getValue(hs, sKey);
                    simpleAttributes.putString(sKey, sValue);
                }
                
                
                node = DafStubNode.recreateInstance(registry, simpleAttributes);
                
            }
            else {
                // Ordinary nodes get their type from the stored node type name, and then receive
                // every stored attribute, including the type name itself.
                String strNodeType = hs.getString(DafNode.KEY_NODETYPE.toString());
                DafNodeType nodeType = registry.getOrCreateNodeType_(strNodeType);
                node = nodeType.newInstance();
                
                Set<String> keys = hs.keySet();
                for (String key : keys) {
                    String sKey = key.toString();
                    String sValue = getValue(hs, sKey);
                    node.putString(sKey, sValue);
                }
            }

            graph.add(node);
        }
        listStructure = hash.getAsList(this.EDGES);
        for (HashStructure hs : listStructure) {
            String strEdgeType = hs.getString(DafEdge.KEY_EDGETYPE.toString());
            DafEdgeType edgeType = registry.getOrCreateEdgeType_(strEdgeType);
            DafEdge edge = edgeType.newInstance();
            Set<String> keys = hs.keySet();
            for (String key : keys) {
                String sKey = key.toString();
                String sValue = getValue(hs, sKey);
                edge.putString(sKey, sValue);
            }
            // The endpoint ids are read back from the attributes just copied onto the edge and
            // then applied as its from and to nodes.
            long lFrom = edge.getFromNodeUniqueId_();
            edge.setFromNode_(lFrom);
            long lTo = edge.getToNodeUniqueId_();
            edge.setToNode_(lTo);

            graph.add(edge);
        }
    }

    /**
     * Returns the stored string, except for keys in hexAttributes, where a value Long.decode
     * accepts is rewritten in decimal; for example, the writer's "#1f" becomes "31". If decoding
     * throws NumberFormatException, the raw string is kept.
     */
    private String getValue(HashStructure hs, String sKey) {
        String rv = hs.getString(sKey);
        // insure hex numbers are of node/edge form
        if (DafHSIOUtilities.hexAttributes.contains(sKey)) {
            try {
                Long l = Long.decode(rv);
                return "" + l;
            }
            catch (NumberFormatException ex) {
            }
        }
        return rv;
    }
}
