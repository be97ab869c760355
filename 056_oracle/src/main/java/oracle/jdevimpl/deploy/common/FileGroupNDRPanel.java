/*
 * Shows a profile's file groups as an editable list that supports reordering and deletion. On
 * entry the group array is wrapped in an ArrayElementList. When the list is flushed, its current
 * contents are written back to the file groups as an array.
 */
package oracle.jdevimpl.deploy.common;

import javax.swing.tree.DefaultMutableTreeNode;

import oracle.ide.panels.NavigableContext;
import oracle.ide.panels.TraversableContext;
import oracle.jdeveloper.deploy.common.FileGroup;
import oracle.jdeveloper.deploy.common.FileGroups;
import oracle.jdevimpl.xml.ArrayElementList;
import oracle.jdevimpl.xml.DeleteSupport;
import oracle.jdevimpl.xml.NDRPanel;
import oracle.jdevimpl.xml.ReorderSupport;

public class FileGroupNDRPanel
    extends NDRPanel
    implements ReorderSupport, DeleteSupport
{
    private transient ArrayElementList _groupList;

    public FileGroupNDRPanel()
    {
        setHelpID("f1_depfginst_html");
    }

    // NDRPanel overrides

    public void onEntry(TraversableContext tc)
    {
        super.onEntry(tc);

        final FileGroups fileGroups = FileGroupsEditor.getFileGroups(tc);
        final FileGroup[] groups = fileGroups.getGroups();
        // The array is wrapped at each entry, so edits from an earlier visit are picked up from
        // the stored groups.
        _groupList = new ArrayElementList(FileGroup.class, groups, false);

        setElementList(_groupList);
    }

    protected DefaultMutableTreeNode createTreeNode(NavigableContext nc, Object data)
    {
        return FileGroupsNavigable.createTreeNodeImpl(nc, (FileGroup)data);
    }

    /**
     * Replaces the stored groups with the list's current array, carrying over any reordering and
     * deletions made in the panel.
     */
    protected void flushElementList(TraversableContext tc)
    {
        final FileGroups fileGroups = FileGroupsEditor.getFileGroups(tc);
        fileGroups.setGroups((FileGroup[])_groupList.getData());
    }
}
