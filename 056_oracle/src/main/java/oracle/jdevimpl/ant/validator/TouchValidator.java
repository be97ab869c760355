package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

/**
 * Validator for the touch task. A &lt;touch&gt; task is either required to
 * specify work using the file attribute or by using a nested fileset.
 */
public class TouchValidator extends AntValidatorCallback {
    /**
     * @see AntValidatorCallback#allRequiredAttributesHaveValue(Element)
     */
    public boolean allRequiredAttributesHaveValue(final Element element) {
        // A nested fileset or a file attribute is enough; with a fileset child the attribute is
        // not checked.
        return hasChild(element, "fileset") ? true :    hasAttribute(element, "file");
    }
    
    /**
     * @see AntValidatorCallback#validateElement(Element,ErrorHandler)
     */
    public void validateElement(final Element e, final ErrorHandler eh) {
        // One message is raised only when neither is present.
        if (!allRequiredAttributesHaveValue(e)) {
            error(eh, 0, AntArb.getString(183), e);
        }
    }
}
