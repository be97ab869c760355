/*
 * Represents a call to a function in the query expression tree, with the argument expressions held
 * as children. Evaluation takes one of two paths. When the definition carries a Java function
 * object, the arguments are evaluated, given expected types and passed to that object. Otherwise
 * the definition's body runs as a user-defined function in a fresh function frame, with the
 * parameters bound. During optimization, a call backed by a SQL expression function that passes
 * verifyXpPushdown is replaced by the SQLQuery built in pushdownRewrite. The array-only
 * constructor leaves the definition unset, so setFunctionDefn must run before any member that
 * reads it.
 */
package oracle.xquery.exec;

import java.sql.Connection;
import java.sql.DatabaseMetaData;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.XQException;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;
import oracle.xml.xqxp.functions.OXMLFunction;
import oracle.xml.xqxp.functions.OXMLSQLExprFunction;
import oracle.xml.xqxp.functions.builtIns.FNFunctionLibrary;
import oracle.xquery.func.FunctionDefn;
import oracle.xquery.parser.XQXGen;

/*============================================================================
 *
 *  kids[].  All arguments for the function
 *
 ===========================================================================*/

/**
 * @INTERNAL
 */
public class FunctionCall extends Expr {

    /**
     * Definition supplying the name, namespace, parameters and return type, plus either a Java
     * function object or a body expression.
     */
    FunctionDefn fd;

    private static final boolean debug  = false; // JAVA program debugging
 
    /**
     * Holds the outcome of the database version check in verifyXpPushdown: false for version 10.1
     * and true for any later version. It stays false if that check is never reached.
     */
    private boolean dbtentwo = false;

    public XMLNode DefinitionToXML() {
        XMLElement fc = (XMLElement)getDoc().createElement("FunctionCall");
        fc.setAttribute("name", fd.getFunctionName());
        fc.setAttribute("ebv", getEBVString());
        toXMLKids(fc);
	return fc;
    }

    public XMLNode toXML() {
        return DefinitionToXML();
    }

    public ConvertXML DefinitionFromXML(XMLElement fc) {
        // FunctionCall is usually resolved to a user defined function at
        // parse-time, so the function definition is not known here.
        return this;
    }

    public void toSqlDefn(XQXGen sqlGen) {
    }

    public void toSql(XQXGen sqlGen) {
        toSqlDefn(sqlGen);
    }

    /**
     * Exposes the inherited Expr SQL generation, which this class's toSql bypasses by delegating
     * to toSqlDefn.
     */
    protected void toSqlSuper(XQXGen sqlGen) {
       super.toSql(sqlGen);
    }

    /**
     * Prints the function name followed by its arguments in parentheses. For example, two
     * arguments a and b give name(a,b), and null or empty children give name(). The loop stops one
     * short so the last argument is appended without a trailing comma.
     */
    public void getStrRep(StringBuffer sb) {
      sb.append(fd.getFunctionName());
      sb.append("(");
      if (kids!=null && kids.length>0) {
         int i =0;
	 for(i=0; i<kids.length-1; i++) {
	   kids[i].getStrRep(sb);
	   sb.append(",");
         }
	 kids[i].getStrRep(sb);
      }
      sb.append(")");
    }

    public int getDatatype()
    {
      return (fd.getFunctionExpr().getDatatype());     

    }

  public FunctionCall(FunctionDefn fd, Expr[] args) {
    super(args);
    setFunctionDefn(fd);
  }
    // Constructor for a call whose function definition is set later
  public FunctionCall(Expr[] constructExpr) {
      super(constructExpr);
  }

    /**
     * A call to the built-in last() reports Integer.MAX_VALUE as its position bound; any other
     * call reports 0.
     */
    public int getPositionTest() {
        if (XQueryUtils.isBuiltInFunction(this, "last"))
            return Integer.MAX_VALUE;
        return 0;
    }
    public int getPositionTestExact() { return getPositionTest(); }

    /**
     * Besides storing the definition, this fixes the call's effective boolean value statically
     * when the function object is the same instance as the library's zero-argument true or false
     * function. The check compares object identity, so only those library instances match.
     */
    public void setFunctionDefn(FunctionDefn fd) {
        this.fd = fd;
        OXMLFunction oxf = this.fd.getFunctionObj();
        if (oxf != null) {
            if (oxf == FNFunctionLibrary.getInstance().getFunction("true", 0))
                setEBV(true);
            else if (oxf == FNFunctionLibrary.getInstance().getFunction("false", 0))
                setEBV(false);
        }
    }

    public FunctionDefn getFunctionDefn() {
        return fd;
    }

    public void setDBVsn(boolean dbtv) {
        dbtentwo = dbtv;
    }

    public boolean getDBVsn() {
        return dbtentwo;
    }

 /*-------------------------------------------------------------------------
   |   METHOD:  optimize()
   +--------------------------------------------------------------------------+
   |   DESCRIPTION:   Set the function call not able to pushdown if it is 
   |                  external and not in fn/xdt namespace
   |
   +-------------------------------------------------------------------------*/

    public void optimizeGeneral(OptimizeContext context)
    {
       // An external function outside the built-in namespaces turns off XQuery pushdown for the
       // whole context before the inherited optimization runs. A null context skips that step.
       boolean isBuiltIn = XQueryUtils.isBuiltIn(fd.getNamespace());
       if ((context != null) && (fd.isExternalFunction() == true) && !isBuiltIn)
          context.setXqPushdown(false);

       super.optimize(context);
    }

    public Expr optimize(OptimizeContext context)
    {
      optimizeGeneral(context);      

      // Without a context, or when the call can't be pushed down, the call stays as it is.
      // Otherwise it is replaced by the SQLQuery from pushdownRewrite, with no XPath wrapping.
      if ((context == null) || (verifyXpPushdown() == false))
         return this;

      return pushdownRewrite(null);  // returns Expr
    }

 /*-------------------------------------------------------------------------
   |   METHOD:  verifyXpPushdown
   +--------------------------------------------------------------------------+
   |   DESCRIPTION:   Check if the  function call can be further pushdown
   |                  as xp expr
   |
   +-------------------------------------------------------------------------*/

   public boolean verifyXpPushdown()
    { 
      OXMLFunction xpfn = fd.getFunctionObj();
      Connection dbcon = null;
      int ncols;
      String colName;
      DatabaseMetaData md = null;
      int majorVsn = 0, minorVsn = 0;      

      // Only a SQL expression function object can be pushed down. A null object (a user-defined
      // body) or any other function type gives false.
      if (xpfn == null)
        return false;

      if ((Object) xpfn instanceof OXMLSQLExprFunction)
      {
          OXMLSQLExprFunction oxsq = (OXMLSQLExprFunction) (Object) xpfn;   
          // Every probe must succeed: the function must delegate to SQL, have query text and a
          // connection, and return at least one column, each with a name. An exception from any
          // probe also gives false.
          try   
          {
             boolean willDelegate = oxsq.willDelegateSQL();
             if (willDelegate == false)
                return false;

             String qryText = oxsq.getSQLExprString();
             if (qryText == null)
                return false;

             dbcon = oxsq.getDBConnection();
             if (dbcon == null)
                return false;
             oxsq.isXMLType();
             ncols = oxsq.getSQLExprColumnCount();
             if (ncols == 0)
                return false;

             for (int i = 0; i < ncols; i++)
             {
                colName = oxsq.getSQLExprColumnName(i+1);
                if (colName == null)
                   return false;
             }
          }
	      catch (Exception e)
	      {
               return false;
          }

          try
          {
            md = dbcon.getMetaData();
            majorVsn = md.getDatabaseMajorVersion();            
	        minorVsn = md.getDatabaseMinorVersion();
          }
	      catch (Exception e)
	      {
               return false;
          }
 
         // Versions below 10.1 fail. For example, 9.2 fails, 10.1 passes with dbtentwo false, and
         // 10.2 or 11.0 pass with dbtentwo true.
         if ((majorVsn < 10) || ((majorVsn == 10) && (minorVsn < 1)))
             return false;

         // Identify as DB10g rel 2. 11g etc.
         if ((majorVsn == 10) && (minorVsn == 1))
           setDBVsn(false);
         else
           setDBVsn(true);

         int argscnt;
         // When the first argument is itself the SQL expression it is skipped. Every remaining
         // argument must be declared as an optional numeric, an optional string or a datetime, or
         // pushdown is refused.
         if ((argscnt = oxsq.getNumberArgs()) > 0)
         {
            int oscnt = 0;

            if (oxsq.isFirstArgSQLExpr() == true)
               oscnt = 1;

            for (int i = oscnt; i < argscnt; i++)
            {
              OXMLSequenceType xstype = oxsq.getArgType(i);
              if (!((xstype.isOfType(OXMLSequenceType.NUMERIC_ZERO_OR_ONE)) ||
                    (xstype.isOfType(OXMLSequenceType.TSTRING_ZERO_OR_ONE)) || 
                    (xstype.isOfType(OXMLSequenceType.TDATETIME))))
                 return false;
            }
         }
       }
       else
           return false;
 
       return true;             
    }

 /*-------------------------------------------------------------------------
   |   METHOD:  pushdownRewrite
   +--------------------------------------------------------------------------+
   |   DESCRIPTION:   Convert the function call to SQL as xp function
   |
   |   PARAMETERS:   xpath sub string if the full Xpath expr could not be
   |                 pushdown
   |
   |   RETURNS:      Expressions sql query
   +--------------------------------------------------------------------------*/

    public Expr pushdownRewrite(StringBuffer xpathbf)
    {
        int nargs;
        String finalqry;
        Connection dbcon;
        SQLQuery sqlqry;

        // Precondition: the function object is an OXMLSQLExprFunction, as verifyXpPushdown checks
        // before optimize calls this.
        OXMLSQLExprFunction oxsq = (OXMLSQLExprFunction)(Object)fd.getFunctionObj();
        String qryText = oxsq.getSQLExprString();

        // if Connection could not be obtained return back self
        dbcon = oxsq.getDBConnection();
        // Without a connection the call is returned unchanged, so callers must accept the original
        // expression back.
        if (dbcon == null)
            return this;

        boolean rettyp = oxsq.isXMLType();
        finalqry = qryText;
        // With an XPath string, the query is wrapped so its rows become one XML value and the path
        // is extracted from it. For example, with columns A and B and a non-XML result, the query
        // becomes select xmlagg(xmlelement("ROW", xmlforest(A,B))) from (Q). The path is then
        // extracted with table(xmlsequence(extract(...))).
        if (xpathbf != null) 
        {
           nargs = oxsq.getSQLExprColumnCount();

           // The XPath text is placed inside a SQL string literal
           String xpathTxt = xpathbf.toString().replace("'", "''");
           StringBuffer outputbf = null;
           if (rettyp == true)
               outputbf = new StringBuffer("select xmlagg(");
           else
               outputbf = new StringBuffer("select xmlagg(xmlelement(\"ROW\", xmlforest(");

           // Append the column names of the SQL expression
           for (int i = 0; i < nargs; i++)
           {
                if (i != 0)
                   outputbf.append(",");
                outputbf.append(oxsq.getSQLExprColumnName(i+1));
           }

           StringBuffer wrapStart = outputbf;
           if (rettyp == true)
               wrapStart.append(") from (");
           else
               wrapStart.append("))) from (");
           wrapStart.append(qryText);
           wrapStart.append(")");
           finalqry = "select p.column_value.getclobval() from table(xmlsequence(extract((" +
                       wrapStart + "), '" + xpathTxt + "'))) p";
        }

        if (kids != null)
        {
           // Change it to an SQLQuery Expression
           OXMLSequenceType sqlRet[];
           Expr[] bndpar;
           int i, j;

           int bcnt = kids.length;
           nargs = oxsq.getNumberArgs();

           // When the first argument is the SQL expression itself, it is not bound. If it is the
           // only argument, the query takes no bind parameters at all.
           if ((oxsq.isFirstArgSQLExpr() == true) && (bcnt == 1))
           {
              sqlqry = new SQLQuery(dbcon, finalqry);
           }
           else
           {
              if (oxsq.isFirstArgSQLExpr() == true)
              {
                  // For example, nargs 3 with a leading SQL argument gives bind parameters kids[1]
                  // onward. The types of arguments 1 and 2 are stored at positions 0 and 1 of
                  // sqlRet.
                  sqlRet = new OXMLSequenceType[nargs - 1];
                  i = 1; j = 0;
                  bndpar = new Expr[bcnt -1];
                  for (int k = 1; k < bcnt; k++)
                      bndpar[k-1] = kids[k];
              }
              else
              {
                  sqlRet = new OXMLSequenceType[nargs];
                  i = 0; j = 0;
                  bndpar = kids;
              }

              sqlqry = new SQLQuery(dbcon, finalqry, bndpar);

              for (; i < nargs; i++)
              {
                  sqlRet[j++] = oxsq.getArgType(i);
              } 
              sqlqry.setBindVarType(sqlRet);
           }
        }
        else
        {
           sqlqry = new SQLQuery(dbcon, finalqry);
        }

        // Row tags are requested only when there is no XPath and the result is not XML-typed. In
        // every other case the query is marked as producing an XML result, and with an XPath
        // setXMLType is also called.
        if (((xpathbf == null) && (rettyp == false)) == true)
          sqlqry.setNeedRowTag(true);
        else
        {
           sqlqry.setNeedRowTag(false);
           sqlqry.setNeedXMLRes(true);
           if (xpathbf != null)
               sqlqry.setXMLType(null, null);
        }

      return sqlqry;
    }

    public OXMLSequence Evaluate(QueryState qryState) {
        // A definition with a Java function object is invoked directly; one without it runs its
        // body as a user-defined function.
        if (fd.getFunctionObj() != null)
            return EvaluateJavaFunction(qryState);
        else
            return EvaluateUDF(qryState);
    }

    private OXMLSequence EvaluateJavaFunction(QueryState qryState) {
        OXMLFunction fobj = fd.getFunctionObj();
        OXMLSequence result;
        Variable[] parameters = fd.getParameters();

        boolean isBuiltInNS = XQueryUtils.isBuiltIn(fd.getNamespace());
        OXMLSequence[] kidVals = null;
        if (kids!=null) {
            kidVals = new OXMLSequence[kids.length];
            for(int i=0; i<kids.length; i++) {
                kidVals[i] = kids[i].Evaluate(qryState);
                // Arguments that need runtime typing get the declared argument type as their
                // expected type. For functions outside the built-in namespaces, the parameter's
                // defined type takes precedence when present.
                if (kids[i].needRuntimeTyping()) {
                    OXMLSequenceType sct = fobj.getArgType(i);
                    // If it is UDF, use definedType to replace the static type
                    // for data storage.
                    if (!isBuiltInNS) {
                        OXMLSequenceType dt = parameters[i].getDefinedType();
                        if (dt != null)
                            sct = dt;
                    }
                    ((OXQuerySequence)kidVals[i]).setExpectedType(sct,
                                              kids[i].staticTypingStatus);
                }
            }
        }

	try {
	    // A library XQException is rethrown as this package's XQException. The code is replaced by
	    // its message text when the lookup succeeds and kept as is if the lookup throws. The
	    // description is carried along only when present.
	    result = fobj.invoke(qryState, kidVals);
	} catch (XQException xqe) {
	    String code = xqe.getErrorCode();
	    try {
		code = qryState.getMesg().getMessage0(code);
	    } catch (Exception e) { }
	    String desc = xqe.getDescription();
	    if (desc == null) {
		throw new oracle.xquery.XQException(code);
	    } else {
		throw new oracle.xquery.XQException(code, desc);
	    }
	}

        OXMLSequenceType st = fd.getReturnType();
        OXMLSequenceType retType;
        // For non-built-in functions, the definition's declared return type takes precedence over
        // the object's. The result is normalized to it and must match, else XPTY0004 is raised.
        // Built-in results are only tagged with the object's return type.
        if (!isBuiltInNS && st != null)
            retType = st;
        else
            retType = fobj.getReturnType();
        if (!isBuiltInNS) {
            result = XQueryUtils.normalizeParameter(qryState, retType, result,
                                                    15);
            if (!result.isOfType(retType))
                throw new oracle.xquery.XQException(qryState.getMesg().getMessage0("XPTY0004"));
        }
        result.setKnownType(retType);

        return result;
    }

    private OXMLSequence EvaluateUDF(QueryState qryState) {
        Variable[] parameters = fd.getParameters();
        OXMLSequence[] kidVals = null;

        // Evaluate and materialize the arguments before the function frame is set up.
        if (kids!=null) {
            kidVals = new OXMLSequence[kids.length];
            for(int i=0; i<kids.length; i++) {
                kidVals[i] = kids[i].Evaluate(qryState);
                ((OXQuerySequence)kidVals[i]).materializeMe();
            }
        }

        OXMLSequence result;
        // The caller's runtime frame is saved before a fresh function frame is set up, and
        // restored once the body's result is normalized. Argument values computed above therefore
        // come from the caller's frame.
        OXMLSequence[] savedRuntimeFrame = qryState.getRuntimeFrame();
        qryState.initializeFunctionFrame();
        if (kids!=null) {
            for(int i=0; i<kids.length; i++) {
                // Arguments that need runtime typing are normalized to the parameter's defined
                // type when one is declared. Each value is then bound to the parameter at the same
                // position, so parameters needs at least as many entries as there are children.
                if (kids[i].needRuntimeTyping()) {
                    OXMLSequenceType matchingTp = parameters[i].getDefinedType();
                    if (matchingTp != null) {
                        kidVals[i] = XQueryUtils.normalizeParameter(qryState,
                                                matchingTp, kidVals[i],
                                                kids[i].staticTypingStatus);
                    }
                }
                parameters[i].setValue(kids[i].unknownStaticType(), kidVals[i],
                                       qryState);
            }
        }
        
        Expr fBody = fd.getFunctionExpr();
        result = fBody.Evaluate(qryState);
        ((OXQuerySequence)result).materializeMe();
        OXMLSequenceType retType = fd.getReturnType();
        OXMLSequence normalizedResult;
        normalizedResult = XQueryUtils.normalizeParameter(qryState, retType,
                                                          result,
                                                          fBody.staticTypingStatus);
        // The type check after normalization runs only when the body's static type is unknown and
        // a return type is declared. A mismatch raises XPTY0004.
        if (fBody.unknownStaticType() && retType != null &&
            !normalizedResult.isOfType(retType))
            throw new oracle.xquery.XQException(qryState.getMesg().getMessage0("XPTY0004"));

        normalizedResult.setKnownType(retType);
        qryState.setRuntimeFrame(savedRuntimeFrame);

        return normalizedResult;
    }

    public void acceptVisitor(Visitor v) {
        v.visitFunctionCall(this);
    }

}
