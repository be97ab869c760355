/*
 * Shows a read-only summary of the configured transfer as a tree and offers an optional output
 * file choice. Each onEntry re-reads the TransferDescriptor from the context and rebuilds the
 * tree, so changes made on earlier pages show up. The root's text names the operation. Beneath it
 * are nodes for the source, the target (with one child per target when there are several) and the
 * chosen objects. The file check box only toggles the file panel's enabled state, and onExit
 * writes nothing back to the descriptor.
 */
package oracle.ideimpl.db.transfer.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import oracle.ide.component.NewFilePanel;
import oracle.ide.controls.JWrappedLabel;
import oracle.ide.db.SchemaObjectDescriptor;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.Assert;
import oracle.ide.util.IdeUtil;
import oracle.ide.util.ResourceUtils;
import oracle.ideimpl.db.transfer.TransferArb;
import oracle.ideimpl.db.transfer.handlers.TransferTarget;
import oracle.ideimpl.db.transfer.model.TransferDescriptor;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.util.ModelUtil;

/**
 * Shows a summary of the transfer as a tree and optionally lets the user
 * choose a file.
 *
 */
public class GeneratorSummaryPanel extends DefaultTraversablePanel implements ActionListener {
  /**
   * The leader label for an auto-generated filename
   */
  public static final String BASE_FILENAME = "profile";

  /**
   * Replaced on every onEntry and read by buildTree. It is null before the first entry.
   */
  private TransferDescriptor m_td;
  private boolean m_entered = false;
  private JWrappedLabel m_desc;

  /**
   * Its label starts as SUMMARY and is overwritten by buildTree with the operation heading.
   */
  private DefaultMutableTreeNode m_treeRoot;
  /**
   * The tree is edited through its nodes, so the model must be reloaded afterwards for the JTree
   * to show the new structure.
   */
  private DefaultTreeModel m_treeModel;
  private JTree m_tree;
  private JCheckBox m_fileCheck;
  private NewFilePanel m_newFilePanel;

  /**
   * Must run before layoutComponents, which configures and adds these components.
   */
  private void initFields() {
    m_desc = new JWrappedLabel();

    m_treeRoot = new DefaultMutableTreeNode(SUMMARY);
    m_treeModel = new DefaultTreeModel(m_treeRoot);
    m_tree = new JTree(m_treeModel);
    m_fileCheck = new JCheckBox();
    m_newFilePanel = new NewFilePanel();
  }

  public GeneratorSummaryPanel() {
    super();
    initFields();

    try {
      layoutComponents();
    }
    catch (Exception e) {
      Assert.printStackTrace(e);
    }
  }

  private void layoutComponents() {
    setLayout(new GridBagLayout());
    int y = 1;

    //desc
    m_desc.setText(GENSUMM_DESC);
    add(m_desc,
        new GridBagConstraints(1, y++, 1, 1, 1.0, 0, GridBagConstraints.NORTHWEST,
                               GridBagConstraints.HORIZONTAL, new Insets(0, 0, 15, 0), 0, 0));
    //tree
    add(new JScrollPane(m_tree),
        new GridBagConstraints(1, y++, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                               GridBagConstraints.BOTH, new Insets(0, 0, 15, 0), 0, 0));

    //file check option
    ResourceUtils.resButton(m_fileCheck, GENSUMM_FILE);
    // Selecting the box enables the file panel, and clearing it disables the panel again.
    m_fileCheck.addActionListener(this); //to enable the down stream widget
    add(m_fileCheck,
        new GridBagConstraints(1, y++, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                               GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

    //file panel
    m_newFilePanel.setCanOverwriteOpenNodes(true);
    m_newFilePanel.setInteractiveMode(true);
    m_newFilePanel.setSupportsAutoFill(false);
    m_newFilePanel.setShowExtension(true);
    m_newFilePanel.setFileType(GENSUMM_FILETYPE);
    m_newFilePanel.setFileExtension(FILE_EXT);
    m_newFilePanel.setFileName("untitled");
    m_newFilePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                                                                BorderFactory.createEmptyBorder(5,
                                                                                                5,
                                                                                                5,
                                                                                                5)));
    // Starts disabled to match the initially unchecked file check box.
    m_newFilePanel.setEnabled(false);

    add(m_newFilePanel,
        new GridBagConstraints(1, y++, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                               GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
  }


  /**
   * Focus goes to the file check box on each entry.
   */
  public void onEntry(TraversableContext dataContext) {
    dataContext.getWizardCallbacks().wizardSetInitialFocus(m_fileCheck);
    m_td = (TransferDescriptor)dataContext.get("oracle.ideimpl.db.transfer.model.TransferDescriptor.KEY");
    if (!m_entered) {
      DBObjectProvider pro =
        (DBObjectProvider)dataContext.get("DBObjectProvider");
      Object sourceConName = m_td.getSourceConnectionName();
      Object sourceSchema = m_td.getSourceSchemaName();
      Object targetConName = m_td.getTargetConnectionName();
      Object targetSchema = m_td.getTargetSchemaName();

      m_entered = true;
    }
    
    // Runs on every entry, not only the first, so the summary always reflects the current
    // descriptor.
    generateSummary();
  }


  public void onExit(TraversableContext dataContext) throws TraversalException {
  }

  /**
   * Order matters: clear the old children, add new nodes, then reload so the JTree picks up the
   * new structure. Expanding to depth 2 shows the source, target and chosen-object branches with
   * their children.
   */
  private void generateSummary() {
    m_treeRoot.removeAllChildren();
    buildTree();
    m_treeModel.reload();
    IdeUtil.expandTreeToDepth(m_tree, 2);
  }

  /**
   * Builds the heading as one + two + " " + createOrReplace. For example, replace with no source
   * connection gives GENERATE + TO_ONLINE + " " + REPLACE. Reconcile with a source connection
   * gives RECONCILE + FROM_ONLINE + " ", with an empty last part.
   */
  private void buildTree() {
    final String EMPTY = "";

    //root label
    String one = EMPTY;
    String two = EMPTY;

    String top = EMPTY; //the full top node
    String createOrReplace = EMPTY;
    // Reconcile takes precedence over replace, and replace takes precedence over create. A
    // reconcile sets only the first word and leaves createOrReplace empty.
    if (m_td.isReconcile()) {
      one = RECONCILE;
    }
    else if (m_td.isReplace()) {
      createOrReplace = REPLACE;
    }
    else {
      createOrReplace = CREATE;
    }
    String source = SOURCE;

    if (ModelUtil.hasLength(m_td.getSourceConnectionName())) {
      // COPY or GENERATE is used only when reconcile has not already set the first word.
      if (!(ModelUtil.hasLength(one)))
        one = COPY;
      two = FROM_ONLINE;
      source += formatDatabase(m_td.getSourceConnectionName());
    }
    else {
      if (!(ModelUtil.hasLength(one)))
        one = GENERATE;
      two = TO_ONLINE;
      source += OFFLINE;
    }

    top = one + two;

    DefaultMutableTreeNode sourceNode = new DefaultMutableTreeNode(source);
    m_treeRoot.add(sourceNode);
    
    String target = TARGET;
    TransferTarget[] tts = m_td.getTransferTargets();
    String[] targets = new String[tts.length];
    
    // With a target connection and exactly one transfer target, that target's description is
    // appended. With several targets, the text stays bare and each target becomes a child below.
    // With no target connection, OFFLINE is appended, and multiple targets are still listed as
    // children.
    if (ModelUtil.hasLength(m_td.getTargetConnectionName())) {
      if (tts.length == 1) {
        target += tts[0].getDescription();
      }
    }
    else {
      target += OFFLINE;
    }
    
    DefaultMutableTreeNode targetNode = new DefaultMutableTreeNode(target);
    m_treeRoot.add(targetNode);

    //multiple targets
    if (tts.length > 1) {
      for (TransferTarget tt : tts) {
        DefaultMutableTreeNode ttNode = new DefaultMutableTreeNode(tt.getDescription());
        targetNode.add(ttNode);
      }
    }

    DefaultMutableTreeNode chosenNode = new DefaultMutableTreeNode(CHOSEN);
    m_treeRoot.add(chosenNode);

    // Adds one child per chosen schema object, named by getName, in the descriptor's order.
    SchemaObjectDescriptor[] sods = m_td.getSchemaObjectDescriptors();
    for (SchemaObjectDescriptor sod : sods) {
      DefaultMutableTreeNode sodNode = new DefaultMutableTreeNode(sod.getName());
      chosenNode.add(sodNode);
    }
    
    // The separating space is added even when createOrReplace is empty, as in the reconcile case.
    top += " " +createOrReplace;

    // Set last, once the heading text is complete. The model reload in generateSummary makes it
    // visible.
    m_treeRoot.setUserObject(top);    
  }

  private void saveDescriptor(URL url) throws Exception {
    if (m_td!=null) {
    }
  }

  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if (source == m_fileCheck) {
      // Keeps the file panel's enabled state equal to the check box selection.
      m_newFilePanel.setEnabled(m_fileCheck.isSelected());
    }

  }

  /**
   * Localized texts are resolved once, when the class is initialized, through TransferArb.
   */
  private static final String SUMMARY = TransferArb.getString(TransferArb.SUMMARY);
  
  private static final String GENSUMM_DESC = TransferArb.getString(TransferArb.SUMMARY_GENSUMM_DESC);
  private static final String GENSUMM_FILE =
      TransferArb.getString(TransferArb.SUMMARY_GENSUMM_FILE);
      
  private static final String GENSUMM_FILETYPE =
    TransferArb.getString(TransferArb.SUMMARY_GENSUMM_FILETYPE);
  private static final String FILE_EXT =
      TransferArb.getString(TransferArb.SUMMARY_FILE_EXT);
      
  private static final String SQLSCRIPT =  TransferArb.getString(TransferArb.SQLSCRIPT);
  private static final String GENERATE =  TransferArb.getString(TransferArb.SUMMARY_GENERATE);
  private static final String COPY =  TransferArb.getString(TransferArb.SUMMARY_COPY);
  
  private static final String FROM_ONLINE =  TransferArb.getString(TransferArb.SUMMARY_FROM_ONLINE);
  private static final String TO_ONLINE =  TransferArb.getString(TransferArb.SUMMARY_TO_ONLINE);
  
  /**
   * Fills the SUMMARY_DATABASE message with the given connection name, producing the text appended
   * to the source label.
   */
  private String formatDatabase(final String string) {
    return TransferArb.format(TransferArb.SUMMARY_DATABASE, string);
  }
  
  private static final String OFFLINE =  TransferArb.getString(TransferArb.SUMMARY_OFFLINE);
  private static final String RECONCILE =  TransferArb.getString(TransferArb.SUMMARY_RECONCILE);
  private static final String CREATE =  TransferArb.getString(TransferArb.SUMMARY_CREATE);
  private static final String REPLACE =  TransferArb.getString(TransferArb.SUMMARY_REPLACE);
  private static final String SOURCE = TransferArb.getString(TransferArb.SUMMARY_SOURCE);
  private static final String TARGET =  TransferArb.getString(TransferArb.SUMMARY_TARGET);
  private static final String CHOSEN =  TransferArb.getString(TransferArb.SUMMARY_CHOSEN);


}
