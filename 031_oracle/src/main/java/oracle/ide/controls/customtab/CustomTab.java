package oracle.ide.controls.customtab;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.FontRenderContext;
import java.awt.font.TextHitInfo;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.ide.IdeConstants;
import oracle.ide.IdeUIManager;
import oracle.ide.controls.GlobalMouseDispatcher;
import oracle.ide.controls.SmallSquareButton;
import oracle.ide.resource.IdeArb;
import oracle.ide.util.ModelUtil;
import oracle.javatools.util.PlatformUtils;
import oracle.javatools.util.SwingUtils;

public class CustomTab extends JPanel implements ListDataListener,
                                                 MouseMotionListener,
                                                 MouseListener,
                                                 SwingConstants {

  /**
   * Selected styles give the fraction of _offsetSelected by which the selected label moves: 0
   * keeps it in place, 0.5 moves it half way, 1 moves it with the tab.
   */
  public static final double SELECTED_STYLE_FIXED = 0.0;

  public static final double SELECTED_STYLE_CENTER = 0.5;

  public static final double SELECTED_STYLE_MOVE = 1.0;

  private static final String DOTDOTDOT = "..."; //NOI18N  

  private static final Color COLOR_UNSELECTED = IdeUIManager.getUnselectedTabColor();
  private static final Color COLOR_SELECTED_FOCUSED = IdeUIManager.getSelectedFocusedTabColor();
  private static final Color COLOR_HIGHLIGHTED = IdeUIManager.getHighlightedTabColor();
  private static final Color DISABLED_TEXT_COLOR = IdeUIManager.getDisabledTextColor();
  private static final Color COLOR_LINES = IdeConstants.COLOR_IDE_LINES;

  private static final String CLOSE_SELECTED_COMMAND = "closeSelected"; //NOI18N  
  private static final String CLOSE_HOVER_COMMAND = "closeHover"; //NOI18N

  private int _position;
  private ListModel _model;
  private int _selectedPage;
  private int _hoverPage;
  private ArrayList _selectionListener;
  private int _tooltipHeight;
  private AbstractButton _selectedCloseButton;
  private AbstractButton _hoverCloseButton;
  private ActionListener _closeAction;
  private boolean _ctrlClickCloseEnabled;
  private boolean _isListeningGlobalMouseMovements;

  private boolean _active;
  private boolean _focused;
  private boolean _compressible;
  private boolean _isGradientHighlight;
  private boolean _fitWidth;
  private boolean _showIcons;
  private boolean _showTabUnderline;
  private boolean _showSelectedCloseButton;
  private int _minTabWidth;
  private int _minTabHeight;
  private Font[] _cachedFonts;
  private ArrayList _listDataListeners;

  // Gaps
  private int _gapBeforeTabs;
  private int _gapBetweenTabs;
  private int _gapAfterTabs;
  private int _gapAboveLabel;
  private int _gapBelowLabel;
  private int _gapLeft;
  private int _gapCenter;
  private int _gapClose;
  private int _gapRight;

  // Misc properties
  private int _offsetSelected;
  private int _cornerSize;
  private double _selectedStyle;

  ////////////////////////////////////////////////////////////////////////////
  // Initialization
  ////////////////////////////////////////////////////////////////////////////
  private void initDefaults() {

    // States
    _position = BOTTOM;
    // -1 means no selected or hovered page.
    _selectedPage = -1;
    _hoverPage = -1;
    _selectionListener = new ArrayList(2);
    _showIcons = true;
    _showTabUnderline = true;
    _listDataListeners = new ArrayList(3);

    // Gaps
    _gapBeforeTabs = 0;
    _gapBetweenTabs = 1;
    _gapAfterTabs = 0;
    _gapAboveLabel = 1;
    _gapBelowLabel = 1;
    _gapLeft = 1;
    _gapCenter = 1;
    _gapClose = 4;
    _gapRight = 1;

    // Misc properties
    _offsetSelected = 2;
    _cornerSize = 2;
    _selectedStyle = SELECTED_STYLE_CENTER;
  }

  public CustomTab(int position) {
    this(null, position);
  }

  public CustomTab(ListModel model,
                   int position) {
    // Null layout: doLayout places the pages, and showCloseButton gives the close buttons explicit
    // bounds.
    super(null);
    initDefaults();

    // Clicking a tab does not take keyboard focus; the focused look is driven through setFocused.
    setFocusable(false);

    _position = position;
    setModel(model);
    addMouseListener(this);
    addMouseMotionListener(this);

    ToolTipManager ttm = ToolTipManager.sharedInstance();
    // Registration is needed for getToolTipText(MouseEvent) to be asked, since no tooltip text is
    // set on the panel itself.
    ttm.registerComponent(this);

    _hoverCloseButton = new CloseButton();
    _hoverCloseButton.setActionCommand(CLOSE_HOVER_COMMAND);
    add(_hoverCloseButton);

    _selectedCloseButton = new CloseButton();
    _selectedCloseButton.setActionCommand(CLOSE_SELECTED_COMMAND);
    add(_selectedCloseButton);

    // setFont also creates the font cache, which getCachedFont reads.
    setFont(UIManager.getFont("Label.font"));
  }

  public ListModel getModel() {
    return _model;
  }

  public void setModel(ListModel model) {
    // Indices from the old model are dropped; no selection event is fired for this reset.
    if (_model != null) {
      _model.removeListDataListener(this);
      _selectedPage = -1;
      _hoverPage = -1;
    }
    _model = model;
    if (_model != null) {
      _model.addListDataListener(this);
    }
    whenTabChanged();
  }

  public void addCloseActionListener(final ActionListener closeActionListener) {
    // Replaces any previous close action rather than adding to it.
    setCloseAction(new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
          closeActionListener.actionPerformed(e);
        }
      });
  }

  public void setCloseAction(Action closeAction) {
    // Without a close action no button space is reserved, no hover is tracked and ctrl-click
    // closing does nothing.
    _closeAction = closeAction;
    _selectedCloseButton.setAction(closeAction);
    _hoverCloseButton.setAction(closeAction);
    whenTabChanged();
  }

  /**
   * @return true if ctrl click is enabled to close a tab. false otherwise. This
   * feature is disabled by default.
   */
  private boolean isCtrlClickCloseEnabled() {
    return _ctrlClickCloseEnabled;
  }

  /**
   * Enabled the feature that will let the user close a tab using ctrl click.
   */
  public void setCtrlClickCloseEnabled(boolean ctrlClickCloseEnabled) {
    _ctrlClickCloseEnabled = ctrlClickCloseEnabled;
  }

  /**
   * Add a listener to receive notification of page changes. The listener
   * receives a ListSelectionEvent with the index of the selected page.
   */
  public void addSelectionListener(ListSelectionListener l) {
    _selectionListener.add(l);
  }

  public void removeSelectionListener(ListSelectionListener l) {
    _selectionListener.remove(l);
  }

  /**
   * Fires notification to all ListSelectionListeners
   *
   */
  private void fireSelectionChange() {
    ListSelectionEvent e =
      new ListSelectionEvent(this, _selectedPage, _selectedPage, false);

    for (int i = 0; i < _selectionListener.size(); i++) {
      ListSelectionListener l = (ListSelectionListener)_selectionListener.get(i);
      l.valueChanged(e);
    }
  }

  public int getPosition() {
    return _position;
  }

  public void setPosition(int position) {
    _position = position;
  }

  private boolean isCompressible() {
    return _compressible;
  }

  public void setCompressible(boolean compressible) {
    if (_compressible != compressible) {
      _compressible = compressible;
      whenTabChanged();
    }
  }

  private int getMinTabWidth() {
    return _minTabWidth;
  }

  public void setMinTabWidth(int minTabWidth) {
    if (_minTabWidth != minTabWidth) {
      _minTabWidth = minTabWidth;
      whenTabChanged();
    }
  }

  public int getMinTabHeight() {
    return _minTabHeight;
  }

  public void setMinTabHeight(int minTabHeight) {
    if (_minTabHeight != minTabHeight) {
      _minTabHeight = minTabHeight;
      whenTabChanged();
    }
  }

  public static Color getColorLines() {
    return COLOR_LINES;
  }

  public boolean getShowIcons() {
    return isShowIcons();
  }

  public boolean isShowIcons() {
    return _showIcons;
  }

  public void setShowIcons(boolean showIcons) {
    if (_showIcons != showIcons) {
      _showIcons = showIcons;
      whenTabChanged();
    }
  }

  public boolean isShowTabUnderline() {
    return _showTabUnderline;
  }

  public void setShowTabUnderline(boolean showTabUnderline) {
    if (_showTabUnderline != showTabUnderline) {
      _showTabUnderline = showTabUnderline;
      whenTabChanged();
    }
  }

  public boolean isFitWidth() {
    return _fitWidth;
  }

  public void setFitWidth(boolean fitWidth) {
    if (_fitWidth != fitWidth) {
      _fitWidth = fitWidth;
      whenTabChanged();
    }
  }

  public boolean isGradientHighlight() {
    return _isGradientHighlight;
  }

  public void setGradientHighlight(boolean isGradientHighlight) {
    if (_isGradientHighlight != isGradientHighlight) {
      _isGradientHighlight = isGradientHighlight;
      // Only colours change, so a repaint is enough without a new layout.
      repaint();
    }
  }

  public boolean isFocused() {
    return _focused;
  }

  public void setFocused(boolean focused) {
    if (focused != _focused) {
      _focused = focused;
      whenTabChanged();
    }
  }

  private boolean isActive() {
    return _active;
  }

  public void setActive(boolean active) {
    if (_active != active) {
      _active = active;
      whenTabChanged();
    }
  }

  public boolean isShowSelectedCloseButton() {
    return _showSelectedCloseButton;
  }

  public void setShowSelectedCloseButton(boolean showSelectedCloseButton) {
    if (_showSelectedCloseButton != showSelectedCloseButton) {
      _showSelectedCloseButton = showSelectedCloseButton;
      whenTabChanged();
    }
  }

  ////////////////////////////////////////////////////////////////////////////
  // Handle pages
  ////////////////////////////////////////////////////////////////////////////

  /**
   * Remove a page of the tab. This method fires the corresponding
   * notifications.
   *
   * @param at position of the page to remove
   * @return the page removed
   */
  public CustomTabPage removePage(int at) {
    // The model must be a DefaultListModel. Removing fires intervalRemoved, which has already
    // moved the selection when the next lines run.
    DefaultListModel defaultListModel = (DefaultListModel)_model;
    CustomTabPage ret = (CustomTabPage)defaultListModel.remove(at);
    // Clear selection when no pages remain
    if (getPageCount() == 0) {
      _selectedPage = -1;
    }
    // The hover index may now point at a shifted page, so it is cleared.
    _hoverPage = -1;
    return ret;
  }

  public void removePage(CustomTabPage customTabPage) {
    // The page must be in this tab; searchPage returns -1 otherwise.
    int i = searchPage(customTabPage);
    removePage(i);
  }

  public void removeAllPages() {
    // Casting null is allowed, so a tab without a model only resets the indices.
    DefaultListModel defaultListModel = (DefaultListModel)_model;
    if (defaultListModel != null) {
      defaultListModel.removeAllElements();
    }
    // intervalRemoved does not change the index when no page is left, so it is reset here.
    _selectedPage = -1;
    _hoverPage = -1;
  }

  public int getPageCount() {
    return _model == null ? 0 : _model.getSize();
  }

  /**
   * Search a CustomTabPage in the the CustomTab
   *
   * @param customTabPage CustomTabPage to search
   * @return index of the CustomTabPage, -1 if not found
   */
  public int searchPage(CustomTabPage customTabPage) {
    int pageCount = getPageCount();

    for (int i = 0; i < pageCount; i++) {
      CustomTabPage page = getPage(i);
      if (page == customTabPage) {
        return i;
      }
    }

    return -1;
  }

  /**
   * Returns the page found at the given index.
   *
   * @param at index into CustomTabPage
   * @return CustomTabPage at index at
   */
  public CustomTabPage getPage(int at) {
    return (CustomTabPage)_model.getElementAt(at);
  }

  ////////////////////////////////////////////////////////////////////////////
  // State Handling
  ////////////////////////////////////////////////////////////////////////////

  /**
   * Opens the page.
   */
  public void setSelectedPage(int page) {
    // No event is fired when the index is unchanged.
    if (_selectedPage != page) {
      _setSelectedPage(page);
    }
  }

  private void _setSelectedPage(int page) {
    // -1 clears the selection. A disabled or hidden page is refused silently, with no event.
    if (page == -1 || 
        (getPage(page).isEnabled() && getPage(page).isVisible())) {
      _selectedPage = page;
      // hook: used to change the accessible name attribute 
      // of a tab when you select another one
      if (page != -1) {
        CustomTabPage tabPage = getPage(page);
        String tooltip = tabPage.getTooltip();
        // The accessible name and description follow the selected page's tooltip, or are empty
        // when it has none.
        if (!ModelUtil.hasLength(tooltip)) {
          tooltip = "";
        }
        getAccessibleContext().setAccessibleName(tooltip);
        getAccessibleContext().setAccessibleDescription(tooltip);
      }
      // A page loses its highlight once selected, matching setHighlighted, which never marks the
      // selected page.
      if (_selectedPage != -1 && getPage(_selectedPage).isHighlighted()) {
        getPage(_selectedPage).setHighlighted(false);
      }
      fireSelectionChange();
      whenTabChanged();
    }
  }

  /**
   * Return index of the selected page, -1 if no page is selected.
   *
   * @return index of the selected page
   */
  public int getSelectedPage() {
    return _selectedPage;
  }


  /*
   * Opens the page at the given coordinates
   *@param point Coordinates where a click was done
   */
  private void selectPageAt(Point point) {
    int page = getPageAt(point);
    if (page != -1) {
      setSelectedPage(page);
    }
  }

  /*
   * Return page at the given coordinates
   *@param pt Position
   *@return index of the page, -1 if none
   */
  public int getPageAt(Point pt) {
    // Uses the bounds from the last layout; the first visible page that contains the point wins.
    int pageCount = getPageCount();
    for (int i = 0; i < pageCount; i++) {
      CustomTabPage customTabPage = getPage(i);
      if (customTabPage.isVisible() &&
          customTabPage.getBounds().contains(pt)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Returns the index of the page before the page found at the given x
   * coordinate. If no page exists before that coordinate, then -1 is returned.
   *
   * @param xPos x coordinate to reference
   * @return index of page before that coordinate; -1 if not found
   */
  public int getPageBefore(int xPos) {
    // Assumes visible pages lie left to right in index order. Example: tabs starting at x 0, 80
    // and 160 give index 1 for xPos 100, and -1 for xPos 0.
    int ret = -1;
    int pageCount = getPageCount();

    for (int i = 0; i < pageCount; i++) {
      CustomTabPage customTabPage = getPage(i);
      if (customTabPage.isVisible()) {
        Rectangle pageBounds = customTabPage.getBounds();
        if (pageBounds.x >= xPos) {
          break;
        }
        ret = i;
      }
    }
    return ret;
  }

  /**
   * Returns the index of the page after the page found at the given x
   * coordinate. If no page exists after that coordinate, then -1 is returned.
   *
   * @param xPos x coordinate to reference
   * @return index of page after that coordinate; -1 if not found
   */
  public int getPageAfter(int xPos) {
    // Same order assumption; returns the first visible page starting strictly right of xPos, which
    // is index 2 for xPos 100 in the example above.
    int pageCount = getPageCount();

    for (int i = 0; i < pageCount; i++) {
      CustomTabPage customTabPage = getPage(i);
      if (customTabPage.isVisible()) {
        Rectangle pageBounds = customTabPage.getBounds();
        if (pageBounds.x > xPos) {
          return i;
        }
      }
    }

    return -1;
  }

  /**
   * Mark page as dirty.
   *
   * @param page page number
   * @param dirty true if page is modified; non-modified otherwise.
   */
  public void setDirty(int page,
                       boolean dirty) {
    CustomTabPage customTabPage = getPage(page);
    if (page != -1) {
      // Dirty pages are painted in italics by getAdjustedFont.
      customTabPage.setDirty(dirty);
      whenTabChanged();
    }
  }

  /**
   * Mark page as highlighted. The selected page cannot be marked.
   *
   * @param page page number
   * @param highlighted true if page is highlighted
   */
  public void setHighlighted(int page,
                             boolean highlighted) {
    CustomTabPage customTabPage = getPage(page);
    // Highlighted pages are painted bold with white text until they are selected.
    if (page != -1 && page != _selectedPage) {
      customTabPage.setHighlighted(highlighted);
      whenTabChanged();
    }
  }

  ////////////////////////////////////////////////////////////////////////////
  // Size
  ////////////////////////////////////////////////////////////////////////////

  /**
   * Returns the minimum dimension of the Tab.
   *
   * @return minimum dimension of the tab.
   */
  public Dimension getMinimumSize() {
    // Height follows the preferred size. Width sums the minimum widths of the visible tabs plus
    // the outer gaps and one gap between each pair.
    Dimension preferredSize = getPreferredSize();
    // Iterate through visible pages
    int visibleCount = 0;
    int minWidth = 0;
    for (int i = getPageCount(); i-- > 0;) {
      CustomTabPage page = getPage(i);
      if (page.isVisible()) {
        minWidth += getMinimumTabWidth(page, i == getSelectedPage());
        visibleCount++;
      }
    }
    minWidth += _gapBeforeTabs + _gapAfterTabs + _gapBetweenTabs * (visibleCount - 1);
    return new Dimension(minWidth, preferredSize.height);
  }

  /**
   * Returns the maximum dimension of the Tab. The width is unbounded when
   * the tabs fit the width, and the preferred width otherwise.
   *
   * @return maximum dimension of the tab.
   */
  public Dimension getMaximumSize() {
    Dimension preferredSize = getPreferredSize();
    int maxWidth = isFitWidth() ? Integer.MAX_VALUE : preferredSize.width;
    return new Dimension(maxWidth, preferredSize.height);
  }

  /**
   * Returns the best dimension of the Tab considering reserve place for the
   * whole name of all files.
   *
   * @return preferred dimension of the tab.
   */
  public Dimension getPreferredSize() {
    Dimension ret;
    // The computed size is stored with setPreferredSize, so later calls reuse it until invalidate
    // clears it.
    if (!isPreferredSizeSet()) {
      ret = getMaxSize();
      // Fonts derived while measuring are dropped, so painting derives them again from the current
      // font and UI defaults.
      clearCachedFont();
      setPreferredSize(ret);
    } else {
      ret = super.getPreferredSize();
    }
    return ret;
  }

  /**
   * layout the tabs.
   */
  public void doLayout() {
    Rectangle tabBounds = getTabBounds();
    calculateSizes(tabBounds, true);
    updateCloseButtons();
  }

  ////////////////////////////////////////////////////////////////////////////
  // State
  ////////////////////////////////////////////////////////////////////////////

  public void invalidate() {
    super.invalidate();
    // Drops the stored preferred size so the next getPreferredSize measures the tabs again. A size
    // set by a caller is discarded too.
    setPreferredSize(null);
    repaint();
  }

  public void setFont(Font font) {
    super.setFont(font);
    // One slot per style value: PLAIN 0, BOLD 1, ITALIC 2 and BOLD|ITALIC 3, the index
    // getCachedFont uses.
    _cachedFonts = new Font[4];
  }

  private Font getCachedFont(int style) {
    Font ret = _cachedFonts[style];
    if (ret == null) {
      // Italic styles start from the Oracle.dirtyFont default when one is defined. Every other
      // style, or italic without that default, is derived from the plain font.
      Font font =
        UIManager.getFont("Oracle.dirtyFont");
      if (font==null || (style&Font.ITALIC)!=Font.ITALIC) {
        font = _cachedFonts[Font.PLAIN]==null ? getFont() : _cachedFonts[Font.PLAIN];
      } 
      // deriveFont is called only when the base font's style differs from the one wanted.
      ret= style!=font.getStyle() ? font.deriveFont(style) : font;
      _cachedFonts[style] = ret;
    }
    return ret;
  }

  private void clearCachedFont() {
    for (int i=0; i<_cachedFonts.length; i++) {
      _cachedFonts[i] = null;
    }
  }

  private Font getAdjustedFont(CustomTabPage customTabPage, boolean selected) {
    // Dirty pages are drawn in italics. The selected page of an active tab, and highlighted pages,
    // are drawn bold.
    boolean isItalic = customTabPage.isDirty();
    boolean isBold = (selected && isActive()) || customTabPage.isHighlighted();
    Font font = getCachedFont((isItalic ? Font.ITALIC : 0) |
                              (isBold ? Font.BOLD : 0));
    return font;
  }

  private AbstractButton getCloseButton(boolean selected) {
    // The selected page uses its own button only when that button is shown; every other case sizes
    // and draws against the hover button.
    return (selected && isShowSelectedCloseButton()) ?
           _selectedCloseButton : _hoverCloseButton;
  }

  private void updateCloseButtons() {
    updateSelectedCloseButton();
    updateHoverCloseButton();
  }

  private void updateSelectedCloseButton() {
    // When the selected button is not shown, it is left untouched and stays hidden as created.
    if (isShowSelectedCloseButton()) {
      if (_selectedPage >= 0 && _selectedPage < getPageCount()) {
        showCloseButton(_selectedCloseButton, _selectedPage);
      } else {
        hideCloseButton(_selectedCloseButton);
      }
    }
  }

  private void updateHoverCloseButton() {
    if (_hoverPage >= 0 && _hoverPage < getPageCount()) {
      // Keeps one button per tab: when the hovered page is the selected one and its button is
      // shown, the hover button stays hidden.
      if (isShowSelectedCloseButton() && _hoverPage == _selectedPage) {
        hideCloseButton(_hoverCloseButton);
      } else {
        showCloseButton(_hoverCloseButton, _hoverPage);
      }
    } else {
      hideCloseButton(_hoverCloseButton);
    }
  }

  private void showCloseButton(AbstractButton closeButton,
                               int pagePos) {
    CustomTabPage page = getPage(pagePos);
    // Nothing happens without a close action or for a page that cannot be closed.
    if (_closeAction != null && page.isCloseable()) {
      closeButton.setVisible(true);
      Rectangle pageBounds = page.getBounds();
      Dimension buttonSize = closeButton.getPreferredSize();
      boolean isSelected = pagePos == getSelectedPage();
      // Right-aligns the button inside the right gap, the corner and the border pixel. Example:
      // page x 100, width 80, a button 12 wide and the default gaps give 100 + 80 - (12 + 1 + 2 +
      // 1) = 164.
      int x = pageBounds.x +
              pageBounds.width -
              (buttonSize.width +
               _gapRight +
               _cornerSize + 1);
      // Centred vertically. Unselected pages add _offsetSelected before halving, and a missing
      // underline adds one pixel. Example: height 20, button 12, underline shown, unselected,
      // default offset: y = (20 - 12 + 0 + 2) / 2 = 5 below the page top.
      int y = pageBounds.y +
              (pageBounds.height -
               buttonSize.height +
               (isShowTabUnderline() ? 0 : 1) +
               (isSelected ? 0 : _offsetSelected)) / 2;
      closeButton.setBounds(x, y, buttonSize.width, buttonSize.height);
      closeButton.setForeground(getButtonForeground(page, isSelected));
    }
  }

  private void hideCloseButton(AbstractButton closeButton) {
    if (_closeAction != null && closeButton != null) {
      closeButton.setVisible(false);
    }
  }

  ////////////////////////////////////////////////////
  // MouseListener
  //

  public void mouseClicked(MouseEvent e) {
    // Alt is the close modifier on Mac and Ctrl elsewhere; a middle click also closes when the
    // feature is on.
    boolean canClose=PlatformUtils.isMac()?e.isAltDown():e.isControlDown();

    if (_closeAction != null &&
        isCtrlClickCloseEnabled() && (canClose || SwingUtilities.isMiddleMouseButton(e))) {
      Point point = e.getPoint();
      int pagePos = getPageAt(point);
      if (pagePos != -1) {
        CustomTabPage page = getPage(pagePos);
        // The close action receives the page itself as the event source with an empty command, the
        // same form the close buttons send.
        ActionEvent eventToSend =
          new ActionEvent(page, ActionEvent.ACTION_PERFORMED, "", e.getWhen(),
                          e.getModifiers());
        _closeAction.actionPerformed(eventToSend);
      }
    }
  }

  public void mousePressed(MouseEvent e) {
    // Don't activate the tab if CTRL-click or middle-click was done            
    if (!SwingUtilities.isLeftMouseButton(e)) {
      return;
    }
    
    // A ctrl-click with ctrl-close enabled is meant to close the page in mouseClicked, so it must
    // not select the page first.
    boolean canClose = PlatformUtils.isMac() ? e.isAltDown() : e.isControlDown();
    if (isCtrlClickCloseEnabled() && (canClose || SwingUtilities.isMiddleMouseButton(e))) {
      return;            
    }        
    selectPageAt(e.getPoint());
  }

  public void mouseReleased(MouseEvent e) {
  }

  ///////////////////////////
  // Mouse movements that activate the close button
  //

  public void mouseEntered(MouseEvent e) {

    // Moving onto a child close button produces mouseExited on this panel, so leaving the tab is
    // detected with a global listener instead. It removes itself and clears the hover only when
    // the mouse enters a component outside this tab. The flag keeps it from being registered more
    // than once.
    if (_isListeningGlobalMouseMovements == false && _closeAction != null) {

      final GlobalMouseDispatcher globalMouseDispatcher = GlobalMouseDispatcher.getInstance();
      globalMouseDispatcher.addMouseListener(new MouseAdapter() {
          public void mouseEntered(MouseEvent e) {
            Component component = e.getComponent();
            if (!SwingUtilities.isDescendingFrom(component, CustomTab.this)) {
              globalMouseDispatcher.removeMouseListener(this);
              _isListeningGlobalMouseMovements = false;
              _hoverPage = -1;
              updateHoverCloseButton();
            }
          }
        });
      _isListeningGlobalMouseMovements = true;
    }

    updateHoverCloseButton(e.getPoint());
  }

  public void mouseExited(MouseEvent e) {
    // When the mouse moved onto a close button, the exit point still lies inside the page, so the
    // hover button stays.
    updateHoverCloseButton(e.getPoint());
  }

  // For the compiler to be quiet about Mouse Motion Listener
  public void mouseDragged(MouseEvent e) {
  }

  public void mouseMoved(MouseEvent e) {
    updateHoverCloseButton(e.getPoint());
  }

  private void updateHoverCloseButton(Point pt) {
    // Hover is tracked only while a close action exists; otherwise _hoverPage is left alone.
    if (_closeAction != null) {
      _hoverPage = getPageAt(pt);
      updateHoverCloseButton();
    }
  }

  /**
   * Whenever certain features change on the CustomTab, you have to call this
   * method to update the GUI.
   *
   */
  public void whenTabChanged() {
    // revalidate invalidates this component, which drops the stored preferred size, and leads to a
    // new layout.
    revalidate();
  }

  public void addListDataListener(ListDataListener listener) {
    _listDataListeners.add(listener);
  }

  public void removeListDataListener(ListDataListener listener) {
    _listDataListeners.remove(listener);
  }

  private void fireListDataEvent(ListDataEvent e) {
    // Model events are passed on to this tab's own listeners after the selection has been
    // adjusted, so they see the updated index.
    for (int i = 0; i < _listDataListeners.size(); i++) {
      ListDataListener listener =
        (ListDataListener)_listDataListeners.get(i);
      switch (e.getType()) {
      case ListDataEvent.CONTENTS_CHANGED:
        listener.contentsChanged(e);
        break;
      case ListDataEvent.INTERVAL_ADDED:
        listener.intervalAdded(e);
        break;
      case ListDataEvent.INTERVAL_REMOVED:
        listener.intervalRemoved(e);
        break;
      }
    }
  }

  public void intervalAdded(ListDataEvent e) {
    int index0 = e.getIndex0();
    int index1 = e.getIndex1();
    // Match selection to page
    if (index0 <= _selectedPage) {
      // Pages inserted at or before the selection push it right by the number of inserted pages.
      // Example: selection 3 with pages 2..4 inserted gives 3 + (4 + 1 - 2) = 6. With no selection
      // (-1) nothing changes.
      _selectedPage += index1 + 1 - index0;
    }
    fireListDataEvent(e);
    whenTabChanged();
  }


  public void intervalRemoved(ListDataEvent e) {
    int indexFrom = e.getIndex0();
    int indexTo = e.getIndex1();
    // The model has already removed the pages when this runs, so getPage below sees the new
    // indices. A selection after the removed range moves left by its length; for example,
    // selection 7 with pages 2..4 removed becomes 4.
    if (_selectedPage > indexTo) {
      _selectedPage -= (indexTo + 1 - indexFrom);
    } else if (_selectedPage >= indexFrom) {
      // Matching the selection is more complicated in this case.
      // The selection must be at the current location of the page.
      int newIndex = indexFrom - 1;
      // First finds the nearest visible page before the removed range. The loop after it prefers
      // the first visible page at or after indexFrom, which is the page now at the removed
      // position or beyond, and falls back to the earlier one.
      while (newIndex >= 0) {
        CustomTabPage page = getPage(newIndex);
        if (page.isVisible()) {
          break;
        }
        newIndex--;
      }
      for (int betterIndex = newIndex + 1; betterIndex < _model.getSize(); betterIndex++) {
        CustomTabPage page = getPage(betterIndex);
        if (page.isVisible()) {
          newIndex = betterIndex;
          break;
        }
      }
      if (newIndex >= 0) {
        // The private setter is used because the index may equal the old one while the page is
        // different; it fires the selection event regardless. When no visible page remains, the
        // selection is not changed here.
        _setSelectedPage(newIndex);
      }
    }
    fireListDataEvent(e);
    whenTabChanged();
  }

  public void contentsChanged(ListDataEvent e) {
    // Any content change drops the selection; listeners get a selection event only when a page had
    // been selected.
    setSelectedPage(-1);
    fireListDataEvent(e);
    whenTabChanged();
  }

  /**
   * Return the tooltip string of the given event and the respective board. The
   * tooltip description is returned if set and long label otherwise. The method
   * would check the coordinates of the event determining precisely the tab
   * which you are on.
   *
   * @param event tooltip is related to
   * @return tooltip description or long label of tab if event occurred
   *         or null if not set or if event doesn't occur in any boundary of
   *         the tab.
   * @see getPageAt
   */
  public String getToolTipText(MouseEvent event) {
    String ret = null;
    int pagePos = getPageAt(event.getPoint());
    if (pagePos != -1) {
      CustomTabPage tabPage = getPage(pagePos);
      ret = tabPage.getTooltip();
      // The label is offered as a tooltip only when the tab shows a shortened label. A page with
      // neither a tooltip nor shortening gets none.
      if (ret == null && (tabPage.isCompressed() || tabPage.isCondensed())) {
        ret = tabPage.getLongLabel();
        if (ret == null) {
          ret = tabPage.getLabel();
        }
      }
    }
    return ret;
  }

  /**
   * Return location of tooltip given an event and the respective board.
   *
   * @param event tooltip is related to
   * @return location of tooltip of null if not set or event doesn't occur
   *         in any boundary of the tab.
   * @see getToolTipText
   */
  public Point getToolTipLocation(MouseEvent event) {
    Point ret = null;
    if (getToolTipText(event) != null) {
      int pagePos = getPageAt(event.getPoint());
      if (pagePos != -1) {
        CustomTabPage tabPage = getPage(pagePos);
        Rectangle bounds = tabPage.getBounds();
        // The tooltip height is measured once with sample text and then kept. The negative y
        // places the tip just above this component, aligned with the tab's left edge.
        if (_tooltipHeight == 0) {
          JToolTip toolTip = createToolTip();
          toolTip.setTipText("jt");
          _tooltipHeight = toolTip.getPreferredSize().height;
        }
        ret = new Point(bounds.x, -_tooltipHeight);
      }
    }
    return ret;
  }

  private void drawTabTop(int x,
                          int y,
                          int tabWidth,
                          int tabHeight,
                          boolean selected,
                          CustomTabPage page,
                          Graphics2D g) {
    int selectionOffset = selected ? 0 : _offsetSelected;
    // Six points outline the tab: up the left side, across a top with corners cut by _cornerSize,
    // and down the right side. Unselected tabs start _offsetSelected lower, so the selected tab
    // stands taller. The bottom edge is left open.
    int[] xPoints =
    { x, x, x + _cornerSize, x + tabWidth - _cornerSize - 1, x + tabWidth - 1,
      x + tabWidth - 1 };
    int[] yPoints =
    { y + tabHeight - 1, y + _cornerSize + selectionOffset, y + selectionOffset,
      y + selectionOffset, y + _cornerSize + selectionOffset,
      y + tabHeight - 1 };

    if (isGradientHighlight()) {
      Shape shape = new Polygon(xPoints, yPoints, xPoints.length);

      // Fill
      if (selected) {
        Color c1;
        Color c2;
        if (isFocused()) {
          // Active window
          c1 = IdeUIManager.getActiveTitleGradientLightColor();
          c2 = IdeUIManager.getActiveTitleGradientDarkColor();
        } else {
          // Inactive window
          c1 = IdeUIManager.getInactiveTitleGradientLightColor();
          c2 = IdeUIManager.getInactiveTitleGradientDarkColor();
        }
        // setPaint with a gradient does not change the color reported by getColor, so c2 is set
        // first and the shadow shades below derive from it.
        g.setColor(c2);
        g.setPaint(new GradientPaint(0, 0, c1, 0, tabHeight - 1, c2));
      } else {
        g.setColor(IdeUIManager.getUnselectedTitleColor());
      }
      // The bottom row is then painted with the same fill so the tab joins the content; paintTabs
      // draws the underline over it except below the selected tab.
      g.fill(shape);

      // Border
      g.drawLine(x + 1, y + tabHeight - 1, x + tabWidth - 2, y +
                 tabHeight - 1);
      // Shadow
      Color c = g.getColor();
      // Each shadow line darkens every channel by 5 percent; for example, 200 becomes 190, then
      // 180.
      c = new Color((int)(c.getRed() * 0.95), (int)(c.getGreen() * 0.95),
                    (int)(c.getBlue() * 0.95));
      g.setColor(c);
      g.drawLine(x + tabWidth - 3, y + _cornerSize + selectionOffset -1, x + tabWidth - 3, y +
                 tabHeight - 3);
      c = new Color((int)(c.getRed() * 0.95), (int)(c.getGreen() * 0.95),
                    (int)(c.getBlue() * 0.95));
      g.setColor(c);
      g.drawLine(x + tabWidth - 2, y + _cornerSize + selectionOffset, x +
                 tabWidth - 2, y + tabHeight - 2);

    } else {
      // Fill
      g.setColor(getPageBackground(page, selected));
      g.fillPolygon(xPoints, yPoints, xPoints.length);

      // Border
      g.drawLine(x + 1, y + tabHeight - 1, x + tabWidth - 2, y +
                 tabHeight - 1);
    }
    g.setColor(COLOR_LINES);
    g.drawPolyline(xPoints, yPoints, xPoints.length);

    // Draw icon and label
    Rectangle labelRectangle = new Rectangle();
    labelRectangle.x = x + 1 + _cornerSize + _gapLeft;
    // Labels sit half the offset lower in every tab, and selected ones are then moved up by
    // _offsetSelected times the selected style. With offset 2 and the centre style, unselected
    // labels start at y + 2 and selected ones at y + 1.
    labelRectangle.y = y + _gapAboveLabel + _offsetSelected / 2;
    labelRectangle.height = tabHeight - _gapBelowLabel;
    labelRectangle.width = tabWidth - _cornerSize - _gapLeft - _gapRight -
                           _cornerSize - 1;
    if (_closeAction != null) {
      AbstractButton closeButton = getCloseButton(selected);
      // Room for the close button is reserved even while the button is hidden, so the text does
      // not shift when the mouse passes over the tab.
      labelRectangle.width -= _gapClose + closeButton.getPreferredSize().width;
    }
    if (selected) {
      labelRectangle.translate(0, -(int)(_offsetSelected * _selectedStyle));
    }
    drawIconAndLabel(g, labelRectangle, page, selected);
  }


  private void drawTabBottom(int x,
                             int y,
                             int tabWidth,
                             int tabHeight,
                             boolean selected,
                             CustomTabPage page,
                             Graphics2D g) {
    int selectionOffset = selected ? 0 : _offsetSelected;
    int[] xPoints =
    { x, x, x + _cornerSize, x + tabWidth - _cornerSize - 1, x + tabWidth - 1,
      x + tabWidth - 1 };
    // Mirror of the top shape: the polygon starts and ends at the top edge y, so the outline is
    // open there and the underline closes it. Unselected tabs end _offsetSelected higher.
    int[] yPoints =
    { y, y + tabHeight - 1 - _cornerSize - selectionOffset,
      y + tabHeight - 1 - selectionOffset,
      y + tabHeight - 1 - selectionOffset,
      y + tabHeight - 1 - _cornerSize - selectionOffset, y };

    if (isGradientHighlight()) {
      Shape shape = new Polygon(xPoints, yPoints, xPoints.length);

      // Fill
      if (selected) {
        Color c1;
        Color c2;
        if (isFocused()) {
          // Active window
          c1 = IdeUIManager.getActiveTitleGradientLightColor();
          c2 = IdeUIManager.getActiveTitleGradientDarkColor();
        } else {
          // Inactive window
          c1 = IdeUIManager.getInactiveTitleGradientLightColor();
          c2 = IdeUIManager.getInactiveTitleGradientDarkColor();
        }
        g.setColor(c2);
        g.setPaint(new GradientPaint(0, 0, c1, 0, tabHeight - 1, c2));
      } else {
        g.setColor(IdeUIManager.getUnselectedTitleColor());
      }
      g.fill(shape);

      // Shadow
      Color c = g.getColor();
      c = new Color((int)(c.getRed() * 0.95), (int)(c.getGreen() * 0.95),
                    (int)(c.getBlue() * 0.95));
      g.setColor(c);
      g.drawLine(x + tabWidth - 2, y, x + tabWidth - 2, y + tabHeight - 1 -
                 _cornerSize - selectionOffset);
    } else {
      // Fill
      g.setColor(getPageBackground(page, selected));
      g.fillPolygon(xPoints, yPoints, xPoints.length);
    }
    g.setColor(COLOR_LINES);
    g.drawPolyline(xPoints, yPoints, xPoints.length);

    // Draw icon and label
    Rectangle labelRectangle = new Rectangle();
    labelRectangle.x = x + 1 + _cornerSize + _gapLeft;
    labelRectangle.y = y + _gapAboveLabel;
    // The height excludes the offset and the bottom border row; selected labels are moved down by
    // the offset times the selected style.
    labelRectangle.height =
            tabHeight - _offsetSelected - _gapBelowLabel - 1;
    labelRectangle.width = tabWidth - _cornerSize - _gapLeft - _gapRight -
                           _cornerSize - 1;
    if (_closeAction != null) {
      AbstractButton closeButton = getCloseButton(selected);
      labelRectangle.width -= _gapClose + closeButton.getPreferredSize().width;
    }
    if (selected) {
      labelRectangle.translate(0, (int)(_offsetSelected * _selectedStyle));
    }
    drawIconAndLabel(g, labelRectangle, page, selected);
  }

  private void drawIconAndLabel(Graphics2D g2,
                                Rectangle labelRectangle,
                                CustomTabPage page,
                                boolean selected) {
    // Works on a copy because clipRect below narrows the clip for truncated text; the copy is
    // disposed at the end.
    Graphics2D g = (Graphics2D)g2.create();
    int paintPos = 0;

    // Draw icon
    Icon icon = isShowIcons() ? page.getIcon() : null;
    boolean hasIcon = icon != null;
    if (hasIcon) {
      int iconWidth = icon.getIconWidth();
      // An icon wider than the label area is skipped entirely.
      if (iconWidth <= labelRectangle.width) {
        int yMiddle =
                labelRectangle.y +
                (labelRectangle.height - icon.getIconHeight()) / 2;
        icon.paintIcon(this, g, labelRectangle.x + paintPos, yMiddle);
        paintPos += iconWidth;
      }
    }

    // Draw label
    String text = page.isCondensed() ? page.getLabel() : page.getLongLabel();
    boolean hasText = ModelUtil.hasLength(text);
    if (hasText) {

      Font font = getAdjustedFont(page, selected);
      g.setFont(font);
      FontRenderContext frc = g.getFontRenderContext();
      Rectangle2D stringBounds = font.getStringBounds(text, frc);
      // Centres the text box vertically and turns its top into a baseline. Example: area y 2,
      // height 16, text height 14 with bounds y -11 give top 3 and baseline 14.
      double textTop =
              labelRectangle.y +
              (labelRectangle.height - stringBounds.getHeight()) / 2d;
      double ascent = -stringBounds.getY();
      float dY = (float)(textTop + ascent);

      g.setColor(getPageForeground(page, selected));
      int availableWidth = labelRectangle.width - paintPos;
      if (stringBounds.getWidth() <= availableWidth) {
        if (hasIcon) {
          paintPos += _gapCenter;
        }
        SwingUtils.drawString(g, text, labelRectangle.x + paintPos, dY);
      } else {

        // Truncate the text and append the dots
        Rectangle2D dddBounds = font.getStringBounds(DOTDOTDOT, frc);
        if (hasIcon) {
          // Gap center
          paintPos += _gapCenter;
          availableWidth -= _gapCenter;
        }
        g.clipRect(labelRectangle.x + paintPos, labelRectangle.y,
                   availableWidth, labelRectangle.height);
        // The dots keep their full width; the text is cut where the remaining width ends.
        double truncatedWidth = availableWidth - dddBounds.getWidth();
        TextLayout textLayout =
          new TextLayout(text, g.getFont(), frc);
        TextHitInfo textHitInfo =
          textLayout.hitTestChar((float)truncatedWidth, 1);
        int charIndex = textHitInfo.getCharIndex();
        if (charIndex > 0) {
          // Trailing spaces are trimmed so the dots follow the last visible character. When no
          // character fits, only the dots are drawn.
          String subText = text.substring(0, charIndex).trim();
          SwingUtils.drawString(g, subText, labelRectangle.x + paintPos, dY);
          Rectangle2D subTextBounds = font.getStringBounds(subText, frc);
          paintPos += subTextBounds.getWidth();
        }
        SwingUtils.drawString(g, DOTDOTDOT, labelRectangle.x + paintPos, dY);
      }
    }

    g.dispose();
  }

  private Color getPageForeground(CustomTabPage page, boolean selected) {
    boolean enabled = page.isEnabled();
    // Highlight is checked before the disabled state, so a disabled highlighted page is still
    // drawn white.
    if (page.isHighlighted()) {
      return Color.WHITE;
    } else if (!enabled) {
      return DISABLED_TEXT_COLOR;
    } else if (isGradientHighlight()) {
      return selected ? (isFocused() ? IdeUIManager.getActiveTitleForegroundColor() :
                         IdeUIManager.getInactiveTitleForegroundColor()) :
             IdeUIManager.getUnselectedTitleForegroundColor();
    } else {
      return enabled ? getForeground() : DISABLED_TEXT_COLOR;
    }
  }

  private Color getButtonForeground(CustomTabPage page, boolean selected) {
    boolean enabled = page.isEnabled();
    if (page.isHighlighted()) {
      return Color.WHITE;
    } else if (!enabled) {
      return DISABLED_TEXT_COLOR;
    } else if (isGradientHighlight()) {
      return selected ? (isFocused() ? IdeUIManager.getActiveTitleButtonColor() :
                         IdeUIManager.getInactiveTitleButtonColor()) :
             IdeUIManager.getUnselectedTitleButtonColor();
    } else {
      return enabled ? getForeground() : DISABLED_TEXT_COLOR;
    }
  }

  private Color getPageBackground(CustomTabPage page, boolean selected) {
    if (isGradientHighlight()) {
      return selected ? (isFocused() ? IdeUIManager.getActiveTitleColor() :
                         IdeUIManager.getInactiveTitleColor()) :
             IdeUIManager.getUnselectedTitleColor();
    } else if (selected) {
      return COLOR_SELECTED_FOCUSED;
    } else if (page.isHighlighted()) {
      return COLOR_HIGHLIGHTED;
    } else {
      return COLOR_UNSELECTED;
    }
  }

  /*
   * Returns the space at the beginning of the tabs in pixels
   */
  public int getGapBeforeTabs() {
    return _gapBeforeTabs;
  }

  public void setGapBeforeTabs(int gapBeforeTabs) {
    _gapBeforeTabs = gapBeforeTabs;
    whenTabChanged();
  }

  /**
   * Returns the space between every tab in pixels.
   */
  public int getGapBetweenTabs() {
    return _gapBetweenTabs;
  }

  public void setGapBetweenTabs(int gapBetweenTabs) {
    _gapBetweenTabs = gapBetweenTabs;
    whenTabChanged();
  }

  /**
   * Returns the space at the end of the tabs in pixels
   */
  public int getGapAfterTabs() {
    return _gapAfterTabs;
  }

  public void setGapAfterTabs(int gapAfterTabs) {
    _gapAfterTabs = gapAfterTabs;
    whenTabChanged();
  }

  /*
   * Returns the space above the label in pixels.
   */
  public int getGapAboveLabel() {
    return _gapAboveLabel;
  }

  public void setGapAboveLabel(int gapAboveLabel) {
    _gapAboveLabel = gapAboveLabel;
    whenTabChanged();
  }

  /*
   * Returns the space below the label in pixels.
   */
  public int getGapBelowLabel() {
    return _gapBelowLabel;
  }

  public void setGapBelowLabel(int gapBelowLabel) {
    _gapBelowLabel = gapBelowLabel;
    whenTabChanged();
  }

  /**
   * Returns the space the left of the label in pixels.
   */
  public int getGapLeft() {
    return _gapLeft;
  }

  public void setGapLeft(int gapLeft) {
    _gapLeft = gapLeft;
    whenTabChanged();
  }

  /**
   * Returns the space between the icon and label in pixels.
   */
  public int getGapCenter() {
    return _gapCenter;
  }

  public void setGapCenter(int gapCenter) {
    _gapCenter = gapCenter;
    whenTabChanged();
  }

  /**
   * Returns the space the right of the label in pixels.
   */
  public int getGapRight() {
    return _gapRight;
  }

  public int getGapClose() {
    return _gapClose;
  }

  public void setGapClose(int gapClose) {
    _gapClose = gapClose;
    whenTabChanged();
  }


  public void setGapRight(int gapRight) {
    _gapRight = gapRight;
    whenTabChanged();
  }

  /**
   * Returns the offset of the selected tab. The selected tab is shifted up by
   * the offset if it is at the bottom, or down if it is at the top.
   */
  public int getOffsetSelected() {
    return _offsetSelected;
  }

  public void setOffsetSelected(int offsetSelected) {
    _offsetSelected = offsetSelected;
    whenTabChanged();
  }

  public int getCornerSize() {
    return _cornerSize;
  }

  public void setCornerSize(int cornerSize) {
    _cornerSize = cornerSize;
    whenTabChanged();
  }

  public double getSelectedStyle() {
    return _selectedStyle;
  }

  public void setSelectedStyle(double selectedStyle) {
    _selectedStyle = selectedStyle;
    whenTabChanged();
  }

  ////////////////////////////////////////////////////////////////////////////
  // Layout
  ////////////////////////////////////////////////////////////////////////////

  private Dimension getMaxSize() {
    Rectangle tabBounds = getTabBounds();
    Dimension size = calculateSizes(tabBounds, false);
    Insets insets = getInsets();
    size.width += insets.left + insets.right;
    size.height += insets.top + insets.bottom;
    return size;
  }

  /**
   * Returns the preferred tab height for the specified column
   *
   * @param label The label of the tab
   * @param icon The icon of the tab
   * @param fontMetrics The font to use
   */
  private int getPreferredTabHeight(String label, Icon icon,
                                    FontMetrics fontMetrics, boolean isSelected) {
    // Height is the tallest of icon, font line and close button, plus insets, the label gaps and
    // one pixel for the underline, never less than the minimum tab height.
    Insets insets = getInsets();
    // Icon dimensions
    boolean hasIcon = icon != null;
    // Label dimensions
    boolean hasLabel = label != null && label.length() != 0;
    // Close button dimensions
    AbstractButton closeButton = getCloseButton(isSelected);

    int height = hasIcon ? icon.getIconHeight() : 0;
    if (hasLabel) {
      int fontHeight = fontMetrics.getHeight();
      height = Math.max(height, fontHeight);
    }
    // Close button height
    if (closeButton != null && _closeAction != null) {
      height = Math.max(height, closeButton.getPreferredSize().height);
    }
    // Gaps
    height += insets.top + _gapAboveLabel + _gapBelowLabel + insets.bottom;
    // Underline
    if (isShowTabUnderline()) {
      height += 1;
    }
    return Math.max(height, getMinTabHeight());
  }

  /**
   * Returns the preferred tab width for the specified column
   *
   * @param label The label of the tab
   * @param icon The icon of the tab
   * @param fontMetrics The font to use
   */
  private int getPreferredTabWidth(String label, Icon icon,
                                   FontMetrics fontMetrics, boolean isSelected) {
    // Icon dimensions
    boolean hasIcon = icon != null;
    // Label dimensions
    boolean hasLabel = label != null && label.length() != 0;
    // Close button dimensions
    AbstractButton closeButton = getCloseButton(isSelected);

    // Gap for corner
    int width = 1 + _cornerSize + _gapLeft;
    // Icon width
    if (hasIcon) {
      width += icon.getIconWidth();
    }
    // Gap center
    if (hasIcon && hasLabel) {
      width += _gapCenter;
    }
    // Label width
    if (hasLabel) {
      int stringWidth = fontMetrics.stringWidth(label);
      width += stringWidth;
    }
    // Close button width
    if (closeButton != null && _closeAction != null) {
      width += closeButton.getPreferredSize().width + _gapClose;
    }
    // Gap for corner
    width += _gapRight + _cornerSize + 1;
    // Example with the defaults, a 16 pixel icon, a 50 pixel label and a close button 12 wide: 1 +
    // 2 + 1 = 4, +16 = 20, +1 = 21, +50 = 71, +12 + 4 = 87, +1 + 2 + 1 = 91.
    return Math.max(width, getMinTabWidth());
  }

  /**
   * Returns the minimum tab width for the specified column
   *
   * @param page page the tab represents.
   */
  private int getMinimumTabWidth(CustomTabPage page, boolean isSelected) {
    // Icon dimensions
    Icon icon = isShowIcons() ? page.getIcon() : null;
    // Close button dimensions
    AbstractButton closeButton = getCloseButton(isSelected);

    // Label text is ignored here; the minimum leaves room for the frame, the icon and the close
    // button only.
    int minWidth = 1 + _cornerSize + _gapLeft;
    // Icon width
    if (icon != null) {
      minWidth += icon.getIconWidth();
    } else {
      // Without an icon, 16 pixels are still reserved in its place.
      minWidth += 16;
    }
    // Close button width
    if (closeButton != null && _closeAction != null) {
      minWidth += closeButton.getPreferredSize().width + _gapClose;
    }
    // Gap for corner
    minWidth += _gapRight + _cornerSize + 1;
    return Math.max(minWidth, getMinTabWidth());
  }

  /**
   * Returns the compressed tab width for the specified column
   *
   * @param label label of the tab
   * @param icon icon of the tab
   * @param font font of the label
   * @param fontMetrics font metrics
   * @param available available width
   */
  private int getCompressedTabWidth(String label, Icon icon, Font font,
                                    FontMetrics fontMetrics, int available,
                                    boolean isSelected) {
    // Minimum size
    int compressedWidth = 1 + _cornerSize + _gapLeft;
    // Starts from the fixed frame: the border pixel, corner and side gap on both ends.
    compressedWidth += _gapRight + _cornerSize + 1;

    boolean hasLabel = label != null && label.length() != 0;
    boolean hasIcon = icon != null;
    // Close button dimensions
    AbstractButton closeButton = getCloseButton(isSelected);
    // Icon width
    if (hasIcon) {
      compressedWidth += icon.getIconWidth();
    }
    // Close button width
    if (closeButton != null && _closeAction != null) {
      compressedWidth += closeButton.getPreferredSize().width + _gapClose;
    }
    if (hasLabel) {
      int gapCenter = (icon != null) ? _gapCenter : 0;
      // Text only counts when at least the dots fit. Otherwise the tab keeps just its frame, icon
      // and button, and never less than the minimum tab width.
      int availableForText = available - compressedWidth - gapCenter;
      if (availableForText > 0) {
        int dddWidth = fontMetrics.stringWidth(DOTDOTDOT);
        if (dddWidth < availableForText) {
          double truncatedWidth = availableForText - dddWidth;
          FontRenderContext fontRenderContext =
            new FontRenderContext(null, false, false);
          TextLayout textLayout =
            new TextLayout(label, font, fontRenderContext);
          TextHitInfo textHitInfo =
            textLayout.hitTestChar((float)truncatedWidth, 1);
          // Characters before the hit index are kept; when none fit, neither text nor dots are
          // added.
          int charIndex = textHitInfo.getCharIndex();
          if (charIndex > 0) {
            String subText = label.substring(0, charIndex);
            int subWidth = fontMetrics.stringWidth(subText);
            compressedWidth += gapCenter + subWidth + dddWidth;
          }
        }
      }
    }
    return Math.max(compressedWidth, getMinTabWidth());
  }

  /**
   * Computes the widths of the tabs, places them when compression is allowed,
   * and returns the size needed by the tabs.
   *
   * @param bounds bounds of the available space
   */
  private Dimension calculateSizes(Rectangle bounds,
                                   boolean allowCompression) {
    // Measures every visible page twice, once with its short label and once with its long label.
    // With allowCompression false only the natural size is returned and no page bounds are set.
    // With true the widths are shrunk to fit bounds.width, page bounds are assigned and the close
    // buttons may be moved.
    int pageCount = getPageCount();
    int maxHeight = 0;
    int totalWidth = 0;
    // Iterate through visible pages
    int visibleCount = 0;
    int[] widths = new int[pageCount];
    int[] shortWidths = new int[pageCount];
    for (int i = 0; i < pageCount; i++) {
      CustomTabPage page = getPage(i);
      // The compressed and condensed flags are recomputed on every pass; hidden pages keep them
      // cleared.
      page.setCompressed(false);
      page.setCondensed(false);
      if (page.isVisible()) {
        boolean isSelected = i == getSelectedPage();
        // Label and icon
        Font font = getAdjustedFont(page, isSelected);
        FontMetrics fontMetrics = getFontMetrics(font);
        Icon icon = isShowIcons() ? page.getIcon() : null;
        // Add short tab (short label)
        String label = page.getLabel();
        if (ModelUtil.hasLength(label)) {
          int shortWidth =
            getPreferredTabWidth(label, icon, fontMetrics, isSelected);
          int shortHeight =
            getPreferredTabHeight(label, icon, fontMetrics, isSelected);
          shortWidths[i] = shortWidth;
          maxHeight = Math.max(shortHeight, maxHeight);
        } else {
          shortWidths[i] = 0;
        }
        // Add long tab (long label)
        String longLabel = page.getLongLabel();
        if (ModelUtil.hasLength(longLabel)) {
          int width =
            getPreferredTabWidth(longLabel, icon, fontMetrics, isSelected);
          int height =
            getPreferredTabHeight(longLabel, icon, fontMetrics, isSelected);
          widths[i] = width;
          maxHeight = Math.max(height, maxHeight);
        } else {
          // Use short tab when there is no long tab
          widths[i] = shortWidths[i];
          // Condensed marks pages drawn with the short label; drawIconAndLabel and getToolTipText
          // read it.
          page.setCondensed(true);
        }
        // The larger of the two widths counts toward the total, so a short label wider than the
        // long one still gets its room.
        totalWidth += Math.max(widths[i], shortWidths[i]);
        visibleCount++;
      }
    }
    // Every tab gets one pixel more plus _offsetSelected, the amount by which unselected tab
    // shapes are drawn shorter. The overflow below also subtracts the gaps between visible tabs.
    // For example, bounds.width 300, total 320, no outer gaps and three tabs one pixel apart give
    // spaceLeft = 300 - 320 - 2 = -22.
    maxHeight += 1 + _offsetSelected;
    // Are the tabs too long
    int spaceLeft =
            bounds.width -
            totalWidth -
            _gapBeforeTabs -
            _gapAfterTabs -
            _gapBetweenTabs * (visibleCount - 1);
    // Do compression

    if (allowCompression && spaceLeft < 0) {
      // The first pass walks from the last page to the first, so the rightmost tabs give up space
      // first. Each page may absorb the whole remaining overflow, and the loop stops as soon as
      // spaceLeft is no longer negative.
      int i = pageCount;
      // Shrink tabs from right to left to their minimum size
      while (i-- > 0) {
        CustomTabPage page = getPage(i);
        if (page.isVisible()) {
          int shortWidth = shortWidths[i];
          // A page whose long width is not above its short width has nothing to give back.
          if (widths[i] <= shortWidth) {
            // This page cannot be further compressed
            continue;
          } else if (isCompressible()) {
            // Use size of tab with longest text that possibly fits and no dots in them
            boolean isSelected = i == getSelectedPage();
            Font font = getAdjustedFont(page, isSelected);
            FontMetrics fontMetrics = getFontMetrics(font);
            int dotdotdotWidth = fontMetrics.stringWidth(DOTDOTDOT);
            String longLabel = page.getLongLabel();
            Icon icon = isShowIcons() ? page.getIcon() : null;
            // available is the width this page would have if it alone took up the overflow.
            int available = widths[i] + spaceLeft;
            int compressedWidth =
              getCompressedTabWidth(longLabel, icon, font, fontMetrics,
                                    available, isSelected);
            // The truncated long label is used only when it shows more than the short label would,
            // that is, when its width without the dots still exceeds the short tab. When it is
            // accepted but the overflow remains, the code falls through and the page still drops
            // to its short label.
            if (compressedWidth - dotdotdotWidth > shortWidth) {
              // Without fitWidth the page never shrinks below what is needed, so spare room stays
              // with this tab.
              int newWidth =
                isFitWidth() ? compressedWidth : Math.max(compressedWidth,
                                                          available);
              int takenBack = widths[i] - newWidth;
              spaceLeft += takenBack;
              totalWidth -= takenBack;
              widths[i] = newWidth;
              page.setCompressed(takenBack > 0);
              if (spaceLeft >= 0) {
                break;
              }
            }
          }
          // Use size of tab with short label
          int available = widths[i] + spaceLeft;
          // Example: long width 120, short width 60, spaceLeft -22. Then available is 98, newWidth
          // is max(60, 98) = 98, 22 pixels are taken back and the loop stops with spaceLeft 0.
          // With fitWidth the tab drops straight to 60 and the surplus is spread later.
          int newWidth =
            isFitWidth() ? shortWidth : Math.max(shortWidth, available);
          int takenBack = widths[i] - newWidth;
          spaceLeft += takenBack;
          totalWidth -= takenBack;
          widths[i] = newWidth;
          page.setCondensed(takenBack > 0);
          if (spaceLeft >= 0) {
            break;
          }
        }
      }

      // Make tabs with longer text fit (if compressable)
      if (spaceLeft < 0 && isCompressible()) {
        // The second pass runs only for compressible tabs. When the row still overflows after the
        // first pass, the short labels themselves are truncated with dots, again from right to
        // left.
        i = pageCount;
        while (i-- > 0) {
          CustomTabPage page = getPage(i);
          if (page.isVisible()) {
            boolean isSelected = i == getSelectedPage();
            Font font = getAdjustedFont(page, isSelected);
            String label = page.getLabel();
            Icon icon = isShowIcons() ? page.getIcon() : null;
            int available = widths[i] + spaceLeft;
            FontMetrics fontMetrics = getFontMetrics(font);
            int compressedWidth =
              getCompressedTabWidth(label, icon, font, fontMetrics, available,
                                    isSelected);
            // Always use compressed tab
            int newWidth =
              isFitWidth() ? compressedWidth : Math.max(compressedWidth,
                                                        available);
            int takenBack = widths[i] - newWidth;
            spaceLeft += takenBack;
            totalWidth -= takenBack;
            widths[i] = newWidth;
            page.setCompressed(takenBack > 0);
            if (spaceLeft >= 0) {
              break;
            }
          }
        }
      }
    }

    // Should tabs be the same size?
    if (allowCompression && isFitWidth() && spaceLeft > 0) {
      // Distribute the remaining space over the visible tabs starting from the right
      int i = pageCount;
      // Remaining space is split from the right, each page taking spaceLeft / visibleCount of what
      // is left, so the integer remainder ends on the leftmost visible page. Example: 10 pixels
      // over three pages gives 3, 3 and 4 from right to left.
      while (i-- > 0) {
        CustomTabPage page = getPage(i);
        if (visibleCount > 0 && page.isVisible()) {
          int extra = spaceLeft / visibleCount;
          widths[i] += extra;
          spaceLeft -= extra;
          visibleCount--;
        }
      }
    }

    // Place items from left to right
    int xPos = bounds.x + _gapBeforeTabs;
    int yPos = bounds.y;
    // When measuring, the tallest preferred height is used; when laying out, every tab fills the
    // full available height.
    int height = allowCompression ? bounds.height : maxHeight;
    for (int i = 0; i < pageCount; i++) {
      CustomTabPage page = getPage(i);
      if (page.isVisible()) {
        int width = widths[i];
        if (allowCompression) {
          // Page bounds are written only during layout; getPageAt, the close buttons and painting
          // read them later.
          page.setBounds(xPos, yPos, width, height);
        }
        xPos += widths[i];
        xPos += _gapBetweenTabs;
      }
    }

    if (visibleCount > 0) {
      // Removes the gap added after the last visible tab, so xPos ends at the right edge of that
      // tab.
      xPos -= _gapBetweenTabs;
    }

    // Tell close buttons to paint in the correct position
    if (allowCompression && (xPos != bounds.width ||
                             maxHeight != bounds.height)) {
      updateCloseButtons();
    }
    return new Dimension(xPos, maxHeight);
  }

  ////////////////////////////////////////////////////////////////////////////
  // Paint
  ////////////////////////////////////////////////////////////////////////////

  protected void paintComponent(Graphics gAWT) {
    Graphics2D g = (Graphics2D)gAWT;
    paintTabs(g);
  }

  /*
   * Paints the content of the tab
   * @param g graphics context
   */
  protected void paintTabs(Graphics2D g) {
    Rectangle tabBounds = getTabBounds();

    // Clear background
    if (isOpaque()) {
      g.setColor(getBackground());
      g.fillRect(0, 0, getWidth(), getHeight());
    }

    // Draw the tabs
    int pageCount = getPageCount();
    // With no pages the underline is not drawn either.
    if (pageCount == 0) return;
    for (int i = 0; i < pageCount; i++) {
      CustomTabPage page = getPage(i);
      if (page.isVisible()) {
        boolean isSelected = (getSelectedPage() == i);
        Font font = getAdjustedFont(page, isSelected);
        g.setFont(font);
        // paint tab
        Rectangle pageBounds = page.getBounds();
        // Only NORTH draws top-style tabs; every other position uses the bottom style.
        if (_position == NORTH) {
          drawTabTop(pageBounds.x, pageBounds.y, pageBounds.width,
                     pageBounds.height, isSelected, page, g);
        } else {
          drawTabBottom(pageBounds.x, pageBounds.y, pageBounds.width,
                        pageBounds.height, isSelected, page, g);
        }
      }
    }
    // Draw underline if this is not done by the selected tab
    if (isShowTabUnderline()) {
      g.setColor(COLOR_LINES);
      int leftOfTab = tabBounds.x;
      int rightOfTab = tabBounds.x;
      // The underline leaves a gap under the selected tab so it opens onto the content. With no
      // visible selection both ends sit at the left edge and the line runs across.
      if (_selectedPage != -1) {
        CustomTabPage selectedPage = getPage(_selectedPage);
        if (selectedPage.isVisible()) {
          Rectangle selectedPageBounds = selectedPage.getBounds();
          leftOfTab = selectedPageBounds.x;
          rightOfTab = leftOfTab + selectedPageBounds.width - 1;
        }
      }
      // Bottom tabs hang below the content, so the line runs along their top edge; otherwise it
      // runs along the bottom edge.
      if (_position == BOTTOM) {
        if (leftOfTab > tabBounds.x) {
          g.drawLine(tabBounds.x, tabBounds.y, leftOfTab, tabBounds.y);
        }
        g.drawLine(rightOfTab, tabBounds.y, tabBounds.x + tabBounds.width - 1,
                   tabBounds.y);
      } else {
        if (leftOfTab > tabBounds.x) {
          g.drawLine(tabBounds.x, tabBounds.y + tabBounds.height - 1, leftOfTab,
                     tabBounds.y + tabBounds.height - 1);
        }
        g.drawLine(rightOfTab, tabBounds.y + tabBounds.height - 1,
                   tabBounds.x + tabBounds.width - 1,
                   tabBounds.y + tabBounds.height - 1);
      }
    }
    // Fonts are derived again on the next use, so changes to the font or the UI defaults show up.
    clearCachedFont();
  }

  private Rectangle getTabBounds() {
    // The area inside the insets, shared by layout and painting.
    Insets insets = getInsets();
    return new Rectangle(insets.left, insets.top,
                         getWidth() - (insets.left + insets.right),
                         getHeight() - (insets.top + insets.bottom));
  }

  /**
   * Close button whose clicks are forwarded to the close action with the page as source. It starts
   * hidden; showCloseButton and hideCloseButton control it.
   */
  private final class CloseButton extends SmallSquareButton {

    CloseButton() {
      super(IdeArb.getInstance(), IdeArb.SMALL_CLOSE_BUTTON, IdeArb.SMALL_CLOSE_BUTTON_TOOLTIP);
      setOpaque(false);
      setRolloverEnabled(true);
      setVisible(false);
      // The model is replaced here, so the action command has to be set after construction, as the
      // CustomTab constructor does.
      setModel(new DefaultButtonModel());
    }

    /**
     * Only the tooltip is taken from the action; its name and icon do not replace the button's
     * own.
     */
    protected void configurePropertiesFromAction(Action action) {
      String tooltip =
        action != null ? (String)action.getValue(Action.SHORT_DESCRIPTION) :
        null;
      if (tooltip != null) {
        this.setToolTipText(tooltip);
      }
    }

    /**
     * This listener is registered on the button model, so events arrive with the ButtonModel as
     * source.
     */
    protected ActionListener createActionListener() {
      return new ForwardCloseActionEvent();
    }

    private final class ForwardCloseActionEvent implements ActionListener {

      public void actionPerformed(ActionEvent e) {
        ButtonModel model = (ButtonModel)e.getSource();
        String actionCommand = model.getActionCommand();
        int pagePos;
        // The command tells which button fired: the selected one closes _selectedPage, the hover
        // one _hoverPage.
        if (actionCommand.equals(CLOSE_SELECTED_COMMAND)) {
          pagePos = _selectedPage;
        } else if (actionCommand.equals(CLOSE_HOVER_COMMAND)) {
          pagePos = _hoverPage;
        } else
          return;
        // Hover is cleared before the close, since the page under the mouse is about to go.
        _hoverPage = -1;
        CustomTabPage page = getPage(pagePos);
        ActionEvent eventToSend =
          new ActionEvent(page, ActionEvent.ACTION_PERFORMED, "", e.getWhen(),
                          e.getModifiers());
        _closeAction.actionPerformed(eventToSend);
      }
    }

  }

}
