package oracle.ide.config;

import java.io.File;

import oracle.ide.Ide;
import oracle.javatools.util.Copyable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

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

  /** Preferences kept in an extension's own file. */
  public static class Options implements Copyable
  {
    private String _dir = "";

    public String getDir()
    {
      return _dir;
    }

    public void setDir(String dir)
    {
      _dir = dir;
    }

    public Object copyTo(Object target)
    {
      Options copy = target != null ? (Options) target : new Options();
      copy._dir = _dir;
      return copy;
    }
  }

  /**
   * On a fresh system folder a client setting is saved with the IDE's settings and read at the
   * next start, its keys held by the IDE's settings again; a key it lacks is not reported.
   */
  @Test
  public void newClientSettingIsSavedAndReadAtTheNextStart() throws Exception
  {
    System.setProperty("ide.system.dir", new File(_dir.getRoot(), "fresh").getPath());
    ClientSetting setting = ClientSetting.findOrCreate("test.prefs");
    assertFalse(setting.hasData("options"));
    Options options = new Options();
    options.setDir("/work/docs");
    setting.putData("options", options);
    Ide.getSettings().save();

    ClientSetting next = new ClientSetting(setting.getURL());
    assertFalse(next.hasData("other"));
    assertEquals("/work/docs", ((Options) next.getData("options")).getDir());
    assertSame(next.getData("options"), Ide.getSettings().getData("options"));
  }
}
