/*
 * Builds a view's CREATE text and its comment statements into one Ddl: the view under VW, the view
 * comment under CMT and the column comments as a list under CMC. The view text is the command,
 * optional FORCE, the qualified name, an optional column list, then AS and the stored query.
 * Updating reuses the create path with replace on.
 */
package oracle.javatools.db.ora.ddlgen;

import oracle.javatools.db.Column;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.View;
import oracle.javatools.util.ModelUtil;

/**
 * Generates CREATE [OR REPLACE] [FORCE] VIEW name (columns) AS query,
 * with the view's comment and its columns' comments.
 */
public class OracleViewDDLGenerator extends OracleRelationDDLGenerator
{
  public OracleViewDDLGenerator(DBObjectProvider prov)
  {
    super(prov);
  }

  @Override
  public Ddl getCreateDDL(SchemaObject dbObject, boolean replace, boolean cascade)
  {
    View view = (View)dbObject;
    String name = getSchemaDotName(view);
    String cmd = replace ? "CREATE OR REPLACE" : "CREATE";
    StringBuffer create = new StringBuffer();
    addPrompt(create, cmd, "VIEW", name);
    create.append(cmd).append(" ");
    if (view.isForceOnCreate())
      create.append("FORCE").append(" ");
    create.append("VIEW").append(" ").append(name).append("\n");
    Column[] columns = view.getColumns();
    // With no columns, the name line is followed directly by AS and the query.
    if (columns.length > 0)
      create.append(getColumnList(columns, false));
    create.append("AS").append(" ");
    String text = view.getViewText();
    // A null query leaves the statement ending in "AS " with nothing after it.
    create.append(text == null ? "" : text);
    Ddl ddl = new Ddl();
    ddl.put(Ddl.VW, create.toString());
    // The view comment is stored only when non-empty, and it uses the TABLE keyword for the view.
    String comment = (String)view.getProperty("Comment");
    if (ModelUtil.hasLength(comment))
      ddl.put(Ddl.CMT, createCommentOn("TABLE", name, comment, false));
    // Column comments are named as view.column with external names; the list is stored even when
    // empty.
    java.util.ArrayList colComments = new java.util.ArrayList();
    for (int i = 0; i < columns.length; i++)
    {
      String c = (String)columns[i].getProperty("Comment");
      if (ModelUtil.hasLength(c))
        colComments.add(createCommentOn("COLUMN", name + "." + m_prov.getExternalName(columns[i].getName()), c, false));
    }
    ddl.put(Ddl.CMC, colComments);
    return ddl;
  }

  @Override
  public Ddl[] getUpdateDDL(SchemaObject dbMaster, SchemaObject dbUpdatable)
  {
    // A view is changed by replacing it.
    return new Ddl[] { getCreateDDL(dbUpdatable, true, false) };
  }
}
