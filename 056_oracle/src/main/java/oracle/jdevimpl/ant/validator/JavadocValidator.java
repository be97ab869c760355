package oracle.jdevimpl.ant.validator;

import java.text.MessageFormat;

import oracle.jdevimpl.ant.AntArb;

import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;

public class JavadocValidator extends AntValidatorCallback {
    public JavadocValidator() {
        super();
    }

    /**
     * These are the same two checks that validateElement runs, combined so that either failing
     * gives false.
     */
    public boolean allRequiredAttributesHaveValue(Element element) {
        // we would need a destdir/doclet attribute and a atleast one sourcepath/sourcepathref/sourcefiles/fileset/packageset
        return hasDestDir(element) && hasSourcePath(element);
    }

    /**
     * This parses as (doclet child || doclet attribute) ? true : destdir, so either doclet form
     * removes the need for destdir.
     */
    private boolean hasDestDir(Element element) {
        // if we have a nested doclet element, then we do not need a destdir argument
        return hasChild(element, "doclet") || hasAttribute(element, "doclet") ? true :
               hasAttribute(element, "destdir");
    }


    /**
     * Nested sourcepath, fileset or packageset are tried before the three attributes. Any single
     * source passes.
     */
    private boolean hasSourcePath(Element element) {
        // if any one of the src* attribute exists or the nested elements, it is okay
        if ( hasChild(element, "sourcepath") ||
             hasChild(element, "fileset") ||
             hasChild(element, "packageset") ) {
            return true;
        }

        return hasAttribute(element, "sourcepath") || 
               hasAttribute(element, "sourcepathref")  ||
               hasAttribute(element, "sourcefiles");
    }    
    
    
    public void validateElement(Element e, ErrorHandler eh) {
        
        // Destination and source are reported independently, so an element can get up to two
        // errors.
        if( hasDestDir(e) == false ) {
            // {0} is the element's local name.
            MessageFormat format = new MessageFormat(AntArb.getString(168));
            String errormsg = format.format( new Object[] {e.getLocalName()} );
            error(eh, 
                  0, 
                  errormsg, 
                  e);
        }
        
        if( hasSourcePath(e) == false ) {
            MessageFormat format = new MessageFormat(AntArb.getString(169));
            String errormsg = format.format( new Object[] {e.getLocalName()} );
            error(eh, 
                  0, 
                  errormsg, 
                  e);
        }
    }

}
