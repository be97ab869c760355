/*
 * Serializes a DAF graph through the GraphWriter callbacks into one in-memory HashStructure, then
 * saves it to the URL. writeRoot stores the root node under the root key, and each write call
 * appends a node or edge entry to its list. The type of every node passed in is collected along
 * the way. Only finish emits the collected node types and writes the file, so it has to come after
 * all write calls. abort only prints a stack trace, so nothing is saved.
 */
package oracle.ideimpl.daf;

import java.io.IOException;
import java.net.URL;
import java.util.HashSet;

import oracle.javatools.daf.model.DafEdge;
import oracle.javatools.daf.model.DafGraph;
import oracle.javatools.daf.model.DafItem;
import oracle.javatools.daf.model.DafNode;
import oracle.javatools.daf.model.DafNodeType;
import oracle.javatools.daf.util.FString;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.ListStructure;

public class DafHSIOWriter extends DafHSIOUtilities implements DafGraph.GraphWriter {
    
    private HashStructure hash;
    /**
     * Node types of every written or root node; because it is a set, each type is listed once in
     * finish even when many nodes share it.
     */
    private HashSet<DafNodeType> nodeTypes;
    private final URL url;
    
    private void init() {
        this.hash = HashStructure.newInstance();
        this.nodeTypes = new HashSet<DafNodeType>();
    }
    
    
    public DafHSIOWriter(URL theurl) {
        super();
        init();
        url = theurl;
    }

    @Override
    public void prepare() {
    }

    @Override
    public void writeRoot(DafNode thing) {
        // A null item is reported by printing a stack trace and skipped rather than thrown.
        if (thing == null) {
            // we know it's null - nothing to be done
            new NullPointerException().printStackTrace();
            return;
        }
        this.nodeTypes.add(thing.getNodeType());
        ListStructure.newInstance();
        HashStructure nodeHashStructure = this.writeImpl(thing);
        this.hash.putHashStructure(this.ROOT, nodeHashStructure);
    }

    @Override
    public void write(DafNode dn) {
        if (dn == null) {
            // we know it's null - nothing to be done
            new NullPointerException().printStackTrace();
            return;
        }
        this.nodeTypes.add(dn.getNodeType());
        // The nodes list is created on the first node written and reused for every later one.
        ListStructure lsNodes = this.hash.getOrCreateListStructure(this.NODES);
        HashStructure nodeHashStructure = this.writeImpl(dn);
        lsNodes.add(nodeHashStructure);
    }

    @Override
    public void write(DafEdge de) {
        if (de == null) {
            // we know it's null - nothing to be done
            new NullPointerException().printStackTrace();
            return;
        }
        ListStructure lsEdges = this.hash.getOrCreateListStructure(this.EDGES);
        HashStructure edgeHashStructure = this.writeImpl(de);
        lsEdges.add(edgeHashStructure);
    }
    
    /**
     * Copies every attribute as a string. Keys in hexAttributes with a nonzero long value are
     * written as "#" plus hex, so 255 becomes "#ff", which the reader's Long.decode turns back
     * into "255". A zero value falls through to the item's plain string form.
     */
    private HashStructure writeImpl(DafItem item) {
        HashStructure itemHashStructure = HashStructure.newInstance();
        for (FString k : item.keySet()) {
            // insure hex numbers are of node/edge form            
            {
            String value;
            if (DafHSIOUtilities.hexAttributes.contains(k.toString())) {
                long l = item.getLong(k);
                if (l != 0) {
                    String key = k.toString();
                    value = Long.toHexString(l);
                    itemHashStructure.putString(key, '#' + value);
                    continue;                            
                    }
            }   
            }
            FString v = item.get(k);

            {
            String key = k.toString();
            String value = v.toString();
            itemHashStructure.putString(key, value);
            }
            
            
        }
        return itemHashStructure;
    }


    @Override
    public void finish() {
        // Edge types are not recorded; only node types reach this list, each with its name, an
        // autoType flag when it is an auto type, and its base type name when one exists.
        if (!this.nodeTypes.isEmpty()) {
            ListStructure lsNodeTypes = this.hash.getOrCreateListStructure(this.NODETYPES);
            for (DafNodeType nodeType : this.nodeTypes) {
                HashStructure nodeTypeHashStructure = HashStructure.newInstance();
                nodeTypeHashStructure.putString(this.NAME, nodeType.getName().toString());
                if (nodeType.isAutoType_()) {
                    nodeTypeHashStructure.putBoolean(this.AUTOTYPE, true);
                }
                CharSequence baseTypename = nodeType.getBaseTypename();
                if (baseTypename != null) {
                    nodeTypeHashStructure.putString("baseTypename", baseTypename.toString());
                }
                lsNodeTypes.add(nodeTypeHashStructure);
            }
        }
        
        
        // A save failure is passed to the caller as an unchecked exception.
        try {
            io.save(this.url, this.hash);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void abort() {
        // Nothing accumulated in hash is saved; the call only prints a stack trace.
        new RuntimeException().printStackTrace();
    }

}
