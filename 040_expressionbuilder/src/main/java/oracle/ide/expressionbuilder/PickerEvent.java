package oracle.ide.expressionbuilder;

import java.util.EventObject;

/**
 * An event of an ExpressionBuilderPicker. Id 0: the selection changed (preview and description
 * of the selected item); id 1: insert the preview text into the expression.
 */
public class PickerEvent extends EventObject 
{
   private int m_id;
   private String m_preview;
   private String m_description;

   public PickerEvent(Object source, int id)
   {
      super(source);
      m_id = id;
   }

   public int getID()
   {
      return m_id;
   }

   public String getPreview()
   {
      return m_preview;
   }

   public void setPreview(String preview)
   {
      m_preview = preview;
   }

   public String getDescription()
   {
      return m_description;
   }

   public void setDescription(String description)
   {
      m_description = description;
   }
}
