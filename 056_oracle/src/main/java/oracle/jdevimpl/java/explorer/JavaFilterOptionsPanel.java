/*
 * Edits two integer bitmasks held on a JavaExplorerOptions object found in the traversal context:
 * a show filter and a hide filter. Each of sixteen checkboxes stands for one bit. On entry the
 * masks are decoded into checkbox states. On exit the checkboxes are encoded into fresh masks and
 * written back. Apply then only tells JavaExplorer that options changed, so the stored values it
 * sees are the ones written by the last onExit.
 */
package oracle.jdevimpl.java.explorer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JCheckBox;

import oracle.ide.controls.JWrappedLabel;
import oracle.ide.panels.ApplyEvent;
import oracle.ide.panels.ApplyListener;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.jdevimpl.java.JavaArb;

/**
 * Implements ApplyListener so the surrounding dialog can deliver apply and cancel events to this
 * panel as well as the entry and exit calls.
 */
public final class JavaFilterOptionsPanel
  extends DefaultTraversablePanel
  implements ApplyListener
{
  /**
   * Each show checkbox owns one bit of the show filter; loadSettingsFrom and saveSettingsTo must
   * use the same bit for it.
   */
  private JCheckBox checkbox_showErrors;
  private JCheckBox checkbox_showPackage;
  private JCheckBox checkbox_showImports;
  private JCheckBox checkbox_showExtendsImplements;
  private JCheckBox checkbox_showClasses;
  private JCheckBox checkbox_showConstructors;
  private JCheckBox checkbox_showMethods;
  private JCheckBox checkbox_showFields;
  private JCheckBox checkbox_showInnerClasses;
  /**
   * Each hide checkbox owns one bit of the separate hide filter, whose bit values overlap those of
   * the show filter.
   */
  private JCheckBox checkbox_hidePublic;
  private JCheckBox checkbox_hideProtected;
  private JCheckBox checkbox_hidePrivate;
  private JCheckBox checkbox_hidePackage;
  private JCheckBox checkbox_hideStatic;
  private JCheckBox checkbox_hideInstance;
  private JCheckBox checkbox_hideFinal;

  public JavaFilterOptionsPanel()
  {
    super();
    setHelpID("f1_idedidesetjavafilters_html");
    // The layout must be set before initializeComponent runs, because every add call there passes
    // GridBagConstraints, which only a GridBagLayout understands.
    setLayout(new GridBagLayout());
    initializeComponent();
  }

  /**
   * Copies the stored filters into the checkboxes; it relies on the constructor having created
   * every checkbox.
   */
  public void onEntry(TraversableContext tc)
  {
    JavaExplorerOptions options = findOptions(tc);
    loadSettingsFrom(options);
  }

  /**
   * Replaces both stored filters with masks built from the checkboxes, so any unchecked box clears
   * its bit.
   */
  public void onExit(TraversableContext tc) throws TraversalException
  {
    JavaExplorerOptions options = findOptions(tc);
    saveSettingsTo(options);
  }

  /**
   * Looks the options up under the key "JavaExplorerOptions"; a null result is not checked here,
   * so callers would fail on their first use of it.
   */
  private JavaExplorerOptions findOptions(TraversableContext tc)
  {
    JavaExplorerOptions options =
      (JavaExplorerOptions)tc.find("JavaExplorerOptions");
    return options;
  }

  /* An ApplyListener method */
  public void apply(ApplyEvent event)
  {
    // The event source is cast directly, so whoever fires the event must use the traversable
    // context as its source.
    TraversableContext tc = (TraversableContext)event.getSource();
    JavaExplorerOptions options = findOptions(tc);
    applyOptions(options);
  }

  /* This method does not do anything. All state saving happens
     in onExit()
  */
  public void cancel(ApplyEvent e)
  { }

  /**
   * The options argument is not read; this only asks JavaExplorer to react to whatever values are
   * already stored.
   */
  public static void applyOptions(JavaExplorerOptions options)
  {
    JavaExplorer.notifyOptionsChanged();
  }

  /**
   * True only when every bit of flag is set in value: for value 19 (16+2+1), flag 16 gives
   * 19&16=16, so true, and flag 4 gives 0, so false.
   */
  protected static boolean isBitSet(int value, int flag)
  {
    return ((value & flag) == flag);
  }

  void loadSettingsFrom(JavaExplorerOptions options)
  {
    // Methods use 128 and fields use 64, the reverse of the checkbox order; for example showFlags
    // 0x1A3 (256+128+32+2+1) selects errors, package, constructors, methods and inner classes.
    // Bits above 256 have no checkbox, so they are ignored here.
    int showFlags = options.getShowFilter();
    int hideFlags = options.getHideFilter();
    boolean showErrors = isBitSet(showFlags, 1);
    boolean showPackage = isBitSet(showFlags, 2);
    boolean showImports = isBitSet(showFlags, 4);
    boolean showExtendsImplements = isBitSet(showFlags, 8);
    boolean showClasses = isBitSet(showFlags, 16);
    boolean showConstructors = isBitSet(showFlags, 32);
    boolean showMethods = isBitSet(showFlags, 128);
    boolean showFields = isBitSet(showFlags, 64);
    boolean showInnerClasses = isBitSet(showFlags, 256);
    boolean hidePublic = isBitSet(hideFlags, 1);
    boolean hideProtected = isBitSet(hideFlags, 2);
    boolean hidePrivate = isBitSet(hideFlags, 4);
    boolean hidePackage = isBitSet(hideFlags, 8);
    // Hide bits also run out of checkbox order: static is 64, instance 32 and final 16.
    boolean hideStatic = isBitSet(hideFlags, 64);
    boolean hideInstance = isBitSet(hideFlags, 32);
    boolean hideFinal = isBitSet(hideFlags, 16);

    // Every box is set explicitly, including to false, so values left from an earlier entry are
    // overwritten.
    checkbox_showErrors.setSelected(showErrors);
    checkbox_showPackage.setSelected(showPackage);
    checkbox_showImports.setSelected(showImports);
    checkbox_showExtendsImplements.setSelected(showExtendsImplements);
    checkbox_showClasses.setSelected(showClasses);
    checkbox_showConstructors.setSelected(showConstructors);
    checkbox_showMethods.setSelected(showMethods);
    checkbox_showFields.setSelected(showFields);
    checkbox_showInnerClasses.setSelected(showInnerClasses);

    checkbox_hidePublic.setSelected(hidePublic);
    checkbox_hideProtected.setSelected(hideProtected);
    checkbox_hidePrivate.setSelected(hidePrivate);
    checkbox_hidePackage.setSelected(hidePackage);
    checkbox_hideStatic.setSelected(hideStatic);
    checkbox_hideInstance.setSelected(hideInstance);
    checkbox_hideFinal.setSelected(hideFinal);
  }

  /**
   * Masks start at zero and gain only checked bits, so any stored bit without a checkbox is lost
   * on save. Nothing in this body throws TraversalException.
   */
  void saveSettingsTo(JavaExplorerOptions options) throws TraversalException
  {
    // +++++++++++++++++++++
    // Save Include Filters:
    // +++++++++++++++++++++
    int showFlags = 0;
    // The bit constants here must mirror loadSettingsFrom exactly, or a load followed by a save
    // would move options between checkboxes.
    if (checkbox_showErrors.isSelected())
    {
      showFlags |= 1;
    }
    if (checkbox_showPackage.isSelected())
    {
      showFlags |= 2;
    }
    if (checkbox_showImports.isSelected())
    {
      showFlags |= 4;
    }
    if (checkbox_showExtendsImplements.isSelected())
    {
      showFlags |= 8;
    }
    if (checkbox_showClasses.isSelected())
    {
      showFlags |= 0x10;
    }
    if (checkbox_showConstructors.isSelected())
    {
      showFlags |= 0x20;
    }
    if (checkbox_showMethods.isSelected())
    {
      // Methods 0x80 and fields 0x40 match the 128 and 64 read in loadSettingsFrom, despite the
      // listing order.
      showFlags |= 0x80;
    }
    if (checkbox_showFields.isSelected())
    {
      showFlags |= 0x40;
    }
    if (checkbox_showInnerClasses.isSelected())
    {
      showFlags |= 0x100;
    }

    // +++++++++++++++++++++
    // Save Exclude Filters:
    // +++++++++++++++++++++
    int hideFlags = 0;
    // Hide bits for access levels: public 1, protected 2, private 4, package 8.
    if (checkbox_hidePublic.isSelected())
    {
      hideFlags |= 1;
    }
    if (checkbox_hideProtected.isSelected())
    {
      hideFlags |= 2;
    }
    if (checkbox_hidePrivate.isSelected())
    {
      hideFlags |= 4;
    }
    if (checkbox_hidePackage.isSelected())
    {
      hideFlags |= 8;
    }
    // Static 0x40, instance 0x20 and final 0x10 match the 64, 32 and 16 read on load.
    if (checkbox_hideStatic.isSelected())
    {
      hideFlags |= 0x40;
    }
    if (checkbox_hideInstance.isSelected())
    {
      hideFlags |= 0x20;
    }
    if (checkbox_hideFinal.isSelected())
    {
      hideFlags |= 0x10;
    }

    // Both setters run only after both masks are complete, so the options object never holds a new
    // show filter paired with the old hide filter from this method.
    options.setShowFilter(showFlags);
    options.setHideFilter(hideFlags);
  }

  /**
   * Creates the two wrapped description labels and sixteen checkboxes, and places them on a
   * two-column grid. ResourceUtils.resButton applies each checkbox's resource text.
   */
  private void initializeComponent()
  {
    //                   Initialize Include Filters Labels
    String includeText = JavaArb.getString(JavaArb.LABEL_INCLUDE_INFO);
    JWrappedLabel label_include = new JWrappedLabel(includeText);

    String showErrorText = JavaArb.getString(JavaArb.LABEL_INCLUDE_ERRORS);
    checkbox_showErrors = new JCheckBox();
    ResourceUtils.resButton(checkbox_showErrors, showErrorText);

    String showPackageText = JavaArb.getString(JavaArb.LABEL_INCLUDE_PACKAGE);
    checkbox_showPackage = new JCheckBox();
    ResourceUtils.resButton(checkbox_showPackage, showPackageText);

    String showImportsText = JavaArb.getString(JavaArb.LABEL_INCLUDE_IMPORTS);
    checkbox_showImports = new JCheckBox();
    ResourceUtils.resButton(checkbox_showImports, showImportsText);

    String showExtendsImplementsText = JavaArb.getString(JavaArb.LABEL_INCLUDE_EXTENDS_IMPLEMENTS);
    checkbox_showExtendsImplements = new JCheckBox();
    ResourceUtils.resButton(checkbox_showExtendsImplements, showExtendsImplementsText);

    String showClassesText = JavaArb.getString(JavaArb.LABEL_INCLUDE_CLASSES);
    checkbox_showClasses = new JCheckBox();
    ResourceUtils.resButton(checkbox_showClasses, showClassesText);

    String showConstructorsText = JavaArb.getString(JavaArb.LABEL_INCLUDE_CONSTRUCTORS);
    checkbox_showConstructors = new JCheckBox();
    ResourceUtils.resButton(checkbox_showConstructors, showConstructorsText);

    String showMethodsText = JavaArb.getString(JavaArb.LABEL_INCLUDE_METHODS);
    checkbox_showMethods = new JCheckBox();
    ResourceUtils.resButton(checkbox_showMethods, showMethodsText);

    String showFieldsText = JavaArb.getString(JavaArb.LABEL_INCLUDE_FIELDS);
    checkbox_showFields = new JCheckBox();
    ResourceUtils.resButton(checkbox_showFields, showFieldsText);

    String showInnerClassesText = JavaArb.getString(JavaArb.LABEL_INCLUDE_INNERCLASSES);
    checkbox_showInnerClasses = new JCheckBox();
    ResourceUtils.resButton(checkbox_showInnerClasses, showInnerClassesText);


    //                   Initialize Exclude Filters Labels
    String excludeText = JavaArb.getString(JavaArb.LABEL_EXCLUDE_INFO);
    JWrappedLabel label_exclude = new JWrappedLabel(excludeText);

    String hidePublicText = JavaArb.getString(JavaArb.LABEL_EXCLUDE_PUBLIC);
    checkbox_hidePublic = new JCheckBox();
    ResourceUtils.resButton(checkbox_hidePublic, hidePublicText);

    String hideProtectedText = JavaArb.getString(JavaArb.LABEL_EXCLUDE_PROTECTED);
    checkbox_hideProtected = new JCheckBox();
    ResourceUtils.resButton(checkbox_hideProtected, hideProtectedText);

    String hidePrivateText = JavaArb.getString(JavaArb.LABEL_EXCLUDE_PRIVATE);
    checkbox_hidePrivate = new JCheckBox();
    ResourceUtils.resButton(checkbox_hidePrivate, hidePrivateText);

    String hidePackageText = JavaArb.getString(JavaArb.LABEL_EXCLUDE_PACKAGE);
    checkbox_hidePackage = new JCheckBox();
    ResourceUtils.resButton(checkbox_hidePackage, hidePackageText);

    String hideStaticText = JavaArb.getString(JavaArb.LABEL_EXCLUDE_STATIC);
    checkbox_hideStatic = new JCheckBox();
    ResourceUtils.resButton(checkbox_hideStatic, hideStaticText);

    String hideInstanceText = JavaArb.getString(JavaArb.LABEL_EXCLUDE_INSTANCE);
    checkbox_hideInstance = new JCheckBox();
    ResourceUtils.resButton(checkbox_hideInstance, hideInstanceText);

    String hideFinalText = JavaArb.getString(JavaArb.LABEL_EXCLUDE_FINAL);
    checkbox_hideFinal = new JCheckBox();
    ResourceUtils.resButton(checkbox_hideFinal, hideFinalText);


    //                   Arrange Components on GridBag:
    Insets defaultInsets = new Insets(2, 5, 2, 5);
    // The 30-pixel left inset indents the first column under its section label; the second column
    // uses the 5-pixel default.
    Insets indentedInsets = new Insets(2, 30, 2, 5);
    Insets emptyInsets = new Insets(0, 0, 0, 0);
    GridBagConstraints constraints;

    // Include Filters Labels:
    constraints = new GridBagConstraints(0, 0, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, defaultInsets, 0, 0);
    add(label_include, constraints);
    constraints = new GridBagConstraints(0, 1, 1, 1, 0.3, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, indentedInsets, 0, 0);
    add(checkbox_showErrors, constraints);
    constraints = new GridBagConstraints(0, 2, 1, 1, 0.3, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, indentedInsets, 0, 0);
    add(checkbox_showPackage, constraints);
    constraints = new GridBagConstraints(0, 3, 1, 1, 0.3, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, indentedInsets, 0, 0);
    add(checkbox_showImports, constraints);
    constraints = new GridBagConstraints(0, 4, 1, 1, 0.3, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, indentedInsets, 0, 0);
    add(checkbox_showExtendsImplements, constraints);
    constraints = new GridBagConstraints(0, 5, 1, 1, 0.3, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, indentedInsets, 0, 0);
    add(checkbox_showClasses, constraints);
    constraints = new GridBagConstraints(1, 1, 1, 1, 0.7, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, defaultInsets, 0, 0);
    add(checkbox_showConstructors, constraints);
    constraints = new GridBagConstraints(1, 2, 1, 1, 0.7, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, defaultInsets, 0, 0);
    add(checkbox_showMethods, constraints);
    constraints = new GridBagConstraints(1, 3, 1, 1, 0.7, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, defaultInsets, 0, 0);
    add(checkbox_showFields, constraints);
    constraints = new GridBagConstraints(1, 4, 1, 1, 0.7, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, defaultInsets, 0, 0);
    add(checkbox_showInnerClasses, constraints);

    // Spacer:
    constraints = new GridBagConstraints(0, 5, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, emptyInsets, 0, 0);
    add(Box.createVerticalStrut(10), constraints);

    // Exclude Labels:
    constraints = new GridBagConstraints(0, 6, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH, defaultInsets, 0, 0);
    add(label_exclude, constraints);
    constraints = new GridBagConstraints(0, 7, 1, 1, 0.3, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, indentedInsets, 0, 0);
    add(checkbox_hidePublic, constraints);
    constraints = new GridBagConstraints(0, 8, 1, 1, 0.3, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, indentedInsets, 0, 0);
    add(checkbox_hideProtected, constraints);
    constraints = new GridBagConstraints(0, 9, 1, 1, 0.3, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, indentedInsets, 0, 0);
    add(checkbox_hidePrivate, constraints);
    constraints = new GridBagConstraints(0, 10, 1, 1, 0.3, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, indentedInsets, 0, 0);
    add(checkbox_hidePackage, constraints);
    // The right column lists instance, static and final from top to bottom, an order that differs
    // from how the fields were created and from their bit values.
    constraints = new GridBagConstraints(1, 7, 1, 1, 0.7, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, defaultInsets, 0, 0);
    add(checkbox_hideInstance, constraints);
    constraints = new GridBagConstraints(1, 8, 1, 1, 0.7, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, defaultInsets, 0, 0);
    add(checkbox_hideStatic, constraints);
    constraints = new GridBagConstraints(1, 9, 1, 1, 0.7, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, defaultInsets, 0, 0);
    add(checkbox_hideFinal, constraints);

    // Glue:
    constraints = new GridBagConstraints(0, 11, 2, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, emptyInsets, 0, 0);
    add(Box.createGlue(), constraints);
  }
}
