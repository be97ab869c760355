package oracle.dbtools.raptor.ceditor;

import java.awt.Point;
import java.net.URL;
import java.util.Map;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.navigator.impl.DatabaseNavigatorElementFactory;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.AbstractBrowseClickPlugin;
import oracle.ide.controls.WaitCursor;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.model.Element;
import oracle.ide.model.Project;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.language.NumberRange;

/**
 * Browse-click plugin that resolves the database name under the pointer on connection _connName
 * and opens that object's navigator node in an editor.
 */
public class DBSourceClickPlugin extends AbstractBrowseClickPlugin {
    private static Logger logger = Logger.getLogger(DBSourceClickPlugin.class
            .getName());

    /**
     * Set by getIdentifierAtOffset and read by performDeclarationClick, so a click acts on the
     * name that was resolved last.
     */
    private Map<String, String> _resolved;  // OWNER, OBJECT_TYPE, OBJECT_NAME
    private String _connName;

    public DBSourceClickPlugin(String connName) {
        _connName = connName;
    }

    @Override
    protected NumberRange getIdentifierAtOffset(int offset) {
        // find the bounds of the name around the offset
        char ch;
        TextBuffer textBuffer = getTextBuffer();
        int end = offset + 1;

        // Scans forward from the character after offset until it reaches '(', ';' or whitespace.
        // The end index is exclusive.
        while (end < textBuffer.getLength()) {
            ch = textBuffer.getChar(end);

            if (ch == '(' || ch == ';' || Character.isWhitespace(ch)) {
                break;
            }

            end += 1;
        }

        int start = offset - 1;

        // Scans backward. Only '(' or whitespace ends the name, and start then moves past it.
        // Example: in "foo(bar baz" with offset 5, end stops at 7 and start at 4, giving "bar".
        while (start >= 0) {
            ch = textBuffer.getChar(start);

            if (ch == '(' || Character.isWhitespace(ch)) {
                start += 1;

                break;
            }

            start -= 1;
        }
        if (start < 0) {
            start = 0;
        }

        // A name is resolved when the forward scan ended within the buffer, including at its
        // end. Otherwise the earlier _resolved value is kept.
        if (end <= textBuffer.getLength()) {
            String objName = textBuffer.getString(start, end - start);
            _resolved = DBUtil.getInstance().resolveName(_connName, objName.trim());
        }
        if (_resolved != null) {
            return (new NumberRange(start, end));
        }
        else {
            return null;
        }
    }

    protected void performDeclarationClick(Point p) {
        if (_resolved != null) {
            // The navigator URL is built from the connection, owner and object type, and the
            // object name is appended to it.
            URL url =  DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav",_connName,null,_resolved.get("OWNER"),_resolved.get("OBJECT_TYPE")), _resolved.get("OBJECT_NAME"));
            Element el = DatabaseNavigatorElementFactory.getObjectNode(url);
            Context context = Context.newIdeContext(el);
            OpenEditorOptions openEditorOptions = new OpenEditorOptions(context);
            openEditorOptions.setFlags(1);

            WaitCursor waitCursor = Ide.getWaitCursor();
            Project project = Ide.getDefaultProject();
            context.setProject(project);
            // The wait cursor is hidden in finally, so it is cleared even if opening the editor
            // throws.
            try {
            	waitCursor.show(0L);
            	EditorManager.getEditorManager().openEditor(openEditorOptions);

            } finally {
                waitCursor.hide();
            }
        }
    }

}
