/*
 * Defines the create/edit dialog for materialized view logs: one panel under a dedicated header, a
 * single verifier, and a new MaterializedViewLog. Unlike the other libraries here, getHeader is
 * public and getTitles builds a fresh ArrayList, so callers may add to the list.
 */
package oracle.ideimpl.db.ora;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.ide.db.UIArb;
import oracle.ide.db.panels.PanelLibrary;
import oracle.ide.db.panels.mview.MViewLogHeader;
import oracle.ide.db.panels.mview.MViewLogPanel;
import oracle.ide.db.verifiers.MViewLogInfoVerifier;
import oracle.ide.panels.Traversable;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.ora.MaterializedViewLog;

public class MaterializedViewLogPanelLibrary extends PanelLibrary
{
    
    public MaterializedViewLogPanelLibrary() 
    {
      super("MATERIALIZED VIEW LOG");
      addPanel(UIArb.getString(33), 
        MViewLogPanel.class, 
        "f1_dbcreatemviewloginfo_html" ); //nochkey
    }

    protected DBObject newDBObject(DBObject parent) 
    {
        // The parent is ignored.
        return new MaterializedViewLog();
    }
    
    //see if the obj has any verifiers, which will then be run  
    // on exit from the panels
    protected Map<String, Class> getVerifiers(boolean editing)
    {
      Map<String, Class> verifiers = new HashMap<String, Class>();
      verifiers.put("SchemaObjectInfoVerifier", MViewLogInfoVerifier.class);
      return verifiers;
    }

    //figure out which titles goto with which panels
    protected List<String> getTitles(DBObject obj, DBObjectProvider pro, boolean editing)
    {
        // A mutable list holding only the info panel title, the same string used in the
        // constructor.
        List<String> titles = new ArrayList<String>();
        titles.add(UIArb.getString(33));
        return titles;
    }
        
    public String getEditTitle() {
      return UIArb.getString(680);
    }
    
    public String getCreateTitle() {
      return UIArb.getString(679);
    }

    public String getCreateText() {
      return UIArb.getString(42);
    }
    
    public Dimension getSize()
    {
      // Uses the wider 600x550 size rather than one of the 400-wide sizes.
      return OracleDBEditorFactory.MEDIUM_DIALOG_SIZE;
    }
    
    public Class<? extends Traversable> getHeader() {
      return MViewLogHeader.class;
    }
}
