package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

/**
 * Validator for the &lt;telnet&gt; task.<br>
 * The &lt;telnet&gt; task must have a userid together with a password or neither of these.
 */
public class TelnetValidator extends AntValidatorCallback {
    /**
     * @see AntValidatorCallback#allRequiredAttributesHaveValue(Element)
     */
    public boolean allRequiredAttributesHaveValue(final Element element) {
        final boolean hasUserid   = hasAttribute(element, "userid");
        final boolean hasPassword = hasAttribute(element, "password");
        
        // Passes when userid and password are both present or both absent. A userid without a
        // password, or a password without a userid, fails.
        return hasUserid && hasPassword || !hasUserid && !hasPassword;
    }
    
    /**
     * @see AntValidatorCallback#validateElement(Element,ErrorHandler)
     */
    public void validateElement(final Element e, final ErrorHandler eh) {
        // One message covers either mismatch.
        if (!allRequiredAttributesHaveValue(e)) {
            error(eh, 0, AntArb.getString(210), e);
        }
    }
}
