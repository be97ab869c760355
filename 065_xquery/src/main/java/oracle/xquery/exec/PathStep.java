/*
 * Describes one path step: its node test (node type, name, namespace, node() wildcard, optional
 * sequence type), its predicates and the PathAxis that evaluates it. eval hands the step to that
 * axis, which reads the query state's context list and replaces it with the step's result.
 * Evaluate instead wraps the step in a one-step XpathExpr. getStrRep rebuilds a textual form of
 * the step for toXML.
 */
package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;

import org.w3c.dom.Node;

/**
 *  Represents a step in a path expression
 */
public class PathStep extends Expr {


    int nodeTestType;

    /** The node type */
    int nodeType;

    /** Name of the node in the expression  */
    String name;

    /** Namespace of the node */
    String nameSpace;

    /** Set to wildcard when needed */
    boolean anyNode;  // node() case

    /**
     * Defaults to true; the copy constructor carries it over.
     */
    boolean reorder = true;

    /**
     * When set, getStrRep prints this type in place of the name-based test.
     */
    OXMLSequenceType seqType = null;


    // List of predicates associated with this step
    PredicateSet predicateSet;

    // Axis implementation used to evaluate this step
    PathAxis axisClass = null;

    /**
     * Builds a named step whose node test defaults to elements; a null namespace is stored as an
     * empty string.
     */
    public PathStep(int axisType, String localname, String NS,
                    PredicateSet predicateSet) {
        super();
        axisClass = PathAxis.getInstance(axisType);
        name = localname;
        setNamespace(NS);
        nodeType = Node.ELEMENT_NODE;
        this.predicateSet = predicateSet;

    }


    /**
     *  Sets the axis class for the given axis type and reports whether
     *  one exists.
     */
    private boolean tryAxis(int axisType) {

        axisClass = PathAxis.getInstance(axisType);

        if(axisClass != null)
            return true;
        else
            return false;

    }

    /**
     * Builds a step on the given axis that copies the other step's node test and shares its
     * predicate set object. If PathAxis.getInstance has nothing for axisType, axisClass stays
     * null.
     */
    public PathStep(int axisType, PathStep child) {
        super();
        tryAxis(axisType);
        this.name = child.name;
        setNamespace(child.nameSpace);
        predicateSet = child.predicateSet;
        setAnyNode(child.anyNode);
        hasNodeTest = child.hasNodeTest;
        setNodeType(child.nodeType);
        setReorder(child.reorder);
        setSequenceType(child.seqType);
    }

    /**
     * Optimizes the predicates in place, then returns whatever the inherited optimization returns.
     */
    public Expr optimize(OptimizeContext ctx) {
        if(predicateSet!=null){
            predicateSet.optimize(ctx);
        }
        return super.optimize(ctx);
    }

    /**
     *  Evaluates the step expression using the axis class of this step.
     */
    public void eval(QueryState qryState) {
        axisClass.getItemList(this, qryState);
    }

    /**
     * Stores null as an empty string so that getStrRep can call equals on the namespace without a
     * null check.
     */
    public void setNamespace(String NS) {
        nameSpace = NS;

        if(nameSpace == null)
            nameSpace = "" ;
    }

    public void setNodeType(int i) {
        nodeType = i;
    }

    boolean hasNodeTest = false;

    public void setHasNodeTest() {
        hasNodeTest = true;
    }

    public boolean getHasNodeTest() {
        return hasNodeTest;
    }

    public boolean isTextTest() {
        if (nodeType ==Node.TEXT_NODE)
            return true;
        else
            return false;
    }

    public void setSequenceType(OXMLSequenceType st){
        seqType = st;
    }

    /**
     *  Sets the predicate set of this step
     *
     * @param pSet predicate set to be used
     */
    public void setPredicateSet(PredicateSet pSet) {
        predicateSet = pSet;
    }

    public XMLNode toXML() {
        XMLElement result = (XMLElement)getDoc().createElement("XPathStep");
        StringBuffer buf = new StringBuffer(20);
        getStrRep(buf);
        result.setAttribute("path", buf.toString());
        if(predicateSet != null)
            result.appendChild(predicateSet.toXML());
        toXMLKids(result);
        return result;
    }

    /**
     * Appends "/", the axis text, then the test: node() for the wildcard, else the sequence type,
     * else a form chosen by node type. Name a with an empty namespace gives a; namespace p with
     * name b gives p:b; "*" for both gives *; an empty namespace with a null name gives element()
     * or attribute(). Node types not listed append nothing after the axis.
     */
    public void getStrRep(StringBuffer sb) {
        sb.append("/");
        axisClass.getStrRep(sb);
        if(anyNode)
            sb.append("node()");
        else if(seqType != null)
            seqType.toString(sb);
        else{
            switch(nodeType){
                case Node.ELEMENT_NODE:
                case Node.ATTRIBUTE_NODE:
                    if(nameSpace.equals("") && (name == null)){
                        if(nodeType == Node.ELEMENT_NODE){
                            sb.append("element()");
                        }else{
                            sb.append("attribute()");
                        }
                        break; 
                    }
                    if(!nameSpace.equals("") && (!nameSpace.equals("*") ||
                            !name.equals("*"))){
                        sb.append(nameSpace).append(":");
                    }
                    if (name != null)
                        sb.append(name);
                    break;
                case Node.TEXT_NODE:
                    sb.append("text()");
                    break;
                case Node.DOCUMENT_NODE:
                    sb.append("document-node()");
                    break;
                case Node.PROCESSING_INSTRUCTION_NODE:
                    sb.append("processing-instruction(");
                    if(name != null){
                        sb.append(name);
                    }
                    sb.append(")");
                    break;
                case Node.COMMENT_NODE:
                    sb.append("comment()");
                    break;
            }

        }
    }

    /**
     * Wraps this step in a new one-step XpathExpr and returns that expression's result, rather
     * than the context list update that eval performs.
     */
    public OXMLSequence Evaluate(QueryState qryState) {
        // what should happen when the axis is namespace?
        // A universally valid path expression should be constructed here
        XpathExpr e = new XpathExpr();

        e.addStep(this);
        return e.Evaluate(qryState);
    }

    // Sets the node() wildcard flag
    public void setAnyNode(boolean f) {
        anyNode = f;
    }

    public void setReorder(boolean toReorder) {
        this.reorder = toReorder;
    }

    /**
     * Delegates to axisClass, so it needs an axis to have been found.
     */
    public int getAxis() {
        return axisClass.getAxisType();
    }

    public Expr normalize() {
        if (predicateSet != null)
            predicateSet.normalize();

        return this;
    }

    public void acceptVisitor(Visitor v) {
        v.visitPathStep(this);
    }

}
