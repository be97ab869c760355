/*
 * Checks a typedef element: a file or resource attribute satisfies both the name and the classname
 * check at once; otherwise both the name and classname attributes are needed. validateElement
 * reports at most one error, with the element's local name filled into the message pattern.
 */
package oracle.jdevimpl.ant.validator;

import java.text.MessageFormat;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

/**
 * Validator for the &lt;typedef&gt; task. It is required to have a name and classname
 * attribute or else a file or resource attribute.
 */
public class TypedefValidator extends AntValidatorCallback {

    /**
     * @see AntValidatorCallback#allRequiredAttributesHaveValue(Element)
     */
    public boolean allRequiredAttributesHaveValue(final Element element) {
        return hasName(element) && hasClassname(element);
    }

    private boolean hasFile(final Element element) {
        return hasAttribute(element, "file") || hasAttribute(element, "resource");
    }
    
    private boolean hasName(final Element element) {
        return hasFile(element) ? true : hasAttribute(element, "name");
    }
    
    private boolean hasClassname(final Element element) {
        return hasFile(element) ? true : hasAttribute(element, "classname");
    }
    
    /**
     * @see AntValidatorCallback#validateElement(Element,ErrorHandler)
     */
    public void validateElement(final Element e, final ErrorHandler eh) {
        // The name result is kept so that a missing classname is reported only once the name check
        // passes. For example, an element with only classname gets the missing-name message, and
        // one with only name gets the missing-classname message.
        final boolean hasName = hasName(e);
        if (!hasName) {
            final MessageFormat formatter = new MessageFormat(AntArb.getString(184));
            final String message = formatter.format(new Object[] {e.getLocalName()});
            error(eh, 0, message, e);
        }
        if (hasName  && !hasClassname(e)) {
            final MessageFormat formatter = new MessageFormat(AntArb.getString(185));
            final String message = formatter.format(new Object[] {e.getLocalName()});
            error(eh, 0, message, e);
        }
    }
}
