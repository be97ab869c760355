/*
 * Configures the editor for synonyms. One SynonymPanel is registered under a resource-string
 * title, and getTitles lists that same title. A new map binds SynonymInfoVerifier for both
 * creation and editing. The library also supplies NameAndPublicSchemaEditor as its header class,
 * creates an empty Synonym for new objects and uses the shared small dialog size.
 */
package oracle.ideimpl.db.ora;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.ide.db.UIArb;
import oracle.ide.db.controls.NameAndPublicSchemaEditor;
import oracle.ide.db.panels.PanelLibrary;
import oracle.ide.db.panels.SynonymPanel;
import oracle.ide.db.verifiers.SynonymInfoVerifier;
import oracle.ide.panels.Traversable;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Synonym;

public class SynonymPanelLibrary extends PanelLibrary {

    public SynonymPanelLibrary() {
        super("SYNONYM");
        addPanel(UIArb.getString(33), SynonymPanel.class,
                 "f1_dbnewsynonymwizardsynonyminfo_html");
    }

    @Override
    protected List<String> getTitles(DBObject obj, DBObjectProvider pro,
                                     boolean editing) {
        // This key matches the addPanel call in the constructor, so changing one means changing
        // the other.
        return Arrays.asList(UIArb.getString(33));
    }

    @Override
    protected Map<String, Class> getVerifiers(boolean editing) {
        Map<String, Class> verifiers = new HashMap<String, Class>();
        // The editing argument plays no part, so the same verifier class serves both creating and
        // editing a synonym.
        verifiers.put("SchemaObjectInfoVerifier",
                      SynonymInfoVerifier.class);
        return verifiers;
    }

    @Override
    protected DBObject newDBObject(DBObject parent) {
        return new Synonym();
    }

    @Override
    public String getCreateText() {
        return UIArb.getString(37);
    }

    @Override
    public String getCreateTitle() {
        return UIArb.getString(237);
    }

    @Override
    public String getEditTitle() {
        return UIArb.getString(238);
    }

    @Override
    public Dimension getSize() {
        return OracleDBEditorFactory.SMALL_DIALOG_SIZE;
    }

    @Override
    protected Class<? extends Traversable> getHeader() {
        return NameAndPublicSchemaEditor.class;
    }
}
