package oracle.jdevimpl.ant.validator;

import java.text.MessageFormat;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

/**
 * Validator for the &lt;unzip&gt; and &lt;unjar&gt; tasks.<br>
 * An &lt;unzip&gt; or &lt;unjar&gt; task is required to work using either the src attribute or a nested fileset
 */
public class UnzipValidator extends AntValidatorCallback {
    /**
     * @see AntValidatorCallback#allRequiredAttributesHaveValue(Element)
     */
    public boolean allRequiredAttributesHaveValue(final Element element) {
        // A nested fileset or a src attribute is enough; src is checked only when no fileset child
        // exists.
        return hasChild(element, "fileset") ? true : hasAttribute(element, "src");
    }
    
    /**
     * @see AntValidatorCallback#validateElement(Element,ErrorHandler)
     */
    public void validateElement(final Element e, final ErrorHandler eh) {
        if (!allRequiredAttributesHaveValue(e)) {
            final MessageFormat formatter = new MessageFormat(AntArb.getString(186));
            // The element's local name goes into the message, so the same text serves both unzip
            // and unjar elements.
            final String message = formatter.format(new Object[] {e.getLocalName()});
            error(eh, 0, message, e);
        }
    }
}
