package oracle.jdevimpl.java;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.model.Project;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.jdeveloper.java.JavaManager;

/**
 * Parses the Java source of an editor again some time after the user stops typing and hands the
 * result to the clients attached to the editor (code assists, audit, implements/overrides marks).
 * A client learns when its model goes stale (a parse is scheduled) and when a new one is ready.
 */
public final class JavaParserPlugin
{
  /**
   * Told about the parses of an editor's source.
   */
  public interface HelperClient
  {
    void notifyCompileScheduled();

    /**
     * @param mod the count of edits the parse includes
     * @param delay the wait, in milliseconds, between the last edit and the parse
     */
    void notifyParseFinished(JavaManager manager, SourceFile file, int mod, int delay);

    void notifyCompileFinished(JavaManager manager, SourceFile file, int mod, int delay);
  }

  private static final String KEY = JavaParserPlugin.class.getName();
  private static final int DELAY = 750;

  private final BasicEditorPane _editor;
  private final List _clients = new ArrayList();
  private final Timer _timer;
  private int _mod;

  private final DocumentListener _documentListener = new DocumentListener()
  {
    public void insertUpdate(DocumentEvent e)
    {
      edited();
    }

    public void removeUpdate(DocumentEvent e)
    {
      edited();
    }

    public void changedUpdate(DocumentEvent e)
    {
    }
  };

  private JavaParserPlugin(BasicEditorPane editor)
  {
    _editor = editor;
    _timer = new Timer(DELAY, new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        parse();
      }
    });
    _timer.setRepeats(false);
    editor.getDocument().addDocumentListener(_documentListener);
  }

  public static synchronized void attachHelperClient(BasicEditorPane editor, HelperClient client)
  {
    JavaParserPlugin plugin = (JavaParserPlugin) editor.getClientProperty(KEY);
    if (plugin == null)
    {
      plugin = new JavaParserPlugin(editor);
      editor.putClientProperty(KEY, plugin);
    }
    if (!plugin._clients.contains(client))
    {
      plugin._clients.add(client);
    }
    plugin.schedule();
  }

  public static synchronized void detachHelperClient(BasicEditorPane editor, HelperClient client)
  {
    JavaParserPlugin plugin = (JavaParserPlugin) editor.getClientProperty(KEY);
    if (plugin == null)
    {
      return;
    }
    plugin._clients.remove(client);
    if (plugin._clients.isEmpty())
    {
      plugin._timer.stop();
      editor.getDocument().removeDocumentListener(plugin._documentListener);
      editor.putClientProperty(KEY, null);
    }
  }

  /**
   * Makes sure a parse of the editor's current text follows.
   */
  public static synchronized void ensureCompileScheduled(BasicEditorPane editor)
  {
    JavaParserPlugin plugin = (JavaParserPlugin) editor.getClientProperty(KEY);
    if (plugin != null && !plugin._timer.isRunning())
    {
      plugin.schedule();
    }
  }

  private void edited()
  {
    _mod++;
    schedule();
  }

  private void schedule()
  {
    HelperClient[] clients = clients();
    for (int i = 0; i < clients.length; i++)
    {
      clients[i].notifyCompileScheduled();
    }
    _timer.restart();
  }

  private void parse()
  {
    CodeEditor codeEditor = CodeEditor.getCodeEditor(_editor);
    Context context = codeEditor != null ? codeEditor.getContext(null) : null;
    Project project = context != null ? context.getProject() : null;
    if (project == null || context.getNode() == null || context.getNode().getURL() == null)
    {
      return;
    }
    JavaManager manager = JavaManager.getJavaManager(project);
    SourceFile file = manager.getSourceFile(context.getNode().getURL());
    if (file == null)
    {
      return;
    }
    HelperClient[] clients = clients();
    for (int i = 0; i < clients.length; i++)
    {
      clients[i].notifyParseFinished(manager, file, _mod, DELAY);
    }
    for (int i = 0; i < clients.length; i++)
    {
      clients[i].notifyCompileFinished(manager, file, _mod, DELAY);
    }
  }

  private HelperClient[] clients()
  {
    synchronized (JavaParserPlugin.class)
    {
      return (HelperClient[]) _clients.toArray(new HelperClient[_clients.size()]);
    }
  }
}
