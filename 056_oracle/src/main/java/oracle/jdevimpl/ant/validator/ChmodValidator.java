/*
 * Reports one error when an element has no nested fileset or list child and also lacks both the
 * file and dir attributes.
 */
package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

public class ChmodValidator extends AntValidatorCallback {
    public ChmodValidator() {
        super();
    }

    /**
     * Since || binds tighter than ?:, the condition is fileset-or-list. For example, a list child
     * with no attributes passes, a dir attribute with no children passes, and an empty element
     * fails.
     */
    public boolean allRequiredAttributesHaveValue(Element element) {
        // we do not need the file/dir attribute check if a fileset or list exists
        return hasChild(element, "fileset")  || hasChild(element, "list") ? true :
               hasAttribute(element, "file") || hasAttribute(element, "dir");
    }

    public void validateElement(Element e, ErrorHandler eh) {
        if( allRequiredAttributesHaveValue(e) == false ) {
            error(eh,
                  0,
                  AntArb.getString(150),
                  e);
        }
    }
}
