package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

/**
 * Validator for the &lt;war&gt; task.<br>
 * A &lt;war&gt; task is required to work with a destination file and a webxml
 * attribute, unless it runs in update mode.
 */
public class WarValidator extends AntValidatorCallback {
    /**
     * @see AntValidatorCallback#allRequiredAttributesHaveValue(Element)
     */
    public boolean allRequiredAttributesHaveValue(final Element element) {
        return hasDestFile(element) && hasWebXml(element);
    }
    
    private boolean hasDestFile(final Element element) {
        // Any one of these four attribute names counts as the destination.
        return  hasAttribute(element, "warfile") || hasAttribute(element, "destfile") || hasAttribute(element, "zipfile") || hasAttribute(element, "file");
    }
    
    private boolean hasWebXml(final Element element) {
        // The lookup uses a null namespace, so only an unqualified update attribute counts.
        final Attr attr = element.getAttributeNodeNS(null, "update");
        if (attr != null) {
            final String value = attr.getValue();
            // Only the exact lowercase values true, on and yes lift the webxml requirement; "TRUE"
            // or "false" still need webxml.
            if (value.equals("true") || value.equals("on") || value.equals("yes")) {
                return true;
            }
        }
        return hasAttribute(element, "webxml");
    }
    
    /**
     * @see AntValidatorCallback#validateElement(Element,ErrorHandler)
     */
    public void validateElement(final Element e, final ErrorHandler eh) {
        // Update mode does not exempt the destination. Each missing part is reported separately.
        if (!hasDestFile(e)) {
            error(eh, 0, AntArb.getString(189), e);
        }
        if (!hasWebXml(e)) {
            error(eh, 0, AntArb.getString(190), e);
        }
    }
}
