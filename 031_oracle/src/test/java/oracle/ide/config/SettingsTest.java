package oracle.ide.config;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The IDE's settings are written to the user's settings file and read back from it.
 */
public class SettingsTest
{
  @Rule
  public TemporaryFolder _dir = new TemporaryFolder();

  @Test
  public void settingsPersistToTheUserSettingsFile() throws Exception
  {
    File file = new File(new File(_dir.getRoot(), "system"), "settings.xml");
    Settings settings = new Settings(file);
    settings.putString("editor.font", "Monospaced");
    settings.setAskExit(true);
    settings.save();

    Settings reread = new Settings(file);
    assertEquals("Monospaced", reread.getString("editor.font"));
    assertEquals(true, reread.getAskExit());

    reread.putString("editor.font", null);
    reread.save();
    assertNull(new Settings(file).getString("editor.font"));
  }
}
