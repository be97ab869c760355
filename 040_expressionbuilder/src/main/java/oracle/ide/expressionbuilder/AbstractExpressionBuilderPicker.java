package oracle.ide.expressionbuilder;

import javax.swing.event.EventListenerList;

/**
 * Base for pickers: keeps listeners in an EventListenerList and fires PickerEvents whose ids (0
 * selection, 1 insert) must match the switch in ExpressionBuilderPanel.pickerEventOccurred.
 */
public abstract class AbstractExpressionBuilderPicker implements ExpressionBuilderPicker 
{
   public void removeExpressionBuilderPickerListener(ExpressionBuilderPickerListener lsnr) 
   {
      m_ListenerList.remove(ExpressionBuilderPickerListener.class, lsnr);
   }   

   public void addExpressionBuilderPickerListener(ExpressionBuilderPickerListener lsnr) 
   {
      m_ListenerList.add(ExpressionBuilderPickerListener.class, lsnr);
   }
   
   protected void fireInsertEvent(String val) 
   {
      // event id 1: insert into expression
      PickerEvent evt = new PickerEvent(this, 1);
      // An insert event carries its value in the preview field; the description is left unset.
      evt.setPreview(val);
      
      // Guaranteed to return a non-null array
      Object[] listeners = m_ListenerList.getListenerList();
      // Process the listeners last to first, notifying
      // those that are interested in this event
      for (int i = listeners.length-2; i>=0; i-=2) 
      {
         // The list stores class/listener pairs, so the loop steps by two and matches the class by
         // identity.
         if (listeners[i]==ExpressionBuilderPickerListener.class) 
         {
            ((ExpressionBuilderPickerListener)listeners[i+1]).pickerEventOccurred(evt);
         }
      }
   }     
   
   protected void fireSelectionEvent(String val, String preview, String desc) 
   {
      // event id 0: selection changed
      PickerEvent evt = new PickerEvent(this, 0);
      // The val argument, not preview, becomes the event's preview text.
      evt.setPreview(val);
      evt.setDescription(desc);
      
      // Guaranteed to return a non-null array
      Object[] listeners = m_ListenerList.getListenerList();
      // Process the listeners last to first, notifying
      // those that are interested in this event
      for (int i = listeners.length-2; i>=0; i-=2) 
      {
         if (listeners[i]==ExpressionBuilderPickerListener.class) 
         {
            ((ExpressionBuilderPickerListener)listeners[i+1]).pickerEventOccurred(evt);
         }
      }      
   }     
   
   private void initFields(){
    m_ListenerList = new EventListenerList();
}
   public AbstractExpressionBuilderPicker(){initFields();}
   protected EventListenerList m_ListenerList;
}
