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
        boolean username = hasAttribute(element, "username");
        boolean password = hasAttribute(element, "password");
        // This is equivalent to username == password: both present or both absent passes, and
        // exactly one present fails.
        return (username && password) || (!username && !password);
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
