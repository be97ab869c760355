/*
 * Maps each Oracle object type name to the panel library class that builds its create/edit dialog,
 * and gives every library a default DDL panel. The factory is a lazily created singleton whose
 * constructor registers all the type keys. The size constants here are shared by the libraries'
 * getSize methods.
 */
package oracle.ideimpl.db.ora;

import java.awt.Dimension;

import oracle.ide.db.UIArb;
import oracle.ide.db.dialogs.BaseDBEditorFactory;
import oracle.ide.db.panels.DDLPanel;
import oracle.ide.db.panels.PanelLibrary;
import oracle.ide.panels.Navigable;

public class OracleDBEditorFactory extends BaseDBEditorFactory
{
    /**
     * Sizes are width by height in pixels; this smallest one is used by the package library, which
     * adds no panels.
     */
    public static final Dimension NO_PANELS_DIALOG_SIZE = new Dimension(400, 200);
    public static final Dimension SMALL_DIALOG_SIZE = new Dimension(400, 400);
    public static final Dimension SMALL_BUT_TALL_DIALOG_SIZE = new Dimension(400, 550);
    public static final Dimension MEDIUM_DIALOG_SIZE = new Dimension(600, 550);

    private static OracleDBEditorFactory s_instance;
    public static OracleDBEditorFactory getInstance() {
      if (s_instance == null) s_instance = new OracleDBEditorFactory();
      return s_instance;
    }
    
    private OracleDBEditorFactory() {
      // Each key matches the type string the library passes to its superclass constructor where
      // that code is shown, for example INDEX for IndexPanelLibrary.
      registerLibrary("TABLE",TablePanelLibrary.class);
      registerLibrary("SEQUENCE",SequencePanelLibrary.class);
      registerLibrary("SYNONYM",SynonymPanelLibrary.class);
      registerLibrary("INDEX",IndexPanelLibrary.class);
      registerLibrary("VIEW",ViewPanelLibrary.class);
      registerLibrary("TRIGGER",TriggerPanelLibrary.class);
      registerLibrary("TYPE",UserDefinedTypePanelLibrary.class);
      registerLibrary("MATERIALIZED VIEW",MaterializedViewPanelLibrary.class);
      registerLibrary("MATERIALIZED VIEW LOG",MaterializedViewLogPanelLibrary.class);
      registerLibrary("DATABASE LINK",DatabaseLinkPanelLibrary.class);
      registerLibrary("FUNCTION",FunctionPanelLibrary.class);
      registerLibrary("PACKAGE",PackagePanelLibrary.class);
      registerLibrary("PROCEDURE",ProcedurePanelLibrary.class);
      registerLibrary("XML SCHEMA",XMLSchemaPanelLibrary.class);
    }

    @Override
    public void registerLibrary(String dbObjectType, Class libClass) {
        super.registerLibrary(dbObjectType, libClass);
    }

    /**
     * Runs per library and installs the DDL panel as its default; its string-93 title also appears
     * in MaterializedViewPanelLibrary's simple titles.
     */
    protected void initializeLibrary(PanelLibrary lib)
    {
      /* Set the default panel for all dialogs */
      lib.setDefaultPanels(new Navigable [] { 
        new Navigable(UIArb.getString(93), DDLPanel.class)
        });
    }
}
