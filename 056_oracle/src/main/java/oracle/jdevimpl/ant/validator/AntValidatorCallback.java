package oracle.jdevimpl.ant.validator;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Base of the checks that an Ant task element of a build file holds what the task needs to run,
 * beyond what the grammar can say: attributes that are required only together or in place of a
 * nested element.
 */
public abstract class AntValidatorCallback {
    protected AntValidatorCallback() {
    }

    /**
     * Tells whether the element has all it needs, without reporting anything.
     */
    public abstract boolean allRequiredAttributesHaveValue(Element element);

    /**
     * Reports to the handler each thing the element lacks.
     */
    public abstract void validateElement(Element element, ErrorHandler handler);

    /**
     * Tells whether the element has the (namespace-less) attribute with a non-empty value.
     */
    protected boolean hasAttribute(Element element, String name) {
        Attr attribute = element.getAttributeNodeNS(null, name);
        if (attribute == null) {
            attribute = element.getAttributeNode(name);
        }
        return attribute != null && attribute.getValue() != null
            && attribute.getValue().trim().length() > 0;
    }

    /**
     * Tells whether the element has a child element of the given local name.
     */
    protected boolean hasChild(Element element, String name) {
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                String childName = child.getLocalName() != null ? child.getLocalName() : child.getNodeName();
                if (name.equals(childName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reports a problem of the element.
     *
     * @param handler the handler the problem goes to
     * @param severity 0 for an error, anything else for a warning
     * @param message the message
     * @param element the element at fault
     */
    protected void error(ErrorHandler handler, int severity, String message, Element element) {
        String systemId = element.getOwnerDocument() != null ? element.getOwnerDocument().getDocumentURI() : null;
        SAXParseException exception = new SAXParseException(message, null, systemId, -1, -1);
        try {
            if (severity == 0) {
                handler.error(exception);
            } else {
                handler.warning(exception);
            }
        } catch (SAXException e) {
            // The handler stops the validation by throwing; that must reach the caller.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
