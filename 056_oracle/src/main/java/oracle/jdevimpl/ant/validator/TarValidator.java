package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

/**
 * Validator for the &lt;tar&gt; task.<br>
 * A &lt;tar&gt; task is required to work using at a minimum the destfile and a
 * nested tarfileset element or the basedir attribute.
 */
public class TarValidator extends AntValidatorCallback {

    /**
     * @see AntValidatorCallback#allRequiredAttributesHaveValue(Element)
     */
    public boolean allRequiredAttributesHaveValue(final Element element) {
        return hasDestFile(element) && hasBaseDir(element);
    }
    
    public boolean hasDestFile(final Element element) {
        // tarfile is accepted as an alternative to destfile.
        return  hasAttribute(element, "destfile") || hasAttribute(element, "tarfile");
    }
    
    public boolean hasBaseDir(final Element element) {
        // A nested tarfileset or a basedir attribute supplies the input; basedir is checked only
        // without a tarfileset.
        return hasChild(element, "tarfileset") ? true : hasAttribute(element, "basedir");
    }
    
    /**
     * @see AntValidatorCallback#validateElement(Element,ErrorHandler)
     */
    public void validateElement(final Element e, final ErrorHandler eh) {
        // Each missing part is reported separately, so an element with neither a destination nor
        // an input gets two errors.
        if (!hasDestFile(e)) {
            error(eh, 0, AntArb.getString(181), e);
        }
        if (!hasBaseDir(e)) {
            error(eh, 0, AntArb.getString(182), e);
        }
    }
}
