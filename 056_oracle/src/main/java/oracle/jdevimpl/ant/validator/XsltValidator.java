package oracle.jdevimpl.ant.validator;

import java.text.MessageFormat;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

/**
 * Validator for the &lt;xslt&gt; and &lt;style&gt; tasks.<br>
 * An &lt;xslt&gt; or &lt;style&gt; task must be specified with either
 * the attribute destdir or the attributes in and out together.
 */
public class XsltValidator extends AntValidatorCallback {
    /**
     * @see AntValidatorCallback#allRequiredAttributesHaveValue(Element)
     */
    public boolean allRequiredAttributesHaveValue(final Element element) {
        // Reads as destdir || (in && out): destdir alone passes, but in without out fails.
        return hasAttribute(element, "destdir") || hasAttribute(element, "in") && hasAttribute(element, "out");
    }
    
    /**
     * @see AntValidatorCallback#validateElement(Element,ErrorHandler)
     */
    public void validateElement(final Element e, final ErrorHandler eh) {
        if (!allRequiredAttributesHaveValue(e)) {
            final MessageFormat formatter = new MessageFormat(AntArb.getString(192));
            // The local name fills the placeholder, so the same text fits both xslt and style
            // elements.
            final String message = formatter.format(new Object[] {e.getLocalName()});
            error(eh, 0, message, e);
        }
    }
}
