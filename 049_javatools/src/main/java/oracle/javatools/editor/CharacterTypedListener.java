package oracle.javatools.editor;

/**
 * Told about every character the user types into an editor.
 */
public interface CharacterTypedListener
{
  /**
   * @param offset the offset where the character was inserted.
   */
  void characterTyped(BasicEditorPane editorPane, int offset, char typedChar);
}
