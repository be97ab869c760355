// Stand-in for the bali property inspector library: only the members this project calls.
package oracle.bali.inspector;

import java.awt.Component;
import java.beans.PropertyEditor;
import java.util.Locale;

import javax.swing.table.TableCellEditor;

/**
 * Supplies the editors an inspector uses for one property value: an in-place cell editor and an
 * advanced editor component.
 */
public interface PropertyEditorFactory
{
  public boolean hasInPlaceEditor();

  public TableCellEditor getInPlaceEditor(Locale editorLocale);

  /**
   * @return the editor component shown in a separate dialog, or null
   */
  public Component getAdvancedEditor();

  public PropertyEditor getPropertyEditor();

  /**
   * Gives the editors the value to start from.
   */
  public void setEditorValue(Object value);
}
