/*
 * Represents a use of a Variable inside an expression tree. Evaluation, typing, value setting and
 * reference counting are forwarded to the wrapped variable. Normalize and optimize replace that
 * variable with whatever it returns, cast back to Variable.
 */
package oracle.xquery.exec;

import oracle.xml.parser.v2.XMLElement;
import oracle.xml.parser.v2.XMLNode;
import oracle.xml.xqxp.datamodel.FSType;
import oracle.xml.xqxp.datamodel.OXMLSequence;
import oracle.xml.xqxp.datamodel.OXMLSequenceType;

public class VarExpr extends Expr {

  /**
   * Set by the public constructor. The package-private no-argument constructor leaves it null, so
   * it must be assigned before any forwarding method runs.
   */
  Variable var;

  VarExpr() {
  }

  public boolean containLetExpr() {
     return var instanceof LetExpr;
  }

  public VarExpr (Variable var) {
    this.var = var;
  }

  /**
   * Records the type here and in the variable so both agree; getStaticType reads it back from the
   * variable.
   */
  protected void setStaticType (FSType type)
    { staticType = type; var.setStaticType (type); }

  protected FSType getStaticType () { return var.staticType; }

  public XMLNode toXML () {
    XMLElement element = (XMLElement) getDoc ().createElement ("VarExpr");
    element.appendChild (var.toXML ());
    return element;
  }

    public void acceptVisitor(Visitor visitor) {
        visitor.visitVariableRef(this);
    }

  public OXMLSequence Evaluate (QueryState qs) {
    return var.Evaluate (qs);
  }
    
  public Expr normalize () {
    var = (Variable) var.normalize ();
    return this;
  }

    public Expr optimize(OptimizeContext oc) {
        var = (Variable) var.optimize(oc);
        return this;
    }
    
  public OXMLSequenceType getDefinedType () {
    return var.getDefinedType ();
  }

  String getName () { return var.getName (); }

  public void
  setValue (boolean checkType, OXMLSequence seq, QueryState qs) {
    var.setValue (checkType, seq, qs);
  }

  public void
  copyValue (boolean checkType, VarExpr src, QueryState qs) {
    // Copies the value from the other reference's variable slot into this reference's variable
    // slot.
    var.copyValue (checkType, src.var, qs);
  }

  void incrementRefCount () {
    var.incrementRefCount ();
  }

    public Variable getVariable(){
	return var;
    }

}
