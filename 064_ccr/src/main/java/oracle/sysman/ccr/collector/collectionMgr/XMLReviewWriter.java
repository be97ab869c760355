/*
 * Writes a preview copy of collection results in the XMLUploadWriter format, but first emits an
 * xml-stylesheet instruction pointing at preview_collection.xsl under the Oracle home, so that
 * line comes ahead of the body written by super.write().
 */
package oracle.sysman.ccr.collector.collectionMgr;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.MessageFormat;

import oracle.sysman.ccr.collector.Collector;

import org.xml.sax.SAXException;

public class XMLReviewWriter extends XMLUploadWriter {

    private static final String REVIEW_COLLECTION_XSL_FMT = "<?xml-stylesheet type=\"text/xsl\" href=\"{0}/ccr/admin/xsl/preview_collection.xsl\"?>\n";
    private static String XLS_REVIEW_STYLE = MessageFormat.format(REVIEW_COLLECTION_XSL_FMT, new String[] { Collector.getOracleHome()});

    public XMLReviewWriter(String strBufferFile, CollectionResultList collectionResults) throws FileNotFoundException, IOException {
      // call the super constructor
      super(strBufferFile, collectionResults);
    }

    public void write() throws java.io.IOException, org.xml.sax.SAXException {
      write(XLS_REVIEW_STYLE);
	  super.write();
    }

}
