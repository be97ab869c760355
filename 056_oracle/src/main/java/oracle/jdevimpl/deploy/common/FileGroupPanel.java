/*
 * Edits one file group's target directory within the archive and its display name, and shows the
 * group's type read-only. The display-name field is tied to the tree node while the panel is
 * shown, and untied before the values are written back on exit.
 */
package oracle.jdevimpl.deploy.common;

import javax.swing.JTextField;

import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.jdeveloper.deploy.common.FileGroup;
import oracle.jdevimpl.deploy.res.CommonArb;

public class FileGroupPanel
    extends FileGroupNDRPanel
{
    /**
     * Field initialisers run before the constructor body, so these rows are added in this order
     * and `addFill` then goes below them.
     */
    private final JTextField _tfTargetWithinJar = addLabeledNullableTextField(CommonArb.getString(CommonArb.TARGET_DIRECTORY_IN_ARCHIVE));
    private final JTextField _tfDisplayName = addLabeledNullableTextField(CommonArb.getString(CommonArb.FILE_GROUP_NAME));
    private final JTextField _tfGroupType = addLabeledTextField(CommonArb.getString(CommonArb.FILE_GROUP_TYPE));

    public FileGroupPanel()
    {
        addFill();
    }

    // NDRPanel overrides

    public void onEntry(TraversableContext tc)
    {
        super.onEntry(tc);
        // Ties the name field to the tree node so edits to the name can be reflected in the
        // navigation tree while this panel is shown.
        tieTextComponentToTreeNode(_tfDisplayName, tc);

        final FileGroup fileGroup = FileGroupsEditor.getFileGroup(tc);
        _tfTargetWithinJar.setText(fileGroup.getTargetWithinJar());
        _tfDisplayName.setText(fileGroup.getDisplayName());

        // Codes 1, 2 and 3 map to packaging, dependency-analysis and libraries descriptions. Any
        // other value leaves the field's previous text unchanged.
        switch (fileGroup.type())
        {
            case 1:
                _tfGroupType.setText(CommonArb.getString(CommonArb.PACKAGING_GROUP_DESCR));
                break;

            case 2:
                _tfGroupType.setText(CommonArb.getString(CommonArb.DEPENDENCY_ANALYSIS_GROUP_DESCR));
                break;

            case 3:
                _tfGroupType.setText(CommonArb.getString(CommonArb.LIBRARIES_GROUP_DESCR));
                break;
        }

        _tfGroupType.setEnabled(false);
    }

    public void onExit(TraversableContext tc)
        throws TraversalException
    {
        // Untied first so the tree node is no longer linked to the field before the values are
        // written back.
        untieTextComponentFromTreeNode(_tfDisplayName);

        final FileGroup fileGroup = FileGroupsEditor.getFileGroup(tc);
        fileGroup.setTargetWithinJar(_tfTargetWithinJar.getText());
        fileGroup.setDisplayName(_tfDisplayName.getText());
        // Called after the group is updated, so the superclass exit sees the edited values.
        super.onExit(tc);
    }
}
