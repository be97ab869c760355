/*
 * Builds a favorites navigator whose views are the library's views filtered by label, then
 * customizes its topic tree once the superclass has initialized it. After initialization, each
 * topic tree pane gets a new root that uses a local item factory, so leaf favorites pointing at
 * http or https URLs show an external link icon. A tree listener rewrites every popup menu. It
 * drops the leading "Display New" pair of items, appends an action for adding an external link as
 * a favorite, and then lets the help window add its own items. The add action is built lazily on
 * the first popup and kept in a field.
 */
package oracle.jdevimpl.help;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.net.MalformedURLException;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import oracle.bali.ewt.dTree.DTreeDeferringParent;
import oracle.bali.ewt.dTree.DTreeDeferringRoot;
import oracle.bali.ewt.dTree.DTreeItem;
import oracle.bali.ewt.dTree.DTreeItemFactory;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.model.OneDModel;
import oracle.bali.share.event.ListenerManager;
import oracle.bali.share.nls.StringUtils;
import oracle.help.common.SimpleURLTarget;
import oracle.help.common.Topic;
import oracle.help.common.TopicTreeNode;
import oracle.help.common.View;
import oracle.help.java.tree.TopicTreeComponent;
import oracle.help.java.tree.TopicTreeItem;
import oracle.help.java.tree.TopicTreeListener;
import oracle.help.java.tree.TopicTreeModel;
import oracle.help.java.tree.TopicTreePane;
import oracle.help.java.util.MenuUtils;
import oracle.help.library.Library;
import oracle.help.navigator.NavigatorException;
import oracle.help.navigator.favoritesNavigator.FavoriteBranchItem;
import oracle.help.navigator.favoritesNavigator.FavoriteItemFactory;
import oracle.help.navigator.favoritesNavigator.FavoriteLeafItem;
import oracle.help.navigator.favoritesNavigator.FavoritesModel;
import oracle.help.navigator.favoritesNavigator.FavoritesNavigator;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLTextField;
import oracle.ide.resource.IdeIcons;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.ResourceUtils;

public final class JDevFavoritesNavigator extends FavoritesNavigator
{
    /**
     * The superclass fields are assigned directly before initNavigator runs at the end. With a
     * null library the view list stays empty and initNavigator receives null.
     */
    public JDevFavoritesNavigator(HelpWindow helpWindow, Library library,
                                  String label)
    throws NavigatorException
    {
        _helpWindow = helpWindow;

        super.label = label;
        super.labelImage = null;
        super.library = library;
        super.filterByLabel = true;

        this.type = "oracle.jdevimpl.help.JDevFavoritesNavigator";

        View[] initialViews = null;
        int iter = 0;

        // The listener manager and view list are created fresh here. The view list only ever
        // receives views that passed the label filter.
        this.listeners = new ListenerManager();
        this.views = new ArrayList<View>();

        if (library != null)
        {
            // The navigator registers for library events only when a library exists, so a
            // navigator built without one never hears of library changes.
            this.library.addLibraryListener(this);
            // filterViewsByLabel may return null, in which case no views are added and
            // initNavigator is passed null.
            initialViews = filterViewsByLabel(library.getAllViews(),
                                              label);

            if (initialViews != null)
            {
                for (iter=0; iter < initialViews.length; iter++)
                {
                    this.views.add(initialViews[iter]);
                }
            }
        }

        initNavigator(initialViews);
    }

    /**
     * Order matters: the superclass must build its components first, because setItemFactory looks
     * for TopicTreePane children. Only after that can the roots be replaced.
     */
    protected void doInitializationNow()
    {
        super.doInitializationNow();
        addTopicTreeListener(new JDevFavoritesListener());
        setItemFactory();
    }
    
    /**
     * Only direct children are scanned. Each TopicTreePane's root must be a DTreeDeferringRoot, or
     * the cast fails. The new root copies the old root's label, icon and model and changes only
     * the item factory.
     */
    private void setItemFactory()
    {
        Component[] comps = getComponents();
        
        for (Component c : comps)
        {
            if (c instanceof TopicTreePane)
            {
                TopicTreePane ttp = (TopicTreePane)c;
                TopicTreeComponent ttc = ttp.getTopicTreeComponent();
                DTreeDeferringRoot root = (DTreeDeferringRoot)ttc.getRoot();
                String label = root.getLabel();
                Icon icon = root.getIcon();
                OneDModel model = root.getModel();
                // A separate factory is made for each pane, but every factory shares the
                // navigator's single favorites model.
                DTreeItemFactory factory = 
                                new JDevFavoritesItemFactory(getFavoritesModel());
                DTreeDeferringRoot newRoot = new DTreeDeferringRoot(label, 
                                                                    icon, 
                                                                    model, 
                                                                    factory);
                // Installing the new root makes every tree item created from now on come from
                // JDevFavoritesItemFactory instead of the default factory.
                ttc.setRoot(newRoot);
            }
        }
    }
    
    
    
    /**
     * Only popupDisplayed does any work; activation and selection events are ignored here.
     */
    private class JDevFavoritesListener implements TopicTreeListener
    {
        //**************************************************************************
        //**************************** TopicTreeListener Methods *******************
        //**************************************************************************

      public void topicActivated(TopicTreeItem source, boolean ctrlKeyDown)
      { /* NON OP! */ }
      
      public void topicSelected(TopicTreeItem source) 
      {/* NON OP! */ }
        
        public void popupDisplayed(TopicTreeItem source, JPopupMenu menu)
        {
            // Assumes the menu has at least one component and that the first one is a JMenuItem;
            // otherwise the cast or the index access throws.
            JMenuItem removeItem = (JMenuItem)menu.getComponent(0);

            // If the first menu item is the 'Display New' item, remove it
            // together with the item that follows it.
            String myLabel = MenuUtils.getDefaultMenuLabel("menu.Display_New");
            // Compares the item's action command with the localized default label for
            // menu.Display_New. That item is removed only when the labels match exactly.
            if (removeItem.getActionCommand().equals(myLabel))
            {
                // Removing index 0 twice deletes the first two items, because after the first
                // removal the second item shifts down to index 0.
                menu.remove(0);
                menu.remove(0);
            }

            // The action and its controller are created only while the field is null, so later
            // popups from this navigator reuse the same action.
            if (_addExternalURLAction == null)
            {
                String label = HelpArb.getString(HelpArb.ADD_EXTERNAL_LINK_MENU);

                // The menu label is split into display text without its mnemonic marker and a
                // separate mnemonic key code.
                _addExternalURLAction = IdeAction.get(ADD_EXTERNAL_URL_CMD_ID, null,
                                                      StringUtils.stripMnemonic(label), null,
                                                      new Integer(StringUtils.getMnemonicKeyCode(label)),
                                                      null, null, null, true);

                _addExternalURLAction.addController(new Controller()
                {
                    // A new dialog is built on every invocation. The method returns true whether
                    // the user confirms or cancels.
                    public boolean handleEvent(IdeAction action, Context context)
                    {
                        // Create a panel that allows for entering the link name and URL
                        final JPanel panel = new JPanel();
                        panel.setLayout(new GridBagLayout());

                        // Column 0, horizontal weight 1, horizontal fill and 5-pixel insets on
                        // every side. Incrementing gridy stacks the name label, name field, URL
                        // label and URL field in rows 0 to 3.
                        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1, 0,
                                                                        GridBagConstraints.WEST,
                                                                        GridBagConstraints.HORIZONTAL,
                                                                        new Insets(5, 5, 5, 5),
                                                                        0, 0);

                        JLabel label = new JLabel();
                        final JTextField nameField = new JTextField(50);
                        ResourceUtils.resLabel(label, nameField, HelpArb.getString(HelpArb.EXTERNAL_LINK_NAME));
                        panel.add(label, gbc);

                        gbc.gridy++;
                        panel.add(nameField, gbc);

                        gbc.gridy++;
                        label = new JLabel();
                        final URLTextField urlField = new URLTextField();
                        urlField.setDirectoryOnly(false);
                        ResourceUtils.resLabel(label, urlField, HelpArb.getString(HelpArb.EXTERNAL_LINK_URL));
                        panel.add(label, gbc);

                        gbc.gridy++;
                        panel.add(urlField, gbc);  

                        final JEWTDialog dlg =
                            OnePageWizardDialogFactory.createJEWTDialog(panel, nameField,
                                                                        HelpArb.getString(HelpArb.ADD_EXTERNAL_LINK_DIALOG_TITLE));
                        
                        dlg.setDefaultButton(1);

                        // While the dialog closes, checks run in order: both fields non-empty,
                        // then a parsable URL, then URLFileSystem.isValid. Throwing
                        // PropertyVetoException vetoes the close after an error message is shown.
                        dlg.addVetoableChangeListener(
                                new VetoableChangeListener() {
                                    public void vetoableChange(PropertyChangeEvent evt) 
                                        throws PropertyVetoException
                                    {
                                        // Events that are not dialog-closing events pass through
                                        // with no checks.
                                        if (JEWTDialog.isDialogClosingEvent(evt))
                                        {
                                            if (!ModelUtil.hasLength(nameField.getText()) ||
                                                !ModelUtil.hasLength(urlField.getText()))
                                            {
                                                JOptionPane.showMessageDialog(dlg, 
                                                                              HelpArb.getString(HelpArb.ADD_EXTERNAL_LINK_DIALOG_ERROR_MESSAGE),
                                                                              HelpArb.getString(HelpArb.ADD_EXTERNAL_LINK_DIALOG_ERROR_TITLE),
                                                                              JOptionPane.ERROR_MESSAGE);
                                                throw new PropertyVetoException("no", evt);
                                            }

                                            // Make sure URL is valid
                                            if (urlField.getURL() == null)
                                            {
                                                JOptionPane.showMessageDialog(dlg, 
                                                                              HelpArb.getString(HelpArb.ADD_EXTERNAL_LINK_DIALOG_URL_INVALID_MESSAGE),
                                                                              HelpArb.getString(HelpArb.ADD_EXTERNAL_LINK_DIALOG_ERROR_TITLE),
                                                                              JOptionPane.ERROR_MESSAGE);
                                                throw new PropertyVetoException("no", evt);
                                            }
                                            else
                                            {
                                                boolean isValid = false;

                                                // Any exception from isValid is swallowed, which
                                                // leaves isValid false and so reports the URL as
                                                // invalid.
                                                try {isValid = URLFileSystem.isValid(urlField.getURL());} 
                                                catch (Exception e) {}

                                                if (!isValid)
                                                {
                                                    JOptionPane.showMessageDialog(dlg, 
                                                                                  HelpArb.getString(HelpArb.ADD_EXTERNAL_LINK_DIALOG_URL_INVALID_MESSAGE),
                                                                                  HelpArb.getString(HelpArb.ADD_EXTERNAL_LINK_DIALOG_ERROR_TITLE),
                                                                                  JOptionPane.ERROR_MESSAGE);
                                                    throw new PropertyVetoException("no", evt);
                                                }
                                            }
                                        }
                                    }
                                }
                        );

                        // A favorite is added only when runDialog returns true; a cancelled dialog
                        // changes nothing.
                        if (WizardLauncher.runDialog(dlg))
                        {
                            FavoritesModel model = getFavoritesModel();
                            // The raw URL text is stored, not the parsed URL that passed
                            // validation.
                            model.addFavoriteItem(nameField.getText(),
                                                  null, null, urlField.getText(), null);
                        }

                        return (true);
                    }

                    // update reports the action as handled without touching its enabled state.
                    public boolean update(IdeAction action, Context context)
                    {
                        return (true);
                    }
                });
            }

            // A new ContextMenu is created on each popup only to build a menu item for the shared
            // action.
            ContextMenu cm = new ContextMenu();
            JMenuItem menuItem = cm.createMenuItem(_addExternalURLAction);

            menu.add(menuItem);

            // The help window's items are appended after the external link item and receive the
            // topic of the item that was right-clicked.
            _helpWindow.addMenuItems(menu, source.getTopic());
        }
        
        private JDevFavoritesListener()
        {
            super();
        }
    }

    /**
     * Item factory whose leaf items show an external link icon for
     * http URLs
     */
    private static final class JDevFavoritesItemFactory
        extends FavoriteItemFactory
    {
        /**
         * The model is also kept in a field of this class so that created items can be given it.
         */
        public JDevFavoritesItemFactory(FavoritesModel model)
        {
            super(model);
            _model = model;
        }
        
        /**
         * Reads the tree node at the given offset from the parent's model and returns null when
         * there is none. Branches get a FavoriteBranchItem over a model of that node's children;
         * leaves get a JDevFavoriteLeafItem.
         */
        public DTreeItem createItem(DTreeDeferringParent parent, int columnDescOffset)
        {
            OneDModel src = parent.getModel();
            TopicTreeNode node = (TopicTreeNode)src.getData(columnDescOffset);
            DTreeItem item = null;

            if (node == null)
            {
                return (null);
            }

            Object o;

            if (node.isBranch())
            {
                o = new FavoriteBranchItem(new TopicTreeModel(node), this, _model);
            }
            else
            {
                o = new JDevFavoriteLeafItem(_model);
            }
            // The item is stored as the node's client data before it is returned, linking the node
            // to its tree item.
            node.setClientData(o);
            return (DTreeItem)o;
        }

        private FavoritesModel _model;
        
        private static final class JDevFavoriteLeafItem extends FavoriteLeafItem
        {
            public JDevFavoriteLeafItem(FavoritesModel model)
            {
                super(model);
                _model = model;
            }
            
            /**
             * Returns the external link icon only when the topic has a SimpleURLTarget whose
             * protocol starts with "http". For example, "https" matches, while "file" falls back
             * to the default icon. A malformed URL also falls back.
             */
            public Icon getIcon()
            {
              Icon icon = null;

              Topic topic = getTopic();
              if (topic != null && topic.hasTarget())
              {
                // Is this an external URL?
                if (topic.getTarget() instanceof SimpleURLTarget)
                {
                  // Check the URL protocol, to see if it is any
                  // form of "http" (including secure etc)
                  SimpleURLTarget urlTarget = (SimpleURLTarget)topic.getTarget();
                  try
                  {
                    if (urlTarget.getURL().getProtocol().startsWith("http"))
                    {
                      icon = HelpArb.getIcon(HelpArb.EXTERNAL_LINK_ICON);
                    }
                  }
                  catch (MalformedURLException mue)
                  {
                    // ignored
                  }
                }
              }

              if (icon != null)
                  return icon;
              else
                  return IdeIcons.getIcon(2);
            }
            
            private FavoritesModel _model;
        }
    }


    /**
     * Supplies the context menu items appended to every favorites popup.
     */
    private HelpWindow _helpWindow;
    
    /**
     * Stays null until the first popup, when the add external link action is created.
     */
    private IdeAction _addExternalURLAction;

    // Command IDs
    private static final int ADD_EXTERNAL_URL_CMD_ID = 
      Ide.findOrCreateCmdID(
        "oracle.jdevimpl.help.JDevFavoritesNavigator.AddExternalLinkAsFavoriteCmd");

}
