package oracle.jdeveloper.cm.dt.wizard;

import java.awt.Component;
import java.awt.Image;

import oracle.bali.ewt.wizard.ImageWizardPage;
import oracle.jdeveloper.cm.dt.ConnectionArb;

/**
 * Panel to prompt for a new or existing connection.
 */
public class ConnectionPanel
  extends ImageWizardPage
{
  public ConnectionPanel(String type, boolean oracleOnly)
  {
    // The cast picks the Image overload; the panel has no image.
    this(type, oracleOnly, (Image)null);
  }

  /**
   * @param image - Image shown beside the panel
   */
  public ConnectionPanel(String type, boolean oracleOnly, Image image)
  {
    super(new ConnectionPanelUI(type, oracleOnly),
          image, ConnectionArb.getString(ConnectionArb.TITLE_CONNECTION_PAGE));
    // The UI can only be created inside the super call, so it is read back from the base class.
    // This relies on getInteractiveArea returning that same component.
    _ui = (ConnectionPanelUI)getInteractiveArea();
  }

  /**
   * @return the connection name from the panel
   */
  public String getConnectionName()
  {
    return _ui.getConnectionName();
  }

  /**
   * Overridden from base class to set focus at choice of connections.
   */
  public Component getInitialFocus()
  {
    return _ui.getDefaultFocusComponent();
  }

  /**
   * Optionally change the text that it used to prompt for the Connection name.
   */
  public void setConnectionPrompt(String prompt)
  {
    _ui.setConnectionPrompt(prompt);
  }

  //  ===== Private ========
  
  private ConnectionPanelUI _ui;
}
