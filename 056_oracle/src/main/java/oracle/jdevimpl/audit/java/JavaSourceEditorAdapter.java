package oracle.jdevimpl.audit.java;

import java.util.HashMap;
import java.util.Map;

import oracle.ide.ceditor.CodeEditor;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.model.AuditEditorAdapter;
import oracle.jdeveloper.audit.model.AuditEditorListener;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdevimpl.java.JavaParserPlugin;

/** Interface between the view and the model
 *
 * This class extends AuditEditorAdapter for Java source files,
 * in order to handle events on an edited file.  This is an adapter between
 * model and editor, mediated by the Java parser plugin.
 */
public class JavaSourceEditorAdapter extends AuditEditorAdapter implements
  JavaParserPlugin.HelperClient {

  public void attach(CodeEditor editor, AuditEditorListener listener) {
    // Only the focused pane is tracked. Compile notifications and ensureCurrent() concern this
    // pane alone.
    this.editor = editor.getFocusedEditorPane();
    this.listener = listener;
    // One map per attach. It is refilled and handed to the listener again on every finished
    // compile.
    attributes = new HashMap();
    JavaParserPlugin.attachHelperClient(this.editor, this);
  }

  public void ensureCurrent() {
    LOG.trace("ensuring compile current");
    JavaParserPlugin.ensureCompileScheduled(editor);
  }

  public void detach(CodeEditor editor, AuditEditorListener listener) {
    // Removal goes by the pane that was focused at attach time, which may no longer be the
    // focused one.
    JavaParserPlugin.detachHelperClient(this.editor, this);
  }

  /**
   * Parse results are ignored. Only a finished compile makes the model current.
   */
  public void notifyParseFinished(JavaManager manager, SourceFile file,
                                  int mod, int delay) {
  }
  
  // our model is stale as soon as compile is scheduled
  public void notifyCompileScheduled() {
    LOG.trace("handling compile scheduled");
    listener.modelStale();
  }
  
  public void notifyCompileFinished(JavaManager manager, SourceFile file,
                                    int mod, int delay)
  {
    LOG.trace("handling compile finished");
    // Keyed by class, so readers fetch them with getAttribute(JavaManager.class) and
    // getAttribute(SourceFile.class).
    attributes.put(JavaManager.class, manager);
    attributes.put(SourceFile.class, file);
    listener.modelCurrent(attributes);
  }
  
  private BasicEditorPane editor;
  private AuditEditorListener listener;
  private Map attributes;
  private static final Log LOG = new Log("editor");
}
