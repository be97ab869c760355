package oracle.ide.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.ewt.text.WordWrapper;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.resource.PanelsArb;
import oracle.ide.util.ModelUtil;

/**
 * FinishPanel is a traversable panel meant to be used as the last step in a
 * wizard. FinishPanel consists of a summary component and optional descriptive
 * text.
 */
public class FinishPanel extends DefaultTraversablePanel {
  /**
   * The label which displays the title for the FinishPanel.
   */
  private MultiLineLabel _finishText = new MultiLineLabel();

  /**
   * The component containing the summary detail.
   */
  private Component _comp;
  private JTree _summaryTree;
  private javax.swing.tree.DefaultMutableTreeNode _rootNode;
  private JScrollPane _scrollPane;
  private javax.swing.tree.DefaultTreeModel _treeModel;
  private JPanel _panel;
  private MultiLineLabel _finishDescText = new MultiLineLabel();


  /**
   * Create an instance of FinishPanel with the given label for the summary
   * title.
   *
   * @param text The label used to display the summary title.
   */
  public FinishPanel(String text) {
    this();

    setFinishText(text);
  }

  /**
   * Create an instance of FinishPanel with the given summary and descriptive
   * text.
   *
   * @param finishTitle The finish page's title text.
   * @param descriptiveText The description text.
   */
  public FinishPanel(String finishTitle, String descriptiveText) {
    // Chaining through the one-argument constructor runs the shared layout setup and sets the
    // title before the description goes into the center region.
    this(finishTitle);

    MultiLineLabel desc = new MultiLineLabel();
    desc.setTextWrapper(WordWrapper.getTextWrapper());
    desc.setText(descriptiveText);
    setFinishComponent(desc);
  }

  /**
   * Creates a FinishPanel without finish text.
   */
  public FinishPanel() {
    setLayout(new BorderLayout());
    // The title uses a font one and a half times the inherited size, the same scaling the welcome
    // page uses.
    _finishText.setFont(WelcomePanel.getTitleFont(_finishText.getFont()));
    _finishText.setTextWrapper(WordWrapper.getTextWrapper());
    _finishText.setPreferredAspectRatio(0.0f);
    _finishText.setBorder(BorderFactory.createEmptyBorder(0, 0, 15, 0));
    add(_finishText, BorderLayout.NORTH);
    setDefaultTitle(PanelsArb.getString(PanelsArb.FINISHPANEL_TITLE));
  }

  /**
   * When this panel is entered, set the keyboard focus
   * to the summary component. In this way, the user can navigate through the
   * summary component by using the arrow keys, to scroll through a list, for
   * example.
   */
  public void onEntry(TraversableContext tc) {
    // Focus goes to the tree built by createSummaryTree, so that method is expected to have run
    // before the panel is entered.
    tc.getWizardCallbacks().wizardSetInitialFocus(_summaryTree);
  }

  /**
   * Builds a wizard step that creates this panel through its (String, String) constructor, so the
   * two String argument types and their order must stay in step with that constructor. The id
   * becomes the step's help ID.
   */
  public static Step newStep(String summary, String description, String id) {
    Class strClass = String.class;
    Class[] argTypes = {strClass, strClass};
    Object[] args = {summary, description};

    Step step = new Step(FinishPanel.class, argTypes, args);
    step.setHelpID(id);
    return step;
  }

  public void setFinishText(String text) {
    _finishText.setText(text);
  }

  public String getFinishText() {
    return _finishText.getText();
  }

  /**
   * The component fills the center region, below the title label in the north region.
   */
  public void setFinishComponent(Component comp) {
    _comp = comp;
    add(_comp, BorderLayout.CENTER);
  }

  public Component getFinishComponent() {
    return _comp;
  }


   /**
     * Creates the tree model  for this summary and attaches it to the SummaryTree.
     */
     public  JTree createSummaryTree(String finishDescriptionText)
     {
         
         // Each call builds a new tree, model and scroll pane and replaces the fields, so summary
         // nodes belong in the model of the tree returned by the latest call.
         _summaryTree = new JTree();    
         _summaryTree.setRootVisible(false);
         _summaryTree.setBorder(null);
   
         // The root is hidden, so top-level summary entries are added as children of this node.
         _rootNode = new DefaultMutableTreeNode();
         _treeModel = new DefaultTreeModel(_rootNode);
         _summaryTree.setModel( _treeModel);

         _scrollPane = new JScrollPane();
         _scrollPane.getViewport().add(_summaryTree,null);
          _panel = new JPanel();
          _panel.setLayout(new BorderLayout());
         // The description appears above the tree only for non-empty text; with null or empty text
         // the tree fills the whole panel.
         if(ModelUtil.hasLength(finishDescriptionText))
         {
 
            MultiLineLabel label = _finishDescText;
            label.setTextWrapper(WordWrapper.getTextWrapper());
            label.setText(finishDescriptionText);
            _panel.add(label, BorderLayout.NORTH);

          }
          
          _panel.add(_scrollPane, BorderLayout.CENTER);
          setFinishComponent(_panel);
         return _summaryTree;       
     }
     
     /**
         * Expand all the nodes displayed in the summary tree.
         */
     public void expandSummaryTree()
     {
         if(_summaryTree.getModel() != null)
         {
             Object o = _summaryTree.getModel().getRoot();
             if(o instanceof DefaultMutableTreeNode)
             {
                 DefaultMutableTreeNode root = (DefaultMutableTreeNode)o;
                 // Depth-first enumeration visits children before their parent and ends at the
                 // root, so every node on every path gets expanded. Leaves are visited too, but
                 // expanding a leaf path has no effect.
                 Enumeration e = root.depthFirstEnumeration();

                 while(e.hasMoreElements())
                 {                
                     DefaultMutableTreeNode n = (DefaultMutableTreeNode)e.nextElement();
                     TreePath path = new TreePath(n.getPath());

                     if(!_summaryTree.isExpanded(path))
                         _summaryTree.expandPath(path);
                 }
             }
         }
     }
}
