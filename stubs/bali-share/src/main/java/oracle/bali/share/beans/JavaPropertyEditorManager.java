// Stand-in for the bali share library (shared utilities): only the members this project calls.
package oracle.bali.share.beans;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.beans.PropertyEditorSupport;

/**
 * Finds java.beans property editors, with a plain text editor for String when the platform has
 * none.
 */
public class JavaPropertyEditorManager
{
  public static PropertyEditor findEditor(Class type)
  {
    PropertyEditor editor = PropertyEditorManager.findEditor(type);
    if (editor == null && type == String.class)
    {
      editor = new PropertyEditorSupport()
      {
        public void setAsText(String text)
        {
          setValue(text);
        }
      };
    }
    return editor;
  }

  private JavaPropertyEditorManager()
  {
  }
}
