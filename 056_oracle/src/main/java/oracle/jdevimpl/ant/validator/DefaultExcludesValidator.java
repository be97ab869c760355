/*
 * Reports one error when an element has none of the echo, default, add or remove attributes.
 */
package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

public class DefaultExcludesValidator extends AntValidatorCallback {
    public DefaultExcludesValidator() {
        super();
    }

    /**
     * Any one of the four attributes is enough, and any mix also passes; for example, an element
     * with only remove passes.
     */
    public boolean allRequiredAttributesHaveValue(Element element) {
     
        // we need either
        // echo, default, add, remove to be there
        return hasAttribute(element, "echo") || 
               hasAttribute(element, "default") || 
               hasAttribute(element, "add") ||
               hasAttribute(element, "remove");
    }
    
    public void validateElement(Element e, ErrorHandler eh) {
        if( allRequiredAttributesHaveValue(e) == false ) {
            error(eh,
                  0,
                  AntArb.getString(154),
                  e);
        }
    }

}
