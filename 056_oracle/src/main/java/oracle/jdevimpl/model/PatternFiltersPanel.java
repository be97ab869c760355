/*
 * Edits the ordered include/exclude pattern filters of a PatternFilters object taken from the
 * traversal context, using a master list with a detail panel. On entry the master copies the
 * filters into an ArrayElementList and registers a listener, so each add, remove or change writes
 * the whole array back. On exit it writes back again if the array differs from the stored filters.
 * The inner detail panel shows one filter as radio buttons and a pattern field, and on exit puts a
 * newly built filter into the context under the list's item key.
 */
package oracle.jdevimpl.model;

import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import oracle.ide.panels.Traversable;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.PatternFilter;
import oracle.ide.util.PatternFilters;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.xml.bind.ElementListEvent;
import oracle.javatools.xml.bind.ElementListListener;
import oracle.jdevimpl.deploy.res.CommonArb;
import oracle.jdevimpl.deploy.res.WarArb;
import oracle.jdevimpl.xml.ArrayElementList;
import oracle.jdevimpl.xml.DetailPanel;
import oracle.jdevimpl.xml.MasterPanel;

public class PatternFiltersPanel extends MasterPanel
{
  /**
   * Rebuilt on every entry; onExitImpl and updateFilters read it, so onEntryImpl must run before
   * either of them.
   */
  private transient ArrayElementList _filterList;
  
  public PatternFiltersPanel()
  {
    super(CommonArb.getString(CommonArb.FILTER_PATTERNS_LABEL),
          "f1_depfgpkgpatternfilter_html", true);
    setListFont(new Font("Monospaced", Font.PLAIN, 12));
  }
  
  protected void onEntryImpl(TraversableContext tc)
  {
    final PatternFilters patternFilters = WorkingSetsEditor.getPatternFilters(tc);
    final boolean nonNullFilters = patternFilters != null;
    // With no PatternFilters in the context, the list starts from null data and nothing is ever
    // written back.
    final PatternFilter[] filters = nonNullFilters ? patternFilters.getFilters() : null; 
    _filterList = new ArrayElementList(PatternFilter.class, filters);
    // The listener keeps the PatternFilters found at this entry, so edits go to that instance.
    _filterList.addElementListListener(new ElementListListener()
    {
      public void elementsAdded(ElementListEvent evt)
      {
        updateFilters(patternFilters);
      }
      
      public void elementsRemoved(ElementListEvent evt)
      {
        updateFilters(patternFilters);
      }
      
      public void elementsChanged(ElementListEvent evt)
      {
        updateFilters(patternFilters);
      }
    });
    setElementList(_filterList);
    // Adding is only possible when there is a PatternFilters object to receive the result.
    setAddButtonEnabled(nonNullFilters);
  }

  protected void onExitImpl(TraversableContext tc)
    throws TraversalException
  {
    // If something has changed, then copy over the individual
    // filters to the PatternFilters instance.
    final PatternFilters patternFilters = WorkingSetsEditor.getPatternFilters(tc);
    final boolean nonNullFilters = patternFilters != null;
    final PatternFilter[] filters = nonNullFilters ? patternFilters.getFilters() : null;
    final PatternFilter[] activeFilters = (PatternFilter[])_filterList.getData();
    // Any null side or a length mismatch (say 3 stored against 4 listed) counts as changed and
    // triggers a write-back.
    if ((filters == null) || (activeFilters == null) || (filters.length != activeFilters.length))
    {
      // We have a number of changes...
      updateFilters(patternFilters);
    }
    else
    {
      for(int i = 0; i < filters.length; i++)
      {
        // Compared position by position, so a reorder alone counts as a change; the first mismatch
        // writes once and stops the loop.
        if (!filters[i].equals(activeFilters[i]))
        {
          // There's a change somewhere...
          updateFilters(patternFilters);
          break;
        }
      }
    }
  }

  private void updateFilters(PatternFilters patternFilters)
  {
    if (patternFilters != null)
    {
      patternFilters.setFilters((PatternFilter[])_filterList.getData());
    }
  }
  
  
  protected String getElementListItemKey()
  {
    return "pattern-filter";
  }
  
  protected DetailPanel newCreatePanel()
  {
    return new Details(true);
  }
  
  /**
   * New filters are inserted at the top of the list.
   */
  protected boolean prependNewItems()
  {
    return true;
  }
  
  protected Traversable newDetailPanel()
  {
    return new Details(false);
  }
  
  protected String getDisplayName(Object data)
  {
    // A null entry is shown with a resource-defined display name instead of failing on toString.
    return data != null ? data.toString() : CommonArb.getString(CommonArb.NULL_DISPLAY_NAME);
  }
  
  protected boolean showUpDownButtons()
  {
    return true;
  }

  private class Details extends DetailPanel
  {
    private JRadioButton rbInclude = new JRadioButton();
    private JRadioButton rbExclude = new JRadioButton();
    private ButtonGroup group = new ButtonGroup();
    private final JTextField tfPattern;
    
    private transient PatternFilter _curFilter;
    
    Details(boolean isForDialog)
    {
      super(isForDialog, "f1_depfgdlgselpat_html");
      
      ResourceUtils.resButton(rbInclude, CommonArb.getString(CommonArb.SELECTION_RULE_INCLUDE_RADIO_BUTTON));
      ResourceUtils.resButton(rbExclude, CommonArb.getString(CommonArb.SELECTION_RULE_EXCLUDE_RADIO_BUTTON));
      group.add(rbInclude);
      group.add(rbExclude);
      // Only the dialog variant starts with a selection; onEntryImpl then sets the buttons from
      // the filter anyway.
      if (isForDialog)
      {
        // By default nothing is selected; in a dialog, exclude is preselected
        rbExclude.setSelected(true);
        
      }
      addLabeledPanel(CommonArb.getString(CommonArb.SELECTION_RULE_FILTER_TYPE_PROMPT), new JRadioButton[] {rbInclude, rbExclude});
      tfPattern = addWatchedTextField(WarArb.getString(243));
      tfPattern.setFont(new Font("Monospaced", Font.PLAIN, 12));
    }

    protected void onEntryImpl(TraversableContext tc, Object data)
    {
      if (data instanceof PatternFilter)
      {
        _curFilter = (PatternFilter)data;
      }
      else
      {
        // Data that is not a PatternFilter is edited as an empty-pattern exclude filter.
        _curFilter = PatternFilter.newExclude("");
      }
      if (_curFilter.isExclude())
      {
        rbExclude.setSelected(true);
      }
      else
      {
        rbInclude.setSelected(true);
      }
      tfPattern.setText(_curFilter.getPattern());
      // The controls are tied to the master list only after their values have been loaded from the
      // filter.
      tieTextComponentToMasterList(tfPattern, tc);
      tieItemSelectableToMasterList(rbInclude, tc);
      tieItemSelectableToMasterList(rbExclude, tc);
    }
    
    protected void onExitImpl(TraversableContext tc, Object data)
      throws TraversalException
    {
      // Untied first so the controls stop reporting to the master list before their values are
      // read.
      untieItemSelectableFromMasterList(rbInclude);
      untieItemSelectableFromMasterList(rbExclude);
      untieTextComponentFromMasterList(tfPattern);
      final String pattern = tfPattern.getText();
      final PatternFilter patternFilter;
      if (rbInclude.isSelected())
      {
        patternFilter = PatternFilter.newInclude(pattern);
      }
      else
      {
        patternFilter = PatternFilter.newExclude(pattern);
      }
      // A new filter object is stored in the context; _curFilter itself is not changed here.
      tc.put(PatternFiltersPanel.this.getElementListItemKey(), patternFilter);
    }
    
    protected String getDialogTitle()
    {
      return WarArb.getString(244);
    }
    
    protected void flushPrimaryTextComponent()
    {
      // Unlike onExitImpl, this copies the current control values into the existing filter in
      // place.
      _curFilter.setInclude(rbInclude.isSelected());
      _curFilter.setPattern(tfPattern.getText());
    }
  }

}
