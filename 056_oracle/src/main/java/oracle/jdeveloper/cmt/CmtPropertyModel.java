/*
 * Adapts a CmtInspectable to the inspector's PropertyModel, with one row per property state and
 * columns for ID, name, display name, value and editor factory. States are read from the
 * inspectable on every call. Row IDs and editor factories are built per row on first request and
 * cached in arrays sized at first use. A hashtable maps IDs back to row numbers for
 * isMatchingPropertyID. Nothing here clears these caches, so they stay valid only while the row
 * count and order stay as they were at first use. Value edits go to the row's setting and fire a
 * row update.
 */
package oracle.jdeveloper.cmt;

import java.beans.PropertyEditor;
import java.util.Hashtable;

import oracle.bali.inspector.PropertyEditorAdapter;
import oracle.bali.inspector.PropertyModel;

/**
 * Property model whose rows are the inspectable's property states. A row's
 * ID is a CmtPropertyID, so rows of different subcomponents with the same
 * property match when several are inspected together.
 */
public class CmtPropertyModel extends PropertyModel {

   /**
    * This order defines the col index used by getValueAt and setValueAt, and the keys are compared
    * by reference with the base-class column constants.
    */
   private static final Object[] COLUMNS = {
      COLUMN_ID, COLUMN_NAME, COLUMN_DISPLAY_NAME, COLUMN_VALUE, COLUMN_EDITOR_FACTORY
   };

   protected CmtInspectable          _inspectable;
   /**
    * Row index (Integer) by row ID, built on first use.
    */
   protected Hashtable               _propertyHashtable;
   protected CmtPropertyID[]         _ids;
   protected PropertyEditorAdapter[] _factories;

   public CmtPropertyModel(CmtInspectable inspectable) {
      _inspectable = inspectable;
   }

   public Object[] getColumnMapping() {
      return COLUMNS;
   }

   public int getRowCount() {
      if (_inspectable == null)
         return 0;
      // A null states array counts as zero rows.
      CmtPropertyState[] states = _inspectable.getPropertyStates();
      return states == null ? 0 : states.length;
   }

   public Object getValueAt(int row, int col) {
      CmtPropertyState state = getPropertyState(row);
      CmtProperty prop = state != null ? state.getProperty() : null;
      if (prop == null)
         return null;
      Object column = COLUMNS[col];
      // Any column that is not ID, name, display name or value falls through to the editor
      // factory.
      if (column == COLUMN_ID)
         return _getPropertyID(row);
      else if (column == COLUMN_NAME)
         return prop.getName();
      else if (column == COLUMN_DISPLAY_NAME)
         return prop.getDisplayName();
      else if (column == COLUMN_VALUE) {
         CmtPropertySetting setting = state.getPropertySetting();
         return setting != null ? setting.getValue() : null;
      }
      else
         return _getPropertyEditorFactory(row);
   }

   public boolean isCellEditable(int row, int col) {
      CmtPropertyState state = getPropertyState(row);
      // A cell is editable only when the base model allows it, the state is not read-only and the
      // property has a writable setter.
      return super.isCellEditable(row, col) && state != null &&
             state.getProperty() != null && !state.isReadOnly() &&
             state.getProperty().isWritable();
   }

   /**
    * Sets the value of the row's setting: a String as the setting's text,
    * anything else as its value.
    */
   public void setValueAt(Object value, int row, int col) {
      // Only the value column accepts edits here; edits to other columns are silently ignored.
      if (COLUMNS[col] != COLUMN_VALUE)
         return;
      CmtPropertyState state = getPropertyState(row);
      CmtPropertySetting setting = state != null ? state.getPropertySetting() : null;
      // A row outside the states, or one with no setting, is rejected with an exception.
      if (setting == null)
         throw new IllegalArgumentException();
      if (value instanceof String)
         setting.setValueText((String)value);
      else
         setting.setValue(value);
      // Tells listeners the row changed, so the new value is shown.
      fireTableRowsUpdated(row, row);
   }

   public boolean isMatchingPropertyID(Object id, int row) {
      // An ID matches only the row stored for it; when two rows share an ID, the later row
      // overwrote the earlier one in the map.
      Integer index = (Integer)_getPropertyHashTable().get(id);
      return index != null && index.intValue() == row;
   }

   //
   //  Protected Methods
   //

   protected CmtPropertyState getPropertyState(int row) {
      if (_inspectable == null)
         return null;
      CmtPropertyState[] states = _inspectable.getPropertyStates();
      int count = states == null ? 0 : states.length;
      // Negative or too-large rows give null instead of throwing.
      if (row >= 0 && row < count)
         return states[row];
      else
         return null;
   }

   protected Hashtable _getPropertyHashTable() {
      if (_propertyHashtable == null) {
         Hashtable ht = new Hashtable();
         // Rows whose state has no property get no ID and are left out of the map.
         int count = getRowCount();
         for (int row = 0; row < count; ++row) {
            CmtPropertyID id = _getPropertyID(row);
            if (id != null)
               ht.put(id, new Integer(row));
         }
         _propertyHashtable = ht;
      }
      return _propertyHashtable;
   }

   protected CmtPropertyID _getPropertyID(int row) {
      // The array is sized by the row count at the first call, so row must stay below that count.
      if (_ids == null)
         _ids = new CmtPropertyID[getRowCount()];
      // A null entry is retried on every call, since rows without a property leave it null.
      if (_ids[row] == null) {
         CmtPropertyState state = getPropertyState(row);
         CmtProperty prop = state != null ? state.getProperty() : null;
         // Built only from the property's name, loaded type and bound and constrained flags, with
         // nothing that refers to the subcomponent.
         if (prop != null)
            _ids[row] =
                    new CmtPropertyID(prop.getName(), prop.getPropertyType(),
                                       prop.isBound(), prop.isConstrained());
      }
      return _ids[row];
   }

   protected PropertyEditorAdapter _getPropertyEditorFactory(int row) {
      if (_factories == null)
         _factories = new PropertyEditorAdapter[getRowCount()];
      if (_factories[row] == null) {
         CmtPropertyState state = getPropertyState(row);
         CmtProperty prop = state != null ? state.getProperty() : null;
         PropertyEditor editor = prop != null ? prop.getEditor() : null;
         if (editor != null) {
            // Binds the editor to this row's state and reports the attachment, so the editor that
            // held the state before is told it lost it.
            if (editor instanceof CmtPropertyEditor) {
               ((CmtPropertyEditor)editor).setPropertyState(state);
               state.editorAttached((CmtPropertyEditor)editor);
            }
            // A property with no editor gets no factory, so the editor lookup is repeated on later
            // calls.
            _factories[row] =
                    new PropertyEditorAdapter(editor, prop.getPropertyType());
         }
      }
      return _factories[row];
   }
}
