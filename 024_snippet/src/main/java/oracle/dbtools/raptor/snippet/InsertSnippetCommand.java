/*
 * Inserts a snippet's text into a text node's buffer as an IDE command, and undoes it by removing
 * the same number of characters. Each step releases the buffer in a finally block.
 */
package oracle.dbtools.raptor.snippet;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Command;
import oracle.ide.model.Node;
import oracle.ide.model.TextNode;
import oracle.javatools.buffer.TextBuffer;

/**
 * Puts the text of a snippet into a text node at an offset, as an undoable IDE command.
 */
public class InsertSnippetCommand extends Command {
    private static final int CMD_ID = Ide.findOrCreateCmdID("snippet.insert");
    private final TextNode _node;
    private final int _offset;
    private final String _code;

    public InsertSnippetCommand(Context context, TextNode node, int offset, String code) {
        super(CMD_ID, NORMAL, "Insert Snippet");
        setContext(context);
        _node = node;
        _offset = offset;
        _code = code;
    }

    public int doit() {
        TextBuffer buffer = _node.acquireTextBuffer();
        try {
            // An offset past the end is clamped, so offset 50 in a 30-character buffer inserts at
            // 30.
            buffer.insert(Math.min(_offset, buffer.getLength()), _code.toCharArray());
        } finally {
            _node.releaseTextBuffer();
        }
        // Only doit marks the node dirty. undo leaves the flag as it is.
        _node.markDirty(true);
        return OK;
    }

    public int undo() {
        TextBuffer buffer = _node.acquireTextBuffer();
        try {
            // This mirrors the clamp in doit. Inserting 5 characters at offset 50 into a
            // 30-character buffer leaves 35, so the removal starts at min(50, 30) = 30.
            buffer.remove(Math.min(_offset, buffer.getLength() - _code.length()), _code.length());
        } finally {
            _node.releaseTextBuffer();
        }
        return OK;
    }

    public Node[] getAffectedNodes() {
        return new Node[] { _node };
    }
}
