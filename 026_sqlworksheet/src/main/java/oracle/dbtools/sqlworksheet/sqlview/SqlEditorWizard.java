/*
 * Wizard that opens a new SQL worksheet for a chosen connection. invoke takes a connection name
 * from the context property if present. Otherwise it proposes the name found in the selected
 * element's URL and asks the user to pick through a connection selector. It then opens the editor
 * and focuses its pane. The menu label and mnemonic are built once from a localized string, and
 * the icon comes from that menu spec.
 */
package oracle.dbtools.sqlworksheet.sqlview;

import java.net.URL;

import javax.swing.Icon;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.controls.ConnectionSelectorUI;
import oracle.dbtools.raptor.controls.ControlsArb;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.ide.Context;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;
import oracle.ide.util.MenuSpec;
import oracle.ide.wizard.Wizard;
import oracle.jdeveloper.cm.dt.ConnectionArb;

public class SqlEditorWizard extends Wizard {
    private MenuSpec _menuSpec;

    /**
     * Defaults kept by the public constructor; the protected constructor replaces both.
     */
    private Class _editorClass = SqlEditor.class;
    private String _protocol = "ide.sqleditor";

    /**
     * Creates an EditorWizard that keeps the _editorClass variable at SqlEditor.class
     * and the _protocol variable at "ide.sqleditor".
     */
    public SqlEditorWizard() {
        super();
    }

    /**
     * Creates an EditorWizard that sets the _editorClass and _protocol variables according
     * to the passed method parameters.
     *
     * @param editorClass The class of the editor.
     * @param protocol The protocol of the editor.
     *
     * @throws IllegalArgumentException Thrown if either the editorClass or protocol is null
     */
    protected SqlEditorWizard(Class editorClass, String protocol) {
        super();

        if (editorClass == null)
            throw new IllegalArgumentException("EditorClass cannot be null");

        if (protocol == null)
            throw new IllegalArgumentException("protocol cannot be null");

        _editorClass = editorClass;
        _protocol = protocol;
    }

    public final String getShortLabel() {
        return null;
    }

    public final Icon getIcon() {
        return getMenuSpecification() != null ? getMenuSpecification().getIcon() : null;
    }

    public boolean invoke(Context context) {
        // A caller-supplied connection name skips both the URL lookup and the selection dialog.
        String connName = (String)context.getProperty("Connections.db_name");
        if (connName == null) {
            Element elem = context.getElement();
            if (elem instanceof Locatable) {
                URL url = ((Locatable)elem).getURL();
                if (url != null) {
                    // The name from the selected element is only the dialog's preselection; the
                    // dialog's result replaces connName, and a null result opens nothing.
                    String name = DBURLFormatHelper.getConnectionName(url);
                    if (name != null)
                        connName = name;
                }
            }
            connName =
                    ConnectionSelectorUI.getConnection(ControlsArb.getString(ControlsArb.TITLE_CONNECTION), ControlsArb.getString(ControlsArb.MESSAGE_CONNECTION_PROMPT),
                                                       connName, "CLASS_DATABASE", false);
        }

        if (connName != null) {
            SqlEditor se = SqlEditor.openNewEditor(connName);
            if (se != null) {
                se.getFocusedEditorPane().requestFocus();
            }
        }
        // Returns true whether or not an editor was opened.
        return true;
    }

    /**
     * Built on first call and cached. A mnemonic key code of 0 means no mnemonic is set.
     */
    public MenuSpec getMenuSpecification() {
        if (_menuSpec == null) {
            final String string = ConnectionArb.getString(ConnectionArb.SQL_VIEWER_NAME);
            final String menuLabel = StringUtils.stripMnemonic(string);
            int mn = StringUtils.getMnemonicKeyCode(string);
            _menuSpec = new MenuSpec(menuLabel, mn != 0 ? new Integer(mn) : null, null);
        }

        return _menuSpec;
    }

    /**
     * The wizard is offered in every context.
     */
    public boolean isAvailable(Context context) {
        return true;
    }
}
