/*
 * Configures the editor for user-defined object types, and its constructor registers no panels.
 * createMainPanel wraps the NewUserDefinedTypePanel header and any navigables in a
 * PlSqlTabbedPanel that carries its own help ID. getTitles gives an empty list when creating and
 * null when editing. Verifiers are null in both modes, new objects start as an empty ObjectType,
 * and there is no edit title.
 */
package oracle.ideimpl.db.ora;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.ide.db.UIArb;
import oracle.ide.db.panels.PanelLibrary;
import oracle.ide.db.panels.plsql.NewUserDefinedTypePanel;
import oracle.ide.db.panels.plsql.PlSqlTabbedPanel;
import oracle.ide.panels.Navigable;
import oracle.ide.panels.Traversable;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.datatypes.ObjectType;

public class UserDefinedTypePanelLibrary extends PanelLibrary {

    public UserDefinedTypePanelLibrary() {
        super("TYPE");
    }

    @Override
    public Class<? extends Traversable> getHeader() {
        return NewUserDefinedTypePanel.class;
    }

    @Override
    protected Traversable createMainPanel(Traversable header,
                                          Navigable[] navs, String startPage) {
        PlSqlTabbedPanel p = new PlSqlTabbedPanel(header, navs);
        // The help ID is set on the tabbed panel itself, since no addPanel call in this class
        // supplies one.
        p.setHelpID("f1_dbcreateudt_html");
        return p;
    }

    @Override
    protected List<String> getTitles(DBObject obj, DBObjectProvider pro,
                                     boolean editing) {
        // Editing yields null, while creation yields a new, empty and mutable list.
        if (editing)
            return null;
        else
            return new ArrayList<String>();
    }

    @Override
    protected Map<String, Class> getVerifiers(boolean editing) {
        return null;
    }

    @Override
    protected DBObject newDBObject(DBObject parent) {
        return new ObjectType();
    }

    @Override
    public String getCreateText() {
        return UIArb.getString(44);
    }

    @Override
    public String getCreateTitle() {
        return UIArb.getString(297);
    }

    @Override
    public String getEditTitle() {
        return null;
    }

    @Override
    public Dimension getSize() {
        // The no-panels dialog size fits this library, which registers no panels of its own.
        return OracleDBEditorFactory.NO_PANELS_DIALOG_SIZE;
    }
}
