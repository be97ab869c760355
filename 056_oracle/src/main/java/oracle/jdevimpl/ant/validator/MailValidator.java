/*
 * Checks an element for three separate parts: a sender, at least one recipient, and a message
 * body. Each part may come from a nested child or from attributes. The private helpers are shared
 * by the combined boolean check and by validateElement, which reports each missing part as its own
 * error, so an empty element gets three errors.
 */
package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

public class MailValidator extends AntValidatorCallback {
    public MailValidator() {
        super();
    }

    public boolean allRequiredAttributesHaveValue(Element element) {
        // All three parts must pass; a failure in any one of them makes the whole check false.
        return hasFrom(element) && hasToList(element) && hasMessage(element);
    }

    private boolean hasFrom(Element element) {
        // Here the nested child and the attribute share the name from, and either one passes.
        return hasChild(element, "from") ? true : hasAttribute(element, "from");
    }

    private boolean hasToList(Element element) {
        // we have a check, if there exists an atleast one to/cc/bcc element
        // if the element does not exists, then we check if there is an attribute
        // which corresponds the same meaning ... 
        if ( hasChild(element, "to") || hasChild(element, "cc") || hasChild(element, "bcc") ) {
           return true;
        }
        else {
           return hasAttribute(element, "tolist") || 
                  hasAttribute(element, "cclist") || 
                  hasAttribute(element, "bcclist");
        }
    }

    private boolean hasMessage(Element element) {
        // A message child short-circuits the check; otherwise a message or messagefile attribute
        // is enough.
        return hasChild(element, "message") ? true :
               hasAttribute(element, "message") || hasAttribute(element, "messagefile");
    }

    /**
     * The three checks are independent, so each missing part adds its own error.
     */
    public void validateElement(Element e, ErrorHandler eh) {
        if( hasFrom(e) == false ) {
            error(eh,
                  0,
                  AntArb.getString(171),
                  e);
        }
        
        if( hasToList(e) == false ) {
            error(eh,
                  0,
                  AntArb.getString(172),
                  e);
        }
        
        if( hasMessage(e) == false ) {
            error(eh,
                  0,
                  AntArb.getString(173),
                  e);
        }        
    }    
}
