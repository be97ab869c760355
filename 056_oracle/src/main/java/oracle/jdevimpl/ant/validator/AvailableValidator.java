/*
 * Reports one error through the given ErrorHandler when an element has none of the classname, file
 * or resource attributes.
 */
package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

public class AvailableValidator extends AntValidatorCallback {
    public AvailableValidator() {
        super();
    }

    /**
     * Any single attribute passes, and so does any mix of them; this method never reads the
     * attribute values.
     */
    public boolean allRequiredAttributesHaveValue(Element element) {
        return hasAttribute(element, "classname") || 
               hasAttribute(element, "file")  ||
               hasAttribute(element, "resource");
    }

    public void validateElement(Element e, ErrorHandler eh) {
        if( allRequiredAttributesHaveValue(e) == false ) {
            error(eh,
                  0,
                  AntArb.getString(147),
                  e);
        }
    }
}
