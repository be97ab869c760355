/*
 * Wizard page for a generic JDBC connection, where the user picks a driver class in a
 * DriverSelectionPanel and types the connection URL. onEntry loads the descriptor's driver and URL
 * into the controls, onExit writes them back under JdbcDriver and URL, and validatePanel refuses
 * the Oracle driver classes.
 */
package oracle.jdevimpl.cm.dt.cnpanels;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.ewt.text.WordWrapper;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdevimpl.cm.dt.config.DriverSelectionPanel;

class OtherPanel extends ConnectionPanel
{
  private JTextField fldUrl;
  private DriverSelectionPanel pnlDriver;
  
  private void initFields() {
      fldUrl = new JTextField();
          pnlDriver = new DriverSelectionPanel();
  }
    
  OtherPanel() {
    super();
    initFields();
    
    JLabel lblUrl = new JLabel();
    ResourceUtils.resLabel(lblUrl, fldUrl,
                                  ConnectionArb.getString(ConnectionArb.OTHER_URL));

    MultiLineLabel hintText = new MultiLineLabel();
    hintText.setTextWrapper(WordWrapper.getTextWrapper());
    hintText.setText(ConnectionArb.getString(ConnectionArb.OTHER_HINT_TEXT));

    setLayout(new GridBagLayout());

    setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    add(hintText, gbc(0, 0, 2, 1, 1.0, 0.0,
                  GridBagConstraints.WEST, GridBagConstraints.BOTH,
                  new Insets(0, 0, 0, 0)));
    add(pnlDriver, gbc(0, 1, 1, 1, 1.0, 0.0,
                  GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                  new Insets(15, 0, 0, 0)));
    add(lblUrl, gbc(0, 2, 1, 1, 0.0, 0.0,
                  GridBagConstraints.WEST, GridBagConstraints.NONE,
                  new Insets(15, 0, 0, 0)));
    add(fldUrl, gbc(0, 3, 1, 1, 1.0, 0.0,
                  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                  new Insets(5, 0, 0, 0)));
        
    // Glue fills the last row so that leftover space falls below the URL field.
    Component filler = Box.createGlue();    
    add(filler, gbc(0, 4, 1, 1, 1.0, 1.0,
                  GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                  new Insets(0, 0, 0, 0)));

        setHelpID("f1_idewcxnconnection_html");                  
     }
  
  public void onEntry(TraversableContext tc){
    // Initial focus goes to the driver selector's default component rather than to the URL field.
    entryInit(tc, Boolean.TRUE, pnlDriver.getDefaultComponent());

    ConnectionDescriptor desc = this.getConnectionDescriptor(tc);
    String driver = desc.getJdbcDriver();
    String url = desc.getProperty("URL");
    // A null driver leaves the selector's current choice in place; a null URL clears the URL
    // field.
    if (driver != null)
        pnlDriver.setSelectedDriver(driver);
    fldUrl.setText(url);
  }
  public void onExit(TraversableContext tc) throws TraversalException {
    exitInit(tc);

    ConnectionDescriptor desc = getConnectionDescriptor(tc);
    
    String driver = pnlDriver.getSelectedDriver();
    // A null selection leaves any stored JdbcDriver in place, while the URL is written even when
    // it is empty.
    if (driver != null) 
    desc.put("JdbcDriver", driver); 
    String url = fldUrl.getText();
    if (url != null)
      desc.put("URL", url);
  }
  
  /**
   * Rejects both Oracle driver class names, the two that OraclePanel's findDriver chooses between;
   * any other class, or none, passes.
   */
  protected void validatePanel(TraversableContext tc) throws ConnectionPanelException {
    String driver = pnlDriver.getSelectedDriver();
    if(("oracle.jdbc.driver.OracleDriver".equals(driver)) ||
       ("oracle.jdbc.OracleDriver".equals(driver))){
      throw new ConnectionPanelException(ConnectionArb.getString(ConnectionArb.OTHER_ORACLE_DRIVER_ERROR));
    }
  }
}
