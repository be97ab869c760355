/*
 * Uses JavaBeans introspection to find a class's editable properties and wraps each in a
 * PropertyInfo, either keyed by name in a map or in a sorted iterator. Editable means the property
 * has both a getter and a setter and neither is annotated Transient. Both paths share getBeanInfo
 * and the isBeanalicious filters. Separately, getDBObjectClasses builds a cache on its first call
 * and returns that same map on later calls. The cache maps each listed DBObject class's TYPE
 * constant, reworded by convertType into a camel-case key, to the class itself.
 */
package oracle.javatools.db.property;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import oracle.javatools.db.CheckConstraint;
import oracle.javatools.db.Column;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.Function;
import oracle.javatools.db.Index;
import oracle.javatools.db.JavaClass;
import oracle.javatools.db.JavaResource;
import oracle.javatools.db.JavaSource;
import oracle.javatools.db.PKConstraint;
import oracle.javatools.db.PlSqlAttribute;
import oracle.javatools.db.PlSqlMethod;
import oracle.javatools.db.PlSqlParameter;
import oracle.javatools.db.Procedure;
import oracle.javatools.db.Schema;
import oracle.javatools.db.Sequence;
import oracle.javatools.db.Synonym;
import oracle.javatools.db.Table;
import oracle.javatools.db.Trigger;
import oracle.javatools.db.UniqueConstraint;
import oracle.javatools.db.View;
import oracle.javatools.db.ViewColumn;
import oracle.javatools.db.datatypes.BaseDateTimeDataType;
import oracle.javatools.db.datatypes.BinaryDataType;
import oracle.javatools.db.datatypes.CharacterDataType;
import oracle.javatools.db.datatypes.DataTypeAttribute;
import oracle.javatools.db.datatypes.DateDataType;
import oracle.javatools.db.datatypes.NumericDataType;
import oracle.javatools.db.datatypes.ObjectType;
import oracle.javatools.db.datatypes.PredefinedDataType;
import oracle.javatools.db.datatypes.TimeStampTZDataType;
import oracle.javatools.db.datatypes.UserDataType;
import oracle.javatools.db.informix.InformixCollectionDatatype;
import oracle.javatools.db.informix.InformixDecimalDatatype;
import oracle.javatools.db.informix.InformixTimeDatatype;
import oracle.javatools.db.informix.InformixVarcharDatatype;
import oracle.javatools.db.mysql.MySQLFloatDatatype;
import oracle.javatools.db.ora.DatabaseLink;
import oracle.javatools.db.ora.Directory;
import oracle.javatools.db.ora.LOBDescriptor;
import oracle.javatools.db.ora.MaterializedView;
import oracle.javatools.db.ora.MaterializedViewLog;
import oracle.javatools.db.ora.OracleExternalTableProperties;
import oracle.javatools.db.ora.OracleIndexOrganizedTableProperties;
import oracle.javatools.db.ora.OracleNumberDataType;
import oracle.javatools.db.ora.OracleSQLQuery;
import oracle.javatools.db.ora.OracleTablePartitions;
import oracle.javatools.db.ora.RecycledObject;
import oracle.javatools.db.ora.TablePartition;
import oracle.javatools.db.ora.XMLSchema;
import oracle.javatools.db.sql.ArithmeticOperation;
import oracle.javatools.db.sql.AsteriskUsage;
import oracle.javatools.db.sql.CaseStatement;
import oracle.javatools.db.sql.ColumnKeywordUsage;
import oracle.javatools.db.sql.ColumnUsage;
import oracle.javatools.db.sql.Comparison;
import oracle.javatools.db.sql.FKUsage;
import oracle.javatools.db.sql.FromObject;
import oracle.javatools.db.sql.GroupByObject;
import oracle.javatools.db.sql.IndexObject;
import oracle.javatools.db.sql.JoinObject;
import oracle.javatools.db.sql.NonDeclarativeSQLQuery;
import oracle.javatools.db.sql.OnJoinCondition;
import oracle.javatools.db.sql.OrderByObject;
import oracle.javatools.db.sql.RelationUsage;
import oracle.javatools.db.sql.SelectObject;
import oracle.javatools.db.sql.SelectObjectUsage;
import oracle.javatools.db.sql.SetOperation;
import oracle.javatools.db.sql.SimpleSQLFragment;
import oracle.javatools.db.sql.SynonymUsage;
import oracle.javatools.db.sql.UsingJoinCondition;
import oracle.javatools.db.sql.WhereObject;

public class PropertyIterator
{
    /**
     * Cache from converted TYPE strings to classes; null until getDBObjectClasses first fills it.
     */
    private static Map<String, Class>                  m_beans;

    private PropertyIterator() { }

    public static Map<String, PropertyInfo> getPropertyInfos( Object bean )
    {
        // The bean must not be null, since its runtime class drives the lookup.
        return getPropertyInfos( bean.getClass() );
    }

    public static Map<String, PropertyInfo> getPropertyInfos( Class beanClass )
    {
        // HashMap, so the order of entries is not defined; use getPropertyIterator when order
        // matters. A null class or failed introspection yields an empty map.
        Map<String, PropertyInfo> props = new HashMap<String, PropertyInfo>();

        BeanInfo bi = getBeanInfo( beanClass );
        if (bi != null)
        {
            PropertyDescriptor[] propertyDescriptors = bi.getPropertyDescriptors();
            for( int i = 0; i < propertyDescriptors.length; i++ )
            {
                PropertyDescriptor desc = propertyDescriptors[i];
                if (isBeanalicious( desc ))
                    props.put( desc.getName(), new PropertyInfo(desc) );
            }

            return props;
        }
        return props;
    }

    public static Iterator<PropertyInfo> getPropertyIterator( Object bean )
    {
        return getPropertyIterator( bean.getClass() );
    }

    public static Iterator<PropertyInfo> getPropertyIterator( Class beanClz )
    {
        // The TreeSet orders entries by PropertyInfo.compareTo and drops any entry that compares
        // equal to one already present.
        Collection<PropertyInfo> propertyDescs = new TreeSet<PropertyInfo>();

        BeanInfo bi = getBeanInfo( beanClz );
        if (bi != null)
        {
            PropertyDescriptor[] propertyDescriptors = bi.getPropertyDescriptors();
            for( int i = 0; i < propertyDescriptors.length; i++ )
            {
                PropertyDescriptor desc = propertyDescriptors[i];
                if (isBeanalicious( desc ))
                    propertyDescs.add( new PropertyInfo(desc) );
            }
        }

        return propertyDescs.iterator();
    }

    private static BeanInfo getBeanInfo( Class beanClass )
    {
        if (beanClass != null)
        {
            try
            {
                // IGNORE_ALL_BEANINFO skips any explicit BeanInfo classes, so properties come only
                // from reflection over getter and setter methods.
                return Introspector.getBeanInfo( beanClass, Introspector.IGNORE_ALL_BEANINFO );
            }
            catch( IntrospectionException e )
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static boolean isBeanalicious( PropertyDescriptor prop )
    {
        // Both accessors must exist and pass the check, so read-only and write-only properties are
        // left out.
        return isBeanalicious( prop.getReadMethod() )
            && isBeanalicious( prop.getWriteMethod() );
    }

    private static boolean isBeanalicious(Method method)
    {
        // A missing method fails the check, and so does an Error thrown while reading annotations,
        // after it is printed.
        if (method != null)
            try
            {
                return !method.isAnnotationPresent( Transient.class );
            }
            catch( Error e )
            {
                e.printStackTrace();
            }

        return false;
    }

    public static Map<String, Class> getDBObjectClasses()
    {
        // Filled only on the first call; later calls return the same map without rescanning the
        // classes.
        if (m_beans == null)
        {
            m_beans = new HashMap<String, Class>();
            for( Class<? extends DBObject> clz : getBeans() )
            {
                try
                {
                    // Reads a public static TYPE field; f.get(null) only works on a static field.
                    // A class without one throws and lands in the empty catch, so it simply has no
                    // entry.
                    Field f = clz.getField( "TYPE" );
                    if (f != null)
                    {
                        String type = (String) f.get(null);
                        // If two classes convert to the same key, the later one in getBeans order
                        // replaces the earlier.
                        m_beans.put( convertType( type ), clz );
                    }
                }
                catch( Exception e )
                {
                }
            }
        }

        return m_beans;
    }

    public static String convertType(String type)
    {
        // Example: CHECK CONSTRAINT counts as upper case, so it becomes check constraint. The
        // space at index 5 is then deleted and the c after it is flipped, giving checkConstraint.
        // A mixed-case Table is not upper case, so only its first letter flips, giving table.
        boolean upper = isUpperCase( type );

        StringBuffer buff = new StringBuffer( upper ? type.toLowerCase() : type );
        if (!upper)
            changeCase( buff, 0 );
        // Each search resumes at the deleted space's index, which now holds the following
        // character, so every space is removed in one left-to-right pass.
        for (int i=buff.indexOf( " " ); i>-1; i=buff.indexOf( " ", i ))
        {
            buff.deleteCharAt( i );
            changeCase( buff, i );
        }

        return buff.toString();
    }

    private static boolean isUpperCase( String str )
    {
        // True when the string has no lower-case letter; digits, punctuation and spaces do not
        // count against it. An empty string is also true, so changeCase is never asked for index 0
        // of an empty buffer.
        for (int i=0; i<str.length(); i++)
        {
            char c = str.charAt( i );
            if (Character.isLowerCase(c) && c != ' ')
                return false;
        }
        return true;
    }

    private static void changeCase( StringBuffer buff, int index )
    {
        // Toggles the case of one character; a non-letter goes through toUpperCase and stays the
        // same.
        char c = buff.charAt(index);
        if (Character.isUpperCase( c ))
            buff.setCharAt( index, Character.toLowerCase(c) );
        else
            buff.setCharAt( index, Character.toUpperCase(c) );
    }

    private static List<Class<? extends DBObject>> getBeans()
    {
        // A fresh list on each call; its order decides which class wins a duplicate key in
        // m_beans.
        List<Class<? extends DBObject>> list = new ArrayList<Class<? extends DBObject>>();
        list.add( CheckConstraint.class );
        list.add( Column.class );
        list.add( BaseDateTimeDataType.class );
        list.add( BinaryDataType.class );
        list.add( CharacterDataType.class );
        list.add( DataTypeAttribute.class );
        list.add( DateDataType.class );
        list.add( NumericDataType.class );
        list.add( ObjectType.class );
        list.add( PredefinedDataType.class );
        list.add( TimeStampTZDataType.class );
        list.add( UserDataType.class );
        list.add( FKConstraint.class );
        list.add( Function.class );
        list.add( Index.class );
        list.add( InformixCollectionDatatype.class );
        list.add( InformixDecimalDatatype.class );
        list.add( InformixTimeDatatype.class );
        list.add( InformixVarcharDatatype.class );
        list.add( JavaClass.class );
        list.add( JavaResource.class );
        list.add( JavaSource.class );
        list.add( MySQLFloatDatatype.class );
        list.add( DatabaseLink.class );
        list.add( Directory.class );
        list.add( LOBDescriptor.class );
        list.add( MaterializedView.class );
        list.add( MaterializedViewLog.class );
        list.add( OracleExternalTableProperties.class );
        list.add( OracleIndexOrganizedTableProperties.class );
        list.add( OracleNumberDataType.class );
        list.add( OracleSQLQuery.class );
        list.add( OracleTablePartitions.class );
        list.add( RecycledObject.class );
        list.add( TablePartition.class );
        list.add( XMLSchema.class );
        list.add( oracle.javatools.db.Package.class );
        list.add( PKConstraint.class );
        list.add( PlSqlAttribute.class );
        list.add( PlSqlMethod.class );
        list.add( PlSqlParameter.class );
        list.add( Procedure.class );
        list.add( Schema.class );
        list.add( Sequence.class );
        list.add( ArithmeticOperation.class );
        list.add( AsteriskUsage.class );
        list.add( CaseStatement.WhenThen.class );
        list.add( CaseStatement.class );
        list.add( ColumnKeywordUsage.class );
        list.add( ColumnUsage.class );
        list.add( Comparison.class );
        list.add( FKUsage.class );
        list.add( FromObject.class );
        list.add( oracle.javatools.db.sql.Function.class );
        list.add( GroupByObject.class );
        list.add( IndexObject.class );
        list.add( JoinObject.class );
        list.add( NonDeclarativeSQLQuery.class );
        list.add( OnJoinCondition.class );
        list.add( OrderByObject.class );
        list.add( RelationUsage.class );
        list.add( SelectObject.class );
        list.add( SelectObjectUsage.class );
        list.add( SetOperation.class );
        list.add( SimpleSQLFragment.class );
        list.add( SynonymUsage.class );
        list.add( UsingJoinCondition.class );
        list.add( WhereObject.class );
        list.add( Synonym.class );
        list.add( Table.class );
        list.add( Trigger.class );
        list.add( UniqueConstraint.class );
        list.add( View.class );
        list.add( ViewColumn.class );
        return list;
    }
}
