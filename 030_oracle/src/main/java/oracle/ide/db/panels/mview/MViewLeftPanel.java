/*
 * Builds a Swing form for a materialized view's refresh settings and copies them between the form
 * and a MaterializedView. The settings are when and how it refreshes, the key type (primary key,
 * row id or unspecified), the rollback segment and constraint use. The constructor creates and
 * lays out the widgets, init then loads a view's values and disables what a verifier disallows,
 * and commit writes the widget state back onto a view. Listeners on the period combo and on the
 * rollback and constraint check boxes enable or disable dependent controls as the user edits. The
 * panel also renders the enum items of the period and method combos as UIArb text.
 */
package oracle.ide.db.panels.mview;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

import oracle.bali.ewt.dateEditor.DateEditor;
import oracle.ide.db.UIArb;
import oracle.ide.db.verifiers.MViewInfoVerifier;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.Assert;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Database;
import oracle.javatools.db.Schema;
import oracle.javatools.db.ora.MaterializedView;

/** This class will set up the dialog box to take in the MVIEW atributes
 * from the user.
 */

public class MViewLeftPanel
  extends JPanel
  implements ListCellRenderer
{
  private String[] _typeStrings;
  private String[] _periodStrings;
  private String[] _withStrings; //  {"", primary key, rowid}

  /**
   * Limits which controls init and the rollback listener may enable; null means every control is
   * allowed.
   */
  private MViewInfoVerifier m_verifier;
  private MaterializedView _mview;
  private JLabel _refreshPeriodLabel;
  private JComboBox _refreshPeriodComboBox;
  private JLabel _refreshMethodLabel;
  private JComboBox _refreshMethodComboBox; //never not available
  private JLabel _refreshWithLabel;
  private JComboBox _refreshWithComboBox;
  /**
   * Seed date for both editors; jbInit replaces their dates with the current time, and choosing
   * SPECIFY does so again.
   */
  private Date _chosenDate;
  /**
   * Used by both date editors for display and by commit to format the dates it wraps in TO_DATE
   * calls, so this pattern and the SQL pattern in commit must describe the same layout.
   */
  private DateFormat oracleDateFormat;
  private DateEditor _dateChooser;
  private DateEditor _nextDateChooser;
  private JLabel _refreshAtLabel;
  private JLabel _nextDateLabel;
  private JCheckBox _rollbackCheckBox;
  private ButtonGroup defaultUse;
  private JRadioButton _defaultRollbackRadio;
  private JRadioButton _useSpecificRadioButton;
  private JTextField _rollbackSegmentTextField;
  private ButtonGroup localMaster;
  private JRadioButton _localRollbackRadio;
  private JRadioButton _masterRollbackRadio;
  private JCheckBox _refreshUseConstraintCheckBox;
  private JRadioButton _enforcedRadioButton;
  private JRadioButton _trustedRadioButton;
  private ButtonGroup _conButtonGroup;
  /**
   * Delegate renderer, created on first use by getListCellRendererComponent.
   */
  private DefaultListCellRenderer m_rend;

  /**
   * Initializes the panel's fields.
   */
  private void initFields()
  {
    _typeStrings = new String[] {UIArb.getString(621),
                               UIArb.getString(622),
                               UIArb.getString(620),
                               UIArb.getString(619)};
    // These are the same labels the renderer uses for NEVER, SPECIFY, COMMIT and DEMAND.
    _periodStrings = new String[] {UIArb.getString(627),
                                 UIArb.getString(628),
                                 UIArb.getString(629),
                                 UIArb.getString(630)};
    // Items of the key-type combo: index 0 is the empty string for no key type, and commit maps
    // anything other than the two UIArb labels back to UNSPECIFIED.
    _withStrings = new String[] {"",
                                 UIArb.getString(624),
                                 UIArb.getString(625)};

    m_verifier = null;

    _mview = null;

    _refreshPeriodLabel = new JLabel();
    // The period and method combos hold enum constants, not strings; setRenderer(this) makes them
    // show UIArb text through getListCellRendererComponent.
    _refreshPeriodComboBox = new JComboBox(MaterializedView.RefreshMode.values());
    _refreshPeriodComboBox.setRenderer(this);
    _refreshMethodLabel = new JLabel();
    _refreshMethodComboBox = new JComboBox(MaterializedView.RefreshMethod.values());
    _refreshMethodComboBox.setRenderer(this);
    _refreshWithLabel = new JLabel();
    _refreshWithComboBox = new JComboBox(_withStrings);
    _chosenDate = new Date(3);
    oracleDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
    _dateChooser = new DateEditor(_chosenDate);
    _nextDateChooser = new DateEditor(_chosenDate);
    _refreshAtLabel = new JLabel();
    _nextDateLabel = new JLabel();
    _rollbackCheckBox = new JCheckBox();
    defaultUse = new ButtonGroup();
    _defaultRollbackRadio = new JRadioButton();
    _useSpecificRadioButton = new JRadioButton();
    _rollbackSegmentTextField = new JTextField();
    localMaster = new ButtonGroup();
    _localRollbackRadio = new JRadioButton();
    _masterRollbackRadio = new JRadioButton();
    _refreshUseConstraintCheckBox = new JCheckBox();
    _enforcedRadioButton = new JRadioButton();
    _trustedRadioButton = new JRadioButton();
    _conButtonGroup = new ButtonGroup();
  }

  /**
   * Constructs a new panel to enter
   * the other attributes of the MVIEW.
   */
  public MViewLeftPanel()
  {
    // The fields must exist before jbInit wires and places them; a layout failure is only printed,
    // leaving the panel partly built.
    initFields();
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

  }


  /**
   * Loads a view's refresh settings into the widgets and applies the verifier's permissions.
   * Selecting an item in a JComboBox fires its action listeners, so the period selection runs the
   * period listener, which toggles and can even clear dependent controls. The rollback, constraint
   * and enable steps further down run after it and so have the last word.
   */
  protected void init(DBObjectProvider prov, MaterializedView mview,
                      MViewInfoVerifier verifier, Schema[] schemas)
  {
    m_verifier = verifier;
    _mview = mview;

    // A non-editable JComboBox ignores a value that is not in its list, so a NEVER method (removed
    // in jbInit) leaves the previous selection, FAST after construction, in place.
    _refreshMethodComboBox.setSelectedItem
      (mview.getRefreshMethod());
    _refreshPeriodComboBox.setSelectedItem
      (mview.getRefreshMode());

    MaterializedView.RefreshWith  refreshWith = mview.getKeyType();

    // Without a verifier the key type maps to the combo's own strings: ROWID to label 625,
    // PRIMARY_KEY to 624, and anything else to the empty first item. With a verifier the combo
    // setup is handed to it.
    if (m_verifier == null)
    {
      if (refreshWith == MaterializedView.RefreshWith.ROWID)
      {
        _refreshWithComboBox.setSelectedItem(UIArb.getString(625));
      }
      else if (refreshWith == MaterializedView.RefreshWith.PRIMARY_KEY)
      {
        _refreshWithComboBox.setSelectedItem(UIArb.getString(624));
      }
      else
      {
        _refreshWithComboBox.setSelectedItem("");
      }

    }
    else
    {
      m_verifier.setupRefreshCombo(_refreshWithComboBox, refreshWith);
    }

    _refreshPeriodComboBox.setSelectedItem(mview.getRefreshMode());


    // NONE clears the box and disables every radio and the name field. The box itself stays
    // enabled only when there is no verifier or the verifier allows rollback use.
    if (mview.getRollbackSegmentType() ==  MaterializedView.RollbackSegmentType.NONE)
    {
      _rollbackCheckBox.setSelected(false);
      _masterRollbackRadio.setEnabled(false);
      _localRollbackRadio.setEnabled(false);
      _defaultRollbackRadio.setEnabled(false);
      _useSpecificRadioButton.setEnabled(false);
      _rollbackSegmentTextField.setEnabled(false);
      _rollbackCheckBox.setEnabled(verifier == null || verifier.canRefreshUseRollback());
    }
    else
    {
      // Any other type checks the box and enables the four radios under the same verifier rule.
      // The name field starts disabled and is enabled below only when a specific name is shown.
      _rollbackCheckBox.setEnabled(verifier == null || verifier.canRefreshUseRollback());
      _rollbackCheckBox.setSelected(true);
      _localRollbackRadio.setEnabled(verifier == null || verifier.canRefreshUseRollback());
      _masterRollbackRadio.setEnabled(verifier == null || verifier.canRefreshUseRollback());
      _useSpecificRadioButton.setEnabled(verifier == null || verifier.canRefreshUseRollback());
      _defaultRollbackRadio.setEnabled(verifier == null || verifier.canRefreshUseRollback());
      _rollbackSegmentTextField.setEnabled(false);

      if ( mview.getRollbackSegmentType() ==  MaterializedView.RollbackSegmentType.LOCAL)
      {
        _localRollbackRadio.setSelected(true);
      }
      else
      {
        _localRollbackRadio.setSelected(false);
      }
      if (mview.getRollbackSegmentType() ==
          MaterializedView.RollbackSegmentType.MASTER)
      {
         _masterRollbackRadio.setSelected(true);
      }
      else
      {
        _masterRollbackRadio.setSelected(false);
      }

      // A null or blank name selects the default radio; a name of only spaces counts as blank
      // after trim. Otherwise the specific radio is chosen and the name is copied into the field.
      if (mview.getRollbackSegmentName() == null ||
          mview.getRollbackSegmentName().trim().equals(""))
      {
        _defaultRollbackRadio.setSelected(true);
      }
      else
      {
        _defaultRollbackRadio.setSelected(false);
        _useSpecificRadioButton.setSelected(true);
        _rollbackSegmentTextField.setEnabled(verifier == null || verifier.canRefreshUseRollback());
        _rollbackSegmentTextField.setText(mview.getRollbackSegmentName());
      }
    }

    // A null using-constraints value means the clause is off, and the two radios are enabled only
    // while the box is checked. With a non-null value the box stays checked even when the verifier
    // disables it.
    MaterializedView.UsingConstraints usingCons = mview.getUsingConstraints();
    _refreshUseConstraintCheckBox.setSelected(usingCons != null);
    _refreshUseConstraintCheckBox.setEnabled(m_verifier == null || m_verifier.canRefreshConstraints());
    _enforcedRadioButton.setEnabled(_refreshUseConstraintCheckBox.isSelected());
    _trustedRadioButton.setEnabled(_refreshUseConstraintCheckBox.isSelected());

    // These enable flags override whatever the period listener set earlier in this method.
    _refreshWithLabel.setEnabled(m_verifier == null || m_verifier.canRefreshType());
    _refreshWithComboBox.setEnabled(m_verifier == null || m_verifier.canRefreshType());
    _refreshMethodLabel.setEnabled(m_verifier == null || m_verifier.canRefreshMethod());
    _refreshMethodComboBox.setEnabled(m_verifier == null || m_verifier.canRefreshMethod());
    _refreshPeriodLabel.setEnabled(m_verifier == null || m_verifier.canRefreshWhen());
    _refreshPeriodComboBox.setEnabled(m_verifier == null || m_verifier.canRefreshWhen());

    // TRUSTED selects the trusted radio; ENFORCED and null both select enforced, so a later commit
    // with the box checked yields ENFORCED.
    if (usingCons == MaterializedView.UsingConstraints.TRUSTED)
    {
      _trustedRadioButton.setSelected(true);
    }
    else
    {
      _enforcedRadioButton.setSelected(true);
    }

    // The stored next-refresh text is parsed as year-month-day, 24-hour time and a fraction of a
    // second. This runs after the period selection, so a SPECIFY reset to now does not overwrite
    // it. On a parse failure the message is printed and the editor keeps its date.
    if ( mview.getNextRefresh() != null )
    {
      try
      {
        DateFormat _startDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
        Date _startDate = _startDateFormat.parse(mview.getNextRefresh());
        _dateChooser.setDate(_startDate);
      } catch (ParseException pe) {
        System.err.println(pe.getMessage());
      }
    }

    if ( mview.getInterval() != null )
    {

    }

    Assert.println(mview.getNextRefresh());
    Assert.println(mview.getInterval());
  }

  /**
   * Returns the JDBC connection only when the provider is a Database; any other provider, or null,
   * yields null.
   */
  private Connection getConnection(DBObjectProvider prov)
  {
    Connection conn = null;

    if (prov instanceof Database)
    {
      conn = ((Database)prov).getConnection();
    }

    return conn;
  }

  /**
   * Copies the widget state onto the given view. Period and method come straight from the enum
   * combos, and the key-type string is matched against the two UIArb labels.
   */
  public void commit(MaterializedView mview,
                     Schema[] schema,
                     boolean isForward)
    throws TraversalException
  {
    mview.setRefreshMethod((MaterializedView.RefreshMethod)
            _refreshMethodComboBox.getSelectedItem());
    MaterializedView.RefreshMode mode = (MaterializedView.RefreshMode)
            _refreshPeriodComboBox.getSelectedItem();
    mview.setRefreshMode(mode);
    // Only SPECIFY writes dates. Each editor's date is formatted with oracleDateFormat: a
    // two-digit day, the month abbreviation of the default locale, a four-digit year and 24-hour
    // time. The result is wrapped as TO_DATE('text','dd-Mon-yyyy HH24:mi:ss') with a trailing
    // space. The interval gets a fixed TO_DATE of the second editor's date. Other modes leave the
    // view's next refresh and interval untouched.
    if (mode == MaterializedView.RefreshMode.SPECIFY)
    {
      Date nextRefreshDate = getStartDate();
      Date intervalDate = getNextDate();
      String nextRefreshStr = oracleDateFormat.format(nextRefreshDate);
      String intervalStr = oracleDateFormat.format(intervalDate);
      String oracleDateFormatStr = "dd-Mon-yyyy HH24:mi:ss";

      mview.setNextRefresh("TO_DATE('" + nextRefreshStr + "','" +
                           oracleDateFormatStr + "') " );
      mview.setInterval("TO_DATE('" + intervalStr + "','" +
                           oracleDateFormatStr + "') " );

    }


    // Anything but the two labels, including the empty first item, becomes UNSPECIFIED.
    String keyMethod = getMethod();
    if (keyMethod.equals(UIArb.getString(624)))
    {
      mview.setKeyType(MaterializedView.RefreshWith.PRIMARY_KEY);
    }
    else if (keyMethod.equals(UIArb.getString(625)))
    {
      mview.setKeyType(MaterializedView.RefreshWith.ROWID);
    }
    else
    {
      mview.setKeyType(MaterializedView.RefreshWith.UNSPECIFIED);
    }

    // With the box checked, type and name change only when one of their radios is selected.
    // ButtonGroups start with no selection, so a user who never picks one leaves the view's
    // previous type or name in place.
    if (_rollbackCheckBox.isSelected())
    {
      if (_localRollbackRadio.isSelected())
      {
        mview.setRollbackSegmentType(MaterializedView.RollbackSegmentType.LOCAL);
      }
      else if (_masterRollbackRadio.isSelected())
      {
        mview.setRollbackSegmentType(MaterializedView.RollbackSegmentType.MASTER);
      }
      if (_defaultRollbackRadio.isSelected())
      {
        mview.setRollbackSegmentName(null);
      }
      else if (_useSpecificRadioButton.isSelected())
      {
        mview.setRollbackSegmentName(_rollbackSegmentTextField.getText());
      }
    }
    else
    {
      // Unchecked clears both, so NONE loads back in init as an unchecked box.
      mview.setRollbackSegmentName(null);
      mview.setRollbackSegmentType(MaterializedView.RollbackSegmentType.NONE);
    }
    // Checked with neither radio selected leaves the view's value as it was; unchecked stores
    // null, which init shows as an unchecked box.
    if (_refreshUseConstraintCheckBox.isSelected())
    {
      if (_enforcedRadioButton.isSelected())
      {
        mview.setUsingConstraints(MaterializedView.UsingConstraints.ENFORCED);
      }
      else if (_trustedRadioButton.isSelected())
      {
        mview.setUsingConstraints(MaterializedView.UsingConstraints.TRUSTED);
      }
    }
    else
    {
      mview.setUsingConstraints(null);
    }
  }

  /**
   * Returns the key-type combo's selection, which commit compares with the UIArb labels; the empty
   * string means no key type.
   */
  public String getMethod()
  {
    return (String)_refreshWithComboBox.getSelectedItem();
  }

  /**
   * Date of the first editor, which commit turns into the next refresh time.
   */
  public Date getStartDate()
  {
    return _dateChooser.getDate();
  }

  /**
   * Date of the second editor, which commit turns into the interval.
   */
  public Date getNextDate()
  {
    return _nextDateChooser.getDate();
  }

  /**
   * Init and layout all of the panel's fields.
   */
  private void jbInit() throws Exception
  {
    // The ButtonGroups make local/master and default/specific each mutually exclusive; the
    // constraint pair is grouped further down.
    this.setLayout(new GridBagLayout());
    localMaster.add(_localRollbackRadio);
    localMaster.add(_masterRollbackRadio);
    defaultUse.add(_defaultRollbackRadio);
    defaultUse.add(_useSpecificRadioButton);

    setBorder(BorderFactory.createTitledBorder(
                    UIArb.getString(642)));

    //refreshPeriod choice
    ResourceUtils.resLabel(_refreshPeriodLabel, _refreshPeriodComboBox,
                           UIArb.getString(643));
    // The listener is attached here, before any later selection, so the period selection in init
    // drives the enable logic.
    _refreshPeriodComboBox.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          _refreshPeriodComboBox_actionPerformed(e);
        }
      });

      ResourceUtils.resLabel(_refreshMethodLabel, _refreshMethodComboBox,
                           UIArb.getString(644));
      // FAST is chosen before NEVER is removed, so the combo never offers NEVER and starts on
      // FAST.
      _refreshMethodComboBox.setSelectedItem(MaterializedView.RefreshMethod.FAST);
      _refreshMethodComboBox.removeItem(MaterializedView.RefreshMethod.NEVER);

      ResourceUtils.resLabel(_refreshWithLabel, _refreshWithComboBox,
                           UIArb.getString(645));
      // Index 0 is the empty string, meaning no key type.
      _refreshWithComboBox.setSelectedIndex(0);


    // Both editors and their labels start disabled, showing the current time; only the SPECIFY
    // period enables them.
    _dateChooser.setToolTipText(UIArb.getString(638));
    _dateChooser.setDateFormat(oracleDateFormat);
    _dateChooser.setEnabled(false);
    _dateChooser.setDate(new Date());
    ResourceUtils.resLabel(_refreshAtLabel, _dateChooser, UIArb.getString(646));
    _refreshAtLabel.setEnabled(false);

    _nextDateChooser.setToolTipText(UIArb.getString(639));
    _nextDateChooser.setDateFormat(oracleDateFormat);
    _nextDateChooser.setEnabled(false);

    _nextDateChooser.setDate(new Date());
    ResourceUtils.resLabel(_nextDateLabel, _nextDateChooser, UIArb.getString(647));
    _nextDateLabel.setEnabled(false);

    ResourceUtils.resButton(_rollbackCheckBox, UIArb.getString(
                    648));
    _rollbackCheckBox.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          _rollbackCheckBox_actionPerformed(e);
        }
      });

    ResourceUtils.resButton(_defaultRollbackRadio, UIArb.getString(
                    649));
    _defaultRollbackRadio.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          _defaultRollbackRadio_actionPerformed(e);
        }
      });
      // The rollback sub-controls start disabled until the rollback box is checked or init enables
      // them.
      _defaultRollbackRadio.setEnabled(false);

      ResourceUtils.resButton(_useSpecificRadioButton, UIArb.getString(
                    650));
      _useSpecificRadioButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          _useSpecificRadioButton_actionPerformed(e);
        }
      });
      _useSpecificRadioButton.setEnabled(false);

      _rollbackSegmentTextField.setEnabled(false);

    ResourceUtils.resButton(_localRollbackRadio, UIArb.getString(
                    651));
    _localRollbackRadio.setEnabled(false);
    ResourceUtils.resButton(_masterRollbackRadio,
                            UIArb.getString(652));
    _masterRollbackRadio.setEnabled(false);

    ResourceUtils.resButton(_refreshUseConstraintCheckBox,
                            UIArb.getString(653));
    _refreshUseConstraintCheckBox.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          _useCheckContraints_actionPerformed(e);
        }
      });

    ResourceUtils.resButton(_enforcedRadioButton, UIArb.getString(
                    654));
    ResourceUtils.resButton(_trustedRadioButton, UIArb.getString(
                    655));

    // Grouping makes enforced and trusted exclusive; both start disabled until the constraint box
    // is checked.
    _conButtonGroup.add(_trustedRadioButton);
    _conButtonGroup.add(_enforcedRadioButton);

    _trustedRadioButton.setEnabled(false);
    _trustedRadioButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          _trustedRadioButton_actionPerformed(e);
        }
      });

    _enforcedRadioButton.setEnabled(false);

    // Main grid: column 0 holds right-aligned labels and column 1 holds stretched widgets with
    // weight .7. y advances one row per pair, and both constraint objects are moved to it.
    // GridBagLayout copies constraints on add, so changing the same objects afterwards does not
    // affect components already placed.
    int y = 0;

    GridBagConstraints gbcLabels = new GridBagConstraints(0,y,
                                                        1,1,
                                                        0,0,
                                                        GridBagConstraints.EAST,
                                                        GridBagConstraints.NONE,
                                                        new Insets(5,5,0,5),
                                                        0,0);
    GridBagConstraints gbcWidgets = new GridBagConstraints(1,y,
                                                        1,1,
                                                        .7,0,
                                                        GridBagConstraints.WEST,
                                                        GridBagConstraints.HORIZONTAL,
                                                        new Insets(5,0,0,0),
                                                        0,0);

    add(_refreshPeriodLabel, gbcLabels);
    add(_refreshPeriodComboBox, gbcWidgets);
    y++;
    gbcLabels.gridy = y;
    gbcWidgets.gridy = y;

    add(_refreshMethodLabel, gbcLabels);
    add(_refreshMethodComboBox, gbcWidgets);

    y++;
    gbcLabels.gridy = y;
    gbcWidgets.gridy = y;

    add(_refreshWithLabel, gbcLabels);
    add(_refreshWithComboBox, gbcWidgets);

    y++;
    gbcLabels.gridy = y;
    gbcWidgets.gridy = y;

    add(_refreshAtLabel, gbcLabels);
    add(_dateChooser, gbcWidgets);

    y++;
    gbcLabels.gridy = y;
    gbcWidgets.gridy = y;

    add(_nextDateLabel, gbcLabels);
    add(_nextDateChooser, gbcWidgets);

    // Column 2 gets a glue with the same .7 weight and a right inset, so spare width is split
    // between the widget column and this empty column.
    gbcWidgets.gridx++;
    gbcWidgets.insets.right = 5;
    add(Box.createHorizontalGlue(), gbcWidgets);

    y++;
    // Wide rows span three columns with full horizontal weight; the top inset of 15 sets the
    // rollback section apart from the refresh fields.
    GridBagConstraints gbcWide = new GridBagConstraints(0,y,
                                                        3,1,
                                                        1,0,
                                                        GridBagConstraints.WEST,
                                                        GridBagConstraints.HORIZONTAL,
                                                        new Insets(15,5,0,5),
                                                        0,0);
    add(_rollbackCheckBox, gbcWide);

    // Rollback radio sub-panel
    JPanel rollbackRadios = new JPanel();
    // Radio sub-grid: master and local go on row 0, and default, specific and a stretching name
    // field on row 1. Specific is added at column 1 before gridx is reset to 0 for default, so
    // default sits under master and specific under local.
    GridBagConstraints gbcRadio =  new GridBagConstraints(0,0,
                                                        1,1,
                                                        0,0,
                                                        GridBagConstraints.WEST,
                                                        GridBagConstraints.NONE,
                                                        new Insets(5,0,0,5),
                                                        0,0);
    rollbackRadios.setLayout(new GridBagLayout());
    rollbackRadios.add(_masterRollbackRadio,gbcRadio);
    gbcRadio.gridx=1;
    rollbackRadios.add(_localRollbackRadio,gbcRadio);
    gbcRadio.insets.top=10;
    gbcRadio.gridy=1;
    rollbackRadios.add(_useSpecificRadioButton,gbcRadio);
    gbcRadio.gridx=0;
    rollbackRadios.add(_defaultRollbackRadio,gbcRadio);
    gbcRadio.gridx=2;
    gbcRadio.weightx=1.0;
    gbcRadio.fill = GridBagConstraints.HORIZONTAL;
    rollbackRadios.add(_rollbackSegmentTextField,gbcRadio);
    y++;
    gbcWide.gridy = y;
    // The radio panel is indented by 15 so it sits under the rollback check box.
    gbcWide.insets.left = 15;
    gbcWide.insets.top = 5;
    add(rollbackRadios,gbcWide);

    JPanel constraintsPanel = new JPanel();
    // Constraint sub-grid: the check box spans two columns on row 0, and enforced (indented 10)
    // and trusted share row 1. A glue with weight 1 in column 2 keeps them left-aligned.
    GridBagConstraints gbcCons =  new GridBagConstraints(0,0,
                                                        1,1,
                                                        0,0,
                                                        GridBagConstraints.WEST,
                                                        GridBagConstraints.NONE,
                                                        new Insets(5,0,0,5),
                                                        0,0);
    constraintsPanel.setLayout(new GridBagLayout());
    gbcCons.gridwidth=2;
    constraintsPanel.add(_refreshUseConstraintCheckBox,gbcCons);
    gbcCons.gridx=0;
    gbcCons.gridy=1;
    gbcCons.insets.left=10;
    gbcCons.gridwidth=1;
    constraintsPanel.add(_enforcedRadioButton,gbcCons);
    gbcCons.insets.left=0;
    gbcCons.gridx=1;
    constraintsPanel.add(_trustedRadioButton,gbcCons);
    gbcCons.weightx=1.0;
    gbcCons.gridx=2;
    constraintsPanel.add(Box.createHorizontalGlue(),gbcCons);

    y++;
    gbcWide.insets.left = 5;
    gbcWide.gridy = y;
    gbcWide.insets.top = 15;
    add(constraintsPanel,gbcWide);

    y++;

    // The vertical glue on the last row takes all extra height (weighty 1), keeping the fields at
    // the top.
    gbcWide.gridy=y;
    gbcWide.weighty=1;

    add( Box.createVerticalGlue(), gbcWide);
  }

  /**
   * Checking the box enables the four radios under the verifier rule, and enables the name field
   * only if the specific radio is already chosen. Unchecking disables all of them without changing
   * their selection; commit then ignores them because of the box state.
   */
  private void _rollbackCheckBox_actionPerformed(ActionEvent e)
  {
    if (_rollbackCheckBox.isSelected())
    {
      _defaultRollbackRadio.setEnabled(m_verifier == null || m_verifier.canRefreshUseRollback());
      _useSpecificRadioButton.setEnabled(m_verifier == null || m_verifier.canRefreshUseRollback());
      _localRollbackRadio.setEnabled(m_verifier == null || m_verifier.canRefreshUseRollback());
      _masterRollbackRadio.setEnabled(m_verifier == null || m_verifier.canRefreshUseRollback());
      if (_useSpecificRadioButton.isSelected())
      {
        _rollbackSegmentTextField.setEnabled(m_verifier == null || m_verifier.canRefreshUseRollback());
      }
    }
    else
    {
      _defaultRollbackRadio.setEnabled(false);
      _useSpecificRadioButton.setEnabled(false);
      _localRollbackRadio.setEnabled(false);
      _masterRollbackRadio.setEnabled(false);
      _rollbackSegmentTextField.setEnabled(false);
    }
  }

  /**
   * Enables the name field without consulting the verifier; the radio can only be clicked while it
   * is enabled.
   */
  private void _useSpecificRadioButton_actionPerformed(ActionEvent e)
  {
    _rollbackSegmentTextField.setEnabled(true);
  }

  /**
   * Disables the field but keeps its text; commit ignores the text while default is selected.
   */
  private void _defaultRollbackRadio_actionPerformed(ActionEvent e)
  {
    _rollbackSegmentTextField.setEnabled(false);
  }

  /**
   * Enables the constraint radios only while the box is checked, keeping their selection either
   * way.
   */
  private void _useCheckContraints_actionPerformed(ActionEvent e)
  {
    if (_refreshUseConstraintCheckBox.isSelected())
    {
      _enforcedRadioButton.setEnabled(true);
      _trustedRadioButton.setEnabled(true);
    }
    else
    {
      _enforcedRadioButton.setEnabled(false);
      _trustedRadioButton.setEnabled(false);
    }
  }

  /**
   * setSelected does not fire action events, so NEVER unchecks the rollback and constraint boxes
   * and then calls their handlers directly to disable their sub-controls. It then disables the
   * method, key-type, rollback and constraint controls. The handlers ignore their event, so any
   * ActionEvent will do.
   */
  private void _refreshPeriodComboBox_actionPerformed(ActionEvent e)
  {
    if (_refreshPeriodComboBox.getSelectedItem() ==
        MaterializedView.RefreshMode.NEVER)
    {
      _dateChooser.setEnabled(false);
      _nextDateChooser.setEnabled(false);
      _rollbackCheckBox.setSelected(false);
      _rollbackCheckBox_actionPerformed(new ActionEvent(new Object(),1,""));
      _refreshUseConstraintCheckBox.setSelected(false);
      _useCheckContraints_actionPerformed(new ActionEvent(new Object(),1,""));
      _rollbackCheckBox.setEnabled(false);
      _refreshMethodComboBox.setEnabled(false);
      _refreshWithLabel.setEnabled(false);
      _refreshWithComboBox.setEnabled(false);
      _rollbackCheckBox.setEnabled(false);
      _refreshUseConstraintCheckBox.setEnabled(false);
      _refreshMethodLabel.setEnabled(false);
    }
    else
    {
      // Any other mode re-enables these controls without consulting the verifier.
      _rollbackCheckBox.setEnabled(true);
      _refreshMethodComboBox.setEnabled(true);
      _refreshWithLabel.setEnabled(true);
      _refreshWithComboBox.setEnabled(true);
      _rollbackCheckBox.setEnabled(true);
      _refreshUseConstraintCheckBox.setEnabled(true);
      _refreshMethodLabel.setEnabled(true);

      // SPECIFY resets both editors to now each time it is selected and enables them with their
      // labels. Any other mode disables them.
      if (_refreshPeriodComboBox.getSelectedItem() ==
          MaterializedView.RefreshMode.SPECIFY)
      {
        _dateChooser.setDate(new Date());
        _dateChooser.setEnabled(true);
        _nextDateChooser.setDate(new Date());
        _nextDateChooser.setEnabled(true);
        _nextDateLabel.setEnabled(true);
        _refreshAtLabel.setEnabled(true);
      }
      else
      {
        _dateChooser.setEnabled(false);
        _nextDateChooser.setEnabled(false);
        _nextDateLabel.setEnabled(false);
        _refreshAtLabel.setEnabled(false);
      }
    }

  }

  private void _trustedRadioButton_actionPerformed(ActionEvent e)
  {

  }


  /**
   * Renderer shared by the period and method combos. Enum values are swapped for UIArb text, then
   * passed to one lazily created DefaultListCellRenderer; other values pass through unchanged. An
   * unlisted RefreshMode keeps its enum value and is shown by its toString, while any
   * RefreshMethod other than COMPLETE, FAST or FORCE gets label 619.
   */
  public Component getListCellRendererComponent(final JList list,
                                                Object value,
                                                final int index,
                                                final boolean isSelected,
                                                final boolean cellHasFocus)
  {
    if (m_rend == null)
    {
      m_rend = new DefaultListCellRenderer();
    }

    if (value instanceof MaterializedView.RefreshMode)
    {
      MaterializedView.RefreshMode mode = (MaterializedView.RefreshMode)value;
      switch (mode)
      {
        case NEVER :
          value = UIArb.getString(627);
          break;
        case SPECIFY :
          value = UIArb.getString(628);
          break;
        case COMMIT :
          value = UIArb.getString(629);
          break;
        case DEMAND :
          value = UIArb.getString(630);
          break;
        default:
          break;
      }
    }
    else if (value instanceof MaterializedView.RefreshMethod)
    {
      MaterializedView.RefreshMethod method = (MaterializedView.RefreshMethod)value;

      switch (method)
      {
        case COMPLETE :
          value = UIArb.getString(622);
          break;
        case FAST :
          value = UIArb.getString(620);
          break;
        case FORCE :
          value = UIArb.getString(621);
          break;
        default :
          value = UIArb.getString(619);
          break;
      }
    }
    return m_rend.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
  }


} // class
