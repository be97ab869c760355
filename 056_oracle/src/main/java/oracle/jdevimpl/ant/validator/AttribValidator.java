/*
 * Checks that an element has a nested fileset child, a nested list child or a file attribute, and
 * reports one formatted error through the given ErrorHandler when it has none of them.
 */
package oracle.jdevimpl.ant.validator;

import java.text.MessageFormat;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

public class AttribValidator extends AntValidatorCallback {
    
    /**
     * Any one of the three sources is enough; an element with none of them fails.
     */
    public boolean allRequiredAttributesHaveValue(Element element) {
        return hasChild(element, "fileset") ||
               hasChild(element, "list") ||
               hasAttribute(element, "file");
    }
    
    public void validateElement(Element e, ErrorHandler eh) {
        if( allRequiredAttributesHaveValue(e) == false ) {    
            // The element's local name is passed as argument {0}, so one message pattern can name
            // whichever element failed.
            MessageFormat format = new MessageFormat(AntArb.getString(195));
            String errormsg = format.format( new Object[] {e.getLocalName()} );
            error(eh, 
                  0, 
                  errormsg, 
                  e);
        }
    }
}
