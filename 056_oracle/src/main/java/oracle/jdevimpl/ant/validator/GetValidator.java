package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

public class GetValidator extends AntValidatorCallback {
    public GetValidator() {
        super();
    }

    public boolean allRequiredAttributesHaveValue(Element element) {    
        // username and password must be given together or not at all
        boolean hasUsername = hasAttribute(element, "username");
        boolean hasPassword = hasAttribute(element, "password");
        // This is equivalent to hasUsername == hasPassword: both present or both absent passes, and
        // exactly one present fails.
        return (hasUsername && hasPassword) || (!hasUsername && !hasPassword);
    }

    public void validateElement(Element e, ErrorHandler eh) {
        if( allRequiredAttributesHaveValue(e) == false ) {
            error(eh,
                  0,
                  AntArb.getString(162),
                  e);
        }
    }

}
