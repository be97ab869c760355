package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

/**
 * Flags an element that names its target neither by a target attribute nor by a nested target
 * child.
 */
public class AntCallValidator extends AntValidatorCallback {
    public AntCallValidator() {
        super();
    }

    /**
     * This is the same as hasChild || hasAttribute. The attribute is only checked when no target
     * child exists.
     */
    public boolean allRequiredAttributesHaveValue(Element element) {
        // since we must have either a target attribute or a nested <target>, then
        // check that one or the other is there.
        return hasChild(element, "target") == false ? 
               hasAttribute(element, "target") : true;
    }

    public void validateElement(Element e, ErrorHandler eh) {
        if( allRequiredAttributesHaveValue(e) == false ) {
            error(eh,
                  0,
                  AntArb.getString(218),
                  e);
        }
    }


}
