/*
 * Reports an error that names the element when it has neither a type nor a classname attribute.
 */
package oracle.jdevimpl.ant.validator;

import java.text.MessageFormat;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

public class MapperValidator extends AntValidatorCallback {
    public MapperValidator() {
        super();
    }

    /**
     * Either attribute alone passes, and so do both together.
     */
    public boolean allRequiredAttributesHaveValue(Element element) {
        return hasAttribute(element, "type") || hasAttribute(element, "classname");
    }


    public void validateElement(Element e, ErrorHandler eh) {
        // check for the attribute
        if( allRequiredAttributesHaveValue(e) == false ) {
            // The element's local name fills argument {0} of the message pattern, so the text can
            // name the failing element.
            MessageFormat format = new MessageFormat(AntArb.getString(174));
            String errormsg = format.format( new Object[] {e.getLocalName()} );
            error(eh, 
                  0, 
                  errormsg, 
                  e);

        }
    }
}
