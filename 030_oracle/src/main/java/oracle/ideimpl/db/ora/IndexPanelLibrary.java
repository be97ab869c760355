/*
 * Defines the create/edit dialog for indexes: one info panel, a fixed title list, the top-level
 * index verifier, and a new Index that is tied to its table when the dialog is opened from a
 * Table.
 */
package oracle.ideimpl.db.ora;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.ide.db.UIArb;
import oracle.ide.db.panels.PanelLibrary;
import oracle.ide.db.panels.table.IndexInfoPanel;
import oracle.ide.db.verifiers.index.AbstractTopLevelIndexVerifier;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Index;
import oracle.javatools.db.Table;

/**
 * This is the panel library for Indexes
 */
public class IndexPanelLibrary extends PanelLibrary
{
    public IndexPanelLibrary() 
    {
      super("INDEX");
      addPanel(UIArb.getString(33), IndexInfoPanel.class, "f1_bdbwcreateindexindexname_html" ); //nochkey
    }
    
    protected List<String> getTitles(DBObject obj, DBObjectProvider pro, boolean editing)
    {
        return Arrays.asList(new String[] {UIArb.getString(33)});
    }
    
    /**
     * Always uses the AbstractTopLevelIndexVerifier, whether editing or creating.
     */
    protected Map<String, Class> getVerifiers(boolean editing)
    {
        Map<String, Class> verifiers = new HashMap<String, Class>();
        // The same verifier class is mapped under two keys, so a lookup by either key gets the
        // top-level index checks.
        verifiers.put("IndexVerifier", AbstractTopLevelIndexVerifier.class);
        verifiers.put("SchemaObjectInfoVerifier", AbstractTopLevelIndexVerifier.class);
        return verifiers;
    }

    protected DBObject newDBObject(DBObject parent) 
    {
      Index index = new Index();
      // Only a Table parent is attached; any other parent, or null (for which instanceof is
      // false), leaves the index without a table.
      if (parent instanceof Table) {
          index.setTable((Table)parent);
      }
      return index;
    }
    
    public String getCreateText() {
      return UIArb.getString(38);
    }
    
    public String getCreateTitle() {
      return UIArb.getString(384);
    }
    
    public String getEditTitle() {
      return UIArb.getString(385);
    }
    
    public Dimension getSize()
    {
      // Shares the 400x550 size with the database link dialog.
      return OracleDBEditorFactory.SMALL_BUT_TALL_DIALOG_SIZE;
    }
}
