/*
 * Checks that an element names both a start point (startTag or startDate) and an end point (endTag
 * or endDate). The two private helpers hold these rules and are shared by the boolean check and
 * validateElement, so both apply the same tests.
 */
package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

public class CvsTagDiffValidator extends AntValidatorCallback {
    public CvsTagDiffValidator() {
        super();
    }


    /**
     * Both sides must pass; for example, a startTag with only an endDate is accepted.
     */
    public boolean allRequiredAttributesHaveValue(Element element) {
        return hasStart(element) && hasEnd(element);
    }

    private boolean hasStart(Element element) {
        return hasAttribute(element, "startTag") || 
                hasAttribute(element, "startDate");
    }

    private boolean hasEnd(Element element) {
        return hasAttribute(element, "endTag") || 
                hasAttribute(element, "endDate");
    }


    /**
     * The two checks are independent, so an element missing both sides produces two separate
     * errors rather than one.
     */
    public void validateElement(Element e, ErrorHandler eh) {
        // check that we have some sort of start attribute...
        if( hasStart(e) == false ) {
            error(eh,
                  0,
                  AntArb.getString(152),
                  e);
        }
        // check that we have some sort of end attribute...
        if( hasEnd(e) == false ) {
            error(eh,
                  0,
                  AntArb.getString(153),
                  e);
        }


    }
}
