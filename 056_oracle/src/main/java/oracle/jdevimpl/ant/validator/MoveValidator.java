package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

/**
 * Validator for the &lt;move&gt; task.<br>
 * A &lt;move&gt; task is required to work using either the file attribute or a nested fileset
 */
public class MoveValidator extends AntValidatorCallback {
    /**
     * @see AntValidatorCallback#allRequiredAttributesHaveValue(Element)
     */
    public boolean allRequiredAttributesHaveValue(final Element element) {
        // Either a nested fileset child or a file attribute satisfies the rule, and having both
        // also passes.
        final boolean filesetFound = hasChild(element, "fileset");
        return filesetFound || hasAttribute(element, "file");
    }
    
    /**
     * @see AntValidatorCallback#validateElement(Element,ErrorHandler)
     */
    public void validateElement(final Element e, final ErrorHandler eh) {
        // A single message covers both alternatives, because the element fails only when both are
        // absent.
        if (!allRequiredAttributesHaveValue(e)) {
            error(eh, 0, AntArb.getString(175), e);
        }
    }
}
