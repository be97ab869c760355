/*
 * Sets up the trigger editor, whose single TriggerPanel is placed inside a PlSqlTabbedPanel built
 * by createMainPanel. newDBObject pre-fills the new trigger's base type and table name from a
 * Table or View parent. Several methods split creation from editing. getTitles returns the trigger
 * page only when creating and returns null when editing. The verifier map holds
 * CreateTriggerVerifier only for creation, and getEditTitle returns null.
 */
package oracle.ideimpl.db.ora;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.ide.db.UIArb;
import oracle.ide.db.panels.PanelLibrary;
import oracle.ide.db.panels.plsql.PlSqlTabbedPanel;
import oracle.ide.db.panels.trigger.TriggerPanel;
import oracle.ide.panels.Navigable;
import oracle.ide.panels.Traversable;
import oracle.ideimpl.db.ora.verifiers.CreateTriggerVerifier;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Table;
import oracle.javatools.db.Trigger;
import oracle.javatools.db.View;

public class TriggerPanelLibrary extends PanelLibrary {

    public TriggerPanelLibrary() {
        this(null);
    }

    protected TriggerPanelLibrary(Map<String, String> helpIDs) {
        super("TRIGGER", helpIDs);
        addPanel(UIArb.getString(584),
                 TriggerPanel.class, "f1_bdbdcreatetrigger_html");
    }

    @Override
    protected DBObject newDBObject(DBObject parent) {
        // If the parent is null, or is neither a Table nor a View, the base type and table name
        // stay unset. For a View, the view's name still goes through setTableName. For example, a
        // View parent named EMP_V yields base type VIEW and table name EMP_V.
        Trigger trg = new Trigger();
        if (parent != null) {
            if (parent instanceof Table) {
                trg.setBaseType(Trigger.BaseType.TABLE);
                trg.setTableName(parent.getName());
            } else if (parent instanceof View) {
                trg.setBaseType(Trigger.BaseType.VIEW);
                trg.setTableName(parent.getName());
            }
        }
        return trg;
    }


    @Override
    protected Map<String, Class> getVerifiers(boolean editing) {
        Map<String, Class> v = new HashMap<String, Class>();
        v.put("SchemaObjectInfoVerifier",
              editing ? null : CreateTriggerVerifier.class);
        return v;
    }


    @Override
    protected List<String> getTitles(DBObject obj, DBObjectProvider pro,
                                     boolean editing) {
        // Creation gets a new one-entry list with the trigger page title, and editing gets null.
        if (!editing) {
            List<String> retval = new ArrayList<String>();
            retval.add(UIArb.getString(584));
            return retval;
        } else
            return null;
    }


    @Override
    public String getEditTitle() {
        return null;
    }


    @Override
    public String getCreateTitle() {
        return UIArb.getString(583);
    }


    @Override
    public String getCreateText() {
        return UIArb.getString(43);
    }


    @Override
    public Dimension getSize() {
        return OracleDBEditorFactory.MEDIUM_DIALOG_SIZE;
    }

    @Override
    protected Traversable createMainPanel(Traversable header,
                                          Navigable[] navs, String startPage) {
        // startPage is not passed on, because the tabbed panel receives only the header and the
        // navigables.
        return new PlSqlTabbedPanel(header, navs);
    }
}
