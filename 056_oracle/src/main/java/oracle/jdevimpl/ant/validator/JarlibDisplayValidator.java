/*
 * Reports one error when an element has neither a nested fileset child nor a file attribute.
 */
package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

public class JarlibDisplayValidator extends AntValidatorCallback {
    public JarlibDisplayValidator() {
        super();
    }

    /**
     * A fileset child short-circuits the check, so either source alone passes and an element with
     * neither fails.
     */
    public boolean allRequiredAttributesHaveValue(Element element) {
        // we no longer need the file attribute if a fileset exist
        return hasChild(element, "fileset") ? true :
               hasAttribute(element, "file");
    }

    public void validateElement(Element e, ErrorHandler eh) {
        if( allRequiredAttributesHaveValue(e) == false ) {
            error(eh,
                  0,
                  AntArb.getString(198),
                  e);
        }
    }

}
