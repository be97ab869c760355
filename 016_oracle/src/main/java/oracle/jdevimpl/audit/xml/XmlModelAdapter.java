/*
 * Adapts an XML document held by the IDE's XML model to the audit framework, so audits can walk
 * its DOM, map nodes to text ranges and present them. The XML model is looked up lazily from the
 * node's context and cached until release clears it, and reads are guarded by that model's read
 * lock. Location queries fill a shared two-slot offsets array under its monitor, then turn start
 * and end into an offset and a length. Contained constructs are a node's attributes, in text order
 * when there are several, followed by its child nodes.
 */
package oracle.jdevimpl.audit.xml;

import java.net.URL;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.Icon;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.DomModel;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.selection.XmlSelectionElement;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;
import oracle.ide.model.Element;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.util.ArrayIterator;
import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.model.ContainerModelAdapter;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.model.ModelFactory;
import oracle.jdeveloper.audit.model.ModelType;
import oracle.jdeveloper.audit.model.TextFileModelAdapter;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlModelAdapter extends TextFileModelAdapter {

    /**
     * Cached XML model; null until getXmlModel resolves it, and null again after release.
     */
    private XmlModel model;
    /**
     * Two-slot buffer reused by every offset lookup: slot 0 receives a node's start offset and
     * slot 1 its end offset, and callers lock on it while filling and reading it.
     */
    private int[]    offsets;

    private void initOffsets() {
        offsets = new int[2];
    }

    private static final Log LOG = new Log("xmladapter");

    /**
     * Package-private, so instances come from the model type; the constructor must allocate the
     * offsets buffer because getLocation and contains synchronize on it.
     */
    XmlModelAdapter(ModelFactory factory,
                    ModelType type,
                    ContainerModelAdapter workspace,
                    ContainerModelAdapter project,
                    ContainerModelAdapter packag,
                    XMLSourceNode node,
                    URL url) {
        super(factory, type, workspace, project, packag, node, url);
        initOffsets();
    }

    /**
     * The flag is ignored: reading always takes the XML model's own read lock, so getXmlModel must
     * be able to return a model here.
     */
    @Override
    protected void acquireReadLock(boolean allowTextBufferChanges) {
      getXmlModel().acquireReadLock();
    }

    @Override
    protected void releaseReadLock(boolean allowTextBufferChanges) {
      getXmlModel().releaseReadLock();
    }

    /* -----------------------------------------------------------------------
     * Public API
     * -------------------------------------------------------------------- */

    @Override
    public Object getRootImplementation() {
        return getXmlModel().getDocument();
    }

    /**
     * Resolves the model on the first call from an IDE context built from the workspace, project
     * and node; if no XML context exists it logs and returns null, and the next call tries again
     * because nothing was cached.
     */
    public XmlModel getXmlModel() {
      if(model == null) {
        Context   ideContext = new Context(null, getWorkspace(), getProject(), getNode());
        JDevXmlContext xmlContext = JDevXmlContext.getXmlContext(ideContext);
        if(xmlContext == null) {
          LOG.trace("null xmlcontext for node {0}", getNode());
        }
        else {
          model = xmlContext.getModel();
        }
      }
      return model;
    }

    /**
     * A source node yields one whole-file location, but only when its URL is this adapter's; a
     * selection element yields one location per node selected in the XML model, in selection
     * order; anything else, including a source node for another file, gives null.
     */
    @Override
    public Location[] getElementLocations(Element element) {
        LOG.trace("getting element location for {0}", element);
        verifyReadTransaction();

        if(element instanceof XMLSourceNode) {
            XMLSourceNode node = (XMLSourceNode)element;
            if(node.getURL().equals(getUrl())) {
                return new Location[] { getLocation() };
            }
        }
        else if(element instanceof XmlSelectionElement) {
            // An empty selection gives an empty array rather than null.
            Node[] nodes = getXmlModel().getSelection().getSelectedNodesArray();
            Location[] locations = new Location[nodes.length];
            for (int i = 0; i < nodes.length; i++) {
                locations[i] = getLocation(nodes[i]);
            }
            return locations;
        }

        return null;
    }

    /* -----------------------------------------------------------------------
     * Structure API
     * -------------------------------------------------------------------- */

    @Override
    public Location getLocation(Object construct) {
        LOG.trace("getting location of {0}", construct);
        verifyReadTransaction();
        DomModel model = getXmlModel().getDomModel();

        int   start, end;
        // Reading both slots inside the lock stops another thread from overwriting the pair
        // between the fill and the reads.
        synchronized(offsets) { // offsets instance is shared...
            model.getTextOffsets((Node)construct, offsets);
            start = offsets[0];
            end   = offsets[1];
        }
        // The end offset becomes a length: a node spanning 10 to 25 gives a location at 10 with
        // length 15.
        return getLocation(start, end - start);
    }

    @Override
    public Iterator getContainedConstructs(Object construct) {
        LOG.trace("getting contained constructs of {0}", construct);
        verifyReadTransaction();
        // The construct must be a DOM node, or the cast fails.
        Node node = (Node)construct;


        /* -------------------------------------------------------
         * Get child nodes list
         * ---------------------------------------------------- */
        NodeList elements = node.getChildNodes();
        int elementCount = elements.getLength();

        /* -------------------------------------------------------
         * Process attributes. Several attributes are sorted by
         * their text offset.
         * ---------------------------------------------------- */
        NamedNodeMap attributes = node.getAttributes();
        // Nodes such as text have no attribute map, so null counts as zero attributes; the array
        // is sized for the worst case and count tracks the slots actually used.
        int attributeCount = (attributes != null)
          ? attributes.getLength() : 0;
        Object[] nodes = new Object[attributeCount + elementCount];
        int count = 0;

        switch(attributeCount) {
        
          case 0:
            break;

          // A lone attribute needs no sorting; it is kept unless the DOM model reports it as
          // unspecified.
          case 1:
            Attr attr = (Attr)attributes.item(0);
            if(model.getDomModel().isUnspecifiedAttribute(attr)) {
                LOG.trace("discarding attribute {0}", attr);
            }
            else {
                nodes[count++] = attr;
            }
            break;

          default:
            // Each attribute's text offset is found from a position naming its owner element and
            // qualified name; a negative offset means it has no place in the text, so it is
            // dropped, and kept ones are wrapped for sorting.
            for (int i = 0; i < attributeCount; i++) {
                attr = (Attr)attributes.item(i);
                DomPosition position =
                  DomPositionFactory.createDomPosition(attr.getOwnerElement(),
                                                       DomUtils.getQualifiedName(attr),
                                                       0);
                int    offset = model.getTextOffset(position);
                if(offset >= 0) {
                    nodes[count++] = new Sortable(attr, offset);
                }
                else {
                    LOG.trace("discarding attribute {0}", attr);
                }
            }
            
            // Sorting only the first count slots orders attributes by where they appear, e.g.
            // offsets 40, 12, 27 become 12, 27, 40; the wrappers are then replaced in place by
            // their attributes.
            Arrays.sort(nodes, 0, count);
            for (int i = 0; i < count; i++) {
                nodes[i] = ((Sortable)nodes[i]).attribute;
            }

        }

        /* -------------------------------------------------------
         * Finally, append the child nodes
         * ---------------------------------------------------- */
        for (int i = 0; i < elementCount; i++) {
            // Child nodes follow the attributes in their DOM order.
            nodes[count++] = elements.item(i);
        }

        LOG.trace("getting {0} contained constructs of {1}: {2}", count, construct, nodes);
        // The iterator covers only the used slots, so dropped attributes leave no null entries
        // behind.
        return new ArrayIterator(nodes, 0, count);
    }

    /**
     * Pairs an attribute with its text offset; ordering is by ascending offset, taken from the
     * difference of the two offsets.
     */
    private static class Sortable implements Comparable {
      Attr attribute;
      int  offset;
      
      public Sortable(Attr attribute, int offset) {
        this.attribute = attribute;
        this.offset    = offset;
      }
      
      public int compareTo(Object object) {
        return this.offset - ((Sortable)object).offset;
      }
      
    }

    @Override
    public boolean contains(Object construct, Location location) {
        assert getFactory() == location.getModel().getFactory() :
            "generation mismatch: " + this + " - " + location;
        assert this == location.getModel();
        verifyReadTransaction();

        // The document is taken to contain every location, with no offset lookup.
        if(construct instanceof Document) {
            return true;
        }

        assert construct instanceof Node;
        DomModel model = getXmlModel().getDomModel();
        int   start, end;
        synchronized(offsets) { // offsets instance is shared...
          model.getTextOffsets((org.w3c.dom.Node)construct, offsets);
          start = offsets[0];
          end   = offsets[1];
        }
        // The node's span must cover the location fully: a node from 10 to 25 contains a location
        // from 12 to 20 but not one from 20 to 30.
        return start <= location.getOffset() &&
               end   >= location.getEndOffset();
    }

    /* -----------------------------------------------------------------------
     * Presentation API -- never validates memory generation
     * -------------------------------------------------------------------- */

    @Override
    public Object label(Object construct) {
        // A document is labelled by its file name and any other node by the metadata resolver's
        // medium display name; for documents the XML model is not touched.
        if(construct instanceof Document) {
            return URLFileSystem.getFileName(getUrl());
        }
        return getXmlModel().getXmlMetadataResolver().getMediumDisplayName((Node)construct);
    }

    @Override
    public Object summary(Object construct) {
        // A document is summarised by its full platform path, other nodes by the resolver's long
        // display name.
        if(construct instanceof Document) {
            return URLFileSystem.getPlatformPathName(getUrl());
        }
        return getXmlModel().getXmlMetadataResolver().getLongDisplayName((Node)construct);
    }

    @Override
    public Icon icon(Object construct) {
        // A document shows the source node's icon, other nodes the resolver's small icon.
        if(construct instanceof Document) {
            return getNode().getIcon();
        }
        return getXmlModel().getXmlMetadataResolver().getSmallIcon((Node)construct);
    }

    @Override
    public void release() {
        // Dropping the cached model makes a later getXmlModel look it up again.
        model = null;
        super.release();
    }

}
