/*
 * setContext keeps the outer component of the first selected subcomponent, which anchors the
 * subjects and transactions. An edit to the name row becomes a field rename through the
 * refactoring manager, after checking there is one selection, "this" is not involved and the new
 * name is a Java identifier. Any other edit runs as a project batch change bracketed by beginTrans
 * and commit, and once it succeeds a lone selected event model is asked to navigate to its
 * handler.
 */
package oracle.jdeveloper.cmt;

import java.net.URL;

import javax.swing.JOptionPane;

import oracle.bali.inspector.PropertyModel;
import oracle.bali.inspector.multi.SelectionModel;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.inspector.IdePropertyModel;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Subject;
import oracle.ide.resource.IdeArb;
import oracle.ide.util.IdeUtil;
import oracle.ideimpl.inspector.InspectorArb;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaFile;
import oracle.jdeveloper.refactoring.RefactoringManager;

/**
 * CmtMultiObjectModel is the property model used when subcomponents are
 * selected. Renaming a subcomponent goes through refactoring; other property
 * changes are wrapped in a transaction on the owning component source.
 */
public class CmtMultiObjectModel extends IdePropertyModel {

  /**
   * Stays null when no subcomponent is selected, in which case edits to non-name rows are ignored.
   */
  private CmtComponentSource  _component;
  private Context             _context;

  public void setContext(Context ctx) {
    _context = ctx;
    // Only the first selected subcomponent counts; later ones are assumed to share its outer
    // component.
    Element[] selected = ctx.getSelection();
    for (int i = 0; i < selected.length; ++i) {
      Object obj = selected[i].getData();
      if (obj instanceof CmtSubcomponent) {
        CmtSubcomponent vpst = (CmtSubcomponent)obj;
        _component = (CmtComponentSource)vpst.getOuterComponent();
        break;
      }
    }
  }

  /* (non-Javadoc)
   * @see oracle.ide.model.Modifiable#getSubject
   */
  public Subject[] getSubjects() {
    JavaFile file = _component != null ? _component.getFile() : null;
    URL url = file != null ? file.getURL() : null;
    Node node = url != null ? NodeFactory.find(url) : null;

    // The IDE node for the component's file is the only subject reported.
    return node != null ? new Subject[] { node } : null;
  }

  /* (non-Javadoc)
   * @see oracle.bali.inspector.PropertyModel#setValueAt
   */
  public void setValueAt(final Object data, final int row, final int col) {
    // The name row is found by comparing its name-column value with this literal.
    Object obj = getValueAt(row, getColumnIndex(PropertyModel.COLUMN_NAME));
    if (obj != null && obj.toString().equals("<Aname>"))
    {
      Element[] elements = _context.getSelection();
      // An empty selection is rejected as a NullPointerException.
      if (elements == null || elements.length <= 0)
        throw new NullPointerException();
      Object elem0obj = elements[0].getData();

      if (elem0obj instanceof CmtSubcomponent) {
        // Renaming needs exactly one selected subcomponent.
        if (elements.length > 1)
          throw new IllegalArgumentException();

        if (data == null) {
          throw new IllegalArgumentException();
        } else {
          CmtSubcomponent vpst = (CmtSubcomponent)elem0obj;
          CmtComponent vpc = vpst.getOuterComponent();
          JavaClass jc = vpc != null ? vpc.getType() : null;
          JavaClass vpstJC = vpst.getComponentType();
          String oldName = vpst.getName();

          if (jc != null && vpstJC != null && oldName != null) {
            // Renaming fails with IllegalArgumentException when the current or new name is "this",
            // when the new name is not a Java identifier, or when the refactoring manager reports
            // failure.
            if (oldName.equals("this") || // No renaming this
                (data.toString()).equals("this"))
              throw new IllegalArgumentException();
            else if (!IdeUtil.isJavaIdentifier((String)data))
              throw new IllegalArgumentException();
            else {
              RefactoringManager refMgr =
                RefactoringManager.getRefactoringManager();

              //---Rename the field.
              if (!refMgr.renameField(_context, jc.getQualifiedName(),
                                      vpstJC.getQualifiedName(), oldName,
                                      (String)data))
                throw new IllegalArgumentException();
            }
          } else {
            // Missing outer type, component type or current name.
            throw new NullPointerException();
          }
        }
      } else {
        // Non-subcomponent selections set the name row through the superclass.
        super.setValueAt(data, row, col);
      }
    } else if (_component != null) {
      final SelectionModel selModel = getSelectionModel();
      // A one-element array lets the anonymous Runnable report failure back to this method, since
      // it cannot assign captured locals.
      final IllegalArgumentException[] exArray = new IllegalArgumentException[] { null };
      Runnable modelUpdate = new Runnable() {
        public void run() {
          try {
            //-----------------------------------------------------------------
            //---We will implement our change()'s as before and after methods
            //   on the source model.
            //-----------------------------------------------------------------
            _component.beginTrans();

            //-----------------------------------------------------------------
            //---Set new value.
            //-----------------------------------------------------------------
            CmtMultiObjectModel.super.setValueAt(data, row, col);

            //-----------------------------------------------------------------
            //---Once the value is set, commit the changes.
            //-----------------------------------------------------------------
            _component.commit((String)getValueAt(row,
                                                 getColumnIndex(PropertyModel.COLUMN_DISPLAY_NAME)));
          }
          catch (Exception ie) {
          // Rolls back the open transaction; the dialog shows the exception's localized message
          // when present, otherwise a formatted invalid-value message.
          _component.abort();
          exArray[0] = new IllegalArgumentException(String.valueOf(ie));

          String objName = (String)getValueAt(row,
                                              getColumnIndex(PropertyModel.COLUMN_DISPLAY_NAME));
          JMultiLineLabel ctl;
          String msg;
          String argValue = data != null ? data.toString() : null;
          String argIE = ie != null ? ie.getLocalizedMessage() : null;
          String internalMsg = null;

          if (argIE == null) {
              if (argValue == null) {
                internalMsg = InspectorArb.format(InspectorArb.INVALID_EMPTY_VALUE, new String[] { objName, argIE});
              }
              else {
                internalMsg = InspectorArb.format(InspectorArb.INVALID_VALUE, new String[] { objName, argValue, argIE});
              }
          }
          else {
              internalMsg = argIE;
          }

          msg = internalMsg;
          ctl = new JMultiLineLabel(msg);
          JOptionPane.showMessageDialog(Ide.getMainWindow(), ctl,
IdeArb.getString(235), JOptionPane.ERROR_MESSAGE);
        }
        }
      };

      // The Runnable runs through the project's batch-change call; exArray is inspected after it
      // returns.
      _context.getProject().applyBatchChanges(modelUpdate);

      // A failed edit skips the handler navigation.
      if (exArray[0] != null)
        return;
      // Navigation only happens when exactly one item is selected and it is a CmtEventModel.
      if (selModel.getSelectedItemCount() == 1) {
        Object selItem = selModel.getSelectedItem(0);
        if (selItem instanceof CmtEventModel) {
          ((CmtEventModel)selItem).postProcess();
        }
      }
    }
  }
}
