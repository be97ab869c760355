package oracle.jdevimpl.db.sqlplus;

import oracle.ide.Context;
import oracle.ide.db.DBIcons;
import oracle.ide.model.Project;
import oracle.ide.resource.GalleryArb;
import oracle.jdeveloper.builder.AbstractBuilderModel;
import oracle.jdeveloper.builder.file.FileBuilder;
import oracle.jdeveloper.builder.file.FileBuilderModel;

/**
 * Objects of this class are used to build new SQL files
 */
public final
  class SqlFileBuilder extends FileBuilder
{
  /**
   * Constructor
   */
  public SqlFileBuilder()
  {
    // largeIcon is inherited from FileBuilder, and it must be set before the builder is shown.
    largeIcon =
      DBIcons.getIcon(10);
  }

  /**
   * Gets the short label for the action.  Its used for the context menu,
   * the Gallery, and the New dialog.
   *
   * @return The short label
   */
  public String getShortLabel()
  {
    return GalleryArb.getString(GalleryArb.SQL_FILE_ITEM_NAME);
  }

  /**
   * Gets the long label of the action.  This is used for menus and toolbars
   *
   * @return The long label
   */
  public String getLongLabel()
  {
    return GalleryArb.getString(GalleryArb.SQL_FILE_ITEM_DESC);
  }

  /**
   *  Returns The help topic ID for the Wizard's panel.
   *
   * @return The help topic ID
   */
  protected String getHelpID()
  {
    return "f1_sqlfiled_html";
  }

  /**
   * Build a builder model
   *
   * @param context The current context for the action
   *
   * @return A new builder model that knows how to create a new SQL file
   *
   * @see #_getTitleString
   */
  protected AbstractBuilderModel _buildModel(Context context)
  {
    // Every call builds a new model, so nothing from an earlier run of the wizard carries over.
    return new SQLFileBuilderModel(context);
  }

  /**
   * Get the panel title string.  The panel title string is used in the
   * Wizard's panel.
   *
   * @return The panel title string
   *
   * @see #_buildModel
   */
  protected String _getTitleString()
  {
    return SqlPlusRes.getString(SqlPlusRes.SQLFILE_TITLE);
  }

  /**
   * This class is static, so it holds no reference to the builder. Its constructor is private, so
   * only SqlFileBuilder creates it.
   */
  private final static class SQLFileBuilderModel extends FileBuilderModel
  {
    /**
     * Constructor
     *
     * @param ctx The current context
     *
     * @see #initializeFromContext()
     */
    private SQLFileBuilderModel(Context ctx)
    {
      // Files created through this model get the ".sql" extension.
      super(ctx, ".sql");
    }

  /**
   * Gets the type of file to create.  Used by the wizard panel.
   *
   * @return The returned value
   */
    public String getFileType()
    {
      return SqlPlusRes.getString(SqlPlusRes.SQLFILE_TYPE);
    }

  /**
   * Gets the type of "builder".  Used by the wizard panel.
   *
   * @return The returned value
   */
    public String getBuilderType()
    {
      return "SQL File";
    }

  /**
   * Gets the file base name.  Used by FileBuilderModel.
   *
   * @return The returned value
   */
    protected String getBaseName()
    {
      return SqlPlusRes.getString(SqlPlusRes.UNTITLED);
    }

  /**
   * Initialize the SQLFileBuilderModel from the provided Context.
   *
   * @param ctx The current context
   */
    protected void initializeFromContext(Context ctx)
    {
      // Default the project to the context project.
      Project proj = ctx.getProject();
      // The project, the empty relative directory and the generated default name become the
      // wizard's starting values. The name is generated last, from getBaseName().
      setProject(proj);

      // The default relative path should indicate "the top
      // of the project".
      setRelativeDirectory("");

      // Call generateDefaultFileName() on the source model
      // using the base name.
      getSourceModel().generateDefaultFileName(getBaseName());
    }
  }
}
