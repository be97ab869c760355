/*
 * Shows a read-only preview of the SQL an action will run, built from a prompt panel's current
 * inputs. update() builds an ActionSql from the action's SQL and the panel's dictionary and
 * processes the prompt components and values. It keeps the resulting binds, applies dictionary
 * substitution once more and writes the text into the editor. update runs whenever the panel gains
 * focus and on every getSQL call.
 */
package oracle.dbtools.raptor.controls.sqldialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;

public class ActionSqlPanel extends JPanel {
  
  private BasicEditorPane _sql;
  private SQLPromptPanel _sqlPanel;
  private Map<String, Object> _binds;
  
  public ActionSqlPanel(SQLPromptPanel sqlPanel) {
    super(new BorderLayout());
    _sqlPanel = sqlPanel;
    init();
  }
  
  /**
   * The null check means only the first call builds the editor and adds the focus listener, even
   * though update calls init each time.
   */
  private void init() {
    if (_sql == null) {
      _sql = EditorFactory.createIdeEditorPane();
      _sql.setPreferredSize(new Dimension(300, 200));
      _sql.setText("");
      _sql.setDocument(new BasicDocument("foo.plsql"));
      _sql.setEditable(false);
      JScrollPane sp = new JScrollPane(_sql, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
      sp.setPreferredSize(_sql.getPreferredSize());
      sp.setSize(sp.getPreferredSize());
      add(sp, BorderLayout.CENTER);
      addFocusListener(_focus);
    }
  }
  
  public void update() {
    init();
    ActionSql actionSql = new ActionSql(_sqlPanel.getAction().getSql(), _sqlPanel.getDictionary());
    actionSql.processSql(_sqlPanel.getTextValues(), _sqlPanel.getValues());
    _binds = actionSql.getBinds();
    // Prompt substitution runs after dictionary substitution, so this second pass replaces any
    // #name# markers that prompt values brought into the text.
    String sql = actionSql.manualSubs(actionSql.getSql(), _sqlPanel.getDictionary());
    _sql.setPreferredSize(new Dimension(50,50));
    // Editability is toggled around setText, so the pane stays read-only for the user.
    _sql.setEditable(true);
    _sql.setText(sql);
    _sql.setEditable(false);
  }
  
  public String getSQL() {
    update();
    String ret = _sql.getText();
    Pattern CRLF;
    Matcher m;
    // \r\n is tried first so a Windows line end becomes one \n rather than two; "a\r\nb" becomes
    // "a\nb".
    CRLF = Pattern.compile("(\r\n|\r|\n|\n\r)");
    m = CRLF.matcher(ret);
    if (m.find()) {
      ret = m.replaceAll("\n");
    }
    return ret;
  }
  
  public Map<String, Object> getBinds() {
    return _binds;
  }
  
  public Map<String, Object> getDictionary() {
    return _sqlPanel.getDictionary();
  }
  
  public SQLPromptPanel getPromptPanel() {
    return _sqlPanel;
  }
  
  /**
   * Refreshes the preview each time the panel gains focus, so it reflects the prompts' current
   * values.
   */
  private FocusListener _focus = new FocusListener() {
    public void focusGained(FocusEvent e) {
      update();
    }
    
    public void focusLost(FocusEvent e) {
    }
  };
}
