// Stand-in for the bali property inspector library: only the members this project calls.
package oracle.bali.inspector;

import java.awt.Component;
import java.beans.PropertyEditor;
import java.util.Locale;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * PropertyEditorFactory over a java.beans.PropertyEditor: a combo box of the editor's tags, or
 * a text field, in place; the editor's custom editor as the advanced editor.
 */
public class PropertyEditorAdapter implements PropertyEditorFactory
{
  protected PropertyEditorAdapter(PropertyEditor editor)
  {
    _editor = editor;
  }

  /**
   * @param type the type of the values edited
   */
  public PropertyEditorAdapter(PropertyEditor editor, Class type)
  {
    this(editor);
    _type = type;
  }

  public PropertyEditor getPropertyEditor()
  {
    return _editor;
  }

  public boolean hasInPlaceEditor()
  {
    return _editor != null;
  }

  public TableCellEditor getInPlaceEditor(Locale editorLocale)
  {
    PropertyEditor editor = getPropertyEditor();
    if (editor == null)
      return null;
    String[] tags = editor.getTags();
    if (tags != null && tags.length > 0)
      return new DefaultCellEditor(new JComboBox(tags));
    return new DefaultCellEditor(new JTextField());
  }

  public Component getAdvancedEditor()
  {
    PropertyEditor editor = getPropertyEditor();
    if (editor != null && editor.supportsCustomEditor())
      return editor.getCustomEditor();
    return null;
  }

  /**
   * Sets the value on the editor; a string the editor's value type (or the type given) does not
   * take is set as text, which may throw IllegalArgumentException.
   */
  public void setEditorValue(Object value)
  {
    PropertyEditor editor = getPropertyEditor();
    if (editor == null)
      return;
    Object current = editor.getValue();
    boolean textOnly = (current != null && !(current instanceof String)) ||
                       (_type != null && _type != String.class);
    if (value instanceof String && textOnly)
      editor.setAsText((String)value);
    else
      editor.setValue(value);
  }

  private final PropertyEditor _editor;
  private Class _type;
}
