/*
 * Holds a qualified name as its full form, namespace and local part. It prints and emits SQL as
 * the full name, and serializes all three parts as attributes. During normalization it becomes a
 * path with one child-axis step on the local name and namespace. It can't be evaluated itself.
 */
package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xquery.XQException;
import oracle.xquery.parser.XQXGen;

public class Identifier extends Expr {

    private String name;
    private String localName;
    private String namespace;

    public Identifier(String name, String namespace, String localName) {
        this.name = name;
        this.namespace = namespace;
        this.localName = localName;
    }

    public String getName() { return name; }

    public String getNamespace() { return namespace; }

    public String getLocalName() { return localName; }

    public void getStrRep(StringBuffer sb) {
        sb.append(this.name);
    }

    /**
     * The SQL output is the full name passed as a string constant.
     */
    public void toSql(XQXGen sqlGen) {
        ConstantExpr.toSql(sqlGen, name);
    }

    public Expr normalize() {
        // An Identifier is used for a PathStep; it is normalized to an
        // XPath expression with a single child step.
        XpathExpr xpExpr = new XpathExpr();
        PathStep ps = new PathStep(PathAxis.CHILD, localName, namespace, null);
        xpExpr.addStep(ps);
        return xpExpr;
    }

    public XMLNode toXML() {
        XMLElement id = (XMLElement)getDoc().createElement("Identifier");
        id.setAttribute("namespace", namespace);
        id.setAttribute("localName", localName);
        id.setAttribute("name", name);
        return id;
    }

    /**
     * Evaluation always throws, so an Identifier has to be normalized into a path before the query
     * runs.
     */
    public OXMLSequence Evaluate(QueryState qryState) {
        throw new XQException("Evaluate not implemented");
    }

    public void acceptVisitor(Visitor v) {}

}
