/*
 * Supplies the context menu and command handling for the report navigator tree. A lazily created
 * singleton registers itself as controller of eleven IDE actions, fills the menu to suit the
 * selected folder or report, and dispatches each chosen command in handleEvent. Commands share
 * state through instance fields: ACTION and _Buffer carry a copy or cut to the later paste,
 * oldName carries the name being edited into the name-clash checks, and pNode, cNode, _node and
 * _ctx carry dialog targets into the OK listeners. Add, edit, paste, delete and import end by
 * rewriting the user-defined report file through saveUserDefined, which serialises the
 * user-defined folder with the same XML writer that export uses. Opening a report either reuses an
 * unpinned report editor or asks for a database connection and opens a new editor.
 */
package oracle.report.navigatorV2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.tree.TreePath;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.ConnectionSelectorUI;
import oracle.dbtools.raptor.controls.FilePanelAcc;
import oracle.dbtools.raptor.controls.JFileChooserFilter;
import oracle.dbtools.raptor.controls.PropertyPanel;
import oracle.dbtools.raptor.controls.display.DisplayModel;
import oracle.dbtools.raptor.controls.display.DisplayModelCache;
import oracle.dbtools.raptor.images.RaptorImage;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Command;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.WaitCursor;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.explorer.ExplorerContext;
import oracle.ide.explorer.TNode;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.DefaultContainer;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;
import oracle.ide.util.IdeUtil;
import oracle.ideimpl.explorer.CustomTree;
import oracle.ideimpl.explorer.ExplorerNode;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.report.addin.ReportAddin;
import oracle.report.addin.ReportEditor;
import oracle.report.wizzard.ReportWizzard;

import org.xml.sax.SAXException;

/**
 * getInstance hands out one shared instance, and getAction registers that instance as the
 * controller of each action it builds, so the instance fields below are shared by every menu and
 * command that reaches this class through those actions.
 */
public class ReportNavigatorContextMenu implements ContextMenuListener,
    Controller {
    private static ReportNavigatorContextMenu _instance;
    /**
     * Set once menuWillShow has built the static actions, so they are created a single time
     * through the shared instance rather than on every menu display.
     */
    boolean _actionsMade = false;
    /**
     * dlg holds whichever main dialog was opened last; the anonymous OK listeners dispose through
     * this field, not through a local variable, and dlg2 likewise holds the last warning popup.
     */
    private JEWTDialog dlg; //main dialog
    private JEWTDialog dlg2; //reset name / warning;
    private Node _node;
    private DefaultContainer cNode; //current node
    private DefaultContainer pNode; //parent node
    /**
     * The wizard and the three text fields are kept in fields because the anonymous OK listeners
     * of reportDialog and folderDialog read them when OK is pressed.
     */
    private ReportWizzard rDiag = null; //report dialog
    private JTextField gName = null; //folder name
    private JTextField gDesc = null; //folder description
    private JTextField gTip = null; //folder tooltip
    /**
     * Each command id is looked up or registered by its string key when the class loads, so the
     * ids exist before any action is built; handleEvent compares the incoming action's id against
     * these constants.
     */
    static final int ADD_FOLDER_CMD_ID =
        Ide.findOrCreateCmdID("sqlreport.addFolder");
    private static IdeAction addFolderAction;
    static final int ADD_REPORT_CMD_ID =
        Ide.findOrCreateCmdID("sqlreport.addReport");
    private static IdeAction addReportAction;
    static final int EDIT_CMD_ID = Ide.findOrCreateCmdID("sqlreport.edit");
    private static IdeAction editAction;
    static final int EXPORT_CMD_ID = Ide.findOrCreateCmdID("sqlreport.export");
    private static IdeAction exportAction;
    static final int IMPORT_CMD_ID = Ide.findOrCreateCmdID("sqlreport.import");
    private static IdeAction importAction;
    static final int OPEN_CMD_ID = Ide.findOrCreateCmdID("sqlreport.open");
    private static IdeAction openAction;
    static final int OPEN_NEW_CMD_ID =
        Ide.findOrCreateCmdID("sqlreport.opennew");
    private static IdeAction openNewAction;
    static final int COPY_CMD_ID = Ide.findOrCreateCmdID("sqlreport.copy");
    private static IdeAction copyAction;
    static final int CUT_CMD_ID = Ide.findOrCreateCmdID("sqlreport.cut");
    private static IdeAction cutAction;
    static final int PASTE_CMD_ID = Ide.findOrCreateCmdID("sqlreport.paste");
    private static IdeAction pasteAction;
    static final int DELETE_CMD_ID =
        Ide.findOrCreateCmdID("sqlreport.delete");
    private static IdeAction deleteAction;
    /**
     * Context of the node chosen for deletion, read by the delete dialog's OK listener.
     */
    private Context _ctx;
    /**
     * Node held by the last Copy or Cut: for Copy an editable clone made at copy time, for Cut the
     * tree node itself.
     */
    private Node _Buffer = null;
    /**
     * Context captured at Cut time; the cut paste uses it to delete the node from its old place
     * before adding it to the target.
     */
    private Context _BufferParent;
    /**
     * Name of the last command handled by handleEvent other than Paste; every other branch
     * overwrites it, so Paste acts on _Buffer only when Copy or Cut was the most recent such
     * command.
     */
    private String ACTION = "";
    /**
     * Last file chosen for import, preselected the next time the import chooser opens.
     */
    private File _file;
    /**
     * Label of the node being edited, or empty when adding; the clash checks in both dialogs skip
     * a sibling with this label, so an edited node may keep its own name.
     */
    private String oldName = "";

    /**
     * Builds all eleven actions with translated labels and icon names; each goes through
     * getAction, which attaches the shared controller.
     */
    static void createActions() {
        exportAction =
                getAction(EXPORT_CMD_ID, Translate.translate("Export"), "export.gif");
        importAction =
                getAction(IMPORT_CMD_ID, Translate.translate("Import"), "import.gif");
        addFolderAction =
                getAction(ADD_FOLDER_CMD_ID, Translate.translate("Add Folder"), "folder.gif");
        addReportAction = getAction(ADD_REPORT_CMD_ID, Translate.translate("Add Report"), "report.gif");
        editAction = getAction(EDIT_CMD_ID, Translate.translate("Edit"), "edit.gif");
        openAction = getAction(OPEN_CMD_ID, Translate.translate("Open"), "run.gif");
        openNewAction = getAction(OPEN_NEW_CMD_ID, Translate.translate("Open New"), "run.gif");
        copyAction = getAction(COPY_CMD_ID, Translate.translate("Copy"), "copy.gif");
        cutAction = getAction(CUT_CMD_ID, Translate.translate("Cut"), "cut.gif");
        pasteAction = getAction(PASTE_CMD_ID, Translate.translate("Paste"), "paste.gif");
        deleteAction = getAction(DELETE_CMD_ID, Translate.translate("Delete"), "delete.gif");
    }

    /**
     * Obtains the action for the command id with the given label and an icon from the RaptorImage
     * set; addController routes the action to handleEvent of the shared instance, and calling
     * getInstance here creates that instance if it does not exist yet.
     */
    private static IdeAction getAction(int id, String name, String img) {
        IdeAction ret =
            IdeAction.get(id, null, name, null, null, RaptorImage.getInstance(), img, null,
                          true);
        ret.addController(getInstance());
        return ret;
    }

    /**
     * Finds the tree inside the given component and opens a report on a left-button press, reusing
     * an unpinned report editor when one exists.
     */
    public void attachMouseListener(Component comp) {
        TreeUtils.findTree(comp).addMouseListener(new MouseAdapter() {
                                                      public void mousePressed(MouseEvent e) {
                                                          // The press is handled only on a CustomTree whose
                                                          // last selected node exists and wraps a user object;
                                                          // the node actually opened is the one under the
                                                          // pointer, found from the press coordinates, not the
                                                          // selection itself.
                                                          if (e.getButton() == MouseEvent.BUTTON1 &&
                                                              e.getSource() instanceof
                                                              CustomTree &&
                                                              (ExplorerNode)((CustomTree)e.getSource()).getLastSelectedPathComponent() !=
                                                              null &&
                                                              ((ExplorerNode)((CustomTree)e.getSource()).getLastSelectedPathComponent()).getUserObject() !=
                                                              null) {
                                                              TreePath path =
                                                                  ((CustomTree)e.getSource()).getPathForLocation(e.getX(),
                                                                                                                 e.getY());
                                                              // A press outside any row yields no path and is
                                                              // ignored.
                                                              if (path !=
                                                                  null) {
                                                                  ExplorerNode en =
                                                                      (ExplorerNode)path.getLastPathComponent();
                                                                  Node node =
                                                                      (Node)en.getUserObject();
                                                                  // Folders are ignored; for a report no connection
                                                                  // name is passed, so if no editor can be reused the
                                                                  // user is asked for a connection.
                                                                  if (node instanceof
                                                                      ReportNode) {
                                                                      openReport((ReportNode)node,
                                                                                 false,
                                                                                 null);
                                                                  }
                                                              }
                                                          }
                                                      }
                                                  });
    }


    /**
     * Rebuilds the menu only for a single selection inside the report navigator window; for any
     * other view or a multiple selection the menu is left exactly as it came.
     */
    public void menuWillShow(ContextMenu menu) {
        // Actions are built on first display rather than at construction, since getAction itself
        // calls getInstance.
        if (!_actionsMade) {
            createActions();
            _actionsMade = true;
        }
        Context ctx = menu.getContext();
        Element[] els = ctx.getSelection();
        if (els.length == 1 && ctx.getView() instanceof
            ReportNavigatorWindow) {
            // removeAll drops every item put in by other listeners, so the menu holds only the
            // entries added below; a selected element that is neither a folder nor a report ends
            // with an empty menu.
            menu.removeAll();

            Element elem = getElement(ctx);
            // Three folder cases: the user-defined root gets paste, add, import and export but no
            // cut, delete or edit; other editable folders get the full set; read-only folders keep
            // Copy and get only Export besides.
            if (elem instanceof FolderNode) {
                menu.add(menu.createMenuItem(copyAction));
                // The root is recognised by identity with the user-defined folder of RootNode, not
                // by name.
                if (elem == RootNode.getInstance().getUserDefined()) {
                    menu.add(menu.createMenuItem(pasteAction));
                    menu.addSeparator();
                    menu.add(menu.createMenuItem(addFolderAction));
                    menu.add(menu.createMenuItem(addReportAction));
                    menu.addSeparator();
                    menu.add(menu.createMenuItem(importAction));
                    menu.add(menu.createMenuItem(exportAction));

                } else if (((FolderNode)elem).isEditable()) {
                    menu.add(menu.createMenuItem(cutAction));
                    menu.add(menu.createMenuItem(pasteAction));
                    menu.add(menu.createMenuItem(deleteAction));
                    menu.addSeparator();
                    menu.add(menu.createMenuItem(editAction));
                    menu.add(menu.createMenuItem(addFolderAction));
                    menu.add(menu.createMenuItem(addReportAction));
                    menu.addSeparator();
                    menu.add(menu.createMenuItem(importAction));
                    menu.add(menu.createMenuItem(exportAction));
                } else {
                    menu.add(menu.createMenuItem(exportAction));
                }

            } else if (elem instanceof ReportNode) {
                menu.add(menu.createMenuItem(openAction));
                menu.add(menu.createMenuItem(openNewAction));
                menu.addSeparator();
                menu.add(menu.createMenuItem(copyAction));
                if (((ReportNode)elem).isEditable()) {
                    menu.add(menu.createMenuItem(editAction));
                    menu.add(menu.createMenuItem(cutAction));
                    menu.add(menu.createMenuItem(deleteAction));
                }
                menu.addSeparator();
                menu.add(menu.createMenuItem(exportAction));
            }
        }
    }

    /**
     * Returns the sole selected element, or null when the selection is null, empty or holds more
     * than one element.
     */
    private static Element getElement(Context ctx) {
        Element element = null;
        Element[] sel = ctx.getSelection();
        if (sel != null && sel.length == 1) {
            element = sel[0];
        }
        return element;
    }

    /**
     * A copy is a clone of the node and is made editable, recursively for folders. Copy is
     * offered on read-only folders, so the pasted copy can still be edited, cut and deleted.
     */
    private static Node copyOf(Node node) {
        // Nodes of any other type are returned as the same object, not cloned; the clones receive
        // the source node's URL, and neither paste path rewrites it.
        Node copy = node;
        if (node instanceof FolderNode) {
            copy = ((FolderNode)node).clone(node.getURL());
            ((FolderNode)copy).setEditableRecursive(true);
        } else if (node instanceof ReportNode) {
            copy = ((ReportNode)node).clone(node.getURL());
            ((ReportNode)copy).setEditable(true);
        }
        return copy;
    }

    public void menuWillHide(ContextMenu contextMenu) {
    }


    /**
     * Opens a report for the tree's default action, reusing an editor if possible, and returns
     * true to mark it handled; any other node returns false, so the action is not consumed here.
     */
    public boolean handleDefaultAction(Context context) {
        if (context.getNode() instanceof ReportNode) {
            openReport(context, false);
            return true;
        }
        return false;
    }

    /**
     * Reads the selected tree node's parent and casts its data to a folder; the selection must be
     * a single node whose parent holds a FolderNode, otherwise a null parent or the cast throws.
     */
    public FolderNode getParent(Context ctx) {
        TNode node = ExplorerContext.getSingleTNode(ctx);
        TNode parent = node.getParent();
        FolderNode folder = (FolderNode)parent.getData();
        return folder;
    }


    /**
     * Dispatches on the command id; each branch returns true, and all but Edit and Paste reset
     * oldName to empty, so false means the action is not one of these commands.
     */
    public boolean handleEvent(IdeAction action, Context context) {
        int cmdId = action.getCommandId();
        if (cmdId == ADD_FOLDER_CMD_ID) {
            // Add uses the selected folder as parent and passes null as the node, which tells the
            // dialog to create; the user file is rewritten once the dialog method returns, whether
            // or not OK was pressed.
            ACTION = "ADD";
            oldName = "";
            folderDialog((FolderNode)context.getNode(), null);
            saveUserDefined();
            return true;

        } else if (cmdId == ADD_REPORT_CMD_ID) {
            ACTION = "ADD";
            oldName = "";
            reportDialog((FolderNode)context.getNode(), null);
            saveUserDefined();
            return true;

        } else if (cmdId == OPEN_CMD_ID) {
            ACTION = "OPEN";
            oldName = "";
            openReport(context, false);
            return true;

        } else if (cmdId == OPEN_NEW_CMD_ID) {
            ACTION = "OPEN";
            oldName = "";
            openReport(context, true);
            return true;

        } else if (cmdId == COPY_CMD_ID) {
            ACTION = "COPY";
            oldName = "";
            if (context.getNode() instanceof FolderNode ||
                context.getNode() instanceof ReportNode) {
                _Buffer = copyOf(context.getNode());
            }
            return true;

        } else if (cmdId == EDIT_CMD_ID) {
            // oldName is set to the current label so the clash check lets the node keep its own
            // name; the parent folder comes from the tree node's parent via getParent.
            ACTION = "EDIT";
            if (context.getNode() instanceof FolderNode) {
                oldName = ((FolderNode)context.getNode()).getShortLabel();
                folderDialog(getParent(context), (FolderNode)context.getNode());
            } else if (context.getNode() instanceof ReportNode) {
                oldName = ((ReportNode)context.getNode()).getShortLabel();
                reportDialog(getParent(context),
                             (ReportNode)context.getNode());
            }
            saveUserDefined();
            return true;

        } else if (cmdId == CUT_CMD_ID) {
            // Cut only remembers the node and its context; nothing moves until Paste.
            ACTION = "CUT";
            oldName = "";
            _Buffer = context.getNode();
            _BufferParent = context;
            return true;

        } else if (cmdId == PASTE_CMD_ID) {
            // With nothing buffered Paste does nothing at all, not even a save.
            if (_Buffer != null) {

                // The target must be a folder; if any child's folder or report name equals the
                // buffered label, an error is shown and nothing is added. For example, pasting a
                // copy of report Sales into a folder already holding a child named Sales stops at
                // that child.
                if (ACTION.equals("COPY")) {
                    Boolean canCreate = true;
                    String newName = _Buffer.getShortLabel();
                    String oldName = "";
                    if (context.getNode() instanceof FolderNode) {
                        Iterator children =
                            ((FolderNode)context.getNode()).getChildren();
                        while (children.hasNext()) {
                            Object existingNode = children.next();
                            if (existingNode instanceof FolderNode)
                                oldName =
                                        ((FolderNode)existingNode).getFolder().getName();
                            else if (existingNode instanceof ReportNode)
                                oldName =
                                        ((ReportNode)existingNode).getReport().getName();
                            if (oldName.equals(newName)) {
                                //popup warning
                                canCreate = false;
                                MessageDialog.error(Ide.getMainWindow(),
                                                    "Can not paste object name is already used.",
                                                    "Unable to paste", null);
                                break;
                            }
                        }
                        // A fresh clone is pasted each time and ACTION stays COPY, so one copy may
                        // be pasted repeatedly, each paste adding a separate node.
                        if (canCreate) {
                            Node pasted = copyOf(_Buffer);
                            ((FolderNode)context.getNode()).add(pasted);
                            UpdateMessage.fireChildAdded(context.getNode(),
                                                         pasted);
                        }
                    }
                } else if (ACTION.equals("CUT")) {
                    // The cut paste applies the same name check as the copy paste, against the
                    // target folder's children.
                    Boolean canCreate = true;
                    String newName = _Buffer.getShortLabel();
                    String oldName = "";
                    if (context.getNode() instanceof FolderNode) {
                        Iterator children =
                            ((FolderNode)context.getNode()).getChildren();
                        while (children.hasNext()) {
                            Object existingNode = children.next();
                            if (existingNode instanceof FolderNode)
                                oldName =
                                        ((FolderNode)existingNode).getFolder().getName();
                            else if (existingNode instanceof ReportNode)
                                oldName =
                                        ((ReportNode)existingNode).getReport().getName();
                            if (oldName.equals(newName)) {
                                //popup warning
                                canCreate = false;
                                MessageDialog.error(Ide.getMainWindow(),
                                                    "Can not paste object name is already used.",
                                                    "Unable to paste", null);
                                break;
                            }
                        }
                        if (canCreate) {
                            // The node is first deleted from its old place with the context
                            // captured at Cut, then the same object is added to the target;
                            // clearing _Buffer and ACTION afterwards means a cut can be pasted
                            // only once.
                            try {
                                Command closeCmd;
                                closeCmd =
                                        CommandProcessor.createCommand("oracle.ide.cmd.DeleteTNodeCommand",
                                                                       _BufferParent);
                                CommandProcessor.getInstance().invoke(closeCmd);
                                UpdateMessage.fireChildRemoved(_BufferParent.getNode(),
                                                               _Buffer);

                                //add to new folder
                                ((FolderNode)context.getNode()).add(_Buffer);
                                UpdateMessage.fireChildAdded(context.getNode(),
                                                             _Buffer);
                                _Buffer = null;
                                ACTION = "";
                            } catch (Exception e) {
                                // A failure in the delete or add is printed and leaves _Buffer and
                                // ACTION set.
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // The user file is rewritten after every paste with a buffered node, including one
                // stopped by a name clash or a non-folder target.
                saveUserDefined();
            }
            return true;

        } else if (cmdId == DELETE_CMD_ID) {
            ACTION = "DELETE";
            oldName = "";
            // Deletion opens a confirmation dialog; the user file is rewritten after that method
            // returns, whichever button was pressed.
            if (context.getNode() instanceof FolderNode) {
                deleteFolder(context);
            } else if (context.getNode() instanceof ReportNode) {
                deleteReport(context);
            }
            saveUserDefined();
            return true;

        } else if (cmdId == EXPORT_CMD_ID) {
            ACTION = "EXPORT";
            oldName = "";
            // Export writes only the selected node to a file the user picks; the user-defined file
            // is not touched.
            exportNode(context.getNode());
            return true;

        } else if (cmdId == IMPORT_CMD_ID) {
            ACTION = "IMPORT";
            oldName = "";
            // Import reads into the selected node and then rewrites the user file.
            importToNode(context.getNode());
            return true;
        }
        return false;

    }

    /**
     * Reads the file at the URL's path part with the given encoding and parses its XML into the
     * given container, adding its displays as children.
     */
    private void importToNode(Node node, URL url, String encoding) {
        ReportXMLUtil util = new ReportXMLUtil();
        // Import mode is switched on only for this parse. It is reset even after an IOException or
        // a parse error, because the catch does not rethrow.
        util.setImport(true);
        InputStream fIn = null;
        try {
            // url.getFile() is used as a file-system path, so the URL must come from a local file.
            fIn = new FileInputStream(url.getFile());
            InputStreamReader userXml =
                new InputStreamReader(fIn, encoding);
            util.parseXML((DefaultContainer)node, userXml, true);
        } catch (IOException | SAXException e) {
            e.printStackTrace();
        } finally {
            if (fIn != null) {
                try {
                    fIn.close();
                } catch (IOException e) {
                }
            }
        }
        util.setImport(false);
        // Saving happens here and again in the caller, so a direct import is persisted even
        // without the chooser path.
        saveUserDefined();
    }


    /**
     * Asks for a file, with an accessory panel that supplies the character encoding, imports it
     * into the node and then announces the node's children to the tree.
     */
    private void importToNode(Node node) {
        JFileChooser loadDialog = new JFileChooser();
        loadDialog.setName("Choose File");
        loadDialog.setAccessory(new FilePanelAcc());
        if (_file != null) {
            loadDialog.setSelectedFile(_file);
        }

        if (loadDialog.showOpenDialog(Ide.getMainWindow()) ==
            JFileChooser.APPROVE_OPTION) {
            // Remembered so the next import starts at the same file.
            _file = loadDialog.getSelectedFile(); //PERSIST LAST FILE
            try {
                importToNode(node, loadDialog.getSelectedFile().toURL(),
                             ((FilePanelAcc)loadDialog.getAccessory()).getEncoding());
            } catch (MalformedURLException e) {
            }
            // A child-added event is fired for every child of the node, including children present
            // before the import, so the tree is told about the whole list.
            Iterator iter = node.getChildren();
            while (iter.hasNext()) {
                UpdateMessage.fireChildAdded(node, (Node)iter.next());
            }
        }
        // The user file is rewritten even when the chooser was cancelled.
        saveUserDefined();
    }

    /**
     * Persists the direct children of the user-defined root folder, in iteration order, to the
     * fixed user report file; the null encoding makes exportNodes write UTF-8.
     */
    public void saveUserDefined() {
        Iterator iter =
            RootNode.getInstance().getUserDefined().getChildren();
        ArrayList<Node> nodes = new ArrayList<Node>();
        while (iter.hasNext()) {
            nodes.add((Node)iter.next());
        }
        // The list is copied into an array because exportNodes takes a Node array.
        Node[] n = new Node[nodes.size()];
        for (int i = 0; i < nodes.size(); i++) {
            n[i] = nodes.get(i);
        }
        exportNodes(n, new File(ReportAddin.USER_REPORT_FILE), null);
    }


    /**
     * Wraps the single node in a one-element array and writes it in UTF-8.
     */
    public void exportNode(Node node, File file) {
        Node[] nodes = new Node[1];
        nodes[0] = node;
        exportNodes(nodes, file, null);
    }

    /**
     * Writes one XML document with a displays root holding the XML of each report or folder at
     * nesting level 0; nodes of other types are skipped, and a null array gives an empty displays
     * element.
     */
    public void exportNodes(Node[] nodes, File file, String encoding) {
        OutputStream fout = null;
        try {
            if (encoding == null) {
                // A null encoding falls back to UTF-8, and the same value is written into the XML
                // declaration, so the declared and actual encodings agree.
                encoding = "UTF-8";
            }
            fout = new FileOutputStream(file);
            OutputStream bout = new BufferedOutputStream(fout);
            OutputStreamWriter out = new OutputStreamWriter(bout, encoding);
            out.write("<?xml version=\"1.0\" encoding=\"" + encoding +
                      "\" ?>");
            out.write("<displays>");
            if (nodes != null) {
                for (Node node : nodes) {
                    if (node instanceof ReportNode)
                        out.write(((ReportNode)node).getReport().toXML(0));
                    else if (node instanceof FolderNode)
                        out.write(((FolderNode)node).toXML(0));
                }
            }

            out.write("</displays>");
            // Flushing and closing the writer closes the buffered and file streams beneath it.
            out.flush();
            out.close();
        } catch (IOException e) {
            // Any IOException, whether opening or writing, shows one error dialog with a help
            // topic and is not rethrown.
            MessageDialog.error(Ide.getMainWindow(),
                                "Unable to open file.\n", "Error",
                                "f1_exportbadfile_html");
        } finally {
            // fout is closed again here so the file handle is released when writing fails; a
            // second close of a closed stream has no effect.
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                }
            }
        }
    }


    /**
     * Static, so the last export file is kept across calls and preselected by the next export.
     */
    private static File _lastUrl;

    /**
     * Asks where to save, offering an XML filter, then writes the node through exportNode(Node,
     * File).
     */
    private void exportNode(Node node) {
        JFileChooser saveDialog = new JFileChooser(",");
        JFileChooserFilter filter =
            new JFileChooserFilter("XML", ".xml");
        saveDialog.addChoosableFileFilter(filter);
        saveDialog.setDialogTitle("Choose File");
        // Without a previous export the chooser starts at explain.xml in the configured EXPORTDIR,
        // or in the user's home directory when that parameter is null or empty; with EXPORTDIR
        // unset and home /home/u, the proposed file is /home/u/explain.xml.
        if (_lastUrl == null) {
            String expDir =
                (String)DBConfig.getInstance().getParameter("EXPORTDIR");
            if (expDir == null || expDir.equals("")) {
                expDir = System.getProperty("user.home");
            }
            File export_dir = new File(expDir + File.separator + "explain.xml");
            saveDialog.setSelectedFile(export_dir);
        } else {
            saveDialog.setSelectedFile(_lastUrl);
        }
        if (saveDialog.showSaveDialog(null) ==
            JFileChooser.APPROVE_OPTION) {
            String fullName = saveDialog.getSelectedFile().toString();
            int loc = fullName.lastIndexOf(File.separator);
            // substring(loc) keeps the leading separator, so only the last path segment is tested
            // for a dot: /data/out.v1 is kept as is, while /data.d/out becomes /data.d/out.xml.
            String fileName = fullName.substring(loc);

            if (fileName.lastIndexOf(".") > -1) {
                _lastUrl = saveDialog.getSelectedFile();
            } else {
                _lastUrl =
                        new File(saveDialog.getSelectedFile().toString() + ".xml");
            }
            exportNode(node, _lastUrl);
        }
    }


    /**
     * Returns false for every action; enabled state is not adjusted here.
     */
    public boolean update(IdeAction action, Context context) {
        return false;
    }

    /** Opens the report for the given display model */
    public void openReport(DisplayModel model, boolean openInNew,
                           String connName) {
        try {
            // The node URL is the root URL plus a slash and the model name; a malformed result is
            // printed and nothing opens.
            URL u = new URL(RootNode.getInstance().getURL() + "/" +
                            model.getName());
            ReportNode rNode = new ReportNode(u, model);
            openReport(rNode, openInNew, connName);
        } catch (MalformedURLException me) {
            me.printStackTrace();
        }
    }

    /**
     * The context node is cast to a report, so callers must pass a report context; no connection
     * name is given, so a new editor asks the user for one.
     */
    public synchronized void openReport(Context context,
                                        boolean openInNew) {
        openReport((ReportNode)context.getNode(), openInNew, null);
    }

    public void openReport(ReportNode reportNode, boolean openInNew,
                           String connName) {
        ReportEditor re = null;
        // Unless a new editor is forced, the loop keeps the last unpinned ReportEditor in the
        // editor list, and that editor is reused; pinned editors are never replaced.
        if (!openInNew &&
            EditorManager.getEditorManager().getAllEditors().size() > 0) {
            List<Editor> editors = EditorManager.getEditorManager().getAllEditors();
            for (Editor ed : editors) {
                if (ed instanceof ReportEditor &&
                    !(((ReportEditor)ed).getPinned())) {
                    re = (ReportEditor)ed;
                }
            }
        }
        Context context = null;
        if (re != null) {
            // The reused editor's node is pointed at the new report and refreshed through
            // setViewedObject, then a fresh context over that node is opened; no connection name
            // is set on this context.
            ReportEditorNode editorNode =
                (ReportEditorNode)re.getContext().getNode();
            editorNode.setReportNode(reportNode);
            editorNode.setViewedObject();
            context = Context.newIdeContext(editorNode);
        } else {
            // A new editor needs a connection: the given name, or else one chosen in the
            // connection selector.
            String dbName = null;
            if (connName != null) {
                dbName = connName;
            } else { //ask the user for a connection
                dbName =
                        ConnectionSelectorUI.getConnection(ConnectionArb.getString(ConnectionArb.SQL_VIEWER_CONNECTION_CHOICE_TITLE),
                                                           ConnectionArb.getString(ConnectionArb.SQL_VIEWER_CONNECTION_CHOICE_LABEL),
                                                           null,
                                                           "CLASS_DATABASE",
                                                           true, true);
            }
            // A null name or a connection that isn't open leaves context null, and nothing is
            // opened.
            if (dbName != null &&
                Connections.getInstance().isConnectionOpen(dbName)) {
                ReportEditorNode editorNode =
                    new ReportEditorNode();
                editorNode.setReportNode(reportNode);
                context = Context.newIdeContext(editorNode);
                // The connection name is stored as the report.conn.name property of the context
                // handed to openEditor below.
                context.setProperty("report.conn.name", dbName);
            }

        }
        if (context != null) {
            OpenEditorOptions openEditorOptions =
                new OpenEditorOptions(context);
            openEditorOptions.setFlags(1);
            // The wait cursor is hidden in finally so it is removed even if opening the editor
            // throws.
            WaitCursor waitCursor = Ide.getWaitCursor();
            try {
                waitCursor.show(0L);
                re =
                        (ReportEditor)EditorManager.getEditorManager().openEditor(openEditorOptions);

            } finally {
                waitCursor.hide();
            }
            re.toString();
        }
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still produce a single instance.
     */
    public static synchronized ReportNavigatorContextMenu getInstance() {
        if (_instance == null)
            _instance = new ReportNavigatorContextMenu();

        return _instance;
    }

    /**
     * Counts direct children by walking the iterator; nested nodes are not counted, so a folder
     * with two reports and one subfolder holding five reports gives 3.
     */
    private int getChildCount(DefaultContainer node) {
        int ret = 0;
        Iterator i = node.getChildren();
        while (i.hasNext()) {
            i.next();
            ret++;
        }
        return ret;
    }

    public void deleteFolder(Context ctx) {
        // _ctx and _node are fields so the OK listener can read them; opening another delete
        // dialog replaces them.
        _ctx = ctx;
        PropertyPanel panel = new PropertyPanel();
        _node = ctx.getNode();
        int ch = getChildCount((DefaultContainer)_node);
        String title = Translate.translate("Delete Folder Confirmation");
        JLabel mess =
            new JLabel(Translate.translate("You are about to delete folder ") +
                       ((FolderNode)_node).getFolder().getName() + "\n");
        JLabel warn = new JLabel();
        // The child-count line appears only for a non-empty folder; otherwise an empty label keeps
        // its slot in the layout.
        if (ch > 0) {
            warn =
                    new JLabel(Translate.translate("This folder contains ") + ch +
                               Translate.translate(" children.\n"));
        }
        JLabel end = new JLabel(Translate.translate("Are you sure?"));
        panel.addSingleComp(mess);
        panel.addSingleComp(new JLabel());
        panel.addSingleComp(warn);
        panel.addSingleComp(new JLabel());
        panel.addSingleComp(end);
        panel.setBackground(UIManager.getColor("EWTDialog.background"));
        dlg =
                OnePageWizardDialogFactory.createJEWTDialog(panel, null, title,
                                                            10);
        // On OK, editors showing any report inside the folder are closed first, then the tree node
        // is deleted through the IDE's DeleteTNodeCommand; a failure is printed and the dialog
        // still closes. Cancel leaves the tree unchanged.
        dlg.addActionListener(new ActionListener() {
                                  public void actionPerformed(ActionEvent e) {

                                      //CLOSE reports if open
                                      closeEditors(_node);
                                      Command closeCmd;
                                      try {
                                          closeCmd =
                                                  CommandProcessor.createCommand("oracle.ide.cmd.DeleteTNodeCommand",
                                                                                 _ctx);

                                          CommandProcessor.getInstance().invoke(closeCmd);
                                      } catch (Exception e1) {
                                          e1.printStackTrace();
                                      }

                                      dlg.dispose();
                                  }
                              });
        // The dialog is sized to the panel's preferred size plus 100 pixels each way, so a 300 by
        // 120 panel gives a 400 by 220 dialog.
        Dimension dim = panel.getPreferredSize();
        int h = (int)dim.getHeight() + 100;
        int w = (int)dim.getWidth() + 100;
        dlg.setSize(w, h);
        dlg.setPreferredSize(w, h);
        IdeUtil.centerWindow(Ide.getMainWindow(), dlg);
        dlg.setVisible(true);
    }

    /**
     * Closes every report editor showing a report in the given subtree: a report is matched
     * directly, any other node recurses into its children.
     */
    public void closeEditors(Node n) {
        if (n instanceof ReportNode) {
            List _ed = EditorManager.getEditorManager().getAllEditors();
            for (int i = 0; i < _ed.size(); i++) {
                // The editor panel's model is compared with the report by identity, so an editor
                // over an equal but separate model stays open.
                if (_ed.get(i) instanceof ReportEditor &&
                    ((ReportEditor)_ed.get(i)).getPanel().getModel() ==
                    ((ReportNode)n).getReport())
                    ((ReportEditor)_ed.get(i)).close();
            }
        } else {
            Iterator i = n.getChildren();
            while (i.hasNext()) {
                Node node = (Node)i.next();
                closeEditors(node);
            }
        }
    }

    /**
     * Same confirm-then-delete flow as deleteFolder, without a child count; the report's editors
     * are closed before its tree node is deleted.
     */
    public void deleteReport(Context ctx) {
        _ctx = ctx;
        PropertyPanel panel = new PropertyPanel();
        _node = ctx.getNode();
        String title = Translate.translate("Delete Report Confirmation");
        JLabel mess =
            new JLabel(Translate.translate("You are about to delete report ") +
                       ((ReportNode)_node).getReport().getName());
        JLabel end = new JLabel(Translate.translate("Are you sure?"));
        panel.addSingleComp(mess);
        panel.addSingleComp(new JLabel());
        panel.addSingleComp(end);
        panel.setBackground(UIManager.getColor("EWTDialog.background"));
        dlg =
                OnePageWizardDialogFactory.createJEWTDialog(panel, null, title,
                                                            10);
        dlg.addActionListener(new ActionListener() {
                                  public void actionPerformed(ActionEvent e) {

                                      //CLOSE reports if open
                                      closeEditors(_node);
                                      Command closeCmd;
                                      try {
                                          closeCmd =
                                                  CommandProcessor.createCommand("oracle.ide.cmd.DeleteTNodeCommand",
                                                                                 _ctx);

                                          CommandProcessor.getInstance().invoke(closeCmd);
                                      } catch (Exception e1) {
                                          e1.printStackTrace();
                                      }

                                      dlg.dispose();
                                  }
                              });
        Dimension dim = panel.getPreferredSize();
        int h = (int)dim.getHeight() + 100;
        int w = (int)dim.getWidth() + 100;
        dlg.setSize(w, h);
        dlg.setPreferredSize(w, h);
        IdeUtil.centerWindow(Ide.getMainWindow(), dlg);
        dlg.setVisible(true);
    }

    /**
     * Shows the report wizard, empty for a new report when node is null or filled from an existing
     * report, and on OK checks the name against the parent's children before creating or updating
     * the node.
     */
    public void reportDialog(DefaultContainer parent,
                             DefaultContainer node) {
        // Stored in fields because the OK listener reads parent and node when the user confirms.
        pNode = parent;
        cNode = node;
        String title = Translate.translate("Create Report Dialog");
        if (cNode == null) {
            rDiag = new ReportWizzard();
        } else {
            rDiag = new ReportWizzard(((ReportNode)cNode).getReport());
        }

        HelpSystem.getHelpSystem().registerTopic(rDiag,
                                                 "f1_userdefinedreport_html");
        dlg =
                OnePageWizardDialogFactory.createJEWTDialog(rDiag, null, title,
                                                            14);
        dlg.addActionListener(new ActionListener() {
                                  public void actionPerformed(ActionEvent e) {

                                      boolean goodName = true;
                                      // An empty name shows an error and leaves the wizard open.
                                      if (!rDiag.getModel().getName().equals("")) {

                                          Iterator i =
                                              pNode.getChildren();

                                          while (i.hasNext()) {
                                              DefaultContainer child =
                                                  (DefaultContainer)i.next();
                                              // A sibling with the same label blocks the name
                                              // unless that label is oldName. Editing report Top
                                              // (oldName Top) skips the sibling Top; renaming it
                                              // to Other when a sibling Other exists is refused.
                                              // When adding, oldName is empty, so every sibling
                                              // with a non-empty label counts.
                                              if (!oldName.equals(child.getShortLabel()) &&
                                                  child.getShortLabel().equals(rDiag.getModel().getName())) {
                                                  PropertyPanel rp =
                                                      new PropertyPanel();
                                                  JLabel mess = null;
                                                  mess =
                                                          new JLabel(Translate.translate("Name already used please enter new one."));
                                                  rp.add(mess);
                                                  dlg2 =
                                                          OnePageWizardDialogFactory.createJEWTDialog(rp, null,
                                                                                                      Translate.translate("Report Exists"),
                                                                                                      1);
                                                  dlg2.addActionListener(new ActionListener() {
                                                                             public void actionPerformed(ActionEvent e) {
                                                                                 dlg2.dispose();
                                                                             }
                                                                         });

                                                  dlg2.pack();
                                                  IdeUtil.centerWindow(Ide.getMainWindow(),
                                                                       dlg2);
                                                  dlg2.setVisible(true);
                                                  // After a clash the main dialog stays open so the
                                                  // user can enter another name.
                                                  goodName = false;
                                                  break;

                                              }
                                          }
                                          if (goodName) {
                                              DisplayModel model =
                                                  rDiag.getModel();
                                              // Only models with an ID are placed in
                                              // DisplayModelCache.
                                              if (model.getID() != null) {
                                                  DisplayModelCache.putDisplayModel(model);
                                              }
                                              try {
                                                  if (cNode == null) {
                                                      // The new node's URL is the parent URL plus a slash
                                                      // and the name; it is marked editable so its menu
                                                      // offers edit, cut and delete.
                                                      ReportNode node =
                                                          new ReportNode(new URL(pNode.getURL() +
                                                                                 "/" +
                                                                                 rDiag.getModel().getName()),
                                                                         model);
                                                      node.setEditable(true);
                                                      pNode.add(node);
                                                      UpdateMessage.fireStructureChanged(pNode);
                                                  } else {
                                                      // Editing rebuilds the URL from the possibly changed
                                                      // name and swaps in the wizard's model; the node
                                                      // object itself stays in the tree.
                                                      cNode.setURL(new URL(pNode.getURL() +
                                                                           "/" +
                                                                           rDiag.getModel().getName()));
                                                      ((ReportNode)cNode).setReport(model);
                                                      UpdateMessage.fireStructureChanged(cNode);
                                                  }
                                              } catch (MalformedURLException mue) {
                                                  // A bad URL is thrown before any node changes, so it
                                                  // is printed and the dialog closes with nothing
                                                  // changed.
                                                  mue.printStackTrace();
                                              }
                                              dlg.dispose();
                                          }
                                      } else {
                                          //INVALID NAME
                                          PropertyPanel rp =
                                              new PropertyPanel();
                                          JLabel mess = null;
                                          mess =
                                                  new JLabel(Translate.translate("Name can not be null."));
                                          rp.add(mess);
                                          dlg2 =
                                                  OnePageWizardDialogFactory.createJEWTDialog(rp, null,
                                                                                              Translate.translate("Invalid Information"),
                                                                                              1);
                                          dlg2.addActionListener(new ActionListener() {
                                                                     public void actionPerformed(ActionEvent e) {
                                                                         dlg2.dispose();
                                                                     }
                                                                 });

                                          dlg2.setSize(200, 125);
                                          dlg2.setPreferredSize(200, 125);
                                          IdeUtil.centerWindow(Ide.getMainWindow(),
                                                               dlg2);
                                          dlg2.pack();
                                          dlg2.setVisible(true);
                                      }
                                  }
                              });
        // Sized like the delete dialogs: the wizard's preferred size plus 100 pixels in each
        // direction.
        Dimension dim = rDiag.getPreferredSize();
        int h = (int)dim.getHeight() + 100;
        int w = (int)dim.getWidth() + 100;
        dlg.setSize(w, h);
        dlg.setPreferredSize(w, h);
        IdeUtil.centerWindow(Ide.getMainWindow(), dlg);
        dlg.setVisible(true);
    }

    public void addNode(Node parent,
                        Node child) {
    }

    public void folderDialog(FolderNode parent, FolderNode node) {
        // The text fields are rebuilt on each call; the OK listener reads whichever fields the
        // latest call created.
        gName = null;
        gDesc = null;
        gTip = null;
        pNode = parent;
        cNode = node;
        String title = Translate.translate("Create Folder Dialog");
        PropertyPanel fDiag = new PropertyPanel();
        String lName = new String(Translate.translate("*Name"));
        gName = new JTextField();
        gName.setColumns(30);
        gName.setEditable(true);
        gName.setBorder(new LineBorder(Color.black, 1));
        // Edit mode prefills name, description and tooltip and switches the title; add mode leaves
        // the fields blank.
        if (node != null) {
            title = Translate.translate("Edit Folder Dialog");
            gName.setText(node.getFolder().getName().toString());
        }
        fDiag.addComp(lName, gName);
        String lDesc = new String(Translate.translate("Description"));
        gDesc =
                new JTextField();
        gDesc.setColumns(30);
        gDesc.setEditable(true);
        gDesc.setBorder(new LineBorder(Color.black, 1));
        if (node != null) {
            gDesc.setText(node.getFolder().getDescription());
        }
        fDiag.addComp(lDesc, gDesc);
        String lTip = new String(Translate.translate("ToolTip"));
        gTip =
                new JTextField();
        gTip.setColumns(30);
        gTip.setEditable(true);
        gTip.setBorder(new LineBorder(Color.black, 1));
        if (node != null) {
            gTip.setText(node.getToolTipText());
        }
        fDiag.addComp(lTip, gTip);
        fDiag.setBackground(UIManager.getColor("EWTDialog.background"));
        fDiag.setSize(fDiag.getPreferredSize());
        HelpSystem.getHelpSystem().registerTopic(fDiag,
                                                 "f1_userdefinedreportfolder_html");

        dlg =
                OnePageWizardDialogFactory.createJEWTDialog(fDiag, null, title,
                                                            14);


        dlg.addActionListener(new ActionListener() {
                                  public void actionPerformed(ActionEvent e) {
                                      boolean goodName = true;
                                      // An empty name gives no message: the OK press is ignored
                                      // and the dialog stays open.
                                      if (!gName.getText().equals("")) {

                                          Iterator i =
                                              pNode.getChildren();

                                          while (i.hasNext()) {
                                              DefaultContainer child =
                                                  (DefaultContainer)i.next();
                                              // Same clash rule as reportDialog: a sibling
                                              // labelled like the new name blocks it unless its
                                              // label equals oldName.
                                              if (!oldName.equals(child.getShortLabel()) &&
                                                  child.getShortLabel().equals(gName.getText())) {
                                                  PropertyPanel rp =
                                                      new PropertyPanel();
                                                  JLabel mess = null;
                                                  mess =
                                                          new JLabel(Translate.translate("Name already used please enter new one."));
                                                  rp.add(mess);
                                                  dlg2 =
                                                          OnePageWizardDialogFactory.createJEWTDialog(rp, null,
                                                                                                      Translate.translate("Folder Exists"),
                                                                                                      1);
                                                  dlg2.addActionListener(new ActionListener() {
                                                                             public void actionPerformed(ActionEvent e) {
                                                                                 dlg2.dispose();
                                                                             }
                                                                         });

                                                  // The warning is centred on the folder dialog rather
                                                  // than on the main window.
                                                  IdeUtil.centerWindow(dlg,
                                                                       dlg2);
                                                  dlg2.pack();
                                                  dlg2.setVisible(true);
                                                  goodName = false;
                                                  break;

                                              }
                                          }
                                          if (goodName) {
                                              try {
                                                  // A new Folder is built from the three fields, so
                                                  // editing replaces the folder's data object instead
                                                  // of changing the old one.
                                                  Folder fObject =
                                                      new Folder(gName.getText(),
                                                                 gDesc.getText());
                                                  fObject.settooltip(gTip.getText());
                                                  if (cNode == null) {
                                                      // A new folder gets a URL of parent URL plus a slash
                                                      // and the name and is announced with a child-added
                                                      // event; an edited folder gets a new URL and folder
                                                      // and a structure-changed event.
                                                      FolderNode node =
                                                          new FolderNode(new URL(pNode.getURL() +
                                                                                 "/" +
                                                                                 gName.getText()),
                                                                         fObject);
                                                      pNode.add(node);
                                                      UpdateMessage.fireChildAdded(pNode,
                                                                                   node);
                                                  } else {
                                                      cNode.setURL(new URL(pNode.getURL() +
                                                                           "/" +
                                                                           gName.getText()));
                                                      ((FolderNode)cNode).setFolder(fObject);
                                                      UpdateMessage.fireStructureChanged(cNode);
                                                  }
                                              } catch (Exception ex) {
                                                  // Any exception is printed and the dialog is still
                                                  // closed.
                                                  ex.printStackTrace();
                                              }
                                              dlg.dispose();
                                          }
                                      }

                                  }
                              });


        // Unlike the other dialogs, this one has a fixed size of 450 by 200 pixels instead of one
        // derived from the panel.
        dlg.setSize(450, 200);
        dlg.setPreferredSize(450, 200);
        IdeUtil.centerWindow(Ide.getMainWindow(), dlg);
        dlg.setVisible(true);
    }
}
