package oracle.javatools.db.sql;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBUtil;
import oracle.javatools.parser.plsql.PlsqlParser;
import oracle.javatools.parser.plsql.data.PlsqlError;
import oracle.javatools.parser.plsql.data.PlsqlNode;
import oracle.javatools.parser.plsql.data.PlsqlRoot;
import oracle.javatools.parser.plsql.data.SqlExpression;
import oracle.javatools.parser.plsql.symtab.SqlOpndef;
import oracle.javatools.parser.plsql.symtab.SqlStrdef;
import oracle.javatools.parser.plsql.syntax.SqlDriver;

/**
 * A class to help with PL/SQL parsing.
 * <p>
 * ALL must be static functions (and none should be table-specific).
 */
public class ParserUtils
{
    /**
     * The constructor is empty. It's a static method calling only class.
     */
    private ParserUtils()
    {
    }

    /**
     * Compares expression types for the given PlSql node.
     *
     * @param exp node
     * @param allowed list of allowed operation types
     * @return <code>true</code> if it is an expression node whose operator type is included in the list, <code>false</code> otherwise.
     */
    public static boolean isAllowedExpression(final PlsqlNode exp, final List allowed)
    {
        // The operator type is boxed to Integer, so the list must hold Integer values. A Long of
        // the same value never matches.
        if (exp instanceof SqlExpression )
            return allowed.contains(new Integer(((SqlExpression)exp).getOperatorType()));
        else
            return false;
    }

    /**
     * Compares string types for the given PlSql node.
     *
     * @param exp node
     * @param allowed list of allowed string types
     * @return <code>true</code> if it is a string node whose string type is included in the list, <code>false</code> otherwise.
     */
    public static boolean isAllowedStringType(final PlsqlNode exp, final List allowed)
    {
        if (exp instanceof SqlStrdef)
            return allowed.contains(new Integer(((SqlStrdef)exp).getStringType()));
        else
            return false;
    }

    /**
     * Whether the given node is a constant string.
     *
     * @param node the node to check
     * @return whether it's a constant string.
     */
    public static boolean isConstant(final PlsqlNode node)
    {
        return (node instanceof SqlStrdef) && ((SqlStrdef)node).getStringType() == 0;
    }

    /**
     * Whether the given node is a NULL operand.
     *
     * @param node the node to check
     * @return whether it's a NULL operand
     */
    public static boolean isNull(final PlsqlNode node)
    {
        return (node instanceof SqlOpndef) && ((SqlOpndef)node).getOperandType() == 3 && ((SqlOpndef)node).getStringType() == 8;
    }

    /**
     * Whether the given node is a DB object name (tables, functions, etc).
     * @param node The node to check.
     * @return whether it's a DB object name (tables, functions, etc).
     */
    public static boolean isDbObjectName(final PlsqlNode node)
    {
        return (node instanceof SqlOpndef) && (((SqlOpndef)node).getOperandType() == 1 || ((SqlOpndef)node).getOperandType() == 7);
    }

    /**
     * Helper method for getting a constant. The SQL text is returned.
     *
     * @param node the node to parse.
     * @return the text if it was a constant or null if it wasn't a constant
     */
    public static String getConstant(final PlsqlNode node)
    {
        // Returns null for any node that is not a constant string.
        return isConstant(node) ? ((SqlStrdef)node).getStringText() : null;
    }


    /**
     * Parses the given statement and returns the list of columns referenced.
     *
     * @param statement sql
     * @return a collection of strings with the column names referenced.
     */
    public static Collection getColumnNames(final String statement)
    {
        final Collection result = new HashSet();
        try
        {
            // A parse failure is caught below and yields an empty set rather than an exception.
            final PlsqlRoot root = parseQueryString(statement, 2);
            final PlsqlNode[] units = root.getUnits();
            // Checked only when assertions are enabled.
            assert units.length == 1 : "Invalid expression parse";
            
            // quoted names are kept as they are, others are upper-cased
            for (Iterator i = getColumnNames((SqlExpression)units[0]).iterator(); i.hasNext();)
            {
                final String colName = (String)i.next();
                // Quoted names keep their case and quotes. An unquoted ename becomes ENAME.
                if ('"' == colName.charAt(0)) result.add(colName);
                else result.add(colName.toUpperCase());
            }
        }
        catch (SQLQueryException ex)
        {
            // Logged at info level only. The caller just sees fewer or no names.
            DBUtil.getLogger().info("Unexpected parse error: " + ex.getMessage());
        }
        return result;
    }


   /**
    * Checks for errors and throws an exception if an error encountered.
    *
    * @param root The root to check.
    * @param sql The SQL that was parsed.
    * @throws SQLQueryException If an error is encountered.
    */
   public static void checkErrors(final PlsqlRoot root, final String sql) throws SQLQueryException
   {
      PlsqlError[] errors = root.getErrors();
      // A null or empty error array means the parse succeeded.
      if(errors != null && errors.length > 0)
         throw new SQLParseException(errors, sql);
   }

    /**
     * Collects the column base names referenced by the given expression and
     * its operands.
     *
     * @param exp the expression
     * @return the column names
     */
    public static Collection getColumnNames(final SqlExpression exp)
    {
        // Operands are searched before the expression itself. The set drops duplicates and keeps
        // no order.
        final HashSet columnNames = new HashSet();
        final SqlExpression[] operands = exp.getOperands();

        for (int i = 0; i < operands.length; i++)
        {
            if (operands[i] != null)
                columnNames.addAll(getColumnNames(operands[i]));
        }

        if (exp.getColumnBaseName() != null)
            columnNames.add(exp.getColumnBaseName());
        return columnNames;
    }

   /**
    * Parses a given expression using the parser.
    *
    * @param expression The expression to parse.
    * @param type The type of the expression.
    * @return the parsed structure.
    */
   public static PlsqlRoot parseQueryString(final String expression, final int type) throws SQLQueryException
   {
      try
      {
         ReadTextBuffer textBuffer = TextBufferFactory.createReadTextBuffer(expression);
         PlsqlParser.ParsingOptions options = new PlsqlParser.ParsingOptions();
         options.inputType = 16;
         SqlDriver sql = new SqlDriver();
         sql.setTextBuffer(textBuffer);
         return sql.qcpidrv(type);
      }
      catch(Exception e)
      {
         // Any exception is wrapped, and only its message is kept.
         throw new SQLQueryException(DBArb.format(DBArb.SQL_UNKNOWN_ERR, e.getMessage()));
      }
   }
}
