/*
 * Lazily creates one shared manager whose keystroke context is built together with it, so every
 * caller sees the same bindings.
 */
package oracle.ide.ceditor.keymap;

/**
 * Holds the code editor's keystroke context.
 */
public final class KeymapManager
{
  private static KeymapManager INSTANCE;

  private final EditorKeyStrokes _editorKeyStrokes = new EditorKeyStrokes();

  private KeymapManager()
  {
  }

  public static synchronized KeymapManager getInstance()
  {
    if (INSTANCE == null)
    {
      INSTANCE = new KeymapManager();
    }
    return INSTANCE;
  }

  public EditorKeyStrokes getEditorKeyStrokes()
  {
    return _editorKeyStrokes;
  }
}
