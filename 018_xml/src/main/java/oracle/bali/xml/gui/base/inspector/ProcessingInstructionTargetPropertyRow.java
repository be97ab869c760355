/*
 * Shows the target of an XML processing instruction as a required, read-only inspector row. The
 * constructor reads the target from the node, or uses an empty string when there is no node. Both
 * setValue and setNodeToDefault throw UnsupportedOperationException with a translated message. The
 * capability overrides report the row as readable, set and required, but not writable or
 * drillable.
 */
package oracle.bali.xml.gui.base.inspector;

import oracle.bali.inspector.PropertyEditorAdapter;
import oracle.bali.inspector.PropertyEditorFactory;
import oracle.bali.share.beans.JavaPropertyEditorManager;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlMetadataResolver;

import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;

/**
 * The property row that handle the "target" field of a Processing Instruction.
 */
public class ProcessingInstructionTargetPropertyRow extends XmlKeyPropertyRow {

    public ProcessingInstructionTargetPropertyRow(BaseInspectorGui gui, XmlKey key, Node node) {
        // The node is passed both as the property node and as its owner, and the key also serves
        // as the owner key.
        super(gui, key, _getNodeValue(node), node, node, key);
    }

    @Override
    public boolean setValue(String newValue) {
        // The target cannot be edited through this row, so any attempt to write fails with a
        // localized message.
        throw new UnsupportedOperationException(getView().getTranslatedString("RESOLVER.REQUIRED_ERROR"));
    }

    @Override
    public void setNodeToDefault() {
        throw new UnsupportedOperationException(getView().getTranslatedString("RESOLVER.REQUIRED_ERROR"));
    }

    @Override
    protected boolean isWritable() {
        return false;
    }

    @Override
    protected boolean isReadable() {
        return true;
    }

    @Override
    protected boolean isDrillable() {
        return false;
    }

    @Override
    protected boolean isRequired(XmlKey key) {
        return true;
    }

    /**
     * Processing instruction target values are always set for existing instructions.
     */
    @Override
    protected boolean isSet() {
        return true;
    }

    @Override
    String getPropertyDisplayName(XmlMetadataResolver resolver, Node n) {
        String s = getView().getTranslatedString("RESOLVER.TARGET_PROPERTY_NAME");
        // The trailing " *" marks the property as required, which matches isRequired always
        // returning true.
        return s + " *";
    }

    @Override
    PropertyEditorFactory createCharacterDataFactory(XmlKey attrKey, Node node) {
        return _FACTORY;
    }

    /**
     * Return a value unique to this instance of a property.
     */
    @Override
    Object __createPropertyId() {
        // The id is the key's string form prefixed with "target: ", so it stays distinct from
        // other row ids built from the same key.
        return "target: " + getKey();
    }

    private static Object _getNodeValue(Node n) {
        ProcessingInstruction pi = (ProcessingInstruction) n;
        // The node must be a ProcessingInstruction or null; a null node yields an empty string
        // instead of a target.
        return pi == null ? "" : pi.getTarget();
    }

    private static class Factory extends PropertyEditorAdapter {

        Factory() {
            super(JavaPropertyEditorManager.findEditor(String.class));
        }
    }

    /**
     * A single factory instance, wrapping the editor registered for String, is shared by every row
     * of this type.
     */
    private static final Factory _FACTORY = new Factory();
}
