package oracle.jdevimpl.ant.validator;

import java.text.MessageFormat;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

/**
 * Validator for the &lt;starteam&gt; task.<br>
 * A &lt;starteam&gt; task is required to work either with a given url,
 * or the set of servername, serverport, projectname and viewname
 */
public class StarTeamValidator extends AntValidatorCallback {
    /**
     * @see AntValidatorCallback#allRequiredAttributesHaveValue(Element)
     */
    public boolean allRequiredAttributesHaveValue(final Element element) {
        // && binds tighter than ||, so this reads url || (all four server attributes). url alone
        // passes, but servername, serverport and projectname without viewname fail.
        return hasAttribute(element, "url") || hasAttribute(element, "servername") && hasAttribute(element, "serverport") && hasAttribute(element, "projectname") && hasAttribute(element, "viewname");
    }
    
    /**
     * @see AntValidatorCallback#validateElement(Element,ErrorHandler)
     */
    public void validateElement(final Element e, final ErrorHandler eh) {
        if (!allRequiredAttributesHaveValue(e)) {
            // one of url or (servername, serverport, projectname and viewname) is required
            final MessageFormat formatter = new MessageFormat(AntArb.getString(209));
            // The element's local name fills the message's first placeholder.
            final String message = formatter.format(new Object[] {e.getLocalName()});
            error(eh, 0, message, e);
        }
    }
}
