/*
 * A combo box model over a fixed list of spreadsheet column names. Each name is wrapped with a
 * chosen flag. The selected item is kept apart from the list as a string. Registered listeners are
 * kept in a synchronized weak map that serves as a set.
 */
package oracle.dbtools.raptor.dialogs.importdata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

public class ExcelComboBoxModel implements ComboBoxModel{

    /**
     * The one shared value stored for every listener key, since only the keys matter.
     */
    private final Object present = new Object();
    /**
     * Weak keys let a listener that nothing else references drop out of the map.
     */
    private Map listenerList = Collections.synchronizedMap(new WeakHashMap());
    private ArrayList<chosenCol> columns = new ArrayList<chosenCol>();
    /**
     * Starts empty, so before any choice getSelectedItem returns "" and not null.
     */
    private String selectedItem = "";
    
    public ExcelComboBoxModel(ArrayList<String> excelCols ){
        for(String s:excelCols){
            columns.add(new chosenCol(s));
        }
    }
    
    public void setSelectedItem(Object anItem) {        
        // A non-String item fails the cast; null is stored as it is.
        selectedItem = (String)anItem;
    }
    
    public Object getSelectedItem() {
        return selectedItem;
    }

    public int getSize() {
        return columns.size();
    }

    public Object getElementAt(int index) {
        // Walks the list counting up to index, so an index out of range returns null instead of
        // throwing.
        int count = 0;
        for(int i = 0; i < columns.size(); i++){
            if(count == index){
                return columns.get(i).getCol();
            }
            count++;
        }
        return null;
    }

    public void addListDataListener(ListDataListener l) {
        listenerList.put(l, present);
    }
            
    public void removeListDataListener(ListDataListener l) {
       listenerList.remove(l);
    }

    /**
     * Pairs a column name with a chosen flag that starts false.
     */
    private class chosenCol {
        private String col = "";
        private boolean chosen = false;
        
        chosenCol(String s){
            col = s;
        }
        public boolean isChosen() {
            return chosen;
        }
    
        public void setChosen(boolean chosen) {
            this.chosen = chosen;
        }

        public String getCol() {
            return col;
        }

        public void setCol(String col) {
            this.col = col;
        }
    }
    
    
    
}
