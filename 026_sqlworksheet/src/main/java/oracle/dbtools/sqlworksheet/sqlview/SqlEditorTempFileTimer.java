/*
 * Runs as a timer task that periodically saves every open worksheet whose node is a temporary
 * SqlEditorNode, then marks it dirty again so it still counts as unsaved. getInstance hands out
 * one shared, lazily created task.
 */
package oracle.dbtools.sqlworksheet.sqlview;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Node;

public class SqlEditorTempFileTimer extends TimerTask {
    private static SqlEditorTempFileTimer m_instance = null;

    public SqlEditorTempFileTimer() {
        super();
    }

    @Override
    public void run() {
        // The timer thread only queues the work; the editor scan and saves run on the Swing event
        // thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                List<Editor> eds = EditorManager.getEditorManager().getAllEditors();
                if (eds != null) {
                    List<Editor> closeEditors = new ArrayList<Editor>();
                    Node n = null;
                    for (Editor ed : eds) {
                        n = ed.getContext().getNode();
                        if (n != null && n instanceof SqlEditorNode &&
                            ((SqlEditorNode)n).isTempFile()) {
                            try {
                                // An IOException while opening or saving one node skips the rest
                                // of that node's steps, and the loop moves on.
                                n.ensureOpen();
                                ((SqlEditorNode)n).save();
                                ((SqlEditorNode)n).markDirty(true);
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * A TimerTask can be scheduled only once, so the shared instance should be given to a timer a
     * single time.
     */
    public static TimerTask getInstance() {
        if (m_instance == null) {
            m_instance = new SqlEditorTempFileTimer();
        }
        return m_instance;
    }
}
