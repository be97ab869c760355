package oracle.jdevimpl.java;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.Addin;
import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.ide.ceditor.CEditorArb;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.CodeEditorAddin;
import oracle.ide.ceditor.EditorPluginsFactory;
import oracle.ide.config.ClientSetting;
import oracle.ide.editor.EditorManager;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.index.IndexManager;
import oracle.ide.model.Node;
import oracle.ide.panels.Navigable;
import oracle.javatools.editor.language.java.JavaLanguageSupport;
import oracle.jdeveloper.ceditor.template.TemplateController;
import oracle.jdeveloper.java.index.JavaIndexer;
import oracle.jdeveloper.model.JavaClassNode;
import oracle.jdeveloper.model.JavaNode;
import oracle.jdeveloper.model.JavaSourceNode;
import oracle.jdevimpl.java.browse.JavaBrowseClickPlugin;
import oracle.jdevimpl.java.editing.CodingStyleProvider;
import oracle.jdevimpl.java.editing.JavaEditingPlugin;
import oracle.jdevimpl.java.editing.JavaImplOverPlugin2;
import oracle.jdevimpl.java.editing.JavaOptions;
import oracle.jdevimpl.java.editing.JavaOptionsPanel;
import oracle.jdevimpl.java.editing.JavaUnderlinesOptions;
import oracle.jdevimpl.java.editing.JavaUnderlinesOptionsPanel;
import oracle.jdevimpl.java.editing.JavaUnderlinesPlugin;
import oracle.jdevimpl.java.explorer.JavaExplorer;
import oracle.jdevimpl.java.explorer.JavaExplorerOptions;
import oracle.jdevimpl.java.explorer.JavaExplorerOptionsPanel;
import oracle.jdevimpl.java.explorer.JavaFilterOptionsPanel;
import oracle.jdevimpl.java.explorer.JavaGroupOptionsPanel;
import oracle.jdevimpl.java.folding.JavaCodeFoldingOptions;
import oracle.jdevimpl.java.folding.JavaCodeFoldingOptionsPanel;
import oracle.jdevimpl.java.folding.JavaCodeFoldingPlugin;
import oracle.jdevimpl.java.imports.ImportAssistPlugin;
import oracle.jdevimpl.java.imports.ImportController;
import oracle.jdevimpl.java.imports.JavaImportOptions;
import oracle.jdevimpl.java.imports.JavaImportOptionsPanel;
import oracle.jdevimpl.java.insight.CompletionInsight;
import oracle.jdevimpl.java.insight.JavaInsightOptions;
import oracle.jdevimpl.java.insight.JavaInsightOptionsPanel;
import oracle.jdevimpl.java.insight.ParameterInsight;
import oracle.jdevimpl.javadoc.popup.JavadocPopupController;

/**
 * This is the Java IDE Addin. It is how the Java functionality is hooked in to the IDE.
 *
 */
public final class JavaAddin implements EditorPluginsFactory, Addin
{
   /**
   * Initialize method called for initializing the intelligent features of the editor.
   * Flow of the method
   * 1. extend the editor manager so the code editor operates on java source nodes and java class nodes,
   * 2. register the ceditor class to operate on java source node and on the java classnodes
   * 3. If the explorer manager is available, then register a javaexplorer for a javasourcenode or javanode or javaclassnode.
   * 4. register the navigator options which provide java specific settings panels.
   * 5. check if the indexer needs to be initialized based on the parameters passed in or not.
   */
  @Override
  public void initialize()
  {
    // This editor addin is the one the code editor is extended with for Java nodes below.
    AddinManager addinManager = AddinManager.getAddinManager();
    CodeEditorAddin editorAddin =
      (CodeEditorAddin)addinManager.getAddin(CodeEditorAddin.class);

    EditorManager editorManager = EditorManager.getEditorManager();
    
    // Every piece guarded by editorManager != null is editor-only and is skipped when there is no
    // editor manager. This covers the node extension, the import and Javadoc controllers, smart
    // indent, and the browse-click and underline plugins.
    if ( editorManager != null )
    {
      // Both Java source nodes and Java class nodes open in the code editor.
      Class [] ourNodes = {JavaSourceNode.class, JavaClassNode.class};
      editorManager.extend(editorAddin, ourNodes);
    }

    CodeEditor.registerNodeType(
      JavaSourceNode.class, CodeEditor.TYPE_JAVA);

    CodeEditor.registerNodeType(
      JavaClassNode.class, CodeEditor.TYPE_JAVA);

    //register the factory that will create the plugin for code editing
    CodeEditor.registerFactory(this);

    ExplorerManager explorerMgr = ExplorerManager.getExplorerManager();
    if ( explorerMgr != null )
    {
      // Source nodes get the explorer with a label and a value of 2. Class nodes and plain Java
      // nodes get it with no label.
      explorerMgr.register( JavaSourceNode.class, JavaExplorer.class,
                            null,
                            JavaArb.getString(JavaArb.EXPLORER_TOOLTIP), 
                            CEditorArb.getInstance(),
                            2);
      explorerMgr.register( JavaClassNode.class, JavaExplorer.class, null);      
      explorerMgr.register( JavaNode.class, JavaExplorer.class, null);      
    }

    //register the java options panels under the code editor options.
    registerNavigables();

    if ( editorManager != null )
    {
      // These controllers are built only for what their constructors do. No reference is kept.
      new ImportController();
      new TemplateController();
    }
    if ( editorManager != null )
    {
      new JavadocPopupController();
    }

    IndexManager indexManager = IndexManager.getIndexManager();
    if ( indexManager != null )
    {
      indexManager.addIndexer(JavaSourceNode.class, JavaIndexer.class);
    }

    // Smart indentation stays on unless the IDE was started with -nosmartindent.
    if ( editorManager != null )
    {
      //Enabling smartindentation for java files.
      if (!Ide.getIdeArgs().hasArg("-nosmartindent"))
        JavaLanguageSupport.setSmartIndentEnabled(true);
    }

    // initialize the coding style package
    CodingStyleProvider.createCodingStyleProvider();

    IdeArgs ideArgs = Ide.getIdeArgs();
    // -make or -rebuild marks a build run, and then the project keyword indexer is not started.
    boolean jdevLaunchedToBuild = (ideArgs.hasArg("-make") || 
                                   ideArgs.hasArg("-rebuild"));

    // With "true" as the default the property is never null. Any value other than "true", in any
    // case, turns the indexer off.
    String property = System.getProperty("java.auto.keyword.indexer","true");
    boolean autoIndexer =  property == null ? false:Boolean.valueOf(property);

    if (autoIndexer && !jdevLaunchedToBuild)
    {
      JavaProjectIndexer indexer = JavaProjectIndexer.getJavaProjectIndexer();
      indexer.initialize();
    }

    if ( editorManager != null )
    {
      new JavaBrowseClickPlugin();
    }

    if ( editorManager != null )
    {
      new JavaUnderlinesPlugin();
    }
  }  
    
  @Override
  public List createPlugins(Context ideContext)
  {
    // New plugin instances are built on each call. JavaNode gets browse-click, and JavaSourceNode
    // gets the editing set. Any other node gets an empty list. ideContext must not be null.
    List pluginsList = new ArrayList();
    
    Node ideNode = ideContext.getNode();
 
    if (ideNode instanceof JavaNode)
    {
      JavaBrowseClickPlugin browseClickPlugin = new JavaBrowseClickPlugin();
      pluginsList.add(browseClickPlugin);
    }

    if (ideNode instanceof JavaSourceNode)
    {
      JavaImplOverPlugin2 implOverPlugin = new JavaImplOverPlugin2();
      pluginsList.add(implOverPlugin);

      JavaCodeFoldingPlugin foldingPlugin = new JavaCodeFoldingPlugin();
      pluginsList.add(foldingPlugin);

      JavaUnderlinesPlugin underlinesPlugin = new JavaUnderlinesPlugin();
      pluginsList.add(underlinesPlugin);

      CompletionInsight jciPlugin = new CompletionInsight();
      pluginsList.add(jciPlugin);

      ParameterInsight pinPlugin = new ParameterInsight();
      pluginsList.add(pinPlugin);

      ImportAssistPlugin iaPlugin = new ImportAssistPlugin();
      pluginsList.add(iaPlugin);
      
      JavaEditingPlugin jedPlugin = new JavaEditingPlugin();
      pluginsList.add(jedPlugin);
    }
    
    if (ideNode instanceof JavaClassNode)
    {
    }
    
    return pluginsList;
  }
  
  /**
   * The navigable context used while registering the javaOptions panel under the ceditor.
   */
  public Navigable getJavaNavigable()
  {
    // Null until initialize has run registerNavigables.
    return javaNavigable;
  }
  
  /**
   * navigable
   * context for java ceditor
   */
  private Navigable javaNavigable;

  /**
   * Register the navigator options panel for controlling various option for editing java source code.
   * Flow of the method
   * 1. check for a clientsetting for javaeditingoptions
   * 2. check for a clientsetting for javaimportoptions
   * 3. check for a clientsetting for javainisghtoptions
   * 4. check for a clientsetting for javaunderlineoptions
   * 5. check for a clientsetting for javaexploreroptions
   * 6. check for a clientsetting for javacodefoldingoptions
   *
   * Create a new navigable for java source code with its own options panel
   * Add the insight navigable
   * Add the import navigable
   * Add the code folding navigable
   * Add the javaexplorer navigable
   * Add the filter option panel for the explorer for ceditor
   * Add the grouping options panel for the explorer for ceditor
   * Add the javasource options panel to the ceditor navigable if the code editor addin is available
   * Else register the newly created navigable for the java source.
   * Apply the respective java options
   */
  private void registerNavigables()
  {
    // Each options object is created and stored only when absent, so saved settings are kept.
    // Editing, insight and underline options are read back because they are applied at the end.
    // Import, explorer and folding options are only made sure to exist.
    ClientSetting javaSetting = ClientSetting.findOrCreate("oracle.jdeveloper");
    JavaOptions javaOptions = null;
    if (!javaSetting.hasData("JavaEditingOptions"))
    {
      javaOptions = new JavaOptions();
      javaSetting.putData("JavaEditingOptions", javaOptions);
    }
    javaOptions =
      (JavaOptions)javaSetting.getData("JavaEditingOptions");

    JavaImportOptions importOptions = null;
    if (!javaSetting.hasData("JavaImportOptions"))
    {
      importOptions = new JavaImportOptions();
      javaSetting.putData("JavaImportOptions", importOptions);
    }
    
    JavaInsightOptions insightOptions = null;
    if (!javaSetting.hasData("JavaInsightOptions"))
    {
      insightOptions = new JavaInsightOptions();
      javaSetting.putData("JavaInsightOptions", insightOptions);
    }
    insightOptions = (JavaInsightOptions)javaSetting.getData("JavaInsightOptions");

    JavaUnderlinesOptions underlinesOptions = null;
    if (!javaSetting.hasData("JavaUnderlinesOptions"))
    {
      underlinesOptions = new JavaUnderlinesOptions();
      javaSetting.putData("JavaUnderlinesOptions", underlinesOptions);
    }
    underlinesOptions = (JavaUnderlinesOptions)javaSetting.getData("JavaUnderlinesOptions");

    JavaExplorerOptions explorerOptions = null;
    if (!javaSetting.hasData("JavaExplorerOptions"))
    {
      explorerOptions = new JavaExplorerOptions();
      javaSetting.putData("JavaExplorerOptions", explorerOptions);
    }

    JavaCodeFoldingOptions codeFoldingOptions = null;
    if (!javaSetting.hasData("JavaCodeFoldingOptions"))
    {
      codeFoldingOptions = new JavaCodeFoldingOptions();
      javaSetting.putData("JavaCodeFoldingOptions", codeFoldingOptions);
    }

    String javaName = JavaArb.getString(JavaArb.LABEL_JAVA_OPTIONS);
    // Builds this tree: Java, with Insight, Imports, Folding and Explorer below it; Filter and
    // Group sit under Explorer.
    javaNavigable = new Navigable(javaName, JavaOptionsPanel.class);

    String insightName = JavaArb.getString(JavaArb.LABEL_JAVA_INSIGHT_OPTIONS);
    Navigable insightNavigable =
      new Navigable(insightName, JavaInsightOptionsPanel.class);
    javaNavigable.addChildNavigable(insightNavigable);
    
    String importName = JavaArb.getString(JavaArb.LABEL_JAVA_IMPORT_OPTIONS);
    Navigable importNavigable =
      new Navigable(importName, JavaImportOptionsPanel.class);
    javaNavigable.addChildNavigable(importNavigable);

    String foldingName = JavaArb.getString(JavaArb.LABEL_JAVA_FOLDING_OPTIONS);
    Navigable foldingNavigable =
      new Navigable(foldingName, JavaCodeFoldingOptionsPanel.class);
    javaNavigable.addChildNavigable(foldingNavigable);
    
    String explorerName = JavaArb.getString(JavaArb.LABEL_JAVA_EXPLORER_OPTIONS);
    Navigable explorerNavigable =
      new Navigable(explorerName, JavaExplorerOptionsPanel.class);
    javaNavigable.addChildNavigable(explorerNavigable);

    String filterName = JavaArb.getString(JavaArb.LABEL_JAVA_FILTER_OPTIONS);
    Navigable filterNavigable =
      new Navigable(filterName, JavaFilterOptionsPanel.class);
    explorerNavigable.addChildNavigable(filterNavigable);

    String groupName = JavaArb.getString(JavaArb.LABEL_JAVA_GROUP_OPTIONS);
    Navigable groupNavigable =
      new Navigable(groupName, JavaGroupOptionsPanel.class);
    explorerNavigable.addChildNavigable(groupNavigable);
    
    AddinManager addinManager = AddinManager.getAddinManager();
    CodeEditorAddin editorAddin =
      (CodeEditorAddin)addinManager.getAddin(CodeEditorAddin.class);

    // The Java options hang under the code editor's options node when that addin is present.
    // Otherwise they are registered as a top-level settings page.
    if (editorAddin != null)
    {
      Navigable editorNavigable = editorAddin.getEditorNavigable();
      editorNavigable.addChildNavigable(javaNavigable);
    }
    else
    {
      ClientSetting.registerUI(javaNavigable);
    }
    
    // The stored options are applied once the panels are registered.
    JavaOptionsPanel.applyOptions(javaOptions);
    JavaInsightOptionsPanel.applyOptions(insightOptions);

    // just to ensure that the underlines option object has been created
    JavaUnderlinesPlugin.getOptions();

    JavaUnderlinesOptionsPanel.applyOptions(underlinesOptions);
  }

}
