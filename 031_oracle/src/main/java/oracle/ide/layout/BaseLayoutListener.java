package oracle.ide.layout;

import java.util.EventListener;

/**
 * A listener an editor type registers to be told about its layouts.
 * @see oracle.ide.editor.EditorManager#addLayoutListener(String, BaseLayoutListener)
 */
public interface BaseLayoutListener extends EventListener
{
}
