/*
 * Copies an extension's stored settings from an older configuration directory into the current
 * client settings, without transforming the data. The migrator offers one category, SETTINGS, and
 * its selection flag gates migrate. canMigrate checks that the old directory holds a readable
 * preferences.xml or settings.xml. migrate then unmarshals that file into a Map with Object2Dom,
 * deletes any existing destination file, and copies each subclass-listed key found in the map into
 * the ClientSetting found or created for the subclass's extension ID. Parse problems are printed
 * through an inner logger.
 */
package oracle.ide.migration;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.ide.config.ClientSetting;
import oracle.ide.marshal.xml.Object2Dom;
import oracle.ide.marshal.xml.Object2DomLogger;
import oracle.ide.net.URLFactory;
import oracle.ide.util.Assert;
import oracle.javatools.util.Copyable;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLParseException;

import org.xml.sax.SAXParseException;

/**
 * ExtensionMigrator is a helper class for extensions that need to
 * migrate their settings during the upgrade process. The value stored 
 * in the user's configuration settings is copied. No version transformations
 * of the data is done.
 * <p>Subclasses must override the getSettingKeys() and getExtensionID() methods.
 */
public abstract class ExtensionMigrator 
  implements Migrator
{
    /**
     * The only category this migrator reports; canMigrate, setSelected and isSelected treat any
     * other value as unsupported.
     */
    protected static final int SETTINGS = 0;

    /**
     * Starts true, so settings are migrated unless a caller deselects the SETTINGS category.
     */
    protected boolean isSelected = true;

    public int[] getMigrationCategories()
    {
        return new int[]{SETTINGS};
    }

    public String getDescription(int category)
    {
        return null;
    }

    /**
     * True only when the category is SETTINGS, the old directory exists, and getSourceFile yields
     * a file that exists and is readable; because of the settings.xml fallback, either file name
     * qualifies.
     */
    public boolean canMigrate(int category, File sourceDir)
    {
        if(category == SETTINGS && sourceDir != null && sourceDir.exists())
        {
            File f = getSourceFile(sourceDir);
            if(f != null && f.exists() && f.canRead())
            {
                return true;
            }
        }

        return false;
    }
    
    public void setSelected(int category, boolean selected)
    {
        if(category == SETTINGS)
            isSelected = selected;
    }
    
    public boolean isSelected(int category)
    {
        return (category == SETTINGS ? isSelected : false);
    }
    
    /**
     * Returns null when deselected, and a one-element array with the error message when the old
     * file cannot be read into an object. Otherwise it returns one message per key whose copy
     * threw. An empty array means every key copied, or that oldConfig was null or missing.
     */
    public String[] migrate(File oldConfig, File newConfig)
    {
        if(!isSelected(SETTINGS)) return null;

        ArrayList errors = new ArrayList();
        if(oldConfig != null && oldConfig.exists())
        {
            File oldFile = getSourceFile(oldConfig);
            URL url = URLFactory.newFileURL(oldFile);
            Object2Dom object=Object2Dom.newInstance();
            Map map = null;
            try
            {
                // The quiet logger is registered before toObject, so problems met while parsing
                // and unmarshalling are only printed through Assert.println.
                Object2DomLogger l = new NullLogger();
                object.setLogger(2, l);
                map = (Map)object.toObject(url);
            }
            catch(Exception e)
            {
                return new String[]{e.getLocalizedMessage()};
            }

            // Any existing destination file is deleted before settings are written, and a failed
            // delete is ignored so the migration still goes ahead.
            File newFile = getDestFile(newConfig);
            if(newFile != null && newFile.exists())
            {
                try
                {
                    newFile.delete();
                }
                catch(Exception e)
                {
                    // ignored
                }
            }

            ClientSetting clientSetting = ClientSetting.findOrCreate(getExtensionID());
            List keys = getSettingKeys();
            // Each key is handled on its own. A key absent from the map is skipped. A key that is
            // not a String, or a value that is not Copyable, throws ClassCastException; that
            // message is recorded and the loop moves on to the next key.
            for(Iterator iter=keys.iterator(); iter.hasNext();)
            {
                try
                {
                    Object key = iter.next();
                    if(map.containsKey(key)) clientSetting.putData((String)key, (Copyable)map.get(key));
                }
                catch(Exception e)
                {
                    errors.add(e.getLocalizedMessage());
                }
            }
        }

        String[] msg = new String[errors.size()];
        errors.toArray(msg);
        return msg;
    }

    /**
     * Prefers preferences.xml and falls back to settings.xml. The fallback is returned even when
     * it does not exist, so callers must check existence themselves.
     */
    protected File getSourceFile(File config)
    {
        File f = new File(config, "preferences.xml");
        if(!f.exists()) f = new File(config, "settings.xml");
        return f;
    }

    /**
     * Always names preferences.xml, whichever name the source file used.
     */
    protected File getDestFile(File config)
    {
        return new File(config, "preferences.xml");
    }

    /**
     * Keys to copy from the old settings map; the loop in migrate needs a non-null list, and
     * entries that are not Strings are reported as errors.
     */
    protected abstract List getSettingKeys();
    protected abstract String getExtensionID();

    /**
     * Object2DomLogger that ignores the parsed document and prints every exception or message
     * through Assert.println.
     */
    private static final class NullLogger
      implements Object2DomLogger
    {
        public void logXMLDocument(XMLDocument doc)
        {
        }

        public void logXMLParseException(XMLParseException e)
        {
            Assert.println(e.getLocalizedMessage());
        }

        public void logSAXParseException(SAXParseException e)
        {
            Assert.println(e.getLocalizedMessage());
        }

        public void logUnmarshalException(int exceptionType, int lineNumber, 
                                          Throwable e)
        {
            Assert.println(e.getLocalizedMessage());
        }

        public void logOtherException(Throwable e)
        {
            Assert.println(e.getLocalizedMessage());
        }

        public void logMessage(String message)
        {
            Assert.println(message);
        }
    }
}
