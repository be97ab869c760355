package oracle.ide.externaltools;

import java.awt.Component;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/**
 * One page of the external tool wizard. The wizard loads the tool's settings into the page when
 * it shows, asks it to validate and save them when the user moves on, and listens to its
 * "isComplete" property to enable moving on.
 */
public interface ExternalToolOptionsPage
{
  public JComponent getGUI();

  public String getPageName();

  public Component getInitialFocus();

  /** The help topic of the page, or null. */
  public String getHelpTopicID();

  public void setEnvironment(ExternalToolOptionsEnvironment env);

  /** Whether the page holds enough to move on. */
  public boolean isComplete();

  /** Checks the page's values (telling the user what is wrong); false keeps the page. */
  public boolean validateOptions();

  public void loadOptions(ExternalTool tool, boolean createMode);

  public void saveOptions(ExternalTool tool, boolean createMode);

  public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

  public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);
}
