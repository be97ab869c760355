/*
 * Shows analysis results in a log page: logMsg(CCResults) builds a tree of group nodes, each
 * holding its visible advice leaves, while string messages switch the same scroll pane to a
 * read-only text area. Pages are reused per name through a static table, and each page registers
 * as controller for six actions whose menu items live on the log manager's shared context menu.
 * When that menu opens, menuWillShow adds the items and enables each from the current leaf
 * selection; handleEvent then dispatches the command. Hide and restore change advice visibility
 * and rebuild the whole tree from the stored results, while fix and ignore prune nodes in place.
 */
package oracle.jdevimpl.runner.codecoach;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.help.HelpInfo;
import oracle.ide.layout.ViewId;
import oracle.ide.log.AbstractLogPage;
import oracle.ide.log.LogManager;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdevimpl.runner.profile.HTMLSaver;

/**
 * Code Coach - LogPage
 * 
 */
public class CCResultPage
    extends AbstractLogPage
        implements ContextMenuListener, Controller
{
    ////////////////
    // MEMBERS
    ////////////////
    protected static final String CCRESULT_PAGE_ID = "CCResultPage";
    private JScrollPane scrollPane;
    private JTree msgTree;
    private MouseListener treeMouseListener;
    private JTextArea textArea;
    private DefaultMutableTreeNode root;
    private Component currentView;
    private String tooltip;
    /**
     * Pages keyed by view name; the constructor fills it, so makePage hands back the existing page
     * when a name repeats.
     */
    private static Hashtable pagesByName = new Hashtable(2);
    /**
     * True only while the view shows a result tree; set by logMsg(CCResults), cleared by text
     * messages and clearAll, and used to enable the save-to-HTML item.
     */
    private boolean _haveResults;

    /**
     * IDs are found or created by command name, so every page gets the same IDs and handleEvent
     * and update compare against them.
     */
    private static final int HTML_SAVE_CMD_ID = Ide.findOrCreateCmdID( "CodeCoachResultSaveToHTML" );
    private static final int GOTO_SRC_CMD_ID = Ide.findOrCreateCmdID( "CodeCoachResultGotoSrc" );
    private static final int FIX_IT_CMD_ID = Ide.findOrCreateCmdID( "CodeCoachResultFixIt" );
    private static final int IGNORE_IT_CMD_ID = Ide.findOrCreateCmdID( "CodeCoachResultIgnoreIt" );
    private static final int HIDE_IT_CMD_ID = Ide.findOrCreateCmdID( "CodeCoachResultHideIt" );
    private static final int RESTORE_ALL_CMD_ID = Ide.findOrCreateCmdID( "CodeCoachResultRestoreAll" );

    private ContextMenu resultContextMenu;

    private IdeAction actionHTMLSave;
    private IdeAction actionFindSrc;
    private IdeAction actionFixIt;
    private IdeAction actionIgnoreIt;
    private IdeAction actionHideIt;
    private IdeAction actionRestoreAll;

    private JMenuItem menuHTMLSave;
    private JMenuItem menuFindSrc;
    private JMenuItem menuFixIt;
    private JMenuItem menuIgnoreIt;
    private JMenuItem menuHideIt;
    private JMenuItem menuRestoreAll;

    /**
     * Replaced by makePage on each call, and created by getContext(EventObject) if still null.
     */
    private Context context;
    /**
     * Last results passed to logMsg; hide and restore rebuild the tree from it, so it must be set
     * before those commands run.
     */
    private CCResults res;
    private static final HelpInfo DEFAULT_HELP_TOPIC = new HelpInfo( CCArb.getString( CCArb.F1_CC_RESULTSDEFAULT ) );
    
    ////////////////
    // METHODS
    ////////////////
    public static CCResultPage makePage(Context context, String name, String tooltip)
    {
        // For a cached page only the context is replaced; the tooltip argument is used only when
        // the page is first created.
        CCResultPage page = (CCResultPage)pagesByName.get(name);
        if (page == null)
        {
            page = new CCResultPage(name, tooltip);
        }
        page.context = context;

        return page;
    }
    public HelpInfo getHelpInfo() {
       // Help follows the first selected leaf's advice topic; with no leaf selected the default
       // topic is returned.
       TreePath[] list = getSelectedAdvices();
       if( list.length!=0 ){
          return advFromPath( list[0] ).getHelpInfo();
       }
       return DEFAULT_HELP_TOPIC;
    }

    private IdeAction myGetAction( int id, String mnemonic)
    {
       IdeAction action = IdeAction.get( id, null, mnemonic );
       // The mnemonic is the character after the first '&', e.g. a label "Save &As" sets 'A' as
       // the mnemonic key.
       int mindex = mnemonic.indexOf( "&" );
       if( mindex != -1 ){
	  action.putValue("MnemonicKey", new Integer(mnemonic.charAt( mindex + 1 )));
       }
       // register ourselve as a controller to handle the corresponding commands
       action.addController( this );
       return action;
    }

    private CCResultPage( String name, String tooltip )
    {
        // getGUI runs before the actions and menu items are made, so the tree and text area exist
        // before anything can refer to them.
        super(new ViewId(CCRESULT_PAGE_ID, name));
        this.tooltip = tooltip;
        this.getGUI();
        pagesByName.put(name, this);

       
       actionHTMLSave = myGetAction( HTML_SAVE_CMD_ID, CCArb.getString( CCArb.CC_RESULT_HTML_SAVE_ACTION ) );
       actionFindSrc = myGetAction( GOTO_SRC_CMD_ID, CCArb.getString( CCArb.CC_RESULT_GOTO_SRC_ACTION ) );
       actionFixIt = myGetAction( FIX_IT_CMD_ID, CCArb.getString( CCArb.CC_RESULT_FIX_IT_ACTION ) );
       actionIgnoreIt = myGetAction( IGNORE_IT_CMD_ID, CCArb.getString( CCArb.CC_RESULT_IGNORE_IT_ACTION ) );
       actionHideIt = myGetAction( HIDE_IT_CMD_ID, CCArb.getString( CCArb.CC_RESULT_HIDE_IT_ACTION ) );
       actionRestoreAll = myGetAction( RESTORE_ALL_CMD_ID, CCArb.getString( CCArb.CC_RESULT_RESTORE_ALL_ACTION ) );

       // get the context menu
       resultContextMenu = LogManager.getLogManager().getContextMenu();
 
       // Every page listens on the log manager's one context menu, which is why menuWillShow first
       // checks that the menu was opened over this page.
       resultContextMenu.addContextMenuListener( this );

       // create a JMenuItem for each action
       menuHTMLSave = resultContextMenu.createMenuItem( actionHTMLSave, JDeveloperMenuConstants.WEIGHT_LOG_WINDOW_SAVE_AS );
       menuFindSrc = resultContextMenu.createMenuItem( actionFindSrc, JDeveloperMenuConstants.WEIGHT_NAVIGATE_GO_TO_CLASS );
       menuFixIt = resultContextMenu.createMenuItem( actionFixIt );
       menuIgnoreIt = resultContextMenu.createMenuItem( actionIgnoreIt );
       menuHideIt = resultContextMenu.createMenuItem( actionHideIt );
       menuRestoreAll = resultContextMenu.createMenuItem( actionRestoreAll );
    }

	// returns true if there is at least one advice and all advices are fixable
    static private  boolean advListFixable( TreePath[] list )
    {
       // Non-advice leaves are skipped; e.g. two fixable advices give true, fixable then unfixable
       // returns false at the second, and an empty list gives false.
       boolean res = false;
       for (int i = 0; i < list.length; i++) {
          CCAdvice adv = advFromPath( list[i] );
	  if( adv!=null ){
	     if( ! adv.isFixable() ){
                return false;
	     }
	     res = true;
          }
       }
       return res;
    }

	// returns true if there is at least one advice and all advices are ignorable
    static private  boolean advListIgnorable( TreePath[] list )
    {

       boolean res = false;
       for (int i = 0; i < list.length; i++) {
          CCAdvice adv = advFromPath( list[i] );
	  if( adv!=null ){
	     if( ! adv.isIgnorable() ){
                return false;
	     }
	     res = true;
          }
       }
       return res;
    }

	// returns true in case there is at least an advice
    static private  boolean advListHidable( TreePath[] list )
    {
       // Any single advice in the selection is enough to allow hiding.
       boolean res = false;
       for (int i = 0; i < list.length; i++) {
          CCAdvice adv = advFromPath( list[i] );
	  if( adv!=null ){
	     res = true;
          }
       }
       return res;
    }

	// returns true if there is exactly one path and its advice is findable
    static private  boolean advListFindable( TreePath[] list )
    {
       // A multi-selection disables navigation, since only one source can be opened.
       if( list.length==1 ){
          CCAdvice adv = advFromPath( list[0] );
	  if( adv!=null ){
            return adv.isFindable();
          }
       }
       return false;
    }

// ContextMenuListener methods
  public ContextMenu getContextMenu() {
    return resultContextMenu;
  }
  public void menuWillShow( ContextMenu popup ){
     if( popup==null ){return;}
     Context ctxt = popup.getContext();
     // The menu is shared, so items are added only when its context's view is this page.
     if( ctxt!=null && ctxt.getView() == this ){

        // find out the context and enable/disable the items in the menu
        TreePath[] list = getSelectedAdvices();

	// Items are added on every show, and the enabling below reflects the selection at that moment.
	popup.add(menuHTMLSave, JDeveloperMenuConstants.SECTION_LOG_WINDOW_CTXT_MENU );

	popup.add(menuRestoreAll, JDeveloperMenuConstants.SECTION_DYNAMIC_CTXT_MENU );
	popup.add(menuHideIt, JDeveloperMenuConstants.SECTION_DYNAMIC_CTXT_MENU );
	popup.add(menuIgnoreIt, JDeveloperMenuConstants.SECTION_DYNAMIC_CTXT_MENU );
	popup.add(menuFixIt, JDeveloperMenuConstants.SECTION_DYNAMIC_CTXT_MENU );

	popup.add(menuFindSrc, JDeveloperMenuConstants.SECTION_NAVIGATE_CTXT_MENU );

	menuHTMLSave.setEnabled(_haveResults);
	menuFindSrc.setEnabled( advListFindable( list ) );
	menuFixIt.setEnabled( advListFixable( list ) );
	menuIgnoreIt.setEnabled( advListIgnorable( list ) );
	menuHideIt.setEnabled( advListHidable( list ) );
           
	// Restore All is enabled only when results exist and some advice kinds are masked off.
	if (res != null) {
	    menuRestoreAll.setEnabled(res.isAdvicesHidden());
	}
	else {
	    menuRestoreAll.setEnabled(false);
	}
     }
  }    
  public void menuWillHide( ContextMenu popup ){};

// Controller methods
  public boolean handleDefaultAction( Context context ) {
     return false;
  }

  private void saveToHTML(){
     // Exports the whole tree from root, group nodes included, using the page's current context.
     HTMLSaver hsv = new HTMLSaver( root );
     hsv.SaveToFile( getContext() );
  }
  /**
   * Search the next or previous leaf in the result tree depending upon the
   * <code>direction</code> parameter. Returns the object found or null if none
   */
  private Object getNextLeaf( int direction ){
    // Starts at -1 when nothing is selected, so a forward step reaches row 0 and a backward step
    // returns null at once. Group rows are skipped: with rows [group, advice, advice] and row 2
    // selected, direction -1 lands on row 1. It never wraps past either end.
    int pos=-1;
    if (msgTree.getSelectionPath() != null) {
       pos = msgTree.getRowForPath( msgTree.getSelectionPath() );
    }
    Object o = null;
    TreePath tp = null;
    while( true ){
       pos += direction;
       if( pos<0 || pos>=msgTree.getRowCount() ){
          return null;
       }
       tp = msgTree.getPathForRow( pos );
       o = tp.getLastPathComponent();
       if( msgTree.getModel().isLeaf( o )){
          msgTree.setSelectionPath( tp );
          return o;
       }
    }
  }

  public boolean handleEvent( IdeAction action, Context context ) {
        int cmdId = action.getCommandId();
        // 31 steps to the previous leaf, 30 to the next one
        if( cmdId==31 || cmdId==30)
        {
           // A found leaf is already selected by getNextLeaf; it is scrolled into view and its
           // source opened.
           Object obj = getNextLeaf( (cmdId==31 ) ? -1 : 1 );
           if( obj!=null ){
              msgTree.scrollPathToVisible( msgTree.getSelectionPath());
              findSource();
           }
           // Returns true even when no leaf was found, so the step command still counts as
           // handled.
           return true;
        }
        else if(cmdId == HTML_SAVE_CMD_ID ){
           saveToHTML();
           return true;
        }
        else if(cmdId == GOTO_SRC_CMD_ID ){
           findSource();
           return true;
        }
        else if(cmdId == FIX_IT_CMD_ID ){
           fixIt();
           return true;
        }
        else if(cmdId == IGNORE_IT_CMD_ID ){
           ignoreIt();
           return true;
        }
        else if(cmdId == HIDE_IT_CMD_ID ){
           hideIt();
           return true;
        }
        else if(cmdId == RESTORE_ALL_CMD_ID ){
           showAll();
           return true;
        }
	return false;
  }
             
  public boolean update(IdeAction action, Context context)
  {
     // The six page commands are claimed without touching their enabled state, which menuWillShow
     // sets on the menu items; only the step commands are toggled here, by whether the tree has
     // rows.
     int cmdId = action.getCommandId();
     if(cmdId == HTML_SAVE_CMD_ID ){
        return true;
     }
     else if(cmdId == GOTO_SRC_CMD_ID ){
        return true;
     }
     else if(cmdId == FIX_IT_CMD_ID ){
        return true;
     }
     else if(cmdId == IGNORE_IT_CMD_ID ){
        return true;
     }
     else if(cmdId == HIDE_IT_CMD_ID ){
        return true;
     }
     else if(cmdId == RESTORE_ALL_CMD_ID ){
        return true;
     }
     else if( cmdId==31 || cmdId==30){
        action.setEnabled(msgTree != null && msgTree.getRowCount() > 0);
        return true;
     }
     return false;
  }
     
  public Controller getController() { return( (Controller)this ); }
  public Component getGUI()
  {
     // Built once; the tree and text area take turns as the single scroll pane's view, and the
     // tree is shown first.
     if (this.scrollPane == null)
       {
         root = new DefaultMutableTreeNode("root");
         msgTree = new JTree(root);
         scrollPane = new JScrollPane(msgTree);
         scrollPane.setBorder(BorderFactory.createEmptyBorder());
         currentView = msgTree;
         textArea = new JTextArea();
         textArea.setEditable(false);
       }
        return this.scrollPane;
  }

  private CCAdvice[] sortAdviceList( ArrayList al )
  {
     CCAdvice[] res = new CCAdvice[al.size()];
     res = (CCAdvice[] )al.toArray( res );
     Arrays.sort( res, new Comparator() {
       public int compare( Object o1, Object o2) {
          CCAdvice a1 = (CCAdvice)o1;
          CCAdvice a2 = (CCAdvice)o2;
          return a1.getLineNo() - a2.getLineNo();
       }
       public boolean equals( Object o1, Object o2) {
          return( o1==o2 );
       }
    });

    return( res );
  }
  /**
   Returns the context for the specified event.
  */
  public Context getContext(EventObject event)
  {
     // One context object is reused; each call overwrites its event and sets this page as its
     // view, which menuWillShow checks.
     if( context==null ){
        context = Context.newIdeContext();
     }
     context.setEvent( event );
     context.setView( this );
     return context;
  }

  private void findSource()
  {
     TreePath[] list = getSelectedAdvices();
     if( advListFindable( list ) )
     {
        // list[0] is used because advListFindable passes only for exactly one advice.
        advFromPath( list[ 0 ] ).showSource();
     }

  }
  
  private static CCAdvice advFromPath( TreePath pa ) {
     // Group and root nodes carry no CCAdvice, so they yield null.
     DefaultMutableTreeNode n = (DefaultMutableTreeNode)pa.getLastPathComponent();
     Object o = n.getUserObject();
     if( o instanceof CCAdvice ){
        return( (CCAdvice)o );
     }
     return( null );
  }

  private void removePath( TreePath pa )
  {
     DefaultTreeModel dtm = (DefaultTreeModel)msgTree.getModel();
     DefaultMutableTreeNode n = (DefaultMutableTreeNode)pa.getLastPathComponent();
     DefaultMutableTreeNode parent = (DefaultMutableTreeNode)n.getParent();
     dtm.removeNodeFromParent(n);
     // A group emptied by removing its last advice is removed as well, so no childless group rows
     // remain.
     if( parent.getChildCount()==0 ){
         dtm.removeNodeFromParent(parent);
     }
  }

  private TreePath[] getSelectedAdvices(){
     // Two passes: the first counts leaf selections to size the array, the second copies them.
     // With nothing selected the result is an empty array, not null. Any childless node counts as
     // a leaf, so callers still check advFromPath for null.
     TreePath[] selections = msgTree.getSelectionPaths();
     int count = 0;
     if( selections!=null ){
        for (int i = 0; i < selections.length; i++) {
        DefaultMutableTreeNode n = (DefaultMutableTreeNode)selections[i].getLastPathComponent();
        if( n!=null && n.isLeaf() ){
           count++;
        }
        }
     }
     TreePath[] res = new TreePath[count];
     count = 0;
     if( selections!=null ){
        for (int i = 0; i < selections.length; i++) {
           DefaultMutableTreeNode n = (DefaultMutableTreeNode)selections[i].getLastPathComponent();
           if( n!=null && n.isLeaf() ){
              res[count++]=selections[i];
           }
        }
     }
     return( res );
  }

  private void hideIt(){
    TreePath[] list = getSelectedAdvices();
    if( list.length==0 ) { return; }
    int i;
    for (i = 0; i < list.length; i++) {
       advFromPath( list[i] ).hideIt();
    }
    // Hiding only changes visibility, so the tree is cleared and rebuilt from res and shouldShow
    // filters out the hidden advices.
    clearAll();
    logMsg(res);
   // don't ask for confirmation
  }

  private void fixIt(){
     TreePath[] list = getSelectedAdvices();
     // Skipped entirely unless every selected advice is fixable; each advice is removed from the
     // tree only when its fix reports success, so advices whose fix fails stay listed.
     if( !advListFixable( list ) ){ return; }
     int i;
     for (i = 0; i < list.length; i++) {
        CCAdvice adv = advFromPath( list[i] );
        if( adv.fixIt() ){
           adv.removeIt();
           removePath( list[i] );
        }
     }
  }

  private void ignoreIt(){
     TreePath[] list = getSelectedAdvices();
     // Same rule as fixIt: all selected advices must be ignorable, and only those whose ignore
     // succeeds are removed.
     if( !advListIgnorable( list ) ){ return; }
     for (int i = 0; i < list.length; i++) {
        CCAdvice adv = advFromPath( list[i] );
        if( adv.ignoreIt() ){
           adv.removeIt();
           removePath( list[i] );
        }
     }
  }

  private void showAll(){
     // Resets the mask to all kinds, then rebuilds so every advice that shouldShow accepts
     // reappears.
     res.showAll();
     clearAll();
     logMsg(res);
  }

  private void logMsg(CCResults results)
  {
     // Stores the results for later rebuilds and swaps the viewport back to the tree if a text
     // message had replaced it.
     _haveResults = true;
     res = results;

     if (currentView != this.msgTree) {
         scrollPane.setViewportView(this.currentView = this.msgTree);
     }

     // Groups follow the results' order; a group node is attached only when at least one of its
     // advices passes shouldShow, so fully hidden groups are left out.
     Iterator groups = results.iterator();
     while( groups.hasNext() ){
        CCAdviceGroup group = (CCAdviceGroup)groups.next();
        DefaultMutableTreeNode gnode = new DefaultMutableTreeNode( group );
        boolean notempty = false;
        Iterator advices = group.iterator();
        while( advices.hasNext() ){
           CCAdvice adv = (CCAdvice)advices.next();
           if( adv.shouldShow() ){
              notempty = true;
              gnode.add(new DefaultMutableTreeNode( adv ));
           }
        }

        if( notempty ){
           root.add( gnode );
        }
     }

    // Root is hidden, disjoint multi-selection allows batch fix, ignore and hide, and updateUI
    // repaints after nodes were added directly rather than through the model.
    msgTree.setRootVisible(false);
    msgTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    msgTree.updateUI();

    // getRowCount grows as groups expand, so the loop also reaches rows revealed by earlier
    // expansions.
    for (int i = 0; i < msgTree.getRowCount(); i++){
      msgTree.expandRow(i);
    }
    
    // Attached only on the first results, because logMsg runs again on every hide and restore
    // rebuild.
    if (treeMouseListener == null) msgTree.addMouseListener(treeMouseListener = new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
          maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
          maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) {
          // Checked on both press and release because platforms differ on which mouse event is the
          // popup trigger.
          if (e.isPopupTrigger()) {
            msgTree.requestFocus();
            Context context = CCResultPage.this.getContext(e);
            CCResultPage.this.getContextMenu().show(context);
          }
        }
        public void mouseClicked( MouseEvent e ){
          // Double-click opens the source, which happens only when exactly one advice is selected.
          if( e.getClickCount()!=2 ){return;}
          findSource();
         }
    });

 }

  private void logMsg(String msg)
  {
     // Text is appended rather than replaced, and the caret is moved to the end so the newest text
     // is visible.
     _haveResults = false;
     if (currentView != this.textArea) {
        scrollPane.setViewportView(this.currentView = this.textArea);
     }
    textArea.append(msg);
    textArea.setCaretPosition(textArea.getDocument().getLength());
  }

  protected void logMsg(Object msg)
  {
     // Anything other than results or a string is logged as its toString text.
     if( msg instanceof CCResults ){
        logMsg( (CCResults) msg );
     } else if( msg instanceof String ){
        logMsg( (String) msg );
     } else {
        logMsg( msg.toString() );
     }
  }
  public void clearAll()
  {
     // Top-level nodes are removed through the model so the tree is notified; always taking child
     // 0 avoids shifting indices. The text area is emptied too.
     _haveResults = false;

     // remove all nodes below root
    DefaultTreeModel dtm = (DefaultTreeModel)msgTree.getModel();
    while (dtm.getChildCount(root) > 0) {
      MutableTreeNode mtn = (MutableTreeNode)dtm.getChild(root, 0);
      dtm.removeNodeFromParent(mtn);
    }
    textArea.setText("");
    textArea.setCaretPosition(textArea.getDocument().getLength());
  }
  
  public String getToolTip()
  {
    return this.tooltip;
  }
  
  public void addMouseListener(MouseListener listener)
  {
    // getGUI ensures both views exist; the listener goes on both so it works whichever view is
    // showing.
    this.getGUI();
    this.textArea.addMouseListener(listener);
    this.msgTree.addMouseListener(listener);
  }

  public void removeMouseListener(MouseListener listener)
  {
    // Nothing was attached if the GUI was never built.
    if (this.scrollPane == null) return;
    this.msgTree.removeMouseListener(listener);
    this.textArea.removeMouseListener(listener);
  }
}
