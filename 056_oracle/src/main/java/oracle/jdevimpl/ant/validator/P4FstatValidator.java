package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

/**
 * Validator for the &lt;p4fstat&gt; task.<br>
 * The &lt;p4fstat&gt; task is required to work using either a nested fileset or the fileset attribute.
 */
public class P4FstatValidator extends AntValidatorCallback {

    /**
     * @see AntValidatorCallback#allRequiredAttributesHaveValue(Element)
     */
    public boolean allRequiredAttributesHaveValue(final Element element) {
        // Same as a nested fileset or a fileset attribute; the attribute is checked only when no
        // fileset child exists.
        return hasChild(element, "fileset") ? true : hasAttribute(element, "fileset");
    }

    /**
     * @see AntValidatorCallback#validateElement(Element,ErrorHandler)
     */
    public void validateElement(final Element e, final ErrorHandler eh) {
        // One message covers the whole rule, raised only when both alternatives are absent.
        if (!allRequiredAttributesHaveValue(e)) {
                error(eh, 0, AntArb.getString(203), e);
        }
    }}
