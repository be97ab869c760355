/*
 * Displays method parameters in a table whose type and name columns are checked as they are drawn,
 * with invalid cells turned red and given an explanatory tooltip. The constructor captures the
 * method's source file, its provider and a caller context, which prepareRenderer later uses to
 * resolve typed type names. Each time an editor is requested, the type or name document listener
 * is moved onto it according to the column, so at most one of the two is attached to that editor
 * at a time.
 */
package oracle.jdevimpl.refactoring.oprs.metsig;

import java.awt.Color;
import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import oracle.javatools.controls.nicetable.NiceTable;
import oracle.javatools.parser.java.v2.CallerContext;
import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.jdeveloper.java.util.NamingUtil;
import oracle.jdeveloper.resource.RefactoringArb;

class ParamTable extends NiceTable {
  /**
   * Construct a ParamTable
   */
  public ParamTable(SourceMethod sourceMethod, TableModel tableModel) {
    super(tableModel);

    // Terminate the edit on focus lost
    putClientProperty( "terminateEditOnFocusLost", Boolean.TRUE );

    // Both listeners are built once per table from the method and reused for every edit;
    // getCellEditor only attaches and detaches them.
    _typeDocumentListener = new TypeDocumentListener(sourceMethod);
    _nameDocumentListener = new NameDocumentListener(sourceMethod);

    _owningSourceFile = sourceMethod.getOwningSourceFile();

    SourceFile _owningBaseSourceFile = _owningSourceFile;
    _javaProvider = _owningBaseSourceFile.getProvider();
    _callerContext = CallerContext.createContext( sourceMethod);
  }

  /**
   * @return the cell editor responsible for editing the cell
   * @param row the row to edit
   * @param col the column to edit
   */
  public TableCellEditor getCellEditor(int row, int col) {
    TableCellEditor editor = super.getCellEditor(row, col);

    // Both are detached first, as the editor returned may be the one an earlier edit of another
    // column used; without this, a listener could stay on it and react to text typed in the wrong
    // column.
    _typeDocumentListener.detachFromEditor( editor );
    _nameDocumentListener.detachFromEditor( editor );

    switch (col) {
    case 0:
      _typeDocumentListener.attachToEditor( editor );
      break;
    case 1:
      _nameDocumentListener.attachToEditor( editor );
      break;
    }

    return editor;
  }

  public Component prepareRenderer(TableCellRenderer renderer,
                                   int row, int col) {
    Component c = super.prepareRenderer(renderer, row, col);

    switch (col) {
    case 0:
      {
        JLabel l  = (JLabel)c;
        String text = l.getText();
        String toolTip;
        boolean valid = false;

        // A type is shown as valid only if it passes the syntax check and also resolves: with Foo
        // resolving to a.b.Foo the tooltip reads a.b.Foo in the normal colour, while an unresolved
        // Foo is red with tooltip Foo.
        if( !MetSigDialog.isValidTypeName(text, _owningSourceFile ) ) {
            toolTip = MessageFormat.format("Invalid type name: {0}", text); //$NON-NLS-1$
        }
        else
        {
          JavaType t =  MetSigDialog.resolveType( _javaProvider, _callerContext, text );
          if ( t != null )
          {
            valid = true;
            // Show the qualified name so the type can be told apart from
            // other types with the same simple name.
            toolTip = t.getQualifiedName();

          }
          else
            toolTip = text;
        }
        setApparence(l, row, col, valid, toolTip);
      }
      break;
    case 1:
      {
        JLabel l = (JLabel)c;
        String text = l.getText();
        String toolTip;
        boolean valid;

        if (NamingUtil.isJavaIdentifier(text)) {
          toolTip = text;
          valid = true;
        } else {
          valid = false;
          toolTip = RefactoringArb.getString(RefactoringArb.IVDLG_INMESSAGE);
        }

        setApparence(l, row, col, valid, toolTip);
      }
      break;
    default:
      // Other columns clear any tooltip, since a renderer component may be reused and still hold
      // one set for a type or name cell.
      if( c instanceof JComponent ) {
        JComponent jComponent = (JComponent)c;
        jComponent.setToolTipText(null);
      }
    }
    return c;
  }

  private void setApparence(JLabel l, int row, int col,
                            boolean valid, String toolTip) {
    Color color;

    // Valid cells follow the look-and-feel foreground, using the selection colour when the cell is
    // selected; invalid cells are red either way.
    if (valid) {
      boolean isSelected = isCellSelected(row, col);
      if ( isSelected ) {
        color = UIManager.getColor("Table.selectionForeground"); //$NON-NLS-1$
      } else {
        color =  UIManager.getColor("Table.foreground"); //$NON-NLS-1$
      }
    } else {
      color = Color.RED;
    }

    l.setToolTipText(toolTip);
    l.setForeground(color);
  }

  private TypeDocumentListener _typeDocumentListener;
  private NameDocumentListener _nameDocumentListener;
  private JavaProvider _javaProvider;
  private CallerContext _callerContext;
  private SourceFile _owningSourceFile;
}
