package oracle.jdeveloper.model;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JLabel;

import oracle.ide.controls.JWrappedLabel;
import oracle.ide.model.Workspace;
import oracle.ide.model.panels.ProjectSettingsTraversablePanel;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLTextField;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.data.PropertyStorage;
import oracle.jdeveloper.resource.ApplicationPropertiesArb;

/**
 * Panel used in the workspace properties editor for editing an application's
 * directory structure.
 *
 */
public final class ApplicationContentPanel
  extends ProjectSettingsTraversablePanel
{
  private JLabel _lblSourceDirectory;
  private URLTextField _tfSourceDirectory;
  private JButton _browseSourceDirectory;

  // A simple structure to hold the key for the property we maintain.
  private static final String[] PROPERTY_KEYS = { ApplicationContent.APPLICATION_SOURCE_KEY };

  private void initFields()
  {
    _lblSourceDirectory = new JLabel();
    _tfSourceDirectory = new URLTextField(null, true, false);
    _browseSourceDirectory = new JButton();
  }

  public ApplicationContentPanel()
  {
    initFields();

    ResourceUtils.resLabel(_lblSourceDirectory, _tfSourceDirectory,
      ApplicationPropertiesArb.getString(5));
    ResourceUtils.resButton(_browseSourceDirectory,
      ApplicationPropertiesArb.getString(7));
    
    JWrappedLabel lblPrompt = new JWrappedLabel(
      ApplicationPropertiesArb.getString(8));

    setLayout(new GridBagLayout());

    // The prompt spans both columns in row 0 and the label sits in row 1. The text field and
    // Browse button share row 2, and an empty filler takes row 3.
    add(lblPrompt,
        new GridBagConstraints(0, 0, // start gridx, grid y
          2, 1,   // number gridx, gridy
          1.0, 0.0, // weightX, weightY
          GridBagConstraints.WEST,  // anchoring
          GridBagConstraints.HORIZONTAL, // fill
          new Insets(5, 0, 10, 0),
          0, 0)
          );

    add(_lblSourceDirectory,
        new GridBagConstraints(0, 1, // start gridx, grid y
          1, 1,   // number gridx, gridy
          1.0, 0.0, // weightX, weightY
          GridBagConstraints.WEST,  // anchoring
          GridBagConstraints.HORIZONTAL, // fill
          new Insets(5, 5, 0, 5),
          0, 0)
        );
    add(_tfSourceDirectory,
        new GridBagConstraints(0, 2, // start gridx, grid y
          1, 1,   // number gridx, gridy
          1.0, 0.0, // weightX, weightY
          GridBagConstraints.WEST,  // anchoring
          GridBagConstraints.HORIZONTAL, // fill
          new Insets(5, 5, 5, 5),
          0, 0)
        );
    // A zero x-weight keeps the button at its natural width, so the text field absorbs all extra
    // horizontal space.
    add(_browseSourceDirectory,
        new GridBagConstraints(1, 2, // start gridx, grid y
          1, 1,   // number gridx, gridy
          0.0, 0.0, // weightX, weightY
          GridBagConstraints.WEST,  // anchoring
          GridBagConstraints.HORIZONTAL, // fill
          new Insets(5, 5, 5, 5),
          0, 0)
        );

    // With a y-weight of 1.0 and BOTH fill, this filler takes the leftover height so the rows
    // above stay pinned to the top.
    add(new JLabel(""),
        new GridBagConstraints(0, 3,
          2, 1,
          1.0, 1.0,
          GridBagConstraints.WEST,
          GridBagConstraints.BOTH,
          new Insets(0, 0, 0, 0),
          0, 0)
        );

    // The text field is itself the listener, so a click on Browse is handled by the field.
    _browseSourceDirectory.addActionListener(_tfSourceDirectory);
  }

  public void onProjectPanelEntry(TraversableContext tc)
  {
    // Set help file
    setHelpID("f1_appcontent_html");

    ApplicationContent content = getApplicationContent(tc);
    // Shows the stored source directory, or the default "src" under the workspace directory when
    // none is stored.
    _tfSourceDirectory.setURL(content.getSourceURL());
  }

  @Override
  public void onExit(TraversableContext tc) throws TraversalException
  {
    ApplicationContent content = getApplicationContent(tc);

    // Copy/set the UI components
    URL sourceDirectoryURL = _tfSourceDirectory.getURL();
    // A null or invalid URL blocks leaving the panel. Nothing is written in that case, and focus
    // goes back to the field so it can be corrected.
    if (sourceDirectoryURL != null && URLFileSystem.isValid(sourceDirectoryURL))
    {
      content.setSourceURL(sourceDirectoryURL);
    }
    else
    {
      _tfSourceDirectory.requestFocus();
      throw new TraversalException("directory selection error",
                                   "invalid source directory");
    }
  }

  public ApplicationContent getApplicationContent(TraversableContext tc)
  {
    // The Workspace is looked up under getDataKey(). Its URL must not be null, or
    // ApplicationContent.getInstance throws NullPointerException.
    Workspace ws = (Workspace)tc.find(getDataKey());
    PropertyStorage ps = getPropertyData(tc);
    return ApplicationContent.getInstance(ps, ws.getURL());
  }

  /**
   * Key used to set/retrieve the workspace data object from the traversable
   * context.
   */
  public String getDataKey()
  {
    return "Application";
  }

  /**
   * Returns the property keys associated with this panel.
   * This information is required by the project properties panels.
   */
  public String[] getPropertyKeys()
  {
    // The same array instance is returned to every caller and every panel.
    return PROPERTY_KEYS;
  }
}
