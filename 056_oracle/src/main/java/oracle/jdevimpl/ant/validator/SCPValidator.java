package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

/**
 * Validator for the &lt;scp&gt; task.<br>
 * A &lt;scp&gt; task is required to work using either the file attribute
 * or a nested fileset. Other possibilities are its attributes localfile and remotefile
 */
public class SCPValidator extends AntValidatorCallback {
    /**
     * @see AntValidatorCallback#allRequiredAttributesHaveValue(Element)
     */
    public boolean allRequiredAttributesHaveValue(final Element element) {
        // A nested fileset alone is enough. Otherwise any one of file, localfile or remotefile
        // passes; for example, only remotefile set still validates.
        return  hasChild(element, "fileset") ? true :
                hasAttribute(element, "file") || hasAttribute(element, "localfile") || hasAttribute(element, "remotefile");
    }
    
    /**
     * @see AntValidatorCallback#validateElement(Element,ErrorHandler)
     */
    public void validateElement(final Element e, final ErrorHandler eh) {
        if (!allRequiredAttributesHaveValue(e)) {
            error(eh, 0, AntArb.getString(208), e);
        }
    }
}
