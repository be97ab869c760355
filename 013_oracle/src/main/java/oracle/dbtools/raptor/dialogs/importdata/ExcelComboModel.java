/*
 * A combo box model that filter rebuilds from a fixed array of Item. It shows the items not yet
 * used together with the current selection, in array order. The selection's used flag is reset
 * depending on whether it is the "Choose Data Type" entry.
 */
package oracle.dbtools.raptor.dialogs.importdata;

import javax.swing.DefaultComboBoxModel;

public class ExcelComboModel extends DefaultComboBoxModel{
    
    private static final long serialVersionUID = -3766432776548878651L;
    Item[] items;
        ExcelComboModel(Item[] datatypes) {  
            items = datatypes;
        }

        public void filter() {
            Item sItem;
            // A selection typed in as text is wrapped in a new Item so it can be compared with the
            // array entries.
            if(getSelectedItem() instanceof String ){
                sItem = new Item((String)getSelectedItem(),true);
            }else{
                sItem = (Item)getSelectedItem();
            }
            
            // Clearing the model also clears its selection, which is set again at the end.
            removeAllElements();
            for(int i = 0; i < items.length; i++) {
                Item val = items[i];
                // Adds every unused entry except the selection, which the branches below handle.
                if(!val.isUsed() && !val.equals(sItem))
                    addElement(val);
                // When the entry equals the selection it is added in its place; the placeholder
                // "Choose Data Type" is marked used, and any other selection is marked not used.
                if(sItem.item.equals("Choose Data Type") && val.equals(sItem)){
                    sItem.setUsed(true);
                    addElement(val);
                }else if(val.equals(sItem)){
                    sItem.setUsed(false);
                    addElement(val);
                }
                
            }
            setSelectedItem(sItem);
            
        }
}
