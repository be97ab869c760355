/*
 * Reports one error when an element has neither a srcfile nor a resource attribute.
 */
package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

public class LoadPropertiesValidator extends AntValidatorCallback {
    public LoadPropertiesValidator() {
        super();
    }

    /**
     * Either attribute alone passes, and so do both together.
     */
    public boolean allRequiredAttributesHaveValue(Element element) {
        return hasAttribute(element, "srcfile") || hasAttribute(element, "resource");
    }
    
    public void validateElement(Element e, ErrorHandler eh) {
        if( allRequiredAttributesHaveValue(e) == false ) {            
            error(eh,
                  0,
                  AntArb.getString(170),
                  e);
        }
    }
}
