package oracle.dbtools.raptor.queryBuilder;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.logging.Logger;

import oracle.bali.dbUI.constraint.DCArithmeticExpression;
import oracle.bali.dbUI.constraint.DCBetweenExpression;
import oracle.bali.dbUI.constraint.DCBinaryExpression;
import oracle.bali.dbUI.constraint.DCBooleanExpression;
import oracle.bali.dbUI.constraint.DCCollectionExpression;
import oracle.bali.dbUI.constraint.DCComparisonExpression;
import oracle.bali.dbUI.constraint.DCConstant;
import oracle.bali.dbUI.constraint.DCExpression;
import oracle.bali.dbUI.constraint.DCUnaryExpression;
import oracle.bali.dbUI.constraint.DCVariable;
import oracle.bali.dbUI.constraint.DataConstraint;
import oracle.bali.dbUI.constraint.FreeFormDataConstraint;
import oracle.bali.dbUI.db.Column;
import oracle.bali.dbUI.db.DataDescriptor;
import oracle.bali.dbUI.db.OuterJoin;
import oracle.bali.dbUI.db.Relationship;
import oracle.bali.dbUI.db.Table;
import oracle.bali.dbUI.db.TableAlias;
import oracle.bali.dbUI.util.Collection;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.NLSUtils;
import oracle.sql.DATE;
import oracle.sql.TIMESTAMP;

/**
 *  SQLGenerator<br>
 *  <p>
 *  Converts Relationships and Constraints into SQL.
 */
public class SQLGenerator {

    /**
     *  Method for grabbing the instance of the SQLGenerator class.
     */
    public static SQLGenerator getSQLGenerator() {
        // Created lazily and shared, so the connection name and outer joins set on it apply to
        // every caller.
        if (_sSQLGenerator == null) {
            _sSQLGenerator = new SQLGenerator();
        }
        return _sSQLGenerator;
    }

    /**
     *  Method for generating SQL.  This can be used to generated SQL based on<br>
     *  tables, columns, and relationships between them.  You can also pass<br>
     *  in a constraint if needed.<br>
     *  <p>
     *
     *  @param columns collection of columns that are apart of the select
     *  @param constraint the constraint to append on the where clause
     *  @param relationships relationships used to generated table joins
     *  @param outerJoins outer joins between the tables
     */
    public String getSQLString(Column[] columns, DataConstraint constraint,
                                    Relationship[] relationships, OuterJoin[] outerJoins) {
        StringBuffer mSQL = new StringBuffer();
        // Kept in a field because _isColumnInOuterJoin reads it while the constraint is rendered
        // below, so it must be set before that call.
        _outerjoins = outerJoins;
        _hasJoinWhere = false;
        _getSQLString(mSQL, columns, relationships, outerJoins);

        String sql = mSQL.toString();
        int sqlLength = mSQL.length();

        mSQL = new StringBuffer();
        getSQLString(mSQL, constraint);

        String where = mSQL.toString();
        int whereLength = mSQL.length();

        // With no columns the result is the constraint text alone, e.g. "( \"S\".\"T\".\"C\" = 5
        // )".
        if (sqlLength == 0) {
            sql = where;
        } else if (whereLength != 0) {
            if (columns != null && columns.length > 0) {
                // The join conditions may already have produced a WHERE clause; the constraint is
                // then joined to them with AND.
                if (!_hasJoinWhere) {
                    sql += " WHERE " + where;
                } else {
                    sql += " AND " + where;
                }
            } else {
                sql += " AND " + where;
            }
        }

        //  Return null if the sql statement doesn't have any 
        //  length.
        if (sql.length() == 0) {
            return null;
        }

        return sql;
    }

    protected void getSQLString(StringBuffer buffer, DataConstraint constraint) {
        
        if (constraint == null) {
            return;
        }
        
        // Free-form text is wrapped in parentheses so it keeps its meaning when joined with AND or
        // OR around it.
        if (constraint instanceof FreeFormDataConstraint) {
            FreeFormDataConstraint sdc = 
                (FreeFormDataConstraint) constraint;
            buffer.append("( ");
            buffer.append(sdc.getString());
            buffer.append(" )");
            return;
        }
        
        DataConstraint left = null;
        DataConstraint right = null;
        int operand = -1;
        
        if (constraint instanceof DCExpression) {
            operand = ((DCExpression) constraint).getOperand();
        }
        
        if (constraint instanceof DCBinaryExpression) {            
            DCBinaryExpression binary = (DCBinaryExpression) constraint;
            left = binary.getConstraint(0);
            right = binary.getConstraint(1);
        
            // Moves the variable to the left so that _getComparison, which only inspects the right
            // side, sees the constant there. Comparison operators are mirrored to keep their
            // meaning; arithmetic operands keep their order.
            if (!(constraint instanceof DCArithmeticExpression)
                    && !(left instanceof DCVariable) && right instanceof DCVariable) {
                DataConstraint temp = left;
                left = right;
                right = temp;
                if (constraint instanceof DCComparisonExpression) {
                    operand = _getMirroredComparison(operand);
                }
            }
        } else if (constraint instanceof DCUnaryExpression) {
            DCUnaryExpression unary = (DCUnaryExpression) constraint;
            left = unary.getConstraint(0);
        }
            
        // The first matching type wins; a type matched by none of these branches appends nothing.
        if (constraint instanceof DCVariable) {
            _getVariableValue(buffer, (DCVariable) constraint);
        } else if (constraint instanceof DCConstant) {
            _getConstantValue(buffer, (DCConstant) constraint);
        } else if (constraint instanceof DCArithmeticExpression) {
            _getArithmetic(buffer, left, right, operand);
        } else if (constraint instanceof DCBooleanExpression) {
            _getBoolean(buffer, (DCBooleanExpression) constraint);
        } else if (constraint instanceof DCUnaryExpression) {
            buffer.append("( NOT ");
            getSQLString(buffer, left);
            buffer.append(" )");
        } else if (constraint instanceof DCComparisonExpression) {
            _getComparison(buffer, left, right, operand);
        } else if (constraint instanceof DCCollectionExpression) {
            _getCollection(buffer, left, right, operand);
        } else if (constraint instanceof DCBetweenExpression) {
            _getBetween(buffer, (DCBetweenExpression) constraint);
        }
    }
        
    private int _getMirroredComparison(int operand) {
        switch (operand) {
            case 1: return 2;
            case 2: return 1;
            case 5: return 6;
            case 6: return 5;
            default: return operand;
        }
    }

    private void _getArithmetic(StringBuffer buffer, 
                                DataConstraint leftConstraint,
                                DataConstraint rightConstraint,
                                int operand) {
        buffer.append("( ");
        getSQLString(buffer, leftConstraint);
            
        // Codes 1 to 4 give + - * /; any other code leaves the two operands with no operator
        // between them.
        switch (operand) {
            case 1:
                buffer.append(" + ");
                break;
            case 2:
                buffer.append(" - ");
                break;
            case 3:
                buffer.append(" * ");
                break;
            case 4:
                buffer.append(" / ");
                break;
        }
        
        getSQLString(buffer, rightConstraint);
        buffer.append(" )");

    }
        
    private void _getBoolean(StringBuffer buffer, 
                             DCBooleanExpression e) {
        buffer.append("( ");
            
        int operand = e.getOperand();
        // Operand 1 means AND and any other value means OR.
        String cond = ((operand == 1) ? " AND " : " OR ");
        int count = e.getConstraintCount();
            
        // Puts a separator after every constraint but the last, e.g. three constraints give "( a
        // AND b AND c )". This expects at least one constraint.
        for (int i = 0; i < count - 1; ++i) {
            getSQLString(buffer, e.getConstraint(i));
            buffer.append(cond);
        }
            
        getSQLString(buffer, e.getConstraint(count - 1));
        buffer.append(" )");
    }
        
    private void _getBetween(StringBuffer buffer, DCBetweenExpression e) {
        int operand = e.getOperand();
        // Operand 1 is BETWEEN; any other value negates it.
        String cond = ((operand == 1) ? 
                " BETWEEN " : " NOT BETWEEN ");
            
        buffer.append("( ");
        getSQLString(buffer, e.getCheckConstraint());
        buffer.append(cond);
        getSQLString(buffer, e.getFirstConstraint());
        buffer.append(" AND ");
        getSQLString(buffer, e.getSecondConstraint());
        buffer.append(" )");
    }
               
    private void _getComparison(StringBuffer buffer,
                                DataConstraint leftConstraint,
                                DataConstraint rightConstraint, 
                                int operand) {
        buffer.append("( ");
        getSQLString(buffer, leftConstraint);
            
        //  Look for any Objects that are instances of Strings,
        //  or null values - it might be affect the outcome.
        boolean isNull = false;
        boolean addQuote = false;
        // Only a constant on the right is inspected. Strings get quotes here because
        // _getConstantValue appends String values without them.
        if (rightConstraint instanceof DCConstant) {
            Object value = ((DCConstant) rightConstraint).getValue();
            if (value == null) {
                isNull = true;
            } else if (value instanceof String) {
                addQuote = true;
            }
        }
            
        switch (operand) {
            case 1:
                buffer.append(" > ");
                break;
            case 2:
                buffer.append(" < ");
                break;
            case 3:
                // A null constant renders as "IS NULL" because "= NULL" is never true in SQL.
                // Other operators with a null constant still use the plain operator.
                buffer.append((isNull) ? " IS " : " = ");
                break;
            case 4:
                buffer.append((isNull) ? " IS NOT " : " <> ");
                break;
            case 5:
                buffer.append(" >= ");
                break;
            case 6:
                buffer.append(" <= ");
                break;
        }
            
        if (addQuote) {
            buffer.append("'");
        }
        getSQLString(buffer, rightConstraint);
        if (addQuote) {
            buffer.append("'");
        }
        buffer.append(" )");
    }
               
    private void _getCollection(StringBuffer buffer,
                                DataConstraint leftConstraint,
                                DataConstraint rightConstraint, 
                                int operand) {
        // Even codes negate the odd code before them: 1/2 is starts-with, 3/4 is ends-with, and
        // 5/6 is contains, or IN for a collection. Negation wraps the whole test.
        boolean addNot = ((operand == 2) ||
                          (operand == 4) ||
                          (operand == 6));
        if (addNot) {
            buffer.append("( NOT ");
        } else {
            buffer.append("( ");
        }
            
        getSQLString(buffer, leftConstraint);
            
        //  Now convert operands to 'LIKE' or 'IN'.
        switch (operand) {
            case 1:
                buffer.append(" LIKE '");
                getSQLString(buffer, rightConstraint);
                // This ")" closes the "( " opened above, e.g. "( \"C\" LIKE 'abc%')". The quotes
                // enclose the String constant, which is appended bare.
                buffer.append("%')");
                break;
            case 2:
                buffer.append(" LIKE '");
                getSQLString(buffer, rightConstraint);
                buffer.append("%')");
                break;
            case 3:
                buffer.append(" LIKE '%");
                getSQLString(buffer, rightConstraint);
                buffer.append("')");
                break;
            case 4:
                buffer.append(" LIKE '%");
                getSQLString(buffer, rightConstraint);
                buffer.append("')");
                break;
            case 5:
            case 6:
                if (rightConstraint instanceof DCConstant) {
                    Object value = ((DCConstant) rightConstraint).getValue();
                    if (value instanceof String) {
                        buffer.append(" LIKE '%");
                        getSQLString(buffer, rightConstraint);
                        buffer.append("%')");
                    } else if (value instanceof Collection) {
                        // The collection renders as "( 'a', 'b' )", giving "( \"C\" IN ( 'a', 'b'
                        // ) )".
                        buffer.append(" IN ");
                        getSQLString(buffer, rightConstraint);
                        buffer.append(" )");
                    }
                }
                break;
        }
    }
        
    /**
     * A column is marked (+) when its table is the destination of any outer join, matched by
     * identity rather than equals.
     */
    private boolean _isColumnInOuterJoin(Column column) {
            
        if (_outerjoins == null) {
            return false;
        }

        for (int i=0; i < _outerjoins.length; i++) {
            if (_outerjoins[i].getDestination() == column.getTable()) {
                return true;
            }
        }

        return false;
    }
        
        
    private void _getVariableValue(StringBuffer buffer,
                                   DCVariable variable) {
        if (variable == null) return;
            
        // Based on the type of the variable, different
        // values need to be grabbed.
        Object v = variable.getVariable();
        if (v instanceof Column) {
            Column c = (Column) v;
                
            // Columns of an alias are qualified by the alias name only, since the FROM clause
            // declares it as "schema.table alias".
            if (!(c.getTable() instanceof TableAlias)) {
                buffer.append(_getQuotedString(c.getTable().getSchema().getName()));
                buffer.append(".");
            }
            buffer.append(_getQuotedString(c.getTable().getName()));
            buffer.append(".");
            buffer.append(_getQuotedString(c.getName()));
                
            if (_isColumnInOuterJoin(c) == true) {
                buffer.append(" (+)");
            }
        } else if (v instanceof DataDescriptor) {
            DataDescriptor d = (DataDescriptor) v;
            buffer.append(d.getName());
        } else if (v != null) {
            buffer.append(v.toString());
        }
    }
        
    private void _getConstantValue(StringBuffer sb,
                                   DCConstant constant) {

        if (constant == null) return;
        // Based on the type of the constant, different
        // values need to be grabbed.
        Object value = constant.getValue();

        if (value == null) {
            sb.append("NULL");

            // If the value is a collection....
        } else if (value instanceof Collection) {
            // Each element is quoted from its toString. Cutting at the last comma removes only the
            // trailing ", ", because that separator always follows the final element. An empty
            // collection gives "(  )".
            Enumeration en = ((Collection) value).getEnumeration();
            StringBuffer temp = new StringBuffer();
            temp.append("( ");
            while (en.hasMoreElements()) {
                temp.append("'");
                temp.append(en.nextElement().toString().replace("'", "''"));
                temp.append("', ");
            }
            String s = temp.toString();
            int index = s.lastIndexOf(',');
            if (index != -1)
                s = s.substring(0, index) + " )";
            else
                s = s + " )";

            sb.append(s);

        } else if (value instanceof Time) {
            // Time and Timestamp both extend java.util.Date, so these branches must stay ahead of
            // the Date branch below.
            SimpleDateFormat f =
                new SimpleDateFormat("HH:mm:ss");
            sb.append("'");
            sb.append(f.format(value));
            sb.append("'");
        } else if (value instanceof Timestamp) {
            SimpleDateFormat f = new SimpleDateFormat("dd-MMM-yyyy");
            String formatted = null;
            try {
                // Formats with the session's NLS timestamp format and passes the same mask to
                // to_timestamp, so the server parses it whatever the client locale. If no
                // connection or format is available, a quoted dd-MMM-yyyy literal is used instead,
                // which drops the time.
                formatted = NLSUtils.formatTIMESTAMP(Connections.getInstance().getConnection(_connName), new TIMESTAMP((Timestamp) value));
                formatted =
                        "to_timestamp('" + formatted + "','" + NLSUtils.getTimeStampFormat(Connections.getInstance().getConnection(_connName)) +
                        "')";
            } catch (Exception e) {
                logger.severe("Could not format :" + value.toString());
            }
            if (formatted == null) {
                sb.append("'");
                sb.append(f.format(value));
                sb.append("'");
            } else {
                sb.append(formatted);
            }
        } else if ((value instanceof Date) || 
            (value instanceof java.util.Date)) {
            String formatted = null;
            try {
                if (value instanceof java.util.Date) {
                    formatted = 
                            NLSUtils.formatDate("utf", new DATE((java.util.Date) value));
                } else if (value instanceof Date) {
                    formatted =
                            NLSUtils.formatDate("utf", new DATE((Date) value));
                }
                // Wrapped in to_date with the session's date format mask. If that lookup fails,
                // the dd-MMM-yyyy fallback below is used.
                if (formatted != null)
                    formatted =
                            "to_date('" + formatted + "','" + NLSUtils.getDateFormat(Connections.getInstance().getConnection(_connName)) +
                        "')";
            } catch (Exception e) {
                logger.severe("Could not format :" + value.toString());
            }
            if (formatted == null) {
                SimpleDateFormat f = new SimpleDateFormat("dd-MMM-yyyy");
                sb.append("'");
                sb.append(f.format(value));
                sb.append("'");
            } else {
                sb.append(formatted);
            }
        } else if (value instanceof String) {
            // Strings are appended bare but for doubled quotes; the comparison and LIKE builders
            // add the enclosing quotes.
            sb.append(value.toString().replace("'", "''"));
        } else if (value instanceof Double) {
            if (((Double) value).intValue() == ((Double) value).doubleValue())
                sb.append(((Double) value).intValue());
            else {
                // Whole values are printed as integers, e.g. 3.0 as "3". Fractional values keep
                // the period, since SQL numeric literals always use it, e.g. 1.5 stays "1.5".
                sb.append(value.toString());
            }
        } else {
            // Any other type is quoted from its toString, e.g. Integer 7 becomes '7'.
            sb.append("'");
            sb.append(value.toString());
            sb.append("'");
        }
    }

    /**
	   * Get the Table WHERE String from the Relationships,
	   * marking outer joined columns with (+)
	   *
	   * @param joins List of Table Relationships
	   * @param outerjoins List of existing outerjoins
	   */
	  private void _getRelationshipString (StringBuffer buffer, 
                                         Relationship[] joins, 
                                         OuterJoin[] outerjoins) {

      if (joins == null) {
        return;
      }//end if

      StringBuffer temp = new StringBuffer();
      int outerJoinCount = (outerjoins == null) ? 0 : outerjoins.length;

		  for (int i = 0; i < joins.length; i++) {

        boolean outerJoinOnChild = false;
        boolean outerJoinOnParent = false;

			  Relationship join = joins[i];
        int columnCount = join.getColumnCount();

        for (int j = 0; j < columnCount; j++) {

				  Column column = join.getColumn(j);
				  Table table = column.getTable();

				  Column parent = join.getReferencedColumn(j);
				  Table parentTable = parent.getTable();
				  int type = join.getRelationshipType();

          // An outer join from the child table to the parent table marks the parent column (+);
          // the reverse direction marks the child column. The flags are not reset between the
          // column pairs of one relationship.
          if (outerJoinCount > 0) {
            for (int o =0; o < outerJoinCount; o++) {
              if ((outerjoins[o].getSource().equals(table)) &&
                  (outerjoins[o].getDestination().equals(parentTable))) {
                outerJoinOnParent = true;
              } else if ((outerjoins[o].getSource().equals(parentTable)) &&
                  (outerjoins[o].getDestination().equals(table))) {
                outerJoinOnChild = true;
              }

            }//end for
          }//end if

          // Each column pair becomes "( a = b ) AND "; the trailing " AND " is cut after the loop,
          // e.g. "( x = y ) AND ( p = q )".
          temp.append("( ");
				  if (!(table instanceof TableAlias)) {
					  temp.append(_getQuotedString(table.getSchema().getName()));
					  temp.append(".");
				  }
				  temp.append(_getQuotedString(table.getName()));
				  temp.append(".");
				  temp.append(_getQuotedString(column.getName()));

          if (outerJoinOnChild) {
            temp.append(" (+)");
          }

				  _getTypeString(temp, type);
          if (!(parentTable instanceof TableAlias)) {
					  temp.append(_getQuotedString(parentTable.getSchema().getName()));
					  temp.append(".");
				  }
				  temp.append(_getQuotedString(parentTable.getName()));
				  temp.append(".");
				  temp.append(_getQuotedString(parent.getName()));

          if (outerJoinOnParent) {
            temp.append(" (+)");
          }

				  temp.append(" ) AND ");
			  }
		  }

      String s = temp.toString();
      int index = s.lastIndexOf(" AND ");
      if (index != -1) {
        s = s.substring(0, index);
      }
      buffer.append(s);
	  }

	  /**
	   * Get the "condition" portion of a WHERE statement
	   *
	   * @param type the Relationship type
	   */
	  private void _getTypeString(StringBuffer buffer, int type) {
		  // build the where statement based on the operator type
		  switch (type) {
			  // Relationship type codes 0 to 5 map to = <> > < <= >=.
			  case 0 :
				  buffer.append(" = ");
				  break;
			  case 1 :
				  buffer.append(" <> ");
				  break;
			  case 2 :
				  buffer.append(" > ");
				  break;
			  case 3 :
				  buffer.append(" < ");
				  break;
			  case 4 :
				  buffer.append(" <= ");
				  break;
			  case 5 :
				  buffer.append(" >= ");
				  break;
			  default :
				  // An unknown type appends no operator, leaving the two columns side by side.
				  logger.info("invalid relationship type");
		  };
	  }
        
	  private void _getSQLString(StringBuffer buffer, Column[] columns,
                               Relationship[] joins, OuterJoin[] outerJoins) {
		  if (columns == null || columns.length == 0) {
			  return;
		  }

		  StringBuffer select = new StringBuffer();
		  StringBuffer from = new StringBuffer();

		  // go through the Columns
		  for (int i = 0; i < columns.length; i++) {

			  // grab the column and its parent
			  Column column = columns[i];
			  Table table = column.getTable();

			  // make sure we are aware of table aliases
			  TableAlias alias =
				  (table instanceof TableAlias) ?
					   (TableAlias) table : null;

			  String fullTableName;
			  String tableName;

			  // grab the fully qualified names for the table
			  if (alias != null) {
				  fullTableName =
						  _getQuotedString(table.getSchema().getName()) +
							  // pack the table alias as well
							  "." + _getQuotedString(alias.getTable().getName()) + " " +
							  _getQuotedString(alias.getName());
				  tableName = _getQuotedString(alias.getName());
			  } else {
				  fullTableName = _getQuotedString(table.getSchema().getName()) + "." +
						  _getQuotedString(table.getName());
				  tableName = fullTableName;
			  }

			  // check if the full table name is already in the FROM object...this could
			  // be the case if multiple columns from the same table are used
			  if ((", " + from).indexOf(", " + fullTableName + ", ") == -1) {
				  from.append(fullTableName);
				  from.append(", ");
			  }

			  // get the actual column name
			  String shortName = column.getName();

			  // and qualify it with the table name alias
			  String columnName = tableName + "." + _getQuotedString(shortName);

			  String displayName = column.getDisplayName(Locale.getDefault());
			  // A column whose display name differs from its name is aliased with "as", using the
			  // quoted display name.
			  if (shortName.equals(displayName)) { // hasn't been renamed?
				  select.append(columnName);
				  select.append(", ");
			  } else { // renamed?
				  select.append(columnName);
				  select.append(" as ");
				  select.append(_getQuotedString(displayName));
				  select.append(", ");
			  }
		  }

		  // add the tables on both sides of each relationship to the FROM clause
		  if (joins != null) {

			  for (int i = 0; i < joins.length; i++) {

				  // get the first column and its parent
				  Relationship join = joins[i];

				  // Only the first column pair of each relationship is used to find the two tables
				  // to add to FROM.
				  Column column = join.getColumn(0);
				  Table table = column.getTable();

				  String tableName;

				  // figure out if it is a table alias
				  if (table instanceof TableAlias) {
					  tableName = _getQuotedString(table.getSchema().getName()) +
							  // pack the actual table name...and then the
							  // fully qualified alias
							  "." + _getQuotedString(((TableAlias) table).getTable().getName()) +
							  " " + _getQuotedString(table.getName());
				  }
				  // regular table
				  else {
					  tableName = _getQuotedString(table.getSchema().getName()) + "." +
							  _getQuotedString(table.getName());
				  }

				  // check if the full table name is already in the FROM object...this could
				  // be the case if multiple columns from the same table are used
				  if ((", " + from).indexOf(", " + tableName + ", ") == -1) {
					  from.append(tableName);
					  from.append(", ");
				  }

				  // get the second column and its parent
				  column = join.getReferencedColumn(0);
				  table = column.getTable();

				  // fully qualify the table name by figuring out
				  // if regular table or alias
				  if (table instanceof TableAlias) {
					  tableName = _getQuotedString(table.getSchema().getName()) + "." +
							  // repeat the steps above for table...if aliases are not
							  // used, then they are the same
							  _getQuotedString(((TableAlias) table).getTable().getName()) + " " +
							  _getQuotedString(table.getName());
				  } else {
					  tableName = _getQuotedString(table.getSchema().getName()) + "." +
							  _getQuotedString(table.getName());
				  }

				  if ((", " + from).indexOf(", " + tableName + ", ") == -1) {
					  from.append(tableName);
					  from.append(", ");
				  }
			  }
		  }

		  // get the string representations of the
		  // SELECT and FROM clauses
		  String selectStr = select.toString();

		  // check if there are any "," left...if so, then clip them since we are done
		  int index = selectStr.lastIndexOf(',');
		  // Cuts the trailing ", " left by the loop.
		  if (index != -1) {
			  selectStr = selectStr.substring(0, index);
		  }

		  // again...do the same for the FROM clause
		  String fromStr = from.toString();

		  index = fromStr.lastIndexOf(',');
		  if (index != -1) {
			  fromStr = fromStr.substring(0, index);
		  }

		  // pack it all together
		  if (selectStr != "") {
			  buffer.append("SELECT ");
			  buffer.append(selectStr);
			  buffer.append(" FROM ");
			  buffer.append(fromStr);
		  }

		  StringBuffer where = new StringBuffer();

		  // join conditions only apply when more than one table is in the FROM clause
		  if (fromStr.indexOf(',') != -1) {
          _getRelationshipString(where, joins, outerJoins);
		  }

		  if (buffer.length() == 0) {
			  buffer.append(where);
		  } else if (where.length() != 0) {
			  buffer.append(" WHERE ");
        buffer.append(where.toString());
        _hasJoinWhere = true;
		  }
	  }

    /**
     *  Method for adding a set of quotes as a way to provide
     *  case sensitive database identifiers.
     *  <p>
     */
    private String _getQuotedString(String s) {
        // Identifiers are always double-quoted, so the database matches them with their exact
        // case.
        return "\"" + s + "\"";
    }

    /**
     * Names the connection used to look up NLS date and timestamp formats. Without it,
     * constants fall back to the local formats above.
     */
    public void setConnName(String _connName) {
        this._connName = _connName;
    }

    protected SQLGenerator () {
    }

    private static SQLGenerator _sSQLGenerator = null;
    private Logger logger = Logger.getLogger(SQLGenerator.class.getName());
    private String _connName = null;
    private OuterJoin[] _outerjoins;
    private boolean _hasJoinWhere;
}
