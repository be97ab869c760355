package oracle.xquery.parser;

/**
 *
 *  * add utilities needed for the parser
 *
 */

public class ParserUtil
{
   // removes first and last quote char
   static String normalize(String s) throws ParseException
   {
      // null and empty input are returned unchanged.
      if (s == null || s.length() == 0)
         return s;

      // The opening quote decides which doubled quote gets collapsed below. The string is assumed
      // to start and end with the same quote.
      boolean dDelim = (s.charAt(0) == '"') ? true : false;

      // remove quotes around the string
      s = s.substring(1, s.length() - 1);   // uses beginIndex, endIndex -1

      if (s.length() == 0)
         return s;

      // entity refs are resolved only for the old grammar
      if (!XPath.newXQueryXGrammar)
         s = ParserUtil.resolveEntityRef(s);

      // next resolve all char refs
      if (!XPath.newXQueryXGrammar)
         s = ParserUtil.resolveCharRef(s);

      // next change double " to single ", or '' to '
      if (dDelim)
          s = s.replaceAll("\"\"", "\"");
      else
          s = s.replaceAll("''", "'");

      return s;
   }

   /*
    * Replaces the predefined entity references with their characters
    */
   public static String resolveEntityRef(String s)
   {
      s = s.replaceAll("&lt;", "<");
      s = s.replaceAll("&gt;", ">");
      s = s.replaceAll("&quot;", "\"");
      s = s.replaceAll("&apos;", "'");
      // &amp; is resolved last so that "&amp;lt;" yields "&lt;" rather than "<".
      s = s.replaceAll("&amp;", "&");

      return s;
   }

   static String resolveCharRef(String s) throws ParseException
   {
      int p = s.indexOf("&#"); // no char ref, just return the string
      if (p == -1)
         return s;

      StringBuffer newS = new StringBuffer(s.length());
      // Each pass copies the text before "&#", decodes the number up to the next ';', then
      // continues after it. For example, "a&#x41;b" becomes "aAb". The value is appended as a
      // code point.
      while ((p = s.indexOf("&#")) != -1)
      {
         newS.append(s.substring(0, p));

         s = s.substring(p);
         int end = s.indexOf(';');

         // if ref follows &#x
         boolean isHex = (s.charAt(2) == 'x') ? true : false;

         //find the number
         String num = ( isHex) ? s.substring(3, end) : s.substring(2, end);

         try
         {
           newS.appendCodePoint(isHex ? Integer.valueOf(num, 16).intValue() :
                                        Integer.valueOf(num).intValue());
         }
         catch (NumberFormatException ex)
         {
           String startRef = isHex ? "&#x" : "&#";
           // Digits that do not parse are reported as a ParseException that names the offending
           // text.
           throw new ParseException("Lexical error. Encountered: \"" + num +
                  "\", after: \"" + startRef + "\" in the StringLiteral production.");
         }

         //reset s to be the rest of the string to look thru
         s = s.substring(end + 1);
      }

      // need to append the rest to newS
      newS.append(s);

      return newS.toString();
   }

   /**
    * Only space, tab, CR and LF count as whitespace. An empty string returns true.
    */
   static boolean isWhitespace(String s)
   {
      char[] cArr = s.toCharArray();
      for (int i = 0; i < cArr.length; i++)
      {
         switch (cArr[i])
         {
           case ' ':
           case '\t':
           case '\r':
           case '\n':
              break;
           default:
              // reached a non white char so
              // this string is not whitespace
              return false;
         }
      }

      return true;
   }
}
