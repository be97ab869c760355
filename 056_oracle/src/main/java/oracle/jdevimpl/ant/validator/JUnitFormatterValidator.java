/*
 * Reports one error when an element has neither a type nor a classname attribute.
 */
package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

public class JUnitFormatterValidator extends AntValidatorCallback {
    public JUnitFormatterValidator() {
        super();
    }

    /**
     * Either attribute alone passes the check, and so do both together.
     */
    public boolean allRequiredAttributesHaveValue(Element element) {
        return hasAttribute(element, "type") ||
               hasAttribute(element, "classname");
    }


    public void validateElement(Element e, ErrorHandler eh) {
        if( allRequiredAttributesHaveValue(e) == false ) {
            error(eh,
                0,
                AntArb.getString(200),
                e);
        }
    }

}
