/*
 * When the IDE add-in starts, registers this package for viewers and its xml subpackage for
 * XML-based object actions, after parsing the CLASSPATH environment variable into a URLPath.
 */
package oracle.dbtools.thirdparty.mysql;

import oracle.dbdev.oviewer.base.ViewerAddin;
import oracle.dbtools.raptor.dialogs.actions.XMLBasedObjectAction;
import oracle.ide.Addin;
import oracle.ide.net.URLPath;

public class MySQLBrowserAddin implements Addin {


	public void initialize() {	
		URLPath.newURLPathFromString (System.getenv("CLASSPATH")); 
		ViewerAddin.registerPackage("oracle.dbtools.thirdparty.mysql");
		XMLBasedObjectAction.registerPackage("oracle.dbtools.thirdparty.mysql.xml");
	}

}
