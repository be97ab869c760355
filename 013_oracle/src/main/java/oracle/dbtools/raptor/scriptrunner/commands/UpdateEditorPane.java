package oracle.dbtools.raptor.scriptrunner.commands;

import java.awt.Color;
import java.sql.Connection;

import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.scriptrunner.CommandListener;
import oracle.dbtools.raptor.scriptrunner.SQLCommand;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;
import oracle.javatools.editor.highlight.HighlightLayer;
import oracle.javatools.editor.highlight.HighlightStyle;
import oracle.javatools.editor.highlight.HighlightedText;

/**
 * Class to handle the visual part of the script runner. We want to highlight
 * the current statement that we are running in the editor window.
 */
public class UpdateEditorPane extends CommandListener {

	/**
	 * The layer and style are created on first use and dropped in endScript. _h is the single
	 * highlight currently shown.
	 */
	private HighlightLayer _hl;
	private HighlightStyle _hs;
	private HighlightedText _h;

	/**
     * Highlights the current SQL statement region in the editor pane.
     */
	public void beginEvent(final Connection conn, final ScriptRunnerContext ctx, final SQLCommand cmd) {
		final ScriptRunnerContext context = ctx;
		final SQLCommand command = cmd;
		// Editor work is posted to the Swing event thread, so this method returns before the
		// highlight appears.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (_hl == null && context.getEditorComponenet() != null) {
					_hl = context.getEditorComponenet().createHighlightLayer();
				}
				if (_hl != null) {
					if (_hs == null) {
						_hs = context.getEditorComponenet().getHighlightRegistry().createStyle("current_sql",
								"Current SQL", 1, null, new Color(247, 247, 247));
					}
					int lineCount = context.getEditorComponenet().getLineCount();
					// only highlight when the command's lines still exist in the editor
					if (command.getStartLine() < lineCount && command.getEndLine() - 1 < lineCount) {
						// The end line is exclusive: the last line highlighted is getEndLine() -
						// 1.
						int start = context.getEditorComponenet().getLineStartOffset(command.getStartLine());
						int end = context.getEditorComponenet().getLineEndOffset(command.getEndLine() - 1);
						// Only one statement stays highlighted; the previous one is removed before
						// the next is added.
						if (_h != null && _hl != null) {
							_hl.removeHighlight(_h);
						}
						// When both offsets are 0, the highlight instead spans the length of the
						// original SQL text.
						if (start == 0 && end == 0) {
							end = command.getSQLOrig().length();
						}
						_h = _hl.addHighlight(_hs, start, end);
						context.getEditorComponenet().ensurePositionVisible(start);
					}
				}
			}
		});

	}

    public void endEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
	}

    /**
     * Always false: this listener never consumes a command, it only marks it in the editor.
     */
    public boolean handleEvent(Connection conn, ScriptRunnerContext ctx, SQLCommand cmd) {
		return false;
	}

    public void beginScript(Connection conn, ScriptRunnerContext ctx, SQLCommand[] cmd) {
	}

    /**
     * Remove all highlights on exit.
     */
    public void endScript(Connection conn, ScriptRunnerContext ctx, SQLCommand[] cmd) {
		final ScriptRunnerContext context = ctx;
        // Reset the layer and style so the next run creates fresh ones.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (_hl != null) {
					// The style is reset below even when no layer was ever created.
					_hl.removeAllHighlights();
					context.getEditorComponenet().destroyHighlightLayer(_hl);
				}
				_hs = null;
				_hl = null;
				_h = null;
			}
		});
	}

}
