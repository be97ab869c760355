package oracle.jdevimpl.help;

import java.awt.Component;

import javax.swing.Icon;

import oracle.help.topicDisplay.TopicDisplayListener;
import oracle.ide.docking.DockableWindow;
import oracle.ide.help.HelpInfo;
import oracle.ide.layout.ViewId;
import oracle.ide.resource.IdeArb;

/**
 * Implements the dockable CueCardOverviewPanel.  The CueCardOverviewPanel is used
 * to view a set of cuecard topics as the user performs specific steps to
 * accomplish a task.
 */

public final class CueCardOverviewWindow extends DockableWindow {

    /**
     * The windows view type for the help system addin
     */
    public static final String VIEW_TYPE = "HelpSystemAddin";
    /**
     * The name of the CueCardOverviewWindow
     */
    public static final String     NAME	        = "CueCardOverviewWindow";

  /**
   * One panel per window, created with the window. getGUI always returns this same instance.
   */
  private CueCardOverviewPanel _overviewPanel;
  
  public CueCardOverviewWindow (String viewId){
      super (viewId);
      _overviewPanel = new CueCardOverviewPanel();
  }

    /**
     * The help topic id opened for this window's context help.
     */
    public HelpInfo getHelpInfo () { return new HelpInfo ("f1_idecuecardoverviewwindow_html");
  }


  /**
   * Return the contents of this cue card overview window.  The contents
   * of this panel is the list of cue card topics.
   *
   * @return                    {@link Component}
   */
  public Component getGUI (){
    return _overviewPanel;
  }

    
    /** 
     * Returns the translated string that is this window's name.
     */

    public String getTitleName() {        
        return HelpArb.getString(HelpArb.CUE_CARD_OVERVIEW_WINDOW_TITLE);
    }


    /** 
     * This will return the name of the name of the tab displayed on the dockable
     * window.
     */
    public String getTabName() {
        return HelpArb.getString(HelpArb.CUE_CARD_OVERVIEW_WINDOW_TAB);
    }


    /** 
     * This will return an icon displayed for the dockable window and the tab whenn the 
     * window is docked.
     */
    public Icon getTabIcon() {
        return IdeArb.getIcon(IdeArb.LOG_WINDOW_ICON);
    }


    /**
     * Return the view id of the CueCardOverviewWindow
     * @return                    {@link ViewId}
     */
  public static ViewId getViewId (){
      // Gives "HelpSystemAddin.CueCardOverviewWindow". A new ViewId is created on each call.
      return new ViewId (VIEW_TYPE + "." + NAME);
  }


  /** 
   * Adds a {@link TopicDisplayListener} to this window.  The listener
   * is notified when a topic is selected for display.
   * @param l     the listener to add
   */
  public void addTopicDisplayListener(TopicDisplayListener l) {        
      // Listener registration is delegated to the panel, which ignores null listeners.
      _overviewPanel.addTopicDisplayListener(l);
  }


  /** 
   * Removes a {@link TopicDisplayListener} from this window.
   * @param l     the listener to remove
   */
  public void removeTopicDisplayListener(TopicDisplayListener l) {
      _overviewPanel.removeTopicDisplayListener(l);
  }


  /**
   * Package-private so that other help classes can reach the panel, for example to call
   * setCueCardSet or selectMatchingURL.
   */
  CueCardOverviewPanel getCueCardOverviewPanel(){
      return _overviewPanel;
  }

    public int getType () { return 33; }

}
