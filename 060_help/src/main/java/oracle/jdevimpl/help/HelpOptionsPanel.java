/*
 * Edits HelpOptions on an options page. The constructor creates the check boxes and lays them out,
 * adding a tab check box only when the help system supports that navigator. onEntry takes the
 * options object from the traversal context and loads its flags into the boxes. onExit refuses to
 * leave while no tab box is ticked; otherwise it writes every flag back into the context's options
 * object.
 */
package oracle.jdevimpl.help;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import oracle.ide.help.HelpSystem;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;

/**
 *  Help options panel
 *  
 */
public final class HelpOptionsPanel extends DefaultTraversablePanel {
  // -----Instance------------------------------------
  private HelpOptions _options;

  // -----Visual Components----------------------------------
  private JLabel _spacer;
  private JCheckBox _openInWindowCB;
  private JCheckBox _showTOCCB;
  private JCheckBox _showKeywordIndexCB;
  private JCheckBox _showFullTextSearchCB;
  private JCheckBox _showFavoritesCB;
  private JCheckBox _showDynamicLinksCB;
  private JCheckBox _showCueCardsCB;

  //UI initialization
  private void initComponents() {
    // initComponents must run before jbInit, which sets text on these fields and lays them out; in
    // the other order jbInit would hit null fields.
    _spacer = new JLabel();
    _openInWindowCB = new JCheckBox();

    _showTOCCB = new JCheckBox();
    _showKeywordIndexCB = new JCheckBox();
    _showFullTextSearchCB = new JCheckBox();
    _showFavoritesCB = new JCheckBox();
    _showDynamicLinksCB = new JCheckBox();
    _showCueCardsCB = new JCheckBox();
  }

  public HelpOptionsPanel() {
    super();

    // pre-jbInit() initialization
    initComponents();

    // do UI construction
    try {
      // Any layout failure is printed and swallowed, which can leave the panel only partly built.
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void onEntry(TraversableContext tctx) {
    HelpOptions opts = (HelpOptions)tctx.find(HelpOptions.KEY_SETTINGS);
    _options = opts;
    // load dereferences the options at once, so a context without an object under KEY_SETTINGS
    // gives a NullPointerException.
    load(_options);
  }

  public void onExit(TraversableContext tctx) throws TraversalException {
    HelpOptions opts = (HelpOptions)tctx.find(HelpOptions.KEY_SETTINGS);
    // The check covers all six tab boxes, even those never added because their navigator is
    // unsupported. A hidden box keeps whatever load set. For example, if every visible box is
    // cleared but the hidden favorites box was loaded as ticked, the check passes and the page
    // exits.
    if (!_showTOCCB.isSelected() && !_showKeywordIndexCB.isSelected() &&
        !_showFullTextSearchCB.isSelected() &&
        !_showFavoritesCB.isSelected() && !_showDynamicLinksCB.isSelected() &&
        !_showCueCardsCB.isSelected()) {
      // Thrown before commit, so no flag is written when the check fails.
      throw new TraversalException(HelpArb.getString(HelpArb.NO_TABS_SELECTED_ERROR));
    }
    // Writes into the object found in the context at exit, including the open-in-window flag,
    // which the check above ignores.
    commit(opts);
  }

  private void jbInit() throws Exception {
    GridBagLayout gbLayout = new GridBagLayout();
    // Only this box gets setText before resButton; the tab boxes get their text from resButton
    // alone.
    _openInWindowCB.setText(HelpArb.getString(HelpArb.CONFIG_PANEL_OPEN_IN_WINDOW));
    ResourceUtils.resButton(_openInWindowCB, HelpArb.getString(HelpArb.CONFIG_PANEL_OPEN_IN_WINDOW));
    ResourceUtils.resButton(_showTOCCB, HelpArb.getString(HelpArb.CONTENTS_CHECKBOX));
    ResourceUtils.resButton(_showKeywordIndexCB, HelpArb.getString(HelpArb.INDEX_CHECKBOX));
    ResourceUtils.resButton(_showFullTextSearchCB, HelpArb.getString(HelpArb.FULL_TEXT_SEARCH_CHECKBOX));
    ResourceUtils.resButton(_showFavoritesCB, HelpArb.getString(HelpArb.FAVORITES_CHECKBOX));
    ResourceUtils.resButton(_showDynamicLinksCB, HelpArb.getString(HelpArb.DYNAMIC_LINKS_CHECKBOX));
    ResourceUtils.resButton(_showCueCardsCB, HelpArb.getString(HelpArb.CUE_CARDS_CHECKBOX));

    setLayout(gbLayout);

    // Add components

    add(_openInWindowCB,
        new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                 GridBagConstraints.HORIZONTAL,
                                 new Insets(10, 0, 0, 0), 0, 0));

    // The tab boxes go into a nested panel with a titled border plus 8 pixels of padding on the
    // left, bottom and right.
    JPanel tabsPanel = new JPanel(new GridBagLayout());
    Border tabsBorder =
      BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(HelpArb.getString(HelpArb.SHOW_TABS_GROUPBOX_TITLE)),
                                         BorderFactory.createEmptyBorder(0, 8,
                                                                         8, 8));
    tabsPanel.setBorder(tabsBorder);
    
    // The cast requires the installed help system to be a JDevHelpSystemImpl; any other type
    // throws ClassCastException, which the constructor catches and prints.
    JDevHelpSystemImpl helpSys = (JDevHelpSystemImpl)HelpSystem.getHelpSystem();

    // navigator tabs: 0 TOC, 1 keyword index, 2 full text search, 3 favorites, 4 dynamic links, 5 cue cards
    if (helpSys.isNavigatorSupported(HelpWindow.TOC_NAVIGATOR)) {
      // Each tab box has a fixed grid row from 0 to 5 in tab order. An unsupported navigator
      // leaves its row empty, and GridBagLayout gives an empty row no height.
      tabsPanel.add(_showTOCCB, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0,
                                                   GridBagConstraints.WEST,
                                                   GridBagConstraints.HORIZONTAL,
                                                   new Insets(5, 0, 0, 0), 0, 0));
    }

    if (helpSys.isNavigatorSupported(HelpWindow.KEYWORD_NAVIGATOR)) {
      tabsPanel.add(_showKeywordIndexCB, new GridBagConstraints(0, 1, 3, 1, 1.0, 0.0,
                                                   GridBagConstraints.WEST,
                                                   GridBagConstraints.HORIZONTAL,
                                                   new Insets(5, 0, 0, 0), 0, 0));
    }

    if (helpSys.isNavigatorSupported(HelpWindow.SEARCH_NAVIGATOR)) {
      tabsPanel.add(_showFullTextSearchCB, new GridBagConstraints(0, 2, 3, 1, 1.0, 0.0,
                                                   GridBagConstraints.WEST,
                                                   GridBagConstraints.HORIZONTAL,
                                                   new Insets(5, 0, 0, 0), 0, 0));
    }

    if (helpSys.isNavigatorSupported(HelpWindow.FAVORITES_NAVIGATOR)) {
      tabsPanel.add(_showFavoritesCB, new GridBagConstraints(0, 3, 3, 1, 1.0, 0.0,
                                                   GridBagConstraints.WEST,
                                                   GridBagConstraints.HORIZONTAL,
                                                   new Insets(5, 0, 0, 0), 0, 0));
    }

    if (helpSys.isNavigatorSupported(HelpWindow.DYNAMIC_LINKS_NAVIGATOR)) {
      tabsPanel.add(_showDynamicLinksCB, new GridBagConstraints(0, 4, 3, 1, 1.0, 0.0,
                                                               GridBagConstraints.WEST,
                                                               GridBagConstraints.HORIZONTAL,
                                                               new Insets(5, 0, 0, 0), 0, 0));
    }

    if (helpSys.isNavigatorSupported(HelpWindow.CUE_CARDS_NAVIGATOR)) {
      tabsPanel.add(_showCueCardsCB, new GridBagConstraints(0, 5, 3, 1, 1.0, 0.0,
                                                              GridBagConstraints.WEST,
                                                              GridBagConstraints.HORIZONTAL,
                                                              new Insets(5, 0, 0, 0), 0, 0));
    }

    // Placed with zero vertical weight, so the group keeps its natural height and 20 pixels of
    // space above and below.
    add(tabsPanel,
        new GridBagConstraints(0, 1, 3, 6, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(20, 0, 20, 0), 0, 0));
                                                          
    // Only this spacer has vertical weight 1.0, so it takes up extra height and keeps the options
    // at the top of the page.
    add(_spacer,
        new GridBagConstraints(0, 6, 3, 1, 1.0, 1.0, GridBagConstraints.WEST,
                               GridBagConstraints.VERTICAL, new Insets(0, 0, 20, 0), 0,
                               0));
    setHelpID("f1_dochosted_html");
  }

  /**
   * Sets every box, including the boxes of navigators that were not added to the page.
   */
  private void load(HelpOptions opt) {
    _openInWindowCB.setSelected(opt.getOpenInWindow());
    _showTOCCB.setSelected(opt.getShowTOC());
    _showKeywordIndexCB.setSelected(opt.getShowKeywordIndex());
    _showFullTextSearchCB.setSelected(opt.getShowFullTextSearch());
    _showFavoritesCB.setSelected(opt.getShowFavorites());
    _showDynamicLinksCB.setSelected(opt.getShowDynamicLinks());
    _showCueCardsCB.setSelected(opt.getShowCueCards());
  }

  /**
   * Mirrors load field for field; a flag added to one method but not the other would be shown
   * without being saved, or saved without being shown.
   */
  private void commit(HelpOptions opt) {
    opt.setOpenInWindow(_openInWindowCB.isSelected());
    opt.setShowTOC(_showTOCCB.isSelected());
    opt.setShowKeywordIndex(_showKeywordIndexCB.isSelected());
    opt.setShowFullTextSearch(_showFullTextSearchCB.isSelected());
    opt.setShowFavorites(_showFavoritesCB.isSelected());
    opt.setShowDynamicLinks(_showDynamicLinksCB.isSelected());
    opt.setShowCueCards(_showCueCardsCB.isSelected());
  }
}
