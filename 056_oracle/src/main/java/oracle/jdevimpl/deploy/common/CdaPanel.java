/*
 * Edits a project file group's dependency-analysis settings as a traversable panel: which
 * libraries to use and how the selected archives are used. On entry the panel loads the library
 * panel and the archives' selection mode from the CdaSettings found through the traversable
 * context. On exit it writes them back. The three radio buttons share a ButtonGroup, so exactly
 * one mode is chosen.
 */
package oracle.jdevimpl.deploy.common;

import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import oracle.ide.controls.GridBagConstants;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.deploy.common.CdaSettings;
import oracle.jdeveloper.deploy.common.ProjectFileGroup;
import oracle.jdeveloper.deploy.common.SelectedArchives;
import oracle.jdevimpl.deploy.res.CommonArb;

public class CdaPanel
    extends DefaultTraversablePanel
    implements GridBagConstants
{
    /**
     * Child panel for choosing libraries; it receives the same `onEntry`/`onExit` calls as this
     * panel, before this panel handles the selection mode.
     */
    private LibrarySelectionPanel libPanel;
    private JRadioButton          rbExpandedAndIncluded;
    private JRadioButton          rbIncludedAsJars;
    private JRadioButton          rbAddedToClassPath;

    private void initFields()
    {
        // Construct components.
        libPanel = new LibrarySelectionPanel();
        rbExpandedAndIncluded = new JRadioButton();
        rbIncludedAsJars      = new JRadioButton();
        rbAddedToClassPath    = new JRadioButton();
    }

    public CdaPanel()
    {
        initFields(); // Initialize components.

        // Create labels.
        JLabel lblMode = new JLabel();
        ResourceUtils.resLabel(lblMode, libPanel.getLabelFor(), CommonArb.getString(CommonArb.DEP_ANALYZER_LIBRARIES_LABEL));
        JLabel lblHowShouldLibrariesBeUsed = new JLabel(CommonArb.getString(CommonArb.HOW_SHOULD_LIBRARIES_BE_USED_PROMPT));

        // Create buttons.
        ResourceUtils.resButton(rbAddedToClassPath, CommonArb.getString(CommonArb.RB_ADD_TO_DEP_ANALYZER_CLASSPATH));
        ResourceUtils.resButton(rbIncludedAsJars, CommonArb.getString(CommonArb.INCLUDE_JAR_FILES_IN_OUTPUT));
        ResourceUtils.resButton(rbExpandedAndIncluded, CommonArb.getString(CommonArb.RB_INCLUDE_ALL_ARCHIVE_CONTENTS));

        // Group buttons.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(rbExpandedAndIncluded);
        buttonGroup.add(rbIncludedAsJars);
        buttonGroup.add(rbAddedToClassPath);
        // Initial choice before any settings are loaded. `onEntry` overwrites it from the stored
        // mode.
        rbExpandedAndIncluded.setSelected(true);

        // Construct panel.
        setLayout(new GridBagLayout());
        final Insets insets = new Insets(5, 5, 5, 5);
        // A larger left inset indents the radio buttons under their prompt.
        final Insets rbInsets = new Insets(0, 20, 5, 5);
        add(lblMode                 , gbc(0,0,1,1,0.0,0.0, NORTHWEST, NONE,       insets));
        // The library panel is the only component with non-zero weights, so it absorbs all extra
        // space in this single-column layout.
        add(libPanel                , gbc(0,1,1,1,1.0,1.0, NORTHWEST, BOTH, new Insets(0, 5, 5, 5)));
        add(lblHowShouldLibrariesBeUsed, gbc(0,2,1,1,0.0,0.0, NORTHWEST, NONE,       insets));
        add(rbExpandedAndIncluded   , gbc(0,3,1,1,0.0,0.0, NORTHWEST, NONE,       rbInsets));
        add(rbIncludedAsJars        , gbc(0,4,1,1,0.0,0.0, NORTHWEST, NONE,       rbInsets));
        add(rbAddedToClassPath      , gbc(0,5,1,1,0.0,0.0, NORTHWEST, NONE,       rbInsets));

        // Context help.
        setHelpID("f1_depfgdalibcont_html");
    }

    public void onEntry(TraversableContext tc)
    {
        libPanel.onEntry(tc);

        final CdaSettings cdas = findCdaSettings(tc);
        final SelectedArchives sa = cdas.getSelectedArchives();
        final int selectionMode = sa.getSelectionMode();

        // Any mode other than the two cases handled, including INCLUDED_IN_EXPANDED_FORM, selects
        // the expanded option.
        switch (selectionMode)
        {
            case SelectedArchives.INCLUDED_IN_UNEXPANDED_FORM: // included as jars
                rbIncludedAsJars.setSelected(true);
                break;

            case SelectedArchives.ADDED_TO_CLASS_PATH: // added to class path
                rbAddedToClassPath.setSelected(true);
                break;

            default: // expanded and included
                rbExpandedAndIncluded.setSelected(true);
                break;
        }
    }

    public void onExit(TraversableContext tc)
    {
        libPanel.onExit(tc);

        final CdaSettings cdas = findCdaSettings(tc);
        final SelectedArchives sa = cdas.getSelectedArchives();

        // Reverses the mapping in `onEntry`. Because the group always has one button selected, the
        // final else stands for ADDED_TO_CLASS_PATH.
        if (rbExpandedAndIncluded.isSelected())
            sa.setSelectionMode(SelectedArchives.INCLUDED_IN_EXPANDED_FORM);
        else if (rbIncludedAsJars.isSelected())
            sa.setSelectionMode(SelectedArchives.INCLUDED_IN_UNEXPANDED_FORM);
        else
            sa.setSelectionMode(SelectedArchives.ADDED_TO_CLASS_PATH);
    }

    /**
     * Reaches the settings through the project file group held by the file groups editor. Its
     * `getFilters` result is the CdaSettings object both `onEntry` and `onExit` edit.
     */
    private static CdaSettings findCdaSettings(TraversableContext tc)
    {
        final ProjectFileGroup pfg = FileGroupsEditor.getProjectFileGroup(tc);
        return pfg.getFilters();
    }
}
