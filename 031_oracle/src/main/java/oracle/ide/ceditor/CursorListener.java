package oracle.ide.ceditor;

import java.util.EventListener;

/**
 * Told when the caret of a code editor moves.
 */
public interface CursorListener extends EventListener
{
  void cursorUpdate(CodeEditor codeEditor);
}
