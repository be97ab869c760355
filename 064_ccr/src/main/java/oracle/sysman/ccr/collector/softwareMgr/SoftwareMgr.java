/*
 * Finds the component jars installed under the home's inventory directory, reports their versions
 * and architectures to the configuration service, and downloads, verifies and stages the updates
 * it returns. A single shared instance comes from getInstance. The deployed-component list, the
 * download destination and the server's download list are each cached in static fields and filled
 * once under a lock. The usual path is getComponentDownloadList, which inventories, sends the
 * parameters, parses the XML reply, runs the client actions it carries and returns the files to
 * fetch. downloadUpdates then streams each file into the download directory behind a marker file
 * and checks its signature.
 */
package oracle.sysman.ccr.collector.softwareMgr;

import HTTPClient.NVPair;
import HTTPClient.ParseException;
import HTTPClient.URI;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.Vector;

import oracle.sysman.ccr.collector.Collector;
import oracle.sysman.ccr.collector.cmd.CommandException;
import oracle.sysman.ccr.collector.security.SecurityMgr;
import oracle.sysman.ccr.common.MessageBundle;
import oracle.sysman.ccr.common.UplinkHomeConfig;
import oracle.sysman.ccr.common.UplinkSystemConfig;
import oracle.sysman.ccr.common.exception.CCRException;
import oracle.sysman.ccr.common.logging.Logger;
import oracle.sysman.ccr.netmgr.NetworkException;
import oracle.sysman.ccr.netmgr.OCMEndPoint;
import oracle.sysman.ccr.util.FileSpec;
import oracle.sysman.ccr.util.Hostname;
import oracle.sysman.ccr.util.UplinkPath;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
   SoftwareMgr supports querying the Oracle Configuration Manager infrastructure for    component
   updates, downloading updates for new components and staging them for        installation
   in the running Collector process.

   METHODS

   private SoftwareMgr()
   public static boolean autoUpdateEnabled()
   public boolean containsMandatoryComponent(Component[] components)
   public boolean downloadUpdates(Component[] components) throws NetworkException, SoftwareUpdateException
   public Component[] getComponentDownloadList() throws NetworkException,
   SoftwareUpdateException
   public Component[] getComponentDownloadList(Component[] deployedComponents,
   NVPair[] httpHeaderList) throws NetworkException , SoftwareUpdateException
   public Component[] getDeployedComponents()
   public static SoftwareMgr getInstance()

   PRIVATE METHODS
   private void clearDownloadState(File markerFile) throws SoftwareUpdateException
   private Vector constructInventoryURIParams(Component[] deployedComponents)
   private URI getContentServerURI() throws MalformedURLException
   private void getDownloadDest()
   private void initDownloadState(File theFile , File markerFile) throws SoftwareUpdateException
   private void inventoryComponents()
   private String[] packages(String packageInventoryDir)
   private boolean persistComponent(Component deployedComponent,InputStream components) throws SoftwareUpdateException
   private String sendComponentInventory(Vector params) throws NetworkException, SoftwareUpdateException

   INSTANCE VARIABLES

   private static SoftwareMgr s_instance
   private static MessageBundle s_msgBundle
   private static Logger s_log

   private static Component[] s_componentDownloadList
   private static Vector s_vecComponents
   private static String s_downloadDest
   private static final int K_BLOCKS
   public static final String PACKAGES_PENDING_DEPLOYMENT
   private static final String JAR_SUFFIX

 */
public class SoftwareMgr {

    /**
     * Created lazily by getInstance using double-checked locking on the class.
     */
    private static SoftwareMgr s_instance = null;// singleton instance

	/**
	 * Null until inventoryComponents finishes its scan. It is volatile so a thread that sees it
	 * non-null also sees the filled Vector, which nothing in this class changes after publication.
	 */
	private static volatile Vector s_vecComponents = null;

    private static Logger s_log = Logger.getInstance(SoftwareMgr.class);
    private static MessageBundle s_msgBundle = MessageBundle.getInstance("oracle.sysman.ccr.collector.softwareMgr.SoftwareMgr");

    /**
     * Cached result of the no-argument getComponentDownloadList. Once it is non-null it is never
     * reset here, so later calls return it without contacting the server.
     */
    private static Component[] s_componentDownloadList = null;
    /**
     * Size in bytes of the copy buffer used when writing a download to disk.
     */
    private static final int K_BLOCKS = 1024;
	// Where pacakages are stored to be installed.
    public static final String PACKAGES_PENDING_DEPLOYMENT = "pending";
    private static final String JAR_SUFFIX = ".jar";

    /**
     * An empty string means not yet resolved. getDownloadDest fills it from ccr.download_dest, or
     * from a default path under the home.
     */
    private static String s_downloadDest = "";

    /**
       SoftwareMgr
       constructor

     */
    private SoftwareMgr() {
    }

    /**
       autoUpdateEnabled
       @return: boolean
     */
    public static boolean autoUpdateEnabled() {
        // Auto-update is on unless ccr.autoupdate is set to false; true is the default when the
        // property is absent.
        return UplinkHomeConfig.getInstance().getProperty("ccr.autoupdate", true);
    }

    /**
       constructInventoryURIParams
       @return Vector
     */
    private Vector constructInventoryURIParams(Component[] deployedComponents) {
        // Each component adds its header mapped to its version string. When an architecture is
        // known, it also adds the header plus "-ARCH" mapped to that architecture. For example,
        // header X, version 1.2 and arch x86 give X=1.2 and X-ARCH=x86. A null array gives an
        // empty Vector.
        Vector parms = new Vector();
        if (deployedComponents != null) {
            for (int i = 0; i < deployedComponents.length; i++) {
                String version = deployedComponents[i].getComponentVersion().toString();
                parms.add(new NVPair(deployedComponents[i].getComponentHeader(), version));
                String arch = deployedComponents[i].getComponentArchitecture();
                if (arch != null) {
                    parms.add(new NVPair(deployedComponents[i].getComponentHeader() + "-ARCH", arch));
                }
            }
        }
        return parms;
    }

    /**
       containsMandatoryComponent
       @return: boolean
     */
    public boolean containsMandatoryComponent(Component[] components) throws ComponentStateException {
        boolean mandatory = false;

        if (components != null) {
            // The loop stops at the first mandatory component. A null or empty array gives false.
            for (int i = 0; i < components.length && !mandatory; i++) {
                mandatory = components[i].isMandatory();
            }
        }

        return mandatory;
    }

    /**
       downloadUpdates
       @return: boolean
     */
    public boolean downloadUpdates(Component[] components)
        throws NetworkException, SoftwareUpdateException {
        // Only FileNotFoundException is handled per component. Any other exception leaves the
        // loop, and the remaining components are not fetched.
        boolean mandatoryComponentsPresent = false;
        InputStream downloadedComponentUpdates = null;

        URI contentServer = null;
        try {
            contentServer = getContentServerURI();
        } catch (MalformedURLException e) {
            throw new SoftwareUpdateException(
                "Error constructing URI for update check - " + e.getMessage());
        }
        OCMEndPoint ocmEndPoint = new OCMEndPoint(contentServer);
        if (components != null) {
            for (int i = 0; i < components.length; i++) {
                try {
                    downloadedComponentUpdates = ocmEndPoint.getFile(components[i].getComponentFilename());
                    // The flag becomes true when any component is written and verified;
                    // isMandatory is not consulted here.
                    if (persistComponent(components[i],
                                         downloadedComponentUpdates)) {
                        mandatoryComponentsPresent = true;
                    }
                } catch (FileNotFoundException fileExp) {
                    // A file the server does not have only logs a warning, and the loop moves on
                    // to the next component.
                    if (s_log.isEnabledFor(Logger.WARN)) {
                        s_log.warn(SoftwareMgrMsgId.DOWNLOAD_UNAVAILABLE,
                                   new String[] {components[i].getComponentFilename()
                                                 });
                    }
                }
            }
        }
        return mandatoryComponentsPresent;
    }

    /**
       disableParserFeature
       Turns off a parser feature when the parser supports it.
     */
    private static void disableParserFeature(XMLReader parser, String feature) {
        // A parser that does not recognize the feature throws SAXException. It is ignored, and
        // parsing goes on with that parser's default for the feature.
        try {
            parser.setFeature(feature, false);
        } catch (SAXException unsupported) {
            // feature not recognized or not supported by this parser
        }
    }

    /**
       extractUpdateList

     */
    private Component[] extractUpdateList(String updateList) throws SoftwareUpdateException {
        XMLReader parser;
        SoftwareUpdatesXMLParser softwareUpdates = new SoftwareUpdatesXMLParser();
        try {
            // The reader class is named explicitly. If it cannot be loaded, createXMLReader throws
            // SAXException, which is reported the same way as a malformed reply.
            parser =
                XMLReaderFactory.createXMLReader("oracle.xml.parser.v2.SAXParser");
            // With external entities off, the parser does not load content that entity
            // declarations in the server's reply point to.
            disableParserFeature(parser, "http://xml.org/sax/features/external-general-entities");
            disableParserFeature(parser, "http://xml.org/sax/features/external-parameter-entities");
            parser.setContentHandler(softwareUpdates);
            StringReader allUpdates =
                new StringReader(updateList);
            parser.parse(new InputSource(allUpdates));
        } catch (SAXException e) {
            if (s_log.isEnabledFor(Logger.ERROR)) {
                s_log.error(SoftwareMgrMsgId.CS_RESPONSE_ERR,
                            new String[] { e.getMessage() , updateList
                                         });
            }
            // Both the logged message and the thrown message include the parser's message and the
            // whole reply text.
            throw new SoftwareUpdateException(s_msgBundle.getMessage(SoftwareMgrMsgId.CS_RESPONSE_ERR, false,new String[] { e.getMessage() , updateList }));

        } catch (IOException ioe) {
        }

        // Client actions run in document order, after the whole reply is parsed. The first failing
        // action is logged and thrown through dispatchActionException, so later actions never run
        // and no download list is returned.
        Enumeration e = softwareUpdates.getClientActions().elements();
        while (e.hasMoreElements()) {
            ClientAction ca = (ClientAction) e.nextElement();
            try {
                ca.executeAction();
            } catch (NetworkException ne) {
                dispatchActionException(ne);
            } catch (CommandException ce) {
                dispatchActionException(ce);
            }
        }

        // Reached only when every client action succeeded.
        return softwareUpdates.getFilesForDownload();

    }

    /**
       formatComponentList
       @return: String
     */
    public static String formatComponentList(Component[] components) {
        // Produces text like "a (1.0), b (2.1)". A null or empty array gives an empty string.
        StringBuffer compList = new StringBuffer();
        if (components != null) {
            for (int i = 0; i < components.length; i++) {
                if (i > 0) {
                    compList.append(", ");
                }

                compList.append(components[i].getComponentName());
                compList.append(" (");
                compList.append(components[i].getComponentVersion().toString());
                compList.append(")");
            }
        }

        return compList.toString();
    }

    /**
       getComponentDownloadList
       @return: Component[]
     */
    public Component[] getComponentDownloadList() throws
        NetworkException,
        SoftwareUpdateException {
        // Double-checked locking on the single instance makes concurrent first calls wait for one
        // server request. If that request throws, the cache stays null and the next call tries
        // again.
        if (s_componentDownloadList == null) {
            synchronized (this) {
                if (s_componentDownloadList == null)
                    s_componentDownloadList = getComponentDownloadList(getDeployedComponents(),
                                                  null);
            }
        }

        return s_componentDownloadList;
    }


    /**
       getComponentDownloadList

       @return Component[]
     */
    public Component[] getComponentDownloadList(Component[]
                                                deployedComponents,
                                                NVPair[] httpHeaderList) throws
                                                NetworkException , SoftwareUpdateException {

        // Caller-supplied pairs go after the component pairs and are sent together with them.
        Vector parms = constructInventoryURIParams(deployedComponents);
        if (httpHeaderList != null) {
            for (int i = 0; i < httpHeaderList.length; i++) {
                parms.add(httpHeaderList[i]);
            }
        }
        return extractUpdateList(
            sendComponentInventory(parms));
    }

    /**
       getContentServerURI

       @return
          HTTPClient.URI
     */
    private URI getContentServerURI() throws MalformedURLException {
        URI uri = null;
        // Inventory uploads and downloads both use this one service endpoint. A missing or
        // unparsable endpoint is reported as MalformedURLException, so callers handle a single
        // exception type.
        String contentServer = UplinkSystemConfig.getOCMServiceEndPoint();

        if(contentServer == null) {
                throw new MalformedURLException("Oracle Configuration Manager endpoint unknown");
        }
        else {
            try {
                uri = new URI(contentServer);
            } catch (ParseException e) {
                throw new MalformedURLException(
                    "Unable to construct URI for Oracle Configuration Manager connection - " +
                    e.getMessage());
            }
        }
        return uri;
    }

    /**
       getDeployedComponents
       @return: Component[]
     */
	public Component[] getDeployedComponents() {
		// Each call returns a fresh array built from the cached inventory, but the Component
		// objects inside it are shared.
		inventoryComponents(); // initialize vector

		Component[] componentArray = new Component[s_vecComponents.size()];
		for (int i = 0; i < componentArray.length; i++) {
		    componentArray[i] = (Component) s_vecComponents.get(i);
		}

		return componentArray;
	}

	/**
	   getDownloadDest
	   @return: void
	 */
	private void getDownloadDest() {
        // Resolved on first use only; later calls reuse the cached path even if the property
        // changes.
        if(s_downloadDest.length() == 0) {
            synchronized(SoftwareMgr.class) {
                s_downloadDest =
                    UplinkHomeConfig.getInstance().getProperty(
                        "ccr.download_dest",
                            FileSpec.catfile( new String[] {Collector.getOracleHome(),
                                UplinkPath.INVENTORY_PENDING_DEPLOYMENT_PATH}));
            }
        }
	}

    /**
       getInstance

       @return
          SoftwareMgr
     */
    public static SoftwareMgr getInstance() {
        if (s_instance == null) {
            synchronized (SoftwareMgr.class) {
                if (s_instance == null) {
                    s_instance = new SoftwareMgr();
                }
            }
        }
        return s_instance;
    }

    /**
	   initDownloadState
	   @return: void
	 */
	private void initDownloadState(File theFile , File markerFile) throws SoftwareUpdateException {
		// Deletes any jar already staged for the component, then replaces the marker with a new
		// one, so a marker exists while a download is written. Each step throws
		// SoftwareUpdateException if the file system refuses.
		if (theFile.exists())
		{
			if (!theFile.delete())
			{
				throw new SoftwareUpdateException("Unable to remove package staged for installation (" + theFile.getName() + ")");
			}
		}

		clearDownloadState(markerFile);

		try {
			markerFile.createNewFile();
		}
		catch (java.io.IOException ioe) {
			throw new SoftwareUpdateException("Unable to create package marker file" , ioe);
		}

	}

	/**
	    clearDownloadState
		@return: void
	*/
	private void clearDownloadState(File markerFile) throws SoftwareUpdateException
	{
		// A missing marker is not an error; only a delete that fails is.
		if (markerFile.exists())
		{
			if (!markerFile.delete())
			{
				throw new SoftwareUpdateException("Unable to remove inprogress package marker " + markerFile.getName());
			}
		}
	}



	/**
	   inventoryComponents
	   @return: void

	 */
	private void inventoryComponents() {
		// Fast path without locking once the inventory is built. The second null check under the
		// lock keeps a thread that waited from scanning again.
		if (s_vecComponents != null)
		{
			return;
		}

		synchronized (SoftwareMgr.class)
		{
			if (s_vecComponents == null)
			{
				Vector found = new Vector();

				String inventoryPath = FileSpec.catfile( new String[] {Collector.getOracleHome(),  UplinkPath.INVENTORY_PATH});
				// packages returns only regular files ending in .jar. File.list gives null for a
				// missing or unreadable directory, and the loop condition treats that as no
				// packages.
				String[] packageList = packages(inventoryPath);
				for (int i = 0; packageList != null && i < packageList.length; i++) {
					try {
						Component c = new Component(new File(FileSpec.catfile( new String[] {inventoryPath, packageList[i]})));
						found.add(c);
						if (s_log.isEnabledFor(Logger.DEBUG)) {
							s_log.debug("Discovered Component " + c.getComponentName() + ", version: "+c.getComponentVersion().toString() +
								", buildDate: " + c.getComponentBuildDate() + ", header: "+ c.getComponentHeader());
						}
					}
					catch (InvalidComponentException ice) {
						// A jar that Component rejects is logged and skipped, so one bad package
						// does not hide the rest.
						if (s_log.isEnabledFor(Logger.WARN)) {
							s_log.warn(SoftwareMgrMsgId.INV_COMPONENT, new String[] {packageList[i]} , ice);
						}
					}

				}
				// Assigned only after the scan completes, so readers on the unlocked path never
				// see a partial list.
				s_vecComponents = found;

			}
		}
	}

    /**
       sendComponentInventory
       @return: String
     */
    private String sendComponentInventory(Vector parms)
        throws NetworkException, SoftwareUpdateException {
        Object connection = null;
        URI contentServer = null;
        try {
            contentServer = getContentServerURI();
        } catch (MalformedURLException e) {
            throw new SoftwareUpdateException(
                "Error constructing URI for update check - " + e.getMessage());
        }
        // The request carries the host, home, config home, customer org id and authentication key
        // along with the inventory parameters. getUpdates returns the reply text that
        // extractUpdateList parses.
        SecurityMgr s = SecurityMgr.getInstance();

        String orgId = s.getCustomerOrgId();
        String hostname = Hostname.getHostname();
        String oracleHome = Collector.getOracleHome();
        String oraConfigHome = Collector.getConfigHome();
        String authenticationKey = s.getAuthenticationKeyString();
        OCMEndPoint ocmEndPoint = new OCMEndPoint(contentServer);
        return ocmEndPoint.getUpdates(parms, hostname,
                                      oracleHome, orgId, authenticationKey,
                                      oraConfigHome);
    }

	/**
	   packages
       @return String[]
       @param packageInventoryDir 
     */
    private String[] packages(String packageInventoryDir) {
        // Lists jar names only, relative to the directory, using the filter class at the end of
        // this file.
        return new File(packageInventoryDir).list(new _packageFilenameFilter());
    }

	/**
       persistComponent
       @return boolean
       @param deployedComponent 
       @param components 
       @exception SoftwareUpdateException 
     */
    private boolean persistComponent(Component deployedComponent ,InputStream components) throws SoftwareUpdateException {
        // Starts true, and each failure path sets it false. The finally block uses it to delete a
        // partial or unverified jar.
        boolean componentPersisted = true;
        getDownloadDest();
        // Example: download dest D and component name foo give D/foo.jar for the data and D/foo.lk
        // for the in-progress marker.
        File componentFile = new File(FileSpec.catfile( new String[] {s_downloadDest, deployedComponent.getComponentName() + JAR_SUFFIX}));
        File downloadMarkerFile = new File(FileSpec.catfile( new String[] {s_downloadDest,deployedComponent.getComponentName()+".lk"}));
        byte[] buffer = null;
        BufferedOutputStream outputStream = null;
        int b = 0;
        try{
        	initDownloadState(componentFile,downloadMarkerFile);
        	FileOutputStream f = new FileOutputStream(componentFile);
        	outputStream = new BufferedOutputStream(f);
        	buffer = new byte[K_BLOCKS];
        	// Copies in 1024-byte blocks until read returns -1 at end of stream; a read returning
        	// zero would also end the copy.
        	while((b = components.read(buffer)) > 0){
        		outputStream.write(buffer,0,b);
        	}

        	components.close();

        	outputStream.flush();
        	outputStream.close();

        	// The signature is checked only after the file is fully written and closed. A failed
        	// check is logged rather than thrown, and the jar is then removed in the finally
        	// block.
        	SignedComponent.verify(componentFile.toString());
        } catch (FileNotFoundException ex){
        	throw new SoftwareUpdateException(s_downloadDest + " is not accessible",ex);
        } catch (IOException ex){
        	componentPersisted = false;
            throw new SoftwareUpdateException("Error in streaming data from contentServer", ex);
        } catch(ComponentVerificationException cve) {
            if(s_log.isEnabledFor(Logger.ERROR)) {
                s_log.error(SoftwareMgrMsgId.DOWNLOAD_VERIFICATION_FAILURE,
                            new String[] { deployedComponent.getComponentName() , cve.getMessage()});
            }
			componentPersisted = false;
        } catch(InvalidComponentException ice) {
            if(s_log.isEnabledFor(Logger.ERROR)) {
                s_log.error(SoftwareMgrMsgId.DOWNLOAD_VERIFICATION_FAILURE,
                            new String[] { deployedComponent.getComponentName() , ice.getMessage()});
            }
			componentPersisted = false;
		} finally {
            // Closing again here releases both streams on the error paths too; errors from close
            // are ignored.
            if (components != null) {
	            try {
	                components.close();
	            } catch (IOException ioe) {}
	        }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ioe) {}
            }
            if(!componentPersisted && componentFile.exists())
                componentFile.delete();
	        // The marker is removed on every outcome, so it is present only during the copy and
	        // verify steps. If this delete throws, its exception replaces any exception already in
	        // flight.
	        clearDownloadState(downloadMarkerFile);
        }
        return componentPersisted;

    }

	/**
	 * When error logging is on, logs the header message and then one line per entry of the
	 * exception chain. It then always throws, with the original exception as the cause, and never
	 * returns normally.
	 */
	void dispatchActionException(CCRException exception) throws SoftwareUpdateException {
        if (s_log.isEnabledFor(Logger.ERROR)) {
            s_log.error(SoftwareMgrMsgId.CLIENT_ACTION_ERR);

            Enumeration chainedExceptions = exception.formatExceptionChain().elements();
            while (chainedExceptions.hasMoreElements()) {
                s_log.error(SoftwareMgrMsgId.CLIENT_ACTION_CHAINED_ERR, new String[] { (String) chainedExceptions.nextElement() } );
            }
        }
        throw new SoftwareUpdateException(s_msgBundle.getMessage(SoftwareMgrMsgId.CLIENT_ACTION_ERR, false), exception);
	}

    /**
     * Accepts a name only when it is a regular file in the directory and ends with .jar, so a
     * subdirectory named like x.jar is excluded.
     */
    private class _packageFilenameFilter implements FilenameFilter {

        public boolean accept(File dir, String filename) {
            File filePath = new File(dir, filename);
            boolean bIsFile = filePath.isFile();

            if (bIsFile) {
                return filename.endsWith(SoftwareMgr.JAR_SUFFIX);
            } else {
                return false;
            }
        }

    }


}
