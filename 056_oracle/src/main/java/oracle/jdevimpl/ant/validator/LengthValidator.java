/*
 * Reports one error when an element has no nested fileset child and neither a file nor a string
 * attribute.
 */
package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

public class LengthValidator extends AntValidatorCallback {
    public LengthValidator() {
        super();
    }

    /**
     * Since ?: binds looser than ||, the fallback is file-or-string. For example, a string
     * attribute alone passes, and an empty element fails.
     */
    public boolean allRequiredAttributesHaveValue(Element element) {
        // No longer a need to check for the file/string attributes if a fileset
        // exists
        return hasChild(element, "fileset") ? true :
               hasAttribute(element, "file") || hasAttribute(element, "string") ;
    }

    public void validateElement(Element e, ErrorHandler eh) {
        if( allRequiredAttributesHaveValue(e) == false ) {
            error(eh,
                  0, 
                  AntArb.getString(216),
                  e);
        }
    }

}
