/*
 * Shows and edits the Oracle storage properties of a table being defined in a wizard: tablespace,
 * block space and transaction limits, extent sizes, free lists, buffer pool and logging. onEntry
 * pulls the provider, the new table, its OracleStorageProperties and a StorageInfoVerifier from
 * the traversal context and hands them to init. init fills the widgets and shows extent byte
 * counts in the largest whole K or M unit. onExit calls commit, which turns the widgets back into
 * property values in bytes and verifies only on forward moves. The verifier decides which widgets
 * are enabled, and the widgets can fill this panel or be placed into a caller's panel in the LOB
 * descriptor layout.
 */
package oracle.ide.db.panels.table;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.bali.ewt.text.NumberTextField;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.controls.NonNullableComboBoxModel;
import oracle.ide.db.UIArb;
import oracle.ide.db.panels.BaseInfoPanel;
import oracle.ide.db.verifiers.table.StorageInfoVerifier;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.ide.wizard.WizardCallbacks;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Database;
import oracle.javatools.db.Relation;
import oracle.javatools.db.ora.OracleStorageProperties;

/**
 * Provides a panel to input table storage information
 */
public class StorageInfoPanel extends BaseInfoPanel implements ItemListener
{
  // Parameters used to create the layout
  public static final int LAYOUT_DEFAULT = 0;
  /**
   * Layout codes accepted by jbInit; any other value makes jbInit throw, and both constructors
   * catch that and only print the stack trace.
   */
  public static final int LAYOUT_EMBED_IN_LOB_DESCRIPTOR = 1;

  /**
   * First entry of both the tablespace and logging lists; in commit this entry becomes a null
   * tablespace and a null logging flag, and init shows it whenever those properties are null.
   */
  public static final String DEFAULT_OPTION = "<DEFAULT>";
  /**
   * Every BufferModes constant in declaration order; commit casts the selected item straight back
   * to BufferModes, so the combo must hold only these values.
   */
  public static final OracleStorageProperties.BufferModes[] BUFFER_OPTIONS =
    OracleStorageProperties.BufferModes.values();
  /**
   * Position matters: init and commit map index 0 to null, 1 to TRUE and 2 to FALSE by index
   * rather than by text.
   */
  public static final String[] LOGGING_OPTIONS = {DEFAULT_OPTION, "ON", "OFF"};

  private BorderLayout layMain;
  private JMultiLineLabel lblTop;
  /**
   * Host for the grid of fields: the panel's own new JPanel in the default constructor, or the
   * caller's panel in the embedding constructor; stays null until jbInit assigns it.
   */
  private JPanel pnlCenter;
  private GridBagLayout layCenter;
  /**
   * Protected so subclasses can reach the tablespace label and combo directly, for instance to set
   * focus or change enablement.
   */
  protected JLabel lblTablespace;
  protected JComboBox cmbTablespace;
  private JLabel lblPctFree;
  private JLabel lblPctUsed;
  private JLabel lblIniTrans;
  private JLabel lblMaxTrans;
  private StorageNumberField fldPctFree;
  private StorageNumberField fldPctUsed;
  private StorageNumberField fldIniTrans;
  private StorageNumberField fldMaxTrans;
  private JPanel pnlExtents;
  private GridBagLayout layExtents;
  private JPanel pnlFreeLists;
  private GridBagLayout layFreeLists;
  private JLabel lblInitExtents;
  private JLabel lblNextExtents;
  private JLabel lblMinExtents;
  private JLabel lblMaxExtents;
  private JLabel lblPctIncrease;
  private StorageNumberField fldInitExtents;
  private StorageNumberField fldNextExtents;
  private StorageNumberField fldMinExtents;
  private StorageNumberField fldMaxExtents;
  private StorageNumberField fldPctIncrease;
  /**
   * Unit selector for fldInitExtents; its index (0 bytes, 1 K, 2 M) decides the multiplier in
   * commit and is set by init.
   */
  private JComboBox cmbInitExtents;
  private JComboBox cmbNextExtents;
  /**
   * When selected, max extents is stored as Integer.MAX_VALUE and fldMaxExtents is disabled
   * through itemStateChanged.
   */
  private JCheckBox chkUnlimited;
  private JLabel lblFreeLists;
  private JLabel lblFreeListGroups;
  private StorageNumberField fldFreeLists;
  private StorageNumberField fldFreeListGroups;
  private JLabel lblBufferPool;
  private JComboBox cmbBufferPool;
  protected JLabel lblLogging;
  protected JComboBox cmbLogging;

  private NonNullableComboBoxModel mdlInitExtents;
  private NonNullableComboBoxModel mdlNextExtents;
  private NonNullableComboBoxModel mdlBufferPool;
  private NonNullableComboBoxModel mdlLogging;
  /**
   * Left null by initFields and built on the first init call only, so the tablespace list is fixed
   * after the panel is first entered.
   */
  private NonNullableComboBoxModel mdlTablespace;

  /**
   * Creates every component and model; both constructors call it before jbInit, because jbInit
   * configures and places these objects and assumes none are null.
   */
  private void initFields()
  {
    layMain = new BorderLayout();
    lblTop = new JMultiLineLabel();
    pnlCenter = null;
    layCenter = new GridBagLayout();
    lblTablespace = new JLabel();
    cmbTablespace = new JComboBox();
    lblPctFree = new JLabel();
    lblPctUsed = new JLabel();
    lblIniTrans = new JLabel();
    lblMaxTrans = new JLabel();
    fldPctFree = new StorageNumberField();
    fldPctUsed = new StorageNumberField();
    fldIniTrans = new StorageNumberField();
    fldMaxTrans = new StorageNumberField();
    pnlExtents = new JPanel();
    layExtents = new GridBagLayout();
    pnlFreeLists = new JPanel();
    layFreeLists = new GridBagLayout();
    lblInitExtents = new JLabel();
    lblNextExtents = new JLabel();
    lblMinExtents = new JLabel();
    lblMaxExtents = new JLabel();
    lblPctIncrease = new JLabel();
    fldInitExtents = new StorageNumberField();
    fldNextExtents = new StorageNumberField();
    fldMinExtents = new StorageNumberField();
    fldMaxExtents = new StorageNumberField();
    fldPctIncrease = new StorageNumberField();
    cmbInitExtents = new JComboBox();
    cmbNextExtents = new JComboBox();
    chkUnlimited = new JCheckBox();
    lblFreeLists = new JLabel();
    lblFreeListGroups = new JLabel();
    fldFreeLists = new StorageNumberField();
    fldFreeListGroups = new StorageNumberField();
    lblBufferPool = new JLabel();
    cmbBufferPool = new JComboBox();
    lblLogging = new JLabel();
    cmbLogging = new JComboBox();
    // Each extent combo gets its own model instance, so choosing K for the initial extent does not
    // change the unit shown for the next extent.
    mdlInitExtents = new NonNullableComboBoxModel(EXTENTS_SIZES);
    mdlNextExtents = new NonNullableComboBoxModel(EXTENTS_SIZES);
    mdlBufferPool = new NonNullableComboBoxModel(BUFFER_OPTIONS);
    mdlLogging = new NonNullableComboBoxModel(LOGGING_OPTIONS);
  }

  // sizes of Extents
  private static final String[] EXTENTS_SIZES = {"", "K", "M"};

  /**
   * Used both to split stored byte counts into K or M in init and to multiply them back in commit.
   */
  private static final int K = 1024; // 1 kilobyte
  /**
   * 1024 * 1024 = 1048576 bytes.
   */
  private static final int M = 1024 * K; // one megabyte

  /**
   * Constructor that creates a default layout for the components
   */
  public StorageInfoPanel()
  {
    // The fresh panel becomes pnlCenter inside jbInit and is added to CENTER afterwards;
    // LAYOUT_DEFAULT never reaches the throwing branch.
    initFields();
    JPanel panel = new JPanel();
    try
    {
      jbInit(panel, LAYOUT_DEFAULT);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Must follow jbInit, which installs the BorderLayout on this panel that the CENTER constraint
    // refers to.
    this.add(pnlCenter, BorderLayout.CENTER);
  }

  /**
   * Constructor that inserts the components into the provided <code>center</code>
   * panel, based on the layout identified by <code>parentLayout</code>.
   * Components are created so that other panels can easily reference them.
   *
   * @param center the panel into which components are to be placed.
   * @param parentLayout the layout of the parent panel
   */
  public StorageInfoPanel(JPanel center, int parentLayout)
  {
    // The caller's panel receives the fields but is never added to this panel; this panel itself
    // ends up holding only lblTop in NORTH.
    initFields();
    try
    {
      jbInit(center, parentLayout);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Lays out components with GridBagConstraints. The tablespace and buffer pool rows start at
   * startYpos. In the default layout percent and transaction fields fill columns 2 to 5, and the
   * free list and extent boxes sit at row startYpos + 4.
   */
  private void jbInit(JPanel center, int parentLayout) throws Exception
  {
    // Default positions for the first row of items
    int startYpos = 0;
    // Logging defaults to column 0, row 2, under tablespace and buffer pool; the embed branch
    // moves it.
    int loggingXpos = 0;
    int loggingYpos = 2;
    java.awt.Insets loggingInsets = null;

    this.pnlCenter = center;
    // Only the default branch installs a GridBagLayout; the embed branch leaves the caller's
    // layout manager unchanged, and the GridBagConstraints below only take effect if that manager
    // is a GridBagLayout.
    if (parentLayout == LAYOUT_DEFAULT)
    {
      pnlCenter.setLayout(layCenter);
      loggingInsets = new Insets(6, 0, 0, 0);
    }
    else if (parentLayout == LAYOUT_EMBED_IN_LOB_DESCRIPTOR)
    {
      // Shifts every row down by 3 (tablespace row 3, buffer pool row 4, boxes row 7) and puts
      // logging at columns 2 and 3 of row 4, the cells the omitted percent and transaction fields
      // would use.
      startYpos += 3;
      loggingXpos = 2;
      loggingYpos = 4;
      loggingInsets = new Insets(6, 12, 0, 0);
    }
    else
      throw new Exception("Invalid Layout option");

    // Set on this panel, not on pnlCenter; lblTop goes into its NORTH area below.
    this.setLayout(layMain);
    // An aspect ratio of zero plus a 15 pixel bottom margin keep the top text as a band above the
    // grid.
    lblTop.setPreferredAspectRatio(0.0f);
    lblTop.setBorder(BorderFactory.createEmptyBorder(0, 0, 15, 0));

    ResourceUtils.resLabel(lblTablespace, cmbTablespace, UIArb.getString(537));
    ResourceUtils.resLabel(lblPctFree, fldPctFree, UIArb.getString(538));
    // The caps take effect through StorageNumberField.validateNumber: percent free and used accept
    // 0 to 99, and INITRANS and MAXTRANS below accept 0 to 255.
    fldPctFree.setMaximumValue(99);
    fldPctFree.setColumns(5);
    ResourceUtils.resLabel(lblPctUsed, fldPctUsed, UIArb.getString(539));
    fldPctUsed.setMaximumValue(99);
    fldPctUsed.setColumns(5);
    ResourceUtils.resLabel(lblIniTrans, fldIniTrans, UIArb.getString(540));
    fldIniTrans.setMaximumValue(255);
    fldIniTrans.setColumns(5);
    ResourceUtils.resLabel(lblMaxTrans, fldMaxTrans, UIArb.getString(541));
    fldMaxTrans.setMaximumValue(255);
    fldMaxTrans.setColumns(5);
    pnlExtents.setLayout(layExtents);
    pnlExtents.setBorder(BorderFactory.createTitledBorder(UIArb.getString(542)));
    pnlFreeLists.setLayout(layFreeLists);
    pnlFreeLists.setBorder(BorderFactory.createTitledBorder(UIArb.getString(543)));

    ResourceUtils.resLabel(lblInitExtents, fldInitExtents, UIArb.getString(544));
    ResourceUtils.resLabel(lblNextExtents, fldNextExtents, UIArb.getString(546));
    ResourceUtils.resLabel(lblMinExtents, fldMinExtents, UIArb.getString(548));
    ResourceUtils.resLabel(lblMaxExtents, fldMaxExtents, UIArb.getString(549));
    ResourceUtils.resLabel(lblPctIncrease, fldPctIncrease, UIArb.getString(551));

    // The unit combos have no JLabel bound to them, so they get an accessible name directly; the
    // null check guards components without an accessible context.
    AccessibleContext ac = cmbInitExtents.getAccessibleContext();
    if (ac != null)
      ac.setAccessibleName(UIArb.getString(545));
    cmbInitExtents.setModel(mdlInitExtents);
    ac = cmbNextExtents.getAccessibleContext();
    if (ac != null)
      ac.setAccessibleName(UIArb.getString(547));
    cmbNextExtents.setModel(mdlNextExtents);
    ResourceUtils.resButton(chkUnlimited, UIArb.getString(550));
    // This panel listens itself; each toggle re-enables or disables fldMaxExtents.
    chkUnlimited.addItemListener(this);
    ResourceUtils.resLabel(lblFreeLists, fldFreeLists, UIArb.getString(552));
    ResourceUtils.resLabel(lblFreeListGroups, fldFreeListGroups, UIArb.getString(553));

    ResourceUtils.resLabel(lblBufferPool, cmbBufferPool, UIArb.getString(554));
    ResourceUtils.resLabel(lblLogging, cmbLogging, UIArb.getString(555));

    cmbBufferPool.setModel(mdlBufferPool);
    cmbLogging.setModel(mdlLogging);

    this.add(lblTop, BorderLayout.NORTH);

    // Row 0 / Row 3 (for LOB Desc Props)
    pnlCenter.add(lblTablespace,
                        new GridBagConstraints(0, startYpos, 1, 1, 0.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(6, 0, 0, 0), 0, 0));
    // Weight 1.0 on the input columns and 0.0 on the label columns makes extra width go to the
    // fields.
    pnlCenter.add(cmbTablespace,
                        new GridBagConstraints(1, startYpos, 1, 1, 1.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(6, 6, 0, 0), 0, 0));
    // Percent free and used are placed only in the default layout; in the embed layout they are
    // never added, though commit still reads them.
    if (parentLayout != LAYOUT_EMBED_IN_LOB_DESCRIPTOR)
    {
      pnlCenter.add(lblPctFree,
                          new GridBagConstraints(2, startYpos, 1, 1, 0.0, 0.0,
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(6, 12, 0, 0), 0, 0));
      pnlCenter.add(fldPctFree,
                          new GridBagConstraints(3, startYpos, 1, 1, 1.0, 0.0,
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.HORIZONTAL,
                                                 new Insets(6, 6, 0, 0), 0, 0));
      pnlCenter.add(lblPctUsed,
                          new GridBagConstraints(4, startYpos, 1, 1, 0.0, 0.0,
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(6, 12, 0, 0), 0, 0));
      pnlCenter.add(fldPctUsed,
                          new GridBagConstraints(5, startYpos, 1, 1, 1.0, 0.0,
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.HORIZONTAL,
                                                 new Insets(6, 6, 0, 0), 0, 0));
    }

    // Row 1 / 4
    pnlCenter.add(lblBufferPool,
                        new GridBagConstraints(0, startYpos + 1, 1, 1, 0.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(6, 0, 0, 0), 0, 0));
    // Buffer pool shares column 0 and 1 with tablespace, one row lower.
    pnlCenter.add(cmbBufferPool,
                        new GridBagConstraints(1, startYpos + 1, 1, 1, 1.0, 0.0,
                                               GridBagConstraints.WEST,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(6, 6, 0, 0), 0, 0));
    // INITRANS and MAXTRANS are likewise left out of the embed layout.
    if (parentLayout != LAYOUT_EMBED_IN_LOB_DESCRIPTOR)
    {
      pnlCenter.add(lblIniTrans,
                          new GridBagConstraints(2, startYpos + 1, 1, 1, 0.0, 0.0,
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(6, 12, 0, 0), 0, 0));
      pnlCenter.add(fldIniTrans,
                          new GridBagConstraints(3, startYpos + 1, 1, 1, 1.0, 0.0,
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.HORIZONTAL,
                                                 new Insets(6, 6, 0, 0), 0, 0));
      pnlCenter.add(lblMaxTrans,
                          new GridBagConstraints(4, startYpos + 1, 1, 1, 0.0, 0.0,
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(6, 12, 0, 0), 0, 0));
      pnlCenter.add(fldMaxTrans,
                          new GridBagConstraints(5, startYpos + 1, 1, 1, 1.0, 0.0,
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.HORIZONTAL,
                                                 new Insets(6, 6, 0, 0), 0, 0));
    }
    // Row 2 / 4
    pnlCenter.add(lblLogging,
                        new GridBagConstraints(loggingXpos, loggingYpos, 1, 1, 0.0, 0.0,
                                               GridBagConstraints.NORTHWEST,
                                               GridBagConstraints.NONE,
                                               loggingInsets, 0, 0));
    // NORTH anchoring keeps the combo aligned with the NORTHWEST-anchored label when the row is
    // taller than the combo.
    pnlCenter.add(cmbLogging,
                        new GridBagConstraints(loggingXpos + 1, loggingYpos, 1, 1, 1.0, 0.0,
                                               GridBagConstraints.NORTH,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(6, 6, 0, 0), 0, 0));

    // Free Lists Panel
    pnlFreeLists.add(lblFreeLists,
                         new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                GridBagConstraints.NORTHWEST,
                                                GridBagConstraints.NONE,
                                                new Insets(6, 6, 0, 0), 0, 0));
    // Free lists box uses its own grid: labels in column 0, fields in column 1 with weight 1.0.
    pnlFreeLists.add(fldFreeLists,
                         new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                                                GridBagConstraints.NORTHWEST,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(6, 6, 0, 0), 0, 0));
    pnlFreeLists.add(lblFreeListGroups,
                         new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                                GridBagConstraints.NORTHWEST,
                                                GridBagConstraints.NONE,
                                                new Insets(6, 6, 0, 0), 0, 0));
    // The larger bottom inset on the last row adds space under the free list group field inside
    // the box.
    pnlFreeLists.add(fldFreeListGroups,
                         new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                                                GridBagConstraints.NORTHWEST,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(6, 6, 32, 0), 0, 0));
    // Add Free Lists Panel to center panel
    pnlCenter.add(pnlFreeLists,
                        new GridBagConstraints(0, startYpos + 4, 2, 1, 1.0, 0.0,
                                               GridBagConstraints.NORTHWEST,
                                               GridBagConstraints.BOTH,
                                               new Insets(6, 0, 0, 0), 0, 0));


    // Extents Panel
    pnlExtents.add(lblInitExtents,
                       new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(6, 6, 0, 0), 0, 0));
    // Extents grid: row 0 holds initial and next extent, each a number field plus unit combo; row
    // 1 min extents and percent increase; row 2 max extents and the unlimited check box.
    pnlExtents.add(fldInitExtents,
                       new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(6, 6, 0, 0), 0, 0));
    // Unit combo sits right after its number field; init and commit read the two as one value.
    pnlExtents.add(cmbInitExtents,
                       new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(6, 6, 0, 0), 0, 0));
    pnlExtents.add(lblNextExtents,
                       new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(6, 12, 0, 0), 0, 0));
    pnlExtents.add(fldNextExtents,
                       new GridBagConstraints(4, 0, 1, 1, 1.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(6, 6, 0, 0), 0, 0));
    pnlExtents.add(cmbNextExtents,
                       new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(6, 6, 0, 0), 0, 0));
    pnlExtents.add(lblMinExtents,
                       new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(6, 6, 0, 0), 0, 0));
    pnlExtents.add(fldMinExtents,
                       new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(6, 6, 0, 0), 0, 0));
    // Spans columns 2 and 3 and anchors EAST so the percent increase label ends next to its field
    // in column 4.
    pnlExtents.add(lblPctIncrease,
                       new GridBagConstraints(2, 1, 2, 1, 0.0, 0.0,
                                              GridBagConstraints.EAST,
                                              GridBagConstraints.NONE,
                                              new Insets(6, 12, 0, 0), 0, 0));
    pnlExtents.add(fldPctIncrease,
                       new GridBagConstraints(4, 1, 1, 1, 1.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(6, 6, 0, 0), 0, 0));

    pnlExtents.add(lblMaxExtents,
                       new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(6, 6, 0, 0), 0, 0));
    pnlExtents.add(fldMaxExtents,
                       new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(6, 6, 6, 0), 0, 0));
    // Spans columns 2 and 3 beside max extents, which it disables while selected.
    pnlExtents.add(chkUnlimited,
                       new GridBagConstraints(2, 2, 2, 1, 0.0, 0.0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(6, 6, 0, 0), 0, 0));
    // Add Extents panel to center panel
    pnlCenter.add(pnlExtents,
                        new GridBagConstraints(2, startYpos + 4, 4, 1, 1.0, 0.0,
                                               GridBagConstraints.NORTH,
                                               GridBagConstraints.HORIZONTAL,
                                               new Insets(5, 10, 0, 0), 0, 0));
  }

  /**
   * The context must supply the new table under "NewObject"; the storage properties may be null,
   * in which case init only sets enablement and the tablespace list. After init, all three wizard
   * buttons are enabled and focus starts on the tablespace combo.
   */
  public void onEntry(TraversableContext dataContext)
  {
    DBObjectProvider prov = (DBObjectProvider)dataContext.find("DBObjectProvider");
    Relation table = (Relation)dataContext.find("NewObject");
    OracleStorageProperties oProps = (OracleStorageProperties)table.getProperty("OracleStorageProperties");
    StorageInfoVerifier verifier = (StorageInfoVerifier)dataContext.find("StorageInfoVerifier");
    // Fetched on every entry, but init only uses the list the first time, while mdlTablespace is
    // still null.
    String[] tablespaces = this.getTablespaces(dataContext, prov);

    // Runs before the callbacks so the widgets hold their values before the wizard enables
    // navigation.
    this.init(prov, oProps, verifier, tablespaces);

    WizardCallbacks callbacks = dataContext.getWizardCallbacks();
    if (callbacks != null)
    {
      callbacks.wizardEnableButtons(Boolean.TRUE, Boolean.TRUE, Boolean.TRUE);
      callbacks.wizardSetInitialFocus(this.cmbTablespace);
    }
  }

  /**
   * Ensures the table holds an OracleStorageProperties before commit, so commit always writes into
   * a real object even when none existed on entry.
   */
  public void onExit(TraversableContext dataContext) throws TraversalException
  {
    Relation table = (Relation)dataContext.find("NewObject");
    OracleStorageProperties oProps = (OracleStorageProperties)table.getProperty("OracleStorageProperties");
    if (oProps == null)
    {
      oProps = new OracleStorageProperties();
      table.setProperty("OracleStorageProperties", oProps);
    }
    // Direction 2 is a backward traversal; only verify when moving on
    this.commit(oProps, (dataContext.getDirection() != 2));
  }

  /**
   * Initialize the UI with the Oracle specific storage properties.
   *
   * @param prov
   *        the database object provider.
   * @param oProps
   *        Oracle specific storage properties.
   * @param verifier
   *        the storage info verifier
   * @param tablespaces
   *        the list of available tablespaces
   */
  protected void init(DBObjectProvider prov,
                      OracleStorageProperties oProps,
                      StorageInfoVerifier verifier,
                      String[] tablespaces)
  {
    // Set-up verifier
    super.init(prov, verifier);
    // Enable all ...
    this.enableAllComponents(verifier, true);
    // Build the list of available tablespaces
    if (mdlTablespace == null)
    {
      // A null tablespace array is treated as empty; for example {A, B} becomes {<DEFAULT>,
      // external(A), external(B)}, and null gives just {<DEFAULT>}.
      int len = (tablespaces != null) ? tablespaces.length : 0;
      String[] tmp = new String[len + 1];
      tmp[0] = StorageInfoPanel.DEFAULT_OPTION;
      for (int i = 0; i < len; i++)
        tmp[i + 1] = getExternalName(tablespaces[i]);

      // Built once; later init calls, with other providers or lists, keep this model.
      mdlTablespace = new NonNullableComboBoxModel(tmp);
      this.cmbTablespace.setModel(mdlTablespace);
    }
    // With null properties the widgets keep whatever values they hold.
    if (oProps != null)
    {
      // First determine the value to render tablespace
      String val = oProps.getTablespace();
      // A null tablespace shows the default entry; other names are turned into their external form
      // so they match the list entries built above.
      if (val == null)
        val = StorageInfoPanel.DEFAULT_OPTION;
      else
        val = getExternalName(val);
      // Set the selected item
      this.cmbTablespace.setSelectedItem(val);
      // Set other components
      this.fldPctFree.setNumber(oProps.getPercentFree());
      // Each setter takes the property value as is, so a null property empties the matching field.
      this.fldPctUsed.setNumber(oProps.getPercentUsed());
      this.fldIniTrans.setNumber(oProps.getInitrans());
      this.fldMaxTrans.setNumber(oProps.getMaxtrans());

      // Picks the largest unit that divides the stored byte count exactly. For example 2097152 /
      // 1024 = 2048 exactly, so K; 2048 / 1024 = 2 exactly, so M, shown as 2 M. 3072 shows as 3 K,
      // and 1536 stays 1536 bytes because 1536 / 1024 leaves a remainder.
      Integer iVal = oProps.getInitialExtent();
      val = StorageInfoPanel.EXTENTS_SIZES[0];
      if (iVal != null)
      {
        int i = iVal.intValue();
        // Values under 1024 bytes, null and zero included, keep the empty unit.
        if (i >= K)
        {
          int tmp = i / K;
          if (i == tmp * K)
          {
            i = tmp;
            val = StorageInfoPanel.EXTENTS_SIZES[1];
            tmp = i / K;
            if (i == tmp * K)
            {
              i = tmp;
              val = StorageInfoPanel.EXTENTS_SIZES[2];
            }
            // iVal is replaced only when at least the K division was exact; otherwise the raw byte
            // count is shown.
            iVal = new Integer(i);
          }
        }
      }
      this.fldInitExtents.setNumber(iVal);
      this.cmbInitExtents.setSelectedItem(val);
      // Same unit reduction as for the initial extent, applied to the next extent and its own
      // combo.
      iVal = oProps.getNextExtent();
      val = StorageInfoPanel.EXTENTS_SIZES[0];
      if (iVal != null)
      {
        int i = iVal.intValue();
        if (i >= K)
        {
          int tmp = i / K;
          if (i == tmp * K)
          {
            i = tmp;
            val = StorageInfoPanel.EXTENTS_SIZES[1];
            tmp = i / K;
            if (i == tmp * K)
            {
              i = tmp;
              val = StorageInfoPanel.EXTENTS_SIZES[2];
            }
            iVal = new Integer(i);
          }
        }
      }
      this.fldNextExtents.setNumber(iVal);
      this.cmbNextExtents.setSelectedItem(val);
      this.fldMinExtents.setNumber(oProps.getMinExtent());
      iVal = oProps.getMaxExtent();
      // Integer.MAX_VALUE means unlimited, matching what commit writes when the check box is
      // selected.
      if (iVal != null && iVal.intValue() == Integer.MAX_VALUE)
      {
        this.fldMaxExtents.setNumber(null);
        this.chkUnlimited.setSelected(true);
        // setSelected(true) also fires itemStateChanged, which disables the field too; the
        // explicit call keeps the state right either way.
        this.fldMaxExtents.setEnabled(false);
      }
      else
      {
        // This branch does not re-enable the field; its enabled state comes from
        // enableAllComponents, called earlier in init.
        this.fldMaxExtents.setNumber(iVal);
        this.chkUnlimited.setSelected(false);
      }
      this.fldPctIncrease.setNumber(oProps.getPercentIncrease());
      this.fldFreeLists.setNumber(oProps.getFreelists());
      this.fldFreeListGroups.setNumber(oProps.getFreelistGroups());
      // Selected by value, so the combo shows the property's BufferModes constant.
      this.cmbBufferPool.setSelectedItem(oProps.getBufferMode());
      // The logging is represented by 3 values <null, TRUE, FALSE>
      Boolean b = oProps.getLogging();
      // Null logging shows <DEFAULT>, TRUE shows ON and FALSE shows OFF, by the positions in
      // LOGGING_OPTIONS.
      int logIdx = (b == null) ? 0 : (b.booleanValue() ? 1 : 2);
      this.cmbLogging.setSelectedIndex(logIdx);
    }
  }

  /**
   * Relies on init having built mdlTablespace. Every value is read and converted first and then
   * written through setters, so a TraversalException from toBytes leaves oProps untouched; empty
   * fields write null and clear the property. The verifier runs only when forward is true.
   */
  protected void commit(OracleStorageProperties oProps, boolean forward)
    throws TraversalException
  {
    // With an editable combo, typed text is the selected item; any non-default text is turned into
    // its internal name.
    String tblspc = (String)mdlTablespace.getSelectedItem();
    if (DEFAULT_OPTION.equals(tblspc))
      tblspc = null;
    else
      tblspc = getInternalName(tblspc);

    Integer pctFree = (Integer)this.fldPctFree.getNumber();
    Integer pctUsed = (Integer)this.fldPctUsed.getNumber();
    Integer iniTrans = (Integer)this.fldIniTrans.getNumber();
    Integer maxTrans = (Integer)this.fldMaxTrans.getNumber();
    Integer initExt = (Integer)this.fldInitExtents.getNumber();
    // An empty field stays null whatever unit is chosen; index 0, bytes, leaves the number as
    // typed.
    if (initExt != null)
    {
      // Check the state of the unit size comboBox
      switch (this.cmbInitExtents.getSelectedIndex())
      {
        case 1: // 1K
          // For example 64 with K selected gives 64 * 1024 = 65536 bytes.
          initExt = toBytes(initExt, K);
          break;
        case 2: // 1M
          // For example 5 with M selected gives 5 * 1048576 = 5242880 bytes.
          initExt = toBytes(initExt, M);
          break;
        default:
          break;
      }
    }
    Integer nextExt = (Integer)this.fldNextExtents.getNumber();
    if (nextExt != null)
    {
      switch (this.cmbNextExtents.getSelectedIndex())
      {
        case 1: // 1K
          nextExt = toBytes(nextExt, K);
          break;
        case 2: // 1M
          nextExt = toBytes(nextExt, M);
          break;
        default:
          break;
      }
    }
    Integer minExt = (Integer)this.fldMinExtents.getNumber();
    // The check box takes precedence over any number still in the max extents field.
    Integer maxExt = this.chkUnlimited.isSelected()
                                    ? new Integer(Integer.MAX_VALUE)
                                    : (Integer)this.fldMaxExtents.getNumber();
    Integer pctInc = (Integer)this.fldPctIncrease.getNumber();
    Integer freeLists = (Integer)this.fldFreeLists.getNumber();
    Integer freeListGroups = (Integer)this.fldFreeListGroups.getNumber();
    OracleStorageProperties.BufferModes bufferPool =
      (OracleStorageProperties.BufferModes)this.cmbBufferPool.getSelectedItem();
    Boolean logging = null;
    // Any index other than 1 or 2, including 0 and -1 for no selection, leaves logging null.
    switch (this.cmbLogging.getSelectedIndex())
    {
      case 1: // 'ON'
        logging = Boolean.TRUE;
        break;
      case 2: // 'OFF'
        logging = Boolean.FALSE;
        break;
      default: // '<DEFAULT>'
        break;
    }
    // Apply result to oProps
    oProps.setTablespace(tblspc);
    // Written in this order after all conversions have succeeded.
    oProps.setPercentFree(pctFree);
    oProps.setPercentUsed(pctUsed);
    oProps.setInitrans(iniTrans);
    oProps.setMaxtrans(maxTrans);
    oProps.setInitialExtent(initExt);
    oProps.setNextExtent(nextExt);
    oProps.setMinExtent(minExt);
    oProps.setMaxExtent(maxExt);
    oProps.setPercentIncrease(pctInc);
    oProps.setFreelists(freeLists);
    oProps.setFreelistGroups(freeListGroups);
    oProps.setBufferMode(bufferPool);
    oProps.setLogging(logging);

    // Verify relation
    StorageInfoVerifier verifier = (StorageInfoVerifier)this.getVerifier();
    // Verification runs after the properties are written, so it sees the values just committed; a
    // backward move or a missing verifier skips it.
    if (forward && verifier != null)
    {
      verifier.verifyRelation();
    }
  }

  private static Integer toBytes(Integer value, int unit) throws TraversalException
  {
    // Multiplying in long keeps the product from wrapping: 2047 M gives 2146435072 and passes,
    // while 2048 M gives 2147483648, which is above Integer.MAX_VALUE and throws.
    long bytes = (long)value.intValue() * unit;
    if (bytes > Integer.MAX_VALUE)
      throw new TraversalException("The extent size is too large.");
    return new Integer((int)bytes);
  }

  /**
   * Number field that holds Integer values, rejects a sign and accepts only 0 to the configured
   * maximum; an empty field, null, is always valid.
   */
  private static class StorageNumberField extends NumberTextField
  {
    private int _maxValue;

    private void initFields()
    {
      // With no cap set, any non-negative int is accepted.
      _maxValue = Integer.MAX_VALUE;
    }
    public StorageNumberField()
    {
      super();
      initFields();
      this.setDataType(Integer.class);
      this.setSigned(false);
    }

    protected boolean validateNumber(Number n)
    {
      // The check runs on intValue, so both ends of the range are inclusive.
      return (n == null || (n.intValue() >= 0 && n.intValue() <= _maxValue));
    }

    public int getMaximumValue()
    {
      return this._maxValue;
    }

    /**
     * Takes effect on the next validation; a value already in the field is not checked again here.
     */
    public void setMaximumValue(int max)
    {
      this._maxValue = max;
    }
  }

  /**
   * Only chkUnlimited registers this listener, so every event comes from that check box; the field
   * is enabled exactly when unlimited is off.
   */
  public void itemStateChanged(ItemEvent e)
  {
    this.fldMaxExtents.setEnabled(!this.chkUnlimited.isSelected());
  }

  /**
   * Null text removes the label from this panel; a later non-null call sets the text but does not
   * add the label back.
   */
  protected void setTopLabelText(String text)
  {
    this.lblTop.setText(text);
    if (text == null)
      this.remove(this.lblTop);
  }

  /**
   * Sets every input to one enabled state. Labels and the two boxes change only when enabling or
   * when incLabels is true, so disabling with incLabels false leaves the labels enabled. The
   * tablespace combo is editable only for a non-null provider that is not a Database, whatever boo
   * is.
   */
  protected void enableAllComponents(boolean boo, boolean incLabels)
  {
    this.chkUnlimited.setEnabled(boo);
    this.cmbBufferPool.setEnabled(boo);
    this.cmbInitExtents.setEnabled(boo);
    this.cmbLogging.setEnabled(boo);
    this.cmbNextExtents.setEnabled(boo);
    this.cmbTablespace.setEnabled(boo);
    this.cmbTablespace.setEditable(this.getProvider() != null
                                   && !(this.getProvider() instanceof Database));
    this.fldFreeListGroups.setEnabled(boo);
    this.fldFreeLists.setEnabled(boo);
    this.fldIniTrans.setEnabled(boo);
    this.fldInitExtents.setEnabled(boo);
    this.fldMaxExtents.setEnabled(boo);
    this.fldMaxTrans.setEnabled(boo);
    this.fldMinExtents.setEnabled(boo);
    this.fldNextExtents.setEnabled(boo);
    this.fldPctFree.setEnabled(boo);
    this.fldPctIncrease.setEnabled(boo);
    this.fldPctUsed.setEnabled(boo);
    if (boo || incLabels)
    {
      this.lblBufferPool.setEnabled(boo);
      this.lblFreeListGroups.setEnabled(boo);
      this.lblFreeLists.setEnabled(boo);
      this.lblIniTrans.setEnabled(boo);
      this.lblInitExtents.setEnabled(boo);
      this.lblLogging.setEnabled(boo);
      this.lblMaxExtents.setEnabled(boo);
      this.lblMaxTrans.setEnabled(boo);
      this.lblMinExtents.setEnabled(boo);
      this.lblNextExtents.setEnabled(boo);
      this.lblPctFree.setEnabled(boo);
      this.lblPctIncrease.setEnabled(boo);
      this.lblPctUsed.setEnabled(boo);
      this.lblTablespace.setEnabled(boo);

      this.pnlExtents.setEnabled(boo);
      this.pnlFreeLists.setEnabled(boo);
    }
  }

  /**
   * Enables each widget by the matching verifier permission; unit combos follow their extent
   * field, the unlimited box follows max extents, and both free list fields share one permission.
   * A null verifier falls back to enabling everything.
   */
  protected void enableAllComponents(StorageInfoVerifier siv, boolean incLabels)
  {
    if (siv != null)
    {
      this.cmbTablespace.setEnabled(siv.canChangeTablespace());
      // Editability comes from the verifier here, while the boolean overload decides it from the
      // provider type.
      this.cmbTablespace.setEditable(siv.canEditTablespace());
      this.fldPctFree.setEnabled(siv.canChangePercentFree());
      this.fldPctUsed.setEnabled(siv.canChangePercentUsed());
      this.fldIniTrans.setEnabled(siv.canChangeInitrans());
      this.fldMaxTrans.setEnabled(siv.canChangeMaxtrans());
      this.fldInitExtents.setEnabled(siv.canChangeInitialExtent());
      this.cmbInitExtents.setEnabled(siv.canChangeInitialExtent());
      this.fldNextExtents.setEnabled(siv.canChangeNextExtent());
      this.cmbNextExtents.setEnabled(siv.canChangeNextExtent());
      this.fldMinExtents.setEnabled(siv.canChangeMinExtent());
      this.fldMaxExtents.setEnabled(siv.canChangeMaxExtent());
      this.chkUnlimited.setEnabled(siv.canChangeMaxExtent());
      this.fldPctIncrease.setEnabled(siv.canChangePercentIncrease());
      this.cmbLogging.setEnabled(siv.canChangeLogging());
      this.fldFreeLists.setEnabled(siv.canChangeFreelists());
      this.fldFreeListGroups.setEnabled(siv.canChangeFreelists());
      this.cmbBufferPool.setEnabled(siv.canChangeBufferMode());
      if (incLabels)
      {
        this.lblTablespace.setEnabled(siv.canChangeTablespace());
        this.lblPctFree.setEnabled(siv.canChangePercentFree());
        this.lblPctUsed.setEnabled(siv.canChangePercentUsed());
        this.lblIniTrans.setEnabled(siv.canChangeInitrans());
        this.lblMaxTrans.setEnabled(siv.canChangeMaxtrans());
        this.lblInitExtents.setEnabled(siv.canChangeInitialExtent());
        this.lblNextExtents.setEnabled(siv.canChangeNextExtent());
        this.lblMinExtents.setEnabled(siv.canChangeMinExtent());
        this.lblMaxExtents.setEnabled(siv.canChangeMaxExtent());
        this.lblPctIncrease.setEnabled(siv.canChangePercentIncrease());
        this.lblLogging.setEnabled(siv.canChangeLogging());
        this.lblFreeLists.setEnabled(siv.canChangeFreelists());
        this.lblFreeListGroups.setEnabled(siv.canChangeFreelists());
        this.lblBufferPool.setEnabled(siv.canChangeBufferMode());
        // The extents box stays enabled while any one of its four extent settings may change.
        this.pnlExtents.setEnabled((siv.canChangeInitialExtent()
                                    || siv.canChangeNextExtent()
                                    || siv.canChangeMinExtent()
                                    || siv.canChangeMaxExtent()));
        this.pnlFreeLists.setEnabled(siv.canChangeFreelists());
      }
    }
    else
      this.enableAllComponents(true, incLabels);
  }
} // End of StorageInfoPanel
