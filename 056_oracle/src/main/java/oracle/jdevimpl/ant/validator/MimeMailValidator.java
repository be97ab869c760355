/*
 * Checks an element for recipients, given only as the tolist, cclist or bcclist attributes, and
 * for a message source. The private helpers are shared by the boolean check and by
 * validateElement, which reports each missing part separately.
 */
package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

public class MimeMailValidator extends AntValidatorCallback {
    public MimeMailValidator() {
        super();
    }

    public boolean allRequiredAttributesHaveValue(Element element) {
        return hasToList(element) && hasMessage(element);
    }

    /**
     * Unlike the nested-child form used elsewhere, only attributes are accepted as recipients
     * here.
     */
    private boolean hasToList(Element element) {
        return hasAttribute(element, "tolist") ||
               hasAttribute(element, "cclist") ||
               hasAttribute(element, "bcclist");
    }

    /**
     * A fileset child counts as the message source; otherwise a message or messagefile attribute
     * is needed.
     */
    private boolean hasMessage(Element element) {
        return hasChild(element, "fileset") ? true :
               hasAttribute(element, "message") || hasAttribute(element, "messagefile");
    }

    /**
     * The two checks are independent, so an element missing both parts gets two errors.
     */
    public void validateElement(Element e, ErrorHandler eh) {
        if( hasToList(e) == false ) {
            error(eh,
                  0,
                  AntArb.getString(201),
                  e);
        }

        if( hasMessage(e) == false ) {
            error(eh,
                  0,
                  AntArb.getString(202),
                  e);
        }
    }

}
