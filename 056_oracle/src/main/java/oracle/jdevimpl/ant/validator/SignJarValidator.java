package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

/**
 * Validator for the &lt;signjar&gt; task.<br>
 * A &lt;signjar&gt; task is required to work using either the jar attribute or a nested fileset
 */
public class SignJarValidator extends AntValidatorCallback {
    /**
     * @see AntValidatorCallback#allRequiredAttributesHaveValue(Element)
     */
    public boolean allRequiredAttributesHaveValue(final Element element) {
        // A nested fileset or a jar attribute is enough; the attribute is checked only when no
        // fileset child exists.
        return hasChild(element, "fileset") ? true : hasAttribute(element, "jar");
    }
    
    /**
     * @see AntValidatorCallback#validateElement(Element,ErrorHandler)
     */
    public void validateElement(final Element e, final ErrorHandler eh) {
        // One message is raised only when both are absent.
        if (!allRequiredAttributesHaveValue(e)) {
            error(eh, 0, AntArb.getString(180), e);
        }
    }
}
