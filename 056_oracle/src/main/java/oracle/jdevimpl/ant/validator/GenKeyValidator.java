package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

public class GenKeyValidator extends AntValidatorCallback {
    public GenKeyValidator() {
        super();
    }

    /**
     * dname may be given as a nested element or as an attribute. The attribute is only checked
     * when no child exists.
     */
    public boolean allRequiredAttributesHaveValue(Element element) {
        // we can have either an attribute by the name dname or a nested
        // element by the name dname
        return hasChild(element, "dname") ? true :
               hasAttribute(element, "dname");
    }

    public void validateElement(Element e, ErrorHandler eh) {
        if( allRequiredAttributesHaveValue(e) == false ) {
            error(eh,
                  0,
                  AntArb.getString(161),
                  e);
        }
    }
}
