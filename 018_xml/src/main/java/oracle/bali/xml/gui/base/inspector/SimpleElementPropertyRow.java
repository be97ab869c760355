/*
 * Edits an element of simple type as one inspector property. The value lives either in the
 * element's first text child or in an attribute named by the resolver's virtual attribute data
 * source. An absent source, or "##text", means the text child. When no element exists yet,
 * setValue creates one under the owner, adds any fixed attribute, and inserts it. The insert goes
 * through the model when the owner is in the document and straight into the DOM otherwise. The
 * text or attribute value is written after that. Metadata lookups (editor, required, fixed value)
 * go through a query key and query node that point at the attribute when the value is stored
 * there. The storage name is resolved once per row and cached in _qName.
 */
package oracle.bali.xml.gui.base.inspector;

import java.beans.PropertyEditor;
import java.util.logging.Level;

import oracle.bali.inspector.PropertyEditorFactory;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.grammar.AttributeDef;
import oracle.bali.xml.grammar.ElementDef;
import oracle.bali.xml.grammar.FixedAttributeElementDef;
import oracle.bali.xml.grammar.GrammarComponent;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.metadata.DerivedXmlKey;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.metadata.XmlMetadataMethods;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlMetadataResolver;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * The property row that handles simple type elements.
 */
public class SimpleElementPropertyRow extends XmlKeyPropertyRow {
    
    public SimpleElementPropertyRow(BaseInspectorGui gui, XmlKey key, Node node,
                                    Node owner, XmlKey ownerKey) {
        // The initial value falls back to the resolver's default when the element has no text
        // child.
        super(gui, key, _getNodeValue(gui, node, key, true), node, owner, ownerKey);
    }

    @Override
    public Object getValue() {
        // The value is recomputed on every call rather than cached, so edits made elsewhere in the
        // DOM show up.
        return _getNodeValue(getGui(), getNode(), getKey(), true);
    }

    public boolean setValue(String newValue) {
        boolean changed = false;
        Node n = getNode();

        // An element is created only when none exists and the value is non-empty. A null or ""
        // with no element falls through to the null check below and returns false.
        if ((n == null) &&
            (newValue != null) &&
            !"".equals(newValue)) {
            // property has not been set, and we have a value to add.
            Node owner = getOwner();
            // Without an owner there is nowhere to put a new element, so nothing changes.
            if (owner == null)
                return false;

            XmlKey key = getKey();

            // The element is created in the owner's document but is not attached until one of the
            // insert branches below runs.
            n = owner.getOwnerDocument().createElementNS(key.getNamespace(),
                                                         key.getLocalName());
            // A qualified name carrying an attribute value marks an element whose grammar
            // definition (FixedAttributeElementDef) requires a fixed attribute. That attribute is
            // set on the new element so it matches the definition.
            if (_isFixedAttribute(key)) {
                // add the fixed attribute.
                GrammarComponent gc = getView().getXmlMetadataResolver().getGrammarComponent(key);
                if (gc != null) {
                    AttributeDef fixedAttr = ((FixedAttributeElementDef)gc).getFixedAttribute();
                    DomUtils.setAttribute((Element)n,
                                          fixedAttr.getTargetNamespace(),
                                          fixedAttr.getName(),
                                          fixedAttr.getFixedValue());
                }
            }

            // For an attached owner, the insert goes through the base model, and the node it
            // returns replaces n. A commit failure is logged at FINE and reported as no change.
            if (DomUtils.isInDocumentHierarchy(owner)) {
                try {
                    // only insert the node
                    n = getView().getBaseModel().insertNode(n,
                                                            DomPositionFactory.inside(owner),
                                                            false);
                } catch (XmlCommitException e) {
                    // log and report no change
                    getView().getLogger().log(Level.FINE,
                                              "Couldn't create simple type element",
                                              e);
                    return false;
                }
            } else {
                // only insert the node
                DomPosition pos =
                    getView().getBaseModel().findValidInsertionPosition(key, n,
                                                                        DomPositionFactory.inside(owner),
                                                                        getOwnerKey());
                DomUtils.insertNodeAtPosition(pos, n);
            }
        }

        if (n == null)
            return false;

        // A null value means reset to the default, and true is reported whatever the resolver did.
        if (newValue == null) {
            _getResolver().setNodeToDefault(getNode());
            return true;
        }
        // An empty string is handed to the resolver, and its result is returned as the change
        // flag.
        if ("".equals(newValue)) {
            return _getResolver().setNodeEmptyString(getNode(), newValue);
        }

        QualifiedName qName = _getQName(getKey());
        // Identity comparison works because text storage is always represented by the single
        // static sentinel name.
        if (qName == _sTextQName) {
            // Only the first text child is updated; any later text children keep their content.
            Text t = _getTextNode(n);
            if (t != null) {
                String old = t.getNodeValue();
                t.setNodeValue(newValue);
                // The flag is true when the old text was null or different. For example, old "a"
                // with new "b" gives true, and old "a" with new "a" gives false.
                changed = old != newValue && (old == null || !old.equals(newValue));
            } else {
                // With no text child, a new text node is appended and the value counts as changed.
                t = n.getOwnerDocument().createTextNode(newValue);
                n.appendChild(t);
                changed = true;
            }
        } else {
            // The attribute path always reports a change, even if the attribute already held the
            // same value.
            DomUtils.setAttribute((Element)n,
                                  qName.getNamespace(),
                                  qName.getName(),
                                  newValue);
            changed = true;
        }
        return changed;
    }

    /**
     * With an element present, that element is reset. Otherwise the resolver resets by key under
     * the owner.
     */
    public void setNodeToDefault() {
        if (getNode() != null) {
            _getResolver().setNodeToDefault(getNode());
        } else
            _getResolver().setNodeToDefault(getKey(), getOwner());
    }

    /**
     * Non-required properties are always writable. A required one with a fixed value is read-only
     * only while its raw value (no default) equals that fixed value. With fixed "1", a current "1"
     * gives false and a current "2" gives true.
     */
    protected boolean isWritable() {
        if (!isRequired(__getQueryKey()))
            return true;

        // if this is a required property with a fixed value, and it has that
        // value, it is read-only.
        GrammarComponent gc = _getResolver().getGrammarComponent(__getQueryKey());
        if (gc instanceof ElementDef) {
            String fixedValue = ((ElementDef)gc).getFixedValue();
            if (fixedValue != null) {
                Object value = _getNodeValue(getGui(), getNode(), getKey(), false);
                return !fixedValue.equals(value);
            }
        }
        
        return true;
    }

    protected boolean isReadable() {
        return true;
    }

    protected boolean isDrillable() {
        return false;
    }

    protected boolean isCommon(XmlKey key) {
        return true;
    }

    /**
     * The raw value is read without default fallback. A missing text child yields "" and a missing
     * attribute yields null, and both count as unset.
     */
    protected boolean isSet() {
        Object value = _getNodeValue(getGui(), getNode(), getKey(), false);
        return (value == null) ? false : !"".equals(value);
    }

    /**
     * The gui's editor for the query key and node is wrapped so that attributes can be added and
     * removed, and given the view context and the owner.
     */
    protected PropertyEditorFactory createElementFactory() {
        // string editor
        XmlKey key = __getQueryKey();
        Node node = __getQueryNode();
        PropertyEditor pe = getGui().getPropertyEditor(node, key, null);
        // wrap property editor in order to add & remove attribute when necessary.
        AttributeValueItemPropertyEditor avipe =
            new AttributeValueItemPropertyEditor(this, pe);
        avipe.setContext(getView().getContext(), key, node, getOwner());
        return avipe;
    }

    /**
     * Return a value of type XmlKey that can be used to query an inspector
     * for property values (such as description, or prop editor) for the node.
     * This is not necessarily the same as the key of the property, because it
     * doesn't have to be the same node.
     */
    XmlKey __getQueryKey() {
        XmlKey key = getKey();
        QualifiedName qName = _getQName(key);
        // When the value is stored in an attribute, an attribute key is derived from the element
        // key and that attribute's name.
        if (qName != _sTextQName)
            key = DerivedXmlKey.createAttributeKey(getGui().getGuiContext().getGrammarResolver(),
                                                   key,
                                                   qName);
        return key;
    }

    /**
     * Return the node corresponding to the key to be used for querying
     * property values (such as description, or prop editor) for the node.
     * This is not necessarily the same as the node of the property, because it
     * doesn't have to be the same node.
     */
    Node __getQueryNode() {
        Node node = getNode();
        if (node != null) {
            XmlKey key = getKey();
            QualifiedName qName = _getQName(key);
            // For attribute storage the query node becomes the attribute node. It can be null when
            // the element lacks that attribute.
            if (qName != _sTextQName) {
                NamedNodeMap map = node.getAttributes();
                if (map != null)
                    node = map.getNamedItemNS(qName.getNamespace(), qName.getName());
            }
        }
        return node;
    }

    /**
     * For a fixed-attribute element, the label comes from the fixed attribute's short display
     * name, or else its fixed value, followed by " *" when that attribute is required. Other keys
     * use the inherited label.
     */
    String getPropertyDisplayName(XmlMetadataResolver resolver, Node n) {
        XmlKey a = getKey();
        if (_isFixedAttribute(a)) {
            GrammarComponent gc = resolver.getGrammarComponent(a);
            if (gc != null) {
                FixedAttributeElementDef ed = (FixedAttributeElementDef)gc;
                AttributeDef ad = ed.getFixedAttribute();
                XmlKey attrKey =
                    DerivedXmlKey.createAttributeKey(getView().getContext().getGrammarResolver(),
                                                     a,
                                                     ad.getQualifiedName());
                String value =
                    XmlMetadataMethods.getShortDisplayName(getView().getXmlMetadataResolver().getMetadataEvaluator(),
                                                           attrKey,
                                                           null);
                if (value == null)
                    value = ad.getFixedValue();
                if (resolver.isRequired(attrKey, a))
                    value += " *";
                return value;
            }
        }
        return super.getPropertyDisplayName(resolver, n);
    }

    /**
     * This applies the same fixed-attribute labeling as the two-argument variant, reading the
     * row's own key rather than the key parameter.
     */
    String getPropertyDisplayName(XmlMetadataResolver resolver, XmlKey key,
                                  Node ownerNode, XmlKey ownerKey) {
        XmlKey a = getKey();
        if (_isFixedAttribute(a)) {
            GrammarComponent gc = resolver.getGrammarComponent(a);
            if (gc != null) {
                FixedAttributeElementDef ed = (FixedAttributeElementDef)gc;
                AttributeDef ad = ed.getFixedAttribute();
                XmlKey attrKey =
                    DerivedXmlKey.createAttributeKey(getView().getContext().getGrammarResolver(),
                                                     a,
                                                     ad.getQualifiedName());
                String value =
                    XmlMetadataMethods.getShortDisplayName(getView().getXmlMetadataResolver().getMetadataEvaluator(),
                                                           attrKey,
                                                           null);
                if (value == null)
                    value = ad.getFixedValue();
                if (resolver.isRequired(attrKey, a))
                    value += " *";
                return value;
            }
        }
        return super.getPropertyDisplayName(resolver, key, ownerNode, ownerKey);
    }

    /**
     * Only element keys whose qualified name carries an attribute value qualify; every other node
     * type returns false.
     */
    private boolean _isFixedAttribute(XmlKey key) {
        if (key.getNodeType() == Node.ELEMENT_NODE) {
            QualifiedName qName = key.getElementQName();
            return qName.getAttributeValue() != null;
        }
        return false;
    }

    private XmlMetadataResolver _getResolver() {
        return getView().getXmlMetadataResolver();
    }

    /**
     * Returns the first child of type TEXT_NODE in document order, or null for a null node or when
     * there is none.
     */
    private static Text _getTextNode(Node n) {
        if (n == null)
            return null;
        NodeList list = n.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node child = list.item(i);
            if (child.getNodeType() == Node.TEXT_NODE)
                return (Text)child;
        }
        return null;
    }

    /**
     * On the text path the result is never null: it is the text, else the default when useDefault
     * is set, else "". On the attribute path it is the attribute's value, or null when the node or
     * attribute is absent, with no default applied.
     */
    private static Object _getNodeValue(BaseInspectorGui gui, Node n,
                                        XmlKey key, boolean useDefault) {
        Object value = null;
        QualifiedName qName = _getQName(gui, key);
        if (qName == _sTextQName) {
            Text tn = _getTextNode(n);
            if (tn != null) {
                value = tn.getNodeValue();
            } else if (useDefault)
                value = gui.getView().getXmlMetadataResolver().getDefaultValue(key);
            if (value == null)
                value = "";
            return value;
        } else {
            if (n != null) {
                NamedNodeMap map = n.getAttributes();
                if (map != null) {
                    Node child = map.getNamedItemNS(qName.getNamespace(),
                                                    qName.getName());
                    if (child != null)
                        return child.getNodeValue();
                }
            }
        }
        return null;
    }

    /**
     * Return a qualified name that can be used to find the "virtual" node
     * for this element.
     */
    private static QualifiedName _getQName(BaseInspectorGui gui, XmlKey key) {
        // A null source or "##text" selects the text sentinel; any other source names an
        // attribute.
        String source =
            gui.getView().getXmlMetadataResolver().getVirtualAttributeDataSource(key);
        if ((source != null) && !source.equals("##text")) {
            return _getQName(gui, source);
        }
        return _sTextQName;
    }

    /**
     * A source such as "p:name" takes the namespace bound to prefix "p" and the local name "name".
     * A plain "name" gets a null namespace. Parts after a second colon are ignored.
     */
    private static QualifiedName _getQName(BaseInspectorGui gui, String source) {
        String namespace = null;
        String localName = null;
        String[] split = source.split(":");
        if (split.length == 1) {
            localName = split[0];
        } else {
            namespace =
                    gui.getView().getXmlMetadataResolver().getNamespaceURIFromPrefix(split[0]);
            localName = split[1];
        }
        return QualifiedName.getQualifiedName(namespace, localName);
    }

    /**
     * The name is computed on first use and then reused for the row's lifetime, whatever key is
     * passed later.
     */
    private QualifiedName _getQName(XmlKey key) {
        if (_qName == null) {
            _qName = _getQName(getGui(), key);
        }
        return _qName;
    }

    private QualifiedName _qName;

    /**
     * The sentinel marks text-child storage and is compared by identity, never by content.
     */
    private static final QualifiedName _sTextQName =
            QualifiedName.getQualifiedName("http://xmlns.oracle.com/jdeveloper/xmlef/ignored", "text_virtual_attribute");
}
