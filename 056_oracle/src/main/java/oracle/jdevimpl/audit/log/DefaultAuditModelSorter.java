package oracle.jdevimpl.audit.log;

import java.util.Comparator;
import java.util.List;

import javax.swing.event.ChangeListener;

import oracle.javatools.util.ChangeSupport;
import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.analyzer.Attribute;
import oracle.jdeveloper.audit.service.AuditModel;
import oracle.jdeveloper.audit.service.AuditModelListener;
import oracle.jdeveloper.audit.service.AuditModelSorter;
import oracle.jdevimpl.audit.util.ComparableComparator;

/**
 * <code>AuditModelListener</code> and comparator comparing elements in an
 * <code>AuditModel</code>.
 * 
 * @see AuditModelListener
 */
public class DefaultAuditModelSorter
  implements AuditModelListener, AuditModelSorter
{
  /**
   * Comparator.
   */
  private Comparator comparator;

  /**
   * Index in the properties model of the column by which the view model is
   * sorted, or <code>-1</code> if the view model is not sorted.
   */
  private int columnIndex;

  /**
   * Name of the removed sort column, remembered so that the column can be
   * restored if it is added again.
   */
  private String columnName;

  /**
   * <code>1</code> if the list is sorted by ascending elements,
   * <code>-1</code> if the list is sorted by descending elements.
   */
  private int direction;

  /**
   * <code>AuditModel</code> for which this <code>AuditModelListener</code>
   * supplies a sorted projection.
   */
  private AuditModel model;

  /**
   * Initializes this <code>DefaultAuditModelSorter</code>.
   */
  private void initialize()
  {
    // The unsorted state compares rows in their natural order with ComparableComparator,
    // ascending; setColumn(null) restores exactly this state from a sorted one.
    comparator  = ComparableComparator.instance();
    // -1 marks the unsorted state; getColumn reports null for it and setColumn tests for it.
    columnIndex = -1;
    direction   = +1;
    support     = new ChangeSupport(this);
  }

  /**
   * <code>ChangeSupport</code> managing change listeners.
   */
  private ChangeSupport support;

  /**
   * Persistence key for the sort column.
   */
  private String columnKey;

  /**
   * Persistence key for the sort direction.
   */
  private String directionKey;

  // **********************   E R R O R   L O G G I N G   **********************   

  /**
   * Diagnostic log.
   */
  private static final Log LOG = new Log("sorter");

  // **********************   C O N S T R U C T O R S   **********************   

  /**
   * Constructs an unsorted <code>DefaultAuditModelSorter</code>.
   * 
   * @param model <code>AuditModel</code> projected by this
   *              <code>DefaultAuditModelSorter<code>
   */
  public DefaultAuditModelSorter(AuditModel model)
  {
    super();

    initialize();

    // The model is kept for column lookups and is handed to every ColumnComparator built in
    // setColumn.
    this.model = model;
  }

  // **********************   C O M P A R A T O R   **********************   

  /**
   * Compares <code>arg1</code> and <code>arg2</code> with the current
   * comparator in the current direction.
   * 
   * @param arg1       a <code>Object</code>
   * @param arg2       a <code>Object</code>
   * @return           negative, zero, or positive int accordingly as
   *                   <code>arg1</code> is less than, equal to, or greater than
   *                   <code>arg2</code>
   */
  public int compare(Object arg1, Object arg2)
  {
    // Multiplying by direction reverses the order when it is -1, so one comparator serves both
    // directions. Example: a result of 3 becomes -3 when descending. This relies on the comparator
    // never returning Integer.MIN_VALUE, which negation leaves unchanged.
    return direction * comparator.compare(arg1, arg2);
  }

  // **********************   S O R T   C O L U M N   **********************   

  /**
   * Gets the column by which this <code>DefaultAuditModelSorter</code> sorts.
   * 
   * @return the sort column, or <code>null</code> if unsorted or the column
   *         index is outside the model
   */
  public Attribute getColumn()
  {
    // Both checks are needed: -1 marks the unsorted state, and the model may hold fewer columns
    // than the stored index expects.
    if (columnIndex < 0)
      return null;

    if (columnIndex >= model.getColumnCount())
      return null;

    return model.getColumn(columnIndex);
  }

  /**
   * Sets the column by which this <code>DefaultAuditModelSorter</code> compares
   * elements in the sorted list. Setting the current column again reverses the
   * direction. Does nothing if the new column has no comparator, otherwise
   * fires a <code>StateChangedEvent<code>.
   * 
   * @param newColumn <code>Attribute</code> to set, or <code>null</code>
   *                  if the sorter is to be set to unsorted
   */
  public void setColumn(Attribute newColumn)
  {
    LOG.trace("setting column to {0}", newColumn);

    // A null column has two meanings. When sorted by a column, it resets to the unsorted natural
    // order, ascending. When already unsorted, it only toggles the direction of the natural order.
    if (newColumn == null)
    {
      if (columnIndex != -1)
      {
        comparator  = ComparableComparator.instance();
        columnIndex = -1;
        direction   =  1;
      }
      else
        direction = -direction;
    }
    else
    {
      int     index = model.getIndex(newColumn);

      // Choosing a different column builds a new ColumnComparator and starts in descending order.
      // Choosing the current column again only toggles the direction.
      if (index != columnIndex)
      {
        Comparator columnComparator = newColumn.comparator();

        // A column without a comparator cannot be sorted. The method returns before touching any
        // state, and no change event fires.
        if (columnComparator == null)
          return;

        columnIndex = index;
        comparator  = new ColumnComparator
          (model, columnIndex, columnComparator);
        direction   = -1;
      }
      else
        direction = -direction;
    }

    LOG.trace("firing state changed");

    // Every path reaching here changed the column or the direction, so listeners are told only of
    // real changes.
    support.fireStateChanged();
  }

  // **********************   D I R E C T I O N A L I T Y   **********************   

  /**
   * Gets the direction by which this list is sorted.
   * 
   * @return <code>1</code> if sorted ascending, <code>-1</code> if sorted
   *         descending
   */
  public int getDirection()
  {
    return direction;
  }

  // **********************   C H A N G E   L I S T E N E R S   **********************   

  /**
   * Adds <code>listener</code> to this <code>DefaultAuditModelSorter</code>'s
   * <code>ChangeListener</code>s.
   * 
   * @param listener the <code>ChangeListener</code> to add
   */
  public void addChangeListener(ChangeListener listener)
  {
    support.addChangeListener(listener);
  }

  /**
   * Removes <code>listener</code> from this
   * <code>DefaultAuditModelSorter</code>'s <code>ChangeListener</code>s.
   * 
   * @param listener the <code>ChangeListener</code> to remove
   */
  public void removeChangeListener(ChangeListener listener)
  {
    support.removeChangeListener(listener);
  }

  // **********************   A U D I T   M O D E L   L I S T E N E R   **********************   

  /**
   * Invoked when <code>model</code>'s contents are cleared. No action in this
   * <code>AuditModelSorter</code>.
   * 
   * @param model <code>AuditModel</code> to modify
   */
  public void modelCleared(AuditModel model)
  {
  }

  /**
   * Invoked when an audit analysis starts. No action by this
   * <code>AuditModelSorter</code>.
   * 
   * @param model <code>AuditModel</code> receiving the audit
   */
  public void auditStarted(AuditModel model)
  {
  }

  /**
   * Invoked when an audit analysis stops. No action by this
   * <code>AuditModelSorter</code>.
   * 
   * @param model     <code>AuditModel</code> that received the audit
   * @param cancelled <code>true</code> if the audit was cancelled,
   *                  <code>false</code> otherwise
   */
  public void auditStopped(AuditModel model, boolean cancelled)
  {
  }

  /**
   * Invoked when a column is added to <code>AuditModel</code>. Checks if the
   * added column is the removed sort column and, if so, restores the sort
   * column.
   * 
   * @param model                      <code>AuditModel</code> that received the
   *                                   column
   * @param column                     <code>Attribute</code> that was added
   * @param index                      index of <code>column<code> in
   *                                   <code>model</code>
   */
  public void columnAdded(AuditModel model, Attribute column, int index)
  {
    // columnName is null unless the sort column was removed, and equals(null) is false, so
    // ordinary column additions only shift the sort index. A match restores the index at the
    // column's new position.
    if (column.name().equals(columnName))
    {
      columnIndex = index;
      comparator  = new ColumnComparator(model, columnIndex, column.comparator());
      // Clearing the name stops a later column with the same name from moving the sort index
      // again.
      columnName  = null;
    }
    else if (columnIndex != -1 && index <= columnIndex)
      ((ColumnComparator) comparator).column = ++columnIndex;
  }

  /**
   * Invoked when a column is removed from <code>AuditModel</code>. Checks if
   * the removed column is the sort column and, if so, remembers column name so
   * that the column can be restored to the sorter if the column is subsequently
   * reapplied.
   * 
   * @param model                      <code>AuditModel</code> that contained the
   *                                   column
   * @param column                     <code>Attribute</code> that was removed
   * @param index                      index of <code>column<code> in
   *                                   <code>model</code>
   */
  public void columnRemoved(AuditModel model, Attribute column, int index)
  {
    // The name is remembered and the sorter falls back to the natural order until columnAdded
    // restores the column; earlier removals shift the sort index.
    if (columnIndex == index)
    {
      columnName  = column.name();
      columnIndex = -1;
      comparator  = ComparableComparator.instance();
    }
    else if (columnIndex > index)
      ((ColumnComparator) comparator).column = --columnIndex;
  }

  /**
   * Invoked after a bulk update to <code>model</code>. No action taken
   * by this <code>AuditModelSorter</code>.
   *
   * @param model         <code>AuditModel</code> that has changed
   */
  public void modelChanged(AuditModel model)
  {
  }

  /**
   * Invoked after adding an element to <code>AuditModel</code>. No action taken
   * by this <code>AuditModelSorter</code>.
   *
   * @param model         <code>AuditModel</code> that contained the child
   * @param parent        parent of <code>child</code> in <code>model</code>
   * @param childIndex    index of <code>child</code> in <code>model</code>
   * @param child         element added
   * @param modelChanging <code>true</code> if the model is changing,
   *                      <code>false</code> otherwise
   */
  public void childInserted(AuditModel model, Object parent, int childIndex,
    Object child, boolean modelChanging)
  {
  }

  /**
   * Invoked after removing an element from <code>AuditModel</code>. No action
   * taken by this <code>AuditModelSorter</code>.
   *
   * @param model         <code>AuditModel</code> that contained the child
   * @param parent        parent of <code>child</code> in <code>model</code>
   * @param childIndex    index <code>child</code> in <code>model</code>
   * @param child         element removed
   * @param modelChanging <code>true</code> if the model is changing,
   *                      <code>false</code> otherwise
   */
  public void childRemoved(AuditModel model, Object parent, int childIndex,
    Object child, boolean modelChanging)
  {
  }

  /**
   * Invoked after changing a property of <code>child</code> in
   * <code>model</code>. No action taken by this <code>AuditModelSorter</code>.
   *
   * @param model         <code>AuditModel</code> receiving the change
   * @param child         <code>Object</code> owning the property changed
   * @param columnIndex   index of property in <code>model</code>
   * @param value         new value for the property in <code>child</code>
   * @param modelChanging <code>true</code> if the model is changing,
   *                      <code>false</code> otherwise
   */
  public void valueChanged(AuditModel model, Object child,
    int columnIndex, Object value, boolean modelChanging)
  {
  }

  /**
   * Invoked after changing the applied transforms of a child of
   * <code>AuditModel</code>. No action taken by this
   * <code>AuditModelSorter</code>.
   *
   * @param model         <code>AuditModel</code> receiving the change
   * @param child         <code>Object</code> owning the transforms changed
   * @param transforms    new list of transforms
   */
  public void appliedTransformsChanged(AuditModel model, Object child,
    List transforms)
  {
  }

  // **********************   ColumnComparator   **********************   

  /**
   * Comparator comparing rows by their values in one model column.
   * 
   * @see oracle.jdevimpl.audit.util.ComparableComparator
   */
  private static class ColumnComparator
    implements Comparator
  {
    /**
     * <code>AuditModel</code> supplying the values.
     */
    private AuditModel model;

    /**
     * Column on which this <code>ColumnComparator</code> compares elements in a
     * <code>List</code>.
     */
    private int column;

    /**
     * Comparator for the column.
     */
    private Comparator comparator;

    /**
     * Fallback comparator.
     */
    private Comparator fallbackComparator;

    /**
     * Initializes this <code>ColumnComparator</code>.
     */
    private void initialize()
    {
      // Ties in the column are broken by comparing the rows themselves, so rows with equal values
      // still get a repeatable order.
      fallbackComparator = ComparableComparator.instance();
    }

    /**
     * Constructs a <code>ColumnComparator</code> that compares
     * <code>element</code>'s at <code>column</code> index in
     * <code>model</code>.
     * 
     * @param model                     <code>AuditModel</code> to compare
     * @param column                    index of column to compare in
     *                                  <code>model</code>
     * @param comparator                <code>Comparator</code> to compare
     *                                  elements in <code>column</code>
     */
    public ColumnComparator(AuditModel model, int column, Comparator comparator)
    {
      super();

      initialize();

      this.model      = model;
      // column is an index into model; the sorter shifts it as columns are added or removed.
      this.column     = column;
      this.comparator = comparator;
    }

    /**
     * Compares the column values of <code>arg1</code> and <code>arg2</code>.
     * Null values are treated as less than non-null values. Equal values are
     * ordered by comparing the rows themselves with the fallback comparator.
     * 
     * @param arg1       a <code>Object</code>
     * @param arg2       a <code>Object</code>
     * @return           negative, zero, or positive int accordingly as
     *                   <code>arg1</code> is less than, equal to, or greater
     *                   than <code>arg2</code>
     */
    public int compare(Object arg1, Object arg2)
    {
      // Compare the values of the rows in the column

      Object  v1 = model.getValue(arg1, column);
      // Values are read through the model on every comparison, so a sort sees the values current
      // at that moment.
      Object  v2 = model.getValue(arg2, column);

      // Null values are less than all non-null values

      if (v1 == null)
        return (v2 == null) ? 0 : -1;

      // Nulls come first here, before the sorter applies its direction, so in descending order
      // they end up last. Example: null against "a" gives -1, which becomes +1 when direction is
      // -1.
      if (v2 == null)
        return 1;

      // Otherwise use the column comparator

      int result = comparator.compare(v1, v2);

      // If the values match, compare the rows themselves

      if (result == 0)
        result = fallbackComparator.compare(arg1, arg2);

      return result;
    }

  }

}
