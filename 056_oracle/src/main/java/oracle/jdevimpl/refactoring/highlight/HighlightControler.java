/*
 * Single shared coordinator for code highlighting in the IDE. createInstance builds it and
 * registers it as the editor-plugin factory, so each editor gets its own HighlighPlugin, which
 * registers back through add. It owns the common highlight style, the list of language
 * highlighters (with a Java highlighter registered at construction), and the plugins in sticky
 * mode. It handles two menu actions: one-shot highlighting, and toggling automatic (sticky) mode,
 * which is stored in HighlightPreferences. As a NavigableHighlighter it answers the find navigator
 * by looking up the plugin stored on the given pane.
 */
package oracle.jdevimpl.refactoring.highlight;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.EditorPluginsFactory;
import oracle.ide.ceditor.find.FindNavigator;
import oracle.ide.ceditor.find.FindableEditor;
import oracle.ide.ceditor.find.NavigableHighlighter;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.view.View;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.FileOverviewMargin;
import oracle.javatools.editor.highlight.HighlightStyle;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdeveloper.resource.RefactoringArb;

public final class HighlightControler implements NavigableHighlighter, Controller, EditorPluginsFactory {
  /**
   * Null until createInstance runs, and getInstance returns it as is.
   */
  private static HighlightControler INSTANCE;
  static final int HIGHLIGHT_CMD_ID = Ide.findOrCreateCmdID("Highlight.HIGHLIGHT_CMD_ID");
  private static final int _highlightModeCmdId = Ide.findOrCreateCmdID("Highlight.HIGHLIGHT_MODE_CMD_ID");
  /**
   * Yellow-background style shared by every plugin's highlights and by the overview-margin mark
   * colour.
   */
  private final HighlightStyle _highlightStyle;
  /** Strong reference to installed plugins */
  private ArrayList<HighlighPlugin> _installedPlugins;
  /** Category of FileOverview marks */
  static final String MARK_CATEGORY = "!codehighlight";

  /** currently installed highlighters */
  private ArrayList<LanguageHighlighter> _languageHighlighters;

  private void initFields() {
    _installedPlugins = new ArrayList<HighlighPlugin>();
    _languageHighlighters = new ArrayList<LanguageHighlighter>();
  }

  /**
   * initFields must run first because registerHighlighter adds to the list it creates.
   * createActions also reads the stored preference into _stickyMode.
   */
  private HighlightControler () {
    initFields();
    Color bg = Color.YELLOW;
    _highlightStyle = CodeEditor.createHighlightStyle(this.getClass().getName(),
                                                    "Code Highlight",
                                                    75,
                                                    null,
                                                    bg,
                                                    java.awt.Font.PLAIN,
                                                    -1,
                                                    null);
    // The overview margin uses the same style for this mark category, so margin marks match the
    // in-editor colour.
    FileOverviewMargin.setMarkColor(MARK_CATEGORY, _highlightStyle);
    createActions();
    registerHighlighter(new JavaHighlighter());
    FindNavigator.getFindNavigator().registerNavigableHighlighter(this);
  }

  public void registerHighlighter(LanguageHighlighter highlighter) {
    _languageHighlighters.add(highlighter);
  }

  public void unregisterHighlighter(LanguageHighlighter highlighter) {
    _languageHighlighters.remove(highlighter);
  }

  /**
   *
   * @return an unmodifiable List.
   */
  public List<LanguageHighlighter> getLanguageHighlighters() {
    // A read-only view of the live list, so later register or unregister calls show through it.
    return Collections.unmodifiableList(_languageHighlighters);
  }

  /**
   * Each call replaces INSTANCE and registers the new instance as an editor-plugin factory.
   */
  public static void createInstance() {
    INSTANCE = new HighlightControler();
    CodeEditor.registerFactory(INSTANCE);
  }

  private void createActions() {
    final String mnemArb = RefactoringArb.getString(RefactoringArb.CODE_HIGHLIGHT);
    final String label = StringUtils.stripMnemonic(mnemArb);
    final int mnemonic = StringUtils.getMnemonicKeyCode(mnemArb);
    final IdeAction actionHighlight = IdeAction.get(HIGHLIGHT_CMD_ID,
                                                    null,
                                                    label,
                                                    IdeMainWindow.ACTION_CATEGORY_SEARCH,
                                                    mnemonic,
                                                    RefactoringArb.getInstance(),
                                                    19,
                                                    null,
                                                    true);
    actionHighlight.addController(this);

    // Unlike the first action, this label is a fixed string, not a resource.
    final String autoHighlight = "Auto Code Highlight";
    final String label1 = StringUtils.stripMnemonic(autoHighlight);
    final int mnemonic1 = StringUtils.getMnemonicKeyCode(autoHighlight);
    final IdeAction actionToggleHighlightMode = IdeAction.get(_highlightModeCmdId,
                                                              null,
                                                              label1,
                                                              IdeMainWindow.ACTION_CATEGORY_SEARCH,
                                                              mnemonic1,
                                                              null,
                                                              null,
                                                              true);
    actionToggleHighlightMode.addController(this);
    // Makes the menu item a check item whose state mirrors _stickyMode.
    actionToggleHighlightMode.putValue("Check", Boolean.TRUE);

    final HighlightPreferences hp = HighlightPreferences.getInstance();
    _stickyMode = hp.isEnabled();
    actionToggleHighlightMode.setState(_stickyMode);
    
    final Menubar menubar = Ide.getMenubar();
    // Without a menubar the actions still exist but get no menu items. Each item's weight is
    // bumped by 0.001 past the search/replace weight.
    if (menubar != null) {
      float weight = JDeveloperMenuConstants.WEIGHT_SEARCH_REPLACE;

      final JMenu menuSearch = MenuManager.getJMenu("Search");

      weight += 0.001f;
      final JMenuItem goto1 = menubar.createMenuItem(actionHighlight, weight);
      menubar.add(goto1, menuSearch, 1.0f);

      weight += 0.001f;
      final JMenuItem goto2 = menubar.createMenuItem(actionToggleHighlightMode, weight);
      menubar.add(goto2, menuSearch, 1.0f);
    }
  }
  
	public static HighlightControler getInstance() {
		return INSTANCE;
	}

  // EditorPluginsFactory
  public List createPlugins(Context ideContext) {
    // Returns one fresh plugin per editor context; the plugin registers itself in install only if
    // some highlighter applies.
    ArrayList<HighlighPlugin> ret = new ArrayList<HighlighPlugin>(1);
    ret.add(new HighlighPlugin());
    return ret;
  }
 	
  public HighlightStyle getHighlightStyle() {
  	return _highlightStyle;
  }

  // Controller interface
  public boolean handleEvent(IdeAction action, Context context) {
    final int id = action.getCommandId();
    if (id == HIGHLIGHT_CMD_ID) {
      whenHighlight(context, true);
      return true;
    } else if (id == _highlightModeCmdId) {
      // The toggle branch returns false after flipping the mode.
      whenStickyMode(context);
    }
    return false;
  }

  private void whenStickyMode(Context context) {
    // Flips the mode, saves it as the preference, and pushes it to every installed plugin. Turning
    // it on also highlights at once, bypassing the sticky-mode check in whenHighlight.
    _stickyMode = !_stickyMode;
    final HighlightPreferences hp = HighlightPreferences.getInstance();
    hp.setEnabled(_stickyMode);

    Iterator<HighlighPlugin> hit = _installedPlugins.iterator();
    while (hit.hasNext()) {
      HighlighPlugin hp1 = hit.next();
      hp1.setStickyMode(_stickyMode);
    }

    if (_stickyMode) {
      whenHighlightAnyMode(context, true);
    }
  }

  public boolean update(IdeAction action, Context context) {
    boolean ret = false;
    final int id = action.getCommandId();
    if (id == HIGHLIGHT_CMD_ID) {
      // A dry run with doit false: the highlight action is enabled only outside sticky mode and
      // when the focused pane has a plugin.
      boolean doit = whenHighlight(context, false);
      action.setEnabled(doit);
      ret = true;
    } else if (id == _highlightModeCmdId) {
      action.setState(_stickyMode);
      ret = true;
    }
    return ret;
  }

  /**
   * Does nothing and returns false in sticky mode.
   * @param context
   * @param doit do highlight
   * @return true when the focused editor of the context has a highlight plugin.
   */
  private boolean whenHighlight(Context context, boolean doit) {
    boolean ret = false;
    if (!_stickyMode) {
       ret = whenHighlightAnyMode(context, doit);
    }
    return ret;
  }

  private boolean whenHighlightAnyMode(Context context, boolean doit) {
    boolean ret = false;

    final View view = context.getView();
    // Requires a project, a findable view, a focused pane and a plugin stored on that pane; if any
    // is missing it returns false.
    if (context.getProject() != null
        && view instanceof FindableEditor)
    {
      FindableEditor fe = (FindableEditor) view;
      BasicEditorPane editorPane = fe.getFocusedEditorPane();
      if (editorPane != null) {
        HighlighPlugin codeHighlighter = HighlighPlugin.getHighlighPlugin(editorPane);
        if (codeHighlighter != null) {
          if (doit) {
            codeHighlighter.whenHighlight(context);
            // Switching the find navigator into search-highlight mode lets its next and previous
            // navigation step through these highlights.
            FindNavigator.getFindNavigator().setSearchHighlightMode(true);
          }
          ret = true;
        }
      }
    }
    return ret;
  }

  public void add(HighlighPlugin codeHighlighter) {
    // A plugin installed while sticky mode is on gets its caret listener right away.
    if (_stickyMode) {
      codeHighlighter.setStickyMode(true);
    }
    _installedPlugins.add(codeHighlighter);
  }

  public void remove(HighlighPlugin codeHighlighter) {
    _installedPlugins.remove(codeHighlighter);
  }

  /**
   * Set from the stored preference at startup.
   */
  private boolean _stickyMode;

  public boolean hasHighlights(BasicEditorPane editorPane) {
    boolean ret = false;

    final HighlighPlugin codeHighlighter = HighlighPlugin.getHighlighPlugin(editorPane);
    if (codeHighlighter != null && codeHighlighter.hasHighlights()) {
      ret = true;
    }
    return ret;
  }

  // NavigableHighlighter interface
  public void clearHighlights(BasicEditorPane editorPane) {
    // Panes without a plugin are ignored, and each query method below returns false for them.
    final HighlighPlugin codeHighlighter = HighlighPlugin.getHighlighPlugin(editorPane);
    if (codeHighlighter != null) {
      codeHighlighter.clearHighlights();
    }
  }

  public boolean getHighlightAfter(BasicEditorPane editorPane, int offset, int[] result) {
    boolean ret = false;
    final HighlighPlugin codeHighlighter = HighlighPlugin.getHighlighPlugin(editorPane);
    if (codeHighlighter != null && codeHighlighter.getHighlightAfter(offset, result)) {
      ret = true;
    }
    return ret;
  }

  public boolean getHighlightBefore(BasicEditorPane editorPane, int offset, int[] result) {
    boolean ret = false;
    final HighlighPlugin codeHighlighter = HighlighPlugin.getHighlighPlugin(editorPane);
    if (codeHighlighter != null && codeHighlighter.getHighlightBefore(offset, result)) {
      ret = true;
    }
    return ret;
  }
}
