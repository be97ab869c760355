/*
 * Query that checks for a direct connection first and, only if that fails, asks the user for proxy
 * settings. It calls OcmDialogValidation.TestInstallProxyConnection with an empty host, port -1
 * and no credentials. On a "0" status it returns an array whose first slot is SUCCESS. Otherwise
 * it copies the prompt strings and earlier proxy values from the input vector into Properties,
 * opens an OiCcrProxy dialog, and returns its choice and proxy details in a six-slot String array.
 */
import java.awt.Frame;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixFunctionOps;
import oracle.sysman.oii.oiix.OiixVectorOps;

/**
 * This  sub class of OiilQuery is used to test Proxy connection
 * It first checks if internet is available without Proxy, if it is not 
 * available then present the Proxy Dialog for User to specify the Proxy
 * Details and again check for the internet connectivity
 */

public class OiProxyTestConnection implements OiilQuery {

public static final String SUCCESS = "0";
public static final String UNSUCESSFUL = "4"; 

  public OiProxyTestConnection(){
  }  

  public Object performQuery( Vector in)  throws OiilQueryException{
                String s_proxyHost, s_proxyPort, s_proxyUser, s_proxyPassword, successStatus;
		successStatus = "0";
		s_proxyHost = "";
		s_proxyPort = "";
		s_proxyUser = "";
		s_proxyPassword = "";
		Vector runTimeData = new Vector();
		// Only slots 0 to 4 are ever filled; slot 5 stays null, and slots 1 to 4 stay null unless
		// the proxy dialog supplies them.
		String[] myOutputArray = new String[6];
    		OcmDialogValidation ocmval = new OcmDialogValidation();
		debug("OiTestConnectionAndCreateRspFile: Accepted License, checking the connection");
		// Uses the same -1 that OiTestConnectionAndCreateRspFile sets for a blank port, with no
		// upgrade flag.
		successStatus = ocmval.TestInstallProxyConnection (s_proxyHost, -1,
								    s_proxyUser,
								    s_proxyPassword,
								    false);
		// The status is a string, so success means an exact match with "0".
		if(successStatus.equals(String.valueOf(0)))
		{
			myOutputArray[0] = SUCCESS;
		}
		else
		{
			Properties proxyProperties = new Properties();
			// Properties.setProperty throws NullPointerException on a null value, so each key read
			// below must be present in the input vector.
			proxyProperties.setProperty("cs_dialogProxy",
							   (String)retItem(in, 
							   "cs_dialogProxy")    );
			
			proxyProperties.setProperty("proxyDescription",
							   (String)retItem(in,
							   "proxyDescription")	);
			proxyProperties.setProperty("cs_proxyServerPrompt",
							(String)retItem(in,
							"cs_proxyServerPrompt")	);
			proxyProperties.setProperty("cs_proxyPortPrompt",
							(String)retItem(in,
							"cs_proxyPortPrompt")	);
			proxyProperties.setProperty("cs_proxyUserPrompt",
							(String)retItem(in,
							"cs_proxyUserPrompt")	);
			proxyProperties.setProperty("cs_proxyPasswordPrompt",
							(String)retItem(in,
							"cs_proxyPasswordPrompt")   );
			proxyProperties.setProperty("cs_proxyTest",
						 	(String)retItem(in,
							"cs_proxyTest")		);
			proxyProperties.setProperty("cs_continue",
							(String)retItem(in,
							"cs_continue")		);
			proxyProperties.setProperty("cs_proxyFailureMsg",
							(String)retItem(in,
							"cs_proxyFailureMsg")	);
			// The remaining four input keys are renamed for the dialog: s_serverName becomes
			// proxyHost, s_portNumber becomes proxyPort, and so on.
			proxyProperties.setProperty("proxyHost",
							(String)retItem(in,
							"s_serverName") 	);
			proxyProperties.setProperty("proxyPort",
							(String)retItem(in,
							"s_portNumber")         );
			proxyProperties.setProperty("proxyUser",
							(String)retItem(in,
							"s_userName")           );
			proxyProperties.setProperty("proxyPassword",
							(String)retItem(in,
							"s_proxyPassword")      );

			// A new Frame serves only as the dialog's owner and is disposed once the values have
			// been read.
			Frame frame = new Frame();
			OiCcrProxy proxy = new OiCcrProxy(frame,proxyProperties,ocmval);
			proxy.doModal();
			// String concatenation stores the flag as "true" or "false", not as a status code.
			myOutputArray[0] = (proxy.getb_noConnClicked())+"";
			if(!proxy.getb_noConnClicked()){
    				myOutputArray[1] = proxy.gets_proxyServer();
				myOutputArray[2] = proxy.gets_proxyPort();
				myOutputArray[3] = proxy.gets_proxyUser();
				myOutputArray[4] = proxy.gets_proxyPassword();
			}
			frame.dispose();
    		}
		return myOutputArray;

	}
  

   /**
    * Finds the element whose key matches and returns its payload object, or null when the key is
    * absent.
    */
   Object retItem(Vector vin, String key) {
      int p = OiixVectorOps.vectIndexOf(vin, key);
      if (p == -1)
         return (null);
      else
         return (((OiilActionInputElement) vin.elementAt(p)).getObject());
   }

    public static void main(String[] args ) {
    System.setProperty("oracle.installer.debug","TRUE");
    String[] a = new String[] {"/scratch/ocm.rsp","TRUE","user@mail.example","<password>", "proxy.example", "80", "","","TRUE"};
    Vector in = new Vector();
    OiProxyTestConnection test = new OiProxyTestConnection();
    String[] returnvalue;
    in.addElement(new OiilActionInputElement("cs_dialogProxy","" ));
    in.addElement(new OiilActionInputElement("proxyDescription","" ));
    in.addElement(new OiilActionInputElement("cs_proxyServerPrompt","Proxy Server" ));
    in.addElement(new OiilActionInputElement("cs_proxyPortPrompt","Proxy Port" ));
    in.addElement(new OiilActionInputElement("cs_proxyUserPrompt","Proxy User" ));
    in.addElement(new OiilActionInputElement("cs_proxyPasswordPrompt","Proxy Password" ));
    try {
	 returnvalue = (String []) test.performQuery(in);
	 System.out.println("The return value is :" + Arrays.toString(returnvalue));
    }catch(Exception e) {
      e.printStackTrace();
      System.out.println(e.getMessage());
    }

   }
   // Turn on the debug with the flag
   public void debug(String str) {
      // Logs only when the oracle.installer.debug system property equals TRUE, ignoring case.
      if ("TRUE".equalsIgnoreCase(System.getProperty("oracle.installer.debug"))) {
         OiixFunctionOps.addToLog(str);
      }
   }
}
