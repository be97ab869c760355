/*
 * Defines the create dialog for PL/SQL packages, which adds no panels of its own: the tabbed main
 * panel carries the help ID, the title list is empty, getVerifiers returns null and the dialog
 * uses the smallest size. The object to create is a new Package.
 */
package oracle.ideimpl.db.ora;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.ide.db.UIArb;
import oracle.ide.db.panels.PanelLibrary;
import oracle.ide.db.panels.plsql.PlSqlTabbedPanel;
import oracle.ide.panels.Navigable;
import oracle.ide.panels.Traversable;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;

public class PackagePanelLibrary extends PanelLibrary
{

    public PackagePanelLibrary() 
    {
      super("PACKAGE");
    }
    
    //PL/SQL tabbed panel
    protected Traversable createMainPanel(Traversable header, Navigable[] navs, String startPage)
    {
      PlSqlTabbedPanel panel = new PlSqlTabbedPanel(header, navs);
      // No panel is added with its own help ID, so the help ID is set on the main panel instead.
      panel.setHelpID("f1_dbcreatepackage_html"); //nochkey
      return panel;
    }

    public String getCreateText() {
      return UIArb.getString(45);
    }
    
    public String getCreateTitle() {
      return UIArb.getString(313);
    }
    
    public String getEditTitle() {
      return null;
    }


    protected List<String> getTitles(DBObject obj, DBObjectProvider pro, boolean editing) {
      // An empty, mutable list, so no panel titles are chosen.
      return new ArrayList<String>();
    }


    //see if the obj has any verifiers, which will then be run  
    // on exit from the panels
    protected Map<String, Class> getVerifiers(boolean editing)
    {
      // Returns null rather than an empty map, so no verifiers are registered.
      return null;
    }

    protected DBObject newDBObject(DBObject parent) 
    {
      // The fully qualified name avoids java.lang.Package, which a plain Package would otherwise
      // resolve to.
      return new oracle.javatools.db.Package();
    }
    
    public Dimension getSize()
    {
      return OracleDBEditorFactory.NO_PANELS_DIALOG_SIZE;
    }

}
