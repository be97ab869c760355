/*
 * Finds the cause/action text for an ORA or TNS error number in XML files that are loaded as
 * resources next to this class. A lookup runs in two passes: GetFile scans index.xml for the entry
 * whose base name and number range cover the error and builds a data file name from it. SAXHandler
 * then reads that file and collects the text of the payload element whose number attribute equals
 * the error number. The one-string oerr splits input such as "ORA-2082" into base name and number
 * and then calls the two-string form. Each failure comes back as an OerrException carrying an
 * OerrArb message, and one SAXParserFactory is created on first use and reused by later lookups on
 * the same instance.
 */
package oracle.dbtools.raptor.utils.oerr;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import oracle.dbtools.util.Resource;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Contains code for retrieving Oracle error information
 * This takes the name of an error (tns|ora) and an error number
 * and returns the help text for the specified error
 * messages.
 */
public class Oerr {
	
    /**
     * Runs a few sample lookups.
     * Only useful for testing.
     */
    public static void main(String[] args)  throws Exception {
      // Each lookup has its own try block, so a failure such as the unsupported "xyz" prefix or
      // the non-numeric "error" only prints its message and the remaining samples still run.
      Oerr oerr = new Oerr();

      try{
          oerr.oerr("ORA-0100");
      }catch(OerrException oe){
          System.out.println(oe.getMessage());
      }
      try {
        System.out.println(oerr.oerr("ora","2082"));
        System.out.println("-ora 2082");
      } catch (OerrException e) {
    	  System.out.println("Oerr" + e.getMessage());
      }
      try {
          System.out.println(oerr.oerr("ora","44004"));
          System.out.println("-ora 44004");
        } catch (OerrException e) {
      	  System.out.println("Oerr" + e.getMessage());
        }
      try {
        System.out.println(oerr.oerr("tns","100"));
        System.out.println("-tns 100");
      } catch (OerrException e) {
    	  System.out.println("Oerr" + e.getMessage());
      }
      try {
        System.out.println(oerr.oerr("tns","100"));
        System.out.println("-tns 100");
      } catch (OerrException e) {
    	  System.out.println("Oerr" + e.getMessage());
      }
      try {
        System.out.println(oerr.oerr("xyz", "100"));
      } catch (OerrException e) {
    	  System.out.println("Oerr" + e.getMessage());
      }System.out.println("-xyz 100");
      try {
        System.out.println(oerr.oerr("tns", "error"));
      } catch (OerrException e) {
    	  System.out.println("Oerr" + e.getMessage());
      }System.out.println("-tns error");
      
      try {
          System.out.println(oerr.oerr("ORA-2082"));
          System.out.println("-ORA-2082");
        } catch (OerrException e) {
      	  System.out.println("Oerr" + e.getMessage());
      }
      try {
          System.out.println(oerr.oerr("ORA-44004"));
          System.out.println("-ORA-44004");
        } catch (OerrException e) {
      	  System.out.println("Oerr" + e.getMessage());
      }
      
      try {
          // The number stops at the first non-digit, so the trailing colon is dropped and "0100"
          // is looked up as 100.
          System.out.println(oerr.oerr("TNS-0100:"));
          System.out.println("-TNS-0100:");
        } catch (OerrException e) {
      	  System.out.println("Oerr" + e.getMessage());
      }
      try {
          System.out.println(oerr.oerr("TNS-0999999"));
          System.out.println("-TNS-0999999");
        } catch (OerrException e) {
      	  System.out.println("Oerr" + e.getMessage());
      }
    }

    private SAXParserFactory _factory = null;
    private String indexDirectory = null;

    public Oerr() {
    }

    // single-argument form: prefix (tns|ora), '-', then the number, e.g. ORA-2082
    public String oerr(String typeAndNum) throws OerrException {
        // Stays empty when the input has no '-' or no digit right after it, and that empty value
        // leads to the NO_VALUE_OERR_STRING exception at the end.
        String retVal = "";
        String baseName = "";
        String errNo = "";
        if (typeAndNum == null){
            throw new OerrException(OerrArb.getString(OerrArb.OERR_NULL));
        }
        
        //make sure we don't have a multiline errors
        typeAndNum = typeAndNum.trim();
        // Only the first line is used, so a pasted multi-line error stack is looked up by its
        // first error.
        if (typeAndNum.indexOf("\n") !=-1){
            typeAndNum = typeAndNum.substring(0,typeAndNum.indexOf("\n"));
        }
        if (typeAndNum.indexOf("\r") !=-1){
            typeAndNum = typeAndNum.substring(0,typeAndNum.indexOf("\r"));
        }
        // Splits at the first '-' only; in "ORA-2082" the base name is "ORA" and rest is "-2082".
        int minus = typeAndNum.indexOf('-');
        if (minus != -1) {
            baseName = typeAndNum.substring(0,minus);
            String rest = typeAndNum.substring(minus);
            // rest must be '-' followed by at least one digit; anything may follow the digits, as
            // in "-00942: table or view does not exist".
            if (rest.matches("^-[0-9]+.*")){
              //now pull out the number
                int i = 0;
                // Scans from the first digit to the first non-digit; for "-00942: ..." the scan
                // stops at the ':' and errNo becomes "00942".
                for (i=1;i < rest.length();i++){
                    if (!Character.isDigit(rest.charAt(i))){
                        errNo = rest.substring(1, i);
                        break;
                    } 
                }
                // The scan reached the end without a non-digit, as with "-2082", so every
                // character after the '-' is the number.
                if (i == rest.length()){
                    errNo = rest.substring(1); 
                }
                retVal = oerr(baseName, errNo);               
            } 
        }
       
        if ((retVal != null) && !retVal.equals(""))
           return retVal;
        else throw new OerrException(OerrArb.getString(OerrArb.NO_VALUE_OERR_STRING));
    }
     
    /**
     * Accepts the base name in any case and the number as decimal digits, and returns the trimmed
     * help text or throws OerrException.
     */
    public String oerr(String baseName, String errNo)  throws OerrException {
      String sequenceFile;
      String retVal = "";
      try{
        if ((baseName == null) || (errNo == null)){
            throw new OerrException(OerrArb.getString(OerrArb.OERR_NULL));
        }
        
        // Lowercased because the base names checked here and the basename attributes in index.xml
        // are compared case-sensitively.
        baseName = baseName.toLowerCase();
        if (baseName.equals("tns") || baseName.equals("ora")) {
            // validates the number, throws NumberFormatException otherwise
            new Integer(errNo);
        	sequenceFile = getIndexFile(true, baseName, errNo);

        	if (sequenceFile != null && sequenceFile != "")
        		retVal = outputMatch(true, sequenceFile, errNo);
        }  else
            throw new OerrException(OerrArb.getString(OerrArb.ONLY_ORA_TNS));

        if (retVal == null || retVal.equals(""))
           throw new OerrException(OerrArb.getString(OerrArb.NO_VALUE_OERR_STRING_STRING));
      
        
      }catch(NumberFormatException nfe){
          // A NumberFormatException anywhere in this try block comes out as the OERR_NUMBER
          // message.
          throw new OerrException(OerrArb.getString(OerrArb.OERR_NUMBER));
      }   
      return retVal.trim();
    }

    /**
     * Returns the data file name for the error by parsing index.xml. When byResource is false, the
     * file is read from indexDirectory instead of the class resources.
     */
    private String getIndexFile(boolean byResource, String baseName,
    		String errNo)  throws OerrException {
        
      try {
        InputStream in = null;

        if (!byResource) {
          in = new BufferedInputStream(new FileInputStream(new File(
        		  indexDirectory + File.separator + "index.xml")));
        } else {
          InputStream nobuf = Resource.getResourceAsStream(getClass(),
              "index.xml");

          if (nobuf != null)
            in = new BufferedInputStream(nobuf);
          else throw new OerrException(OerrArb.format(OerrArb.GET_RESOURCE_AS_STREAM,"index.xml"));
        }
       
        if (_factory == null) {
          _factory = SAXParserFactory.newInstance();
          // The handlers compare localName, which SAX parsers fill in only when namespace
          // awareness is on.
          _factory.setNamespaceAware(true);
          _factory.setValidating(false);
        }
       
        GetFile getoutput = new GetFile(baseName, errNo);

        DefaultHandler handler = (DefaultHandler) getoutput;
        _factory.newSAXParser().parse(in, handler);

        // No index entry covered the base name and number, for example a number outside every
        // listed range.
        if (getoutput.lookfor == null || getoutput.lookfor.equals(""))
          throw new OerrException(OerrArb.format(OerrArb.GET_FILE_ERROR, baseName, errNo));
        return getoutput.lookfor;
      } catch (IOException e) {
        throw new OerrException(e);
      } catch (SAXException e) {
        throw new OerrException(e);     
      } catch (ParserConfigurationException e) {
        throw new OerrException(e);
      }
    }

    /**
     * Parses the named data file and returns the payload text collected for errNo.
     */
    private String outputMatch(final boolean byresource, final String sequenceFile,
    		String errNo)  throws OerrException {
      String retVal = "";
      try {
        InputStream in = null;

        if (!byresource) {
          in = new BufferedInputStream(new FileInputStream(new File(
        		  indexDirectory + File.separator + sequenceFile)));
        } else {
          InputStream nobuf = Resource.getResourceAsStream(getClass(),
        		  sequenceFile);
          if (nobuf != null) {
            in = new BufferedInputStream(nobuf);
          } else
              throw new OerrException(OerrArb.format(OerrArb.GET_RESOURCE_AS_STREAM,sequenceFile));
        }       
        
        
        if (_factory == null) {
          _factory = SAXParserFactory.newInstance();
          _factory.setValidating(false);
        }
       
        SAXHandler getoutput = new SAXHandler(errNo);

        DefaultHandler handler = (DefaultHandler) getoutput;
        InputSource is = new InputSource(in);
        // Forces UTF-8 decoding of the data file rather than relying on the parser's own encoding
        // detection.
        is.setEncoding("UTF-8");
        _factory.newSAXParser().parse(is, handler);

        // StringBuffer.toString never returns null, so retVal is set exactly when some payload
        // text was collected.
        if (getoutput.lookfor.toString() != null && !getoutput.lookfor.toString().equals("")) {
          retVal = getoutput.lookfor.toString();
        }

        if (getoutput.lookfor == null || getoutput.lookfor.equals(""))
          throw new OerrException(OerrArb.getString(OerrArb.NO_VALUE_OERR_STRING));
        
      } catch (IOException e) {
        throw new OerrException(e);
      } catch (SAXException e) {
        throw new OerrException(e);
      } catch (ParserConfigurationException e) {
        throw new OerrException(e);
      }
      return retVal;
    }

    /**
     * Collects the character data of the payload element whose number attribute equals the target
     * number.
     */
    private class SAXHandler extends DefaultHandler {
      public boolean match = false;
      public StringBuffer lookfor = new StringBuffer();
      /**
       * Target error number, parsed once from the decimal string passed in.
       */
      public int ami = 0;

      public SAXHandler(String getme) {
        ami = new Integer(getme).intValue();
      }

      public void startElement(String uri, String localName, String qName,    
              Attributes attributes) throws SAXException {

        // Every payload element must have a numeric number attribute, or parsing it throws
        // NumberFormatException. A later matching payload resets the buffer, so the last match
        // wins.
        if ("payload".equals(localName) && (ami == new Integer(attributes.getValue("", "number")).intValue())) {
          match = true;
          lookfor = new StringBuffer();
        }
      }

      public void characters(char[] chars, int start, int length) {
        if (match) {
          // Appends instead of assigning, because a parser may deliver one text node in several
          // characters calls.
          lookfor.append(chars, start, length);
        }
      }

      public void endElement(String uri, String localName, String qName)     
              throws SAXException {
        // Any end tag stops collection, so inside the payload only text up to the first end tag of
        // a nested element is kept.
        match = false;
      }
    }
    
    /**
     * Picks the data file name for a base name and error number from the fileIndex entries of
     * index.xml.
     */
    private class GetFile extends DefaultHandler {

        public boolean match = false;
        public String lookfor = null;
        private String _baseName = null;
        private int _errNo = 0;
        boolean matchFound = false;
        public GetFile(String baseName, String errNo) {
          _baseName = baseName;
          _errNo = new Integer(errNo).intValue();
        }

        public void startElement(String uri, String localName, String qName,   
                Attributes attributes) throws SAXException {

          // first fileIndex entry whose range covers the error number wins
          if ((!matchFound) && "fileIndex".equals(localName) &&
              _baseName.equals(attributes.getValue("", "basename"))) {
            int min = new Integer(attributes.getValue("", "min")).intValue();
            int max = new Integer(attributes.getValue("", "max")).intValue();
            // Both bounds are included; an entry with min 2000 and max 2999 covers 2082, and the
            // name is basename, sequence and language joined, then ".xml".
            if (_errNo >= min && _errNo <= max) {
              lookfor = attributes.getValue("", "basename") +
                        attributes.getValue("", "sequence") +
                        attributes.getValue("", "language") + ".xml";
              // Later entries that also cover the number are ignored once this flag is set.
              matchFound = true;
            }
          }
        }
    }
}
