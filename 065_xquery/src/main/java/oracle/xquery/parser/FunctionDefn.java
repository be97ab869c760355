/*
 * Parse-tree node for a user function declaration. It holds a name string and children in a fixed
 * order: an optional parameter list, an optional return type, then either an external marker or
 * the body. Under the new grammar, dumpSAX walks the children with an index that moves past each
 * optional part it finds. Under the old grammar, it writes a functionDefinition element with a
 * funcName attribute and then dumps every child.
 */
package oracle.xquery.parser;

public class FunctionDefn extends SimpleNode{


    String name;
    SimpleNode datatype;

    public void setName(String n){
	name = n;
    }

    public String getName(){
	return name;
    }

    void setDatatype(SimpleNode dt){
	datatype = dt;
    }

    public FunctionDefn(int pId){
	super(pId);
    }

    public FunctionDefn(XPath pXPath, int pId){
    	super(pXPath, pId);
    }

    public void dumpSAX (XQXGen handler) {
      if(XPath.newXQueryXGrammar){
        handler.startElement("functionDecl");
        XQueryXUtils.printQName(handler,name,"functionName");
        // index points at the next child not yet emitted. For parameters, a return type and a
        // body, the parameters are child 0, the type is child 1 and the body is child 2. Without
        // parameters, the body is child 0 or child 1.
        int index = 0;
        // node type 3: parameter list
        if(children[0] instanceof SplNode && ((SplNode)children[0]).getNodeType()==SplNode.PARAMETER_LIST) {
          index = 1;
          children[0].dumpSAX(handler);
        } else { //no params
          // The empty paramList still appears, so every functionDecl has one.
          handler.startElement("paramList");
          handler.endElement("paramList");
        }
        // node type 40: return type declaration
        if(children[index] instanceof SplNode && ((SplNode)children[index]).getNodeType()==SplNode.SEQUENCE_TYPE) {
          handler.startElement("typeDeclaration");
          SplNode typeNode = ((SplNode)children[index]);
          for(int i=0;i<typeNode.children.length;i++){
            typeNode.children[i].dumpSAX(handler);
          }
          handler.endElement("typeDeclaration");
          index++;
        }
        // node type 49: external function
        if(children[index] instanceof SplNode && ((SplNode)children[index]).getNodeType()==SplNode.EXTERNAL_DEFINITION) {
          handler.startElement("externalDefinition");
          handler.endElement("externalDefinition");
        } else {
          handler.startElement("functionBody");
          children[index].dumpSAX(handler);
          handler.endElement("functionBody");
        }

        handler.endElement("functionDecl");
      }
      else{// OLD XQuery Syntax goes here
        handler.startElement("functionDefinition", XQXGen.createAttrs("funcName",name));
        
        // The empty paramList is written before the children, so it takes the place a parameter
        // list would have had.
        if (!(children[0] instanceof SplNode && ((SplNode)children[0]).getNodeType()==SplNode.PARAMETER_LIST)) { //if no param, just create an empty paramList element.
          handler.startElement("paramList");
          handler.endElement("paramList");
        }
        dumpSAXChildren(handler);
        handler.endElement("functionDefinition");
      }
    }

}
