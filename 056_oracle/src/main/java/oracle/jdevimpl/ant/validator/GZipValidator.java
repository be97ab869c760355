/*
 * Reports an error that names the element when it has neither a destfile nor a zipfile attribute.
 */
package oracle.jdevimpl.ant.validator;

import java.text.MessageFormat;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

public class GZipValidator extends AntValidatorCallback {
    public GZipValidator() {
        super();
    }

    /**
     * Either attribute alone passes.
     */
    public boolean allRequiredAttributesHaveValue(Element element) {
        return hasAttribute(element, "destfile") || hasAttribute(element, "zipfile");
    }

    public void validateElement(Element e, ErrorHandler eh) {
        if( allRequiredAttributesHaveValue(e) == false ) {
            // The element's local name is passed as argument {0}, so one message pattern can name
            // whichever element failed.
            MessageFormat format = new MessageFormat(AntArb.getString(148));          
            String errormsg = format.format( new Object[] {e.getLocalName()} );
            error(eh, 
                  0, 
                  errormsg, 
                  e);
        }
    }
}
