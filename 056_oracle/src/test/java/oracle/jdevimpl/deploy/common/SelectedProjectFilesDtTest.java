/*
 * Checks that SelectedProjectFilesDt yields an empty explicit set for a SelectedProjectFiles with
 * auto-include turned off and no files listed. The project is created in a headless IDE inside a
 * temp folder and holds no files.
 */
package oracle.jdevimpl.deploy.common;

import java.io.File;
import java.nio.file.Files;

import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ideimpl.DefaultIdeCore;
import oracle.jdeveloper.deploy.common.SelectedProjectFiles;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * A selection that does not include files automatically and lists none selects no file.
 */
public class SelectedProjectFilesDtTest
{
  @Test
  public void selectionWithoutFilesIsEmpty() throws Exception
  {
    File dir = Files.createTempDirectory("spf").toFile();
    System.setProperty("ide.system.dir", new File(dir, "system").getPath());
    IdeArgs args = new IdeArgs();
    args.setCreateUI(false);
    Ide.startup(new DefaultIdeCore(args, "oracle.jdeveloper"));
    Project project = NodeFactory.findOrCreate(Project.class,
      URLFactory.newFileURL(new File(dir, "p.jpr").getPath()));
    SelectedProjectFiles spf = new SelectedProjectFiles();
    // With auto-include off only listed files could be selected, and none are listed.
    spf.setAutoInclude(false);

    assertTrue(new SelectedProjectFilesDt(project, spf).getExplicitSet().isEmpty());
  }
}
