/*
 * Presents a list of MoveMemberEntry rows as a four-column Swing table: a move check box, the
 * member label, an abstract check box and the dependency text. Reads and edits go straight to the
 * entries. Each edit fires a row update that the move dialogs listen to, so they can recompute
 * dependencies and the OK state.
 */
package oracle.jdevimpl.refactoring.oprs.movemember;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import oracle.jdeveloper.resource.RefactoringArb;

/**
 * The members table of the move member dialogs, one MoveMemberEntry a row.
 */
public class MoveMemberTableModel extends AbstractTableModel
{
  private final ArrayList _entries;

  public MoveMemberTableModel(ArrayList entries)
  {
    // The caller's list is kept, not copied, so getEntries returns the same list the table shows.
    _entries = entries;
  }

  public ArrayList getEntries()
  {
    return _entries;
  }

  public int getRowCount()
  {
    return _entries.size();
  }

  public int getColumnCount()
  {
    return 4;
  }

  public String getColumnName(int column)
  {
    // The MOVE column falls to the default and gets an empty header.
    switch (column)
    {
      case MoveMemberEntry.MEMBER: return RefactoringArb.getString(RefactoringArb.MOVE_MEMBERS);
      case MoveMemberEntry.ABSTRACT: return RefactoringArb.getString(RefactoringArb.ABSTRACT);
      case MoveMemberEntry.DEPENDENCIES: return RefactoringArb.getString(RefactoringArb.DEPENDENCIES);
      default: return ""; // NOI18N
    }
  }

  public Class getColumnClass(int column)
  {
    return (column == MoveMemberEntry.MOVE || column == MoveMemberEntry.ABSTRACT)
           ? Boolean.class : String.class;
  }

  public boolean isCellEditable(int row, int column)
  {
    MoveMemberEntry entry = (MoveMemberEntry)_entries.get(row);
    if (!entry.isEnabled(column))
      return false;
    // A cell is editable only if its column is enabled for that row and it is either the move box
    // or the abstract box of a method row.
    return column == MoveMemberEntry.MOVE
           || (column == MoveMemberEntry.ABSTRACT && entry instanceof MoveMemberMethodEntry);
  }

  public Object getValueAt(int row, int column)
  {
    MoveMemberEntry entry = (MoveMemberEntry)_entries.get(row);
    switch (column)
    {
      case MoveMemberEntry.MOVE:
        return Boolean.valueOf(entry.isSelected());
      case MoveMemberEntry.ABSTRACT:
        // Rows that are not methods always show an unchecked abstract box.
        return Boolean.valueOf(entry instanceof MoveMemberMethodEntry
                               && ((MoveMemberMethodEntry)entry).isAbstract());
      case MoveMemberEntry.DEPENDENCIES:
        return entry.getDependencies();
      default:
        return entry.getLabel();
    }
  }

  public void setValueAt(Object value, int row, int column)
  {
    MoveMemberEntry entry = (MoveMemberEntry)_entries.get(row);
    // Any value other than Boolean.TRUE, including null, counts as unchecked.
    boolean on = Boolean.TRUE.equals(value);
    if (column == MoveMemberEntry.MOVE)
      entry.setSelected(on);
    else if (column == MoveMemberEntry.ABSTRACT && entry instanceof MoveMemberMethodEntry)
      ((MoveMemberMethodEntry)entry).setAbstract(on);
    // A row update carries column ALL_COLUMNS, which the dialog's listener handles like a change
    // to the move column.
    fireTableRowsUpdated(row, row);
  }
}
