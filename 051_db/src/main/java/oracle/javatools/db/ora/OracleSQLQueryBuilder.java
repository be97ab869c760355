package oracle.javatools.db.ora;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.Relation;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.TemporaryObjectID;
import oracle.javatools.db.sql.AbstractSQLQuery;
import oracle.javatools.db.sql.AbstractSQLQueryBuilder;
import oracle.javatools.db.sql.ArithmeticOperation;
import oracle.javatools.db.sql.CaseStatement;
import oracle.javatools.db.sql.ColumnKeywordUsage;
import oracle.javatools.db.sql.ColumnUsage;
import oracle.javatools.db.sql.Comparison;
import oracle.javatools.db.sql.DBObjectUsage;
import oracle.javatools.db.sql.DeclarativeSQLQuery;
import oracle.javatools.db.sql.FromObject;
import oracle.javatools.db.sql.FromObjectUsage;
import oracle.javatools.db.sql.FunctionDefinition;
import oracle.javatools.db.sql.GroupByObject;
import oracle.javatools.db.sql.JoinObject;
import oracle.javatools.db.sql.NonDeclarativeSQLQuery;
import oracle.javatools.db.sql.OnJoinCondition;
import oracle.javatools.db.sql.OrderByObject;
import oracle.javatools.db.sql.RelationUsage;
import oracle.javatools.db.sql.SQLFragment;
import oracle.javatools.db.sql.SQLParseException;
import oracle.javatools.db.sql.SQLQuery;
import oracle.javatools.db.sql.SQLQueryBuilder;
import oracle.javatools.db.sql.SQLQueryException;
import oracle.javatools.db.sql.SelectObject;
import oracle.javatools.db.sql.SetOperation;
import oracle.javatools.db.sql.SimpleSQLFragment;
import oracle.javatools.db.sql.SynonymUsage;
import oracle.javatools.db.sql.UsingJoinCondition;
import oracle.javatools.db.sql.WhereObject;
import oracle.javatools.parser.plsql.PlsqlParser;
import oracle.javatools.parser.plsql.data.PlsqlError;
import oracle.javatools.parser.plsql.data.PlsqlNode;
import oracle.javatools.parser.plsql.data.PlsqlRoot;
import oracle.javatools.parser.plsql.data.SqlExpression;
import oracle.javatools.parser.plsql.data.SqlOperators;
import oracle.javatools.parser.plsql.symtab.SqlAjndef;
import oracle.javatools.parser.plsql.symtab.SqlColdef;
import oracle.javatools.parser.plsql.symtab.SqlFrodef;
import oracle.javatools.parser.plsql.symtab.SqlGbydef;
import oracle.javatools.parser.plsql.symtab.SqlOpndef;
import oracle.javatools.parser.plsql.symtab.SqlOptdef;
import oracle.javatools.parser.plsql.symtab.SqlOrddef;
import oracle.javatools.parser.plsql.symtab.SqlQbcdef;
import oracle.javatools.parser.plsql.symtab.SqlSeldef;
import oracle.javatools.parser.plsql.symtab.SqlStrdef;
import oracle.javatools.parser.plsql.symtab.SqlTypdef;
import oracle.javatools.parser.plsql.syntax.SqlDriver;
import oracle.javatools.util.ModelUtil;

/**
 * Oracle implementation of SQLQueryBuilder.
 *
 */
public final class OracleSQLQueryBuilder extends AbstractSQLQueryBuilder implements SQLQueryBuilder {

  /** Singleton of Oracle functions. Lazy-loaded into existence. **/
  private static OracleFunctions s_funcs;

  /** Parent builder, if we are recursing. **/
  private OracleSQLQueryBuilder m_parentBuilder;
  
  /**
   * Create a SQLQueryBuilder to build queries composed of objects from the
   * passed provider or with no database context.
   * @param pro provider to pass to created {@link DeclarativeSQLQuery} objects. May be null. 
   * @param defaultSchema passed to {@link SQLQuery#setParent(DBObject)} if it is the
   * top-level query being built. May be null.
   */
   public OracleSQLQueryBuilder(final DBObjectProvider pro, final Schema defaultSchema) {
    super(pro, defaultSchema);
   }

  /**
   * Declarative queries are validated and loaded directly. Anything else is rebuilt from its SQL
   * text, and a null query counts as empty text.
   */
  public void buildQuery(final SQLQuery query) throws SQLQueryException{
    if(query instanceof DeclarativeSQLQuery){
      m_query=(AbstractSQLQuery) query;
      validateQuery();
      loadQuery();
    }else{
      String queryText = query == null ? "" : query.getSQLText();
      // The bare SELECT/FROM skeleton is treated as no SQL, so the result is an empty query
      // instead of a parse of the keywords alone.
      if(queryText.equals("SELECT \n    \nFROM \n    ")){
        queryText="";
      }
      buildQuery(queryText);
    }

  }
  
  public void buildQuery(final String sql) throws SQLQueryException {
    // A fresh query is created first, so empty or null SQL leaves an empty OracleSQLQuery behind.
    m_query=new OracleSQLQuery();
    if(ModelUtil.hasLength(sql)){
      final PlsqlRoot root=parseQueryString(sql,0);
      checkErrors(root,sql);
      final PlsqlNode[] units=root.getUnits();
      SqlQbcdef query=null;
      // The last unit of operand type 5 wins. If there is none, query stays null and the build
      // returns an empty query.
      for(int i=0;i<units.length;i++){
        final int type=((SqlExpression)units[i]).getOperandType();
        if(type==5)
          query=(SqlQbcdef)units[i];
      }
      // If building fails, the result becomes a NonDeclarativeSQLQuery holding the raw text plus
      // whatever FROM and SELECT objects were built before the error. The exception is still
      // rethrown, so callers can catch it and read the partial query.
      try{
        buildQuery(query,null);
      }catch(SQLQueryException sqe){
        SQLQuery oldQuery=m_query;
        m_query=new NonDeclarativeSQLQuery(sql);
        m_query.setFromObjects(oldQuery.getFromObjects());
        m_query.setSelectObjects(oldQuery.getSelectObjects());
        throw sqe;
      }
    }

  }

  /**
   * Builds at once with the parent's query as parent, and keeps the parent builder so alias
   * lookups can climb to enclosing queries. The parent must not be null.
   */
  private OracleSQLQueryBuilder(final DBObjectProvider pro, final Schema defaultSchema, final SqlQbcdef query, final OracleSQLQueryBuilder parent)
    throws SQLQueryException {
    super(pro, defaultSchema);
    m_parentBuilder=parent;
    buildQuery(query,m_parentBuilder.getSQLQuery());
  }

  /**
   * FROM items are added before SELECT items because column references in the select list are
   * resolved against the FROM objects already added. Errors in both loops are collected and
   * chained so one exception reports them all. WHERE, GROUP BY and ORDER BY are built only when
   * FROM and SELECT had no error, and their errors propagate at once.
   */
  private void buildQuery(final SqlQbcdef query, final SQLQuery parent)
      throws SQLQueryException {
    m_query = new OracleSQLQuery();
    // The parent is set before the null check, so even an empty query has a schema or enclosing
    // query as parent.
    m_query.setParent(parent == null ? m_defaultSchema : parent);
    SQLQueryException oops = null;
    SqlQbcdef qbc = query;
    if (qbc == null) {
      return;
    }
    SqlFrodef[] from = qbc.qbcfro;
    if (from == null) {
      // Some SELECTs seem to start nesting here, as if they were SET
      // operators, but for UNION, even if you put the SELECTs in parantheses.
      // This is usually the result of some syntax error in the parsed query
      // (an unmatched paranthesis, a misused keyword, etc).
      // If the query has no FROM, we can detect it here. For now,
      // generate a parsing failure.
      final SqlOpndef[] ops = (SqlOpndef[]) query.getOperands();
      final int opType = query.getOperatorType();
      oops = new SQLQueryException(DBArb.getString(DBArb.SQL_UNION_SUPPORT));
      // The preset parse failure means this query always throws once FROM and SELECT are done.
      // Descending into the first operand still lets further FROM and SELECT errors be chained,
      // and it fills in the objects that the non-declarative fallback copies.
      qbc = (SqlQbcdef) (Object) query.optopv[0];
      from = qbc.qbcfro;
    }
    for (int i = 0; i < from.length; i++) {
      try {
        final FromObject newFrom = createFrom(from[i]);
        addFromObject(newFrom);
      } catch (final SQLQueryException sqe) {
        if (oops == null) {
          oops = sqe;
        } else {
          oops.setNextException(sqe);
        }
      }
    }
    final SqlSeldef[] select = qbc.qbcsel;
    for (int i = 0; i < select.length; i++) {
      try {
        String alias = select[i].getSelnam();
        // Aliases are mapped to the provider's internal name form. An empty or missing alias, or
        // any alias when there is no provider, is kept as is.
        if (alias != null && !alias.equals("") && m_provider != null) {
          alias = getProvider().getInternalName(alias);
        }
        final SqlOpndef thing = select[i].getSelopn();
        final SQLFragment exp = createFragment(thing);
        final boolean useAs = select[i].hasAs();
        final SelectObject obj = new SelectObject(exp, alias, useAs);
        addSelectObject(obj);
      } catch (final SQLQueryException sqe) {
        if (oops == null) {
          oops = sqe;
        } else {
          oops.setNextException(sqe);
        }
      }
    }
    if (oops != null) {
      throw oops;
    }
    final SqlOptdef qbcwhr = qbc.qbcwhr;
    if (qbcwhr != null) {
      final WhereObject whereObj = createWhere(qbcwhr);
      setWhereObject(whereObj);
    }
    final SqlGbydef groupby = qbc.qbcgbh;
    if (groupby != null) {
      // HAVING is read only when a GROUP BY exists.
      final GroupByObject gbc = createGroupBy(groupby, qbc.qbchav);
      setGroupByObject(gbc);
    }
    final SqlOrddef[] orderby = qbc.qbcord;
    if (orderby != null) {
      for (int i = 0; i < orderby.length; i++) {
        final String asc = orderby[i].getOrderByAscSource();
        final String nullsLast = orderby[i].getOrderByNullsLastSource();
        final SqlOpndef term = orderby[i].getOrderByTerm();
        final SQLFragment frag = createFragment(term);
        final OrderByObject obo = new OrderByObject(frag, asc, nullsLast);
        addOrderByObject(obo);
      }
    }
  }

  private void checkLength(final String expression) throws SQLQueryException {
    if(!ModelUtil.hasLength(expression)){
      throw new SQLQueryException(DBArb.getString(DBArb.SQL_EMPTY_EXP));
    }
  }

  private FromObject createFrom(final SqlFrodef sql) throws SQLQueryException {
    FromObject retval = null;
    final SqlOpndef subquery = sql.getSubQuery();
    if (subquery == null) {
      retval = new FromObject();
      final SqlAjndef join = sql.getAnsiJoin();
      if (join == null) {
        retval.setAlias(sql.getTableAlias());
        final String schema = sql.getSchemaName();
        final String table = sql.getTableName();
        // DUAL, in any case, is kept as plain text and never looked up in the provider.
        if (ModelUtil.hasLength(table)&&table.equalsIgnoreCase("DUAL")) {
          retval.setExpression(new SimpleSQLFragment(table));
        } else {
          // A FROM item with network access is rejected rather than resolved.
          if (ModelUtil.hasLength(sql.networkAccess)) {
            final String arg = DBArb.format(DBArb.SQL_DB_LINK, table, sql
                .networkAccess);
            throw new SQLQueryException(arg);
          } else {
            final SQLFragment exp = createRelationUsage(schema, table);
            if (exp == null) {
              final String arg = DBArb.format(DBArb.SQL_CANT_FIND_REL, table);
              throw new SQLQueryException(arg);
            } else {
              retval.setExpression(exp);
            }
          }
        }
      } else {
        // Both join sides are built recursively before the condition, so ON and USING columns can
        // resolve against them. The FromObject under construction is passed as the scope for ON
        // references.
        final JoinObject exp = new JoinObject();
        retval.setExpression(exp);
        final int type = join.getJoinType();
        String joinType = null;
        switch (type) {
          case 2:
            joinType = "LEFT";
            break;
          case 3:
            joinType = "RIGHT";
            break;
          case 4:
            joinType = "FULL";
            break;
          case 5:
            joinType = "CROSS";
            break;
          default:
            joinType = "INNER";
        }
        exp.setJoinType(joinType);
        final boolean natural = join.getNaturalJoin();
        exp.setNatural(natural);
        final SqlFrodef left = join.getJoinLeftTable();
        final FromObject leftFrom = createFrom(left);
        exp.setLeftExpression(leftFrom);
        final SqlFrodef right = join.getJoinRightTable();
        final FromObject rightFrom = createFrom(right);
        exp.setRightExpression(rightFrom);
        // CROSS and NATURAL joins carry no condition. A USING column not found on either side is
        // left out of the condition.
        if (!joinType.equals("CROSS") && !natural) {
          final SqlOpndef onClause = join.getJoinOnClause();
          if (onClause != null && onClause instanceof SqlOptdef) {
            final WhereObject w = createWhere((SqlOptdef) onClause, retval);
            if (w != null) {
              final OnJoinCondition on = (OnJoinCondition) w
                  .copyTo(new OnJoinCondition());
              exp.setCondition(on);
            }
          } else {
            final SqlColdef[] joinCols = join.getJoinColumns();
            if (joinCols != null) {
              final UsingJoinCondition using = new UsingJoinCondition();
              exp.setCondition(using);
              for (int i = 0; i < joinCols.length; i++) {
                final String col = joinCols[i].getColumnBaseName();
                final FromObjectUsage cu = findColumnInFromObjects(col,
                    new FromObject[] { leftFrom, rightFrom }, true, true);
                if (cu != null) {
                  using.addColumn(cu);
                }
              }
            }
          }
        }
      }
    } else if ((Object) subquery instanceof SqlQbcdef) {
      final OracleSQLQueryBuilder builder=new OracleSQLQueryBuilder(m_provider,m_defaultSchema,(SqlQbcdef) (Object) subquery, this);
      final SQLQuery sub = builder.getSQLQuery();
      if (sub == null) {
        throw new SQLQueryException(DBArb.getString(DBArb.SQL_CANT_BUILD_SUBQUERY));
      } else {
        retval = new FromObject(sub, sql.getTableAlias());
      }
    } else if (subquery instanceof SqlOptdef
        || (Object) subquery instanceof SqlColdef) {
        // Appears we must allow an option def, which is the only way to handle
        // the TABLE function and its '+', or a coldef - ugly...
          final SQLFragment[] arg={createFragment(subquery)};
          final SQLFragment tc=getOracleFunctions().createFunction("TABLE", arg,"TABLE");
          retval = new FromObject(tc, sql.getTableAlias());
    } else {
      throw new SQLQueryException(DBArb.getString(DBArb.SQL_CANT_BUILD_SUBQUERY));
    }
    // Every FromObject, including nested join sides built recursively, gets a temporary ID. Column
    // usages refer to it through setFromObjectID.
    retval.setID(TemporaryObjectID.createID(retval));
    return retval;
  }

  private WhereObject createWhere(final SqlOptdef sql)
  throws SQLQueryException {
    return createWhere(sql, null);
  }

  /**
   * Operands are converted even when the operator is not a WHERE operator, in which case the whole
   * expression is wrapped as one fragment.
   */
  private WhereObject createWhere(final SqlOptdef sql, final SQLFragment creating)
    throws SQLQueryException {
    WhereObject retval = null;
    final int type = sql.getOperatorType();
    final SqlExpression[] operands = sql.getOperands();
    final SQLFragment[] frags = new SQLFragment[operands.length];
    for (int i = 0; i < operands.length; i++) {
      frags[i] = createFragment((SqlOpndef) operands[i], creating, null);
    }
    if (WhereObject.isWhereOperator(type)) {
      retval = new WhereObject(frags, type);
    } else {
      retval = new WhereObject(createFragment(sql, creating, null));
    }
    return retval;
  }

  /**
   * Only list type 0 is built; any other type returns null. Every term must be a plain column
   * reference, otherwise an exception is thrown.
   */
  private GroupByObject createGroupBy(final SqlGbydef sql,
                                      final SqlOpndef having
                                      ) throws SQLQueryException {
    GroupByObject retval = null;
    final int type = sql.getGroupByListType();
    if (type == 0) {
      final SqlOpndef[] gbs = sql.getGroupBySetTerms();
      final FromObjectUsage[] frags = new FromObjectUsage[gbs.length];
      for (int i = 0; i < gbs.length; i++) {
        if (!((Object) gbs[i] instanceof SqlColdef)) {
          final String arg = DBArb.getString(DBArb.SQL_GROUPBY_ONLY_COLS);
          throw new SQLQueryException(arg);
        }
        frags[i] = createColumnUsage((SqlColdef) (Object) gbs[i]);
      }
      retval = new GroupByObject(frags);
      if (having != null && having instanceof SqlOptdef) {
        final WhereObject hv = createWhere((SqlOptdef) having);
        retval.setHaving(hv);
      }
    }
    return retval;
  }

  private FromObjectUsage createColumnUsage(final SqlColdef columnDef)
      throws SQLQueryException {
    return createColumnUsage(columnDef, null);
  }

  /**
   * Splits the reference into [user, table, column or column plus attributes], dropping empty
   * parts. With more than one part, the first is tried as a FROM alias. If that fails and a column
   * part would remain, the first two parts joined with a dot are tried, so "SCOTT.EMP.ENAME" looks up "SCOTT" and then
   * "SCOTT.EMP". Whatever follows the matched alias starts with the column name, and any later
   * parts become attributes.
   */
  private FromObjectUsage createColumnUsage(final SqlColdef columnDef,
      final SQLFragment creating) throws SQLQueryException {
    FromObjectUsage retval = null;
    final List bits = new ArrayList();
    final String user = columnDef.getColumnUserName();
    if (ModelUtil.hasLength(user)) {
      bits.add(user);
    }
    final String table = columnDef.getColumnTableName();
    if (ModelUtil.hasLength(table)) {
      bits.add(table);
    }
    final String col = columnDef.getColumnBaseName();
    if (col == null) {
      final String[] ca = columnDef.getColumnAndAttributes();
      if (ca != null) {
        bits.addAll(Arrays.asList(ca));
      }
    } else {
      if (ModelUtil.hasLength(col)) {
        bits.add(col);
      }
    }
    // Only a FromObject being created, such as a join whose ON clause is being read, serves as an
    // extra alias scope. Any other fragment is ignored here.
    FromObject extraFrom=(creating instanceof FromObject)?((FromObject)creating):null;
    FromObject from = null;
    String parentName = null;
    if (bits.size() > 1) {
      parentName = (String) bits.remove(0);
      from = findFromObject(parentName, extraFrom);
      if (from == null && bits.size() > 1) {
        parentName += '.' + (String) bits.get(0);
        from = findFromObject(parentName, extraFrom);
        if (from != null) {
          bits.remove(0);
        }
      }
      if (from == null) {
        final String arg = DBArb.format(DBArb.SQL_CANT_FIND_FROM, parentName);
        throw new SQLQueryException(arg);
      }
    }
    String colName = (String) bits.remove(0);
    //TODO Determine case rules here
    if (colName.charAt(0) != '\"') {
      colName = colName.toUpperCase();
    }
    // "*" and "alias.*" become keyword usages without checking that any column exists.
    if (colName.equals("*")) {
      retval = new ColumnKeywordUsage(colName, from);
    } else if (from == null) {
       retval =findColumnInFromObjects(colName);
      if (retval == null) {
        final String arg = DBArb.format(DBArb.SQL_CANT_RESOLVE_COL, colName);
        throw new SQLQueryException(arg);
      }
    } else {
      // We have a source alias for the column, find its column under this
      // parent
      final SQLFragment exp = from.getExpression();
      if (exp instanceof RelationUsage) {
        retval = findColumnInRelation(colName, (RelationUsage) exp);
        if (retval == null) {
          final String arg = DBArb.format(DBArb.SQL_NO_COL_ON_REL,
              colName, parentName);
          throw new SQLQueryException(arg);
        }
      } else if (exp instanceof SQLQuery) {
        retval = findColumnInSubQuery(colName, (SQLQuery) exp);
        if (retval == null) {
          final String arg = DBArb
              .format(42, colName);
          throw new SQLQueryException(arg);
        }
      }else if (exp instanceof SynonymUsage) {
        final SchemaObject obj=((SynonymUsage)exp).getReferencedObject();
        if(obj instanceof Relation)
          retval=findColumnInRelation(colName,(Relation)obj);
        if (retval == null) {
          final String arg = DBArb.format(DBArb.SQL_NO_COL_ON_SYN,
              colName, parentName);
          throw new SQLQueryException(arg);
        } else {
          // Columns reached through a synonym are tied to this FROM item's ID explicitly.
          retval.setFromObjectID(from.getID());
        }
      }else{
        final String arg = DBArb.format(DBArb.SQL_CANT_GET_KIDS, parentName);
        throw new SQLQueryException(arg);        
      }
    }
    if (retval instanceof ColumnUsage) {
      if (bits.size() > 0) {
        ((ColumnUsage) retval).setAttributes((String[]) bits
            .toArray(new String[bits.size()]));
      }
      if (columnDef.colOuterJoin) {
        ((ColumnUsage) retval).setOuterJoin(true);
      }
    }
    return retval;
  }
  
  /**
   * Searches this builder first, including the join being created, then each ancestor builder,
   * nearest first. This lets correlated subqueries reference outer aliases. Ancestors are searched
   * without the extra join scope.
   */
  private FromObject findFromObject(final String alias, final FromObject creating){
    FromObject from=getFromObject(alias, creating);
    if(from==null){ //Look in parents
      OracleSQLQueryBuilder parent=m_parentBuilder;
      while(parent!=null && from==null){
        from=parent.getFromObject(alias);
        parent=parent.m_parentBuilder;
      }
    }
    return from;
  }

  /**
   * Null operands are skipped, so the result can be shorter than the input and positions shift.
   * Callers index the result directly, for example Comparison args[1] and CASE pairing.
   */
  private SQLFragment[] createFragments(final SqlExpression[] sql,
      final SQLFragment creating, final Object context) throws SQLQueryException {
    final List retval = new ArrayList();
    for (int i = 0; i < sql.length; i++) {
      if (sql[i] != null) {
        retval.add(createFragment((SqlOpndef) sql[i], creating, context));
      }
    }
    return (SQLFragment[]) retval.toArray(new SQLFragment[retval.size()]);
  }

  private SQLFragment createFragment(final SqlOpndef sql) throws SQLQueryException {
    return createFragment(sql, null, null);
  }

  private SQLFragment createFragment(final SqlOpndef sql, final SQLFragment creating, final Object context)
      throws SQLQueryException {
    SQLFragment retval = null;
    final int operandType = sql.getOperandType();
    switch (operandType) {
      case 1:
        // TODO: Arrays? Other pl/sql expressions? Add
        if (context != null && context.equals("MAKE_REF")) {
            try {
              retval = createColumnUsage((SqlColdef) (Object) sql, creating);
            }catch (SQLQueryException e){
                //perhaps this is a table reference?
                String tab=((SqlColdef) (Object) sql).getColumnBaseName();
                String schema=((SqlColdef) (Object) sql).getColumnTableName();
                retval=createRelationUsage(schema, tab);
                if(retval==null){
                  String simple=tab;
                  if(ModelUtil.hasLength(schema))
                    simple=schema+"."+simple;
                  retval=new SimpleSQLFragment(simple);
                }
            }

        }else{
          retval = createColumnUsage((SqlColdef) (Object) sql, creating);
        }
        break;
      case 2:
        final SqlOptdef operatorDef = (SqlOptdef) sql;
        final int type = operatorDef.getOperatorType();
        if (WhereObject.isWhereOperator(type)) {
          retval = createWhere((SqlOptdef) sql,creating);
        } else if (ArithmeticOperation.isArithmeticOperation(type)) {
          retval = new ArithmeticOperation(type, createFragments(operatorDef
              .getOperands(), creating, context));
        } else if (Comparison.isComparator(type)) {
          final SQLFragment[] args = createFragments(operatorDef.getOperands(),
              creating, context);
          // A single operand, as in a unary comparison, leaves the right side null.
          retval = new Comparison(args[0], type, args.length > 1 ? args[1]
              : null);
        } else if (SetOperation.isSetOperator(type)) {
          final SQLFragment[] args = createFragments(operatorDef.getOperands(),
              creating, context);
          retval = new SetOperation(type, args);
        } else if (type == 371 || type == 385) {
          // CASE statement; 385 is the form with a leading expression
          final SQLFragment[] args = createFragments(operatorDef.getOperands(),
              creating, context);
          // Worked example: CASE x WHEN 1 THEN 'a' WHEN 2 THEN 'b' ELSE 'c' END gives args
          // [x,1,'a',2,'b','c']. After taking x, i=1 and 5 args remain, which is odd, so 'c' is
          // the ELSE. That gives end=5 and (5-1)/2=2 WHEN/THEN pairs.
          int i = 0;
          SQLFragment exp = null;
          if (type == 385) {
            exp = args[i++];
          }
          SQLFragment elseExp = null;
          if (((args.length - i) % 2) != 0) {
            elseExp = args[args.length - 1];
          }
          final int end = args.length - (elseExp == null ? 0 : 1);
          final CaseStatement.WhenThen[] whenThens = new CaseStatement.WhenThen[(end - i) / 2];
          for (int j = 0; j < whenThens.length; j++) {
            whenThens[j] = new CaseStatement.WhenThen(args[i++], args[i++]);
          }
          retval = new CaseStatement(exp, whenThens, elseExp);
        } else {
          // Operator words are indexed from type 1, hence type - 1. "plsfun" is a generic call
          // whose first operand carries the function name. Any other word is itself the function
          // name.
          String func = SqlOperators.OPT_words[type - 1];
          if (func == null) {
            final String arg = DBArb.format(DBArb.SQL_UNKNOWN_FUNC, func);
            throw new SQLQueryException(arg);
          } else {
            final SqlExpression[] os = operatorDef.getOperands();
            int start = 0;
            if (func.equals("plsfun")&& os.length>0) {
              // This is a function
              func = os[0].getColumnBaseName();
              start = 1;
            }
            // The upper-cased function name is passed as the context for its arguments; that is
            // how the MAKE_REF branch above is reached.
            func = func.toUpperCase();
            final List args = new ArrayList();
            for (int i = start; i < os.length; i++) {
              if (os[i] != null) {
                final SQLFragment arg = createFragment((SqlOpndef) os[i], creating, func);
                args.add(arg);
              }
            }
            final SQLFragment[] argsL = (SQLFragment[]) args.toArray(new SQLFragment[args.size()]);
            retval = getOracleFunctions().createFunction(func, argsL,operatorDef.getSource());
            if (retval == null) {
              final String arg = DBArb.format(DBArb.SQL_UNKNOWN_FUNC, func);
              throw new SQLQueryException(arg);
            }
          }
        }
        // TODO: Handle rest of operator/functions
        break;
      case 5:
        final OracleSQLQueryBuilder builder = new OracleSQLQueryBuilder(m_provider,m_defaultSchema,
            (SqlQbcdef) (Object) sql, this);
        final SQLQuery sub = builder.getSQLQuery();
        if (sub == null) {
          final String arg = DBArb.getString(DBArb.SQL_CANT_BUILD_SUBQUERY);
          throw new SQLQueryException(arg);
        } else {
          retval = sub;
        }
        break;
      case 3:
        final SqlStrdef stringDef = (SqlStrdef) (Object) sql;
        final int strType = stringDef.getStringType();
        //TODO Quoting conventions
        final String text = stringDef.getStringText();
        retval = new SimpleSQLFragment(text);
        break;
      case 12:
        // A select item is unwrapped to its operand.
        retval = createFragment(((SqlSeldef) (Object) sql).getSelopn(),creating, context);
        break;
      case 11:
        final SqlTypdef typeDef=(SqlTypdef) (Object) sql;
        final String typName=typeDef.getTypName();
        
        retval=new SimpleSQLFragment(typName);
      default:
    }
    return retval;
  }

  /**
   * Returns the provider used to construct queries.
   * @return the provider used to construct queries.
   */
  public DBObjectProvider getProvider() {
    return m_provider;
  }

  /**
   * Sets the provider used to construct SQLQuery objects. The given provider will
   * be used for all subsequently built queries (until changed again).
   * @param provider
   */
  public void setProvider(final DBObjectProvider provider) {
    m_provider = provider;
  }

  /**
   * If the default schema has been set and the from expression is
   * unambiguous, this method will create the SQLFragment that represents
   * it.
   */
  public SQLFragment parseFromExpression(final String expression)
      throws SQLQueryException {
    checkLength(expression);
    // The text is split at the first dot, so "A.B.C" gives schema "A" and relation "B.C". A
    // leading dot leaves the whole text as the relation.
    final int dot = expression.indexOf(".");
    String schema = null;
    String relation = null;
    if (dot > 0) {
      schema = expression.substring(0, dot);
      relation = expression.substring(dot + 1);
    } else {
      // Without a dot, the schema comes from the query's parent when that parent is a schema
      // object. Otherwise it stays null and the default schema applies.
      final DBObject queryParent = m_query.getParent();
      if (queryParent instanceof SchemaObject) {
        schema = ((SchemaObject) queryParent).getSchema().getName();
      }
      relation = expression;
    }
    final SQLFragment ru = createRelationUsage(schema, relation);
    if (ru == null) {
      final String arg = DBArb.format(DBArb.SQL_CANT_FIND_REL, expression);
      throw new SQLQueryException(arg);
    }
    return ru;
  }

  /**
   * This method will attempt to parse the given expression and treat it
   * as a column usage that appears in a select clause. If this is possible
   * then a valid SQLFragment is returned. Otherwise an exception is thrown.
   * If the builder supports non-declarative query creation, this method may
   * return a non-null SQLFragment for unparseable select expressions.
   */
  public SQLFragment parseSelectExpression(final String expression)
      throws SQLQueryException {
    checkLength(expression);
    final PlsqlRoot root = parseQueryString(expression,
        3);
    checkErrors(root,expression);
    final PlsqlNode[] units = root.getUnits();
    if (units == null || units.length <= 0) {
      throw new SQLQueryException(DBArb.getString(DBArb.SQL_QUERY_PARSE_NONE));
    } else {
      // Only the first parsed unit is converted; any further units are ignored.
      return createFragment((SqlOpndef) units[0]);
    }
  }

  /**
   * This method will attempt to parse the given expression and treat it
   * as an expression that appears in a where clause. If this is possible
   * then a valid SQLFragment is returned. Otherwise an exception is thrown.
   * If the builder supports non-declarative query creation, this method may
   * return a non-null SQLFragment for unparseable where expressions.
   */
  public SQLFragment parseWhereExpression(final String expression)
      throws SQLQueryException {
    checkLength(expression);
    final PlsqlRoot root = parseQueryString(expression,
        1);
    checkErrors(root,expression);
    final PlsqlNode[] units = root.getUnits();
    if (units == null || units.length <= 0) {
      throw new SQLQueryException(DBArb.getString(DBArb.SQL_QUERY_PARSE_NONE));
    } else {
      return createFragment((SqlOpndef) units[0]);
    }
  }

  /**
   * This method will attempt to parse the given expression and treat it
   * as an expression that appears in an ON clause. If this is possible
   * then a valid SQLFragment is returned. Otherwise an exception is thrown.
   * If the builder supports non-declarative query creation, this method may
   * return a non-null SQLFragment for unparseable or ambiguous on expressions.
   */
  public OnJoinCondition parseOnExpression(final String expression,final JoinObject join)
      throws SQLQueryException {
    checkLength(expression);
    final PlsqlRoot root = parseQueryString(expression,
        1);
    checkErrors(root,expression);
    final PlsqlNode[] units = root.getUnits();
    if (units == null || units.length <= 0) {
      throw new SQLQueryException(DBArb.getString(DBArb.SQL_QUERY_PARSE_NONE));
    } else {
      //We pass the join in since we might have trouble differentiating b/w a join column
      //and a parent reference in the from list.
      final SQLFragment frag=createFragment((SqlOpndef) units[0],join ,null);
      if(frag instanceof WhereObject){
        return (OnJoinCondition)frag.copyTo(new OnJoinCondition());
      }else{
        return new OnJoinCondition(frag);
      }
    }
  }

  /**
   * Lookup order is TABLE, then VIEW, then SYNONYM, with names in the provider's internal form.
   * The result is null when there is no provider, the relation is empty, nothing is found, the
   * object has no ID, or the provider throws; such provider errors are only logged.
   */
  private DBObjectUsage createRelationUsage(String schema, String relation) {
    if (!ModelUtil.hasLength(relation)) {
      return null;
    }
    DBObjectUsage retval = null;
    SchemaObject obj = null;
    if (m_provider != null) {
      schema = schema==null?null:m_provider.getInternalName(schema);
      relation = m_provider.getInternalName(relation);
      try {
        Schema sch = null;
        if (ModelUtil.hasLength(schema)) {
          sch = m_provider.getSchema(schema);
        } else {
          // With no schema named, the builder's default schema is used, and that may be null.
          sch = m_defaultSchema;
        }
        if (sch != null) {
          obj = m_provider.getObject("TABLE", sch, relation);
          if (obj == null) {
            obj = m_provider.getObject("VIEW", sch, relation);
          }
          if(obj==null){
            obj=m_provider.getObject("SYNONYM", sch, relation);
            if(obj!=null){
             DBObjectID id=obj.getID();
              if(id != null){
                retval=new SynonymUsage(id);
                retval.setProvider(m_provider);
              }
            }
          }else{
            DBObjectID id = obj.getID();
            if (id != null) {
              retval = new RelationUsage(id);
              retval.setProvider(m_provider);
            }
          }
        }
      } catch (DBException e) {
        DBUtil.logStackTrace(e);
      }
    }
    return retval;
  }

  /**
   * Returns true if this builder supports constructing group by clauses, false
   * otherwise. Group by clauses will only be built if this is the case. Note
   * if false, the group by clause should still be added to the NonDeclarativeSQLQuery.
   */
  public boolean supportsGroupBy() {
    return true;
  }

  /**
   * Returns true if this builder supports constructing order by clauses, false
   * otherwise. Note if false, the order by clause should still be
   * added to the NonDeclarativeSQLQuery. Order by clauses will only
   * be built if this is the case.
   */
  public boolean supportsOrderBy() {
    return true;
  }

  /**
   * Returns an array of built-in functions known to this builder that is used
   * to parse SQL queries.
   *
   */
  public FunctionDefinition[] getBuiltInFunctions() {
    final Collection funcs = getOracleFunctions().getAllFunctions();
    return (FunctionDefinition[]) funcs.toArray(new FunctionDefinition[funcs
        .size()]);
  }

  /**
   * One function table is shared by all builders and created on first use.
   */
  private OracleFunctions getOracleFunctions() {
    if (s_funcs == null) {
      s_funcs = new OracleFunctions();
    }
    return s_funcs;
  }


  /**
   * Any failure from the parser is logged and rethrown as a SQLQueryException carrying its
   * message.
   */
  private static PlsqlRoot parseQueryString(String expression,final int qcid)
      throws SQLQueryException {
    try {
      //TODO Insure this all works correctly - everything should be chunked
      final ReadTextBuffer rtb=TextBufferFactory.createReadTextBuffer(expression);
      PlsqlParser.ParsingOptions options = new PlsqlParser.ParsingOptions();
      options.inputType = 16;
      final SqlDriver sql=new SqlDriver();
      sql.setTextBuffer(rtb);
      return sql.qcpidrv(qcid);
    } catch (final Exception e) {
      DBUtil.logStackTrace(e);
      throw new SQLQueryException(DBArb.format(DBArb.SQL_UNKNOWN_ERR,
          e.getMessage()));
    }
  }

  /**
   * Any parser error aborts, and all errors are reported together with the SQL text.
   */
  private static void checkErrors(final PlsqlRoot root, final String sql)
      throws SQLQueryException {
    final PlsqlError[] errors = root.getErrors();
    if (errors != null && errors.length > 0) {
      throw new SQLParseException(errors, sql);
    }
  }

  /**
   * Parses the SQL string and detects errors.
   * @throws SQLParseException if the string contains syntax errors
   * detected by the PL/SQL parser.
   * @throws SQLQueryException if an exception occurs.
   */
  public static void checkSQLForErrors(final String sql) throws SQLQueryException {
    final PlsqlRoot root = parseQueryString(sql, 0);
    checkErrors(root, sql);
  }

  @Override
  protected FromObjectUsage findColumnInRelation(final String colName, 
      final Relation rel)
      throws SQLQueryException {
    // ROWID is matched case-insensitively and returned as a keyword usage without consulting the
    // relation's columns.
    if (colName.equalsIgnoreCase(getOracleFunctions().ROWID)) {
      final ColumnKeywordUsage c = new ColumnKeywordUsage();
      c.setColumnName(colName);
      return c;
    } else {
      return super.findColumnInRelation(colName, rel);
    }
  }
  
}
