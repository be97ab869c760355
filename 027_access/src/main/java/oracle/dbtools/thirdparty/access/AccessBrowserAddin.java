/*
 * When the IDE initializes this addin, it registers the Access package with the object viewer and
 * its xml subpackage with XML-based object actions.
 */
package oracle.dbtools.thirdparty.access;

import oracle.dbdev.oviewer.base.ViewerAddin;
import oracle.dbtools.raptor.dialogs.actions.XMLBasedObjectAction;
import oracle.ide.Addin;
import oracle.ide.net.URLPath;

public class AccessBrowserAddin implements Addin {

    public void initialize() {    	
        URLPath.newURLPathFromString(System.getenv("CLASSPATH"));
        ViewerAddin.registerPackage("oracle.dbtools.thirdparty.access");
        XMLBasedObjectAction.registerPackage("oracle.dbtools.thirdparty.access.xml");
        
    }
}
