/*
 * Supplies the create/edit dialog definition for database links: one info panel under a
 * name-and-public-schema header, fixed titles and size, a single verifier, and a fresh
 * DatabaseLink as the object to create. The base PanelLibrary calls these hooks, and getTitles
 * returns the same string used in addPanel, which pairs that title with the panel.
 */
package oracle.ideimpl.db.ora;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.ide.db.UIArb;
import oracle.ide.db.controls.NameAndPublicSchemaEditor;
import oracle.ide.db.panels.DatabaseLinkPanel;
import oracle.ide.db.panels.PanelLibrary;
import oracle.ide.db.verifiers.DatabaseLinkInfoVerifier;
import oracle.ide.panels.Traversable;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.ora.DatabaseLink;

/**
 * This is the library for creating and editing Database links.
 */
public class DatabaseLinkPanelLibrary extends PanelLibrary
{
    public DatabaseLinkPanelLibrary() 
    {
      // The type key matches the one OracleDBEditorFactory registers this class under.
      super("DATABASE LINK");
      addPanel(UIArb.getString(33), 
        DatabaseLinkPanel.class, 
        "f1_dbcreatedblinkinfo_html" ); //nochkey
    }

    protected Class<? extends Traversable> getHeader() {
      return NameAndPublicSchemaEditor.class;
    }
    
    public String getCreateText() {
      return UIArb.getString(35);
    }
    
    public String getCreateTitle() {
      return UIArb.getString(676);
    }
    
    public String getEditTitle() {
      return UIArb.getString(677);
    }

    //figure out which titles goto with which panels
    protected List<String> getTitles(DBObject obj, DBObjectProvider pro, boolean editing) {
      // The same single title is returned regardless of object, provider or edit mode.
      return Arrays.asList(new String[] {UIArb.getString(33)});
    }


    //see if the obj has any verifiers, which will then be run  
    // on exit from the panels
    protected Map<String, Class> getVerifiers(boolean editing)
    {
      Map<String, Class> verifiers = new HashMap<String, Class>();
      // The key names the verifier role, and the link-specific verifier class fills it in both
      // modes.
      verifiers.put("SchemaObjectInfoVerifier", DatabaseLinkInfoVerifier.class);
      return verifiers;
    }

    protected DBObject newDBObject(DBObject parent) 
    {
      // The parent is ignored; every new link is created on its own.
      return new DatabaseLink();
    }
    
    public Dimension getSize()
    {
      return OracleDBEditorFactory.SMALL_BUT_TALL_DIALOG_SIZE;
    }
}
