/*
 * Preference page for the list of third-party JDBC driver URLs, stored in DBConfig under TPDRIVER
 * as a small XML document. onEntry parses the stored XML with xmlToPath into the edit panel's
 * URLPath, and onExit serializes the panel's path back with pathToXml. SettingsMigrator also calls
 * pathToXml to convert a value stored as a URLPath.
 */
package oracle.dbtools.raptor.config;

import java.awt.BorderLayout;
import java.io.ByteArrayInputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import oracle.ide.component.URLPathEditPanel;
import oracle.ide.net.URLPath;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.xml.parser.v2.DOMParser;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class TPPanel extends DefaultTraversablePanel {
    private URLPathEditPanel m_pnlPath = new URLPathEditPanel();
    private BorderLayout borderLayout1 = new BorderLayout();

    public TPPanel() {
         super();
         setHelpID("f1_thirdpartydrivers_html");
         try {
             jbInit();
         } catch (Exception exception) {
             exception.printStackTrace();
         }
     }
    
    public static String pathToXml(URLPath urlPath){
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<urls>");
        for (URL u : urlPath.getEntries()) {
            // Each URL goes into its own CDATA element, giving output such as
            // <urls><url><![CDATA[file:/a.jar]]></url></urls> after the declaration.
            sb.append("<url><![CDATA[" + u.toString() + "]]></url>");
        }
        sb.append("</urls>");
        return sb.toString();
    }
    public static URLPath xmlToPath(String xml){
    	URLPath urlPath = new URLPath();   			
    	DOMParser parser = new DOMParser();
    	parser.setPreserveWhitespace(false);
    	// Null, or a string of five characters or fewer, skips parsing and yields an empty
    	// URLPath. A DOCTYPE, a parse error or a malformed URL yields null, and in that case
    	// onEntry leaves the panel as it is.
    	if (xml != null && xml.length() > 5) {
			// documents written by pathToXml never declare a DOCTYPE; refuse any to avoid entity expansion
			if (xml.contains("<!DOCTYPE")) {
				return null;
			}
			try {
				parser.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
				Document _doc;

				_doc = parser.getDocument();
				// Takes the root element, <urls> as written by pathToXml, and reads each child's
				// text as one URL. Whitespace text nodes are dropped by
				// setPreserveWhitespace(false), so they never reach new URL.
				NodeList urls = _doc.getChildNodes().item(0).getChildNodes();
			    for (int r = 0; r < urls.getLength(); r++) {
			    	URL url = new URL(urls.item(r).getTextContent());
					urlPath.add(url);				
			    }	
			} catch (Exception e) {
				return null;
			}
    	}
    	return  urlPath;
    }

    public void onEntry(TraversableContext tc) {
        DBConfig options = (DBConfig)tc.find("DBConfig");
        URLPath path = xmlToPath(options.getString("TPDRIVER"));
        if (path != null) {
        	m_pnlPath.setPath(path);
        }
    }

    public void onExit(TraversableContext tc) throws TraversalException {
        DBConfig options = (DBConfig)tc.find("DBConfig");
        // Always writes XML, so an empty list is saved as the declaration plus <urls></urls>,
        // which reads back as an empty path.
        String xml = pathToXml(m_pnlPath.getPath());
        
        options.setParameter("TPDRIVER",xml);
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        m_pnlPath.setPathLabel(PreferencesArb.getString(PreferencesArb.TP_PATH_LABEL));
        this.add(m_pnlPath, BorderLayout.CENTER );
    }
}
