/*
 * Reports one error when an element has no nested fileset or extensionset child and no file
 * attribute.
 */
package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

public class JarlibAvailableValidator extends AntValidatorCallback {
    public JarlibAvailableValidator() {
        super();
    }

    /**
     * Since || binds tighter than ?:, either child type passes on its own. For example, an
     * extensionset child with no file attribute passes.
     */
    public boolean allRequiredAttributesHaveValue(Element element) {
        // we no longer need the file attribute if either a fileset or extensionset exists
        return hasChild(element, "fileset") || 
                hasChild(element, "extensionset") ? true : 
               hasAttribute(element, "file");
    }


    public void validateElement(Element e, ErrorHandler eh) {
        if( allRequiredAttributesHaveValue(e) == false ) {
            error(eh,
                  0,
                  AntArb.getString(197),
                  e);
        }
    }
}
