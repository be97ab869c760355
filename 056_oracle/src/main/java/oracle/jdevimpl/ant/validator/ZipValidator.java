package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

/**
 * Validator for the &lt;zip&gt; and &lt;jar&gt; tasks.<br> 
 * A &lt;zip&gt; or &lt;jar&gt; tasks is required to work with the destfile and a nested fileset, 
 * or alternatively needs to use the basedir attribute
 */
public class ZipValidator extends AntValidatorCallback {

    /**
     * @see AntValidatorCallback#allRequiredAttributesHaveValue(Element)
     */
    public boolean allRequiredAttributesHaveValue(final Element element) {
        return hasDestFile(element) && hasBaseDir(element);
    }
    
    public boolean hasDestFile(final Element element) {
        // destfile, zipfile or file each names the archive.
        return  hasAttribute(element, "destfile") || hasAttribute(element, "zipfile") || hasAttribute(element, "file");
    }
    
    public boolean hasBaseDir(final Element element) {
        // A nested fileset, zipfileset or zipgroupfileset satisfies the input check; basedir is
        // consulted only when none of them is present.
        return hasFileSet(element) ? true : hasAttribute(element, "basedir");
    }
    
    public boolean hasFileSet(final Element element) {
        return hasChild(element, "fileset") || hasChild(element, "zipfileset") || hasChild(element, "zipgroupfileset");
    }

    /**
     * @see AntValidatorCallback#validateElement(Element,ErrorHandler)
     */
    public void validateElement(final Element e, final ErrorHandler eh) {
        // Each missing part is reported separately, so an element can get two errors.
        if (!hasDestFile(e)) {
            error(eh, 0, AntArb.getString(193), e);
        }
        if (!hasBaseDir(e)) {
            error(eh, 0, AntArb.getString(194), e);
        }
    }
}
