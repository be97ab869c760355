/*
 * Lists the styles of the editor's style registry and lets the one selected style take a font
 * style, foreground and background. onEntry takes a copy of the stored options into _working and
 * fills the list. The controls write only into _working, which onExit copies back over the stored
 * options. apply reads those stored options, and applyOptions sets each chosen attribute on the
 * registry style of the same name, leaving unchosen attributes as the registry had them.
 */
package oracle.ide.ceditor.options;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.ide.panels.ApplyEvent;
import oracle.ide.panels.ApplyListener;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.editor.EditorProperties;
import oracle.javatools.editor.language.BaseStyle;
import oracle.javatools.editor.language.StyleRegistry;

/**
 * Options page of the syntax colors: the styles of the editor's style registry, each with its
 * foreground, background and font style. Changes are kept in a working copy until the page is
 * left; apply copies the stored choices into the registry's styles.
 */
public final class SyntaxColorsOptionsPanel
  extends DefaultTraversablePanel
  implements ApplyListener, ListSelectionListener, ActionListener
{
  private JList list_styles;
  private JComboBox combobox_fontStyle;
  private JButton button_foreground;
  private JButton button_background;

  /**
   * Null until the first onEntry. valueChanged and actionPerformed read it only when a style is
   * selected, which needs the list that onEntry fills.
   */
  private SyntaxColorsOptions _working;

  public SyntaxColorsOptionsPanel()
  {
    setHelpID("f1_idedidesetsyntaxcolors_html");
    setLayout(new GridBagLayout());
    initializeComponent();
  }

  @Override
  public void onEntry(TraversableContext tc)
  {
    // The cast assumes copyTo(null) returns a SyntaxColorsOptions, and _working is replaced on
    // each entry.
    _working = (SyntaxColorsOptions)findOptions(tc).copyTo(null);
    // The list holds BaseStyle objects from the registry, which valueChanged and actionPerformed
    // cast back.
    list_styles.setListData(EditorProperties.getProperties().getStyleRegistry().getStyles());
  }

  @Override
  public void onExit(TraversableContext tc)
  {
    // Copies the working choices into the stored options that apply then reads.
    _working.copyTo(findOptions(tc));
  }

  private SyntaxColorsOptions findOptions(TraversableContext tc)
  {
    return SyntaxColorsOptions.getInstance(tc.getPropertyStorage());
  }

  @Override
  public void apply(ApplyEvent event)
  {
    // The source must be a TraversableContext, or the cast throws.
    TraversableContext tc = (TraversableContext)event.getSource();
    applyOptions(findOptions(tc));
  }

  @Override
  public void cancel(ApplyEvent e)
  {
  }

  /**
   * Sets the chosen colors and font styles on the registry's styles; styles the registry does
   * not know are skipped.
   */
  public static void applyOptions(SyntaxColorsOptions options)
  {
    StyleRegistry registry = EditorProperties.getProperties().getStyleRegistry();
    for (String name : options.getStyleNames())
    {
      BaseStyle style = registry.lookupStyle(name);
      if (style == null)
      {
        continue;
      }
      Color foreground = options.getForeground(name);
      if (foreground != null)
      {
        style.setForegroundColor(foreground);
      }
      Color background = options.getBackground(name);
      if (background != null)
      {
        style.setBackgroundColor(background);
      }
      // A font style of -1 means no choice and is skipped; 0 (PLAIN) is applied.
      int fontStyle = options.getFontStyle(name);
      if (fontStyle >= 0)
      {
        style.setFontStyle(fontStyle);
      }
    }
  }

  public void valueChanged(ListSelectionEvent e)
  {
    // With no selection, as on the constructor's own call, the three controls are disabled and
    // _working is not touched.
    BaseStyle style = (BaseStyle)list_styles.getSelectedValue();
    boolean selected = style != null;
    combobox_fontStyle.setEnabled(selected);
    button_foreground.setEnabled(selected);
    button_background.setEnabled(selected);
    if (selected)
    {
      int fontStyle = _working.getFontStyle(style.getName());
      // The working choice wins, else the style's own font style is shown; for example, no entry
      // (-1) on a BOLD style selects index 1. setSelectedIndex makes the combo fire an action
      // event, so actionPerformed then stores the shown index for this style in _working.
      combobox_fontStyle.setSelectedIndex(fontStyle >= 0 ? fontStyle : style.getFontStyle());
    }
  }

  public void actionPerformed(ActionEvent e)
  {
    BaseStyle style = (BaseStyle)list_styles.getSelectedValue();
    if (style == null)
    {
      return;
    }
    String name = style.getName();
    // Only the combo and the two buttons have this listener, so the last branch serves the
    // background button.
    if (e.getSource() == combobox_fontStyle)
    {
      _working.setFontStyle(name, combobox_fontStyle.getSelectedIndex());
    }
    else if (e.getSource() == button_foreground)
    {
      // The chooser starts from the registry style's current color, not from a color already
      // chosen in _working. A null result means the dialog was cancelled, and nothing is stored.
      Color color = JColorChooser.showDialog(this, button_foreground.getText(),
                                             style.getForegroundColor());
      if (color != null)
      {
        _working.setForeground(name, color);
      }
    }
    else
    {
      Color color = JColorChooser.showDialog(this, button_background.getText(),
                                             style.getBackgroundColor());
      if (color != null)
      {
        _working.setBackground(name, color);
      }
    }
  }

  private void initializeComponent()
  {
    list_styles = new JList();
    list_styles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list_styles.addListSelectionListener(this);
    JLabel label_styles = new JLabel();
    ResourceUtils.resLabel(label_styles, list_styles, OptionsArb.getString(OptionsArb.LABEL_SYNTAXCOLORS_STYLES));

    // The indexes of the Normal, Bold, Italic and Bold + Italic entries are the java.awt.Font
    // style values.
    combobox_fontStyle = new JComboBox(new String[] {
      OptionsArb.getString(OptionsArb.LABEL_SYNTAXCOLORS_FONTNORMAL), OptionsArb.getString(OptionsArb.LABEL_SYNTAXCOLORS_FONTBOLD),
      OptionsArb.getString(OptionsArb.LABEL_SYNTAXCOLORS_FONTITALIC), OptionsArb.getString(OptionsArb.LABEL_SYNTAXCOLORS_FONTBOLDITALIC) });
    combobox_fontStyle.addActionListener(this);
    JLabel label_fontStyle = new JLabel();
    ResourceUtils.resLabel(label_fontStyle, combobox_fontStyle, OptionsArb.getString(OptionsArb.LABEL_SYNTAXCOLORS_FONTSTYLE));

    button_foreground = new JButton();
    ResourceUtils.resButton(button_foreground, OptionsArb.getString(OptionsArb.LABEL_SYNTAXCOLORS_FOREGROUND));
    button_foreground.addActionListener(this);
    button_background = new JButton();
    ResourceUtils.resButton(button_background, OptionsArb.getString(OptionsArb.LABEL_SYNTAXCOLORS_BACKGROUND));
    button_background.addActionListener(this);

    // One shared Insets object leaves 5 pixels below and to the right of every cell.
    Insets insets = new Insets(0, 0, 5, 5);
    add(label_styles, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                             GridBagConstraints.NONE, insets, 0, 0));
    // The list sits in column 0 across rows 1 to 4 with both weights 1.0, so it takes all spare
    // space; the controls stack in column 1 beside it.
    add(new JScrollPane(list_styles),
        new GridBagConstraints(0, 1, 1, 4, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                               GridBagConstraints.BOTH, insets, 0, 0));
    add(label_fontStyle, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                GridBagConstraints.NONE, insets, 0, 0));
    add(combobox_fontStyle, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                                                   GridBagConstraints.WEST,
                                                   GridBagConstraints.HORIZONTAL, insets, 0, 0));
    add(button_foreground, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                                                  GridBagConstraints.WEST,
                                                  GridBagConstraints.HORIZONTAL, insets, 0, 0));
    add(button_background, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                                                  GridBagConstraints.NORTHWEST,
                                                  GridBagConstraints.HORIZONTAL, insets, 0, 0));
    // Starts with the controls disabled, since nothing is selected yet.
    valueChanged(null);
  }
}
