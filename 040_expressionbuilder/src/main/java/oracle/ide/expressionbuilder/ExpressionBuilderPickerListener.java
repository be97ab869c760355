package oracle.ide.expressionbuilder;

import java.util.EventListener;

/**
 * Told of the selection and insert events of an ExpressionBuilderPicker.
 */
public interface ExpressionBuilderPickerListener extends EventListener 
{
   public void pickerEventOccurred(PickerEvent evt);
}
