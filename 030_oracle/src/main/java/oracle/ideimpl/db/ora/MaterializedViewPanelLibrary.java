/*
 * Defines the create/edit dialog for materialized views: a query editor, a query display panel,
 * the info, index and partitioning panels with two partition child panels, and verifiers chosen
 * per mode. getTitles picks which of these panels appear for a given object and provider, and its
 * title strings are what link it to the panels added in initPanels. New objects start with an
 * empty non-declarative SQL query.
 */
package oracle.ideimpl.db.ora;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.ide.db.UIArb;
import oracle.ide.db.panels.PanelLibrary;
import oracle.ide.db.panels.mview.MViewPanel;
import oracle.ide.db.panels.sql.QueryDisplayPanel;
import oracle.ide.db.panels.sql.SQLQueryEditDialog;
import oracle.ide.db.panels.table.IndexPanel;
import oracle.ide.db.panels.table.PartitionDefinitionPanel;
import oracle.ide.db.panels.table.PartitioningPanel;
import oracle.ide.db.verifiers.table.AbstractIndexInfoVerifier;
import oracle.ide.panels.Navigable;
import oracle.ideimpl.db.ora.verifiers.CreateMViewInfoVerifier;
import oracle.ideimpl.db.ora.verifiers.EditMViewInfoVerifier;
import oracle.ideimpl.db.ora.verifiers.table.CreationStorageInfoVerifier;
import oracle.ideimpl.db.ora.verifiers.table.EditIndexInfoVerifier;
import oracle.ideimpl.db.ora.verifiers.table.EditStorageInfoVerifier;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Database;
import oracle.javatools.db.ora.MaterializedView;
import oracle.javatools.db.ora.OracleDatabase;
import oracle.javatools.db.sql.NonDeclarativeSQLQuery;

public class MaterializedViewPanelLibrary extends PanelLibrary
{

    public MaterializedViewPanelLibrary()
    {
        this(null);
    }
    
    /**
     * helpIDs goes straight to the base class; the public constructor passes null.
     */
    protected MaterializedViewPanelLibrary(Map<String, String> helpIDs)
    {
      super("MATERIALIZED VIEW", helpIDs);
      initPanels();
    }
    
    private void initPanels() {
      // The dialog is used only for its master navigable, which is registered under the plain
      // query title.
      SQLQueryEditDialog dialog = new SQLQueryEditDialog();
      addNavigable(UIArb.getString(224), dialog.getMasterNavigable());
      
      // The trailing space gives the display panel a title distinct from the editor's, so
      // getTitles can choose one or the other.
      addPanel(UIArb.getString(224) + " ", QueryDisplayPanel.class, //NLS-MOD
        "f1_dbcreatemviewinfo_html" ); //nochkey
      addPanel(UIArb.getString(33), 
        MViewPanel.class, 
        "f1_dbcreatemviewinfo_html" ); //nochkey

      addPanel(UIArb.getString(253), 
        IndexPanel.class, null);
      
      Navigable partp = addPanel(UIArb.getString(337), 
                                 PartitioningPanel.class, "f1_bdbwcreatetablepartitionoptions_html");
      // The Class and Object arrays supply a boolean argument of true for this instance, while the
      // next instance passes none; both hang under the partitioning panel.
      partp.addChildNavigable(addPanel(UIArb.getString(350),
                                       PartitionDefinitionPanel.class, 
                                       "f1_bdbwcreatetablesubpartitiontemplates_html",
                                       new Class[] { Boolean.TYPE },
                                       new Object[] { Boolean.TRUE }));
      partp.addChildNavigable(addPanel(UIArb.getString(349),
                                       PartitionDefinitionPanel.class, 
                                       "f1_bdbwcreatetablepartitiondefinitions_html"));
    }

    @Override
    protected DBObject newDBObject(DBObject parent) {
      MaterializedView mview = new MaterializedView();
      // Each new view gets a non-declarative query up front, so the query panels have an object to
      // edit from the start.
      mview.setSQLQuery(new NonDeclarativeSQLQuery());
      return mview;
    }
    
    //see if the obj has any verifiers, which will then be run
    // on exit from the panels
    protected Map<String, Class> getVerifiers(boolean editing) {
      Map<String, Class> verifiers = new HashMap<String,Class>();
      // Editing and creating use different info, storage and index verifiers under the same three
      // keys.
      if (editing) {
        verifiers.put("SchemaObjectInfoVerifier", EditMViewInfoVerifier.class);
        verifiers.put("StorageInfoVerifier", EditStorageInfoVerifier.class);
        verifiers.put("IndexVerifier", EditIndexInfoVerifier.class);  
      }
      else {
        verifiers.put("SchemaObjectInfoVerifier", CreateMViewInfoVerifier.class);
        verifiers.put("StorageInfoVerifier", CreationStorageInfoVerifier.class);
        verifiers.put("IndexVerifier", AbstractIndexInfoVerifier.class);
      }
      return verifiers;
    }

    @Override
    protected List<String> getSimpleTitles() 
    {
        // A shorter list with the query, info and string-93 titles; OracleDBEditorFactory uses
        // string 93 for the default DDL panel.
        List<String> simpleTitles = new ArrayList<String>();
        simpleTitles.add(UIArb.getString(224));
        simpleTitles.add(UIArb.getString(33));
        simpleTitles.add(UIArb.getString(93));
        return simpleTitles;
    }

      
    //figure out which titles goto with which panels
    protected List<String> getTitles(DBObject obj, DBObjectProvider pro, boolean editing) 
    {
      List<String> titles = new ArrayList<String>();
      
      // When editing in a Database, the display panel (keyed with the trailing space) replaces the
      // editor; any other case, including a null provider, shows the editor.
      if (pro instanceof Database && editing) {
        titles.add(UIArb.getString(224) + " "); //NLS-MOD
      }
      else {
        titles.add(UIArb.getString(224));
      }
      
      titles.add(UIArb.getString(33));
      titles.add(UIArb.getString(253));
      
      // Partitioning needs a non-null provider that is either not a Database or an OracleDatabase
      // supporting partitioning; when editing inside a Database, the object must also already have
      // the OracleTablePartitions property. Example: editing in a partition-capable OracleDatabase
      // with no such property yields three titles, while creating there adds partitioning as the
      // fourth.
      if (pro != null && (!(pro instanceof Database) || 
         (pro instanceof OracleDatabase && ((OracleDatabase)pro).supportsPartitioning()))
         &&
         (!editing ||
          !(pro instanceof Database) ||
          obj.getProperty("OracleTablePartitions") != null)) 
      { 
        titles.add(UIArb.getString(337));
      }
      
      return titles;
    }
      
    public String getEditTitle() {
      return UIArb.getString(618);
    }
    
    public String getCreateTitle() {
      return UIArb.getString(617);
    }

    public String getCreateText() {
      return UIArb.getString(41);
    }
}
