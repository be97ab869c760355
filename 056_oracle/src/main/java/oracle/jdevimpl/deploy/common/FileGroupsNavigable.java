/*
 * Builds the navigator branch for a set of file groups. The branch's children come from the
 * FileGroup array held by the FileGroups found in the data scope. Each child becomes a node that
 * opens FileGroupPanel, with sub-pages chosen by the group's numeric type. createTreeNodeImpl is
 * static so that FileGroupsPanel can build the same child nodes for groups it adds.
 */
package oracle.jdevimpl.deploy.common;

import java.util.Arrays;
import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

import oracle.ide.panels.Navigable;
import oracle.ide.panels.NavigableContext;
import oracle.ide.panels.TabbedPanel;
import oracle.ide.util.Namespace;
import oracle.jdeveloper.deploy.common.FileGroup;
import oracle.jdeveloper.deploy.common.FileGroups;
import oracle.jdevimpl.deploy.res.CommonArb;
import oracle.jdevimpl.xml.ParentNavigable;

/**
 * <code>FileGroups</code> navigation node.
 *
**/
public class FileGroupsNavigable extends ParentNavigable
{
    /**
     * The label comes from resource key FILE_GROUPS_NAV, and FileGroupsPanel is the page shown
     * when this parent node is selected.
     */
    public FileGroupsNavigable()
    {
        super(CommonArb.getString( CommonArb.FILE_GROUPS_NAV),
              FileGroupsPanel.class);
    }

    /**
     * @return an Iterator over the FileGroup array owned by the FileGroups
     *          instance bound in the specified Namespace.
    **/
    @Override
    protected Iterator getChildIterator(Namespace dataScope)
    {
        // The lookup can return null when no FileGroups is bound in the scope. That case and a
        // null group array both fall through to the empty iterator, so the node simply has no
        // children.
        FileGroups fileGroups = FileGroupsEditor.getFileGroups(dataScope);
        if( fileGroups != null) {
            FileGroup[] groups = fileGroups.getGroups();
            // A null array must be caught here because Arrays.asList on a null array reference
            // throws instead of yielding an empty list. The list returned is a view over the
            // array, so iteration walks the groups in stored order.
            if( groups != null)
                return (Arrays.asList( groups)).iterator();
        }

        return emptyIterator();
    }

    /**
     * @return a new tree node for the specified child element
    **/
    @Override
    protected DefaultMutableTreeNode createTreeNode(NavigableContext nc,
                                                    Object childElement)
    {
        // The cast holds because getChildIterator only ever yields entries of a FileGroup array.
        return createTreeNodeImpl( nc, (FileGroup) childElement);
    }

    /**
     * @return a newly constructed tree node
    **/
    static
    DefaultMutableTreeNode createTreeNodeImpl( NavigableContext nc,
                                               FileGroup fileGroup)
    {
        // Only types 1, 2 and 3 build child pages. Any other type reaches createTreeNode with
        // childNavs set to null.
        Navigable[] childNavs;
        // Resource keys CONTRIBUTORS_NAV and FILTERS_NAV always label the first and second child pages. Project groups
        // swap the shapes: a tabbed page comes first and a single page second, the reverse of
        // packaging and library groups.
        switch( fileGroup.type()) {
        // Packaging file group
        case 1:
            // Type 1 gets a single contributors page first, then a filters page with two tabs: a
            // tree of selection rules and a pattern list.
            childNavs =
                new Navigable[] {
                    new Navigable( CommonArb.getString( CommonArb.CONTRIBUTORS_NAV),
                                   PackagingContributorsPanel.class),
                    TabbedPanel.createNavigable( CommonArb.getString( CommonArb.FILTERS_NAV),
                                                 new Navigable[] {
                                       new Navigable( CommonArb.getString( CommonArb.FILES_TAB),
                                                      SelectionRulesTreePanel.class),
                                       new Navigable( CommonArb.getString( CommonArb.PATTERNS_TAB),
                                                      SelectionRulesPanel.class)})
                    };
            break;
        // Project file group
        case 2:
            // Type 2 reverses the shape. Contributors is tabbed, with files in SpfPanel and
            // libraries in CdaPanel, and filters is a single CdaFiltersPanel page.
            childNavs = 
                new Navigable[] {
                    TabbedPanel.createNavigable( CommonArb.getString( CommonArb.CONTRIBUTORS_NAV),
                                                 new Navigable[] {
                                       new Navigable( CommonArb.getString( CommonArb.FILES_TAB),
                                                      SpfPanel.class),
                                       new Navigable( CommonArb.getString( CommonArb.LIBRARIES_TAB),
                                                      CdaPanel.class)}),
                    new Navigable( CommonArb.getString( CommonArb.FILTERS_NAV),
                                    CdaFiltersPanel.class)
                    };
            break;
        // Library file group
        case 3:
            // Type 3 has the same filter tabs as type 1, but its contributors page is
            // LibraryContributorsPanel, which picks project libraries.
            childNavs = 
                new Navigable[] {
                    new Navigable( CommonArb.getString( CommonArb.CONTRIBUTORS_NAV),
                                   LibraryContributorsPanel.class),
                    TabbedPanel.createNavigable( CommonArb.getString( CommonArb.FILTERS_NAV),
                                                 new Navigable[] {
                                       new Navigable( CommonArb.getString( CommonArb.FILES_TAB),
                                                      SelectionRulesTreePanel.class),
                                       new Navigable( CommonArb.getString( CommonArb.PATTERNS_TAB),
                                                      SelectionRulesPanel.class)})
                    };
            break;
        default:
            childNavs = null;
        }
        
        // "file-group" is the same key that FileGroupsPanel returns from getElementListItemKey.
        // The group's display name labels the node, and FileGroupPanel is the page for the group
        // itself.
        return createTreeNode( nc, fileGroup,
                               "file-group", fileGroup.getDisplayName(),
                               FileGroupPanel.class, childNavs);
    }
}
