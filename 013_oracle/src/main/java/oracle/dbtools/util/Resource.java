/*
 * Locates and reads the application's files. A static block creates per-user settings directories
 * at class load, and the lookup methods resolve a resource name against a development directory
 * when the raptor.devdir system property or environment variable is set, or through the class path
 * otherwise. The dev-mode flag and directory are static and are set the first time any lookup
 * method sees that setting, after which they no longer change. The two document loaders turn such
 * files into DOM documents and report parse and I/O errors to ExceptionHandler instead of
 * throwing.
 */
package oracle.dbtools.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.xml.parser.v2.DOMParser;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class Resource
{
    private static Logger logger =
        Logger.getLogger(Resource.class.getName());
    public static boolean DEV_MODE = false;
    public static String devDir = null;

    public static String home;
    public static File raptorDir;
    public static File raptorUser;
    public static File raptorUserTmp;

    /**
     * HOME is tried before HOMEPATH. raptorDir is built from that environment value and raptorUser
     * from the user.home property, so they can name different directories or the same one. mkdir
     * creates one level only, so the tmp directory must be made after its parent.
     */
    static
    {
        home = System.getenv("HOME");
        if (home == null)
            home = System.getenv("HOMEPATH");
            
        raptorDir = new File(home + File.separator + ".sqldeveloper");
        if (!raptorDir.exists())
            raptorDir.mkdir();
        
        raptorUser = new File(System.getProperty("user.home") + File.separator + ".sqldeveloper");
        if (!raptorUser.exists())
            raptorUser.mkdir();

        raptorUserTmp = new File(System.getProperty("user.home") + File.separator + ".sqldeveloper"+File.separator+"tmp");
        if (!raptorUserTmp.exists())
            raptorUserTmp.mkdir();
    }
    
    public static boolean saveUserDocument(String fileName, OutputStream in)
    {
         return false;
    }

    /**
     * Parses a file from the settings directory under raptorDir. A missing file leaves the stream
     * null and skips opening it, and whatever document the parser holds is returned even after an
     * error was handled.
     */
    public static Document getUserDoucment (String file)
    {
        DOMParser parser = new DOMParser();
        parser.setPreserveWhitespace(false);
        try
        {
            String fullPath = raptorDir.getAbsolutePath() + File.separator + file;
            
            InputStream in = null;
            try
            {
                File f = new File(fullPath);
                if (f.exists())
                    in = new FileInputStream(f);
            } catch (IOException ioe)
            {
                System.err.println(
                    "Could not load requested file:" + file);
            }

            try
            {
                parser.parse(in);
            } finally
            {
                if (in != null)
                    in.close();
            }
        } catch (SAXException e)
        {
            ExceptionHandler.handleException(e);
        } catch (IOException e)
        {
            ExceptionHandler.handleException(e);
        }
        return parser.getDocument();
    }
      
    /**
     * Reads through getResourceAsStream, so a file in the dev directory takes precedence over the
     * class-path copy. The stream is closed here after parsing.
     */
    public static Document getDoucment (Class className, String file)
    {
        DOMParser parser = new DOMParser();
        parser.setPreserveWhitespace(false);
        try
        {
             InputStream in = getResourceAsStream(className, file);
             try
             {
                 parser.parse(in);
             } finally
             {
                 if (in != null)
                     in.close();
             }
        } catch (SAXException e)
        {
            ExceptionHandler.handleException(e);
        } catch (IOException e)
        {
            ExceptionHandler.handleException(e);
        }
        return parser.getDocument();
    }
                
    /**
     * For example, with devDir /work/ and name x/y.xml the dev file is /work/x/y.xml. If that file
     * is absent or dev mode is off, the name is resolved through the class and the URL's path
     * becomes a File, which may not exist for resources inside a jar. The result can be null.
     */
    synchronized public static File getResource(Class className, String name)
    {
        String s = System.getProperty("raptor.devdir");
        File ret = null;

        if (s == null)
            s = System.getenv("raptor.devdir");

        if ( devDir == null && s != null)
        {
            DEV_MODE = true;
            devDir = s + File.separator;
        }

        if (DEV_MODE)
            ret = new File(devDir + name);
       
        // fall back to the class's own resource
        if ( ret == null ||  !ret.exists())
        {
            URL url = className.getResource(name);
            ret = url == null ? null : new File(url.getFile());
        }
        
        return ret;
    }
            
    /**
     * Only the call that first records devDir returns the dev directory's own URL. Every other
     * call asks the system class loader for path, so the result can be null.
     */
    synchronized public static URL getPath(String path) 
    {
        URL ret = null;
        String s = System.getProperty("raptor.devdir");

        if (s == null)
            s = System.getenv("raptor.devdir");

        if ( devDir == null && s != null)
        {
            DEV_MODE = true;
            devDir = s + File.separator;
            try {
                ret = new File(s).toURL();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        
        // fall back to the system class loader
        else
           ret = ClassLoader.getSystemClassLoader().getResource(path);
        
        return ret;

    }            


    /**
     * The caller owns and must close the returned stream, which is null when neither source can be
     * opened.
     */
    synchronized public static InputStream getResourceAsStream(Class className, String name)
    {
        String s = System.getProperty("raptor.devdir");

        if (s == null)
            s = System.getenv("raptor.devdir");

        if ( devDir == null && s != null)
        {
            DEV_MODE = true;
            devDir = s + File.separator;
        }
        
        if (DEV_MODE)
            logger.info("Reading  XML:" + devDir + File.separator + name + "\n");

        InputStream in = null;
        try
        {

            // A File is used only when it exists and is readable. Otherwise the class's own
            // resource stream is opened, which also covers jar resources whose getResource path
            // does not exist on disk.
            File f = getResource(className,name);
            if (f != null && f.exists() && f.canRead())
                in = new FileInputStream(f);
            else
                in = className.getResourceAsStream(name);
        } catch (IOException ioe)
        {
            System.err.println(
                "Could not load requested file:" + name);
                ioe.printStackTrace();
        }

        return in;
    }
}
