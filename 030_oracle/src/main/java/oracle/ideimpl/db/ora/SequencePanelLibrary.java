/*
 * Configures the editor for sequences. The constructor registers one SequencePanel under a
 * resource-string title with its help ID, and getTitles returns a list holding that same title.
 * Verifiers come from a new map built on each call, new objects start as an empty Sequence, and
 * the dialog uses the shared small size.
 */
package oracle.ideimpl.db.ora;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.ide.db.UIArb;
import oracle.ide.db.panels.PanelLibrary;
import oracle.ide.db.panels.SequencePanel;
import oracle.ide.db.verifiers.SequenceInfoVerifier;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Sequence;

public class SequencePanelLibrary extends PanelLibrary {

    public SequencePanelLibrary() {
        super("SEQUENCE");
        addPanel(UIArb.getString(33), SequencePanel.class,
                 "f1_dbnewsequencewizardsequenceinfo_html");
    }

    @Override
    protected List<String> getTitles(DBObject obj, DBObjectProvider pro,
                                     boolean editing) {
        // This uses the same resource key as the constructor's addPanel call, so the two must
        // change together or the list names a title that no panel was registered under.
        return Arrays.asList(UIArb.getString(33));
    }

    @Override
    protected Map<String, Class> getVerifiers(boolean editing) {
        Map<String, Class> verifiers = new HashMap<String, Class>();
        // The editing flag is ignored, so creation and editing both get SequenceInfoVerifier under
        // this key.
        verifiers.put("SchemaObjectInfoVerifier",
                      SequenceInfoVerifier.class);
        return verifiers;
    }


    @Override
    protected DBObject newDBObject(DBObject parent) {
        return new Sequence();
    }

    @Override
    public String getCreateText() {
        return UIArb.getString(36);
    }

    @Override
    public String getCreateTitle() {
        return UIArb.getString(225);
    }

    @Override
    public String getEditTitle() {
        return UIArb.getString(226);
    }

    @Override
    public Dimension getSize() {
        return OracleDBEditorFactory.SMALL_DIALOG_SIZE;
    }
}
