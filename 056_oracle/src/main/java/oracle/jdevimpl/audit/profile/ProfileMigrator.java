/*
 * Copies audit profile XML files from an older installation's system directory into the new one
 * during migration, as a single category the user can deselect. canMigrate reads the source
 * directory's name and sets two static flags, which the static getters report after the call. It
 * refuses a source whose name starts with neither "oracle.jdeveloper." nor the product id, and a
 * 10.1.3 build at or below the preview cutoff. migrate lists the source profile directory using
 * this class as a filter that accepts ".xml" files. It then creates the target directory and
 * copies each file, collecting one message for each copy that fails.
 */
package oracle.jdevimpl.audit.profile;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.migration.Migrator;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLFilter;
import oracle.ideri.util.Product;
import oracle.javatools.util.FormatBundle;
import oracle.jdeveloper.audit.service.ProfileRepository;
import oracle.jdevimpl.audit.AuditBundle;

/**
 * Relocates profiles between installations during migration.
 */
public class ProfileMigrator implements URLFilter, Migrator {
  /**
   * This is the single category of changes provided by this migrator:
   * migration of Audit profiles.
   */
  private static final int AUDIT_PROFILE = 0;

  /**
   * The last 10.1.3 preview build whose profiles are not migrated.
   */
  private static final int LAST_1013_PREVIEW_BUILD = 459;
  
  /**
   * Records user selections for each category of migration provided
   * by this migrator.
   */
  private boolean selected;

  /**
   * Whether we're migrating from 905.
   */
  private static boolean migratingFrom905;

  /**
   * Whether we're migrating from some 10.1.3.x previews.
   */
  private static boolean migratingFrom1013Preview;

  /**
   * The resource bundle for text strings.
   */
  private static final FormatBundle BUNDLE = new FormatBundle(AuditBundle.class);
    
  private void initFields() {
    this.selected = true;
  }

  public static boolean isMigratingFrom905() {
    return migratingFrom905;
  }
  
  public static boolean isMigratingFrom1013Preview() {
    return migratingFrom1013Preview;
  }
  
  public ProfileMigrator() {
    super();
    initFields();
  }
  
  /**
   * {@inheritDoc}
   */
  public int[] getMigrationCategories() {
    return new int[] { AUDIT_PROFILE };
  }

  /**
   * {@inheritDoc}
   */
  public boolean canMigrate(int category, File sourceSystemFile) {
    if (category != AUDIT_PROFILE) {
      return false;
    }
    
    String name = sourceSystemFile.getName();

    // This is only true from 9.0.5

    migratingFrom905 = !name.startsWith("oracle.jdeveloper.")
      && !name.startsWith(Product.getProductID());
    
    migratingFrom1013Preview = false;
    
    // The build number is formed by joining every digit after the prefix and skipping dots and
    // other characters. For example, "0.459" gives 459, a preview build, while "1.3456" builds up
    // 1, 13, 134, 1345, 13456 and is not a preview.
    if (name.startsWith("oracle.jdeveloper.10.1.3.")) {
      String version = name.substring("oracle.jdeveloper.10.1.3.".length());
      
      int build = 0;
      
      for (int i = 0; i < version.length(); i++) {
        int digit = Character.digit(version.charAt(i), 10);
        
        if (digit >= 0) {
          build = 10 * build + digit;
        }
      }

      // A suffix with no digits leaves build at 0, so it also counts as a preview build.
      migratingFrom1013Preview = build <= LAST_1013_PREVIEW_BUILD;
    }
    
    // don't migrate from 9.0.5 or from 10.1.3 preview builds

    if (migratingFrom905 || migratingFrom1013Preview) {
      return false;
    }

    // migrate if source system has profile directory
    
    URL sourceSystem = URLFactory.newDirURL(sourceSystemFile);
    // Migration is offered only when the profile directory that ProfileRepository derives from the
    // source system directory exists.
    URL sourceDirectory = ProfileRepository.profileDirectory(sourceSystem);
    return URLFileSystem.exists(sourceDirectory);
  }

  // from Migrator

  /**
   * {@inheritDoc}
   */
  public String getDescription(int category) {
    return "Audit Profiles";
  }

  /**
   * {@inheritDoc}
   */
  public boolean isSelected(int category) {
    return (category == AUDIT_PROFILE) && selected;
  }

  /**
   * {@inheritDoc}
   */
  public void setSelected(int category, boolean selected) {
    if (category == AUDIT_PROFILE) {
      this.selected = selected;
    }
  }

  /**
   * {@inheritDoc}
   */
  public String[] migrate(File sourceSystemFile, File targetSystemFile) {
    // A deselected category copies nothing and returns an empty error array.
    if (!selected) {
      return new String[0];
    }
    
    URL sourceSystem = URLFactory.newDirURL(sourceSystemFile);
    URL targetSystem = URLFactory.newDirURL(targetSystemFile);
    List errors = new ArrayList(0);
    URL[] sourceProfiles;
    
    URL sourceDirectory = ProfileRepository.profileDirectory(sourceSystem);
    sourceProfiles = URLFileSystem.list(sourceDirectory, this);
    
    if ((sourceProfiles == null) || (sourceProfiles.length == 0)) {
      return new String[0];
    }

    URL targetDirectory = ProfileRepository.profileDirectory(targetSystem);

    // If mkdirs returns false, no file is copied and the returned array is empty.
    boolean created = URLFileSystem.mkdirs(targetDirectory);
    
    if (!created) {
      return new String[0];
    }
      
    for (int i = 0; i < sourceProfiles.length; i++) {
      URL sourceProfile = sourceProfiles[i];
      // Each target file keeps its source file name inside the target profile directory.
      URL targetProfile = URLFactory.newURL(targetDirectory,
                                            URLFileSystem.getFileName(sourceProfile));
      
      try {
        URLFileSystem.copy(sourceProfile, targetProfile);
      } catch (IOException e) {
        // The message names both platform paths and the exception text, and the loop goes on with
        // the next file.
        String mesage = BUNDLE.get("profile.migrator.exception.message",
        new Object[]{
        URLFileSystem.getPlatformPathName(sourceProfile),
        URLFileSystem.getPlatformPathName(targetProfile), e.getMessage()});
        errors.add(mesage);
      }
    }

    // An empty array here means every listed profile was copied.
    return (String[]) errors.toArray(new String[errors.size()]);
  }

  // from URLFilter

  /**
   * {@inheritDoc}
   */
  public boolean accept(URL url) {
    // Only URLs whose suffix is exactly ".xml" count as profiles.
    return ".xml".equals(URLFileSystem.getSuffix(url));
  }
}
