/*
 * Reports one error when an element has none of the jarfile, destfile, zipfile or file attributes.
 */
package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

public class JarValidator extends AntValidatorCallback {
    public JarValidator() {
        super();
    }

    /**
     * The four names are alternatives, so any single one passes and an element with none of them
     * fails.
     */
    public boolean allRequiredAttributesHaveValue(Element element) {
        // we need some sort of destination attribute to be present
        return hasAttribute(element, "jarfile") ||
               hasAttribute(element, "destfile") ||
               hasAttribute(element, "zipfile") ||
               hasAttribute(element, "file");
    }

    public void validateElement(Element e, ErrorHandler eh) {
        if( allRequiredAttributesHaveValue(e) == false ) {
            error(eh,
                  0,
                  AntArb.getString(163),
                  e);
        }
    }
}
