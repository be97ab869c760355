package oracle.ideimpl.externaltools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import oracle.ide.externaltools.ExternalTool;
import oracle.ide.marshal.xml.Object2Dom;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ideimpl.externaltools.program.ExternalProgramTool;
import oracle.ideimpl.externaltools.program.ExternalProgramType;
import oracle.xml.parser.v2.XMLDocument;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Convenience class to isolate the format/encoding of the external tool(s)
 * data storage
 */
class ToolPersistence {
    
    /**
     * The file in which tool definitions will be stored. All tool definitions
     * are merged together into a single file.
     */
    static final String TOOL_DEFINITION_FILENAME = "tools.xml";

    /**
     * The root element of the external tool definition file
     */
    private static final String TOP_TAG = "tools";
    
    /**
     * Namespace URI for definition files in 9.0.5 format.
     */
    private static final String NS_905 = "http://xmlns.oracle.com/jdeveloper/905/externaltools";
    
    /**
     * Name of the stylesheet used to convert 9.0.4 to 9.0.5 format
     */
    private static final String STYLE_904_TO_905 = "tools-904-to-905.xsl";
    
    /**
     * Encoding of the 9.0.5 tool definition files
     */
    private static final String ENCODING = "UTF-8";
    
    /** Value returned by {@code getDefinitionRevision()} of a 904 format file */
    static final int VERSION_904 = 0;
    
    /** Value returned by {@code getDefinitionRevision()} of a 905 format file */
    static final int VERSION_905 = 1;
    
    /**
     * The value returned by {@code getDefinitionRevision()} if the external
     * tool definition file is in an unrecognized format.
     */
    static final int VERSION_UNRECOGNIZED = -1;
    
    /**
     * The version of the {@code ExternalTool} definitions that this release
     * reads and writes.
     */
    static final int SUPPORTED_VERSION = 1;
    
    /** Empty constructor */
    ToolPersistence() {
        
    }

  /**
   * Get the revision of the specified <b><code>file</code></b> containing 
   * external tool definitions.
   *
   * @param f The file to scrutinize.
   *
   * @return <b>0</b> if the file is in the format that was used prior to 
   * 9.0.5; <b>1</b> if the file is already in 905 format; and 
   * <b>VERSION_UNRECOGNIZED</b> if the file is in an unrecognized format.
   *
   * @exception IOException The file could not be read.
   */
    static int getDefinitionRevision(File f) throws IOException {
        // A new factory is made per call. Namespace awareness is needed so startElement receives
        // localName and namespaceURI.
        SAXParserFactory parserFactory = SAXParserFactory.newInstance();
        parserFactory.setNamespaceAware(true);
        parserFactory.setValidating(false);
        
        // Don't resolve external entities of the parsed file
        try {
            // Stops the parser from reading entities the file references from elsewhere. Where a
            // parser rejects these features, its defaults stay in effect.
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException | SAXException unsupported) {
            // The parser doesn't support these features; keep its defaults
        }
        
        ToolFileRecognizerHandler handler = new ToolFileRecognizerHandler();
        
        try {
            SAXParser parser = parserFactory.newSAXParser();
            // The whole document is parsed, although only "tools" elements affect the result.
            parser.parse(f, handler);
        } catch (ParserConfigurationException pce) {
            pce.printStackTrace();
            throw new IOException(pce.getMessage());
        } catch (SAXException saxe) {
            saxe.printStackTrace();
            // A malformed XML file is not something we should treat as 
            // "unrecognized"
            throw new IOException(saxe.getMessage());
        }
        
        // VERSION_UNRECOGNIZED when no "tools" element was seen.
        return handler.getVersion();
    }
    
    /**
     * This handler is used to recognize whether or not the specified file
     * has a recognizable root element and, if so, whether or not it is in the
     * pre-905 or 905 format. 
     */
    private static class ToolFileRecognizerHandler extends DefaultHandler {
        /** 
         * Defaults to unrecognized, may be changed to 0 (pre-905) or
         * 1 (905)
         */
        private int m_version = VERSION_UNRECOGNIZED;
        
        /**
         * Creates a new instance of ToolFileRecognizerHandler
         */
        public ToolFileRecognizerHandler() {
            super();
        }
        
        /** Determine what version the external tool file is, if recognizable */
        @Override
        public void startElement(String namespaceURI,
                                 String localName,
                                 String rawName,
                                 Attributes attributes) throws SAXException {
            // Any element named "tools" counts, not only the root, and the last one seen wins. A
            // 905 root with a nested unqualified "tools" reports VERSION_904.
            if (TOP_TAG.equals(localName)) {
                if (NS_905.equals(namespaceURI)) {
                    // Recognizable as a 905-format file
                    m_version = VERSION_905;
                } else {
                    // Could be pre-905 or unknown
                    m_version = VERSION_904;
                }
            } 
        }
        
        /** Return the version of this file */
        public int getVersion() {
            return m_version;
        }
    }
    
    /**
     * This method reads the external tool definitions from a file.
     *
     * @param file The file containing external tool definitions to be loaded.
     *
     * @exception IOException The specified file could not be opened or was
     * not in the expected format.
     */
    static ArrayList loadDefinitions(File file) throws IOException {
        // The cast assumes the document deserializes to an ArrayList; anything else throws
        // ClassCastException.
        Object2Dom o2d = Object2Dom.newInstance();
        URL        u = URLFactory.newFileURL(file);
        o2d.setDocumentURL(u);
        
        // Return the deserialized Object
        return (ArrayList) o2d.toObject(u);
    }
    
    /**
     * This method writes the supplied external tool definitions to an XML file.
     *
     * @param file The file to which external tool definitions will be stored.
     * @param definitions A collection of {@link ExternalTool} objects.
     *
     * @exception IOException The specified <b><code>file</code></b> could not be
     * opened.
     */
    static void saveDefinitions(File file, ArrayList definitions) throws IOException {
        // A null list writes nothing and leaves any existing file untouched.
        if (definitions == null) {
            return;
        }

        Object2Dom o2d = Object2Dom.newInstance();

        // Saved files always carry NS_905 and TOP_TAG, so getDefinitionRevision reports
        // VERSION_905 for them.
        o2d.setNamespaceURI(NS_905);
        o2d.setDocumentURL(URLFactory.newFileURL(file));
        XMLDocument xmlDoc = o2d.toDocument(definitions, TOP_TAG);
        
        // Set the encoding for the document to be written explicitly.
        xmlDoc.setEncoding(ENCODING);
        
        // Write the document to the tool file.
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), ENCODING));
        xmlDoc.print(writer);
        writer.close();
        if (writer.checkError()) {
            throw new IOException("Could not write " + file);
        }
    }

    /**
     * Copy external tool definition from one location to another, making any
     * necessary conversions to ensure that destinationFile is in the 905+
     * format.
     *
     * @param sourceFile The file containing 904 or 905 format external tool
     * definitions.
     *
     * @param destinationFile The file to which the external tool definitions
     * will be stored.
     *
     * @param sourceFormat The format of the source file, or
     * {@code VERSION_UNRECOGNIZED} to have it determined from the file.
     *
     * @exception IOException The specified <b><code>sourceFile</code></b> could
     * not be read from or the specified <b><code>destinationFile</code></b>
     * could not be written to.
     */
    static void convertDefinitions(File sourceFile,
                                   File destinationFile,
                                   int  sourceFormat) throws IOException {

        // Determine the format of the source file if we need to.
        if (sourceFormat == VERSION_UNRECOGNIZED) {
            // Detection can throw IOException for malformed XML before anything is written.
            sourceFormat = getDefinitionRevision(sourceFile);
        }

        // VERSION_UNRECOGNIZED and any other value fall through, writing nothing and throwing
        // nothing.
        if (sourceFormat == VERSION_905) {
            // Already in the desired format; copy it directly
            URL sourceURL = URLFactory.newFileURL(sourceFile);
            URL destURL = URLFactory.newFileURL(destinationFile);
            // A 905 file is copied as is, without being read or re-serialized.
            URLFileSystem.copy(sourceURL, destURL);
            return;
        } else if (sourceFormat == VERSION_904) {
            // Convert 904 to 905 and then write the new format into the 
            // destination file
            convert904To905(sourceFile, destinationFile);
            return;       
        }
    }
    
    /**
     * Convert the definitions from the specified <b><code>sourceFile</code></b> 
     * from the pre-905 format to their 905 equivalents, and write them into the
     * <b><code>destinationFile</code></b>.
     *
     * @param sourceFile The file containing external tool definitions in
     * pre-905 format.
     *
     * @param destinationFile The file in which the converted definitions will
     * be stored.  The contents of this file, if non-empty, will be destroyed.
     *
     * @exception IOException The definitions could not be converted and written, 
     * probably due to a malformed pre-905 file or an inability to write to the 
     * <b><code>destinationFile</code></b>.
     */
    private static void convert904To905(File sourceFile,
                                        File destinationFile) throws IOException {
        try {           
            // Set up a Transformer to convert tool XML from 904 to 905 format
            TransformerFactory   transformerFactory = 
                TransformerFactory.newInstance();
            // The stylesheet is found next to this class on the classpath. If getResource finds
            // nothing, toString throws NullPointerException.
            StreamSource         stylesheetSource =
                new StreamSource(ToolPersistence.class.getResource(STYLE_904_TO_905).toString());
            Transformer          transformer = 
                transformerFactory.newTransformer(stylesheetSource);            
            StreamSource         oldSource = new StreamSource(sourceFile);

            if (!destinationFile.exists()) {
                destinationFile.createNewFile();
            }
            
            // Opening the stream truncates any existing content, as the method contract states.
            FileOutputStream     fos = new FileOutputStream(destinationFile);
            StreamResult         outputFile = new StreamResult(fos);

            // Transform the tool definitions from the specific original file and
            // write it to destinationFile
            try {
                transformer.transform(oldSource, outputFile);
            } finally {
                // The stream is closed before loadDefinitions reads the file back, so the full
                // transformed output is on disk.
                fos.close();
            }

            // We haven't set the iconURL of any definitions with a null value
            // to the program's default; do that here.

            // Load the definitions from the destinationFile
            ArrayList definitions = loadDefinitions(destinationFile);

            // Second pass: the converted file is reloaded as objects to fill in default icons.
            boolean changedSomething = false;
            
            for (Iterator i = definitions.iterator(); i.hasNext(); ) {
                ExternalTool et = (ExternalTool) (i.next());

                if (et instanceof ExternalProgramTool) {
                    ExternalProgramTool ept = (ExternalProgramTool) et;

                    // Only ExternalProgramTool instances with a null icon URL are changed. The
                    // default icon resolves relative to ExternalProgramType's package.
                    if (ept.getIconURL() == null) {
                        // OK, set it to the program's default icon
                        ept.setIconURL(ExternalProgramType.class.getResource("programtool.gif"));
                        changedSomething = true;
                    }
                }
            }

            // If we changed anything then re-save the definitions to
            // destinationFile
            if (changedSomething) {
                // Rewritten only when an icon was filled in; otherwise the transformer output
                // stays as written.
                saveDefinitions(destinationFile, definitions);
            }

            return;
        } catch (TransformerConfigurationException tce) {
            tce.printStackTrace();
            // Transformer failures are rethrown as IOException carrying only the message text.
            throw new IOException(tce.getMessage());
        } catch (TransformerException te) {
            te.printStackTrace();
            throw new IOException(te.getMessage());
        }
    }
}
