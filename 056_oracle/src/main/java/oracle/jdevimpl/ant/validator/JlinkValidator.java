/*
 * Reports one error when an element has neither a mergefiles nor an addfiles attribute.
 */
package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

public class JlinkValidator extends AntValidatorCallback {
    public JlinkValidator() {
        super();
    }

    /**
     * Either attribute alone passes, and so do both together; an element with neither fails.
     */
    public boolean allRequiredAttributesHaveValue(Element element) {
        // jlink has at minimum the attributes mergefiles or addfiles
        return hasAttribute(element, "mergefiles") || hasAttribute(element, "addfiles");
    }

    public void validateElement(Element e, ErrorHandler eh) {
        if( allRequiredAttributesHaveValue(e) == false ) {
            error(eh,
                  0, 
                  AntArb.getString(199),
                  e);
        }
    }

}
