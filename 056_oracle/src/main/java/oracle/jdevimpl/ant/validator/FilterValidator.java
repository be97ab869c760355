/*
 * Reports one error unless an element has a filtersfile attribute or a complete token and value
 * pair.
 */
package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

public class FilterValidator extends AntValidatorCallback {
    public FilterValidator() {
        super();
    }

    /**
     * filtersfile short-circuits the check. Otherwise both attributes are needed, so an element
     * with token but no value fails.
     */
    public boolean allRequiredAttributesHaveValue(Element element) {
        // we need either filtersfile exists
        // or token/value pair
        return hasAttribute(element, "filtersfile") ? true : 
               hasAttribute(element, "token") && hasAttribute(element, "value");
    }

    public void validateElement(Element e, ErrorHandler eh) {
        if( allRequiredAttributesHaveValue(e) == false ) {
            error(eh,
                  0,
                  AntArb.getString(160),
                  e);
        }
    }
}
