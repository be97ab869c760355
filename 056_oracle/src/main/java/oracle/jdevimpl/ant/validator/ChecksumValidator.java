/*
 * Reports one error when an element has neither a nested fileset child nor a file attribute.
 */
package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

public class ChecksumValidator extends AntValidatorCallback {
    public ChecksumValidator() {
        super();
    }

    /**
     * A fileset child short-circuits the check, so fileset alone passes, file alone passes, and an
     * element with neither fails.
     */
    public boolean allRequiredAttributesHaveValue(Element element) {
        // the file attribute is not needed if a fileset element is present
        return hasChild(element, "fileset") ? true :
               hasAttribute(element, "file");        
    }

    public void validateElement(Element e, ErrorHandler eh) {
        if( allRequiredAttributesHaveValue(e) == false ) {
            error(eh,
                  0,
                  AntArb.getString(149),
                  e);
        }
    }
}
