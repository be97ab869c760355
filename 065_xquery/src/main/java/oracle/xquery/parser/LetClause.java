/*
 * Holds the bindings of one let clause as an array of VarExpr nodes and writes them out, either as
 * SAX events through an XQXGen or as an indented text dump on standard output. The global
 * XPath.newXQueryXGrammar flag picks between a wrapped element layout and a flat one.
 */
package oracle.xquery.parser;

public class LetClause extends SimpleNode
{
   VarExpr[] letNodeArr;

   public void setLetNodeArr(VarExpr[] letNodeArr)  { this.letNodeArr = letNodeArr; }
   public VarExpr[] getLetNodeArr()  { return letNodeArr; }

   public LetClause(int i) {
      super(i);
   }

   public LetClause(XPath p, int i) {
      super(p, i);
   }


   public void dumpSAX(XQXGen gen)
   {
      // With the new grammar each binding gets its own letClauseItem inside a single letClause
      // element, and letClause is written even when the array is null.
      if (XPath.newXQueryXGrammar)
      {
         gen.startElement("letClause");  // no attrs for begin elem

         if (letNodeArr != null)
         {
            for (int i = 0; i < letNodeArr.length; i++)
            {
               gen.startElement("letClauseItem");
               letNodeArr[i].dumpSAX(gen);
               gen.endElement("letClauseItem");
            }
         }

         gen.endElement("letClause");
      }
      else
      {
         // The old grammar writes the bindings back to back with no wrapper, so a null or empty
         // array produces no output at all.
         if (letNodeArr != null)
         {
            for (int i = 0; i < letNodeArr.length; i++)
               letNodeArr[i].dumpSAX(gen);
         }
      }
   }

   /** Prints the let clause and its items to standard output.
    @param prefix Something to pad out the dump
    */
   public void dump(String prefix)
   {
      System.out.println(prefix + "LetClause Begin");
      if (letNodeArr != null)
      {
         for (int i = 0; i < letNodeArr.length; i++)
         {
            // Each binding is printed two spaces deeper than this clause's Begin and End lines.
            letNodeArr[i].dump(prefix + "  ");
         }
      }
      System.out.println(prefix + "LetClause End");
   }

}
