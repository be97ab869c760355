/*
 * Explorer JTree that passes every key event through a KeyNavigationManager. The manager labels
 * each tree path by the GUI title of that path's last component.
 */
package oracle.bali.xml.gui.jdev.explorer;

import java.awt.event.KeyEvent;

import javax.swing.tree.TreePath;

import oracle.bali.xml.gui.swing.explorer.XmlJTree;
import oracle.ide.controls.KeyNavigationManager;

class JDevXmlTree extends XmlJTree {
  private class KeyNavAdapter extends KeyNavigationManager.TreeKeyAdapter {
    public KeyNavAdapter() {
      super(JDevXmlTree.this);
    }

    public String toString(Object pathObj) {
      TreePath path = (TreePath) pathObj;
      return getGui().getTitle(path.getLastPathComponent());
    }
  }

  // record our guts for KeyNav support
  private final KeyNavigationManager _knm = new KeyNavigationManager(
      new KeyNavAdapter());

  public JDevXmlTree(JDevExplorerGui gui) {
    super(gui);
  }

  @Override
  protected void processKeyEvent(KeyEvent e) {
    // Pre-processing runs before the tree's own key handling, and post-processing runs after it.
    _knm.preProcessKeyEvent(e);
    super.processKeyEvent(e);
    _knm.postProcessKeyEvent(e);
  }

}
