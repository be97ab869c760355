package oracle.ide.expressionbuilder;

import java.awt.Component;

/**
 * A source of expression pieces shown in its own column of the ExpressionBuilderPanel: the user
 * selects an item (a selection PickerEvent gives its preview and description) or asks to insert
 * it (an insert PickerEvent gives the text to insert).
 */
public interface ExpressionBuilderPicker 
{
   /**
    * @return the title shown above the picker's component, or null for none.
    */
   public String getTitle();

   /**
    * @return the component the panel lays out for this picker.
    */
   public Component getComponent();

   /**
    * Fills the picker with its items; called once the panel listens to the picker.
    */
   public void load();

   public void addExpressionBuilderPickerListener(ExpressionBuilderPickerListener lsnr);

   public void removeExpressionBuilderPickerListener(ExpressionBuilderPickerListener lsnr);
}
