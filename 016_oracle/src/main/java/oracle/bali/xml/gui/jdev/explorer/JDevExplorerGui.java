/*
 * Explorer tree GUI hosted in a JDeveloper view. It uses a tree with keyboard navigation and shows
 * the IDE context menu for nodes backed by a source DOM. The default action on a model message
 * opens the code editor with the message's text range selected.
 */
package oracle.bali.xml.gui.jdev.explorer;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import oracle.bali.xml.gui.jdev.JDevViewHostedGui;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.ceditor.JDevTextSelectionSynchronizer;
import oracle.bali.xml.gui.jdev.util.JDevUtils;
import oracle.bali.xml.gui.swing.explorer.SwingExplorerGui;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.message.XmlModelMessage;
import oracle.ide.view.View;

public class JDevExplorerGui extends SwingExplorerGui
  implements
    JDevViewHostedGui
{
  public JDevExplorerGui(XmlView view)
  {
    super(view);
  }

  public void setOwningJDevView(View jdevView)
  {
    _jdevView = jdevView;
  }

  public View getOwningJDevView()
  {
    return _jdevView;
  }

  protected JTree createJTree()
  {
    return new JDevXmlTree(this);
  }

  protected void showPopupMenu(final MouseEvent me, TreePath clickedPath)
  {
    // have a popup pretty much only for nodes backed by real DOMs
    if (getTreeModel().pathToSourceDom(clickedPath) != null) {
      // The menu is shown later on the event thread, after the current mouse event has finished
      // processing.
      SwingUtilities.invokeLater(
        new Runnable() {
          public void run() {
            JDevXmlContext.showContextMenu(JDevExplorerGui.this, me);
          }
        });
    }
  }

  @Override
  protected boolean invokeDefaultAction(InputEvent e, TreePath eventPath) {
    if (eventPath != null) {
      Object lastComp = eventPath.getLastPathComponent();
      if (lastComp instanceof XmlModelMessage) {
        XmlModelMessage message = (XmlModelMessage) lastComp;
        int start = message.getTextStartOffset();
        // A start of -1 means the message has no text position, so the superclass handles it.
        if (start != -1) {
          int end = message.getTextEndOffset();
          // A missing end collapses the range to the start; e.g. start 120 and end -1 selects 120
          // to 120, a caret at offset 120.
          if (end == -1) {
            end = start;
          }

          // open code editor
          JDevUtils.openCodeEditor((JDevXmlContext)getGuiContext());

          JDevTextSelectionSynchronizer.INSTANCE.syncTextSelection(
            getView().getBaseModel(),
            start,
            end,
            null);

          return true;
        }
      }
    }

    return super.invokeDefaultAction(e, eventPath);
  }

  private View _jdevView;

}
