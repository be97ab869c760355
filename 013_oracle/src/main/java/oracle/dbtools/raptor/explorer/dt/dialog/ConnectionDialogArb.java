/*
 * Supplies the connection dialog's display strings as an array-backed resource bundle keyed by
 * integer constants. Each key is the position of its string in the contents array, so keys and
 * array entries must stay in the same order. The bundle is loaded once, through BundleLoader, by
 * this class's name and class loader, and is held in a static field. getString, getChar,
 * getInteger and the format overloads all look keys up in that one shared bundle.
 */
package oracle.dbtools.raptor.explorer.dt.dialog;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class ConnectionDialogArb extends ArrayResourceBundle {

	//ResourceBundle
	private static final ArrayResourceBundle resources = 
	  (ArrayResourceBundle)BundleLoader.getBundle(ConnectionDialogArb.class.getName(),
		ConnectionDialogArb.class.getClassLoader());  

	  /**
	   * Every key is BASE plus the position of its string in contents; with BASE at 0, a key is
	   * exactly the array index, so CONNECTION_TYPE (34) reads the last entry.
	   */
	  private static final int BASE = 0;
	  
	  //Content fields
	  
	  //Column headers - Property Table
	  public static final int CONNECTION_DIALOG_LIST_HEADER_HOST = BASE + 0;
	  public static final int CONNECTION_DIALOG_LIST_HEADER_USER = BASE + 1;
	  public static final int CONNECTION_DIALOG_LIST_HEADER_PORT = BASE + 2;
	  public static final int CONNECTION_DIALOG_LIST_HEADER_SID = BASE + 3;
	  public static final int CONNECTION_DIALOG_LIST_HEADER_NAME = BASE + 4;
	  /**
	   * Keys 0 to 5 are the table column headers; the details labels continue the same sequence
	   * from 6.
	   */
	  public static final int CONNECTION_DIALOG_LIST_HEADER_DETAIL = BASE + 5;

	  //Detail Labels
	  public static final int CONNECTION_DIALOG_DETAILS_NAME = BASE + 6;
	  public static final int CONNECTION_DIALOG_DETAILS_HOST = BASE + 7;
	  public static final int CONNECTION_DIALOG_DETAILS_PORT = BASE + 8;
	  public static final int CONNECTION_DIALOG_DETAILS_USER = BASE + 9;
	  public static final int CONNECTION_DIALOG_DETAILS_PASSWORD = BASE + 10;
	  public static final int CONNECTION_DIALOG_DETAILS_SAVE_PASSWORD = BASE + 11;
	  public static final int CONNECTION_DIALOG_DETAILS_ROLE = BASE + 12;
	  public static final int CONNECTION_DIALOG_DETAILS_SID = BASE + 13;
	  public static final int CONNECTION_DIALOG_DETAILS_SERVICE = BASE + 14;
	  public static final int CONNECTION_DIALOG_DETAILS_URL = BASE + 15;
	  public static final int CONNECTION_DIALOG_DETAILS_TABNAME_BASIC = BASE + 16;
	  public static final int CONNECTION_DIALOG_DETAILS_TABNAME_TNS = BASE + 17;
	  public static final int CONNECTION_DIALOG_DETAILS_TNSNAME = BASE + 18;
	  public static final int CONNECTION_DIALOG_DETAILS_SQLNETNAME = BASE + 19;		

	  /**
	   * Index 20 is "Ad&vanced", the entry after the two TNS-related labels at 18 and 19.
	   */
	  public static final int CONNECTION_DIALOG_DETAILS_TABNAME_ADVANCED = BASE + 20;

	  //Buttons
	  public static final int CONNECTION_DIALOG_BUTTON_CLEAR = BASE + 21;
	  public static final int CONNECTION_DIALOG_BUTTON_TEST = BASE + 22;
	  public static final int CONNECTION_DIALOG_BUTTON_CONNECT = BASE + 23;
	  public static final int CONNECTION_DIALOG_TITLE = BASE + 24;
	  /**
	   * Index 25 maps to "DBConnection", the entry after the dialog title at 24.
	   */
	  public static final int CONNECTION_DIALOG_NEW_CONNNAME = BASE + 25;

	  public static final int CONNECTION_DIALOG_STATUS = BASE + 26;
	  public static final int CONNECTION_DIALOG_STATUS_SUCCESS = BASE + 27;
	  /**
	   * Index 28 ends in a dash, followed by nothing in the string itself.
	   */
	  public static final int CONNECTION_DIALOG_STATUS_FAILURE = BASE + 28;		

	  //Error and prompt Dialog messages
	  public static final int CONNECTION_DIALOG_ERROR_MESSAGE_CONNECTION_NAME_NULL = BASE + 29;
	  public static final int CONNECTION_DIALOG_BIGFILE_PROMPT_TITLE = BASE + 30;
	  public static final int CONNECTION_DIALOG_BIGFILE_PROMPT_REMEMBER = BASE + 31;
	  /**
	   * Index 32 holds placeholders {0} and {1}, which the two-argument format overload can
	   * supply.
	   */
	  public static final int CONNECTION_DIALOG_BIGFILE_PROMPT_MESSAGE = BASE + 32;

	  public static final int CONNECTION_DIALOG_BUTTON_SAVE = BASE + 33;
	  /**
	   * Last key, 34; with 35 strings in contents, any new key must take the next free number and
	   * a string appended at the same position.
	   */
	  public static final int CONNECTION_TYPE = BASE + 34;	

	  /**
	   * Returns the shared bundle that every static accessor here reads.
	   */
	  public static final ArrayResourceBundle getInstance() {
	    return resources;
	  }

	  /**
	   * Looks the key up in the shared bundle rather than in a new instance of this class.
	   */
	  public static String getString(int key) {
	    return resources.getStringImpl(key);
	  }

	  public static char getChar(int key) {
	    return resources.getCharImpl(key);
	  }

	  public static Integer getInteger(int key) {
	    return resources.getIntegerImpl(key);
	  }

	  /**
	   * Hands the bundle its string table; the key constants above are indexes into this array.
	   */
	  protected Object[] getContents() {
	    return contents;
	  }

	  /**
	   * Order is significant: inserting or removing an entry shifts every later string away from
	   * its key constant.
	   */
	  private static final Object[] contents =
	  {
	      
	    //Column headers - Property Table
	    "Hostname",
	    "Username",
	    "Port",
	    "SID / Service name",
	    "Connection Name",
	    "Connection Details",

	    //Detail labels
	    "&Connection Name",
	    "Ho&stname",
	    "&Port",
	    "&Username",
	    "Pass&word",
	    "Sa&ve Password",
	    "&Role",
	    "SI&D",
	    "S&ervice name",
	    "Custom JDBC &URL",

	    //Connect tab labels
	    "Basic",
	    "TNS",		
	    "N&etwork Alias",
	    "Connect &Identifier",
	    "Ad&vanced",

	    //Buttons
	    "&Clear",
	    "&Test",		
	    "C&onnect",

	    //Connection related messages
	    "New / Select Database Connection",
	    "DBConnection",
	    "Status :",
	    "Status : Success",
	    "Status : Failure -",
	    "Status : Please specify a Connection Name",
	    
	    //Big file prompt message
	    "Confirm TNS file processing.",
	    "Remember my decision for this session.",
	    "{0}  is about {1} KB long. Do you want to process the file ?",
	    
	    "&Save",
	    "Connection T&ype"
	  };

	  /**
	   * Use for any number of placeholder values; the overloads below cover one, two and three
	   * arguments.
	   */
	  public static String format(int key, Object[] arguments) {
	      return resources.formatImpl(key, arguments) ;          
	    }

	  /**
	   * Fills a single placeholder {0} in the string at key.
	   */
	  public static String format(int key, Object argument) {
	      return resources.formatImpl(key, argument) ;          
	    }

	  /**
	   * Two arguments fill {0} and {1}, as the big-file prompt at key 32 needs.
	   */
	  public static String format(int key, Object argument1, Object argument2) {
	      return resources.formatImpl(key, argument1, argument2) ;          
	    }

	  /**
	   * Three-argument form; no string in contents uses more than two placeholders.
	   */
	  public static String format(int key, Object argument1, Object argument2, Object argument3) 
	  {
	    return resources.formatImpl(key, argument1, argument2, argument3) ;                      
	  }
}
