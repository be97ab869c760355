/*
 * Plugs the code editor into the IDE. initialize registers it as the editor for TextNode, installs
 * the default controller, and adds a plugin factory that gives CodeEditor views a gutter and the
 * editor key bindings. It then registers the navigation point, builds the editor preference pages,
 * loads keystrokes and the "CodeEditor" addin loadset, and copies a few IDE and system properties
 * into EditorProperties. The preference pages are built once, guarded by editorNavigable being
 * null, so either initialize or an earlier getEditorNavigable call creates them. The menu
 * specification is likewise created on first request.
 */
package oracle.ide.ceditor;

import oracle.ide.AddinManager;
import oracle.ide.Ide;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.ide.ceditor.options.CaretOptions;
import oracle.ide.ceditor.options.CaretOptionsPanel;
import oracle.ide.ceditor.options.CompletionOptionsPanel;
import oracle.ide.ceditor.options.DisplayOptions;
import oracle.ide.ceditor.options.DisplayOptionsPanel;
import oracle.ide.ceditor.options.EditorOptions;
import oracle.ide.ceditor.options.EditorOptionsPanel;
import oracle.ide.ceditor.options.FontSizeOptions;
import oracle.ide.ceditor.options.FontSizeOptionsPanel;
import oracle.ide.ceditor.options.GutterOptionsPanel;
import oracle.ide.ceditor.options.InsightOptions;
import oracle.ide.ceditor.options.InsightOptionsPanel;
import oracle.ide.ceditor.options.OptionsArb;
import oracle.ide.ceditor.options.PrintingHTMLOptions;
import oracle.ide.ceditor.options.PrintingHTMLOptionsPanel;
import oracle.ide.ceditor.options.PrintingOptions;
import oracle.ide.ceditor.options.PrintingOptionsPanel;
import oracle.ide.ceditor.options.SyntaxColorsOptions;
import oracle.ide.ceditor.options.SyntaxColorsOptionsPanel;
import oracle.ide.ceditor.options.UndoOptions;
import oracle.ide.ceditor.options.UndoOptionsPanel;
import oracle.ide.config.IdeSettings;
import oracle.ide.config.Preferences;
import oracle.ide.editor.EditorAddin;
import oracle.ide.editor.EditorManager;
import oracle.ide.layout.IdeProperties;
import oracle.ide.model.TextNode;
import oracle.ide.navigation.NavigationManager;
import oracle.ide.panels.Navigable;
import oracle.ide.util.MenuSpec;
import oracle.javatools.editor.EditorProperties;
import oracle.javatools.editor.plugins.BraceMatchingPlugin;
import oracle.javatools.editor.plugins.FindHighlightPlugin;
import oracle.javatools.editor.plugins.LineHighlightPlugin;

public class CodeEditorAddin extends EditorAddin
{
    /**
     * Prefix of the addin loadset started near the end of initialize.
     */
    private static final String CODE_EDITOR_ADDIN_PREFIX = "CodeEditor";

    /**
     * Root preference page; stays null until registerNavigables runs, and its null check is what
     * keeps the pages from being built twice.
     */
    private Navigable editorNavigable;

    /**
     * Built on the first call to getMenuSpecification.
     */
    private MenuSpec menuSpec;

    /**
     * Looks up the extension ID that AddinManager holds for this addin class.
     */
    static String getExtensionID()
    {
        return AddinManager.getAddinManager()
                           .getExtensionIDForAddin(CodeEditorAddin.class);
    }

    public CodeEditorAddin()
    {
        super();
    }

    /**
     * Builds the preference pages on demand if initialize has not done so yet.
     */
    public Navigable getEditorNavigable()
    {
        if (editorNavigable == null)
            registerNavigables();
        return editorNavigable;
    }

    private void registerKeystrokes()
    {
        EditorFactory.initialize();
    }

    /**
     * Stores each options object as legacy settings data, then builds the page tree: the editor
     * root gets one child per options group, except Completion, which hangs under Insight. After
     * each page is attached, the stored options are passed to that panel's static applyOptions, so
     * the saved values are applied at startup without the dialog being opened.
     */
    private void registerNavigables()
    {
        if (editorNavigable == null)
        {
            Preferences prefs = Preferences.getPreferences();
            IdeSettings ideSettings = Ide.getSettings();

            // The legacy data keys are the options class names; nine objects in all.
            ideSettings.putLegacyData("EditorOptions",
                    EditorOptions.getInstance(prefs));
            ideSettings.putLegacyData("CaretOptions",
                    CaretOptions.getInstance(prefs));
            ideSettings.putLegacyData("DisplayOptions",
                    DisplayOptions.getInstance(prefs));
            ideSettings.putLegacyData("FontSizeOptions",
                    FontSizeOptions.getInstance(prefs));
            ideSettings.putLegacyData("SyntaxColorsOptions",
                    SyntaxColorsOptions.getInstance(prefs));
            ideSettings.putLegacyData("PrintingOptions",
                    PrintingOptions.getInstance(prefs));
            ideSettings.putLegacyData("PrintingHTMLOptions",
                    PrintingHTMLOptions.getInstance(prefs));
            ideSettings.putLegacyData("InsightOptions",
                    InsightOptions.getInstance(prefs));
            ideSettings.putLegacyData("UndoOptions",
                    UndoOptions.getInstance(prefs));

            String editorName = OptionsArb.getString(OptionsArb.LABEL_EDITOR_OPTIONS);
            editorNavigable =
                    new Navigable(editorName, EditorOptionsPanel.class);
            // Only the root is registered with IdeSettings; the child pages are reached through
            // addChildNavigable.
            IdeSettings.registerUI(editorNavigable);

            EditorOptions editorOptions = EditorOptions.getInstance(prefs);
            EditorOptionsPanel.applyOptions(editorOptions);

            String caretName = OptionsArb.getString(OptionsArb.LABEL_CARET_OPTIONS);
            Navigable caretNavigable =
                    new Navigable(caretName, CaretOptionsPanel.class);
            editorNavigable.addChildNavigable(caretNavigable);

            CaretOptions caretOptions = CaretOptions.getInstance(prefs);
            CaretOptionsPanel.applyOptions(caretOptions);

            String displayName = OptionsArb.getString(OptionsArb.LABEL_DISPLAY_OPTIONS);
            Navigable displayNavigable =
                    new Navigable(displayName, DisplayOptionsPanel.class);
            editorNavigable.addChildNavigable(displayNavigable);

            DisplayOptions displayOptions = DisplayOptions.getInstance(prefs);
            DisplayOptionsPanel.applyOptions(displayOptions);

            String gutterName = OptionsArb.getString(OptionsArb.LABEL_GUTTER_OPTIONS);
            Navigable gutterNavigable =
                    new Navigable(gutterName, GutterOptionsPanel.class);
            editorNavigable.addChildNavigable(gutterNavigable);
            // The gutter page has no options class of its own and is applied from the
            // DisplayOptions instance above.
            GutterOptionsPanel.applyOptions(displayOptions);

            String fontSizeName = OptionsArb.getString(OptionsArb.LABEL_FONTSIZE_OPTIONS);
            Navigable fontSizeNavigable =
                    new Navigable(fontSizeName, FontSizeOptionsPanel.class);
            editorNavigable.addChildNavigable(fontSizeNavigable);

            FontSizeOptions fontSizeOptions =
                    FontSizeOptions.getInstance(prefs);
            FontSizeOptionsPanel.applyOptions(fontSizeOptions);

            String syntaxHighlightName =
                    OptionsArb.getString(OptionsArb.LABEL_SYNTAXCOLORS_OPTIONS);
            Navigable syntaxHighlightNavigable =
                    new Navigable(syntaxHighlightName,
                            SyntaxColorsOptionsPanel.class);
            editorNavigable.addChildNavigable(syntaxHighlightNavigable);

            SyntaxColorsOptions syntaxHighlightOptions =
                    SyntaxColorsOptions.getInstance(prefs);
            SyntaxColorsOptionsPanel.applyOptions(syntaxHighlightOptions);

            String insightName = OptionsArb.getString(OptionsArb.LABEL_INSIGHT_OPTIONS);
            Navigable insightNavigable =
                    new Navigable(insightName, InsightOptionsPanel.class);
            editorNavigable.addChildNavigable(insightNavigable);

            InsightOptions insightOptions = InsightOptions.getInstance(prefs);
            InsightOptionsPanel.applyOptions(insightOptions);

            String completionName =
                    OptionsArb.getString(OptionsArb.LABEL_COMPLETION_OPTIONS);
            Navigable completionNavigable =
                    new Navigable(completionName, CompletionOptionsPanel.class);
            // Nested under Insight rather than the editor root, and applied from the same
            // InsightOptions instance.
            insightNavigable.addChildNavigable(completionNavigable);

            CompletionOptionsPanel.applyOptions(insightOptions);

            String printingName = OptionsArb.getString(OptionsArb.LABEL_PRINT_OPTIONS);
            Navigable printingNavigable =
                    new Navigable(printingName, PrintingOptionsPanel.class);
            editorNavigable.addChildNavigable(printingNavigable);

            PrintingOptions printingOptions =
                    PrintingOptions.getInstance(prefs);
            PrintingOptionsPanel.applyOptions(printingOptions);

            String printingHTMLName =
                    OptionsArb.getString(OptionsArb.LABEL_PRINT_HTML_OPTIONS);
            Navigable printingHTMLNavigable =
                    new Navigable(printingHTMLName,
                            PrintingHTMLOptionsPanel.class);
            editorNavigable.addChildNavigable(printingHTMLNavigable);

            PrintingHTMLOptions printingHTMLOptions =
                    PrintingHTMLOptions.getInstance(prefs);
            PrintingHTMLOptionsPanel.applyOptions(printingHTMLOptions);

            String undoName = OptionsArb.getString(OptionsArb.LABEL_UNDO_OPTIONS);
            Navigable undoNavigable =
                    new Navigable(undoName, UndoOptionsPanel.class);
            editorNavigable.addChildNavigable(undoNavigable);

            UndoOptions undoOptions = UndoOptions.getInstance(prefs);
            UndoOptionsPanel.applyOptions(undoOptions);
        }
    }

    /**
     * Property defaults used at the end: consume-key-release true, check-fraglist-recycling false,
     * check-same-width-faces true; toggle-comments-advance is always set to true.
     */
    @Override
    public void initialize()
    {
        EditorManager editorMgr = EditorManager.getEditorManager();
        Class[] types = { TextNode.class };
        editorMgr.register(this, types);

        CodeEditor.setController(CodeEditorController.getDefaultController());

        // Every code editor of a text gets the gutter (line numbers, breakpoint and other marks)
        // and the editor keystrokes.
        CodeEditor.registerFactory(new EditorPluginsFactory()
        {
            // Returns null when the context or its view is missing, when the view is not a
            // CodeEditor, or when the focused pane's document is not a BasicDocument. Otherwise it
            // copies the KeymapManager's editor keystrokes into the focused pane's input map and
            // returns one CodeEditorGutter; other panes of the same editor are left untouched.
            public java.util.List createPlugins(oracle.ide.Context context)
            {
                oracle.ide.view.View view = context != null ? context.getView() : null;
                if (view instanceof CodeEditor &&
                    ((CodeEditor) view).getFocusedEditorPane().getDocument()
                      instanceof oracle.javatools.editor.BasicDocument)
                {
                    // and the editor keystrokes (Ctrl+Space: completion...), as EditorFactory's panes
                    javax.swing.InputMap keys = ((CodeEditor) view).getFocusedEditorPane().getInputMap();
                    // put overwrites earlier entries, so keymap bindings win over ones already in
                    // the input map, and the Escape entry written after the loop overrides any
                    // keymap binding for Escape.
                    for (java.util.Map.Entry<javax.swing.KeyStroke, String> binding :
                         oracle.ide.ceditor.keymap.KeymapManager.getInstance().getEditorKeyStrokes().getBindings().entrySet())
                        keys.put(binding.getKey(), binding.getValue());
                    // Escape is the insight's "cancel": it closes the completion list
                    keys.put(javax.swing.KeyStroke.getKeyStroke("ESCAPE"), "cancel");
                    // singletonList gives an immutable one-element list.
                    return java.util.Collections.singletonList(new CodeEditorGutter((CodeEditor) view));
                }
                return null;
            }
        });

        // getNavigationManager may return null here, and then the navigation point is simply not
        // registered.
        NavigationManager navMgr = NavigationManager.getNavigationManager();
        if (navMgr != null)
            navMgr.registerEditorNavigationPoint(CodeNavigationPoint.class,
                    CodeEditor.class);

        registerNavigables();
        registerKeystrokes();

        AddinManager.getAddinManager()
                    .initAddinLoadset(CODE_EDITOR_ADDIN_PREFIX);

        // Whether key release events should be consumed by the editor.
        IdeProperties properties = Ide.getIdeProperties();
        EditorProperties editorProperties = EditorProperties.getProperties();
        // Example: an unset property gives "true", so consume-key-release becomes true. "TRUE" or
        // "yes" gives false, because equals compares case-sensitively against "true".
        String keyRelease =
                properties.getProperty("ceditor.ConsumeKeyRelease", "true");
        // A RuntimeException from the put is swallowed, leaving consume-key-release as it was, and
        // initialization continues.
        try
        {
            boolean shouldEatKR =
                    keyRelease.equals(Boolean.TRUE.toString()) ? true : false;
            editorProperties.putBooleanProperty("consume-key-release",
                    shouldEatKR);
        }
        catch (RuntimeException re)
        {
            // ignore a failure to set the property
        }

        // get option to check for FragList allocation.
        String checkFragListAlloc =
                properties.getProperty("ceditor.CheckFragListAllocation",
                        "false");
        // Boolean.valueOf ignores case, unlike the equals test above: "True" gives true, and
        // anything other than "true" in some case gives false.
        boolean check = Boolean.valueOf(checkFragListAlloc);
        editorProperties.putBooleanProperty("check-fraglist-recycling", check);

        // Set unconditionally; no property controls it.
        editorProperties.putBooleanProperty("toggle-comments-advance", true);

        // Read from JVM system properties, not IdeProperties, so it is set with
        // -Dceditor.CheckSameWidthFaces=false on the command line.
        String checkSameWidthFaces =
                System.getProperty("ceditor.CheckSameWidthFaces", "true");
        boolean checkFaces = Boolean.valueOf(checkSameWidthFaces);
        editorProperties.putBooleanProperty("check-same-width-faces",
                checkFaces);

        // The returned names are discarded; these lines only name the three plugin classes.
        BraceMatchingPlugin.class.getName();
        FindHighlightPlugin.class.getName();
        LineHighlightPlugin.class.getName();
    }

    @Override
    public boolean isDefault()
    {
        return true;
    }

    @Override
    public Class getEditorClass()
    {
        return CodeEditor.class;
    }

    /**
     * Synchronized, so concurrent first calls build a single MenuSpec. The name comes from
     * CODE_EDITOR and the mnemonic from CODE_EDITOR_MNEMONIC, and the whole bundle is passed along
     * too.
     */
    @Override
    public synchronized MenuSpec getMenuSpecification()
    {
        if (menuSpec == null)
        {
            String name = CEditorArb.getString(CEditorArb.CODE_EDITOR);
            Integer mnemonic =
                    CEditorArb.getInteger(CEditorArb.CODE_EDITOR_MNEMONIC);
            menuSpec =
                    new MenuSpec(name, mnemonic, CEditorArb.getInstance(),
                            2);
        }
        return menuSpec;
    }
}
