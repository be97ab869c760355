/*
 * Reports one error when an element has neither a command nor an executable attribute.
 */
package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

public class ExecValidator extends AntValidatorCallback {
    public ExecValidator() {
        super();
    }

    /**
     * Either attribute alone passes the check, and so do both together.
     */
    public boolean allRequiredAttributesHaveValue(Element element) {
        // we need either command or executable to be there
        return hasAttribute(element, "command") ||
               hasAttribute(element, "executable");
    }

    public void validateElement(Element e, ErrorHandler eh) {
        if( allRequiredAttributesHaveValue(e) == false ) {
            error(eh,
                  0,
                  AntArb.getString(159),
                  e);
        }
    }

}
