package oracle.jdeveloper.cm.dt;

import java.net.URL;
import java.util.StringTokenizer;

import oracle.ide.Context;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLFileSystemHelper;
import oracle.ide.util.ModelUtil;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.ds.db.DBUtil;

/**
 * Class to generate CM Urls and do misc utility functions.
 *
 * Provides accessor methods for the parts of the file name part
 * of CM and RC urls.
 * @see CmJavaUtil
 */

public final class CmUtil {

    /*
     * ====== URL Related ======
     */
    public final static String CM_PROTOCOL = "jdev.cm"; // Constant protocol of all CM files
    /**
     * The RC protocol is only a prefix, and the provider type is appended to it, as in
     * "jdev.rcDatabaseProvider". That is why the RC checks use startsWith.
     */
    public final static String RC_PROTOCOL = "jdev.rc"; // Constant protocol of all RC files
    
    // Leader string used to identify Argus type URLs from the object browser.
    private final static String ARGUS_HEADER = "$Oracle";
    // Constants used to identify order of information in argusstrings.
    private final static int CATALOG_PART = 0;
    /**
     * These index both the tokens of an argus string and the array from parsePath, where 0, 1 and
     * 2 are catalog, mount point and catalog path.
     */
    private final static int MP_PART  = 1;
    private final static int CAT_PATH_PART = 2;

    // Database provider type embedded in resource connection
    public final static String RC_DB_PROVIDER_TYPE = "DatabaseProvider";

    // Constants used to identify order of information in a database url
    private final static int RC_SCHEMA_PART = 0;
    /**
     * Positions of schema, type and name in the path after "!/".
     */
    private final static int RC_TYPE_PART = 1;
    private final static int RC_NAME_PART = 2;
    
    /* Constructor */
    private CmUtil() {
        super();
    }

    /**
     * A null catalog leaves the user alone: (null, "SCOTT") gives "SCOTT", and ("CAT", "SCOTT")
     * gives "CAT/SCOTT". Both null gives null, which the folder and node builders replace with an
     * empty string.
     */
    public final static String getCatAndUser(String cat, String user)
    {
        try {
            String catUsr;
            if (cat==null)
                catUsr = user;
            else 
                catUsr = cat + "/" + user;
            return catUsr;
        }
        catch(Exception ex) {
            // Just return a default..
            return "/";
        }
    }

    public final static URL getSchemaURL(String conn,
                                         String catalog,
                                         String user)
   {
      // "CAT/SCOTT@conn" has no colon, which getFullObjectType reads as a schema.
      return newCmURL(getCatAndUser(catalog,user) + "@" + conn);
   }


    public final static URL getFolderURL(String connName,
                                         String catalog,
                                         String userName,
                                         String dbFolderType)
   {
      // A single colon marks a folder, as in "SCOTT@conn:TABLE".
      String catUsr = getCatAndUser(catalog, userName);
      URL url = newCmURL((catUsr != null ? catUsr : "")
                          + "@"
                          + connName
                          + ":"
                          + dbFolderType);
      return url;
   }


    /**
     * The preferred method of getting the URL.
     *
     * @param catalog - If this is null, then the catalog part will
     *                  be left off the url.
     * @param connName - The connection name placed after the "@".
     */
    public final static URL getNodeURL(String connName,
                                       String catalog,
                                       String userName,
                                       String dbFolderType,
                                       String name)
    {
        // An empty subfolder type leaves the folder type unchanged.
        return getNodeURL( connName,catalog,userName,dbFolderType,name,"");
    }

    /**
     * The preferred method of getting the URL with a subtype (i.e. subfolder)
     * type parameter for grouping..
     *
     * @param catalog - If this is null, then the catalog part will
     *                  be left off the url.
     * @param connName - The connection name placed after the "@".
     */
    public final static URL getNodeURL(String connName,
                                       String catalog,
                                       String userName,
                                       String dbFolderType,
                                       String name,
                                       String subfolderType)
    {
        String catUsr = getCatAndUser(catalog, userName);
        String type = dbFolderType;
        // A non-empty subfolder is joined to the type with a slash: PACKAGE and BODY give
        // "SCOTT@conn:PACKAGE/BODY:EMP_PKG". The two colons mark a leaf, and the URL readers in
        // this class depend on that layout.
        if ( (subfolderType != null) && (subfolderType.length() > 0) )
            type += "/" + subfolderType;
        URL url = newCmURL((catUsr != null ? catUsr : "")
                           + "@"
                           + connName
                           + ":"
                           + type
                           + ":"
                           + name);
        return url;
    }
    /**
     * For a full url return the catalog part.
     * @return Returns null if no catalog on the connection.
     */
   public final static String getCatalog(URL url){
      String catalog = null;
      if (isCMUrl(url)){
          String urlString = url.getFile();
          // A catalog is taken only when a slash comes before the '@'. "CAT/SCOTT@conn" gives CAT,
          // while "SCOTT@conn:PACKAGE/BODY:X" gives null because its slash follows the '@'. With
          // no '@' the comparison against -1 fails and the result is null.
          int first = urlString.indexOf('/'); // cat/usr@connect
          // verify we have something in front of a potential catalog but were not just looking at a schema/pkg which can be seperated by a slash too
          if ( (first>=0) && (first < urlString.indexOf('@')) )
            catalog = urlString.substring(0,first);
      } 
      return catalog;
    }


    /**
     * Return the user from the URL allowing for the fact that
     * the user may be the same as the catalog in the URL.
     * @return User or null if not CM url.
     */
    public final static String getUserName(URL url)
    {
        String user = null;
        if (isCMUrl(url)){
            String urlString = url.getFile();
            // find the ":" if present to discard :<name> if present
            int index = urlString.indexOf(':');
            if ( index!=-1 )
                urlString = urlString.substring(0,index);
            // get the @ position to get the just the <cat>/<usr> part;
            int last = urlString.lastIndexOf('@');
            // find the first slash which would seperate cat and user
            int first = urlString.indexOf('/'); // pkg/func@connect
            // if the first slash falls after the @ then were not dealing with a cat/user combo
            if (first>last)
                first = -1;
            // if the last @ falls after the last / then we have just user [or table name] and no cat
            //   so just return the string between / and @

            if (last>first) {
                // We have a / so return the user part between it and @
                user = urlString.substring(first+1,last);
            }
        }
        else if (isRcURL(url)) {
            user = getRcDatabaseURLPart(url, RC_SCHEMA_PART);
        }
        // A CM file part with no '@' yields null, as does a URL that is neither CM nor RC.
        return user;
    }

    /**
     * Synonym for getUserName().
     *
     * @return the user name
     */
    public final static String getSchema(URL url){
        return getUserName(url);
    }

   public final static String getName(URL url){
      String name = null;
      if (isCMUrl(url)) {
         String schName = url.getFile();
         int location;
         String connType = getConnectionTypeForConnName(CmUtil.getConnName(url));
         // getConnectionTypeForConnName returns "" rather than null for an unknown connection, so
         // calling equals is safe. JDBC names start after the second colon, so a name that itself
         // contains colons is kept whole; other types take only the text after the last colon.
         if (connType.equals("JDBC"))
         {
             // if this is a jdbc connection (object browser node), name comes after second ":"
             location = schName.indexOf(":");
             location = schName.indexOf(":", location+1);
         }
         else
             // name comes after last ":"
             location = schName.lastIndexOf(":");
         // With too few colons the index is -1 and the whole file part becomes the name. For
         // "SCOTT@conn:TABLE:EMP" the name is EMP.
         name = schName.substring(location+1);
      }
      else if (isRcURL(url)) {
            name = getRcDatabaseURLPart(url, RC_NAME_PART);
      }
      return name;
   }

    public final static String getConnName(URL url){

        return CmJavaUtil.getConnName(url);
    }

    /**
     * Returns a CM url with the connection name part replaced.
     * @param url the full url.
     * @param newName the new name to use.
     * @return the url with the new connection name, or null.
     */
    public final static URL renameConnection(URL url, String newName)
    {
        URL result = null;
        
        // The result is null for a null URL, an empty file part or an empty new name.
        if ( url != null )
        {
            String getFile = url.getFile();
            if (
                   ModelUtil.hasLength( getFile ) &&
                   ModelUtil.hasLength( newName )
               )
            {
                int fileLen = getFile.length();
                int newLen = newName.length();
                
                // The connection name runs from just after the first '@' to the next ':' or the
                // end. Renaming "SCOTT@old:TABLE:EMP" to "new" gives "SCOTT@new:TABLE:EMP". With
                // no '@' the start is 0, so the text up to the first colon is replaced.
                int connStart = getFile.indexOf( '@' ) + 1;
                int connEnd = getFile.indexOf( ':', connStart );
                
                if ( connEnd == -1 )
                    connEnd = fileLen;
                
                char[] origName = getFile.toCharArray();
                char[] newChars = newName.toCharArray();
                // The new length is the old length minus the old name plus the new one, e.g. 19 -
                // 3 + 3 = 19 for the example above.
                char[] newFile = new char[fileLen - (connEnd - connStart) + newLen];
                
                System.arraycopy(origName, 0, newFile, 0, connStart);
                System.arraycopy(newChars, 0, newFile, connStart, newLen);
                
                int postOffset = connStart + newLen;
                int postLen = fileLen - connEnd;
                
                // When the name runs to the end there is no suffix to copy.
                if ( connEnd != fileLen )
                    System.arraycopy(origName, connEnd, newFile,  postOffset, postLen);
            
                result = newCmURL(new String(newFile));
            }
        }
        return result;
    }
    

    public final static ConnectionNode getConnectionNode(URL url) {
        final String connName = getConnName(url);
        // A URL without a connection name returns null without consulting the provider.
        if (connName==null)
            return null;
        return ConnectionsProvider.getInstance().getConnectionNode(connName);
    }

    /**
     * Returns the connection node for the url or null if can't find
     * a locatable url from the context..
     */
    public final static ConnectionNode getConnectionNode( Context ctx){
        ConnectionNode conn = null;
        // ctx must not be null. An element that is not Locatable gives null.
        Element elem = ctx.getElement();
        if (elem instanceof Locatable)
        {
            URL url = ((Locatable) elem).getURL();
            conn =  getConnectionNode(url);
        }

        return conn;
    }

    public final static String getDbObjectType(URL url)
    {
        String fullType = getFullObjectType(url);
        String simpleType = fullType;
        if (simpleType!=null) {
            // Parse out the subtype if present and just return the type.
            // e.g. if type is PACKAGE/BODY, return PACKAGE
            int i = simpleType.indexOf("/");
            if(i!=-1){
               simpleType = simpleType.substring(0,i);
            }
        }
        return simpleType;
    }

    /**
     * Returns the subtype a url may contain.
     * The subtype (in cm urls only) will always follow the type and
     * be separated by a "/". For example, a SQLJ type may contain
     * :SQLJ/BYTE_JAVA
     *
     * @param url A Path or remote URl.
     * @return The subtype included in the URL after a slash.
     */
    public final static String getSubType( URL url){
        String subfolderType = null;
        // Only CM URLs carry a subtype; RC URLs always give null. "SQLJ/BYTE_JAVA" gives
        // BYTE_JAVA, and a trailing slash gives an empty string.
        if (!isRcURL(url)) {
            String dbObjectType = getFullObjectType(url);
            if (dbObjectType != null) {
                int i = dbObjectType.indexOf("/");
                if (i != -1) {
                    // Parse out the subtype 
                    if ( i < dbObjectType.length() )
                       subfolderType =  dbObjectType.substring(i + 1);
                }
            }
        }
        return subfolderType;
    }

    /**
     * Returns true if the url is a database folder url
     * e.g. conn:SESSIONS and not a leaf url conn:SESSION:testMe
     */
    public final static boolean isFolder(URL url) {
        boolean isFolder = false;
        if (isCMUrl(url)) {
            String schName = url.getFile();
            // Check if not folder
            // Simply check for two pieces of ":"
            int firstPiece = schName.indexOf(':');
            String columnPart = schName.substring(firstPiece + 1);
            int secondPiece = columnPart.indexOf(':');
            isFolder = (secondPiece == -1);
        }
        else if (isRcDatabaseURL(url)) {
            // If there is no name, then this is a schema or folder
            isFolder = (getRcDatabaseURLPart(url, RC_NAME_PART) == null);
        }
        return isFolder;
    }

    public final static boolean isCMUrl(URL url){
        return CmJavaUtil.isCMUrl(url);
    }

    public final static URL newCmURL(String filePart){
        return URLFactory.newURL(CM_PROTOCOL, filePart);
    }
    
    
    /**
     * Return a CM URL for the argus string passed in, or null if 
     * the string does not start with the argus header.
     * Argus strings have the form:
     * $Oracle.program-unit-type.schema.program-unit-name
     * 
     * @param argusString -- a string in standard argus format.
     * @return URL for CM.
     */
    public final static URL argusStringToUrl(String argusString, String connName){
        // The catalog is passed as null, so the URL starts with the schema. With an empty schema
        // it starts directly with "@", as in "@conn:<type>:<name>".
        ArgusStringParser asp = ArgusStringParser.makeArgusStringParser(argusString);
        if (asp!=null)
            return getNodeURL(connName,
                                         null,
                                         asp.schema,
                                         asp.type,
                                         asp.programUnitName,
                                         asp.subtype);
        return null;
    }
    
    
    private static class ArgusStringParser {
        ArgusStringParser(
                           final String tp,
                           final String subTp,
                           final String pogTp,
                           final String pogName,
                           final String sch
                          ) {
            type = tp;
            subtype = subTp;
            programUnitType = pogTp;
            programUnitName = pogName;
            schema = sch;
        }
        
        static ArgusStringParser makeArgusStringParser(String argusURL) {
            // Idea is to strip the oracle. part
            //$Oracle.<TYPE>.<SCHEMA>.NAME
            //$Oracle.<TYPE>.NAME --> no schema
            
            StringTokenizer s = new StringTokenizer(argusURL,".");
            int size = s.countTokens();
            
            // we don't handle more than four parts for now..
            if (size > 4) {
                size = 4;
            }
            
            String parsePart[] = new String[size];
            int i=0;
            try {
                // Only the first four tokens are kept. A fifth token overflows the array and the
                // exception ends the loop, so "$Oracle.T.S.A.B" yields schema S and name A.
                while (s.hasMoreTokens()) {
                    parsePart[i++] = s.nextToken();
                }
            }
            catch(Exception ex)
            {
                // extra tokens beyond the array size are ignored
            }
            // do we have a leader token
            if (size >= 3 && parsePart[CATALOG_PART].equals(ARGUS_HEADER)) {
                final String pogTp = parsePart[MP_PART];
                final String schema;
                final String pogName;
                // if more than 3 parts then the third part is the OWNER
                // else no schema is specified
                if (i>3) {
                   schema = parsePart[CAT_PATH_PART];
                   pogName = parsePart[3];
                }
                else
                {
                   schema = "";
                   pogName = parsePart[CAT_PATH_PART];
                }
                // Both the type and the subtype are derived from the same program-unit token.
                final String tp = DBUtil.getArgusTypeForName(pogTp);
                final String subtp = DBUtil.getArgusSubTypeForName(pogTp);
                return new ArgusStringParser(tp, subtp, pogTp, pogName, schema);
            }
            return null;
        }
        String type;
        String subtype;
        String programUnitType;
        String programUnitName;
        String schema;
    }

    /**
     * Return the connection type of the passed in Cm connection name.
     */
    public final static String getConnectionTypeForConnName(String connName)
    {
        try {
            ConnectionManager cm = ConnectionManager.getInstance();
            ConnectionDescriptor cdesc = cm.getConnectionDescriptor(connName);
            // Unknown connections and lookup failures both give "", never null.
            return  cdesc != null ? cdesc.getConnectionType() : "";
        }
        catch (Exception ex) {
            return "";
        }
    }

    /**
     * Returns the Full object type along with one slash
     * For a url with
     * PACKAGE/BODY return PACKAGE/BODY
     * SQLJ return SQLJ and then getSubType() will return null
     */
    private final static String getFullObjectType(URL url)
    {
        String type = null;
        if (isCMUrl(url))
        {
            String schName = url.getFile();

            // Check if not folder
            // just check for two pieces of ":"

            int firstPiece = schName.indexOf(':');
            // No colon means a schema URL if an '@' is present, and otherwise no type. With one
            // colon, the folder segment is the type, subtype included. With two, the type is the
            // segment between them, so "SCOTT@conn:PACKAGE/BODY:EMP_PKG" gives "PACKAGE/BODY".
            if (  firstPiece == -1 )
               type  = ( schName.indexOf('@')!=-1) ? "SCHEMA":null;
            else    //end if
            {
               String columnPart = schName.substring( firstPiece + 1 );
               int secondPiece = columnPart.indexOf(':');
               if (secondPiece == -1) // this a folder
                { // note we will get the subfolder as the type, various Java\Sql\Sqlj subfolders handle this.
                    type =  columnPart;
               }
               else
                {
                   type =  columnPart.substring(0, secondPiece );
              }
            }
        }
        else if (isRcURL(url))
        {
            type = getRcDatabaseURLPart(url, RC_TYPE_PART);

            // If there is no specified type, then this is a schema
            if ( (type == null) && (getRcDatabaseURLPart(url, RC_SCHEMA_PART)) != null ) {
                type = "SCHEMA";
            }
        }
        
        return type;
    }

    /*
     * ====== Resource Connection URL's ======
     */

    public static void registerConnectionType(String providerType,
                                              URLFileSystemHelper helper)
    {
    // The helper is registered under the same full protocol that newRcURL builds for this provider
    // type.
    URLFileSystem.registerHelper(RC_PROTOCOL + providerType, helper);
    }

    /**
     * The preferred method of getting a Resource Connection URL
     *
     * @param providerType - Identifies the specific resource provider (i.e. DatabaseProvider)
     * @param contextPath - The catalog for a DatabaseProvider connection
     * @param mountPointName - The mount point name placed before the "!/".
     * @param catalogPath - Path within the database heirarchy of catalogs to the object
     */
    public final static URL newRcURL(final String providerType,
                                     final String contextPath,
                                     final String mountPointName,
                                     final String catalogPath)
    {
        // The file part is "[context:]mountPoint!/[catalogPath]". For example,
        // ("DatabaseProvider", "CAT", "mp", "SCOTT/TABLE/EMP") gives the protocol
        // "jdev.rcDatabaseProvider" and the file "CAT:mp!/SCOTT/TABLE/EMP".
        final String protocol = RC_PROTOCOL + providerType;
        StringBuffer buf = new StringBuffer();
        if (contextPath != null) {
            buf.append(contextPath).append(':');
        }
        buf.append(mountPointName).append("!/");
        if (catalogPath != null) {
            buf.append(catalogPath);
        }
        return URLFactory.newURL(protocol, buf.toString());
    }
    
    public final static boolean isRcURL(URL url) {
        // A null URL is not RC, and any provider type matches the prefix.
        if ( (url != null) && (url.getProtocol().startsWith(RC_PROTOCOL)) ) {
            return true;
        }
        return false;
    }

    public final static String getRcProviderType(URL url) {
        String providerType = null;
        if (url != null) {
            final String protocol = url.getProtocol();

            if (protocol.startsWith(RC_PROTOCOL)) {
                // The provider type is whatever follows the prefix. It is empty when the protocol
                // is exactly "jdev.rc".
                providerType = protocol.substring(RC_PROTOCOL.length());
            }
        }
        return providerType;
    }

    // Break out database object address functions
    public final static String getRcDbObjectType(URL url) {
        return getRcDatabaseURLPart(url,RC_TYPE_PART);
    }

    public final static String getRcDbObjectName(URL url) {
        return getRcDatabaseURLPart(url,RC_NAME_PART);
    }

    // Break out the parts of the jdev.rc url path
    public final static String getMountPointID(URL url)
    {
        String mp = null;
        if (isRcURL(url)) {
            mp = parsePath(url.getPath())[MP_PART];
        }
        return mp;
    }

    public final static String getRcCatalogPath(URL url) 
    {
        String cPath = null;
        if (isRcURL(url)) {
            cPath = parsePath(url.getPath())[CAT_PATH_PART];
        }
        return cPath;
    }

    private static String[] parsePath(final String path) 
    {
        // "CAT:mp!/SCOTT/TABLE" splits into CAT, mp and SCOTT/TABLE, while "mp!/SCOTT" gives a
        // null catalog. A catalog counts only when a colon past index 0 comes before "!/". Without
        // "!/" all three parts are null.
        int idxColon = path.indexOf(':');
        int idxBang = path.indexOf("!/");

        // return a three element array holding catalog, mount point and catalog path
        return new String[] {
            (idxColon > 0 && idxBang > idxColon) ?
                path.substring(0, idxColon) : 
                null,
            (idxBang > 0 && idxBang > idxColon) ?
                path.substring(idxColon + 1, idxBang) :
                null,
              (idxBang > 0) ?
                  path.substring(idxBang + 2) : 
                  null
        };
    }

    public final static boolean isRcDatabaseURL(URL url) 
    {
        String providerType = getRcProviderType(url);
        // Only the exact provider type "DatabaseProvider" counts as a database RC URL.
        return ModelUtil.areEqual(RC_DB_PROVIDER_TYPE, providerType);
    }

    // Parses the Rc url string directly to get a certain part of the path
    // to the database object (schema, type or name).
    private static String getRcDatabaseURLPart(URL url, int tokenNum)
    {
        String token = null;
        // Works on the whole URL string. The first colon ends the protocol, and the first slash
        // after it is the one in "!/". For "jdev.rcDatabaseProvider:CAT:mp!/SCOTT/TABLE/EMP" the
        // parts are SCOTT, TABLE and EMP, and the name keeps any further slashes.
        String rcString = url.toString();
        if ( !rcString.startsWith(RC_PROTOCOL) ) {
            return ( null );
        }
        try {
            // Kill everything leading up the first colon
            int loc = rcString.indexOf(':');
            String nextUrlSeg = rcString.substring(loc+1);
            // Skip past the first slash
            loc = nextUrlSeg.indexOf('/');
            nextUrlSeg = nextUrlSeg.substring(loc+1);

            // The schema comes before the next slash
            loc = nextUrlSeg.indexOf('/');
            String schName = nextUrlSeg.substring(0,loc);
            if ( tokenNum == RC_SCHEMA_PART ) {
                token = schName;
            }
            else {
                nextUrlSeg = nextUrlSeg.substring(loc+1);
                // Simply check for the next "/"
                loc = nextUrlSeg.indexOf('/');
                String typeName = nextUrlSeg.substring(0,loc);
                if ( tokenNum == RC_TYPE_PART ) {
                    token = typeName;
                }
                else {
                    String name = nextUrlSeg.substring(loc+1);
                    // The name is all the rest of it
                    if ( tokenNum == RC_NAME_PART ) {
                        token = name;
                    }
                }
            }
        }
        catch(Exception ex)
        {
            // A part whose closing slash is missing makes substring throw, and this turns that
            // into null, which is how absent parts are reported. "mp!/SCOTT/" yields schema SCOTT
            // but a null type and name.
            token = null;
        }

        return ( token );
    }

}
