package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

/**
 * Validator for the entries of the &lt;propertyfile&gt; task.<br>
 * An entry is required to have either a value or a default attribute.
 */
public class PropertyFileEntryValidator extends AntValidatorCallback {

    /**
     * @see AntValidatorCallback#allRequiredAttributesHaveValue(Element)
     */
    public boolean allRequiredAttributesHaveValue(final Element element) {
        // Either value or default satisfies an entry, and having both also passes.
        return hasAttribute(element, "value") || hasAttribute(element, "default");
    }

    /**
     * @see AntValidatorCallback#validateElement(Element,ErrorHandler)
     */
    public void validateElement(final Element e, final ErrorHandler eh) {
        // One message is reported for each entry that lacks both attributes.
        if (!allRequiredAttributesHaveValue(e)) {
                error(eh, 0, AntArb.getString(204), e);
        }
    }
}
