package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

public class DeleteValidator extends AntValidatorCallback {
    public DeleteValidator() {
        super();
    }

    /**
     * This parses as fileset ? true : (file || dir). Without a fileset, either attribute alone
     * suffices.
     */
    public boolean allRequiredAttributesHaveValue(Element element) {
        // we no longer need the check for the file/dir attributes if a
        // fileset element is present
        return hasChild(element, "fileset") ? true :
               hasAttribute(element, "file") || hasAttribute(element, "dir");

    }

    public void validateElement(Element e, ErrorHandler eh) {
        if( allRequiredAttributesHaveValue(e) == false ) {
            error(eh,
                  0,
                  AntArb.getString(155),
                  e);
        }
    }    
}
