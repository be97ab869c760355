/*
 * Shows the DDL of the database object behind the current viewer node in a read-only SQL editor
 * with line numbers and a Refresh toolbar button. createViewerUI builds the editor, gutter, scroll
 * pane and refresh action; updateContent takes the node's DBObject and, when forced or when the
 * name or schema changed since the last run, generates DDL through DDLGenerator in a cancellable
 * progress task. The result, or a cancellation note, replaces the editor text, and _lastdbObject
 * keeps repeat calls for the same object from regenerating.
 */
package oracle.dbdev.oviewer.table;

import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import lombok.SneakyThrows;
import oracle.dbdev.oviewer.base.ViewerEditor;
import oracle.dbdev.oviewer.base.ViewerNode;
import oracle.dbtools.raptor.controls.IProgressFeedback;
import oracle.dbtools.raptor.ddl.DDLGenerator;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.Log;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.resource.IdeArb;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.gutter.LineGutterPlugin;
import oracle.javatools.editor.language.LanguageModule;

public class DDLViewer extends ViewerEditor
{
  protected BasicEditorPane _code;

  /**
   * Object whose DDL was last requested; compared with _dbObject by object and schema name.
   */
  protected DBObject        _lastdbObject;
  protected DBObject        _dbObject;
  
  protected IdeAction _refreshAction;
  
  /**
   * Looked up or created once, when the class loads.
   */
  static final int REFRESH_EDITOR_CMD_ID = Ide.findOrCreateCmdID("Refresh_TE_Editor");

  // Returns the editor area
  protected JComponent createViewerUI()
  {
    // Create a code editor.
    setCodeArea(EditorFactory.createIdeEditorPane());
    BasicDocument document = (BasicDocument) getCodeArea().getDocument();
    document.setLanguageSupport(LanguageModule.createSupportForFileType(".sql"));
    // Read-only by default; updateContent unlocks it only while replacing the text.
    getCodeArea().setEditable(false);
    getCodeArea().setCaretPosition(0);

    LineGutterPlugin sqlGutter = new LineGutterPlugin();
    getCodeArea().installPlugin(sqlGutter);

    // linenumbering left bar
    JScrollPane spSql = new JScrollPane(getCodeArea(),
                                        ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                                        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
    // The gutter as row header scrolls vertically with the text, keeping line numbers aligned.
    spSql.setRowHeaderView(sqlGutter);
    
    _refreshAction =
            IdeAction.get(REFRESH_EDITOR_CMD_ID, 
                    null, 
                    Translate.translate("Refresh"), 
                    null, 
                    null,
                    IdeArb.getIcon(IdeArb.REFRESH_ICON), 
                    null, 
                    true);
    
    _refreshAction.addController(new Controller(){
      public boolean handleEvent(IdeAction idAction, Context idContext) {
        // Refresh always forces regeneration, even for the object already shown.
        updateContent(true);
        return true;
      }

      public boolean update(IdeAction idAction, Context idContext) {
        return false;
      }
    });
    ((Toolbar) super.getFixedTopMargin()).add(_refreshAction.newLocalAction(this));

    return spSql;
  }

  protected String getBinds()
  {
    return null;
  }

  protected void updateContent()
  {
    updateContent(false);
  }

  /**
   * Lombok's SneakyThrows lets checked exceptions leave this method without being declared.
   */
  @SneakyThrows
  protected void updateContent(boolean force)
  {
    ViewerNode viewerNode = getViewerNode();
    // With no node, _dbObject keeps its previous value, so a forced refresh regenerates the last
    // object.
    if (viewerNode != null) {
      _dbObject = viewerNode.getDBObject();
    }
    // Without force, nothing happens when no object is known. An object with the same name and
    // schema as the last one is not regenerated.
    if (force || (_dbObject != null && (_lastdbObject == null
        || !Objects.equals(_lastdbObject.getObjectName(), _dbObject.getObjectName())
        || !Objects.equals(_lastdbObject.getSchemaName(), _dbObject.getSchemaName())))) {
      // Example: after HR.EMPLOYEES, a node for HR.DEPARTMENTS differs by name and is regenerated,
      // while another node for HR.EMPLOYEES is skipped unless Refresh forces it.
      getCodeArea().setEditable(true);
      
      ProgressRunnable runner =
          new ProgressRunnable() {
            @Override
            protected void doCancel() {
              super.doCancel();
              getCodeArea().setText("--Generation of DDL was cancelled");
              
            }
            @Override
            protected Object doWork() throws Exception {
              DDLGenerator generator = DDLGenerator.getInstance();
              return generator.getDDL(_dbObject);
            }

            @Override
            protected void finish(Object result) {
              // A null result is reported the same way as a cancel.
              if (result != null)
              {
                getCodeArea().setText(result.toString());
              } else {
                getCodeArea().setText("--Generation of DDL was cancelled");
              }
            }
          };
      IProgressFeedback feedback = new IProgressFeedback() {
        public void feedback(String inString) {
          Log.status(inString);
        }
      };
      runner.setTitle(Translate.translate("Generating DDL...."));
      runner.setCancelable(true);

      try {
        runner.start(true);
      } catch (ProgressException e) {
        getCodeArea().setText("--Generation of DDL was cancelled");
      }
      
      getCodeArea().setEditable(false);
      getCodeArea().setCaretPosition(0);
      // Set even after a cancel or failure, so only a forced refresh retries the same object.
      _lastdbObject = _dbObject;
    }
  }

  public Object getPrintable()
  {
    return getCodeArea();
  }

  protected void cleanUp()
  {
  }

  public Object getEditorAttribute(String attribute)
  {
    // scrollable never changes from false, so the three attributes below always get NEVER policies
    // or Boolean.FALSE; every other attribute goes to the superclass.
    boolean scrollable = false;

    if ("horizontal_scrollbar_policy".equals(attribute)) {
      if (!scrollable) return new Integer(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    }
    if ("vertical_scrollbar_policy".equals(attribute)) {
      if (!scrollable) return new Integer(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
    }
    if ("scrollable".equals(attribute)) {
      if (!scrollable) return Boolean.FALSE;
    }
    return super.getEditorAttribute(attribute);
  }

  protected void setCodeArea(BasicEditorPane _code)
  {
    this._code = _code;
  }

  protected BasicEditorPane getCodeArea()
  {
    return _code;
  }
}
