/*
 * Query that runs three OcmDialogValidation checks in turn and returns a status string: the proxy
 * connection test, the metalink credential test, then creation of the response file. It takes the
 * credentials, proxy settings, response-file path and upgrade flag from the input vector. The
 * first check that does not return "0" ends the run, and its status is returned unchanged; SUCCESS
 * is returned only when all three pass. The main method builds a sample input vector and prints
 * the result.
 */
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixFunctionOps;
import oracle.sysman.oii.oiix.OiixVectorOps;

/**
 * This  sub class of OiilQuery is used to  
 * Check for the proxy and also test the metalink connection
 * with proxy and test creation of response file.
 * TestInstallProxyConnection(proxyHost, proxyPort, proxyUser, proxyPassword, upgrade) This is to check the connection with proxy
 * testMetaLinkconnection(metalinkUser, metalinkPassword, upgrade) is used for testing  the metalink connection
 * createOCMResponseFile(responseFile, bFile)  ; checks whether the response file provided is valild one
 * or not. 
 */

public class OiTestConnectionAndCreateRspFile implements OiilQuery {

   /**
    * Keys looked up in the input vector; DONT_PROXY_FOR maps to the upgradeSecurity element, which
    * supplies the upgrade flag.
    */
   public static final String METALINK_USER = "metalinkUser";
   public static final String METALINK_PASWWORD = "metalinkPassword";
   public static final String PROXY_HOST = "proxyHost";
   public static final String PROXY_PORT = "proxyPort";
   public static final String PROXY_USER = "proxyUser";
   public static final String PROXY_PASWWORD = "proxyPassword";
   public static final String ACCEPTED_LICENSE = "b_acceptedLicense";
   public static final String OCM_REPONSEFILE = "ocmResponseFile";
   public static final String DONT_PROXY_FOR = "upgradeSecurity";
   public static final String SUCCESS = "0";
   public static final String UNSUCESSFUL = "4"; 

  public OiTestConnectionAndCreateRspFile(){
  }  

  public Object performQuery( Vector in)  throws OiilQueryException{
    String  metalinkUser, metalinkPassword, proxyHost, proxyUser, proxyPassword, successStatus,responseFile;
    String metalinkSuccessStatus, configRspSuccessStatus;
    successStatus = "0";
    metalinkUser = "";
    metalinkPassword = "";
    proxyHost = "";
    proxyUser = "";
    proxyPassword = "";
    metalinkUser = (String) retItem(in, METALINK_USER);
    metalinkPassword = (String) retItem(in,METALINK_PASWWORD);
    proxyHost=(String)retItem(in, PROXY_HOST);
    // The port arrives as text: null or blank gives -1 and "8080" gives 8080. Text that is not a
    // number, such as "80x", throws NumberFormatException, which is printed, and the port stays
    // -1.
    String temp_port=(String)retItem(in, PROXY_PORT);
    int proxyPort= -1;
    try{
        if((temp_port == null) || (temp_port.trim().length()==0))
	    proxyPort =-1;
    	else
    	    proxyPort=Integer.parseInt(temp_port);
    }catch (Exception e){
      e.printStackTrace();
    }
    proxyUser=(String)retItem(in, PROXY_USER);
    proxyPassword = (String)retItem(in,PROXY_PASWWORD);
    responseFile = (String) retItem(in, OCM_REPONSEFILE);
    // Always true, so createOCMResponseFile is always called with the file flag set.
    boolean bFile = true;
    // The upgradeSecurity element must be present and hold a Boolean, because unboxing a null
    // result throws NullPointerException.
    boolean upgrade = ((Boolean) retItem(in,DONT_PROXY_FOR)).booleanValue();
    OcmDialogValidation ocmval = new OcmDialogValidation();
    successStatus = ocmval.TestInstallProxyConnection (proxyHost, 
                                                       proxyPort, 
                                                       proxyUser, 
                                                       proxyPassword,
                                                       upgrade); 

    // Metalink credentials are checked only after the proxy connection test returns "0".
    if(successStatus.equals(String.valueOf(0))) {
      debug("OiTestConnectionAndCreateRspFile: Test Connection is successful, so checking metalink credentials");
      metalinkSuccessStatus = ocmval.testMetaLinkconnection(metalinkUser, 
                                                            metalinkPassword, 
                                                            upgrade);
      
      // A failed metalink check returns its own status and skips creation of the response file.
      if (!metalinkSuccessStatus.equals("0")) {
        debug("OiTestConnectionAndCreateRspFile: Metalink Authentication is Unsuccessful, creating the responsefile in disconnected mode") ;
        // Test Metalink Credentials are UnSuccessful
        return metalinkSuccessStatus;
      }else {
        configRspSuccessStatus = ocmval.createOCMResponseFile(responseFile,
                                                              bFile);
        // The response-file status decides the final result; any value other than "0" is passed
        // back as it is.
        if (configRspSuccessStatus.equals("0"))
          // Create Response File and test connection is both are Successful 
          return SUCCESS;
        else
          // response file is Unsuccessful
          return configRspSuccessStatus;
      }
    }else {
      // Test Connection is Unsuccessful 
         debug("OiTestConnectionAndCreateRspFile: testing the connection is unsuccessful so creating the responsefile in disconnected mode") ;
      // Returns the proxy test status as it is, so callers can tell which stage failed by the
      // code.
      return successStatus;
    }
    
	}
  

   Object retItem(Vector vin, String key) {
      int p = OiixVectorOps.vectIndexOf(vin, key);
      if (p == -1)
         return (null);
      else
         return (((OiilActionInputElement) vin.elementAt(p)).getObject());
   }

   /**
    * Builds input from a fixed array: four entries are required, six or more add proxy host and
    * port, eight or more add proxy credentials, and nine add the upgradeSecurity Boolean that
    * performQuery needs.
    */
   public static void main(String[] args) {
    System.setProperty("oracle.installer.debug","TRUE");
    String[] a = new String[] {"/scratch/ocm1.rsp","TRUE","tester@mail.example","", "", "", "", "", "FALSE"};
    Vector in = new Vector();
    Object returnvalue = null;
    OiTestConnectionAndCreateRspFile test = new OiTestConnectionAndCreateRspFile();
    if(a.length < 4) {
       System.out.println("Invalid number of arguments");
       System.exit(1);
    }   
    in.addElement(new OiilActionInputElement("ocmResponseFile",a[0]));
    in.addElement(new OiilActionInputElement("metalinkUser",a[2]));
    in.addElement(new OiilActionInputElement("metalinkPassword",a[3]));
    if(a.length >= 6) {
        in.addElement(new OiilActionInputElement("proxyHost", a[4]));
        in.addElement(new OiilActionInputElement("proxyPort",a[5]));
    }
    if(a.length >= 8) {
        in.addElement(new OiilActionInputElement("proxyUser", a[6]));
        in.addElement(new OiilActionInputElement("proxyPassword", a[7]));
    }
    if(a.length >= 9) {
       if(a[8].equalsIgnoreCase("TRUE")) 
       in.addElement(new OiilActionInputElement("upgradeSecurity", 
                                                    Boolean.TRUE));
       else 
       in.addElement(new OiilActionInputElement("upgradeSecurity", 
                                                    Boolean.FALSE));
       in.addElement(new OiilActionInputElement("proxyUser", a[6]));
       in.addElement(new OiilActionInputElement("proxyPassword", a[7]));
    }
    try {
         // The cast holds because every return path of performQuery yields a status String.
         returnvalue = (String) test.performQuery(in);
      System.out.println("The return value is :" + returnvalue);
    }catch(Exception e) {
      System.out.println(e.getMessage());
    }

   }
   // Turn on the debug with the flag
   public void debug(String str) {
      // Writes to the installer log only when oracle.installer.debug is TRUE, ignoring case.
      if ("TRUE".equalsIgnoreCase(System.getProperty("oracle.installer.debug"))) {
         OiixFunctionOps.addToLog(str);
      }
   }
  
}
