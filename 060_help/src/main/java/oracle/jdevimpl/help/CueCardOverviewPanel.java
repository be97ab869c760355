package oracle.jdevimpl.help;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

import oracle.bali.share.event.ListenerManager;
import oracle.bali.share.nls.StringUtils;
import oracle.help.common.Topic;
import oracle.help.library.Library;
import oracle.help.topicDisplay.TopicDisplayEvent;
import oracle.help.topicDisplay.TopicDisplayListener;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.customtab.CustomTab;
import oracle.ide.controls.customtab.DefaultCustomTabPage;
import oracle.ide.docking.DockStation;
import oracle.ide.help.HelpSystem;
import oracle.ide.layout.ViewId;

/**
 * Shows the steps of a CueCardSet as a tree, with a tab strip at the bottom for switching between
 * the steps and an optional roadmap. Selected steps are passed to registered TopicDisplayListeners
 * as TopicDisplayEvents.
 */
public class CueCardOverviewPanel extends JPanel implements 
                                           ListSelectionListener,
                                           TreeWillExpandListener,
                                           ContextMenuListener,
                                           Controller {
    private JTree _tree;
    private DefaultTreeModel _treeModel;
    private JScrollPane _scrollPane;
    private CueCardSet _cueCardSet;
    private ListenerManager _listeners;
    private ContextMenu _contextMenu;
    private JMenuItem _closeMenuItem;
    private JMenuItem _gotoMenuItem;
    private CustomTab _tab;
    private DefaultListModel _tabModel;
    private DefaultCustomTabPage _stepsPage;
    private DefaultCustomTabPage _roadmapPage;
    private JPanel _topPanel;
    private HelpContentPanel _roadmapViewer;



    // Command IDs 
    private static final int CLOSE_PANEL_CMD_ID = 
        Ide.findOrCreateCmdID("oracle.jdevimpl.help.CueCardOverviewPanel.CloseOverviewPanelCmd");
    private static final int GOTO_TOPIC_CMD_ID = 
        Ide.findOrCreateCmdID("oracle.jdevimpl.help.CueCardOverviewPanel.GoToTopicCmd");

    // key for storing mouse event
    private static final String MOUSE_EVENT = "mouseEvent";

    private void initFields(){
        _tabModel = new DefaultListModel();
    }

    public CueCardOverviewPanel(){
        super();
        initFields();
        _listeners = new ListenerManager();
        setLayout(new BorderLayout());
        _tree = new JTree();
        _scrollPane= new JScrollPane(_tree);
        _scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 
                                                              0, 
                                                              0, 
                                                              0));
        // Add _scrollpane to center
        add(_scrollPane, BorderLayout.CENTER);
        // set tree renderer
        _tree.setCellRenderer(new CueCardTreeCellRenderer());
        // attach mouse adapter
        CueCardMouseAdapter mouseAdapter = new CueCardMouseAdapter();
        _tree.addMouseListener(mouseAdapter);
        _tree.addTreeWillExpandListener(this);
        
        // Bind SPACE to the "pressed" action, which shows the selected topic
        _tree.getInputMap().put(KeyStroke.getKeyStroke("SPACE"),
                                                 "pressed");
       
        // Map the action event to our action
        _tree.getActionMap().put ("pressed",
                                  new PressAction()); 

        // Create pages
        _stepsPage = new DefaultCustomTabPage(HelpArb.getIcon(HelpArb.CUE_CARD_ICON),
                                              HelpArb.getString(HelpArb.SHOW_CUE_CARD_STEPS_BUTTON),
                                              _scrollPane);
        // _roadmapViewer is still null here. The roadmap viewer is built on demand in _showRoadmap
        // and swapped into this panel's center directly.
        _roadmapPage = new DefaultCustomTabPage(HelpArb.getIcon(HelpArb.CUE_CARD_ROADMAP_ICON),
                                                HelpArb.getString(HelpArb.SHOW_CUE_CARD_ROADMAP_BUTTON),
                                                _roadmapViewer);
        // Add steps page
        _tabModel.addElement(_stepsPage);
        
        // create tab
        _tab = new CustomTab(_tabModel, 3);
        // add listener
        _tab.addSelectionListener(this);
        // create top level panel
        _topPanel = new JPanel();
        _topPanel.setLayout(new BorderLayout());
        // The tab strip goes on the west of a bottom bar, so the tabs sit at the lower left under
        // the tree or the roadmap.
        _topPanel.add(_tab, BorderLayout.WEST);

        add(_topPanel, BorderLayout.SOUTH);
    }
    
    
    /** 
     * Sets the set of cuecard topics this overview panel should show.
     *
     * @param cueCardSet the set of cuecard topics
     */
    public void setCueCardSet(CueCardSet cueCardSet){
        // The tab model holds the steps page at index 0 and the roadmap page at index 1. The code
        // below keeps at most these two pages.
        _cueCardSet = cueCardSet;
        // If it has no roadmap, do not show it as an option
        if (cueCardSet.getRoadmapId() == null){
            // Index 1 can only be the roadmap page, because only the steps page is added in the
            // constructor.
            if (_tabModel.getSize() > 1){
                // remove the roadmap page and select the steps page
                _tabModel.remove(1);
                _tab.setSelectedPage(0);
            }
        }
        // If has a roamap id, then show the option
        else {
            if (_tabModel.getSize() < 2){
                // make sure roadmap page is shown, if not, show it
                _tabModel.addElement(_roadmapPage);
                // select steps page as default
                _tab.setSelectedPage(0);
            }
        } 
        // create root node
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(_cueCardSet.getLabel());
        // get tree node data objects
        List dataList = _cueCardSet.getStepList();
        // A fresh model is built on every call, so the rows of any earlier set are dropped.
        _treeModel = new DefaultTreeModel(rootNode);

        // add child nodes
        int listLen = dataList.size();
        for (int i = 0 ; i < listLen ; i++){
            TreeNodeData nodeData = new TreeNodeData((Topic)dataList.get(i));
            DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(nodeData);
            // Steps are appended in list order under the root. The root takes row 0, so step i is
            // row i + 1, and selecting row 1 selects the first step.
            _treeModel.insertNodeInto(childNode, rootNode, rootNode.getChildCount());
        }
        // set tree model
        _tree.setModel(_treeModel);
        // select second node
        _tree.setSelectionInterval(1, 1);
    }

    /** 
     * Takes the URL of a topic shown in the main viewer, finds the
     * corresponding cuecard topic in the overview panel, then selects
     * its row.
     *
     * @param url the URL of the matching topic
     */
    public void selectMatchingURL(URL url){
        // The same i + 1 row mapping as in setCueCardSet applies here. It holds only while the
        // root stays expanded, which treeWillCollapse enforces.
        List list = _cueCardSet.getStepList();
        int listLen = list.size();
        for (int i = 0 ; i < listLen; i++){
            Topic topic = (Topic)list.get(i);
            try {
                // get URL of the topic's target
                URL topicURL = topic.getTarget().getURL();
                // The first step with an equal URL wins. A step whose URL lookup throws is
                // reported and skipped, and the search goes on.
                if (url.equals(topicURL)){
                    // Select the corresponding row
                    _tree.setSelectionInterval(i + 1, i + 1);
                    return;
                }
            }
            catch (Exception ex){
                // print stack trace
                ex.printStackTrace();
            }
        }
    }
    
    
    /**
     * Inner class used to manage the display of icons inside of the 
     * cuecard overview tree displayer.
     */

    private class CueCardTreeCellRenderer extends DefaultTreeCellRenderer {
        public Component getTreeCellRendererComponent(JTree tree,
                                                        Object value,
                                                        boolean sel,
                                                        boolean expanded,
                                                        boolean leaf, 
                                                        int row,
                                                        boolean hasFocus
                                                        ) {
            super.getTreeCellRendererComponent(tree, 
                                               value, 
                                               sel, 
                                               expanded, 
                                               leaf, 
                                               row, 
                                               hasFocus);
            if (value == null)
                return this;
            
            // Step nodes carry TreeNodeData and are drawn as plain text with no icon. The root
            // carries the set label as a String and gets the steps-tab icon.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
            Object userobj = node.getUserObject();
            if (userobj instanceof TreeNodeData){
                TreeNodeData data = (TreeNodeData)userobj;
                setToolTipText(data.toString()); // tool tip is topic label
                setText(data.toString());
                setIcon(null);
            }
            else if (userobj instanceof String){
                setIcon(HelpArb.getIcon(HelpArb.CUE_CARD_ICON));
                setToolTipText((String)userobj);
                setText((String)userobj);
            }
            return this;
        }
    }

    /**
     * After this call the listener manager is gone, so adding or removing listeners and firing
     * topic events must not follow.
     */
    public void dispose(){
        // dispose of listeners
        _listeners = null;
    }
    
    /** 
     * Adds a {@link TopicDisplayListener} to this overview panel.
     * The listener is notified when a topic is selected for display.
     * @param l     the listener to add
     */
    public void addTopicDisplayListener(TopicDisplayListener l) {
        if (l != null){
            _listeners.addListener(l);
        }
    }
    
    
    /** 
     * Removes the specified {@link TopicDisplayListener} from this 
     * overview panel.
     * @param l     the listener to remove
     */
    public void removeTopicDisplayListener(TopicDisplayListener l) {
        if (l != null){
_listeners.removeListener(l);
        }
        
    }
    
    
    /** 
     * Handles the display and invocation of actions
     */
    public boolean handleEvent(IdeAction action, Context context){
        // Both commands come from the context menu built in _getContextMenu. Returning false
        // leaves other commands to other controllers.
        int cmdId = action.getCommandId();
        if (cmdId == CLOSE_PANEL_CMD_ID){
            // close the overview panel
            HelpWindow helpWindow = 
                (HelpWindow)DockStation.getDockStation().getDockable(new ViewId ("HelpSystemAddin.HelpWindow"));
            // The overview window may not exist, so a null result is simply ignored.
            CueCardOverviewWindow overviewWindow = 
                helpWindow.getCueCardOverviewWindow(false);
            if (overviewWindow != null)
                overviewWindow.close();
            
            return true;
        }
        else if (cmdId == GOTO_TOPIC_CMD_ID){
            // go to topic
            if (action.getValue(MOUSE_EVENT) != null){
                Topic topic = 
                    _getTopic((MouseEvent)action.getValue(MOUSE_EVENT));
                _fireEventForTopic(topic);
            }
            return true;
        }
        
        return false;
    }
    
    
    /** 
     * Handless the updating of actions
     */
    public boolean update(IdeAction action, Context context){
        // Called before the menu is shown. For go-to-topic it records the popup's mouse event so
        // that handleEvent can resolve the row later.
        int cmdId = action.getCommandId();
        if (cmdId == CLOSE_PANEL_CMD_ID){
            // enable the button and return true
            action.setEnabled (true);
            return true;
        }
        else if (cmdId == GOTO_TOPIC_CMD_ID){
            // enable button
            action.setEnabled (true);
            // store mouse event for use when the action is handled
            action.putValue(MOUSE_EVENT, 
                            context.getEvent());
            return true;
        }

        return false;
    }
    
    
    /** 
     * performs the default action for this controller
     */
    public boolean handleDefaultAction(Context context){
        // do nothing
        return false;
    }
    
    
    /** 
     * context menu listener
     */

    public void menuWillShow(ContextMenu contextMenu){
        // add menu items
        contextMenu.add(_gotoMenuItem);
        // The items are created in _getContextMenu before the menu is first shown. They are added
        // again each time the menu is about to show.
        contextMenu.addSeparator();
        contextMenu.add(_closeMenuItem);
    } 
    
    
    public void menuWillHide(ContextMenu contextMenu){
        // do nothing
    }  
        
    

    public void treeWillExpand(TreeExpansionEvent treeExpansionEvent) {
    }

    /**
     * Vetoing every collapse keeps the root expanded, so step rows stay at row i + 1 and the steps
     * cannot be hidden.
     */
    public void treeWillCollapse(TreeExpansionEvent treeExpansionEvent) throws ExpandVetoException {
        // Prevent the tree from being collapsed
        throw new ExpandVetoException(treeExpansionEvent);
    }

    /**
     * Tab index 0 is the steps page and any other index is the roadmap. -1 means no tab is
     * selected.
     */
    public void valueChanged(ListSelectionEvent e) {
        // Show selection of values from tabs
        if (e.getFirstIndex() == -1)
            // no index selected
            return;
        if (e.getFirstIndex() == 0){
            // show steps
            _showSteps();
        } 
        else {
            // show roadmap
            _showRoadmap();
        }
    }

    
    /**
     * Fire a topic display event
     * @param event
     */
    private void _fireTopicDisplayEvent(TopicDisplayEvent event){
        Enumeration listenEnum = _listeners.getListeners();
        // A null enumeration is treated as having no listeners.
        if (listenEnum != null){
            while (listenEnum.hasMoreElements()){
                TopicDisplayListener l = 
                    (TopicDisplayListener)listenEnum.nextElement();
                // fire event
                l.topicDisplayChanged(event);
            }
        }
    }

    
    /**
     * Creates the context menu for the overview panel
     *
     * @return {@link ContextMenu}
     */
    private ContextMenu _getContextMenu(){
        IdeAction action;
        String label;
        // Built once and then reused. Each label carries its mnemonic, which is stripped from the
        // text and passed separately as a key code.
        if (_contextMenu == null){
            // create context menu
            _contextMenu = new ContextMenu();
            // add close action
            label = HelpArb.getString(HelpArb.OVERVIEW_CONTEXT_CLOSE_MENU_ITEM);
            action = IdeAction.get(CLOSE_PANEL_CMD_ID, 
                                   null, 
                                   StringUtils.stripMnemonic(label), 
                                   null, 
                                   new Integer(StringUtils.getMnemonicKeyCode(label)),
                                   null, 
                                   null, 
                                   null, 
                                   true);
            // Registering this panel as controller routes update and handleEvent for the command
            // to this panel.
            action.addController(this);
            _closeMenuItem = _contextMenu.createMenuItem(action);
            // add go to topic action
            label = HelpArb.getString(HelpArb.OVERVIEW_CONTEXT_GOTO_MENU_ITEM);
            action = IdeAction.get(GOTO_TOPIC_CMD_ID, 
                                   null, 
                                   StringUtils.stripMnemonic(label), 
                                   null, 
                                   new Integer(StringUtils.getMnemonicKeyCode(label)),
                                   null, 
                                   null, 
                                   null, 
                                   true);
            action.addController(this);
            _gotoMenuItem = _contextMenu.createMenuItem(action);
            // add context menu listener
            _contextMenu.addContextMenuListener(this);
        }
        return _contextMenu;
    }

    
    /**
     * Fires an event for a topic
     * @param topic
     */
    private void _fireEventForTopic(Topic topic){
        // A null topic, such as the root row, fires nothing. A failing URL lookup is printed and
        // no event is sent.
        if (topic != null){
            try {
                // get URL
                URL url = topic.getTarget().getURL();
                // create display event
                TopicDisplayEvent displayEvent = 
                    new TopicDisplayEvent(_tree, 
                                          2000, 
                                          0,
                                          url, 
                                          null);
                // fire event
                _fireTopicDisplayEvent(displayEvent);
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }
    

    /**
     * Return the corresponding topic for the tree node closest to the
     * mouse location
     * @param e
     * @return {@link Topic}
     */
    private Topic _getTopic(MouseEvent e){
        Topic topic = null;
        DefaultMutableTreeNode treeNode;
        JTree tree = (JTree)e.getComponent();
        // The closest row is chosen, so a click in the blank area below the last row resolves to
        // the last step.
        TreePath treepath = tree.getClosestPathForLocation(e.getX(), e.getY());
        Object pathObj = treepath.getLastPathComponent();
        treeNode = (DefaultMutableTreeNode)pathObj;
        Object userObj = treeNode.getUserObject();
        if (userObj instanceof TreeNodeData){
            TreeNodeData data = (TreeNodeData)userObj;
            topic = data.getTopic();
        }
        return topic;
    }

    
    /**
     * Shows the roadmap viewer
     */
    private void _showRoadmap(){
        // The viewer is built only when the roadmap id resolves to a topic. Otherwise nothing
        // changes and the steps stay visible.
        if (_roadmapViewer == null){
            JDevHelpSystemImpl helpSys = 
                (JDevHelpSystemImpl)HelpSystem.getHelpSystem();
            Topic topic = 
                helpSys.getTopicForString(_cueCardSet.getRoadmapId());
            if (topic != null){
                // get hold of the library
                Library library = helpSys.getLibrary();
                // create roadmap viewer           
                _roadmapViewer = 
                    new HelpContentPanel(library, 
                                         HelpContentPanel.ViewerType.ROADMAP_VIEWER);
                // show roadmap topic
                _roadmapViewer.displayTopic(topic);                
            }
        }
        if (_roadmapViewer != null){
            // check if the viewer has no parent yet
            if (_roadmapViewer.getGUI().getParent() == null){
                // remove scroll pane
                remove(_scrollPane);
                // add viewer
                add(_roadmapViewer.getGUI(), BorderLayout.CENTER);
                // repaint
                repaint();
            }
        }
    }


    /**
     * shows all the steps 
     */
    private void _showSteps(){
       if (_roadmapViewer != null){
           // check if the viewer is currently added
           if (_roadmapViewer.getGUI().getParent() != null){
               // remove viewer
               remove(_roadmapViewer.getGUI());
               // The viewer is discarded on leaving the roadmap, so the next roadmap selection
               // builds it again and redisplays the topic.
               _roadmapViewer = null;
               // add scrollpane
               add(_scrollPane, BorderLayout.CENTER);
               // repaint
               repaint();
           }
       }
    }

    /**
     * Inner class used by overview panel to store userObject's for 
     * tree nodes.
     * @see DefaultMutableTreeNode#getUserObject()
     */
    private static class TreeNodeData {
        // store topic
        private Topic _topic;
        public TreeNodeData(Topic topic){
            // initialize fields
            _topic = topic;
        }
        
        
        public Topic getTopic(){
            return _topic;
        }
        
        
        /**
         * The renderer shows this text as the row label and tooltip, so a topic with a null label
         * renders as an empty row.
         */
        public String toString(){
            return _topic.getLabel();
        }
    }


    private class CueCardMouseAdapter extends MouseAdapter {
        public void mousePressed(MouseEvent e) {
            // Platforms differ in whether press or release is the popup trigger, so both are
            // checked.
            if (e.isPopupTrigger())
                _showContextMenu(e);
        }
        
        public void mouseReleased(MouseEvent e) {
            if (e.isPopupTrigger())
                _showContextMenu(e);
        }
        
        private void _showContextMenu(MouseEvent e){
            // create context
            Context context = Context.newIdeContext();
            // update() reads this event back from the context to find the clicked row.
            context.setEvent(e);
            // show context menu
            _getContextMenu().show(context);
        }

        public void mouseClicked(MouseEvent e){
            // check if mouse click was a single click on the left mouse button
            if (e.getClickCount() == 1 && e.getButton() == MouseEvent.BUTTON1){
                Topic topic = _getTopic(e);
                _fireEventForTopic(topic);
	    }
        }
    }
       
    private class PressAction extends AbstractAction {
        public void actionPerformed (ActionEvent e)
        {
            // SPACE shows the selected step. The root holds a String, so pressing SPACE on the
            // root does nothing.
            JTree tree = (JTree)e.getSource();
            TreePath treePath = tree.getSelectionPath();
            DefaultMutableTreeNode dtm = 
                (DefaultMutableTreeNode)treePath.getLastPathComponent();
            Object userObj = dtm.getUserObject();
            if (userObj instanceof TreeNodeData){
                TreeNodeData data = (TreeNodeData)userObj;
                Topic topic = data.getTopic();
                _fireEventForTopic(topic);
            }
        }
    }
}
