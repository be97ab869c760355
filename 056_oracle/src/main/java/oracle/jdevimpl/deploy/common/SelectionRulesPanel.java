/*
 * Edits the ordered list of include and exclude pattern rules of a deployment file group inside a
 * master-detail panel. On entry the rules are read from the group in the traversal context into an
 * editable list. On exit that list's array is written back to the group then in the context, so
 * onEntryImpl must run first to create _ruleList. Only packaging (type 1) and library (type 3)
 * groups carry rules here; any other type prints a stack trace and edits a detached empty rule
 * set. The inner detail panel shows one rule as an include/exclude radio pair and a pattern field,
 * both inline and in the create dialog.
 */
package oracle.jdevimpl.deploy.common;

import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import oracle.ide.panels.Traversable;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.deploy.common.FileGroup;
import oracle.jdeveloper.deploy.common.LibraryFileGroup;
import oracle.jdeveloper.deploy.common.PackagingFileGroup;
import oracle.jdeveloper.deploy.common.SelectionRule;
import oracle.jdeveloper.deploy.common.SelectionRules;
import oracle.jdevimpl.deploy.res.CommonArb;
import oracle.jdevimpl.deploy.res.WarArb;
import oracle.jdevimpl.xml.ArrayElementList;
import oracle.jdevimpl.xml.DetailPanel;
import oracle.jdevimpl.xml.MasterPanel;

public class SelectionRulesPanel extends MasterPanel
{
  /**
   * The rule type preselected when the create dialog opens.
   */
  private int lastRuleType;

  private void initFields()
  {
    // 0 preselects Include in the create dialog, since Details maps 1 to Exclude and any other
    // value to Include.
    lastRuleType = 0; // include
  }

  public SelectionRulesPanel()
  {
    super(CommonArb.getString(CommonArb.FILTER_PATTERNS_LABEL), "f1_depfgpkgpatternfilter_html", true);
    initFields();
    setListFont(new Font("Monospaced", Font.PLAIN, 12));
  }

  protected void onEntryImpl(TraversableContext tc)
  {
    FileGroup fg = FileGroupsEditor.getFileGroup(tc);
    SelectionRules selectionRules;
    
    // For example, a group whose type() is 3 is cast to LibraryFileGroup and its filters are
    // edited.
    switch (fg.type())
    {
      case 1 : // packaging
      {
        PackagingFileGroup pfg = (PackagingFileGroup)fg;
        selectionRules = pfg.getFilters();
        break;
      }
      case 3 : // library
      {
        LibraryFileGroup lfg = (LibraryFileGroup)fg;
        selectionRules = lfg.getFilters();
        break;
      }
      default : 
      {
        dumpUnknownFileGroupTypeException(fg);
        // The throwaway rule set keeps the panel usable, but edits made to it reach no file group.
        selectionRules = new SelectionRules();
      }
    }

    SelectionRule[] rules = selectionRules.getRules();

    _ruleList = new ArrayElementList(SelectionRule.class, rules);  
    setElementList(_ruleList);
  }

  protected void onExitImpl(TraversableContext tc)
  {
    FileGroup fg = FileGroupsEditor.getFileGroup(tc);
    SelectionRules selectionRules;
    
    switch (fg.type())
    {
      case 1 : // packaging
      {
        PackagingFileGroup pfg = (PackagingFileGroup)fg;
        selectionRules = pfg.getFilters();
        break;
      }
      case 3 : // library
      {
        LibraryFileGroup lfg = (LibraryFileGroup)fg;
        selectionRules = lfg.getFilters();
        break;
      }
      default : 
      {
        dumpUnknownFileGroupTypeException(fg);
        selectionRules = new SelectionRules();
      }
    }

    // The whole array is written back at once, so the list's order and deletions replace the
    // group's previous rules.
    SelectionRule[] rules = (SelectionRule[])_ruleList.getData();

    selectionRules.setRules(rules);
  }

  protected String getElementListItemKey()  { return("selection-rule"); }
  protected DetailPanel newCreatePanel()  { return(new Details(true)); }
  protected boolean prependNewItems()     { return(true); }
  protected Traversable newDetailPanel()  { return(new Details(false)); }
  protected String getDisplayName(Object data)
   { return(data != null ? data.toString() : CommonArb.getString(CommonArb.NULL_DISPLAY_NAME)); }
  protected boolean showUpDownButtons()   { return(true); }

  static void dumpUnknownFileGroupTypeException(FileGroup fg)
  {
    // The exception is only built to print its stack trace and is never thrown, so the caller
    // continues with its fallback.
    new Exception(CommonArb.format(CommonArb.UNKNOWN_FILE_GROUP_TYPE_EXCEPTION, 
                                   Integer.toString(fg.type()))).printStackTrace();
  }

  private class Details extends DetailPanel
  {
    private JRadioButton rbInclude;
    private JRadioButton rbExclude;
    private ButtonGroup   group;
    private final JTextField tfPattern;

    private void initFields()
    {
      rbInclude = new JRadioButton();
      rbExclude = new JRadioButton();
      group = new ButtonGroup();
    }

    Details(boolean isForDialog)
    {
      super(isForDialog, "f1_depfgdlgselpat_html");
      initFields();
      ResourceUtils.resButton(rbInclude, CommonArb.getString(CommonArb.SELECTION_RULE_INCLUDE_RADIO_BUTTON));
      ResourceUtils.resButton(rbExclude, CommonArb.getString(CommonArb.SELECTION_RULE_EXCLUDE_RADIO_BUTTON));
      group.add(rbInclude);
      group.add(rbExclude);

      // Only the create dialog preselects a button; the inline panel takes its selection from the
      // rule in onEntryImpl.
      if (isForDialog)
      {
        switch (lastRuleType)
        {
          case 1  : rbExclude.setSelected(true); break; // exclude
          default : rbInclude.setSelected(true);
        }
      }

      addLabeledPanel(CommonArb.getString(CommonArb.SELECTION_RULE_FILTER_TYPE_PROMPT), 
        new JRadioButton[] { rbInclude, rbExclude });
      tfPattern = addWatchedTextField(WarArb.getString(243));
      tfPattern.setFont(new Font("Monospaced", Font.PLAIN, 12));
    }

    protected void onEntryImpl(TraversableContext tc, Object data)
    {
      _curRule = (SelectionRule)data;

      int ruleType = _curRule.getType();

      // Type 1 selects Exclude and any other value selects Include, so an unexpected type such as
      // 2 is saved back as 0 on exit.
      switch (ruleType)
      {
        case 1  : rbExclude.setSelected(true); break; // exclude
        default : rbInclude.setSelected(true);
      }

      tfPattern.setText(_curRule.getPattern());


      // The fields are filled from the rule before they are tied to the master list, and
      // onExitImpl unties them before reading them back.
      tieTextComponentToMasterList(tfPattern, tc);
      tieItemSelectableToMasterList(rbInclude, tc);
      tieItemSelectableToMasterList(rbExclude, tc);
    }

    protected void onExitImpl(TraversableContext tc, Object data)
      throws TraversalException
    {
      untieItemSelectableFromMasterList(rbInclude);
      untieItemSelectableFromMasterList(rbExclude);
      untieTextComponentFromMasterList(tfPattern);

      SelectionRule rule = (SelectionRule)data;

      // The edited values go into the rule passed to exit, read from the same widgets that
      // flushPrimaryTextComponent uses.
      rule.setType(getSelectedType());
      rule.setPattern(tfPattern.getText());
    }

    // 1 = exclude, 0 = include
    private int getSelectedType()
    {
      return(rbExclude.isSelected() ? 1 : 0);
    }

    protected String getDialogTitle()
    {
      return(WarArb.getString(244));
    }

    protected void flushPrimaryTextComponent()
    {
      // Writes into the rule saved by onEntryImpl, so this must only run after an entry has set
      // _curRule.
      _curRule.setType(getSelectedType());
      _curRule.setPattern(tfPattern.getText());
    }

    private transient SelectionRule _curRule;
  }

  private transient ArrayElementList      _ruleList;
}
