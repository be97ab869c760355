package oracle.ide.cmd;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Command;
import oracle.ide.controls.StatusBar;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.ContentSet;
import oracle.ide.model.ContentSetProvider;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.ide.model.Subject;
import oracle.ide.net.URLFileSystem;
import oracle.ide.resource.ModelArb;
import oracle.ide.util.Assert;
import oracle.javatools.data.ChangeBuffer;

/**
 * Add the selected File Nodes to the Active Project. Unless a
 * <i>Content Set</i> key is given explicitly, a dialog is used to determine
 * what Content Set to add the File Nodes to.
 * <p/>
 * Clients may also call the static <code>addToProject(..)</code> methods.
 */
public class AddContentCommand extends Command {

    public static final int ADD_URL_TO_PROJECT_CMD_ID =
        Ide.findOrCreateCmdID("ContentSetSupport.ADD_URL_TO_PROJECT_CMD_ID");

    public static final int ADD_TO_PROJECT_CMD_ID =
        Ide.findOrCreateCmdID("ContentSetSupport.ADD_TO_PROJECT_CMD_ID");

    private String _explicitKey;
    private String _registeredKey;
    private boolean _includeSubFolders;

    // Maps Node classes to their preferred content set keys
    private static final HashMap _mapping = new HashMap(15);
    /**
     * When this is the explicit key, getNodes checks membership against all project contents
     * instead of the named content set.
     */
    private static final String RESOURCES_KEY =
        "oracle.ide.model.ResourcePaths/resourcesContentSet";

    /**
     * Operation failed during processing
     */
    public static final int FAILED = 2;

  /**
   * Registers a ContentSet as the default for the given Node class. This
   * content set is preselected in the dialog when a single Node of that
   * class is added.
   * <p/>
   * A given Node class should be registered at most once by this method;
   * registering it again reports a message and replaces the mapping.
   * Use {@link #unRegisterPreferredContentSet} to remove the mapping again.
   * @param nodeClass the class for which the preferred content set is to be used
   * @param contentSetKey the preferred content set
   */
  public static void registerPreferredContentSet(final Class nodeClass,
                                                 final String contentSetKey)
  {
    Assert.println( _mapping.containsKey(nodeClass),
                    nodeClass.getName() + " was already registered " +
                    "with content set: " + _mapping.get(nodeClass));
    // A second registration for the same class is not rejected; the later key replaces the earlier
    // one.
    _mapping.put(nodeClass, contentSetKey);
  }

  /**
   * Removes the ContentSet previously registered for the given Node class.
   * @param nodeClass the Node class for which the preferred content set mapping
   *                  must be removed from this extension point
   * @param contentSetKey the preferred content set
   *
   * @see #registerPreferredContentSet
   */
  public static void unRegisterPreferredContentSet(final Class nodeClass,
                                                   final String contentSetKey)
  {
    if( _mapping.containsKey(nodeClass) )
    {
      // The mapping is removed only when the given key matches the registered one; a different key
      // leaves it in place.
      if(_mapping.get(nodeClass).equals(contentSetKey))
      {
        _mapping.remove(nodeClass);
      }
    }
  }

    /**
     * Add a Node to a Project, using the given <i>Content Set</i>. This is a
     * convenience method for clients who want single-node functionality.
     * <p/>
     * Errors are not thrown to the caller; they are printed.
     *
     * @param node          the node to add to a Project
     * @param project       the Project
     * @param contentSetKey the key of the desired Content Set
     */
    public static void addToProject(Node node, Project project,
                                    String contentSetKey) {
        Context context = new Context();
        context.setProject(project);
        context.setNode(node);
        addToProject(context, contentSetKey);
    }

    /**
     * Add Nodes to a Project, using the given <i>Content Set</i>. The key is
     * explicitly specified, so this is a no-prompt version.
     * <p/>
     * Errors are not thrown to the caller; they are printed.
     *
     * @param nodes         the nodes to add to a Project
     * @param project       the Project
     * @param contentSetKey the key of the desired Content Set
     */
    public static void addToProject(Node[] nodes, Project project,
                                    String contentSetKey) {
        Context context = new Context();
        context.setProject(project);
        context.setSelection(nodes);
        addToProject(context, contentSetKey);
    }

    /**
     * Add the Nodes of a Context to its Project, using the given
     * <i>Content Set</i>.
     * <p/>
     * Errors are not thrown to the caller; they are printed.
     *
     * @param context       an active Context. Must specify a Node selection or
     *                      the operation does nothing.
     * @param contentSetKey the key of the desired Content Set
     */
    public static void addToProject(Context context, String contentSetKey) {
        // A new command is built for each call, so no key or sub-folder option carries over from
        // other runs. An unknown key surfaces as an IllegalArgumentException from doit and is only
        // printed here.
        AddContentCommand cmd = new AddContentCommand();
        cmd.setContext(context);
        try {
            cmd.doit(contentSetKey);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the command with the ADD_URL_TO_PROJECT_CMD_ID command id.
     */
    public AddContentCommand() {
        super(ADD_URL_TO_PROJECT_CMD_ID, 2);
    }

    //===================== PUBLIC STUFF ======================================

    /**
     * Stores the include sub-folders option and runs the command.
     *
     * @param includeSubFolders the include sub-folders option
     */
    public int doit(boolean includeSubFolders) throws Exception {
        // Any explicit key set by an earlier doit(String) call on this instance stays in effect.
        _includeSubFolders = includeSubFolders;
        return doit();
    }

    /**
     * add nodes to a project, using the contentset group specified by the
     * key to group them - no prompting of the user is done
     *
     * @param contentSetKey the group key to use
     */
    public int doit(String contentSetKey) throws Exception {
        return doit(contentSetKey, false);
    }

    /**
     * add nodes to a project, using the contentset group specified by the
     * key to group them - no prompting of the user is done
     *
     * @param contentSetKey     the group key to use
     * @param includeSubFolders the include sub-folders option
     * @throws IllegalArgumentException if no provider has the given key
     * @see #doit(boolean)
     */
    public int doit(String contentSetKey, boolean includeSubFolders) throws Exception {
        // The key is checked before any field changes, so a rejected key leaves the command's
        // state as it was. A null key never equals a provider key and is rejected too.
        if (this.lookupProvider(contentSetKey) == null) {
            throw new IllegalArgumentException("Unknown content set key: " + //NOTRANS
                                               contentSetKey);
        }

        this._explicitKey = contentSetKey;
        _includeSubFolders = includeSubFolders;
        return doit();
    }

    @Override
    public int doit() throws Exception {
        Context context = getContext();
        Project project = context.getProject();
        // Without a project nothing is touched and FAILED is returned.
        if (project != null) {
            StatusBar statusBar = Ide.getStatusBar();
            String feedback = ""; //NOTRANS
            Node[] nodes = getNodes(context);
            // The preferred key is looked up only for a single Node and only when no explicit key
            // was given. It only preselects a dialog option.
            if (nodes.length == 1) {
                if (_explicitKey == null) {
                    _registeredKey = lookupPreferredKey(nodes[0]);
                }
                feedback = URLFileSystem.getPlatformPathName(nodes[0].getURL());
            }
            else if (nodes.length > 1) {
                feedback = ModelArb.getString(ModelArb.CONTENT_SET_ADD_TO_PROJECT_CMD_HELP_TEXT_CONT);
            }

            // With an empty Node list the feedback stays empty, yet the status text is still set
            // and addContent reports OK.
            statusBar.setText(ModelArb.format(ModelArb.CONTENT_SET_ADD_TO_PROJECT_CMD_START_FEEDBACK, feedback,
                                              project.getShortLabel()));

            int result = addContent(nodes, project);
            if (result == Command.OK) {
                statusBar.setText(ModelArb.format(ModelArb.CONTENT_SET_ADD_TO_PROJECT_CMD_FEEDBACK, feedback,
                                                  project.getShortLabel()));

                return Command.OK;
            }

            // On cancel or failure the progress text is cleared rather than left showing.
            statusBar.setText("");
            return result;
        }

        return FAILED;
    }

    //============================ PRIVATE ===========================

    private Node[] getNodes(Context context) {
        Project project = context.getProject();
        Element[] selection = context.getSelection();
        // Only the first element is tested. If it is not a Subject, the whole selection is
        // replaced by the context Node, when there is one.
        if (selection.length == 0 ||
            (selection.length > 0 && !(selection[0] instanceof Subject))) {
            Node node = context.getNode();
            if (node != null) {
                selection = new Element[] { node };
            }
        }

        if (selection.length == 0) {
            return new Node[0];
        }

        // by using a list, we'll make sure we can return a Node[] even if we skip
        // the Element instances that aren't Nodes (can't add them)
        List nodes = new ArrayList(selection.length);
        ContentSet cs;
        // For the resources key, or with no explicit key, membership is checked against all
        // project contents; otherwise only against the named content set.
        if ((_explicitKey != null) &&
            (!RESOURCES_KEY.equals(_explicitKey)))
        {
            cs = ContentSet.getInstance(project, _explicitKey);
        }
        else {
            cs = ProjectContent.getInstance(project).getAllContents();
        }

        // only Nodes that are not already members are added
        for (int i = 0; i < selection.length; i++) {
            Element element = selection[i];
            if (element instanceof Node) {
                URL url = ((Node)element).getURL();
                if (!cs.canHaveMember(url)) {
                    nodes.add(element);
                }
            }
        }

        return (Node[])nodes.toArray(new Node[nodes.size()]);
    }

    private int addContent(final Node[] nodes, final Project p) {
        // Changes are made on a copy of the project and recorded by the two buffers. The real
        // project changes only if the add succeeds, so cancel or failure leaves it untouched.
        final Project projectCopy = (Project)p.copyTo(null);
        final ChangeBuffer sharedChangeBuffer = new ChangeBuffer();
        // These listeners must be attached before addContentImpl runs, or its changes would not be
        // recorded.
        projectCopy.getSharedPropertiesOnly().addStructureChangeListener(sharedChangeBuffer);
        final ChangeBuffer userChangeBuffer = new ChangeBuffer();
        projectCopy.getUserPropertiesOnly().addStructureChangeListener(userChangeBuffer);
        
        final ProjectContent projectContent = ProjectContent.getInstance(projectCopy);
        final int status = addContentImpl(nodes, projectContent);
        
        // Recording stops here, so the buffers hold only the changes made by addContentImpl.
        projectCopy.getSharedPropertiesOnly().removeStructureChangeListener(sharedChangeBuffer);
        projectCopy.getUserPropertiesOnly().removeStructureChangeListener(userChangeBuffer);
        
        if (status == Command.OK)
        {
            // Shared and user property changes are replayed on the original project in one batch.
            p.applyBatchChanges(new Runnable() {
                    public void run() {
                      p.getSharedPropertiesOnly().applyChanges(sharedChangeBuffer.getChanges());
                      p.getUserPropertiesOnly().applyChanges(userChangeBuffer.getChanges());
                    }
                });
        }
        
        return status;
    }

    private int addContentImpl(Node[] nodes, ProjectContent projectContent) {
        // Nothing to add (empty selection, or every Node already a member) counts as success, not
        // as a cancel.
        if (nodes.length == 0) {
            return Command.OK;
        }

        // The user specified a group to add the nodes to, so no dialog is shown.
        if (_explicitKey != null) {
            return projectContent.add(nodes, _explicitKey) ? Command.OK : FAILED;
        }
        
        ContentSetSelector optionPanel =
                new ContentSetSelector(nodes, projectContent);
        HelpSystem.getHelpSystem().
          registerTopic(optionPanel, "f1_idedaddtoproject_html"); //NOTRANS

                
        if (OnePageWizardDialogFactory.runDialog(Ide.getMainWindow(),
                                                 optionPanel,
                                                 optionPanel.getFocusComponent(),
                                                 ModelArb.getString(ModelArb.CONTENT_SET_ADD_TO_PROJECT_CMD_LABEL))) {
            // If no provider accepted every Node, the panel has no options and this key is the
            // empty string.
            String key =
                optionPanel.getKey();
            
            return projectContent.add(nodes, key) ?
                Command.OK : FAILED;
        }

        // Dismissing the dialog adds nothing.
        return Command.CANCEL;
    }

    private ContentSetProvider lookupProvider(String key) {
        ContentSetProvider[] providers =
            ProjectContent.getContentSetProviders();
        for (int i = 0; i < providers.length; i++) {
            if (providers[i].getKey().equals(key)) {
                return providers[i];
            }
        }

        return null;
    }

    //======================================================================

    private String lookupPreferredKey(Node node) {
        Class nodeClass = node.getClass();
        // Only the exact runtime class is matched; a subclass of a registered class gets no
        // preferred key.
        if (_mapping.containsKey(nodeClass)) {
            return (String)_mapping.get(nodeClass);
        }

        return null;
    }

    //=================== PRIVATE CLASSES =======================================
    private class ContentSetSelector extends JPanel {
        String csKey;
        JRadioButton focus;

        private void initFields() {
            csKey = ""; //NOTRANS
        }

        ContentSetSelector(Node[] nodes, ProjectContent projectContent) {
            super(new GridBagLayout());
            initFields();
            
            JLabel helpLabel1 =
                new JLabel(ModelArb.getString(ModelArb.CONTENT_SET_ADD_TO_PROJECT_CMD_HELP_TEXT));
            String help2Text =
                nodes.length == 1 ?
                URLFileSystem.getPlatformPathName(nodes[0].getURL()) :
                ModelArb.getString(ModelArb.CONTENT_SET_ADD_TO_PROJECT_CMD_HELP_TEXT_CONT);
                
            JLabel helpLabel2 =
                new JLabel(help2Text + "."); //NOTRANS

            JLabel prompt = new JLabel(ModelArb.getString(ModelArb.CONTENT_SET_ADD_TO_PROJECT_CMD_PROMPT));
            
            GridBagConstraints g = new GridBagConstraints();
            g.gridx = 0;
            // gridx 0 with a RELATIVE gridy stacks each added component in its own row. The same
            // constraints object is changed between add calls; GridBagLayout keeps its own copy
            // for each component.
            g.gridy = GridBagConstraints.RELATIVE;
            g.anchor = GridBagConstraints.NORTHWEST;
            g.weightx = 1.0;
            g.fill = GridBagConstraints.HORIZONTAL;
            g.insets.bottom = 2;
            this.add(helpLabel1, g);
            g.insets.bottom = 10;
            this.add(helpLabel2, g);
            this.add(prompt, g);
            
            g.insets.left = 8;
            g.insets.bottom = 3;
            g.fill = GridBagConstraints.NONE;
            final ContentSetProvider[] providers =
                ProjectContent.getContentSetProviders();
            ButtonGroup group = new ButtonGroup();
            for (int i = 0; i < providers.length; i++) {
                // Only providers that accept every Node get a radio button.
                if (canAdd(providers[i], nodes, projectContent)) {
                    final int index = i;
                    JRadioButton rb =
                        new JRadioButton(providers[i].getNavigable().
                                         getShortLabel());
                    // The listener is attached before setSelected below, so preselecting a button
                    // also sets csKey.
                    rb.addItemListener(new ItemListener() {
                            public void itemStateChanged(ItemEvent e) {
                                if (e.getStateChange() == ItemEvent.SELECTED) {
                                    csKey = providers[index].getKey();
                                }
                            }
                        });

                    if (providers[i].getKey().equals(_registeredKey)) {
                        rb.setSelected(true);
                        // focus stays null when the selection comes from the fallback below.
                        focus = rb;
                    }

                    group.add(rb);
                    this.add(rb, g);
                }
            }

            // Select the first option if none was preselected
            if (group.getSelection() == null) {
                // With no preselection the first button is chosen. csKey stays empty only when no
                // button exists.
                Enumeration enumeration = group.getElements();
                if (enumeration.hasMoreElements()) {
                    JRadioButton rb = (JRadioButton)enumeration.nextElement();
                    rb.setSelected(true);
                }
            }
        }

        String getKey() {
            return csKey;
        }

        Component getFocusComponent() {
            return focus;
        }

        boolean canAdd(ContentSetProvider provider, Node[] nodes,
                       ProjectContent projectContent) {
            // Returns true for an empty array, but addContentImpl never builds the panel without
            // Nodes.
            for (int i = 0; i < nodes.length; i++) {
                if (!provider.getContentSetHelper().
                    canAddContent(nodes[i].getURL(), projectContent)) {
                    return false;
                }
            }

            return true;
        }
    }
}
