/*
 * Reports one error when an element has neither a nested fileset child nor a file attribute.
 */
package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

public class CopyValidator extends AntValidatorCallback {
    public CopyValidator() {
        super();
    }

    /**
     * With a fileset child the file attribute is never consulted, so either source alone passes
     * and an element with neither fails.
     */
    public boolean allRequiredAttributesHaveValue(Element element) {
        // we no longer need file attribute if a fileset exists
        return hasChild(element, "fileset") ? true : 
               hasAttribute(element, "file");
    }

    public void validateElement(Element e, ErrorHandler eh) {
        if( allRequiredAttributesHaveValue(e) == false ) {
            error(eh,
                  0,
                  AntArb.getString(151),
                  e);
        }
    }
}
