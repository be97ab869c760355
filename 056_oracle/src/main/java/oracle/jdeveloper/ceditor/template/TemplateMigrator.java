package oracle.jdeveloper.ceditor.template;

import java.io.File;

import oracle.ide.migration.Migrator;

// Migrates the templates the user has defined in the source version.
public class TemplateMigrator
  implements Migrator
{
    private static final int CATEGORY_TEMPLATES = 0;

    private boolean _isSelected;

    /**
     * The template category starts out selected.
     */
    private void init()
    {
       _isSelected = true;
    }

    /**
     * Only category 0 is known. It can migrate only when the source directory holds a readable
     * java.tpl.
     */
    public boolean canMigrate(int category, File sourceDir)
    {
        boolean ret = false;
        switch (category)
        {
        case CATEGORY_TEMPLATES:
            File file = new File(sourceDir, "java.tpl");
            if (file.exists() && file.canRead())
            {
                ret = true;
            }
            break;
        }
        return ret;
    }

    /**
     * Returns a String that describes the specified category of objects.
     *
     * @param category a category as returned in <tt>getMigrationCategories</tt>.
     */
    public String getDescription(int category)
    {
        String ret = null;
        switch (category)
        {
        case CATEGORY_TEMPLATES:
            ret = TemplateArb.getString(15);
            break;
        }
        return ret;
    }

    /**
     * Returns ids for each type of object that this Migrator can migrate.
     */
    public int[] getMigrationCategories()
    {
        return new int[]{ CATEGORY_TEMPLATES };
    }

    /**
     * Indicates whether the specified category of objects is selected for migration.
     */
    public boolean isSelected(int category)
    {
        return category == CATEGORY_TEMPLATES && _isSelected;
    }

    public String[] migrate(File sourceDir, File destDir)
    {
        if (!isSelected(CATEGORY_TEMPLATES))
        {
            return null;
        }

        Templates oldTemplates = new Templates();
        Templates newTemplates = new Templates();

        File oldFile = new File(sourceDir, "java.tpl");
        oldTemplates.load(oldFile);
        File newFile = new File(destDir, "java.tpl");
        newTemplates.load(newFile);

        // The templates loaded from both directories are combined, and the result is written over
        // java.tpl in the destination directory.
        oldTemplates.merge(newTemplates);
        oldTemplates.save(newFile);
        // An empty array means the migration ran, while null means the category was not selected.
        return new String[0];
    }

    /**
     * Selects the specified category of objects for migration.
     */
    public void setSelected(int category, boolean selected)
    {
        if (category == CATEGORY_TEMPLATES)
        {
            this._isSelected = selected;
        }
    }

    public TemplateMigrator()
    {
        init();
    }
}
