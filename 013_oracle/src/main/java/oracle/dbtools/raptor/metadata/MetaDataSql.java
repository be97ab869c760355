/*
 * Builds the Oracle SQL that fetches DDL for schema objects through DBMS_METADATA, picking a query
 * template by object type and database version. getSelect routes tables, views and materialized
 * views to the table template. It builds materialized view logs a query from ALL_MVIEW_LOGS and
 * sends every other type to the generic object template. Templates hold the placeholders {0} to
 * {3}, which replace() fills with name filters when a name is given and blanks when it is null.
 * The returned queries still contain the binds :OWNER, :TYPE and :NAME, which the caller must
 * bind.
 */
package oracle.dbtools.raptor.metadata;

public class MetaDataSql
{


  public MetaDataSql()
  {
  }

  /**
   * Type matching ignores case, so "view" and "VIEW" take the same branch; owner is only used by
   * the materialized view log branch, which embeds it as a literal.
   */
  public String getSelect( double dbver , String type , String name , String owner)
  {
    if ( type.equalsIgnoreCase("TABLE"))
      return getTableSql(dbver, name);
    else if (type.equalsIgnoreCase("VIEW") || type.equalsIgnoreCase("MATERIALIZED VIEW") )
    return getViewOrMVSql(dbver, name);
    else if (type.equalsIgnoreCase("MATERIALIZED VIEW LOG"))
      return getMVLogSql(dbver, name, owner);

    else
      return getObjectSql(dbver, name);
  }
 
  /**
   * Nested CASE expressions rebuild the statement from the log's primary_key, rowids and sequence
   * flags. Trace: primary_key YES, rowids NO, sequence YES gives CREATE MATERIALIZED VIEW LOG ON
   * "O"."M" WITH PRIMARY KEY,SEQUENCE; and with all three NO the outer CASE yields NULL, which
   * Oracle's || treats as empty, leaving only the ON clause and ';'. Owner and name appear as
   * quoted literals in the outer select list, while the inner query still filters on the :OWNER
   * and :NAME binds and returns nothing when :TYPE is null.
   */
  public String getMVLogSql(double dbver,  String name, String owner)
  {

    StringBuilder sql = new StringBuilder();
    sql.append("select src,'").append(quote(owner)).append("' owner,'").append(quote(name)).append("' object_name,'MATERIALIZED VIEW LOG' object_type from (").append(
    "select 'CREATE MATERIALIZED VIEW LOG ON \"'||log_owner||'\".\"'||master||'\"'|| \n").append(
    "CASE \n").append(
    "when (primary_key = 'YES' or rowids = 'YES' or sequence = 'YES') then \n").append(
    "' WITH '|| \n").append(
    "case \n").append(
    "when (primary_key = 'YES') then \n").append(
    "'PRIMARY KEY'|| \n").append(
    "case \n").append(
    "when (ROWIDS = 'YES') then \n").append(
    "',ROWID'|| \n").append(
    "case \n").append(
    "when (SEQUENCE = 'YES') then \n").append(
    "',SEQUENCE' \n").append(
    "else \n").append(
    "' ' \n").append(
    "end \n").append(
    "else \n").append(
    "case \n").append(
    "when (SEQUENCE = 'YES') then \n").append(
    "',SEQUENCE' \n").append(
    "else \n").append(
    "' ' \n").append(
    "end \n").append(
    "end \n").append(
    "else \n").append(
    "case \n").append(
    "when (ROWIDS = 'YES') then \n").append(
    "'ROWID'|| \n").append(
    "case \n").append(
    "when (SEQUENCE = 'YES') then \n").append(
    "',SEQUENCE' \n").append(
    "else \n").append(
    "' ' \n").append(
    "end \n").append(
    "else \n").append(
    "case \n").append(
    "when (SEQUENCE = 'YES') then \n").append(
    "'SEQUENCE' \n").append(
    "else \n").append(
    "' ' \n").append(
    "end \n").append(
    "end \n").append(
    "end \n").append(
    "end||';' src \n").append(
    "from all_mview_logs where \n").append(
    "log_owner  = :OWNER and LOG_TABLE = :NAME and :TYPE is not null)");

    return sql.toString();
        
  }

  // escapes single quotes for use inside a SQL string literal
  private static String quote(String value)
  {
    // For example A'B becomes A''B; a null value comes back as null, which StringBuilder.append
    // then writes as the text null.
    return value == null ? null : value.replace("'", "''");
  }

  /**
   * Each pass searches again from the start and replaces the first match, looping until oldStr is
   * no longer found past index 0; every template here begins with select text, so no placeholder
   * sits at index 0.
   */
  public void  replace(StringBuilder sb , String oldStr , String newStr)
  {
    while ( sb.indexOf(oldStr) > 0 )
    {
      sb.replace(sb.indexOf(oldStr),sb.indexOf(oldStr)+oldStr.length(),newStr); 
    }   
  }
  
  /**
   * Versions 9.2 and up get the 9.2 template, 9.0 up to 9.2 the 9.0 one, and below 9.0 nothing is
   * appended, so an empty string is returned. With a name, {0} narrows the main object by LIKE on
   * :NAME and {2} narrows grants, triggers and indexes to table_name = :NAME; the {1} and {3}
   * calls find nothing because neither table template contains them. With a null name all
   * placeholders are blanked and the main select is not narrowed by name.
   */
  public  String getTableSql ( double dbver , String name)
  {
    StringBuilder sb = new StringBuilder();
    if (dbver >= 9.2)
      sb.append(META_92_TABLE);
    else if (dbver >= 9.0)
      sb.append(META_90_TABLE); 
    // could add more ..
    if ( name != null )
    {
      replace(sb,"{0}",META_92_NAME_FILTER);
      replace(sb,"{1}",META_92_SQL_OBJECT_NAME_SINGLE_FILTER);
      replace(sb,"{2}",META_92_SQL_OBJECT_NAME_FILTER);
      replace(sb,"{3}",META_92_SQL_DBLINK_NAME_FILTER);
    }
    else
    {
      replace(sb,"{0}","");
      replace(sb,"{1}","");
      replace(sb,"{2}","");
      replace(sb,"{3}","");
    }
    return sb.toString();
  }
  public  String getViewOrMVSql ( double dbver, String name)
  {
    // :TYPE steers the shared 9.2 template: triggers come back only when :TYPE is 'TABLE', and
    // indexes are chosen by whether their table is a materialized view.
    return getTableSql(dbver,name);
  }
  /**
   * 10.0 and up get the template that also skips recycle-bin objects and BIN$ names, 9.2 up to
   * 10.0 the older one, and below 9.2 the result is empty. With a name, {0} adds the LIKE filter,
   * {1} limits grants to one row for table_name = :NAME, and {3} limits database links to db_link
   * = :NAME; these templates contain no {2}.
   */
  public  String getObjectSql ( double dbver, String name)
  {
    StringBuilder sb = new StringBuilder();
    if (dbver >= 10.0)
      sb.append(META_10_SQL_OBJECT);
    else if (dbver >= 9.2)
      sb.append(META_92_SQL_OBJECT); 

    // could add more ..
    if ( name != null )
    {
      replace(sb,"{0}",META_92_NAME_FILTER);
      replace(sb,"{1}",META_92_SQL_OBJECT_NAME_SINGLE_FILTER);
      replace(sb,"{3}",META_92_SQL_DBLINK_NAME_FILTER);
    }
    else
    {
      replace(sb,"{0}","");
      replace(sb,"{1}","");
      replace(sb,"{3}","");
    }
    return sb.toString();
  }
  
  /**
   * Unions the object's own DDL, synonym DDL when :TYPE is 'PUBLIC_SYNONYM', database link DDL
   * when :TYPE is 'DATABASE LINK', and object grants. DECODE maps DATABASE LINK to DB_LINK and
   * REPLACE turns spaces into underscores to form the DBMS_METADATA type, e.g. PACKAGE BODY
   * becomes PACKAGE_BODY. Grant rows select '' names, which Oracle treats as NULL, so the outer
   * 'object_name is null' test keeps them whatever :NAME holds.
   */
  private static String META_10_SQL_OBJECT =
    "select * from (select dbms_metadata.get_ddl(replace(decode(object_type,'DATABASE LINK','DB_LINK',object_type),' ','_'),object_name,owner) ,owner,object_name,object_type, 1 subNum \n" +
    "   from sys.all_objects     where owner = :OWNER    and   object_type = :TYPE   and object_id not in (SELECT PURGE_OBJECT FROM RECYCLEBIN )   and object_id not in (SELECT base_OBJECT FROM RECYCLEBIN )   and object_name not like 'BIN$%'    {0}  union all    select dbms_metadata.get_ddl('SYNONYM',synonym_name,owner) ,owner, synonym_name object_name,'SYNONYM' object_type , 1 subNum   from sys.all_synonyms    where owner = :OWNER    and    :TYPE = 'PUBLIC_SYNONYM'  union all    select dbms_metadata.get_ddl('DB_LINK',db_link,owner) ,owner,db_link object_name,'DATABASE LINK' object_type , 1 subNum     from sys.all_db_links    where owner = :OWNER    and    :TYPE = 'DATABASE LINK'    {3}  union all  select dbms_metadata.GET_DEPENDENT_DDL ('OBJECT_GRANT', object_name ,o.OWNER ) ,'' object_name,'' owner,'' object_type , 1 subNum     from sys.all_tab_privs tp,sys.all_objects o    where table_name = o.object_name     and   table_schema = o.owner     and  table_schema = :OWNER     {1}   ) \n" +
    "   where (:NAME is null or object_name = :NAME or object_name is null)";
  /**
   * Same union as the 10.0 template, without the recycle-bin and BIN$ exclusions.
   */
  private static String META_92_SQL_OBJECT =
    "select * from (select dbms_metadata.get_ddl(replace(decode(object_type,'DATABASE LINK','DB_LINK',object_type),' ','_'),object_name,owner) ,owner,object_name,object_type, 1 subNum \n" +
    "   from sys.all_objects     where owner = :OWNER    and   object_type = :TYPE    {0}  union all    select dbms_metadata.get_ddl('SYNONYM',synonym_name,owner) ,owner, synonym_name object_name,'SYNONYM' object_type , 1 subNum    from sys.all_synonyms    where owner = :OWNER    and    :TYPE = 'PUBLIC_SYNONYM'  union all    select dbms_metadata.get_ddl('DB_LINK',db_link,owner) ,owner,db_link object_name,'DATABASE LINK' object_type , 1 subNum    from sys.all_db_links    where owner = :OWNER    and    :TYPE = 'DATABASE LINK'    {3} union all  select dbms_metadata.GET_DEPENDENT_DDL ('OBJECT_GRANT', object_name ,o.OWNER ) ,'' object_name,'' owner,'' object_type , 1 subNum    from sys.all_tab_privs tp,sys.all_objects o    where table_name = o.object_name     and   table_schema = o.owner     and  table_schema = :OWNER     {1}   ) \n" +
    "  where (:NAME is null or object_name = :NAME or object_name is null)";

  /**
   * Fills {1}; rownum = 1 keeps a single grant row because GET_DEPENDENT_DDL already returns all
   * grants of the object in one call.
   */
  private static String META_92_SQL_OBJECT_NAME_SINGLE_FILTER = 
			      " and table_name = :NAME and rownum =1 ";

  private static String META_92_SQL_OBJECT_NAME_FILTER = 
			      " and table_name = :NAME  ";

  private static String META_92_SQL_DBLINK_NAME_FILTER = 
			      " and db_link = :NAME  ";

  /**
   * Fills {0} in every template; LIKE lets :NAME carry % or _ wildcards for the main object row.
   */
  private static String META_92_NAME_FILTER = " and object_name like :NAME \n";
  
  /**
   * Rows are tagged subNum 1 to 5: the object's DDL, one COMMENT row when the table or any of its
   * columns has a comment, one grant row, triggers, and indexes not named after the table's
   * primary-key constraint. For :TYPE 'TABLE' the MINUS drops any table whose name is shared by an
   * object of another type in the schema; for other types its literal 'TABLE' never matches. The
   * outer filter removes BIN$ and I_SNAP names.
   */
  private static String META_92_TABLE =
   " select src,owner,object_name,object_type,subNum \n" +
   " from ( \n" +
   "    select dbms_metadata.get_ddl(replace(object_type,' ','_') ,object_name,owner) src,owner,object_name,object_type,1 subNum \n" +
   "        from ( select object_type,object_name,owner from all_objects \n" +
   "\t          where owner = :OWNER \n" +
   "                 and  object_type = :TYPE                  and generated = 'N'                  and  object_type not in ('TABLE PARTITION','TABLE SUBPARTITION') \n" +
   "                {0}              minus \n" +
   "               select 'TABLE' object_type,object_name,owner from all_objects \n" +
   "                   where owner = :OWNER \n" +
   "                   and object_type <> :TYPE                   and  object_type not in ('TABLE PARTITION','TABLE SUBPARTITION')              ) \n" +
   " union all \n" +
   " select dbms_metadata.GET_DEPENDENT_DDL ('COMMENT', table_NAME, OWNER ) , owner, TABLE_name, 'COMMENT' object_type,2 subNum \n" +
   "     FROM ( \n" +
   "             select table_name,owner from sys.all_COL_comments where owner = :OWNER and table_name = :NAME and comments is not null \n" +
   "             UNION \n" +
   "             select table_name,owner from sys.all_TAB_comments where owner = :OWNER and table_name = :NAME and comments is not null \n" +
   "      )      WHERE ROWNUM = 1 \n" +
   " union all \n" +
   " select dbms_metadata.GET_DEPENDENT_DDL ('OBJECT_GRANT', table_name ,:OWNER ) ,'' owner,'' object_name, 'DEPEND' object_type ,3 subNum         from sys.all_tab_privs where table_schema = :OWNER {2} and rownum =1 \n" +
   " union all \n" +
   " select dbms_metadata.GET_DDL ('TRIGGER', trigger_name ,owner ),owner owner,trigger_name object_name, 'TRIGGER' object_type ,4 subNum       from sys.all_triggers where table_owner = :OWNER {2}       and  :TYPE = 'TABLE' \n" +
   " union all \n" +
   " select dbms_metadata.GET_DDL ('INDEX', index_name ,owner ),owner owner,index_name object_name, 'INDEX' object_type ,5 subNum     from sys.all_indexes ai     where table_owner = :OWNER \n" +
   "     {2}  \n" +
   "    and index_name not in (select constraint_name from sys.all_constraints where table_name = ai.table_name and owner = ai.table_owner and constraint_type = 'P' )  and ( \n" +
   "          ( :TYPE = 'TABLE'  and ai.table_name not in (select object_name from all_objects where object_type = 'MATERIALIZED VIEW') )   \n" +
   "    or    ( :TYPE = 'MATERIALIZED VIEW' and ai.table_name in (select object_name from all_objects where object_type = 'MATERIALIZED VIEW') ) \n" +
   "    )  ) where OBJECT_NAME not like ('BIN$%') and object_name not like ('I_SNAP%')";
  /**
   * Returns four columns with subNum fixed at 1 and, unlike the 9.2 template, writes the table
   * comment as a literal comment on table statement built from ALL_TAB_COMMENTS.
   */
  private static String META_90_TABLE =
   " select src,owner,object_name , 1 subNum \n" +
   " from ( \n" +
   "  select dbms_metadata.get_ddl(replace(object_type,' ','_') ,object_name,owner) src,owner,object_name,object_type \n" +
   " from ( select object_type,object_name,owner from all_objects \n" +
   "\twhere owner = :OWNER \n" +
   "   and  object_type = :TYPE \n" +
   "   {0}     minus \n" +
   "    select object_type,object_name,owner from all_objects \n" +
   "    where owner = :OWNER \n" +
   "    and object_type <> :TYPE \n" +
   "  ) \n" +
   " union all \n" +
   " select 'comment on table '|| table_name ||' is '''|| comments||'''' c,'' owner,'' object_name,'' object_type from sys.all_tab_comments where owner = :OWNER {2} and comments is not null and rownum =1 \n" +
   " union all \n" +
   " select dbms_metadata.GET_DEPENDENT_DDL ('OBJECT_GRANT', :NAME ,:OWNER ) ,'' owner,'' object_name,'' object_type  from sys.all_tab_privs where table_schema = :OWNER {2} and rownum =1 \n" +
   " union all \n" +
   " select dbms_metadata.GET_DDL ('TRIGGER', trigger_name ,owner ),owner owner,trigger_name object_name,'' object_type from sys.all_triggers where table_owner = :OWNER {2}  \n" +
   " union all \n" +
   " select dbms_metadata.GET_DDL ('INDEX', index_name ,owner ),owner owner,index_name object_name,'' object_type  from sys.all_indexes where table_owner = :OWNER {2}  \n" +
   ") where OBJECT_NAME not like ('BIN$%') and object_name not like ('I_SNAP%')";
}
