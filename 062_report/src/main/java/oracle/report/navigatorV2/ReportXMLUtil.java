package oracle.report.navigatorV2;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import oracle.dbtools.raptor.controls.display.DisplayModel;
import oracle.dbtools.raptor.utils.Translate;
import oracle.dbtools.raptor.utils.XMLHelper;
import oracle.ide.log.LogManager;
import oracle.ide.model.DefaultContainer;
import oracle.ide.model.NodeFactory;
import oracle.xml.parser.v2.DOMParser;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Process XML to create folder and report nodes to contain them.
 * 
 * 
 */
public class ReportXMLUtil {

    Document _doc;
    /**
     * Static, so URLs are shared by all instances and calls and are never removed.
     */
    private static ArrayList<URL> _urls = new ArrayList<URL>();
    /**
     * When true, duplicate folders and reports are logged instead of skipped silently.
     */
    Boolean _import = false;

    /**
     * Parse XML into XML docuement and process nodes to tree.
     * @param root DefaultContainer to hold tree
     * @param xml InputStreamReader containing XML
     * @param editable True if userdata
     */
    public void parseXML (DefaultContainer root,
                          InputStreamReader xml,
                          boolean editable) throws SAXException, IOException {
        
         DOMParser parser = new DOMParser();      
         parser.setPreserveWhitespace(false);
        try {
          parser.parse(xml);
        } catch(SAXException e) {
           e.printStackTrace();
           throw e;
        } catch(IOException e) {
           e.printStackTrace();
           throw e;
         } 
        
        // Reached only when the whole document parsed.
        _doc = parser.getDocument();
        processNode(root, _doc, editable);
    }

    /**
     * Process nodes to create tree.
     * @param parent DefaultContainer parent.
     * @param node Node to parse.
     * @param editable True is userdata
     */
    private void processNode(DefaultContainer parent,
                             Node node,
                             boolean editable) {
        NodeList children = node.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            // Names are matched ignoring case; "reports" recurses under the V1 rules, "displays"
            // switches to the V2 rules, and all other children are skipped.
            if (children.item(i).getNodeName().equalsIgnoreCase("folder"))
                processFolder(parent, children.item(i), editable);
            else if (children.item(i).getNodeName().equalsIgnoreCase("report"))
                processReport(parent, children.item(i), editable);
            else if (children.item(i).getNodeName().equalsIgnoreCase("reports"))
                processNode(parent, children.item(i), editable);
            else if (children.item(i).getNodeName().equalsIgnoreCase("displays"))
                processNodeV2(parent, children.item(i), editable);
        }
    }

    /**
     * Process nodes to create tree. V2 of XML spec
     * @param parent DefaultContainer parent.
     * @param node Node to parse.
     * @param editable True is userdata
     */
    private void processNodeV2(DefaultContainer parent,
                             Node node,
                             boolean editable) {
        NodeList children = node.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            // V2 accepts only folder and display children here.
            if (children.item(i).getNodeName().equalsIgnoreCase("folder")) {
                try {
                    processFolderV2(parent, children.item(i), editable);
                } catch (MalformedURLException e) {
                    // URL error this will never happen.
                    e.printStackTrace();
                }
            }  else if (children.item(i).getNodeName().equalsIgnoreCase("display")) {
                try {
                    processReportV2(parent, children.item(i), editable);
                } catch (MalformedURLException e) {
                    // URL error this will never happen.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Find Folders that already exist or create a new one.
     * @param parent
     * @param folder
     */
    private DefaultContainer findOrCreateFolders(DefaultContainer parent,
                                                   String folder,
                                                   boolean editable) {
        // Each segment extends the URL one level: parent "file:/r" with "A/B" gives "file:/r/A",
        // then "file:/r/A/B". A leading slash adds an empty first segment.
        String[] paths = folder.split("/");
        String path = parent.getURL().toString();
        // Start by finding the URLs that need to be created.
        ArrayList<URL> urlsToCheck = new ArrayList<URL>();
        for (int i = 0; i < paths.length; i++) {
            path = path + "/" + paths[i];
            try {
                URL url = new URL(path);
                
                // Swaps in the stored equal instance, so NodeFactory always receives the same URL
                // object for a given path.
                for (URL u : _urls) {
                   if (u.equals(url))
                       url = u;
                }

                if (!_urls.contains(url))
                    _urls.add(url);
                
                urlsToCheck.add(url);
            } catch (MalformedURLException e) {
                // URL error this will never happen.
                e.printStackTrace();
            }
        }
        
        // then create or find the folders in turn.
        DefaultContainer lastNode = parent;
        DefaultContainer currentNode = null;
        
        for (int i = 0; i < urlsToCheck.size(); i++) {
            try {
                // Returns the node already known for this URL or creates a FolderNode; one without
                // a Folder gets a temp Folder named after the last segment, for processFolder to
                // replace later.
                currentNode = (DefaultContainer)NodeFactory.findOrCreateUsingDefault(urlsToCheck.get(i),
                                                                                     FolderNode.class);
                if (currentNode instanceof FolderNode &&
                    ((FolderNode)currentNode).getFolder() == null) {
                    // Create a temp folder named after the last path segment
                    String tempName = urlsToCheck.get(i).toString().substring(urlsToCheck.get(i).toString().lastIndexOf("/")+1);
                    ((FolderNode)currentNode).setFolder(new Folder(tempName,""));
                    ((FolderNode)currentNode).setTemp(true);
                }

                // Stops repeated loads from adding the same folder to its parent twice.
                if (!lastNode.containsChild(currentNode))
                   lastNode.add(currentNode);
                // Loading does not mark the tree as modified.
                lastNode.markDirty(false);
                lastNode = currentNode;
            } catch (IllegalAccessException e) {
                // This will never happen as long as we control the folder node
                e.printStackTrace();
            } catch (InstantiationException e) {
                // This will never happen as long as we control the folder node
                e.printStackTrace();
            }
        }

        // The deepest folder on the path, or parent itself when no URL was built.
        return lastNode;
    }

    /**
     * Process the folder node and it's children.
     * @param parent Folders and reports are added to this.
     * @param folder Folder node XML.
     * @param editable It's userdata.
     */
    private void processFolder(DefaultContainer parent,
                               Node folder,
                               boolean editable) {
        
        String path = XMLHelper.getNodeValue(folder, "name");


        // Assumes the container found or created for the path is a FolderNode.
        FolderNode fNode = (FolderNode)findOrCreateFolders(parent, path, editable );
        // Only a folder still marked temp takes its details from this XML; an existing folder
        // keeps its own. Editability follows whether the URL contains the translated "User Defined
        // Report" text, not the editable argument.
        if (fNode.isTemp()) {
            Folder fObject = new Folder(folder);
            fNode.setFolder(fObject);
            fNode.setTemp(false);
            if (fNode.getURL().toString().
                indexOf(Translate.translate("User Defined Report")) > 0)
                fNode.setEditable(true);
            else
                fNode.setEditable(false);
        } else if (_import)
            LogManager.getIdeLogWindow().log("Folder " + fNode.getShortLabel() + " exists details ignored." );
        
        NodeList children = folder.getChildNodes();

        // Name and description were already read through XMLHelper; only folder and report
        // children build nodes.
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equalsIgnoreCase("folder"))
                processFolder(fNode, children.item(i), editable);
            else if (children.item(i).getNodeName().equalsIgnoreCase("report"))
                processReport(fNode, children.item(i), editable);
            else if (children.item(i).getNodeName().equalsIgnoreCase("description") ||
                     children.item(i).getNodeName().equalsIgnoreCase("name"))
                    ; //Ignore These
        }
    }

    /**
     * Process the folder node and it's children. V2 of XML spec.
     * @param parent Folders and reports are added to this.
     * @param folder Folder node XML.
     * @param editable It's userdata.
     */
    private void processFolderV2(DefaultContainer parent,
                               Node folder,
                               boolean editable) throws MalformedURLException {
        
        String path = XMLHelper.getNodeValue(folder, "name");

        FolderNode fNode = (FolderNode)findOrCreateFolders(parent, path, editable );
        // Same rule as processFolder: only a temp folder takes details from this XML, and
        // editability follows the URL text.
        if (fNode.isTemp()) {
            Folder fObject = new Folder(folder);
            fNode.setFolder(fObject);
            fNode.setTemp(false);
            if (fNode.getURL().toString().
                indexOf(Translate.translate("User Defined Report")) > 0)
                fNode.setEditable(true);
            else
                fNode.setEditable(false);
        } else if (_import)
            LogManager.getIdeLogWindow().log("IMPORT: Folder " + fNode.getShortLabel() + " exists details ignored." );


        
        NodeList children = folder.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equalsIgnoreCase("folder"))
                processFolderV2(fNode, children.item(i), editable);
            else if (children.item(i).getNodeName().equalsIgnoreCase("display"))
                processReportV2(fNode, children.item(i), editable);
            else if (children.item(i).getNodeName().equalsIgnoreCase("description") ||
                     children.item(i).getNodeName().equalsIgnoreCase("name"))
                    ; //Ignore These
        }
    }
    
    /**
     * Create a Report node to display the report xml.
     * V2 of XML spec
     * @param parent parent container
     * @param node report xml
     * @param editable userdata
     */
    private void processReportV2(DefaultContainer parent, Node node,
                               boolean editable) throws MalformedURLException {

        DisplayModel model = DisplayModel.getDisplayModel(node);
        URL _url;

        // Report URL is the parent URL plus the model name, e.g. "file:/r/A" and "Sales" give
        // "file:/r/A/Sales".
        _url = new URL(parent.getURL().toString() + "/" + model.getName());

        // Check if a node with the same url exists and if do not create 
        for (Iterator children = parent.getChildren(); children.hasNext(); ) {
            Object mNode = children.next();
            URL rUrl = null;
            if (mNode instanceof ReportNode) {
                ReportNode rNode = (ReportNode)mNode;
                rUrl = rNode.getURL();
                if (rUrl.getPath().equals(_url.getPath())) {
                    if (_import) {
                      LogManager.getIdeLogWindow().log("IMPORT: Report " +  rNode.getShortLabel() + " exists details ignored.");
                    }
                    return;
                } else 
                    continue;
                    
            } else {
                // Any child that is not a ReportNode is cast to FolderNode, so a folder with the
                // same path also blocks the report.
                FolderNode fNode = (FolderNode)mNode;
                rUrl = fNode.getURL();
                if (rUrl.getPath().equals(_url.getPath())) {
                    if (_import) {
                      LogManager.getIdeLogWindow().log("IMPORT: Report " +  fNode.getShortLabel() + " name used details ignored.");
                    }
                    return;
                } else 
                continue;
            }
        }
              
        
        ReportNode rNode = new ReportNode(_url, model);
        rNode.setEditable(editable);
        parent.add(rNode);
        // Adding loaded reports leaves the parent unmarked as modified.
        parent.markDirty(false);
    }    
    
    /**
     * Create a Report node to display the report xml.
     * @param parent parent container
     * @param node report xml
     * @param editable userdata
     */
    private void processReport(DefaultContainer parent, Node node,
                               boolean editable) {

        DisplayModel model = DisplayModel.getDisplayModel(node);
        URL _url;
        try {
            _url = new URL(parent.getURL().toString() + "/" + model.getName());

            // Check if a node with the same url exists and if do not create 
            for (Iterator children = parent.getChildren(); children.hasNext(); ) {
                // Only ReportNode children are compared.
                Object child = children.next();
                if (!(child instanceof ReportNode))
                    continue;
                ReportNode rNode = (ReportNode)child;
                URL rUrl = rNode.getURL();
                if (rUrl.getPath().equals(_url.getPath())) {
                    if (_import) {
                      LogManager.getIdeLogWindow().log("IMPORT: Report " + rNode.getShortLabel() + " exists details ignored.");
                    }
                    return;
                } else 
                    continue;
            }
            
            ReportNode rNode = new ReportNode(_url, model);
            rNode.setEditable(editable);
            parent.add(rNode);
            parent.markDirty(false);
        } catch (MalformedURLException e) {
            // URL error this will never happen.
            e.printStackTrace();
        }

    }

    /**
     * Applies to later parseXML calls on this instance.
     */
    public void setImport(Boolean _import) {
        this._import = _import;
    }
}
