/*
 * Edits how a tool shows in menus: its caption, tool tip and icon location, with a live preview.
 * Any edit to the caption or icon runs changed(). changed() fires an "isComplete" property change
 * when the caption turns blank or non-blank, then rebuilds the preview by reading the icon image.
 * The icon text may be a URL or a plain file path; iconURL() turns either into a URL, which
 * saveOptions stores and validateOptions checks for readability and size. The default-icon button
 * asks the environment's tool type for its icon URL.
 */
package oracle.ideimpl.externaltools.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.externaltools.ExternalTool;
import oracle.ide.externaltools.ExternalToolOptionsEnvironment;
import oracle.ide.externaltools.ExternalToolOptionsPage;
import oracle.ide.externaltools.ExternalToolType;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.ResourceUtils;
import oracle.ideimpl.externaltools.ExternalToolsArb;
import oracle.javatools.dialogs.MessageDialog;

/**
 * How the tool shows in menus and toolbars: its caption (with a mnemonic), tool tip and icon,
 * with a preview.
 */
final class ToolDisplayPanel extends JPanel implements ExternalToolOptionsPage
{
  /** The largest icon a menu item or toolbar button takes. */
  private static final int MAX_ICON = 24;

  private final JTextField _caption = new JTextField(30);
  private final JTextField _toolTip = new JTextField(30);
  private final JTextField _icon = new JTextField(30);
  /**
   * Shows the caption without its mnemonic marker, plus the icon when it can be read.
   */
  private final JLabel _preview = new JLabel();
  /**
   * Only the default-icon button reads this; it stays null until setEnvironment.
   */
  private ExternalToolOptionsEnvironment _env;
  /**
   * The last completeness state that was fired. It starts false, matching an empty caption.
   */
  private boolean _complete;

  ToolDisplayPanel()
  {
    super(new GridBagLayout());
    add(new JLabel("<html>" + ExternalToolsArb.getString(ExternalToolsArb.DISPLAY_HINT) + "</html>"),
        gbc(0, 0, 3, new Insets(0, 0, 10, 0)));
    // Each int passed to row is a resource key for ExternalToolsArb.getString.
    row(1, 70, _caption);
    // The hint sits under the caption field in row 2, across columns 1 and 2.
    add(new JLabel(ExternalToolsArb.getString(ExternalToolsArb.DISPLAY_CAPTION_HINT)), gbc(1, 2, 2, new Insets(0, 0, 5, 0)));
    row(3, 72, _toolTip);
    row(4, 73, _icon);
    JButton browse = new JButton();
    ResourceUtils.resButton(browse, ExternalToolsArb.getString(ExternalToolsArb.DISPLAY_ICON_BROWSE));
    browse.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // The chosen file is stored as a file URL string, which iconURL reads back through
        // URLFactory.newURL.
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(ExternalToolsArb.getString(ExternalToolsArb.CHOOSE_ICON_LOCATION));
        if (chooser.showOpenDialog(ToolDisplayPanel.this) == JFileChooser.APPROVE_OPTION)
          _icon.setText(URLFactory.newFileURL(chooser.getSelectedFile()).toString());
      }
    });
    add(browse, gbc(2, 4, 1, new Insets(5, 5, 0, 0)));
    JButton useDefault = new JButton();
    ResourceUtils.resButton(useDefault, ExternalToolsArb.getString(ExternalToolsArb.DISPLAY_ICON_DEFAULT));
    useDefault.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // With no environment, type or default URL, the icon text is cleared, and empty text means
        // no icon.
        ExternalToolType type = _env != null ? _env.getType() : null;
        URL url = type != null ? type.getDefaultIconURL(_env.getTool()) : null;
        _icon.setText(url != null ? url.toString() : "");
      }
    });
    add(useDefault, gbc(2, 5, 1, new Insets(5, 5, 0, 0)));
    JLabel previewLabel = new JLabel();
    ResourceUtils.resLabel(previewLabel, _preview, ExternalToolsArb.getString(ExternalToolsArb.DISPLAY_PREVIEW));
    add(previewLabel, gbc(0, 6, 1, new Insets(15, 0, 0, 5)));
    add(_preview, gbc(1, 6, 2, new Insets(15, 0, 0, 0)));
    // An empty filler with weighty 1.0 takes the spare height, which keeps the rows at the top.
    add(new JPanel(), new GridBagConstraints(0, 7, 3, 1, 1.0, 1.0, GridBagConstraints.WEST,
                                             GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    DocumentListener l = new DocumentListener()
    {
      public void insertUpdate(DocumentEvent e) { changed(); }
      public void removeUpdate(DocumentEvent e) { changed(); }
      public void changedUpdate(DocumentEvent e) { changed(); }
    };
    // The tool tip has no listener, since it affects neither completeness nor the preview.
    _caption.getDocument().addDocumentListener(l);
    _icon.getDocument().addDocumentListener(l);
  }

  private void row(int y, int label, JTextField field)
  {
    JLabel l = new JLabel();
    ResourceUtils.resLabel(l, field, ExternalToolsArb.getString(label));
    add(l, gbc(0, y, 1, new Insets(5, 0, 0, 5)));
    add(field, gbc(1, y, 1, new Insets(5, 0, 0, 0)));
  }

  /**
   * Only column 1, the fields, gets weightx 1.0, so the fields take the spare width.
   */
  private static GridBagConstraints gbc(int x, int y, int width, Insets insets)
  {
    return new GridBagConstraints(x, y, width, 1, x == 1 ? 1.0 : 0.0, 0.0,
                                  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                  insets, 0, 0);
  }

  private void changed()
  {
    // The caption is judged after stripMnemonic, the same way as in isComplete.
    boolean complete = isComplete();
    if (complete != _complete)
    {
      _complete = complete;
      firePropertyChange("isComplete", !complete, complete);
    }
    // The image is read again on every caption or icon edit; an unreadable location just clears
    // the preview icon.
    Image image = readIcon();
    _preview.setIcon(image != null ? new ImageIcon(image) : null);
    _preview.setText(StringUtils.stripMnemonic(_caption.getText()));
  }

  /** The image at the icon location, or null when there is none or it cannot be read. */
  private Image readIcon()
  {
    URL url = iconURL();
    if (url == null)
      return null;
    try
    {
      InputStream in = URLFileSystem.openInputStream(url);
      try
      {
        // ImageIO.read returns null when no installed reader recognises the data, which callers
        // treat as unreadable.
        return ImageIO.read(in);
      }
      finally
      {
        // The stream is closed whether or not the image decodes.
        in.close();
      }
    }
    catch (Exception e)
    {
      // Any failure, including failing to open the stream, counts as no image.
      return null;
    }
  }

  private URL iconURL()
  {
    String text = _icon.getText().trim();
    if (text.length() == 0)
      return null;
    // When newURL gives null, the text is taken as a file path and turned into a file URL.
    URL url = URLFactory.newURL(text);
    return url != null ? url : URLFactory.newFileURL(new File(text));
  }

  public JComponent getGUI()
  {
    return this;
  }

  public String getPageName()
  {
    return ExternalToolsArb.getString(ExternalToolsArb.DISPLAY_PAGE_NAME);
  }

  public Component getInitialFocus()
  {
    return _caption;
  }

  public String getHelpTopicID()
  {
    return null;
  }

  public void setEnvironment(ExternalToolOptionsEnvironment env)
  {
    _env = env;
  }

  public boolean isComplete()
  {
    return StringUtils.stripMnemonic(_caption.getText()).trim().length() > 0;
  }

  /**
   * The icon, when one is named, must be readable and no larger than a menu icon.
   */
  public boolean validateOptions()
  {
    // Having no icon is allowed; then only the caption decides.
    if (iconURL() == null)
      return isComplete();
    Image image = readIcon();
    if (image == null)
    {
      MessageDialog.error(this, ExternalToolsArb.getString(ExternalToolsArb.BAD_ICON_URL), ExternalToolsArb.getString(ExternalToolsArb.BAD_ICON_URL_TITLE),
                          null);
      return false;
    }
    // With MAX_ICON 24, a 24x24 image passes and a 32x16 one fails on width.
    if (image.getWidth(null) > MAX_ICON || image.getHeight(null) > MAX_ICON)
    {
      MessageDialog.error(this, ExternalToolsArb.format(ExternalToolsArb.ICON_TOO_BIG, _icon.getText(),
                            Integer.valueOf(MAX_ICON), Integer.valueOf(MAX_ICON)),
                          ExternalToolsArb.getString(ExternalToolsArb.ICON_TOO_BIG_TITLE), null);
      return false;
    }
    // A valid icon still needs a non-blank caption.
    return isComplete();
  }

  public void loadOptions(ExternalTool tool, boolean createMode)
  {
    if (tool == null)
      return;
    _caption.setText(tool.getCaption());
    _toolTip.setText(tool.getToolTipText());
    _icon.setText(tool.getIconURL() != null ? tool.getIconURL().toString() : "");
    // Called directly because loading empty text into empty fields fires no document event, which
    // would leave the preview and completeness stale.
    changed();
  }

  public void saveOptions(ExternalTool tool, boolean createMode)
  {
    if (tool == null)
      return;
    // The caption is trimmed and the tool tip is kept as typed. For blank icon text, iconURL()
    // gives null, so the tool has no icon URL.
    tool.setCaption(_caption.getText().trim());
    tool.setToolTipText(_toolTip.getText());
    tool.setIconURL(iconURL());
  }
}
