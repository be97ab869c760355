/*
 * Checks that a ConfigData's format options survive being written to XML and read back in the
 * shape ClientSetting uses: a map keyed by KEY_SETTINGS, written under ClientSetting's root tag
 * and namespace. The test sets lower case, indent 4 and comma-before, then expects those same
 * three values from the ConfigData read back.
 */
package oracle.dbtools.sqlformatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import oracle.dbtools.formatter.FormatOptions;
import oracle.ide.config.ClientSetting;
import oracle.ide.marshal.xml.Object2Dom;

import org.junit.Test;

/**
 * The formatter's settings kept the way the extension's ClientSetting saves and opens them.
 */
public class ConfigDataTest
{
  @Test
  public void optionsSurviveSaveAndOpen() throws Exception
  {
    ConfigData data = new ConfigData();
    data.getFormatOptions().setKeywordCase(FormatOptions.CASE_LOWER);
    data.getFormatOptions().setIndentSize(4);
    data.getFormatOptions().setCommaBefore(true);
    Map stored = new HashMap();
    stored.put(ConfigData.KEY_SETTINGS, data);

    File file = File.createTempFile("formatter", ".xml");
    file.deleteOnExit();
    URL url = file.toURI().toURL();
    Object2Dom o2d = Object2Dom.newInstance();
    o2d.setNamespaceURI(ClientSetting.NAMESPACE_URI);
    // The namespace URI and root tag are set the way ClientSetting writes its settings file.
    o2d.toDocument(stored, ClientSetting.ROOT_TAG, url);

    // A fresh Object2Dom reads the file, so nothing is carried over from the writer; the map entry
    // must come back as a ConfigData for the casts below.
    Object read = ((Map) Object2Dom.newInstance().toObject(url)).get(ConfigData.KEY_SETTINGS);
    assertTrue(read instanceof ConfigData);
    FormatOptions fo = ((ConfigData) read).getFormatOptions();
    assertEquals(FormatOptions.CASE_LOWER, fo.getKeywordCase());
    assertEquals(4, fo.getIndentSize());
    assertTrue(fo.getCommaBefore());
  }
}
