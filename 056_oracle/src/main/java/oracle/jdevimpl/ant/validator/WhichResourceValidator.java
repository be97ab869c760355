package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

/**
 * Validator for the &lt;whichresource&gt; task.<br>
 * A &lt;whichresource&gt; task is required to have either a class or resource attribute
 */
public class WhichResourceValidator extends AntValidatorCallback {
    /**
     * @see AntValidatorCallback#allRequiredAttributesHaveValue(Element)
     */
    public boolean allRequiredAttributesHaveValue(final Element element) {
        // Either class or resource is enough, and both present also pass.
        return hasAttribute(element, "class") || hasAttribute(element, "resource");
    }
    
    /**
     * @see AntValidatorCallback#validateElement(Element,ErrorHandler)
     */
    public void validateElement(final Element e, final ErrorHandler eh) {
        // One message is raised only when both are absent.
        if (!allRequiredAttributesHaveValue(e)) {
            error(eh, 0, AntArb.getString(191), e);
        }
    }
}
