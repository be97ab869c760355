package oracle.bali.xml.gui.jdev.util;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.ceditor.JDevTextSelectionSynchronizer;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.util.XmlSelectionAction;

import org.w3c.dom.Node;

/**
 * Switches to the code editor and selects the source of the current selection.
 */
public class GotoSourceAction extends XmlSelectionAction
{
  public GotoSourceAction(String mnemonicAndDisplayName)
  {
    // Passing true asks for default focus.
    super(
      mnemonicAndDisplayName,
      null, // icon
      "gotosource",
      true // defaultFocusPreferred
      );
  }

  /**
   * Returns <code>false</code> regardless of whether its associated
   * window is the one that currently has focus.
   */
  @Override
  public boolean isActiveViewAction()
  {
    return false;
  }

  /**
   * Changes to the source (code editor) view.
   */
  @Override
  public void actionPerformed(ActionEvent event)
  {
    final JDevXmlContext xmlContext =
      (JDevXmlContext)getModel().getContext();

    // Activate the source view.
    JDevUtils.openCodeEditor(xmlContext);

    // Syncs once now, and again on the Swing event thread after the events already queued have
    // run, including any raised by opening the editor.
    JDevTextSelectionSynchronizer.INSTANCE.syncTextSelection(xmlContext);
    SwingUtilities.invokeLater(
      new Runnable()
      {
        public void run()
        {
          JDevTextSelectionSynchronizer.INSTANCE.syncTextSelection(xmlContext);
        }
      });
  }

  /**
   * Enabled when a selected node other than a document has a
   * position in the source text.
   */
  @Override
  protected boolean isEnabledImpl()
  {
    // The base class's conditions must hold before the selection is examined.
    if (!super.isEnabledImpl())
    {
      return false;
    }

    XmlModel model = getModel().getBaseModel();
    boolean enabled = false;

    for (Iterator itor = model.getSelection().getSelectedNodes();
         itor.hasNext();
         )
    {
      final Node modelNode = (Node) itor.next();
      if (modelNode.getNodeType() == Node.DOCUMENT_NODE)
      {
        // Go to source of a document doesn't make sense.
        continue;
      }
      // A text offset of -1 means the position has no place in the source. Both the start and the
      // end must map before the node counts.
      final int start =
        model.getTextOffset(DomPositionFactory.before(modelNode));
      final int end =
        model.getTextOffset(DomPositionFactory.after(modelNode));
      if (start != -1 && end != -1)
      {
        // Found a node in this document that has either
        // (1) a content of non-zero size, or
        // (2) attributes (thay may be of non-zero size, or
        //     of zero size (e.g. a namespace attribute with a
        //     zero-length value))
        // In either case, both "before" and "after" have valid
        // pointers back to the source document.
        enabled = true;
        break;
      }
    }

    // Document nodes are skipped, so a selection holding only the document leaves the action
    // disabled. An empty selection does the same.
    return enabled;
  }
}
