package oracle.ideimpl.controls;

import javax.swing.BorderFactory;

import oracle.ide.controls.TabbedWindow;

/**
 * A TabbedWindow drawn flat: without a border of its own, for windows
 * (such as the log window) whose frame already draws one.
 */
public class FlatTabbedWindow extends TabbedWindow {
  /**
   * @param tabsOnTop whether the tabs are above the pages (else below).
   */
  public FlatTabbedWindow(boolean tabsOnTop) {
    super(tabsOnTop);
    setBorder(BorderFactory.createEmptyBorder());
  }
}
