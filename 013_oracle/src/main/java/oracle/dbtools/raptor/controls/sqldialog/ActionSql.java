/*
 * Turns a SQL template into the text to run plus a map of bind values. processSql resets the binds
 * and replaces #name# markers with dictionary values. It then records dictionary keys that appear
 * as :name binds. When prompt components are given, it replaces #0#, #1# and so on with the values
 * read from them and records :0, :1 binds. getSql and getBinds return the results of the latest
 * processSql; setSql and setDict take effect only on the next processSql call.
 */
package oracle.dbtools.raptor.controls.sqldialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.text.JTextComponent;

import oracle.dbtools.raptor.controls.RadioGroupPanel;
import oracle.javatools.editor.BasicEditorPane;
import oracle.sql.Datum;

public class ActionSql {
  private Map<String, Object> _dict;
  private String _origSql;
  private String _cleanedSql;
  private Map<String, Object> _binds;
  
  public ActionSql() {
    super();
  }
  
  public ActionSql(String sql, Map<String, Object> dict) {
    _origSql = sql;
    _dict = dict;
  }
  
  /**
   * Each key is searched for case-insensitively, and a match at index 0 is not counted. With null
   * subs the text comes back unchanged.
   */
  public String manualSubs(String s, Map<String, Object> subs) {
    String ret = s;
    if (subs != null) {
      Iterator<String> iter = subs.keySet().iterator();
      while (iter.hasNext()) {
        String val = iter.next();
        if (ret.toUpperCase().indexOf(val.toUpperCase()) > 0) {
          ret = subHashMark(ret, val, subs.get(val));
        }
      }
    }
    return ret;    
  }
  
  public String directSubstuitions(String s) {
    return manualSubs(s, _dict);
  }
  
  /**
   * Relies on processSql having set _binds and _cleanedSql first. The check is a plain substring
   * test: the key "dept" is recorded if ":dept" or ":department" appears after the first
   * character.
   */
  private void findNamedBinds() {
    if (_dict != null) {
      Iterator<String> iter = _dict.keySet().iterator();
      String val = null;
      while (iter.hasNext()) {
        val = iter.next();
        if (_cleanedSql.toLowerCase().indexOf(":" + val.toLowerCase()) > 0) {
          _binds.put(val, _dict.get(val));
        }
      }
    }
  }
  
  /**
   * Prompt i fills marker #i# and bind :i. A null component gives "". A checkbox gives the default
   * value at index i when checked, or "" when unchecked or when no default exists. A scroll pane
   * whose view is an editor pane gives the editor's text.
   */
  public String processPrompts(String s, List<JComponent> prompts, List<String> defaultValues) {
    String ret = s;
    String value = null;
    for (int i=0; i < prompts.size(); i++) {
      if (prompts.get(i) == null) {
        value = "";      
      }
      else if (prompts.get(i) instanceof JTextComponent) {
        value = ((JTextComponent)prompts.get(i)).getText();
      }
      else if (prompts.get(i) instanceof RadioGroupPanel) {
        value = ((RadioGroupPanel)prompts.get(i)).getSelectedValue();
      }
      else if (prompts.get(i) instanceof JComboBox) {
        if ( ((JComboBox)prompts.get(i)).getSelectedItem() != null ) {
          value = ((JComboBox)prompts.get(i)).getSelectedItem().toString();
        } else {
          value = "";
        }
      }
      else if (prompts.get(i) instanceof JCheckBox) {
        value = ((JCheckBox)prompts.get(i)).isSelected() ? ((defaultValues.size() > i && defaultValues.get(i) != null)? defaultValues.get(i) : "") : "";
      }
      else if ( prompts.get(i) instanceof JScrollPane &&
                ((JViewport)((JScrollPane)prompts.get(i)).getComponent(0)).getComponent(0) instanceof BasicEditorPane ) {
        value = ((BasicEditorPane)((JViewport)((JScrollPane)prompts.get(i)).getComponent(0)).getComponent(0)).getText();
      }
      // Substring test, so with eleven prompts ":1" is also found inside ":10".
      if (ret.indexOf(":" + i) > 0) {
        _binds.put("" + i, value);
      }
      ret = subHashMark(ret, i + "", value);
    }

    return ret;
  }
  
  /**
   * Null becomes "", and an Oracle Datum becomes its string value. $ and \ are escaped so that
   * replaceAll copies them literally. With name "dept" and value "10", #dept# becomes 10, #"dept"#
   * becomes "10" and #,dept# becomes ,10. The comma forms vanish when the value is empty.
   */
  private String subHashMark(String s, String name, Object value) {
    if (value == null)
      value = "";
    if (value instanceof Datum) {
      try {
        value = ((Datum) value).stringValue();
      } catch (SQLException e1) {
        e1.printStackTrace();
      }
    }
    String ret = s;
    StringBuilder sb = new StringBuilder();
    String ret2 = null;
    // escape '$' and '\' so they are not taken as group references or escapes by replaceAll
    if (value.toString().indexOf('$') >= 0 || value.toString().indexOf('\\') >= 0) {
        for (int i = 0; i < value.toString().length(); i++) {
          if (value.toString().charAt(i) == '$' || value.toString().charAt(i) == '\\') {
            sb.append("\\" + value.toString().charAt(i));
          }
          else {
            sb.append(value.toString().charAt(i));
          }
        }
        ret2 = sb.toString();
    }
    else {
      ret2 = value.toString();
    }

    try {
      // plain substitution
      ret = ret.replaceAll("((?i)#" + name + "#)", ret2);
      // substitution wrapped in double quotes
      ret = ret.replaceAll("((?i)#\"" + name + "\"#)", "\"" + ret2 + "\"");
      // to get the comma
      ret = ret.replaceAll("((?i)#," + name + "#)", ret2.isEmpty() ? "" : "," + ret2);
      // for the double quotes including the comma
      ret = ret.replaceAll("((?i)#,\"" + name + "\"#)", ret2.isEmpty() ? "" : ",\"" + ret2 + "\"");
      // for the esc quotes
      ret = ret.replaceAll("((?i)#esc(" + name + ")#)", ret2.isEmpty() ? "" : ret2.replaceAll("'", "''"));
    } catch (Exception e) {
      // When a replacement throws, the text substituted up to that point is returned.
      e.printStackTrace();
    }
    return ret;
  }
  
  public void processSql() {
    // Without prompts, only dictionary markers and named binds are processed.
    processSql((ArrayList<JComponent>) null, (ArrayList<String>) null);
  }

  public void processSql(List<JComponent> prompts, List<String> defaultValues) {
    // A fresh map is made on every call, so getBinds returns null until processSql first runs.
    _binds = new HashMap<String, Object>();
    _cleanedSql = directSubstuitions(_origSql);
    findNamedBinds();
    if (prompts != null) { // if we rolled through the prompt panel ok, then do prompts
      _cleanedSql = processPrompts(_cleanedSql, prompts, defaultValues);
    }
  }
  
  public void setSql(String sql) {
    _origSql = sql;
  }
  
  public void setDict(Map<String, Object> dict) {
    _dict = dict;
  }
  
  public String getSql() {
    return _cleanedSql;    
  }
  
  public String getOrigSql() {
    return _origSql;    
  }
  
  public Map<String, Object> getBinds() {
    return _binds;
  }
  
  public Map<String, Object> getDict() {
    return _dict;
  }
}
