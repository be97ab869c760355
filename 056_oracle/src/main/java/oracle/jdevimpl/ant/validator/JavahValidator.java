package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

public class JavahValidator extends AntValidatorCallback {
    public JavahValidator() {
        super();
    }

    /**
     * Class and output are both required. validateElement checks them separately instead of
     * calling this method.
     */
    public boolean allRequiredAttributesHaveValue(Element element) {
        // javah needs the outputfile or destdir attribute
        // if we have the nested class element we do not need to have the attribute 
        // class
        return hasClass(element) && hasDestDir(element);
    }

    private boolean hasClass(Element element) {
        // A nested class element replaces the class attribute.
        return hasChild(element, "class") ? true : 
               hasAttribute(element, "class");
    }
    
    private boolean hasDestDir(Element element) {
        // The output may be given as outputfile or destdir. No nested form is accepted.
        return hasAttribute(element, "outputfile") || hasAttribute(element, "destdir");
    }
    
    /**
     * A missing class and a missing output each give their own error.
     */
    public void validateElement(Element e, ErrorHandler eh) {
        if( hasClass(e) == false ) {
            error(eh,
                  0, 
                  AntArb.getString(166),
                  e);
        }
           
        if( hasDestDir(e) == false ) {
            error(eh,
                  0, 
                  AntArb.getString(167),
                  e);
        }
    }

}
