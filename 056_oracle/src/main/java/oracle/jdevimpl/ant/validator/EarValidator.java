/*
 * Checks an element for two separate requirements: a destination attribute (earfile, destfile,
 * zipfile or file), and an appxml attribute unless update is switched on. Both helpers are used by
 * the combined boolean check and by validateElement, which reports each failing requirement as its
 * own error.
 */
package oracle.jdevimpl.ant.validator;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

public class EarValidator extends AntValidatorCallback {
    public EarValidator() {
        super();
    }

    public boolean allRequiredAttributesHaveValue(Element element) {
        // we need earfile/destfile/zipfile/file to exist and appxml to exist
        return hasDestFile(element) && hasAppXml(element);
    }

    private boolean hasDestFile(Element element) {
        return hasAttribute(element, "earfile")  || 
               hasAttribute(element, "destfile") ||
               hasAttribute(element, "zipfile")  ||
               hasAttribute(element, "file");
    }
    
    private boolean hasAppXml(Element element) {
        // check explicitly for the attribute update
        // if it is true than we do not need to have an appxml present
        Attr updateAttr = element.getAttributeNodeNS(null, "update");
        boolean update = false;
        if( updateAttr != null ) {
            String updateStr = updateAttr.getValue();
            // Only the exact lowercase strings true, on and yes count. For example, update="TRUE"
            // or update="false" leaves update false, so appxml is still needed.
            update = updateStr.equals("true") || 
                     updateStr.equals("on") || 
                     updateStr.equals("yes");
        }
        return update ? true : hasAttribute(element, "appxml");
    }

    public void validateElement(Element e, ErrorHandler eh) {
        if( hasDestFile(e) == false ) {
            error(eh,
                  0,
                  AntArb.getString(156),
                  e);
        }
        if( hasAppXml(e) == false ) {
            error(eh,
                  0,
                  AntArb.getString(157),
                  e);
        }
    }
}
