package oracle.jdeveloper.runner;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.model.Folder;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ide.runner.Runner;
import oracle.ide.view.View;
import oracle.javatools.editor.BasicEditorPane;
import oracle.jdeveloper.library.JDK;
import oracle.jdeveloper.model.PathsConfiguration;
import oracle.jdevimpl.runner.Helpers;

/**
 * Finding and showing the source of the code that runs: the source file of
 * a class by package and file name (in the project's source path, the JDK's
 * sources, the file a run was started from, then the registered source
 * finders), the editor and line of a
 * context, and opening a file at a line.
 */
public final class Source
{
  private static final List s_sourceFinders = new ArrayList();
  private static final List s_sourceFinderManagers = new ArrayList();

  private Source()
  {
  }

  /*
   * Source finders.
   */

  public static synchronized void addSourceFinder(SourceFinder sourceFinder)
  {
    s_sourceFinders.add(sourceFinder);
  }

  public static synchronized void removeSourceFinder(SourceFinder sourceFinder)
  {
    s_sourceFinders.remove(sourceFinder);
  }

  public static synchronized void addSourceFinderManager(SourceFinderManager manager)
  {
    s_sourceFinderManagers.add(manager);
  }

  public static synchronized void removeSourceFinderManager(SourceFinderManager manager)
  {
    s_sourceFinderManagers.remove(manager);
  }

  public static synchronized SourceFinderManager[] getSourceFinderManagers()
  {
    return (SourceFinderManager[]) s_sourceFinderManagers.toArray(
      new SourceFinderManager[s_sourceFinderManagers.size()]);
  }

  /*
   * Finding sources.
   */

  /**
   * The source file filename of package pkg ("a.b", "" for the default
   * package), or null when none is found.
   */
  public static URL findSourceFile(Workspace workspace, Project project, String pkg,
                                   String filename)
  {
    if (filename == null)
      return null;
    String relative = (pkg == null || pkg.length() == 0)
      ? filename : pkg.replace('.', '/') + "/" + filename;
    if (project != null)
    {
      URL url = findIn(PathsConfiguration.getInstance(project).getSourcePath(), relative);
      if (url != null)
        return url;
      JDK jdk = Helpers.getActiveJdkDefinition(project);
      if (jdk != null)
      {
        url = findIn(jdk.getSourcePath(), relative);
        if (url != null)
          return url;
      }
    }
    URL runUrl = findRunTarget(project, relative);
    if (runUrl != null)
      return runUrl;
    SourceFinder[] finders;
    synchronized (Source.class)
    {
      finders = (SourceFinder[]) s_sourceFinders.toArray(new SourceFinder[s_sourceFinders.size()]);
    }
    for (int i = 0; i < finders.length; i++)
    {
      URL url = finders[i].findSourceFile(workspace, project, pkg, filename);
      if (url != null)
        return url;
    }
    return null;
  }

  /**
   * The file a running process of the project was started from, when it is
   * the relative source: a file on no source path of the project (opened
   * with File > Open) is its own package root.
   */
  private static URL findRunTarget(Project project, String relative)
  {
    Runner runner = Runner.getRunner();
    Folder processes = runner != null ? runner.getRunManagerFolder() : null;
    for (Iterator i = processes != null ? processes.getChildren() : null; i != null && i.hasNext(); )
    {
      Object process = i.next();
      if (!(process instanceof JRunProcess) || ((JRunProcess) process).getJProject() != project)
        continue;
      Node target = ((JRunProcess) process).getTargetNode();
      URL url = target != null ? target.getURL() : null;
      if (url != null && url.getPath().endsWith("/" + relative))
        return url;
    }
    return null;
  }

  private static URL findIn(URLPath path, String relative)
  {
    if (path == null)
      return null;
    for (Iterator i = path.iterator(); i.hasNext(); )
    {
      URL root = (URL) i.next();
      URL url = URLFactory.newURL(root, relative);
      if (url != null && URLFileSystem.exists(url))
        return url;
    }
    return null;
  }

  /**
   * The package of a source node: its folder relative to the project's
   * source path, with dots; "" when it is in none.
   */
  public static String getPackageFromNode(Node node, Project project)
  {
    URL url = node != null ? node.getURL() : null;
    if (url == null || project == null)
      return "";
    URL dir = URLFileSystem.getParent(url);
    URLPath sourcePath = PathsConfiguration.getInstance(project).getSourcePath();
    String relative = sourcePath != null ? sourcePath.toRelativePath(dir) : null;
    if (relative == null)
      return "";
    if (relative.endsWith("/"))
      relative = relative.substring(0, relative.length() - 1);
    return relative.replace('/', '.');
  }

  public static String getFilenameFromNode(Node node)
  {
    URL url = node != null ? node.getURL() : null;
    return url != null ? URLFileSystem.getFileName(url) : null;
  }

  /**
   * Whether two package names are the same, null being the default package.
   */
  public static boolean packageMatches(String package1, String package2)
  {
    if (package1 == null)
      package1 = "";
    if (package2 == null)
      package2 = "";
    return package1.equals(package2);
  }

  /*
   * Editors.
   */

  public static CodeEditor getCodeEditorFromContext(Context context)
  {
    View view = context != null ? context.getView() : null;
    return view instanceof CodeEditor ? (CodeEditor) view : null;
  }

  /**
   * The node edited by the context's code editor, or null.
   */
  public static Node getNodeFromCodeEditor(Context context)
  {
    CodeEditor codeEditor = getCodeEditorFromContext(context);
    if (codeEditor == null)
      return null;
    Context editorContext = codeEditor.getContext();
    return editorContext != null ? editorContext.getNode() : context.getNode();
  }

  /**
   * The line (1 for the first) of the caret of the context's code editor,
   * or 0 when there is none.
   */
  public static int getLineFromCodeEditor(Context context)
  {
    CodeEditor codeEditor = getCodeEditorFromContext(context);
    if (codeEditor == null)
      return 0;
    BasicEditorPane pane = codeEditor.getFocusedEditorPane();
    if (pane == null)
      return 0;
    return pane.getLineFromOffset(pane.getCaretPosition()) + 1;
  }

  /**
   * Opens the node in its default editor.
   */
  public static Editor showNodeInDefaultEditor(Workspace workspace, Project project, Node node)
  {
    EditorManager editorManager = EditorManager.getEditorManager();
    if (node == null || editorManager == null)
      return null;
    Context context = new Context(workspace, project);
    context.setNode(node);
    return editorManager.openEditor(new OpenEditorOptions(context));
  }

  /**
   * Opens the file at the line (1 for the first); with selectLine the line
   * is selected. False when the file could not be opened.
   */
  public static boolean showSourceFile(Workspace workspace, Project project, URL url, int line,
                                       boolean selectLine)
  {
    if (url == null)
      return false;
    Node node = NodeFactory.find(url);
    if (node == null && URLFileSystem.exists(url))
    {
      try
      {
        node = NodeFactory.findOrCreate(url);
      }
      catch (ReflectiveOperationException e)
      {
        return false;
      }
    }
    return showSourceFile(workspace, project, node, line, selectLine);
  }

  public static boolean showSourceFile(Workspace workspace, Project project, Node node, int line,
                                       boolean selectLine)
  {
    Editor editor = showNodeInDefaultEditor(workspace, project, node);
    if (!(editor instanceof CodeEditor))
      return editor != null;
    BasicEditorPane pane = ((CodeEditor) editor).getFocusedEditorPane();
    if (pane != null && line > 0 && line <= pane.getLineCount())
    {
      int start = pane.getLineStartOffset(line - 1);
      pane.setCaretPositionCenter(start);
      if (selectLine)
        pane.moveCaretPosition(pane.getLineEndOffset(line - 1));
    }
    return true;
  }

  public static boolean showSourceFile(Workspace workspace, Project project, String pkg,
                                       String classname, String filename, int line,
                                       boolean selectLine)
  {
    return showSourceFile(workspace, project, pkg, classname, filename, line, selectLine, null);
  }

  /**
   * Shows the source of class classname of package pkg: the file filename,
   * or when it is null the file of the class's outermost class. When no
   * source is found, notFoundMessage (when not null) goes to the status bar.
   */
  public static boolean showSourceFile(Workspace workspace, Project project, String pkg,
                                       String classname, String filename, int line,
                                       boolean selectLine, String notFoundMessage)
  {
    if (filename == null && classname != null)
    {
      String name = classname;
      int dot = name.lastIndexOf('.');
      if (dot >= 0)
        name = name.substring(dot + 1);
      int dollar = name.indexOf('$');
      if (dollar >= 0)
        name = name.substring(0, dollar);
      filename = name + ".java"; // NOI18N
    }
    URL url = findSourceFile(workspace, project, pkg, filename);
    if (url != null && showSourceFile(workspace, project, url, line, selectLine))
      return true;
    if (notFoundMessage != null && Ide.getStatusBar() != null)
      Ide.getStatusBar().setText(notFoundMessage);
    return false;
  }
}
