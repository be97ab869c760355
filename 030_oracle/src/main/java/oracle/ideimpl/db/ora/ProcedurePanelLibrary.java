package oracle.ideimpl.db.ora;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.ide.db.UIArb;
import oracle.ide.db.panels.PanelLibrary;
import oracle.ide.db.panels.plsql.PlSqlParametersPanel;
import oracle.ide.db.panels.plsql.PlSqlTabbedPanel;
import oracle.ide.db.verifiers.PlSqlParametersVerifier;
import oracle.ide.panels.Navigable;
import oracle.ide.panels.Traversable;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Procedure;

/**
 * This is the library for creating and editting Procedures
 */
public class ProcedurePanelLibrary extends PanelLibrary
{
    /**
     * Mirrors FunctionPanelLibrary except for the type key, strings and object class.
     */
    public ProcedurePanelLibrary() 
    {
      super("PROCEDURE");
      // The panel title must match the string getTitles returns.
      addPanel(UIArb.getString(312), PlSqlParametersPanel.class, "f1_dbcreatesubprogram_html" ); //nochkey
    }
    
    //PL/SQL tabbed panel
    protected Traversable createMainPanel(Traversable header, Navigable[] navs, String startPage)
    {
      // startPage is not passed on. Only the header and navigables reach the tabbed panel.
      return new PlSqlTabbedPanel(header, navs);
    }

    public String getCreateText() {
      return UIArb.getString(46);
    }
    
    public String getCreateTitle() {
      return UIArb.getString(314);
    }
    
    public String getEditTitle() {
      // No edit title is supplied for procedures.
      return null;
    }

    //figure out which titles goto with which panels
    protected List<String> getTitles(DBObject obj, DBObjectProvider pro, boolean editing) {
      return Arrays.asList(new String[] {UIArb.getString(312)});
    }


    //see if the obj has any verifiers, which will then be run  
    // on exit from the panels
    protected Map<String, Class> getVerifiers(boolean editing)
    {
      Map<String, Class> verifiers = new HashMap<String, Class>();
      // The same parameters verifier as for functions, registered under the schema-object key.
      verifiers.put("SchemaObjectInfoVerifier", PlSqlParametersVerifier.class);
      return verifiers;
    }

    protected DBObject newDBObject(DBObject parent) 
    {
      // The parent is ignored.
      return new Procedure();
    }
    
    public Dimension getSize()
    {
      // 400 x 400 pixels.
      return OracleDBEditorFactory.SMALL_DIALOG_SIZE;
    }

}
