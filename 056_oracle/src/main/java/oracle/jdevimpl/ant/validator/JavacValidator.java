/*
 * Reports one error when an element has neither a nested src child nor a srcdir attribute.
 */
package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

public class JavacValidator extends AntValidatorCallback {
    public JavacValidator() {
        super();
    }

    /**
     * A src child short-circuits the check, so srcdir is consulted only when no src child is
     * found.
     */
    public boolean allRequiredAttributesHaveValue(Element element) {
        // we should have the srcdir attribute or the src element
        return hasChild(element, "src") ? true :  hasAttribute(element, "srcdir");
    }

    public void validateElement(Element e, ErrorHandler eh) {
        if( allRequiredAttributesHaveValue(e) == false ) {
            error(eh,
                  0,
                  AntArb.getString(165),
                  e);
        }
    }

}
