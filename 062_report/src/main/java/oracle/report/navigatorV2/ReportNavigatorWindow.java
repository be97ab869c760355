/*
 * On the first request for its component, the window hides its toolbar and attaches the report
 * context menu. Its title is "Reports".
 */
package oracle.report.navigatorV2;

import java.awt.Component;

import oracle.ide.Context;
import oracle.ideri.navigator.DefaultNavigatorWindow;

public class ReportNavigatorWindow extends DefaultNavigatorWindow {

  private boolean _init = false;
  
  ReportNavigatorWindow(Context context, String id) {
      
    super(context, id);
  }

  /**
   * The flag keeps the setup to a single run. super.getGUI avoids re-entering init through this
   * class's getGUI.
   */
  private void init() {
    if (!_init) {
    
      setToolbarVisible( false );

      Component comp = super.getGUI();

      ReportNavigatorContextMenu.getInstance().attachMouseListener( comp );
      
      _init = true;
    }
  }
  
  public Component getGUI() {

    init();    

    Component comp = super.getGUI();
    
    return comp;
  }

  public String getTitleName() {
    return "Reports";
  }

  @Override
  public String getTabName() {
      return getTitleName(); 
  }
}
