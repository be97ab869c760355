/*
 * Edits the list of file groups and creates new groups through a dialog. onEntry wraps the groups
 * array of the FileGroups in context in an ArrayElementList, which the inherited list UI edits.
 * onExit writes the list's array back, so the two calls bracket every edit. The inner Details
 * panel is the create dialog: it picks a group type with radio buttons and, on exit, stores the
 * new group in the context under the "file-group" key. Nodes for groups in the list are built by
 * FileGroupsNavigable, so they match the navigator.
 */
package oracle.jdevimpl.deploy.common;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

import oracle.ide.panels.NavigableContext;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.jdeveloper.deploy.common.FileGroup;
import oracle.jdeveloper.deploy.common.FileGroups;
import oracle.jdeveloper.deploy.common.LibraryFileGroup;
import oracle.jdeveloper.deploy.common.PackagingFileGroup;
import oracle.jdeveloper.deploy.common.ProjectFileGroup;
import oracle.jdeveloper.deploy.dt.Profile;
import oracle.jdevimpl.deploy.res.CommonArb;
import oracle.jdevimpl.xml.ArrayElementList;
import oracle.jdevimpl.xml.CreateSupport;
import oracle.jdevimpl.xml.DetailPanel;
import oracle.jdevimpl.xml.NDRPanel;

/**
 * Inspector panel to edit <code>FileGroups</code>.
 *
**/
public class FileGroupsPanel
    extends NDRPanel
    implements CreateSupport
{
    public FileGroupsPanel()
    {
        addWrappedLabel( CommonArb.getString( CommonArb.FILE_GROUPS_PANEL_PROMPT_1));
        addWrappedLabel( CommonArb.getString( CommonArb.FILE_GROUPS_PANEL_PROMPT_2));
        addFill();

        // Context-sensitive help:
        setHelpID( "f1_depfg_html");
    }
    
    //////////////////////////////////////////////////////////////////////////
    // TraversablePanel implementation
    //////////////////////////////////////////////////////////////////////////

    @Override
    public void onEntry( TraversableContext tc)
    {
        super.onEntry( tc);

        // Get the FileGroups to edit:
        FileGroups fileGroups = FileGroupsEditor.getFileGroups( tc);
        FileGroup[] groups = fileGroups.getGroups();
        // The list is rebuilt from the stored array on every entry. Edits made in the panel
        // collect in it and reach FileGroups only in onExit.
        _groupList = new ArrayElementList( FileGroup.class, groups, false);
        setElementList( _groupList);
    }

    @Override
    public void onExit( TraversableContext tc)
        throws TraversalException
    {
        super.onExit( tc);

        // Update the FileGroups being edited:
        FileGroups fileGroups = FileGroupsEditor.getFileGroups( tc);
        // The cast to FileGroup[] relies on the list having been built with FileGroup.class.
        // Replacing the whole array means that additions, removals and reordering made in the list
        // all take effect here.
        fileGroups.setGroups( (FileGroup[]) _groupList.getData());
    }

    //////////////////////////////////////////////////////////////////////////
    // DetailPanel implementation
    //////////////////////////////////////////////////////////////////////////

    private class Details
        extends DetailPanel
    {
        /**
         * newCreatePanel passes true for isForDialog, and the help ID here belongs to the create
         * dialog rather than the list page.
         */
        Details( boolean isForDialog)
        {
            super( isForDialog, "f1_depfgdlgfg_html");

            addWrappedLabel( CommonArb.getString( CommonArb.TYPE_OF_FILE_GROUP_PROMPT));
            _rbPackagingFileGroup =
                addRadioButton( CommonArb.getString( CommonArb.PACKAGING_RADIO_BUTTON));
            _rbProjectFileGroup =
                addRadioButton( CommonArb.getString( CommonArb.DEPENDENCY_ANALYSIS_RADIO_BUTTON));
            _rbLibraryFileGroup =
                addRadioButton( CommonArb.getString( CommonArb.LIBRARIES_RADIO_BUTTON));
            addFill();

            // One ButtonGroup makes the three choices mutually exclusive, which onExitImpl relies
            // on when it tests them in turn.
            ButtonGroup buttonGroup = new ButtonGroup();
            buttonGroup.add( _rbPackagingFileGroup);
            buttonGroup.add( _rbProjectFileGroup);
            buttonGroup.add( _rbLibraryFileGroup);
        }
        
        @Override
        protected void onEntryImpl( TraversableContext tc, Object element)
        {
            // Always default to a packaging file group:
            _tfName.setText( "");
            // Both fields are reset each time the dialog opens, so the previous name and type do
            // not carry over.
            _rbPackagingFileGroup.setSelected( true);

            // Can only create project-based file groups in a project-level deployment
            // profile:
            Profile profile = CommonEditor.getProfile( tc);
            // A null profile counts as not an application profile, which leaves all three types
            // enabled.
            boolean isApplicationProfile =
                (profile != null && 
                 profile.getContainerType() == Profile.CONTAINER_TYPE_APPLICATION);
            // In an application-level profile both project and library groups are disabled, so
            // packaging is the only choice left.
            _rbProjectFileGroup.setEnabled( !isApplicationProfile);
            _rbLibraryFileGroup.setEnabled( !isApplicationProfile);
        }

        @Override
        protected void onExitImpl( TraversableContext tc, Object element)
        {
            String displayName = _tfName.getText();
            FileGroup group;
            // Project is tested first, then library. Packaging is the fallback whenever neither of
            // the other two buttons is selected.
            if( _rbProjectFileGroup.isSelected())
                group = new ProjectFileGroup( displayName);
            else if( _rbLibraryFileGroup.isSelected())
                group = LibraryFileGroup.newDefaultGroup( displayName);
            else {
                Profile profile = CommonEditor.getProfile( tc);
                // Without a profile, the packaging group is built as if for a project container: a
                // null profile yields CONTAINER_TYPE_PROJECT.
                int profileContainerType =
                    (profile != null) ?
                        profile.getContainerType() : Profile.CONTAINER_TYPE_PROJECT;
                group = PackagingFileGroup.newDefaultGroup( profileContainerType, displayName, null);
            }
            
            // The new group replaces whatever the context holds under the key from
            // getElementListItemKey, which is "file-group".
            tc.findAndReplace( FileGroupsPanel.this.getElementListItemKey(), group);
        }

        @Override
        protected String getDialogTitle()
        {
            return CommonArb.getString( CommonArb.CREAT_FILE_GROUP_DIALOG_TITLE);
        }
        
        /**
         * A field initializer runs before the constructor body, so the name field is added to the
         * panel above the type prompt and the radio buttons.
         */
        private final JTextField _tfName = addWatchedTextField( CommonArb.getString( CommonArb.FILE_GROUP_NAME_FIELD));
        private final JRadioButton _rbPackagingFileGroup;
        private final JRadioButton _rbProjectFileGroup;
        private final JRadioButton _rbLibraryFileGroup;
    }

    @Override
    protected DetailPanel newCreatePanel()
    {
        // Passing true marks this detail panel as shown in a dialog.
        return new Details( true);
    }
    
    @Override
    protected String getElementListItemKey()
    {
        return "file-group";
    }

    /**
     * @return a new tree node for the specified child element.
     * @see FileGroupsNavigable#createTreeNodeImpl
    **/
    @Override
    protected DefaultMutableTreeNode createTreeNode(NavigableContext nc,
                                                    Object childElement)
    {
        // Delegating here gives a group added in this panel the same child pages as one listed by
        // FileGroupsNavigable.
        return FileGroupsNavigable.createTreeNodeImpl( nc, (FileGroup) childElement);
    }

    /**
     * The field is transient, so it is left out of serialized form. It is assigned in onEntry and
     * read in onExit, so onEntry has to run first.
     */
    private transient ArrayElementList _groupList;
}
