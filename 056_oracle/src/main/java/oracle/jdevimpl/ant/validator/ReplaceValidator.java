package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

/**
 * Validator for the &lt;replace&gt; task.<br>
 * A &lt;replace&gt; task is required to work using at a minimum the
 * following attributes: file or dir and a nested token or the token attribute
 */
public class ReplaceValidator extends AntValidatorCallback {
    /**
     * @see AntValidatorCallback#allRequiredAttributesHaveValue(Element)
     */
    public boolean allRequiredAttributesHaveValue(final Element element) {
        return hasFile(element) && hasToken(element);
    }
    
    private boolean hasFile(final Element element) {
        // Either file or dir names what to work on.
        return hasAttribute(element, "file") || hasAttribute(element, "dir");
    }
    
    private boolean hasToken(final Element element) {
        // A nested replacetoken or replacefilter, or a replacefilterfile attribute, each stands in
        // for the token attribute.
        if (hasChild(element, "replacetoken") || hasAttribute(element, "replacefilterfile") || hasChild(element, "replacefilter")) {
            return true;
        }
        else {
            return hasAttribute(element, "token");
        }
    }
    
    /**
     * @see AntValidatorCallback#validateElement(Element,ErrorHandler)
     */
    public void validateElement(final Element e, final ErrorHandler eh) {
        // Both checks always run, so an element lacking both a target and any token source gets
        // two errors.
        if (!hasFile(e)) {
            error(eh, 0, AntArb.getString(178), e);
        }
        if (!hasToken(e)) {
            error(eh, 0, AntArb.getString(179), e);
        }
    }
}
