/*
 * Builds the navigator's argument children for a PL/SQL node by parsing the source text held in
 * that node's text buffer. listChildren handles only the ARGS child type. Procedures and functions
 * go through PlSqlSubprogramDeclarator, giving one child per parameter plus one for a function's
 * return type. Packages are parsed with PlSqlInterrogator, and each unit of the single top-level
 * fragment becomes a child through createChild. The connection stays locked and the node's text
 * buffer stays acquired while parsing, and both are released in the finally block.
 */
package oracle.dbtools.raptor.navigator.plsql;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.navigator.model.AbortException;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.model.DBObjectInstance;
import oracle.dbtools.raptor.navigator.model.DatabaseItem;
import oracle.dbtools.raptor.navigator.model.DatabaseObject;
import oracle.dbtools.raptor.navigator.model.FilterChildProvider;
import oracle.dbtools.raptor.navigator.xml.AbstractChildInstance;
import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.db.Function;
import oracle.javatools.db.PlSqlParameter;
import oracle.javatools.db.PlSqlSubprogram;
import oracle.javatools.db.Procedure;
import oracle.javatools.db.SourceObject;
import oracle.javatools.db.datatypes.DataType;
import oracle.javatools.db.plsql.PlSqlFragment;
import oracle.javatools.db.plsql.PlSqlInterrogator;
import oracle.javatools.db.plsql.PlSqlSubprogramDeclarator;
import oracle.javatools.db.plsql.PlSqlToken;
import oracle.javatools.parser.plsql.data.PlsqlNode;

/**
 * Holds no state; each call builds a fresh list.
 */
public class PlSqlArguments implements FilterChildProvider {

    /**
     * Returns an empty list for any type other than ARGS, or when the descriptor has no ARGS child
     * type; node must be a PlSqlNode, because its text buffer is read.
     */
    public List<DBChildInstance> listChildren(DatabaseNode node, String type)
        throws AbortException, SQLException {
        List<DBChildInstance> children = new ArrayList<DBChildInstance>();
        if ("ARGS".equals(type)) {
            DBObjectInstance oi = node.getNodeInstance();
            DatabaseObject dbo = (DatabaseObject)oi.getDescriptor();
            DatabaseItem child = dbo.getChildType(type);
            if (child != null) {
                String objType = dbo.getType();
                String subType = null; // first assuming spec
                if ("PACKAGE".equals(objType))
                    subType = "Spec";
                else if ("PACKAGE BODY".equals(objType)) {
                    // A package body is mapped to PACKAGE, so spec and body members are both
                    // listed by the package branch.
                    objType = "PACKAGE";
                    subType = "Body";
                }
                ObjectFactory objFact = oi.getObjectFactory();
                Connection conn = objFact.getConnection();
                // If the connection cannot be locked, listing stops with AbortException before
                // anything is read.
                if (!Connections.getInstance().lock(conn)) {
                    throw new AbortException("listChildren");
                }
                TextBuffer buf = ((PlSqlNode)node).acquireTextBuffer();
                try {
                    if (buf != null) {
                        // The whole buffer is copied to a string, so parsing works on the buffer's
                        // current text.
                        String src = buf.getString(0, buf.getLength());
                        Database db = Connections.getInstance().getDatabase(conn);
                        if (db != null) {
                            if ("PROCEDURE".equals(objType) || "FUNCTION"
                                    .equals(objType)) {
                                // Builds a throwaway Procedure or Function carrying the node's
                                // NAME and SCHEMA, so the declarator can fill in its parameters
                                // from the source.
                                Object subprogram = "PROCEDURE".equals(objType) ? 
                                        new Procedure((String)node.getProperty("NAME"),
                                                      db.getSchema((String)node.getProperty("SCHEMA")))
                                     :  new Function((String)node.getProperty("NAME"),
                                              db.getSchema((String)node.getProperty("SCHEMA")));
                                ((PlSqlSubprogram)subprogram).setSource(src);
                                PlSqlSubprogramDeclarator decl =
                                new PlSqlSubprogramDeclarator(db);
                                decl.loadDeclarativeInfo((SourceObject)subprogram);
                                for (final PlSqlParameter param : ((PlSqlSubprogram)subprogram).getParameters()) {
                                    final ArgChildInstance inst = new ArgChildInstance(objFact);
                                    inst.setDescriptor(child);
                                    // CODE_OFFSET -1 stands for an unknown position of the
                                    // parameter in the source.
                                    inst.setProperty("NAME", param.getName());
                                    // TODO - determine the offset of the param in the parent
                                    inst.setProperty("CODE_OFFSET", -1);
                                    children.add(inst);
                                }
                                if ("FUNCTION".equals(objType)) {
                                    DataType ret = ((PlSqlSubprogram)subprogram).getReturnType();
                                    final ArgChildInstance inst = new ArgChildInstance(objFact);
                                    inst.setDescriptor(child);
                                    // The return child is named after the return data type, for
                                    // example NUMBER, or gets the fixed text NO RETURN FOUND when
                                    // none was parsed.
                                    inst.setProperty("NAME", ret != null ? ret.getName() : "NO RETURN FOUND");
                                    // TODO - determine the offset of the param in the parent
                                    inst.setProperty("CODE_OFFSET", -1);
                                    children.add(inst);
                                }
                            } else if ("PACKAGE".equals(objType)) {
                                PlSqlInterrogator plsqlInt = new PlSqlInterrogator(src);
                                // Only a root with exactly one fragment unit yields a fragment;
                                // otherwise the package gets no children.
                                PlSqlFragment frag = getInitialFragment(plsqlInt.getRoot());
                                if (frag != null) {
                                    // Only fragment types 6 and 7 are expanded; any other type
                                    // leaves the list empty.
                                    switch (frag.getType()) {
                                    case 6:
                                    case 7:
                                        for (PlsqlNode pls : frag.getUnits()) {
                                            ArgChildInstance inst =
                                                createChild(pls, objFact);
                                            if (inst != null) {
                                                inst.setDescriptor(child);
                                                children.add(inst);
                                            }
                                        }
                                        break;
                                        
                                    }
                                    
                                }
                            }
                        }
                    }
                } catch (DBException e) {
                    // A SQLException cause is rethrown as it is to the caller; other database
                    // errors are printed, and the children gathered so far are returned.
                    Throwable cause = e.getCause();
                    if (cause instanceof SQLException)
                        throw (SQLException)cause;
                    e.printStackTrace();
                } finally {
                    // Unlocking and releasing run even after a rethrow, pairing with the lock and
                    // acquire above.
                    Connections.getInstance().unlock(conn);
                    ((PlSqlNode)node).releaseTextBuffer();
                }
            }
        }
        return children;
    }

    /**
     * Returns the sole top-level fragment of the parse tree, or null for a null root, missing
     * units, several units or a non-fragment unit.
     */
    private PlSqlFragment getInitialFragment(PlSqlFragment root) {
        PlSqlFragment frag = null;
        if (root != null) {
            PlsqlNode[] units = root.getUnits();
            if (units != null && units.length == 1 && units[0] instanceof PlSqlFragment)
                frag = (PlSqlFragment)units[0];
        }
        return frag;
    }

    private ArgChildInstance createChild(PlsqlNode node, ObjectFactory factory) {
        assert(node instanceof PlSqlFragment); 
        PlSqlFragment frag = (PlSqlFragment)node;
        // get attributes
        ArgChildInstance inst = new ArgChildInstance(factory);
        String descr = frag.getDescriptionString();
        // For a cursor the name is the word after CURSOR: "cursor c_emp(p_id number) is" splits on
        // whitespace and ( into cursor, c_emp, p_id and so on, giving c_emp; if nothing follows
        // CURSOR, the whole source is kept as the name.
        if ("CURSOR".equals(descr)) { // pick next word after cursor
             descr = frag.getSource();
             StringTokenizer st = new StringTokenizer(descr, " \t\n\r\f(");
             boolean secondToken = false;
             while (st.hasMoreTokens()) {
                String token = st.nextToken();
                if (secondToken) {
                    descr = token;
                    break;
                }
                if ("CURSOR".equalsIgnoreCase(token))
                    secondToken = true;
            }
        }
        inst.setProperty("NAME", descr);
        // Unlike subprogram parameters, package members carry their real start offset in the
        // source.
        inst.setProperty("CODE_OFFSET", frag.getStartOffset());
        PlSqlToken tk1 = frag.getFirstToken();
        PlSqlToken tk2 = tk1.getNextCodeToken();
        String firstSource = tk1.getSource();
        // MEMBER_TYPE defaults to the first token and is refined from the next code token: DATE,
        // TIME or TIMESTAMP give DATE, a token containing CHAR gives STRING, and EXCEPTION
        // anywhere in the two joined tokens gives EXCEPTION. For "v_name VARCHAR2(30);" the token
        // VARCHAR2 yields STRING; for "e_bad EXCEPTION;" the joined text E_BADEXCEPTION yields
        // EXCEPTION.
        inst.setProperty("MEMBER_TYPE", firstSource);
        if (tk2 != null) {
            if ("DATE".equalsIgnoreCase(tk2.getSource()) || "TIME".equalsIgnoreCase(tk2.getSource()) || "TIMESTAMP".equalsIgnoreCase(tk2.getSource()) )
                inst.setProperty("MEMBER_TYPE", "DATE");
            else if (tk2.getSource().toUpperCase().contains("CHAR"))
                inst.setProperty("MEMBER_TYPE", "STRING");
            else if ((firstSource+tk2.getSource()).toUpperCase().contains("EXCEPTION"))
                inst.setProperty("MEMBER_TYPE", "EXCEPTION");
        }
        return inst;
    }

    /**
     * Redeclaring setDescriptor in this package makes the inherited protected method callable from
     * PlSqlArguments.
     */
    private static class ArgChildInstance extends AbstractChildInstance 
    {
        private ArgChildInstance(ObjectFactory factory) {
            super(factory);
        }

        @Override
        protected void setDescriptor(DatabaseItem desc) {
            super.setDescriptor(desc);
        }
    }

    
}
