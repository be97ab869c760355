/*
 * Edits a JavaCodeFoldingOptions found in the traversal context under "JavaCodeFoldingOptions"
 * through six checkboxes, one per flag. onEntry copies each flag into its box, and onExit copies
 * each box back into the same object. A checkbox added here therefore needs a matching line in
 * both methods.
 */
package oracle.jdevimpl.java.folding;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JCheckBox;

import oracle.ide.controls.JWrappedLabel;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.jdevimpl.java.JavaArb;

/**
 * Options page choosing which kinds of Java regions start folded. The
 * choice is read by JavaCodeFoldingPlugin when it builds the folds of a
 * newly opened file.
 */
public final class JavaCodeFoldingOptionsPanel extends DefaultTraversablePanel
{
  private JCheckBox checkbox_imports;
  private JCheckBox checkbox_javadoc;
  private JCheckBox checkbox_initializers;
  private JCheckBox checkbox_constructors;
  private JCheckBox checkbox_methods;
  private JCheckBox checkbox_innerClasses;

  public JavaCodeFoldingOptionsPanel()
  {
    super();
    setLayout(new GridBagLayout());
    initializeComponent();
  }

  public void onEntry(TraversableContext tc)
  {
    JavaCodeFoldingOptions options = findOptions(tc);
    // Each flag goes into its own box; onExit copies them back using the same pairing.
    checkbox_imports.setSelected(options.getFoldImports());
    checkbox_javadoc.setSelected(options.getFoldJavadoc());
    checkbox_initializers.setSelected(options.getFoldInitializers());
    checkbox_constructors.setSelected(options.getFoldConstructors());
    checkbox_methods.setSelected(options.getFoldMethods());
    checkbox_innerClasses.setSelected(options.getFoldInnerClasses());
  }

  public void onExit(TraversableContext tc) throws TraversalException
  {
    JavaCodeFoldingOptions options = findOptions(tc);
    options.setFoldImports(checkbox_imports.isSelected());
    options.setFoldJavadoc(checkbox_javadoc.isSelected());
    options.setFoldInitializers(checkbox_initializers.isSelected());
    options.setFoldConstructors(checkbox_constructors.isSelected());
    options.setFoldMethods(checkbox_methods.isSelected());
    options.setFoldInnerClasses(checkbox_innerClasses.isSelected());
  }

  private JavaCodeFoldingOptions findOptions(TraversableContext tc)
  {
    return (JavaCodeFoldingOptions)tc.find("JavaCodeFoldingOptions");
  }

  /**
   * Creates an unselected checkbox labelled through ResourceUtils.resButton from the JavaArb
   * string for the given key; its state is set later by onEntry.
   */
  private JCheckBox createCheckBox(int key)
  {
    JCheckBox checkbox = new JCheckBox();
    ResourceUtils.resButton(checkbox, JavaArb.getString(key));
    return checkbox;
  }

  private void initializeComponent()
  {
    JWrappedLabel label_folded = new JWrappedLabel(JavaArb.getString(JavaArb.LABEL_INITIALLY_FOLDED_REGIONS));
    // Each box takes the label for its own key, so swapping two keys would mislabel the boxes
    // without changing which flag they edit.
    checkbox_imports = createCheckBox(129);
    checkbox_javadoc = createCheckBox(130);
    checkbox_initializers = createCheckBox(131);
    checkbox_constructors = createCheckBox(132);
    checkbox_methods = createCheckBox(133);
    checkbox_innerClasses = createCheckBox(134);

    // The checkboxes sit 30 pixels in from the left, against 5 for the heading label, so they read
    // as indented under it.
    Insets defaultInsets = new Insets(2, 5, 2, 5);
    Insets indentedInsets = new Insets(2, 30, 2, 5);
    // The order of this array is the order of the rows on the page.
    JCheckBox[] checkboxes = { checkbox_imports, checkbox_javadoc,
                               checkbox_initializers, checkbox_constructors,
                               checkbox_methods, checkbox_innerClasses };

    // The heading fills row 0 and checkbox i goes to row i + 1, so the six boxes take rows 1 to 6
    // and the glue takes row 7.
    add(label_folded, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, defaultInsets, 0, 0));
    for (int i = 0; i < checkboxes.length; i++)
      add(checkboxes[i], new GridBagConstraints(0, i + 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, indentedInsets, 0, 0));

    // Glue:
    add(Box.createGlue(), new GridBagConstraints(0, checkboxes.length + 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
  }
}
