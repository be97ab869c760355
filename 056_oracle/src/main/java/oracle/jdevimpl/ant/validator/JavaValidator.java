/*
 * Reports one error when an element has neither a classname nor a jar attribute.
 */
package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

public class JavaValidator extends AntValidatorCallback {
    public JavaValidator() {
        super();
    }

    /**
     * Either attribute alone passes; this method does not reject an element that has both.
     */
    public boolean allRequiredAttributesHaveValue(Element element) {
        // we need either classname or jar to be present...
        return hasAttribute(element, "classname") || hasAttribute(element, "jar") ;
    }
    
    public void validateElement(Element e, ErrorHandler eh) {
        if( allRequiredAttributesHaveValue(e) == false ) {            
            error(eh,
                  0,
                  AntArb.getString(164),
                  e);
        }
    }
    
}
