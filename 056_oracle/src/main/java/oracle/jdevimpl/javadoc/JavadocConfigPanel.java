/*
 * Shows a project's Javadoc settings in a form and copies them between the form and the project's
 * JProjectJavadoc. The constructor lays out three labelled rows (output directory, scope, extra
 * options) above a titled box of seven check boxes. onEntry fills every control from the settings,
 * and onExit writes every control back. Each looks the settings up afresh through the traversable
 * context, so the panel keeps no reference to them between visits.
 */
package oracle.jdevimpl.javadoc;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.ide.model.panels.ProjectSettingsTraversablePanel;
import oracle.ide.net.URLTextField;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.data.PropertyStorage;
import oracle.jdeveloper.javadoc.JProjectJavadoc;

/**
 * The Javadoc page of the project properties: the settings JavadocAddin reads when it builds
 * the javadoc command line (output directory, scope, further options and the parts to
 * generate), kept in the project's JProjectJavadoc.
 */
public class JavadocConfigPanel extends ProjectSettingsTraversablePanel
{
  /**
   * The javadoc flags offered in the scope combo box; the chosen entry is stored as the scope
   * string exactly as it stands.
   */
  private static final String[] SCOPES = { "-public", "-protected", "-package", "-private" };

  private final URLTextField outputDir = new URLTextField(null, true);
  private final JComboBox scope = new JComboBox(SCOPES);
  private final JTextField miscOptions = new JTextField();
  private final JCheckBox author = new JCheckBox();
  private final JCheckBox version = new JCheckBox();
  private final JCheckBox deprecated = new JCheckBox();
  private final JCheckBox since = new JCheckBox();
  private final JCheckBox index = new JCheckBox();
  private final JCheckBox tree = new JCheckBox();
  private final JCheckBox navbar = new JCheckBox();

  public JavadocConfigPanel()
  {
    setHelpID("f1_jed_proset_javadoc_html");
    setLayout(new GridBagLayout());

    JLabel outputLabel = new JLabel();
    ResourceUtils.resLabel(outputLabel, outputDir, JavadocArb.getString(8));
    JLabel scopeLabel = new JLabel();
    ResourceUtils.resLabel(scopeLabel, scope, JavadocArb.getString(9));
    JLabel optionsLabel = new JLabel();
    ResourceUtils.resLabel(optionsLabel, miscOptions, JavadocArb.getString(10));

    ResourceUtils.resButton(author, JavadocArb.getString(12));
    ResourceUtils.resButton(version, JavadocArb.getString(13));
    ResourceUtils.resButton(deprecated, JavadocArb.getString(14));
    ResourceUtils.resButton(since, JavadocArb.getString(15));
    ResourceUtils.resButton(index, JavadocArb.getString(16));
    ResourceUtils.resButton(tree, JavadocArb.getString(17));
    ResourceUtils.resButton(navbar, JavadocArb.getString(18));

    // Zero rows and two columns let GridLayout add rows as needed, so the seven boxes fill four
    // rows and the last row holds only the navigation bar box.
    JPanel include = new JPanel(new GridLayout(0, 2));
    include.setBorder(BorderFactory.createTitledBorder(JavadocArb.getString(11)));
    include.add(author);
    include.add(version);
    include.add(deprecated);
    include.add(since);
    include.add(index);
    include.add(tree);
    include.add(navbar);

    // Each label shares its row with its field: the post-increment on the field's line places the
    // field in the current row and only then moves on, so output, scope and options take rows 0, 1
    // and 2, and the box takes row 3.
    int row = 0;
    add(outputLabel, gbc(0, row, 0, GridBagConstraints.NONE));
    add(outputDir, gbc(1, row++, 1, GridBagConstraints.HORIZONTAL));
    add(scopeLabel, gbc(0, row, 0, GridBagConstraints.NONE));
    // A weight of 0 and no fill keep the combo box at its preferred width, while the two text
    // fields stretch.
    add(scope, gbc(1, row++, 0, GridBagConstraints.NONE));
    add(optionsLabel, gbc(0, row, 0, GridBagConstraints.NONE));
    add(miscOptions, gbc(1, row++, 1, GridBagConstraints.HORIZONTAL));
    // The box spans both columns and takes all spare height (weighty 1), and NORTHWEST keeps it at
    // the top left instead of centred in that space.
    GridBagConstraints c = gbc(0, row, 1, GridBagConstraints.HORIZONTAL);
    c.gridwidth = 2;
    c.weighty = 1;
    c.anchor = GridBagConstraints.NORTHWEST;
    add(include, c);
  }

  /**
   * Shared constraints: the column weight decides which cell widens (1 for the two text fields, 0
   * for the labels and the combo box), and every cell anchors west and leaves 5 pixels below and
   * to its right.
   */
  private static GridBagConstraints gbc(int x, int y, double weightx, int fill)
  {
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = x;
    c.gridy = y;
    c.weightx = weightx;
    c.fill = fill;
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(0, 0, 5, 5);
    return c;
  }

  /**
   * Looks the settings up in the context's property data on every call, so onEntry and onExit act
   * on whatever storage the context carries at that moment.
   */
  private static JProjectJavadoc getSettings(TraversableContext tc)
  {
    PropertyStorage data = getPropertyData(tc);
    return JProjectJavadoc.getInstance(data, null);
  }

  public void onEntry(TraversableContext tc)
  {
    JProjectJavadoc settings = getSettings(tc);
    outputDir.setURL(settings.getOutputDirectory());
    // On a non-editable combo box, setSelectedItem leaves the current choice unchanged when the
    // stored scope is not one of SCOPES.
    scope.setSelectedItem(settings.getScope());
    miscOptions.setText(settings.getMiscOptions());
    author.setSelected(settings.isGenerateAuthor());
    version.setSelected(settings.isGenerateVersion());
    deprecated.setSelected(settings.isGenerateDeprecated());
    since.setSelected(settings.isGenerateSince());
    index.setSelected(settings.isGenerateIndex());
    tree.setSelected(settings.isGenerateTree());
    navbar.setSelected(settings.isGenerateNavbar());
  }

  public void onExit(TraversableContext tc)
  {
    JProjectJavadoc settings = getSettings(tc);
    settings.setOutputDirectory(outputDir.getURL());
    settings.setScope((String) scope.getSelectedItem());
    // Options are trimmed before they are stored, so a field holding only spaces is saved as an
    // empty string.
    settings.setMiscOptions(miscOptions.getText().trim());
    settings.setGenerateAuthor(author.isSelected());
    settings.setGenerateVersion(version.isSelected());
    settings.setGenerateDeprecated(deprecated.isSelected());
    settings.setGenerateSince(since.isSelected());
    settings.setGenerateIndex(index.isSelected());
    settings.setGenerateTree(tree.isSelected());
    settings.setGenerateNavbar(navbar.isSelected());
  }
}
