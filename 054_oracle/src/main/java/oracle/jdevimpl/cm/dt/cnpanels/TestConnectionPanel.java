/*
 * Wizard page that shows a TestConnectionPanelUI and, on each entry, gives it the current
 * ConnectionDescriptor and clears the previous status text.
 */
package oracle.jdevimpl.cm.dt.cnpanels;

import java.awt.Component;

import oracle.ide.panels.TraversableContext;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.dt.wizard.TestConnectionPanelUI;

class TestConnectionPanel extends ConnectionPanel
{
  TestConnectionPanelUI ui;

  private void initFields() {
      ui = new TestConnectionPanelUI();
  }
  
    TestConnectionPanel() {
    super();
        initFields();
        this.setHelpID("f1_depappcxntest_html");
  }    
  
  /**
   * Returns the UI, so the wizard displays it rather than this panel.
   */
  public Component getComponent() { return ui; }
  
  public void onEntry(TraversableContext tc){
      super.entryInit(tc, Boolean.TRUE, ui.getInitialFocusComponent());

    ConnectionDescriptor desc = getConnectionDescriptor(tc);
    ui.setConnectionDescriptor(desc);
    ui.updateConnectionStatus("");
  }
}
