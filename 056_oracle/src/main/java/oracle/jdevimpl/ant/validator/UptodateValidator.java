package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

/**
 * Validator for the &lt;uptodate&gt; task.<br>
 * An &lt;uptodate&gt; task is required to work with a srcfile attribute or a nested
 * srcfiles element, and a targetfile attribute or a nested mapper element.
 */
public class UptodateValidator extends AntValidatorCallback {

    /**
     * @see AntValidatorCallback#allRequiredAttributesHaveValue(Element)
     */    
     public boolean allRequiredAttributesHaveValue(final Element element) {
        return hasSrcFile(element) && hasTargetFile(element);
    }
    
    private boolean hasSrcFile(final Element element) {
        // A nested srcfiles element or a srcfile attribute supplies the source.
        return hasChild(element, "srcfiles") ? true : hasAttribute(element, "srcfile");
    }

    private boolean hasTargetFile(final Element element) {
        // A nested mapper or a targetfile attribute supplies the target.
        return hasChild(element, "mapper") ? true : hasAttribute(element, "targetfile");
    }
    
    /**
     * @see AntValidatorCallback#validateElement(Element,ErrorHandler)
     */
    public void validateElement(final Element e, final ErrorHandler eh) {
        // Both checks always run, so an element missing both sides gets two separate messages.
        if (!hasSrcFile(e)) {
            error(eh, 0, AntArb.getString(187), e);
        }
        if (!hasTargetFile(e)) {
            error(eh, 0, AntArb.getString(188), e);
        }
    }
}
