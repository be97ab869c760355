/*
 * Builds a Swing panel for editing one SQL join (join type, NATURAL flag, and either an ON
 * expression or a USING column list) and writes the choices back into a JoinObject. editJoin wraps
 * the panel in a JEWTDialog, hands it a copy of the join through setJoin, and registers the panel
 * as a vetoable listener so that closing the dialog runs commit. A failed commit shows an error
 * and vetoes the close. The condition area is one shared panel whose child is swapped between the
 * ON text area and the USING checkbox list, each built on first use and then reused. Text or
 * checkbox edits re-evaluate the OK button, and the join-type combo and NATURAL box enable or
 * disable the condition controls.
 */
package oracle.ide.db.panels.sql;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.component.CheckBoxListPanel;
import oracle.ide.controls.JWrappedLabel;
import oracle.ide.controls.checkboxlist.CheckBoxListItemStateListener;
import oracle.ide.controls.checkboxlist.CheckBoxListModel;
import oracle.ide.db.UIArb;
import oracle.ide.db.dialogs.DBExceptionDialog;
import oracle.ide.db.util.DBObjectRenderer;
import oracle.ide.db.util.ExpressionEditSupport;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.controls.completionfield.CompletionTextArea;
import oracle.javatools.db.Column;
import oracle.javatools.db.sql.ColumnUsage;
import oracle.javatools.db.sql.FromObject;
import oracle.javatools.db.sql.FromObjectUsage;
import oracle.javatools.db.sql.JoinCondition;
import oracle.javatools.db.sql.JoinObject;
import oracle.javatools.db.sql.OnJoinCondition;
import oracle.javatools.db.sql.SQLFragment;
import oracle.javatools.db.sql.SQLParseException;
import oracle.javatools.db.sql.SQLQueryBuilder;
import oracle.javatools.db.sql.SQLQueryException;
import oracle.javatools.db.sql.SelectObject;
import oracle.javatools.db.sql.SelectObjectUsage;
import oracle.javatools.db.sql.UsingJoinCondition;

/**
 * Join editing dialog.
 */
public class JoinObjectEditDialog extends JPanel
  implements DocumentListener, Comparator, VetoableChangeListener,
  CheckBoxListItemStateListener, ActionListener, ItemListener {

  /**
   * Help topic id registered for this panel in the constructor, so context help opens the join
   * dialog page.
   */
  public static final String JOIN_HELP_ID = "f1_dbsqljoindialog_html";

  /**
   * The join being edited; editJoin passes a copy, so edits reach the query only when the dialog
   * is accepted.
   */
  private JoinObject          m_join;
  /**
   * Used only by commit, to parse ON text into a condition.
   */
  private SQLQueryBuilder     m_builder;

  private DBObjectRenderer    m_rend;
  private JWrappedLabel       m_desc;
  private JLabel              m_typeListLabel;
  private JComboBox           m_typeList;
  private JCheckBox           m_natural;
  private JRadioButton        m_using;
  private JRadioButton        m_on;
  /**
   * Groups ON and USING so one is selected at a time; the selection decides which editor commit
   * reads.
   */
  private ButtonGroup         m_condition;
  /**
   * Holds whichever condition editor is current as its single child.
   */
  private JPanel              m_conditionPanel;
  private JButton             m_swapExpressions;

  /**
   * Created on the first switch to ON and reused afterwards, so typed text survives switching to
   * USING and back.
   */
  private CompletionTextArea  m_onCondition;
  /**
   * Created on the first switch to USING and reused, so its check states are kept across switches.
   */
  private CheckBoxListPanel   m_usingList;

  /**
   * Stays null until setDialog; until then checkOKButton does nothing.
   */
  private JEWTDialog          m_dialog;
  private JButton             m_fkButton;

  /**
   * Creates the widgets that exist from the start; the ON and USING editors are left null so they
   * can be built lazily once a join is set.
   */
  private void initFields() {
    m_rend            = new DBObjectRenderer();
    m_desc            = new JWrappedLabel();
    m_typeListLabel   = new JLabel();
    m_typeList        = new JComboBox();
    m_natural         = new JCheckBox();
    m_using           = new JRadioButton();
    m_on              = new JRadioButton();
    m_condition       = new ButtonGroup();
    m_conditionPanel  = new JPanel();
    m_swapExpressions = new JButton();
  }

  public JoinObjectEditDialog() {
    super();
    initFields();
    // Layout or help-registration failures are printed and swallowed, so the panel can come back
    // partly built.
    try {
      layoutComponents();
      HelpSystem.getHelpSystem().registerTopic(this, JOIN_HELP_ID);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Grid rows: description and swap button, type label and combo, NATURAL, ON and USING radios,
   * then the condition panel, which alone takes spare vertical space (weighty 1). The counter y is
   * advanced with ++y for each new row.
   */
  private void layoutComponents() {
    this.setLayout(new GridBagLayout());
    int y = 0;
    // add the description text.
    this.add(
      m_desc,
      new GridBagConstraints(
        1,
        y,  // position
        2,
        1,  // width, height
        1.0f,
        0.0f, // weight
        GridBagConstraints.WEST,  // valign
        GridBagConstraints.HORIZONTAL, // stretch
        new Insets(0,0,15,0),   // insets
        0,
        0));  // ipad
    // Swap button
    ResourceUtils.resButton(m_swapExpressions, UIArb.getString(141));
    m_swapExpressions.addActionListener(this);
    this.add(
      m_swapExpressions,
      new GridBagConstraints(
        3,
        y,  // position
        1,
        1,  // width, height
        0.0f,
        0.0f, // weight
        GridBagConstraints.EAST,  // valign
        GridBagConstraints.NONE, // stretch
        new Insets(0,5,0,0),   // insets
        0,
        0));  // ipad

    ResourceUtils.resLabel(m_typeListLabel, m_typeList, UIArb.getString(136));
    this.add(
      m_typeListLabel,
      new GridBagConstraints(
        1,
        ++y,  // position
        1,
        1,  // width, height
        0.0f,
        0.0f, // weight
        GridBagConstraints.WEST,  // valign
        GridBagConstraints.NONE, // stretch
        new Insets(0,0,5,5),   // insets
        0,
        0));  // ipad
    // setJoin selects the join's type by string, and a non-editable JComboBox ignores an item not
    // in its list, so the type must match one of these five strings to be shown.
    m_typeList.addItem("CROSS");
    m_typeList.addItem("FULL");
    m_typeList.addItem("INNER");
    m_typeList.addItem("LEFT");
    m_typeList.addItem("RIGHT");
    // Runs joinTypeChanged on every selection change, including changes made by setJoin.
    m_typeList.addItemListener(this);
    this.add(
      m_typeList,
      new GridBagConstraints(
        2,
        y,  // position
        2,
        1,  // width, height
        1.0f,
        0.0f, // weight
        GridBagConstraints.WEST,  // valign
        GridBagConstraints.HORIZONTAL, // stretch
        new Insets(0,0,5,0),   // insets
        0,
        0));  // ipad
    // add "natural" to the mix.
    ResourceUtils.resButton(m_natural, "&NATURAL");
    m_natural.addActionListener(this);
    this.add(
      m_natural,
      new GridBagConstraints(
        1,
        ++y,  // position
        3,
        1,  // width, height
        0.0f,
        0.0f, // weight
        GridBagConstraints.WEST,  // valign
        GridBagConstraints.HORIZONTAL, // stretch
        new Insets(0,0,5,0),   // insets
        0,
        0));   // ipad

    ResourceUtils.resButton(this.m_on, "&ON");
    this.m_condition.add(m_on);
    m_on.addActionListener(this);
    this.add(
      m_on,
      new GridBagConstraints(
        1,
        ++y,  // position
        1,
        1,  // width, height
        0.0f,
        0.0f, // weight
        GridBagConstraints.WEST,  // valign
        GridBagConstraints.NONE, // stretch
        new Insets(0,0,5,0),   // insets
        0,
        0));  // ipad
    ResourceUtils.resButton(m_using, "&USING");
    this.m_condition.add(m_using);
    m_using.addActionListener(this);

    this.add(
      m_using,
      new GridBagConstraints(
        2,
        y,  // position
        1,
        1,  // width, height
        0.0f,
        0.0f, // weight
        GridBagConstraints.WEST,  // valign
        GridBagConstraints.NONE, // stretch
        new Insets(0,0,5,5),   // insets
        0,
        0));  // ipad

    // Its own GridBag lets the swapped editor fill the area.
    m_conditionPanel.setLayout(new GridBagLayout());
    this.add(
      m_conditionPanel,
      new GridBagConstraints(
        1,
        ++y,  // position
        3,
        1,  // width, height
        1.0f,
        1.0f, // weight
        GridBagConstraints.WEST,  // valign
        GridBagConstraints.BOTH, // stretch
        new Insets(0,0,0,0),   // insets
        0,
        0));   // ipad
  }

  /**
   * Needs m_join set, since the first build reads both join sides for completion and loads the
   * text of an existing ON condition.
   */
  private void setupOnPanel() {
    m_conditionPanel.removeAll();
    if (m_onCondition == null) {
      m_onCondition = new CompletionTextArea();
      m_onCondition.setLineWrap(true);
      m_onCondition.setWrapStyleWord(true);
      m_onCondition.getDocument().addDocumentListener(this);
      ExpressionEditSupport ees = new ExpressionEditSupport(m_onCondition);
      FromObject[] ex = new FromObject[] {
        m_join.getLeftExpression(), m_join.getRightExpression()
      };
      ees.setInsightMap(ExpressionEditSupport.createInsightMap(ex));
      // A HashSet, so if both sides are the same object only one insight entry results.
      Set objs = new HashSet();
      objs.add(m_join.getLeftExpression());
      objs.add(m_join.getRightExpression());
      ees.setInsightObjects(objs);
      if (m_join != null) {
        JoinCondition c = m_join.getCondition();
        // A USING condition leaves the area empty, so switching from USING starts with blank ON
        // text.
        if (c != null && (c instanceof OnJoinCondition)) {
          m_onCondition.setText(((OnJoinCondition)c).getConditionText());
        }
      }
    }
    // Lines wrap at word boundaries, so the horizontal scrollbar is never needed.
    m_conditionPanel.add(
      new JScrollPane(m_onCondition,
        ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER),
      new GridBagConstraints(
        1,
        1,  // position
        1,
        1,  // width, height
        1.0f,
        1.0f, // weight
        GridBagConstraints.NORTHWEST,  // valign
        GridBagConstraints.BOTH, // stretch
        new Insets(0,0,5,0),   // insets
        0,
        0));
    // validate is needed after removeAll and add so the layout reflects the swapped child; repaint
    // clears the old child's pixels.
    this.validate();
    m_conditionPanel.repaint();
  }

  /**
   * Lists the column usages common to both sides, sorted by compare. With an existing USING
   * condition only its columns are checked, otherwise every column is. Example: left {ID, NAME,
   * DEPT}, right {ID, DEPT}, existing USING(ID) gives DEPT unchecked and ID checked.
   */
  private void setupUsingPanel() {
    m_conditionPanel.removeAll();
    if (m_usingList == null) {
      Collection used = null;
      Collection colNames = getCommonFromObjectUsages(
        m_join.getLeftExpression(), m_join.getRightExpression(), false);
      if (m_join != null) {
        JoinCondition c = m_join.getCondition();
        if (c != null && (c instanceof UsingJoinCondition)) {
          SQLFragment[] cols = ((UsingJoinCondition)c).getColumns();
          // A TreeSet built on this comparator, so contains matches by column name. The usages
          // built by getCommonFromObjectUsages are new instances, distinct from those held by the
          // condition.
          used = new TreeSet(this);
          for (int i=0; i<cols.length; i++) {
            used.add(cols[i]);
          }
        }
      }
      Iterator iter = colNames.iterator();
      CheckBoxListModel usingModel = new CheckBoxListModel();
      while (iter.hasNext()) {
        Object obj = iter.next();
        boolean check =
          (used == null || used.contains(obj)) ? true : false;
        usingModel.addElement(obj, null, true, check);
      }
      m_usingList = new CheckBoxListPanel(usingModel);
      // With no common columns the empty list is still shown after the error; commit then rejects
      // the empty selection.
      if (colNames.size()<1) {
        // no common columns - using not allowed!
        MessageDialog.error(
          this,
          "Cannot use USING - no common columns",
          "USING",
          null);
      }
    }
    m_conditionPanel.add(
      m_usingList,
      new GridBagConstraints(
        1,
        1,  // position
        1,
        1,  // width, height
        1.0f,
        1.0f, // weight
        GridBagConstraints.NORTHWEST,  // valign
        GridBagConstraints.BOTH, // stretch
        new Insets(0,0,5,0),   // insets
        0,
        0));
    this.validate();
    m_conditionPanel.repaint();
  }

  private void setDialog(JEWTDialog dialog) {
    m_dialog = dialog;
    // Registering here is what makes dialog-closing events run commit.
    m_dialog.addVetoableChangeListener(this);
  }

  private void enableCondition(boolean enable) {
    m_using.setEnabled(enable);
    m_on.setEnabled(enable);
    enable(m_conditionPanel, enable);
  }

  /**
   * Disables depth first, children before the container; every Swing component is a Container, so
   * nested widgets are all reached.
   */
  private void enable(Container c, boolean enable) {
    if (c != null) {
      int max = c.getComponentCount();
      for (int i=0; i<max; i++) {
        Component kid = c.getComponent(i);
        if (kid instanceof Container) {
          enable((Container)kid, enable);
        }
      }
      c.setEnabled(enable);
    }
  }

  public void setBuilder(SQLQueryBuilder builder) {
    this.m_builder = builder;
  }

  public JoinObject getJoin() {
    return m_join;
  }

  /**
   * Picks the editor first, then sets NATURAL and type; joinTypeChanged must run last because it
   * may disable what enableCondition(true) just enabled.
   */
  public void setJoin(JoinObject join) {
    m_join = join;
    setDescription();
    JoinCondition condition = m_join.getCondition();
    enableCondition(true);
    // A new join with no condition and no NATURAL flag defaults to USING when at least one common
    // column exists, else ON. A NATURAL join without a condition falls to the last branch and gets
    // ON.
    if (condition==null && !join.isNatural()) {
      // default to "USING" if there are common columns.
      Collection colNames = getCommonFromObjectUsages(
        m_join.getLeftExpression(), m_join.getRightExpression(), false);
      if (colNames != null && colNames.size()>=1) {
        m_using.setSelected(true);
        setupUsingPanel();
      }
      else {
        m_on.setSelected(true);
        setupOnPanel();
      }
    }
    else if (condition instanceof UsingJoinCondition) {
      m_using.setSelected(true);
      setupUsingPanel();
    }
    else {
      m_on.setSelected(true);
      setupOnPanel();
    }
    // Setting the checkbox programmatically fires no ActionEvent, so the enablement that follows
    // from it comes from joinTypeChanged below.
    m_natural.setSelected(m_join.isNatural());
    m_typeList.setSelectedItem(m_join.getJoinType());
    // Called directly because setSelectedItem fires an item event only when the selection actually
    // changes, e.g. not when the type is already CROSS.
    joinTypeChanged();
  }

  /**
   * When the radios are disabled (CROSS or NATURAL), o stays null and the join's condition is
   * cleared. An existing condition of the chosen kind is updated in place; otherwise a new one
   * replaces it. Every throw happens before m_join or its condition object is changed.
   */
  public void commit() throws SQLQueryException {
    String type = (String) m_typeList.getSelectedItem();
    JoinCondition c = m_join.getCondition();
    JoinCondition o = null;
    if (m_using.isEnabled()) {
      if (m_using.isSelected()) {
        if (c!=null && (c instanceof UsingJoinCondition)) {
          o = (UsingJoinCondition)c;
        }
        else {
          o = new UsingJoinCondition();
        }
        // The selection holds the FromObjectUsage elements added in setupUsingPanel, which the
        // array cast below relies on.
        List sel = m_usingList.getList().getCheckBoxListModel().
          getSelectionList();
        if (sel==null || sel.size()<1) {
          throw new SQLQueryException(UIArb.getString(137));
        }
        FromObjectUsage[] cols = (FromObjectUsage[])
          sel.toArray(new FromObjectUsage[sel.size()]);
        ((UsingJoinCondition)o).setColumns(cols);
      }
      else {
        if (c!=null && (c instanceof OnJoinCondition)) {
          o = (OnJoinCondition)c;
        }
        else {
          o = new OnJoinCondition();
        }
        String exp = (m_condition==null) ?
          null :
          m_onCondition.getText().trim();
        if (!ModelUtil.hasLength(exp)) {
          throw new SQLQueryException(UIArb.getString(138));
        }
        else if (c==null || ModelUtil.areDifferent(exp, c.getConditionText())) {
          // only reparse when the condition text has changed.
          try {
            // The parser resolves names against m_join; copyTo moves the result into o so an
            // existing condition object keeps its identity.
            OnJoinCondition parsed = m_builder.parseOnExpression(exp, m_join);
            parsed.copyTo(o);
          }
          catch (SQLParseException pe) {
            throw new SQLQueryException(UIArb.format(139, pe.getMessage()));
          }
        }
      }
    }
    m_join.setJoinType(type);
    m_join.setNatural(m_natural.isSelected());
    m_join.setCondition(o);
  }

  /**
   * Keeps columns of the first side that the second side's collection also contains (by equals).
   * Only Column and SelectObject entries produce usages. The TreeSet drops entries whose names
   * compare equal. With incFrom false, as in every call here, the usages carry no FROM object.
   */
  private Collection getCommonFromObjectUsages(
    FromObject one,
    FromObject two,
    boolean incFrom
  ) {
    Collection oneCols = ExpressionEditSupport.getColumns(one);
    Collection twoCols = ExpressionEditSupport.getColumns(two);
    Collection retval = new TreeSet(this);
    Iterator iter = oneCols.iterator();
    while (iter.hasNext()) {
      Object next = iter.next();
      if (twoCols.contains(next)) {
        if (next instanceof Column) {
          retval.add(new ColumnUsage(((Column)next).getID(), (incFrom)?one:null));
        }
        else if (next instanceof SelectObject) {
          retval.add(new SelectObjectUsage(((SelectObject)next), (incFrom)?one:null));
        }
      }
    }
    return retval;
  }

  private void setDescription() {
    FromObject left  = m_join.getLeftExpression();
    FromObject right = m_join.getRightExpression();
    // Called again after a swap so the text shows the new side order.
    m_desc.setText(UIArb.format(135, left.getName(), right.getName()));
  }

  /**
   * OK is disabled when the current editor is empty: no checked USING column, or zero-length ON
   * text. Text of only spaces passes here and is rejected by commit after trimming. With neither
   * editor built, OK stays enabled.
   */
  private void checkOKButton() {
    if (m_dialog != null) {
      boolean enable = true;
      if (m_usingList != null && m_using.isSelected()) {
        List sel = m_usingList.getList().
          getCheckBoxListModel().getSelectionList();
        if (sel==null || sel.size()<1) {
          enable = false;
        }
      }
      else if (m_onCondition != null && m_on.isSelected()) {
        if (m_onCondition.getText().length()<1) {
          enable = false;
        }
      }
      m_dialog.setOKButtonEnabled(enable);
    }
  }

  /**
   * commit writes a condition only while the USING radio is enabled, so disabling here is what
   * clears the condition for CROSS and NATURAL joins.
   */
  private void joinTypeChanged() {
    if (m_typeList.getSelectedItem().equals("CROSS")) {
      // make sure the join is not natural
      m_natural.setSelected(false);
      m_natural.setEnabled(false);
      // we can't have any condition so disable everything.
      enableCondition(false);
    }
    else {
      m_natural.setEnabled(true);
      enableCondition(!m_natural.isSelected());
    }
  }

  /**
   * Used by the TreeSets: usages compare by column name, so two usages named "ID" count as equal
   * and only the first is kept. Other objects compare by toString.
   */
  public int compare(Object o1, Object o2) {
    if (o1 instanceof FromObjectUsage && o2 instanceof FromObjectUsage) {
      String s1 = ((FromObjectUsage)o1).getColumnName();
      String s2 = ((FromObjectUsage)o2).getColumnName();
      return s1.compareTo(s2);
    }
    return o1.toString().compareTo(o2.toString());
  }

  public void itemStateChanged(ItemEvent e) {
    Object source = e.getSource();
    if (source == m_typeList) {
      joinTypeChanged();
    }
  }

  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    int mod = e.getModifiers();
    if (source == m_natural) {
      enableCondition(!m_natural.isSelected());
    }
    else if (source == m_using || source == m_on) {
      // Shows the chosen editor (reusing one already built), moves focus into it and recomputes
      // the OK state for its content.
      if (m_using.isSelected()) {
        setupUsingPanel();
        m_usingList.getList().requestFocus();
        checkOKButton();
      }
      else  {
        setupOnPanel();
        m_onCondition.requestFocus();
        checkOKButton();
      }
    }
    else if (source == m_swapExpressions) {
      // Exchanges the sides on the edited copy only; the original join is untouched until
      // accepted.
      FromObject left  = m_join.getLeftExpression();
      FromObject right = m_join.getRightExpression();
      m_join.setLeftExpression(right);
      m_join.setRightExpression(left);
      setDescription();
    }
  }

  public void stateChanged(Object source) {
    checkOKButton();
  }

  /**
   * Each edit of the ON text re-evaluates whether OK may be enabled.
   */
  public void insertUpdate(DocumentEvent e) {
    checkOKButton();
  }

  public void removeUpdate(DocumentEvent e) {
    checkOKButton();
  }

  public void changedUpdate(DocumentEvent e) {
    checkOKButton();
  }

  public void vetoableChange(PropertyChangeEvent evt)
    throws PropertyVetoException {
    // Only closing events trigger commit; other property changes pass through. A failed commit
    // shows the message and the veto keeps the dialog open for correction.
    if (JEWTDialog.isDialogClosingEvent(evt)) {
      try {
        commit();
      }
      catch (SQLQueryException sqe) {
        MessageDialog.error(
          this,
          sqe.getMessage(),
          UIArb.getString(140),
          null);
        throw new PropertyVetoException("invalid join condition", evt);
      }
    }
  }

  /**
   * Requires from's expression to be a JoinObject with both sides set; otherwise the cast or the
   * check below throws. Returns whether the dialog was accepted, still true if replacing the FROM
   * object then fails.
   */
  public static boolean editJoin(
    FromObject from,
    Component parent,
    SQLQueryBuilder builder) {

    final String TITLE = UIArb.getString(134);
    JoinObject join =
      (JoinObject)from.getExpression();
    FromObject left  = join.getLeftExpression();
    FromObject right = join.getRightExpression();
    if (left==null || right==null) {
      throw new IllegalArgumentException("Join must have a left and right expression setup");
    }

    // dialog button flags
    final int buttonMask = 7;
    final JEWTDialog dialog = JEWTDialog.createDialog(parent, TITLE, buttonMask);
    final JoinObjectEditDialog panel = new JoinObjectEditDialog();
    panel.setBuilder(builder);
    // copyTo(null) yields a new JoinObject; the sides are then reassigned so the copy refers to
    // the very FromObject instances of the original.
    JoinObject copy = (JoinObject)join.copyTo(null);
    copy.setLeftExpression(join.getLeftExpression());
    copy.setRightExpression(join.getRightExpression());
    panel.setJoin(copy);
    dialog.setContent(panel);
    dialog.setResizable(true);
    dialog.setPreferredSize(300,400);
    // Set after setJoin, so checkOKButton calls made while loading the join leave the OK button
    // alone.
    panel.setDialog(dialog);
    final boolean accepted = dialog.runDialog();
    if (accepted) {
      try {
        // Replaces the original FROM entry with one wrapping the edited copy; a builder error is
        // reported but does not change the return value.
        builder.replaceFromObject(
          from, new FromObject(panel.getJoin(), null));
      }
      catch (SQLQueryException sqe) {
        DBExceptionDialog.showErrorDialog(parent, TITLE, sqe);
      }
    }
    // The dialog is disposed on both outcomes.
    dialog.dispose();
    return accepted;
  }
}
