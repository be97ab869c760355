/*
 * Sets up the XML schema editor. It registers no panels and lists none: getTitles is always an
 * empty list, verifiers are null and there is no edit title. The dialog body is an
 * XMLSchemaTabbedPanel with its own help ID. New objects start as an empty XMLSchema, and the
 * proposed unique name is always the fixed string schema1.
 */
package oracle.ideimpl.db.ora;

import java.awt.Dimension;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.ide.db.UIArb;
import oracle.ide.db.panels.PanelLibrary;
import oracle.ide.db.panels.XMLSchemaTabbedPanel;
import oracle.ide.panels.Navigable;
import oracle.ide.panels.Traversable;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.ora.XMLSchema;

public class XMLSchemaPanelLibrary extends PanelLibrary {

    public XMLSchemaPanelLibrary() {
        super("XML SCHEMA");
    }

    @Override
    public String getCreateText() {
        return UIArb.getString(48);
    }

    @Override
    public String getEditTitle() {
        return null;
    }

    @Override
    public String getCreateTitle() {
        return UIArb.getString(717);
    }

    @Override
    protected List<String> getTitles(DBObject obj, DBObjectProvider pro,
                                     boolean editing) {
        // Collections.emptyList is immutable, so any caller that tries to add to it gets
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Override
    protected Map getVerifiers(boolean editing) {
        return null;
    }

    @Override
    protected DBObject newDBObject(DBObject parent) {
        return new XMLSchema();
    }

    @Override
    public Dimension getSize() {
        return OracleDBEditorFactory.NO_PANELS_DIALOG_SIZE;
    }

    @Override
    protected Traversable createMainPanel(Traversable header,
                                          Navigable[] navs, String startPage) {
        XMLSchemaTabbedPanel p = new XMLSchemaTabbedPanel(header, navs);
        // The help ID is set on the tabbed panel, since no addPanel call here supplies one.
        p.setHelpID("f1_dbcreatexmlschemainfo_html");
        return p;
    }

    @Override
    protected String getUniqueName(String type) {
        // The type argument is ignored, so every proposed name is schema1 no matter how many
        // schemas already exist.
        return "schema1";
    }
}
