/*
 * Checks a replaceregexp element for three inputs, each met by a nested child or an attribute: the
 * files (fileset child or file attribute), the pattern (regexp child or match attribute) and the
 * replacement (substitution child or replace attribute). allRequiredAttributesHaveValue folds the
 * three into one boolean, while validateElement reports each missing input with its own message.
 */
package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

/**
 * Validator for the &lt;replaceregexp&gt; task.<br>
 * A &lt;replaceregexp&gt; task is required to work using at a minimum the
 * following attributes: file, match and replace
 */
public class ReplaceRegExpValidator extends AntValidatorCallback {
    /**
     * @see AntValidatorCallback#allRequiredAttributesHaveValue(Element)
     */
    public boolean allRequiredAttributesHaveValue(final Element element) {
        return hasFileset(element) && hasMatch(element) && hasReplace(element);
    }
    
    private boolean hasFileset(final Element element) {
        return hasChild(element, "fileset") ? true : hasAttribute(element, "file");
    }
    
    private boolean hasMatch(final Element element) {
        return hasChild(element, "regexp") ? true : hasAttribute(element, "match");
    }
    
    private boolean hasReplace(final Element element) {
        return hasChild(element, "substitution") ? true : hasAttribute(element, "replace");
    }    
    
    /**
     * @see AntValidatorCallback#validateElement(Element,ErrorHandler)
     */
    public void validateElement(final Element e, final ErrorHandler eh) {
        // The three checks are separate ifs, not else-if, so an element missing all three inputs
        // gets three errors.
        if (!hasFileset(e)) {
            error(eh, 0, AntArb.getString(205), e);
        }
        if (!hasMatch(e)) {
            error(eh, 0, AntArb.getString(206), e);
        }
        if (!hasReplace(e)) {
            error(eh, 0, AntArb.getString(207), e);
        }
    }
}
