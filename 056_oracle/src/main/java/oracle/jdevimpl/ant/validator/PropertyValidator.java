package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

/**
 * Validator for the &lt;property&gt; task.<br>
 * A &lt;property&gt; task is either required to have a name attribute together with
 * a value, location or refid attribute, or, without a name, one of the
 * resource, file, url or environment attributes.
 */
public class PropertyValidator extends AntValidatorCallback {
    /**
     * @see AntValidatorCallback#allRequiredAttributesHaveValue(Element)
     */
    public boolean allRequiredAttributesHaveValue(final Element element) {
        // The name attribute picks the rule. With a name, only value, location or refid count;
        // without one, only resource, file, url or environment count.
        if (hasName(element)) {
            return hasValue(element);
        }
        else {
            return hasResource(element);
        }
    }
    
    private boolean hasName(final Element element) {
        return hasAttribute(element, "name");
    }
    
    private boolean hasValue(final Element element) {
        return hasAttribute(element, "value") || hasAttribute(element, "location") || hasAttribute(element, "refid");
    }

    private boolean hasResource(final Element element) {
        return hasAttribute(element, "resource") || hasAttribute(element, "file") || hasAttribute(element, "url") || hasAttribute(element, "environment");
    }    
    
    /**
     * @see AntValidatorCallback#validateElement(Element,ErrorHandler)
     */
    public void validateElement(final Element e, final ErrorHandler eh) {
        // This branches on name the same way as allRequiredAttributesHaveValue, so each element
        // gets at most one of the two messages.
        if (hasName(e)) {
            if (!hasValue(e)) {
                error(eh, 0, AntArb.getString(176), e);
            }
        }
        else {
            if (!hasResource(e)) {
                error(eh, 0, AntArb.getString(177), e);
            }
        }
    }
}
