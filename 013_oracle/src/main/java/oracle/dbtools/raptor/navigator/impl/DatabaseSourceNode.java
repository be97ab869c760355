/*
 * Text node holding the source of a database object and backed by a DBObjectInstance. For database
 * URLs, setURL parses the name, connection, type and schema, and those four answer their own
 * property keys. Other keys go to the instance, or give null while none is set. Swapping the
 * instance fires change events. getNavigationPoint turns a child element's code offset and length
 * into an offset inside this node's text. getSource reads the whole text buffer.
 */
package oracle.dbtools.raptor.navigator.impl;

import java.net.URL;

import oracle.dbtools.raptor.navigator.DatabaseOverlayClient;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.ide.Context;
import oracle.ide.ceditor.OffsetNavigationPoint;
import oracle.ide.explorer.IconOverlayTracker;
import oracle.ide.model.TextNode;
import oracle.ide.model.UpdateMessage;
import oracle.ide.navigation.NavigationPoint;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.util.ModelUtil;

public class DatabaseSourceNode extends TextNode implements DatabaseNode {
    protected String m_name;
    protected String m_cName;
    protected String m_type;
    protected String m_schema;
    protected DBObjectInstance m_node;


    @Override
    public void setURL(URL url) {
        super.setURL(url);
        // For non-database URLs the parsed fields keep their earlier values, or null if none were
        // ever set.
        if (DBURLFormatHelper.isDBURL(url)) {
            m_name = DBURLFormatHelper.getName(url);
            m_cName = DBURLFormatHelper.getConnectionName(url);
            m_type = DBURLFormatHelper.getBaseType(url);
            m_schema = DBURLFormatHelper.getSchema(url);
        }
    }


    public void setNodeInstance(DBObjectInstance inst) {
        DBObjectInstance old = m_node;
        m_node = inst;
        // The first instance is set silently. A later, different instance fires a structure
        // change, and the overlay is refreshed only when INVALID differs between the old and new
        // instance.
        if (old != null && ModelUtil.areDifferent(old, m_node)) {
            UpdateMessage.fireStructureChanged(this);
            if (ModelUtil.areDifferent(old.getProperty("INVALID"), m_node.getProperty("INVALID"))) {
                IconOverlayTracker tracker = DatabaseOverlayClient.getTracker();
                if (tracker != null) {
                    tracker.validateOverlay(this);
                    tracker.repaintOverlays();
                }
            }
        }
    }


    public DBObjectInstance getNodeInstance() {
        return m_node;
    }


    public void setProperty(String key, Object value) {
        if (m_node != null) {
            m_node.setProperty(key, value);
        }
    }


    public Object getProperty(String key) {
        Object value = null;
        if ("NAME".equals(key)) {
            value = m_name;
        } else if ("SCHEMA".equals(key)) {
            value = m_schema;
        } else if ("TYPE".equals(key)) {
            value = m_type;
        } else if ("ConnectionName".equals(key)) {
            value = m_cName;
        } else {
            // Unlike ObjectNode, this tolerates a missing instance and returns null.
            value = m_node == null ? null : m_node.getProperty(key);
        }
        return value;
    }


    public String getConnectionName() {
        return m_cName;
    }


    public NavigationPoint getNavigationPoint(ChildObjectElement child) {
        OffsetNavigationPoint point = null;
        // Without CODE_OFFSET there is nowhere to jump, so null is returned. A missing CODE_LENGTH
        // gives a zero-length point at the offset.
        Integer offset = (Integer) child.getProperty("CODE_OFFSET");
        if (offset != null) {
            Integer length = (Integer) child.getProperty("CODE_LENGTH");
            point = new OffsetNavigationPoint(Context.newIdeContext(this), offset, length != null ? length : 0);
            point.setPreferredEditorType(null);
        }

        return point;
    }


    /**
     * Returns the code at this node. If no buffer is loaded yet, one is
     * acquired. Returns null if no buffer is available.
     */
    public final String getSource() {
        // An already loaded buffer is used first; acquireTextBuffer is only tried when none is
        // loaded.
        TextBuffer textBuffer = getTextBufferDirectly();
        if (textBuffer == null) {
            textBuffer = acquireTextBuffer();
        }
        if (textBuffer == null) {
            return null;
        }

        // Copies the full buffer, from 0 to its length, into a new String.
        int length = textBuffer.getLength();
        char[] charData = textBuffer.getChars(0, length);
        return new String(charData);
    }


    @Override
    public String getShortLabel() {
        String label = null;
        if (DBURLFormatHelper.isDBURL(getURL())) {
            // SHORT_NAME comes from the instance through getProperty and falls back to the URL
            // name. A non-database URL, or both values being null, leaves TextNode's own label.
            label = (String) getProperty("SHORT_NAME");
            if (label == null) {
                label = m_name;
            }
        }
        return label != null ? label : super.getShortLabel();
    }
}
