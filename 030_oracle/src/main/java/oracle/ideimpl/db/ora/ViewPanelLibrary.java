/*
 * Sets up the view editor with two pages. One is a ViewInfoPanel registered through addPanel. The
 * other is the master navigable of a newly built SQLQueryEditDialog, registered through
 * addNavigable. getTitles lists the query page before the info page in every case. The editing
 * flag chooses between edit and create verifiers, and new views start with an empty
 * NonDeclarativeSQLQuery.
 */
package oracle.ideimpl.db.ora;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.ide.db.UIArb;
import oracle.ide.db.panels.PanelLibrary;
import oracle.ide.db.panels.sql.SQLQueryEditDialog;
import oracle.ide.db.panels.view.ViewInfoPanel;
import oracle.ideimpl.db.ora.verifiers.CreateViewVerifier;
import oracle.ideimpl.db.ora.verifiers.EditViewVerifier;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.View;
import oracle.javatools.db.sql.NonDeclarativeSQLQuery;

public class ViewPanelLibrary extends PanelLibrary {

    public ViewPanelLibrary() {
        this(null);
    }

    protected ViewPanelLibrary(Map<String, String> helpIDs) {
        super("VIEW", helpIDs);
        addPanel(UIArb.getString(149),
                 ViewInfoPanel.class, "f1_dbviewwizardviewinfo_html");
        // The dialog is built only to take its master navigable, and the dialog object itself is
        // not kept.
        SQLQueryEditDialog d = new SQLQueryEditDialog();
        addNavigable(UIArb.getString(224), d.getMasterNavigable());
    }

    @Override
    protected List getTitles(DBObject obj, DBObjectProvider pro,
                             boolean editing) {
        // All arguments are ignored, so both modes and every provider get the same two titles,
        // with the query page first.
        List<String> retval = new ArrayList<String>();
        retval.add(UIArb.getString(224));
        retval.add(UIArb.getString(149));
        return retval;
    }

    @Override
    protected Map<String, Class> getVerifiers(boolean editing) {
        Map<String, Class> v = new HashMap<String, Class>();
        // This single key switches between EditViewVerifier and CreateViewVerifier on the editing
        // flag.
        v.put("SchemaObjectInfoVerifier",
              editing ? EditViewVerifier.class : CreateViewVerifier.class);
        return v;
    }

    @Override
    protected DBObject newDBObject(DBObject parent) {
        View view = new View();
        // A new view gets a query object at once instead of having none.
        view.setSQLQuery(new NonDeclarativeSQLQuery());
        return view;
    }

    @Override
    public String getEditTitle() {
        return UIArb.getString(564);
    }

    @Override
    public String getCreateTitle() {
        return UIArb.getString(563);
    }

    @Override
    public String getCreateText() {
        return UIArb.getString(40);
    }

    @Override
    protected List<String> getSimpleTitles() {
        // A new list is built on each call, with the query page first.
        List<String> titles = new ArrayList<String>();
        titles.add(UIArb.getString(224));
        titles.add(UIArb.getString(93));
        return titles;
    }
}
