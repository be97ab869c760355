package oracle.jdevimpl.cm.dt.insight;

import java.net.URL;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controls.WaitCursor;
import oracle.ide.model.Node;
import oracle.ide.util.Assert;
import oracle.ide.view.View;
import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.db.DBException;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.insight.AbstractInsight;
import oracle.javatools.editor.insight.InsightData;
import oracle.javatools.editor.insight.InsightProvider;
import oracle.javatools.editor.insight.InsightView;
import oracle.javatools.editor.insight.ListInsightView;
import oracle.javatools.parser.Lexer;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.plsql.PlsqlParser;
import oracle.jdeveloper.cm.ds.db.DatabaseFactory;
import oracle.jdeveloper.cm.ds.db.insight.BaseInsightableItem;
import oracle.jdeveloper.cm.ds.db.insight.InsightableDatabase;
import oracle.jdeveloper.cm.ds.db.insight.InsightableObject;
import oracle.jdeveloper.cm.dt.CmUtil;
import oracle.jdeveloper.cm.dt.ConnectionNode;
import oracle.jdeveloper.cm.dt.ConnectionsProvider;

/**
 * An Insight and InsightProvider for providing
 * context-sensitive, schema-based completion
 * for PL/SQL.
 */

public final class CompletionInsight
    extends AbstractInsight
    implements InsightProvider {

    private Context _ctx;
    private Thread _loadingThread;

    /**
     * If the connection node has no cached insight tree yet, a background thread builds it so the
     * constructor returns at once. getBaseInsightableItem waits for that thread.
     */
    public CompletionInsight(Context ctx) {
        _ctx = ctx;
        BaseInsightableItem bi = getBaseInsightableItem();

        if (bi == null) {
            _loadingThread = new Thread(new InsightLoader(), "DB Insight Thread");
            _loadingThread.start();
        }
    }

    protected InsightProvider createInsightProvider() {
        return this;
    }

    /**
     * Only '.' opens insight automatically.
     */
    public boolean isInsightTriggerChar(char typedChar) {
        return (typedChar == '.');
    }

    protected boolean isAutomaticPartialComplete(InsightData data) {
        return true;
    }

    public InsightData getInsightData(BasicEditorPane editorPane) {
        // only offer insight where the caret is in a valid context
        if (!isValidContext())
            return null;

        // Remembered so updateInsightData can tell when the caret has moved into a different
        // context.
        lastContextStart = getContextStartOffset();
        // The wait cursor is hidden in finally, so a failure while building the data never leaves
        // it showing.
        WaitCursor waitCursor = Ide.getWaitCursor();
        waitCursor.show();
        InsightData returnData = null;

        try {
            String defaultContext = getDefaultInsightContext();
            Assert.println("getInsightData: " + defaultContext);
            returnData = new DatabaseListInsightData(this, defaultContext);
        } finally {
            waitCursor.hide();
        }

        return returnData;
    }

    private int lastContextStart;

    /**
     * Returns null, ending insight, when the context start has moved, for example after a
     * delimiter is typed. Otherwise it narrows the same data to the new prefix. Data of any other
     * type is returned unchanged.
     */
    public InsightData updateInsightData(BasicEditorPane editorPane, InsightData lastData) {
        // need to get the context start. If same as last time, re-init, else ask for
        // new one
        getTextBuffer();
        getCaretPosition();
        Assert.println("updateInsightData: " + getDefaultInsightContext());

        if (lastData instanceof DatabaseListInsightData) {
            if (getContextStartOffset() != lastContextStart)
                return null;

            DatabaseListInsightData data = (DatabaseListInsightData) lastData;
            String updatedContext = getDefaultInsightContext();
            data.updateContext(updatedContext);
            return data;
        }

        return lastData;
    }

    public InsightView getInsightView() {
        return new ListInsightView();
    }

    public URL getURL() {
        Node node = (_ctx == null) ? null : _ctx.getNode();
        return (node == null) ? null : node.getURL();
    }

    /**
     * Looks for the database on the node first, then on the active view. Returns null when neither
     * is an InsightableObject or when creation throws.
     */
    public InsightableDatabase getDatabase() {
        // get the database that contains the current PL/SQL file

        // first from the node
        Node node = (_ctx == null) ? null : _ctx.getNode();
        InsightableObject io = null;

        if (node instanceof InsightableObject) {
            io = (InsightableObject) node;
        }
        else {
            // try from the editor
            View activeView = _ctx.getView();

            if (activeView instanceof InsightableObject)
                io = (InsightableObject) activeView;
        }

        if (io != null) {
            try {
                return DatabaseFactory.createInsightableDatabase(io.getDatabaseForInsight());
            } catch (DBException dbe) {
                dbe.printStackTrace();
            }
        }

        return null;
    }

    private static ConnectionNode _getConnNode(URL url) {
        if (url == null)
            return null;

        String cName = CmUtil.getConnName(url);
        ConnectionsProvider cns = ConnectionsProvider.getInstance();
        return cns.getConnectionNode(cName);
    }

    /**
     * Synchronized so only the first caller joins the loader and clears the field; later callers
     * skip the wait. An interrupt is ignored and the field is still cleared, so the loader may not
     * have stored its result yet.
     */
    synchronized BaseInsightableItem getBaseInsightableItem() {
        if (_loadingThread != null) {
            try {
                _loadingThread.join();
            } catch (InterruptedException ex) {
                // ignore
            } finally {
                _loadingThread = null;
            }
        }

        ConnectionNode cNode = _getConnNode(getURL());
        if (cNode == null)
            return null;
        return (BaseInsightableItem) cNode.getClientProperty("database-insight-data");
    }

    /**
     * Runs on its own thread and stores the tree under "database-insight-data", the key
     * getBaseInsightableItem reads. Nothing is stored when no database or no connection node is
     * found.
     */
    final private class InsightLoader
        implements Runnable {

        public void run() {
            InsightableDatabase db = getDatabase();

            if (db != null) {
                BaseInsightableItem bi = db.buildInsightableObjectTree();
                // save it for later use
                ConnectionNode cNode = _getConnNode(getURL());
                if (cNode != null)
                    cNode.putClientProperty("database-insight-data", bi);
            }
        }
    }

    // characters that end the insight context
    static boolean isPlSqlDelimiter(char c)
    {
        // '.' is deliberately absent, so "scott.emp" stays one context and the trigger character
        // never ends it.
        switch (c)
        {
            case 0x20: // SP
            case 0x9: // TAB
            case 0xA: // NL
            case 0xD: // CR
            case ',':
            case '(':
            case ')':
            case '[':
            case ']':
            case ';':
            case '\'':
                return true;
            default:
                return false;
        }
    }


    int getContextStartOffset()
    {
        ReadTextBuffer textBuffer = getTextBuffer();
        int caretOffset = getCaretPosition();
        int prefixStart = getContextStartOffset(textBuffer, caretOffset);
        return prefixStart;
    }

    /**
     * Walks back from the character before the caret and returns the index just past the nearest
     * delimiter, or 0 if there is none. Example: in "select a.b" with the caret at 10, the space
     * at 6 stops the scan, so the result is 7.
     */
    static int getContextStartOffset(ReadTextBuffer textBuffer, int caretOffset)
    {
        int pos = caretOffset;
        while (--pos >= 0)
        {
            char c = textBuffer.getChar(pos);
            if (isPlSqlDelimiter(c))
            {
                break;
            }
        }
        int prefixStart = pos + 1;
        return prefixStart;
    }


    // get the string in front of the caret, back to the previous delimiter
    String getDefaultInsightContext() {

        // Scan backwards from the caret toward the head of the buffer stopping at the first
        // PL/SQL delimiter character. The resulting prefix becomes the default insight filter.
        // The user might have typed this already. Or, they might have an empty selection here.
        ReadTextBuffer textBuffer = getTextBuffer();
        int caretOffset = getCaretPosition();
        int prefixStart = getContextStartOffset(textBuffer, caretOffset);
        // Zero when the caret sits right after a delimiter, which gives an empty prefix.
        int prefixLength = caretOffset - prefixStart;
        String defaultPrefix = textBuffer.getString(prefixStart, prefixLength);
        Assert.println("context = " + defaultPrefix);
        return defaultPrefix;
    }


    /**
     * Validates that the lexer token under the insertion point is
     * something for which we can provide completion. 
     * 
     * @return true if the caret is in a valid PL/SQL context
     */

    private boolean isValidContext()
    {
        // Lex the text up to the token under the caret.
        ReadTextBuffer textBuffer = getTextBuffer();
        int caretOffset = getCaretPosition();

        // Lexing restarts at offset 0 on every call, so the cost grows with the text before the
        // caret.
        Lexer lexer = PlsqlParser.createSqlLexer();
        LexerToken lexerToken = lexer.createLexerToken();
        lexer.setTextBuffer(textBuffer);
        lexer.setPosition(0);

        int token;
        int start;
        int end;
     
        // The loop stops at the first token whose end reaches the caret. A token ending before the
        // caret is never judged.
        do {
            token = lexer.lex(lexerToken);

            // end of input
            if (token == 0)
                return true;
     
            start = lexerToken.getStartOffset();
            end = lexerToken.getEndOffset();
        } while (end < caretOffset);

        // the caret is past the start of the token: some token kinds
        // allow insight only at their end, one kind never does
        if (caretOffset > start) {
            switch (token) {
            case 33:
            case 49:
                if (caretOffset != end)
                    return false;
                break;
            case 48:
                return false;
            default:
                break;
            }
        }

        return true;
    }
}
