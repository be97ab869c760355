/*
 * Points the IDE's system folder at a new temporary directory once for the class, then initializes
 * FileAddin with .txt mapped to TextNode. It reads the "document-extensions-options" data from the
 * IDE settings and expects a TextNode record whose first extension is .txt. A second test checks
 * the associations migrator's defaults.
 */
package oracle.ideimpl.file;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import oracle.ide.Ide;
import oracle.ide.config.DocumentExtensions;
import oracle.ide.model.Recognizer;
import oracle.ide.model.TextNode;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The file addin as the IDE initializes it: the file types land in the client settings.
 */
public class FileAddinTest
{
  @BeforeClass
  public static void systemDirectory() throws Exception
  {
    // Set once before any test, so the settings the addin writes land in a fresh temporary folder.
    File dir = Files.createTempDirectory("fileaddin").toFile();
    System.setProperty("ide.system.dir", dir.getPath());
  }

  @Test
  public void documentExtensionsAreCreatedInTheSettings()
  {
    // The mapping is made before initialize so the document extensions built then can include .txt
    // for TextNode.
    Recognizer.mapExtensionToClass(".txt", TextNode.class);
    new FileAddin().initialize();

    // Read as the IDE's users of the file types (035, 056) read it.
    DocumentExtensions exts =
      (DocumentExtensions)Ide.getSettings().getData("document-extensions-options");
    DocumentExtensions.DocRecord rec = null;
    // Scans the document records for TextNode's class name; rec stays null if none matches, and a
    // later match replaces an earlier one.
    for (Object o : exts.getDocuments())
    {
      if (((DocumentExtensions.DocRecord)o).getDocClassName().equals(TextNode.class.getName()))
        rec = (DocumentExtensions.DocRecord)o;
    }
    assertEquals(".txt", ((DocumentExtensions.ExtInfo)rec.getExtensions().get(0)).getExtension());
  }

  @Test
  public void associationsMigrateOnlyOnWindows()
  {
    oracle.ide.config.FileAssociationsMigrator migrator = new oracle.ide.config.FileAssociationsMigrator();
    // Item 0 is expected selected; on platforms other than Windows, migrate must return null.
    assertTrue(migrator.isSelected(0));
    if (!oracle.javatools.util.PlatformUtils.isWindows())
    {
      assertEquals(null, migrator.migrate(new File("old"), new File("new")));
    }
  }
}
