/*
 * When the IDE initializes this addin, it builds a URL path from the CLASSPATH environment
 * variable, then registers the SQL Server XML package with the object viewer and with XML-based
 * object actions.
 */
package oracle.dbtools.thirdparty.sqlserver;

import oracle.dbdev.oviewer.base.ViewerAddin;
import oracle.dbtools.raptor.dialogs.actions.XMLBasedObjectAction;
import oracle.ide.Addin;
import oracle.ide.net.URLPath;

public class SQLServerBrowserAddin implements Addin {

    public SQLServerBrowserAddin()
    {
    }

    public void initialize() {
    		URLPath.newURLPathFromString(System.getenv("CLASSPATH"));
    		ViewerAddin.registerPackage("oracle.dbtools.thirdparty.sqlserver.xml");
    		XMLBasedObjectAction.registerPackage("oracle.dbtools.thirdparty.sqlserver.xml");
    	}

}
