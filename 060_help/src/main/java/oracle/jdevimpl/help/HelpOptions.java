/*
 * Holds the help preferences: whether help opens in its own window, and which of six navigator
 * tabs are shown. A new instance shows every tab except favorites, and openInWindow starts false.
 * copyTo copies all seven flags into a given or new instance and then fires a change event on it.
 * The setters fire nothing, so listeners hear only about whole copies.
 */
package oracle.jdevimpl.help;

import oracle.ide.config.ChangeEventSource;
import oracle.javatools.util.Copyable;

/**
 *  Help options
 *  
 */
public class HelpOptions extends ChangeEventSource implements Copyable {
  /**
   * The one key used to find these options in IdeSettings, in the help extension's client setting
   * and in the options page's traversal context.
   */
  static final String KEY_SETTINGS = "HelpOptions";

  // -----Properties----------------------------------
  private boolean _openInWindow;
  private boolean _showTOC;
  private boolean _showKeywordIndex;
  private boolean _showFullTextSearch;
  private boolean _showFavorites;
  private boolean _showDynamicLinks;
  private boolean _showCueCards;

  // -----Initialization-------------------------------
  private void initDefaults() {
    // _openInWindow is not set here, so it keeps the Java default of false.
    _showTOC = true;
    _showKeywordIndex = true;
    _showFullTextSearch = true;
    _showFavorites = false;
    _showDynamicLinks = true;
    _showCueCards = true;
  }

  public HelpOptions() {
    super();
    initDefaults();
  }

  public Object copyTo(Object dest) {
    // A non-null dest must be a HelpOptions or the cast throws ClassCastException; null gives a
    // new instance whose defaults are then overwritten.
    HelpOptions ho = (dest != null ? (HelpOptions)dest : new HelpOptions());
    copyToImpl(ho);
    return ho;
  }

  protected final void copyToImpl(HelpOptions ho) {
    ho._openInWindow = _openInWindow;
    ho._showTOC = _showTOC;
    ho._showKeywordIndex = _showKeywordIndex;
    ho._showFullTextSearch = _showFullTextSearch;
    ho._showFavorites = _showFavorites;
    ho._showDynamicLinks = _showDynamicLinks;
    ho._showCueCards = _showCueCards;
    // Fired on the destination only after every field is copied, so listeners never see a
    // half-copied state.
    ho.fireChangeEvent();
  }

  // -----Properties-----------------------------------
  public boolean getOpenInWindow() {
    return _openInWindow;
  }

  public void setOpenInWindow(boolean openInWindow) {
    _openInWindow = openInWindow;
  }

  public boolean getShowTOC() {
    return _showTOC;
  }

  public void setShowTOC(boolean showTOC) {
    _showTOC = showTOC;
  }

  public boolean getShowKeywordIndex() {
    return _showKeywordIndex;
  }

  public void setShowKeywordIndex(boolean showKeywordIndex) {
    _showKeywordIndex = showKeywordIndex;
  }

  public boolean getShowFullTextSearch() {
    return _showFullTextSearch;
  }

  public void setShowFullTextSearch(boolean showFullTextSearch) {
    _showFullTextSearch = showFullTextSearch;
  }

  public boolean getShowFavorites() {
    return _showFavorites;
  }

  public void setShowFavorites(boolean showFavorites) {
    _showFavorites = showFavorites;
  }

  public boolean getShowDynamicLinks() {
    return _showDynamicLinks;
  }

  public void setShowDynamicLinks(boolean showDynamicLinks) {
    _showDynamicLinks = showDynamicLinks;
  }

  public boolean getShowCueCards() {
    return _showCueCards;
  }

  public void setShowCueCards(boolean showCueCards) {
    _showCueCards = showCueCards;
  }
}
