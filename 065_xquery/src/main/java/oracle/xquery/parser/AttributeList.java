/*
 * Parse-tree node holding an element constructor's attributes as an array, and dumping each one in
 * array order. Under the new grammar, dumpSAX wraps them in an attributeList element, but only
 * when the array is non-null and non-empty. Under the old grammar, the attributes are emitted with
 * no wrapper. A null array produces no output in either form.
 */
package oracle.xquery.parser;

public class AttributeList extends SimpleNode{

  Attribute[] attributeList;

  public Attribute[] getAttributeList() {
    return attributeList;
  }

  public void setAttributeList(Attribute[] aa) {
    attributeList = aa;
  }

  public AttributeList(int pId){
    super(pId);
  }

  public AttributeList(XPath pXPath, int pId){
    super(pXPath, pId);
  }

  public void dump(){
    dump("");
  }

  public void dump(String prefix){

    System.out.println(prefix+"AttributeList" );
    if(attributeList != null){
      int noOfAttribs = attributeList.length;
      for(int i=0;i<noOfAttribs;i++){
        // Each attribute is labelled with its index, for example "  Attribute[0]".
        attributeList[i].dump(prefix+"  Attribute["+i+"]");
      }
    }
  }

  public void dumpSAX(XQXGen handler){
    if(XPath.newXQueryXGrammar){
      // An empty array is skipped entirely, so no empty attributeList element appears.
      if(attributeList != null && attributeList.length > 0){
        handler.startElement("attributeList");
        for(int i=0;i<attributeList.length;i++){
          attributeList[i].dumpSAX(handler);
        }
        handler.endElement("attributeList");
      }
    }
    else
      if(attributeList != null){
        int noOfAttribs = attributeList.length;
        for(int i=0;i<noOfAttribs;i++){
          attributeList[i].dumpSAX(handler);
        }
      }

  }
}
