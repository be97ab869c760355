/*
 * Preferences page that edits the web browser command line and hosts a proxy settings subpanel
 * below it. The constructor builds the layout once. Each time the page is shown, onEntry copies
 * the stored command from the options object in the traversal context into the text field. On
 * leaving, onExit writes the field back, first asking for confirmation when no existing file
 * matches the command. The Browse button opens a URL chooser seeded from the current text and puts
 * the chosen path into the field. Entry and exit both hand on to the proxy subpanel after the
 * browser command is handled.
 */
package oracle.ideimpl.webbrowser;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.ide.dialogs.DialogUtil;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.ide.webbrowser.ProxySettingsPanel;
import oracle.javatools.controls.FileField;

public final class BrowserOptionsPanel 
    extends DefaultTraversablePanel
    implements ActionListener
{
  /**
   * Created in initializeComponent as a FileField and read directly by onEntry, onExit and the
   * Browse handler.
   */
  private JTextField textfield_browserCommand;
  private JButton    button_browse;
  private ProxySettingsPanel proxyPanel;
  
  public BrowserOptionsPanel()
  {
    setHelpID("f1_prefweb_html");
    // The layout must be set before initializeComponent, because that method adds children with
    // GridBagConstraints.
    setLayout(new GridBagLayout()); 
    initializeComponent();
  }

  /**
   * Looks up the shared options under the key WebBrowserOptions; callers dereference the result
   * without a null check, so the context must supply it.
   */
  private BrowserOptions findBrowserOptions(TraversableContext tc)
  {
    final BrowserOptions options =
      (BrowserOptions) tc.find("WebBrowserOptions");
    
    return options;
  }
  
  public void onEntry(TraversableContext tc)
  {
    final BrowserOptions browserOptions = findBrowserOptions(tc);
    
    final String browserCommand = browserOptions.getBrowserCmdLine();
    textfield_browserCommand.setText(browserCommand);
    
    // The proxy subpanel loads its own values from the same context after the browser command is
    // shown.
    proxyPanel.onEntry(tc);
  }

  public void onExit(TraversableContext tc)
  throws TraversalException
  {
    final BrowserOptions browserOptions = findBrowserOptions(tc);
    
    final String browserCommand = textfield_browserCommand.getText();
    // An empty command skips validation and is saved as is, so clearing the field never prompts.
    if ((browserCommand != null) && (browserCommand.length() > 0))
    {
      if (!isCommandLineValid(browserCommand))
      {
        // cannot find the browser - this is probably an
        // error, but we can't be sure - ask user to confirm
        
        final int rtn = 
          JOptionPane.showConfirmDialog(this, 
            BrowserArb.getString(BrowserArb.WEBBROWSER_CONFIRM_CMDLINE_MSG),
            BrowserArb.getString(BrowserArb.WEBBROWSER_MSGBOX_TITLE),
            JOptionPane.YES_NO_OPTION);
          
          // Any answer other than Yes, including closing the dialog, throws before anything is
          // saved, so neither the command nor the proxy settings are written and the page stays
          // open.
          if (rtn != JOptionPane.YES_OPTION)
          {
            // stay on the panel unless the user confirmed
            throw new TraversalException(null);
          }
      }
    }
    
    // The command is stored before the proxy subpanel runs its own exit handling.
    browserOptions.setBrowserCmdLine(browserCommand);
    
    proxyPanel.onExit(tc);
  }

  public void actionPerformed(ActionEvent event)
  {
    // browse for file
    final Object source = event.getSource();
    if (source == button_browse)
    {
      final String title = BrowserArb.getString(BrowserArb.WEBBROWSER_URLCHOOSER_TITLE);
      final String fileName = textfield_browserCommand.getText();
      
      URL defaultURL;
      // An empty field gives the chooser no starting location (null).
      if ((fileName != null) && (fileName.length() > 0))
      {
        defaultURL = URLFactory.newFileURL(fileName);
      }
      else
      {
        defaultURL = null;
      }
      
      final URLChooser chooser = DialogUtil.newURLChooser(defaultURL);
      final int result = chooser.showOpenDialog(this, title);
      // A cancelled dialog, a null URL or a URL with no platform path leaves the field unchanged.
      if (result == JFileChooser.APPROVE_OPTION)
      {
        final URL url = chooser.getSelectedURL();
        if (url != null)
        {
          final String path = URLFileSystem.getPlatformPathName(url);
          if (path != null)
          {
            textfield_browserCommand.setText(path);
          }
        }
      }
    }
  }
  
  /**
   * Builds an inner panel with the label on row 0 spanning two columns and the field and button on
   * row 1. That panel, a 15-pixel strut, the proxy panel and a glue filler are then stacked in
   * rows 0 to 3 of this panel.
   */
  private void initializeComponent()
  {
    // label
    String browserText = BrowserArb.getString(BrowserArb.WEBBROWSER_BROWSER_CMD);
    JLabel label_browser = new JLabel();
    textfield_browserCommand = new FileField();
    ResourceUtils.resLabel(label_browser, textfield_browserCommand, browserText);
    
    // button
    String buttonText = BrowserArb.getString(BrowserArb.WEBBROWSER_BROWSE_BUTTON);
    button_browse = new JButton();
    ResourceUtils.resButton(button_browse, buttonText);
    button_browse.addActionListener(this);
    
    proxyPanel = new ProxySettingsPanel();
    
    // panel layout
    final Insets emptyInsets = new Insets(0, 0, 0, 0);
    final Insets defaultInsets = new Insets(2, 5, 2, 5);
    
    JPanel panel_browser = new JPanel(new GridBagLayout());
    
    GridBagConstraints constraints = 
      new GridBagConstraints(0, 0, 2, 1, 1.0d, 0.0d, GridBagConstraints.WEST,
                             GridBagConstraints.NONE, defaultInsets, 0, 0);
    panel_browser.add(label_browser, constraints);
    
    constraints = 
      new GridBagConstraints(0, 1, 1, 1, 1.0d, 0.0d, GridBagConstraints.WEST,
                             GridBagConstraints.HORIZONTAL, defaultInsets, 0, 0);
    panel_browser.add(textfield_browserCommand, constraints);
    
    constraints = 
      new GridBagConstraints(1, 1, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST,
                             GridBagConstraints.NONE, defaultInsets, 0, 0);
    panel_browser.add(button_browse, constraints);
    
    constraints = 
      new GridBagConstraints(0, 0, 1, 1, 1.0d, 0.0d, GridBagConstraints.WEST,
                             GridBagConstraints.HORIZONTAL, emptyInsets,
                             0, 0);
    add(panel_browser, constraints);
        
    constraints = 
      new GridBagConstraints(0, 1, 1, 1, 1.0d, 0.0d, GridBagConstraints.WEST,
                             GridBagConstraints.NONE, emptyInsets,
                             0, 0);
    add(Box.createVerticalStrut(15), constraints);
    
    constraints = 
      new GridBagConstraints(0, 2, 1, 1, 1.0d, 0.0d, GridBagConstraints.WEST,
                             GridBagConstraints.HORIZONTAL, emptyInsets,
                             0, 0);
    add(proxyPanel, constraints);
                             
    constraints = 
      new GridBagConstraints(0, 3, 1, 1, 1.0d, 1.0d, GridBagConstraints.WEST,
                             GridBagConstraints.NONE, emptyInsets,
                             0, 0);
    // The glue has the only nonzero weighty (1.0), so it takes all extra height and keeps the rows
    // above pinned to the top.
    add(Box.createGlue(), constraints);
    
    // hide the browser command settings when the web browser
    // is disabled on Mac OS X
    final String prop = System.getProperty("oracle.macosx.disableWebBrowser");
    // Only the browser command widgets are hidden; the proxy panel stays visible, and onExit still
    // reads and saves the hidden field.
    if (prop != null && prop.equalsIgnoreCase("true"))
    {
      label_browser.setVisible(false);
      textfield_browserCommand.setVisible(false);
      button_browse.setVisible(false);
    }
  }
  
  /**
   * Accepts the command if some prefix ending before a space names an existing file, dropping one
   * trailing space-separated token per recursive call. For example, /usr/bin/browser -new %u is
   * tried whole, then as /usr/bin/browser -new, then as /usr/bin/browser, which returns true if it
   * exists. A string with no space left that does not exist returns false. Because tokens are
   * dropped from the end, paths containing spaces still match.
   */
  private boolean isCommandLineValid(String commandLine)
  {
    if ((commandLine == null) || (commandLine.length() == 0) )
    {
      return false;
    }
    else
    {
      File browserFile = new File(commandLine);
      if (browserFile.exists())
      {
        // no arguments, file exists
        return true;
      }
      else
      {
        // does command line have arguments?
        int lastSpacePos = commandLine.lastIndexOf(' ');
        if (lastSpacePos == -1)
        {
          // no arguments, file doesn't exist
          return false;
        }
        else
        {
          return isCommandLineValid(commandLine.substring(0, lastSpacePos));
        }
      }
    }
  }
}
