/*
 * Editable text area that moves SQL both ways with the query builder stored under "builder" in the
 * parent's context. updateSql writes that builder's SQL text into the area. updateBuilder parses
 * the area's text into a new builder, using the context's "provider" and "schema", and stores it
 * back.
 */
package oracle.dbtools.raptor.queryBuilder.component;

import javax.swing.JTextArea;

import oracle.dbtools.raptor.queryBuilder.QueryBuilderUI;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Schema;
import oracle.javatools.db.sql.SQLQueryBuilder;
import oracle.javatools.db.sql.SQLQueryBuilderFactory;
import oracle.javatools.db.sql.SQLQueryException;

public class SQLTextArea extends JTextArea {

  QueryBuilderUI _parent;

  public SQLTextArea(QueryBuilderUI parent) {
    _parent = parent;
    setEditable(true);
  }

  public void updateSql() {
    setText(getQueryBuilder().getSQLQuery().getSQLText());
  }

  public void updateBuilder() {
    String text = getText();
    try {
      Schema schema = (Schema)_parent.getContext().get("schema");
      SQLQueryBuilder builder =
          SQLQueryBuilderFactory.createBuilder(getDBObjectProvider(), schema, text);
      _parent.getContext().put("builder", builder);
    } catch (SQLQueryException e) {
      // If the text does not parse, the stack trace is printed and the context keeps its previous
      // builder, so later readers of "builder" still see the old query.
      e.printStackTrace();
    }
  }

  private SQLQueryBuilder getQueryBuilder() {
    return (SQLQueryBuilder)_parent.getContext().get("builder");
  }

  private DBObjectProvider getDBObjectProvider() {
    return (DBObjectProvider)_parent.getContext().get("provider");
  }

}
