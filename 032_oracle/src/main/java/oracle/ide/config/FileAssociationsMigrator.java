/*
 * Re-registers Windows file-extension associations once the IDE reports that all addins have
 * loaded. migrate only adds a one-shot IDE listener. When it fires, migrateAssociations gathers
 * every extension from the DocumentExtensions records and asks FileAssociations, one extension at
 * a time, whether to migrate it, then sets the proxy path. The single category's selection is held
 * in _selected, which starts true.
 */
package oracle.ide.config;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.ide.Ide;
import oracle.ide.IdeAdapter;
import oracle.ide.IdeEvent;
import oracle.ide.config.DocumentExtensions.DocRecord;
import oracle.ide.config.DocumentExtensions.ExtInfo;
import oracle.ide.migration.Migrator;
import oracle.javatools.util.PlatformUtils;

public class FileAssociationsMigrator implements Migrator {

  private static final int FILE_ASSOCIATION_CATEGORY = 0;
  /**
   * Selection for category 0 only; setSelected ignores other categories and isSelected reports
   * false for them.
   */
  boolean _selected;

  private void init() {
    _selected = true;
  }


  public FileAssociationsMigrator() {
    super();
     init();
  }
 
  @Override
  public int[] getMigrationCategories() {
    return new int[] { FILE_ASSOCIATION_CATEGORY };
  }

  @Override
  public String getDescription(int category) {
    return null;
  }

  @Override
  public boolean canMigrate(int category, File sourceDir) {
    return false;
  }

  @Override
  public void setSelected(int category, boolean selected) {
    
    if(category == FILE_ASSOCIATION_CATEGORY)
      _selected = selected;
  }

  @Override
  public boolean isSelected(int category) {

    if(category == FILE_ASSOCIATION_CATEGORY)
     return _selected;
    
    return false;
  }

  @Override
  public String[] migrate(File sourceDir, File destDir) {
    
    // On any other platform no listener is added, so migrateAssociations never runs from this
    // call.
    if(!PlatformUtils.isWindows()) 
      return null;
    
    // The associations are migrated once all addins have been loaded.
    Ide.addIdeListener(new IdeAdapter() {
      @Override
      public void addinsLoaded(IdeEvent e) {
        FileAssociationsMigrator.this.migrateAssociations();
        // Removing itself keeps this listener from running the migration again on a later
        // addinsLoaded event.
        Ide.removeIdeListener(this);
      }
    }); 
    return null;
  }
  
  private void migrateAssociations() {
    DocumentExtensions exts = new DocumentExtensions();
    Map extMap = createExtInfoCache(exts);
    for(Iterator<String> itr = extMap.keySet().iterator(); itr.hasNext();) {
      String ext = itr.next();
      
      if(FileAssociations.shouldMigrate(ext))
       FileAssociations.setExtensionPath(ext);    
    }
    FileAssociations.setProxyPath();
  }

  
  /**
   * A later record overwrites an earlier one for the same extension, so each extension is one key;
   * migrateAssociations reads only the keys.
   */
  private Map createExtInfoCache(DocumentExtensions dext) {
    Map<String, ExtInfo> extInfoCache = new HashMap<String, ExtInfo>();

    for (Iterator i = dext.getDocuments().iterator(); i.hasNext(); ) { 
      final DocRecord rec = (DocRecord)i.next();
      for (Iterator i2 = rec.getExtensions().iterator(); i2.hasNext(); ) {
        final ExtInfo extInfo = (ExtInfo)i2.next();
        extInfoCache.put(extInfo.getExtension(), extInfo);
      }
    }

    return extInfoCache;
  }


}
