package oracle.jdevimpl.ant;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.Selection;
import oracle.bali.xml.model.XmlView;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeConstants;
import oracle.ide.cmd.RenameMessage;
import oracle.ide.config.ClientSetting;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.controls.ToggleAction;
import oracle.ide.editor.EditorUtil;
import oracle.ide.explorer.Explorer;
import oracle.ide.model.Locatable;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.NodeUtil;
import oracle.ide.model.Observer;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectChangeEvent;
import oracle.ide.model.ProjectChangeListener;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.panels.ProjectPropertiesDialog;
import oracle.ide.net.URLFileSystem;
import oracle.ide.runner.RunProcessListener;
import oracle.ide.view.View;
import oracle.jdeveloper.JDeveloperMenuConstants;
import oracle.jdeveloper.ant.AntContext;
import oracle.jdeveloper.ant.AntManager;
import oracle.jdeveloper.ant.AntNode;
import oracle.jdeveloper.ant.AntRunConfiguration;
import oracle.jdeveloper.compiler.ant.AntConfiguration;
import oracle.jdevimpl.ant.runner.AntDebuggingProcess;
import oracle.jdevimpl.ant.runner.AntRunConfigurationDialog;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class AntController implements Observer, ContextMenuListener,
  Controller {

    /**
     * These actions are static and shared by all menus. Each construction replaces them and
     * registers the new controller.
     */
    private static IdeAction runAntAction;
    private static IdeAction debugAntAction;
    private static IdeAction runTargetAction;
    private static IdeAction debugTargetAction;
    private static IdeAction goToImportAction;
    private static IdeAction runProjectBuildfileAction;
    private static IdeAction manageSettingsAction;

    // menu ID's
    private static final int RUN_ANT_CMD_ID =
      Ide.findOrCreateCmdID("AntController.RUN_ANT_CMD_ID");
    private static final int DEBUG_ANT_CMD_ID =
      Ide.findOrCreateCmdID("AntController.DEBUG_ANT_CMD_ID");
    private static final int RUN_TARGET_CMD_ID =
      Ide.findOrCreateCmdID("AntController.RUN_TARGET_CMD_ID");
    private static final int DEBUG_TARGET_CMD_ID =
      Ide.findOrCreateCmdID("AntController.DEBUG_TARGET_CMD_ID");
    private static final int GO_TO_IMPORT_CMD_ID =
      Ide.findOrCreateCmdID("AntController.GO_TO_IMPORT_CMD_ID");
    private static final int RUN_PROJECT_ANT_CMD_ID =
      Ide.findOrCreateCmdID("AntController.RUN_PROJECT_ANT_CMD_ID");
    private static final int MANAGE_ANT_SETTINGS_CMD_ID =
      Ide.findOrCreateCmdID("AntController.MANAGE_ANT_SETTINGS_CMD_ID");

    private JMenuItem runProjectBuildfileItem;

    private Project      activeProject;

    // weights for menu items
    private static final float RUN_TARGET_SECTION          = 1.0f;
    /**
     * Target items (weight 1) sit above the Run Ant / Debug Ant item (weight 2) in each target
     * menu.
     */
    private static final float RUN_TARGET_ADVANCED_SECTION = 2.0f;

    /**
     * Default constructor - creates actions.
     */
    public AntController() {
        // Actions are created first, then the controller attaches to the IDE system to hear
        // active-project changes. The project listener is keyed on the Ant configuration data.
        this.createActions();
        Ide.getSystem().attach(this);

        // watch for project property changes
        Project.addProjectChangeListener(AntConfiguration.DATA_KEY,
          new ProjectListener());
    }

    /**
     * Implementation of Observer.update(). Watch for the active project
     * changing so we know when to update the target list. Also handles
     * the updating of the ant buildfile URL when a buildfile or
     * project file is deleted or renamed.
     */
    public void update(Object observed,
                       UpdateMessage change) {
        int id = change.getMessageID();

        // Only active-project changes from the IDE system matter. The controller detaches from the
        // previous project before attaching to the new one, so it observes at most one project at
        // a time.
        if (observed == Ide.getSystem()) {
            if (id == IdeConstants.ACTIVE_PROJECT_CHANGED) {
                if (activeProject != null) {
                    activeProject.detach(this);
                }

                activeProject = Ide.getActiveProject();

                if (activeProject != null) {
                    activeProject.attach(this);
                }

                // This runs even when there is no active project, so the sub-actions fall back to
                // the settings action alone.
                updateTargetList(activeProject);
            }
        } else // project
       if (observed instanceof Project) {
            if (id == UpdateMessage.CHILD_REMOVED) {
                projectFilesRemoved((Project)observed,
                  change.getRemoveObjects());
            } else if (id == UpdateMessage.CHILD_RENAMED) {
                projectFileRenamed((Project)observed, change);
            }
        }
    }

    /**
     * Implementation of Controller.handleEvent(). Handles the Run Target
     * and Run Ant actions.
     * @return true if action was handled here.
     * @see oracle.ide.controller.Controller#handleEvent(oracle.ide.controller.IdeAction, oracle.ide.Context)
     */
    public boolean handleEvent(IdeAction action, Context context) {
        int commandId = action.getCommandId();

        if (commandId == RUN_TARGET_CMD_ID) {
            // run an ant target. The target is taken from
            // the selected element.
            String target = getTarget(context);

            if (target != null) {
                Node node = context.getNode();

                if (node != null) {
                    // A dirty buildfile is saved before running, so Ant sees the editor's current
                    // contents.
                    saveNode(context);

                    URL url = node.getURL();

                    if (url != null) {
                        Project project = context.getProject();

                        if (project != null) {
                            AntRunConfiguration projectConfig =
                              AntRunConfiguration.getInstance(project);
                            AntRunConfiguration config =
                              new AntRunConfiguration();

                            // Project settings are copied into a fresh configuration, and the
                            // single target and the buildfile are set on that copy for this run.
                            projectConfig.copyTo(config);

                            config.setBuildfile(url);
                            config.setTargetList(Collections.singletonList(target));

                            AntManager.getAntManager().runAntNonBlocking(context,
                              config, null);
                        }
                    }
                }
            }

            return true;
        } else if (commandId == DEBUG_TARGET_CMD_ID) {
            // Debug an ant target. The target is taken from the
            // selected element.
            String target = getTarget(context);

            if (target != null) {
                Node node = context.getNode();

                if (node != null) {
                    saveNode(context);

                    URL url = node.getURL();

                    if (url != null) {
                        debugAnt(context, url, target);
                    }
                }
            }

            return true;
        } else if (commandId == RUN_ANT_CMD_ID) {
            // run an ant target. Get the AntRunConfiguration from
            // the context and display a property dialog so the
            // user can set the properties and targets to run
            Node node = context.getNode();

            if (node != null) {
                AntRunConfiguration config = getAntRunConfiguration(context);

                // The buildfile is set after copying the project configuration, so the selected
                // node's file overrides it. The run happens only if the dialog is confirmed, and
                // the file is saved only then.
                config.setBuildfile(node.getURL());

                AntRunConfigurationDialog dialog =
                  new AntRunConfigurationDialog(config);

                if (dialog.run(context, Ide.getMainWindow(), false)) {
                    saveNode(context);

                    AntManager.getAntManager().runAntNonBlocking(context,
                      config, null);
                }
            }

            return true;
        } else if (commandId == DEBUG_ANT_CMD_ID) {
            // debug an ant target. Get the AntRunConfiguration from
            // the context and display a property dialog so the
            // user can set the properties and targets to run
            Node node = context.getNode();

            if (node != null) {
                AntRunConfiguration config = getAntRunConfiguration(context);

                config.setBuildfile(node.getURL());

                AntRunConfigurationDialog dialog =
                  new AntRunConfigurationDialog(config);

                if (dialog.run(context, Ide.getMainWindow(), false)) {
                    debugAnt(config, context);
                }
            }

            return true;
        } else if (commandId == RUN_PROJECT_ANT_CMD_ID) {
            // run the build file associated with the active
            // project
            Project project = Ide.getActiveProject();

            if (project != null) {
                AntManager manager = AntManager.getAntManager();
                URL        buildfile = manager.getProjectBuildfile(project);

                // lets get the buildfile before we run
                // if it isn't set, see if the user wants to set it
                if ((buildfile == null) &&
                    ProjectBuildfilePanel.runDialog(project)) {
                    buildfile = manager.getProjectBuildfile(project);
                }

                if (buildfile != null) {
                    String target = manager.getDefaultTarget(project);

                    manager.runAntNonBlocking(context, buildfile, target, null);
                }
            }

            return true;
        } else if (commandId == GO_TO_IMPORT_CMD_ID) {
            // go to the import file referred to by the selected
            // import element
            URL url = getImport(context);

            if (url != null) {
                try {
                    Node node = NodeFactory.findOrCreate(url);

                    if (node != null) {
                        EditorUtil.openExplicitDefaultEditorInFrame(NodeFactory.find(url));
                    }
                } catch (InstantiationException ie) {
                } catch (IllegalAccessException iae) {
                }
            }

            return true;
        } else if (commandId == MANAGE_ANT_SETTINGS_CMD_ID) {
            Project project = Ide.getActiveProject();

            if (project != null) {
                // This opens the project properties dialog at the page named by this path.
                String[]                path =
                {
                    AntArb.getString(8)
                };

                ProjectPropertiesDialog.showDialog(Ide.getMainWindow(),
                  project, path);
            }

            return true;
        }

        return false;
    }

    /**
     * Implementation of Controller.update() method. Enabled/disable
     * run/debug target and goto import actions based on whether the
     * context node is an Ant node.
     * @return true if action was update here.
     * @see oracle.ide.controller.Controller#update(oracle.ide.controller.IdeAction, oracle.ide.Context)
     */
    public boolean update(IdeAction action, Context context) {
        int commandId = action.getCommandId();

        if ((commandId == RUN_TARGET_CMD_ID) ||
            (commandId == DEBUG_TARGET_CMD_ID) ||
            (commandId == RUN_ANT_CMD_ID) || (commandId == DEBUG_ANT_CMD_ID) ||
            (commandId == GO_TO_IMPORT_CMD_ID)) {
            // These actions are enabled only when the context node is an Ant buildfile.
            action.setEnabled(context.getNode() instanceof AntNode);

            return true;
        } else if (commandId == RUN_PROJECT_ANT_CMD_ID) {
            Project project = Ide.getActiveProject();

            action.setEnabled(project != null);

            String name;

            if (project != null) {
                MessageFormat format =
                  new MessageFormat(AntArb.getString(141));
                name = format.format(new Object[]{project.getShortLabel()});
            } else {
                name = AntArb.getString(139);
            }

            // The name goes both on the Run menu item created in createActions and on the action
            // itself, so both show the active project's label.
            runProjectBuildfileItem.setText(name);
            action.putValue(Action.NAME, name);

            return true;
        } else if (commandId == MANAGE_ANT_SETTINGS_CMD_ID) {
            Project project = Ide.getActiveProject();

            action.setEnabled(project != null);

            return true;
        }

        return false;
    }

    /**
     * Implementation of ContextMenuListener.menuWillShow(). Add
     * the run/debug target actions for selected Ant target or
     * the top level run/debug target menus. Also add the go to
     * import action for selected import statements.
     * @see oracle.ide.controller.ContextMenuListener#menuWillShow(oracle.ide.controller.ContextMenu)
     */
    public void menuWillShow(ContextMenu popup) {
        Node node = popup.getContext().getNode();

        if (node instanceof AntNode) {
            boolean targetSelected = false;

            // only show the run/debug target menus if we are
            // in an explorer view
            View view = popup.getContext().getView();

            // Widening to Object lets this instanceof compile however View and Explorer are
            // related. Target and import items appear only in explorer views.
            if ((Object) view instanceof Explorer) {
                // if a target is selected, add targeted run/debug
                // menu items
                String target = getTarget(popup.getContext());

                if (target != null) {
                    targetSelected = true;

                    // The shared static actions are renamed each time the menu is shown, so their
                    // label carries the current target name.
                    String actionName = AntArb.format(37, target);
                    runTargetAction.putValue(Action.NAME, actionName);
                    popup.add(popup.createMenuItem(runTargetAction),
                      JDeveloperMenuConstants.SECTION_RUN_CTXT_MENU);
                    actionName = AntArb.format(226, target);
                    debugTargetAction.putValue(Action.NAME, actionName);
                    popup.add(popup.createMenuItem(debugTargetAction),
                      JDeveloperMenuConstants.SECTION_RUN_CTXT_MENU);
                }

                // if an import element is selected, add a goto menu item
                URL url = getImport(popup.getContext());

                // Go-to-import is offered only when the resolved import file exists.
                if ((url != null) && URLFileSystem.exists(url)) {
                    popup.add(popup.createMenuItem(goToImportAction),
                      MenuConstants.SECTION_NAVIGATE_CTXT_MENU);
                }
            }

            // if target not selected then add top level run/debug
            // target menus
            if (!targetSelected) {
                Context        context = popup.getContext();
                AntManager     manager = AntManager.getAntManager();
                AntContext     ac =
                    manager.getAntContext(node.getURL(), context.getProject());
                List           targets = ac.getTargets();

                if (!targets.isEmpty()) {
                    JMenu runMenu =
                        createTargetMenu(context, node,
                           targets,
                           AntArb.getString(220),
                           AntArb.getInteger(221),
                           false);

                    popup.add(runMenu,
                        JDeveloperMenuConstants.SECTION_RUN_CTXT_MENU);

                    JMenu debugMenu = createTargetMenu(context, node, targets,
                            AntArb.getString(224),
                            AntArb.getInteger(225),
                            true);

                    popup.add(debugMenu,
                        JDeveloperMenuConstants.SECTION_RUN_CTXT_MENU);
                }
            }
        }
    }

    /**
     * Implementation of ContextMenuListener.menuWillHide(). We
     * don't do anything here.
     * @see oracle.ide.controller.ContextMenuListener#menuWillHide(oracle.ide.controller.ContextMenu)
     */
    public void menuWillHide(ContextMenu menu) {
    }

    /**
     * Implementation of Controller.handleDefaultAction(). Not used.
     * @return false to indicate that action was not handled
     * @see oracle.ide.controller.Controller#handleDefaultAction(oracle.ide.Context)
     */
    public boolean handleDefaultAction(Context context) {
        return false;
    }

    /**
     * Create actions for run/debug/goto etc
     */
    private void createActions() {
        // use the category of "Run" so actions show up in the
        // proper menu when using action menus
        JMenu    runMenu = MenuManager.getJMenu("Run");
        String   category = runMenu.getText();

        // run actions
        runAntAction =
                IdeAction.get(RUN_ANT_CMD_ID, null,
                  AntArb.getString(34), category,
                  AntArb.getInteger(35), null,
                  null, null, true);
        runAntAction.addController(this);
        runTargetAction =
                IdeAction.get(RUN_TARGET_CMD_ID, null,
                  AntArb.getString(37), category,
                  AntArb.getInteger(38),
                  AntArb.getInstance(), 25, null, true);
        runTargetAction.addController(this);

        // debug actions
        debugAntAction =
                IdeAction.get(DEBUG_ANT_CMD_ID, null,
                  AntArb.getString(34), category,
                  AntArb.getInteger(35), null,
                  null, null, true);
        debugAntAction.addController(this);
        debugTargetAction =
                IdeAction.get(DEBUG_TARGET_CMD_ID, null,
                  AntArb.getString(226), category,
                  AntArb.getInteger(227),
                  AntArb.getInstance(), 25, null, true);
        debugTargetAction.addController(this);

        // goto actions
        goToImportAction =
                IdeAction.get(GO_TO_IMPORT_CMD_ID, null,
                  AntArb.getString(212), category,
                  AntArb.getInteger(213), null, null,
                  null, true);
        goToImportAction.addController(this);

        // run project buildfile sub-actions
        manageSettingsAction =
                IdeAction.get(MANAGE_ANT_SETTINGS_CMD_ID, null,
                  AntArb.getString(214), category,
                  AntArb.getInteger(215), null,
                  null, true);

        manageSettingsAction.addController(this);

        // run project buildfile action
        runProjectBuildfileAction =
                IdeAction.get(RUN_PROJECT_ANT_CMD_ID, null,
                  AntArb.getString(139), category,
                  AntArb.getInteger(140),
                  AntArb.getInstance(), 142, null, true);
        runProjectBuildfileAction.addController(this);
        runProjectBuildfileAction.putValue("NoCtxName",
          AntArb.getString(139));
        runProjectBuildfileAction.putValue("ActionMenuActions",
          new IdeAction[]{ manageSettingsAction });

        // add the run project buildfile menu into the Run menu
        Menubar menuBar = Ide.getMenubar();

        // The menu item is kept so update() can retitle it with the active project's name.
        runProjectBuildfileItem =
                menuBar.createMenuItem(runProjectBuildfileAction,
                  JDeveloperMenuConstants.WEIGHT_RUN_ANT);

        menuBar.add(runProjectBuildfileItem, runMenu,
          JDeveloperMenuConstants.SECTION_RUN_MAKE_REBUILD);
    }

    /**
     * Get the target name selected in the context menu
     * @param context the context menu
     * @return the target name or null if not set
     */
    private String getTarget(Context context) {
        String target = null;

        // look up the element
        JDevXmlContext xmlContext = JDevXmlContext.getXmlContext(context);

        if (xmlContext != null) {
            XmlView view = xmlContext.getActiveView();

            if (view != null) {
                Selection selection = view.getSelection();

                // The model read lock is held while the selection is read. It is released in
                // finally even if reading throws.
                try {
                    selection.acquireModelReadLock();

                    // Multiple or empty selections yield no target.
                    if (selection.getSelectedNodesArray().length == 1) {
                        org.w3c.dom.Node node =
                                (selection.getSelectedNodesArray())[0];
                        target = getTarget(node);
                    }
                } finally {
                    selection.releaseModelReadLock();
                }
            }
        }

        return target;
    }

    /**
     * Get the target name for the node selected in the model tree
     * selection
     */
    private String getTarget(org.w3c.dom.Node node) {
        // if it is an antlib target, get 'name' attribute
        if (((node != null) && (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) &&
              isAntNamespace(node.getNamespaceURI())) &&
              "target".equals(node.getLocalName())) {
            Element target = (Element)node;

            Attr node2 =
                  target.getAttributeNodeNS(null, "name");

            if (node2 != null) {
                String targetName = node2.getValue();

                return targetName;
            }
        }

        return null;
    }

    /**
     * Get the URL referred to by a selected import element.
     * @param context the context menu selection
     * @return the URL or null
     */
    private URL getImport(Context context) {
        URL url = null;

        // look up the element
        JDevXmlContext xmlContext = JDevXmlContext.getXmlContext(context);

        if (xmlContext != null) {
            XmlView view = xmlContext.getActiveView();

            if (view != null) {
                Selection selection = view.getSelection();

                try {
                    selection.acquireModelReadLock();

                    if (selection.getSelectedNodesArray().length == 1) {
                        org.w3c.dom.Node node =
                                (selection.getSelectedNodesArray())[0];
                        url = getImport(context, node);
                    }
                } finally {
                    selection.releaseModelReadLock();
                }
            }
        }

        return url;
    }

    /**
     * Get the URL referred to by a selected import element.
     * @param node the selected element
     * @return the URL or null
     */
    private URL getImport(Context context, org.w3c.dom.Node node) {
        // if it is an antlib import element, get 'file' attribute
        if (((node != null) && (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) &&
              isAntNamespace(node.getNamespaceURI())) &&
              "import".equals(node.getLocalName())) {
            Element target = (Element)node;

            Attr    node2 =
                target.getAttributeNodeNS(null, "file");

            if (node2 != null) {
                String path = node2.getValue();
                Node   n = context.getNode();

                if (n != null) {
                    URL buildfile = n.getURL();
                    AntManager manager = AntManager.getAntManager();
                    AntContext ac = manager.getAntContext(buildfile, context
                            .getProject());

                    if (ac != null) {
                        // expand any properties in the import file path
                        path =
                                ac.resolveProperties(path,
                                        true);

                        if (path != null) {
                            // turn the path into a full URL
                            URL url = ((AntContextImpl)ac).resolveImport(path);

                            return url;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * @return true if the namespace is the ant
     * namespace or if it is not set (default ns
     * is ant)
     */
    private boolean isAntNamespace(String namespace) {
        // A missing namespace counts as Ant, because plain buildfiles use no namespace.
        return (namespace == null) ||
               "antlib:org.apache.tools.ant".equals(namespace);
    }

    /**
     * Save the buildfile if it is dirty. This is called before any
     * run/debug invocation in case the user has changed something
     * in the file.
     */
    private void saveNode(Context context) {
        Node node = context.getNode();

        // Clean or absent nodes are left alone. Only dirty ones are written.
        if (node != null && node.isDirty()) {
            try {
                node.save();
            } catch (IOException ioe) {
                // ignore
            }
        }
    }

    // **********************************************************
    // Target list management
    // **********************************************************

    /**
     * Update the target list. We get the target list and build
     * the run project buildfile sub-actions based on this.
     */
    private void updateTargetList(Project project) {
        Action[] actions = null;

        // A project that is not open gets no target actions.
        if ((project != null) && project.isOpen()) {
            AntManager manager = AntManager.getAntManager();

            // get the list of all targets from ant manager
            List       targets = manager.getTargetList(project);

            if (targets.size() > 0) {
                // There are two extra slots beyond the targets. For example, 3 targets give 5
                // entries: the targets at 0-2, the null separator at 3 and the settings action at
                // 4.
                int    size = targets.size() + 2;
                Icon   icon = AntArb.getIcon(25);

                actions = new Action[size];

                int i = 0;

                Iterator it = targets.iterator();

                while (it.hasNext()) {
                    String         target = (String)it.next();
                    AbstractAction action =
                        new AbstractAction(target, icon)
                    {
                        /**
                         * Run the target for the selected project
                         */
                        public void actionPerformed(ActionEvent e) {
                            // The project and buildfile are resolved when clicked, not when the
                            // action is built, so a run always uses the current active project's
                            // buildfile. The target name is read back from the action's NAME.
                            Project  project = Ide.getActiveProject();

                            if (project != null) {
                                AntManager manager = AntManager.getAntManager();
                                URL        buildfile = manager.getProjectBuildfile(project);

                                if (buildfile != null) {
                                    String target =
                                            (String)getValue(Action.NAME);
                                    Context context = Context.newIdeContext();
                                    manager.runAntNonBlocking(context,
                                      buildfile, target, null);
                                }
                            }
                        }
                    };

                    actions[i] = action;
                    i++;
                }

                // seperator
                actions[size - 2] = null;
                actions[size - 1] = manageSettingsAction;
            }
        }

        // update the run project buildfile sub-actions
        if (actions == null) {
            // no targets - just add the manage settings action
            actions = new Action[]{ manageSettingsAction };
        }

        // The new action array is posted to the Swing event thread and applied there, not on the
        // caller's thread.
        SwingUtilities.invokeLater(new MenuActionUpdater(actions));
    }

    /**
     * If the build file or project file associated with the active
     * project is removed, unset the Ant buildfile URL
     * @param project the project which had files removed
     * @param removed the list of files removed
     */
    private void projectFilesRemoved(Project project, List removed) {
        // make sure we have an ant configuration for this project
        AntConfiguration ac = AntConfiguration.getAntConfiguration(project);

        URL              buildfile = ac.getProjectBuildfile();

        if (buildfile != null) {
            Iterator it = removed.iterator();

            while (it.hasNext()) {
                Object o = it.next();

                // When the removed file is the project buildfile, the buildfile, target list and
                // make and rebuild targets are all cleared. The project is marked dirty so the
                // cleared configuration is saved.
                if ((o instanceof Locatable) &&
                    ((Locatable)o).getURL().equals(buildfile)) {
                    // delete the ant configuration
                    ac.setProjectBuildfile(null);
                    ac.setTargetList(null);
                    ac.setMakeTarget(null);
                    ac.setRebuildTarget(null);
                    project.markDirty(true);
                }
            }
        }
    }

    /**
     * If the build file or project file associated with the active
     * project is renamed, update the Ant buildfile URL.
     * @param project the project with renamed files
     * @param change the change message
     */
    private void projectFileRenamed(Project project, UpdateMessage change) {
        // if the ant buildfile was renamed, update the ant configuration
        AntConfiguration ac = AntConfiguration.getAntConfiguration(project);

        URL              buildfile = ac.getProjectBuildfile();

        if (buildfile != null) {
            URL oldURL = RenameMessage.getOldURL(change);

            // URLFileSystem.equals compares the old URL with the configured buildfile. The
            // buildfile is then repointed to the renamed node's URL.
            if ((oldURL != null) && URLFileSystem.equals(oldURL, buildfile)) {
                Node newNode = RenameMessage.getRenamedNode(change);

                if (newNode != null) {
                    ac.setProjectBuildfile(newNode.getURL());
                    project.markDirty(true);
                }
            }
        }
    }

    // ****************************************************************
    // menu support
    // ****************************************************************

    private JMenu createTargetMenu(final Context context, final Node node, final List targets,
                                   String title, Integer mnemonic,
                                   final boolean debug) {
        Menubar menubar = Ide.getMenubar();

        // use MAX_VALUE as the weight to ensure the menu
        // is at the end of the popup menu
        final JMenu targetMenu =
                menubar.createSubMenu(title, mnemonic, Float.MAX_VALUE);

        targetMenu.addMenuListener(new MenuListener() {
            /**
             * Populate the menu with target actions when selected
             */
            public void menuSelected(MenuEvent e) {
                // The submenu is filled lazily, on first selection only. Later selections of the
                // same menu reuse the items, built from the target list captured when the popup
                // was shown.
                if (targetMenu.getMenuComponentCount() == 0) {
                    createTargetSubmenu(context, node.getURL(), targetMenu, targets, debug);
                }
            }
            public void menuCanceled(MenuEvent e) {}
            public void menuDeselected(MenuEvent e) {}
        });

        return targetMenu;
    }

    /**
     * Create the target menu.
     */
    private void createTargetSubmenu(final Context context, final URL buildfile, JMenu menu,
                                     List targets,
                                     final boolean debug) {
        // This sorts the passed list in place. The elements are cast to TargetImpl below and must
        // be mutually comparable, or the sort throws ClassCastException.
        Collections.sort(targets);

        // get the global options
        AntOptions options = getAntOptions();
        boolean    showMainTargets = options.getShowOnlyMainTargets();
        boolean    showImportedTargets = options.getShowImportedTargets();

        // if the 'show main targets' option is set, only show the
        // targets that have descriptions set. Fall back to other
        // targets if no targets have descriptions.
        boolean    hasMainTargets = false;
        int menuHeight = 0;

        // cache all the menu items so we can add them to the menu
        // in one go
        final ArrayList targetMenuItems = new ArrayList(targets.size());

        final Menubar menubar = Ide.getMenubar();
        final Icon    icon = AntArb.getIcon(25);
        Iterator iterator = targets.iterator();

        while (iterator.hasNext()) {
            TargetImpl target = (TargetImpl) iterator.next();

            // skip imported targets unless the user wants to see them
            if (!showImportedTargets && target.isImported()) {
                continue;
            }

            // if description set, this is a main target
            final boolean isMainTarget = target.getDescription() != null;

            // if set to only display targets with descriptions and there are
            // some targets with descriptions, dump the content of the target
            // menu and start building it again out of targets with descriptions.
            if (showMainTargets && !hasMainTargets && isMainTarget) {
                hasMainTargets = true;
                targetMenuItems.clear();
                menuHeight = 0;
            }

            // if only showing targets with descriptions and we are not showing
            // a target with a description when some targets have descriptions,
            // do not add the menu item for this target
            if (showMainTargets && hasMainTargets && !isMainTarget) {
                continue;
            }

            final String name = target.getName();
            JMenuItem menuItem = null;

            // Each action captures its own target name, buildfile and context, so a click runs
            // exactly the target it was built for.
            ToggleAction action = new ToggleAction(name, icon) {
                public void actionPerformed(ActionEvent e) {
                    if (debug) {
                        debugAnt(context, buildfile, name);
                    } else {
                        AntManager manager = AntManager.getAntManager();
                        manager.runAntNonBlocking(context, buildfile, name, null);
                    }
                }
            };

            menuItem = menubar.createMenuItem((javax.swing.Action) action);
            // The height is summed from preferred sizes so the fit check below reflects the items
            // actually kept.
            menuHeight += menuItem.getPreferredSize().height;
            targetMenuItems.add(menuItem);
        }

        if (targetMenuItems.size() > 0) {
            // The screen height is read through the first item's toolkit, which is why the list
            // must be non-empty here.
            int screenHeight = ((JMenuItem) targetMenuItems.get(0)).getToolkit().getScreenSize().height;

            // split the targets into several submenus if they
            // would not fit on the screen
            if (menuHeight > (screenHeight * 9) / 10) {
                int size = targetMenuItems.size();
                int availableHeight = (screenHeight * 9) / 10;
                int numSubMenus = (menuHeight / availableHeight) + 1;
                int numElementsPerMenu = (targetMenuItems.size() / numSubMenus) + 1;
                // Starting one above numElementsPerMenu forces a new submenu at the very first
                // item, so subMenu is never null when an item is added.
                int nElementsInThisMenu = numElementsPerMenu + 1;
                JMenu subMenu = null;

                for (int i = 0; i < size; ++i) {
                    JMenuItem item = (JMenuItem) targetMenuItems.get(i);

                    if (nElementsInThisMenu >= numElementsPerMenu) {
                        String fromText = item.getText();
                        // The label runs from this item's text to the last item that will land in
                        // this submenu. The index is clamped so the final, shorter submenu is
                        // labelled with the real last item.
                        int toIndex = Math.min(i + numElementsPerMenu, size) - 1;
                        JMenuItem toItem = (JMenuItem) targetMenuItems.get(toIndex);
                        String toText = toItem.getText();
                        subMenu = new JMenu(fromText + " - " + toText);
                        menubar.add(subMenu, menu, RUN_TARGET_SECTION);
                        nElementsInThisMenu = 0;
                    }

                    subMenu.add(item);
                    ++nElementsInThisMenu;
                }
            } else {
                iterator = targetMenuItems.iterator();
                while (iterator.hasNext()) {
                    JMenuItem item = (JMenuItem) iterator.next();
                    menubar.add(item, menu, RUN_TARGET_SECTION);
                }
            }
        }

        // Add the 'Run Ant' menu items
        JMenuItem item = menubar.createMenuItem(debug ? debugAntAction : runAntAction);
        menubar.add(item, menu, RUN_TARGET_ADVANCED_SECTION);
    }

    /**
     * Get the global options object
     */
    private AntOptions getAntOptions() {
        // The global options live under the "AntOptions" key of the "oracle.jdeveloper" client
        // setting and must be an AntOptions instance.
        ClientSetting settings =
                ClientSetting.findOrCreate("oracle.jdeveloper");

        AntOptions options = (AntOptions)settings.getData("AntOptions");
        if (options == null) {
            options = new AntOptions();
            settings.putData("AntOptions", options);
        }
        return options;
    }

    /**
     * Start the debugger
     */
    private void debugAnt(Context context, URL url, String targetName) {
        AntRunConfiguration config = getAntRunConfiguration(context);

        config.setBuildfile(url);
        config.setTargetList(Collections.singletonList(targetName));
        debugAnt(config, context);
    }

    /**
     * Debug the run config. Buffers are reloaded when the debugging
     * process finishes.
     */
    private void debugAnt(AntRunConfiguration config, Context context) {
        // The buildfile is saved before timestamps are recorded, so the save itself is not later
        // seen as an outside change.
        saveNode(context);

        AntDebuggingProcess process = new AntDebuggingProcess(config, context);
        final HashMap timestampMap = new HashMap ();
        // Timestamps are captured before the process starts. When it finishes, buffers whose files
        // changed during the run are reloaded. The listener then detaches itself.
        NodeUtil.storeAllTimestamps (timestampMap);
        process.setRunProcessListener(new RunProcessListener()
        {
            @Override
            public void processFinished(int exitCode)
            {
                NodeUtil.reloadBuffers (timestampMap);
                process.setRunProcessListener(null);
            }
        });
        process.start();
    }

    /**
     * @return the run configuration for the target
     */
    private AntRunConfiguration getAntRunConfiguration(Context context) {
        // Without a project, the run uses a default configuration. Otherwise it gets a copy of the
        // project's settings, so callers can change it freely.
        AntRunConfiguration config = new AntRunConfiguration();

        // copy the project configuration to the new configuration
        Project             project = context.getProject();

        if (project != null) {
            AntRunConfiguration projectConfig =
                  AntRunConfiguration.getInstance(project);
            projectConfig.copyTo(config);
        }

        return config;
    }

    // ****************************************************************
    // support classes
    // ****************************************************************

    /**
     * Used to update the target list.
     */
    private class MenuActionUpdater implements Runnable {
        private Action[] actions;

        public MenuActionUpdater(Action[] actions) {
            this.actions = actions;
        }

        public void run() {
            runProjectBuildfileAction.putValue("ActionMenuActions",
              actions);
        }
    }

    /**
     * Used to update the target menu when project properties change
     */
    private class ProjectListener extends ProjectChangeListener {
        public void projectPropertiesChanged(ProjectChangeEvent event) {
            Project project = event.getProject();

            // Property changes and openings refresh the target list only for the active project.
            // Other projects are ignored.
            if (activeProject == project) {
                updateTargetList(project);
            }
        }

        public void projectOpened(Project project) {
            if (activeProject == project) {
                updateTargetList(project);
            }
        }
    }
}
