/*
 * Holds one export request of schema, type and optional name, where a null name marks every object
 * of the type. Both constructors intern the strings and derive a weight from the type.
 */
package oracle.dbtools.raptor.metadata;

class MetaObject 
{
	String _schema;
	String _type;
	String _name;
	boolean _all;
        int _weight;
	
	public MetaObject(String schema , String type , String name)
	{
		// A null schema or type throws NullPointerException at intern().
		_schema  = schema.intern();
		_type  = type.intern();
		if ( name == null)
		{
			_all = true;
		}
		else
		{
			_name = name.intern(); 
			_all = false;
		}
		setWeight();
	}
	public MetaObject(String schema , String type )
	{
		_schema  = schema.intern();
		_type  = type.intern();
		_all = true;
		setWeight();
	}
        /**
         * Exact, case-sensitive match ranks TABLE 0 through PROCEDURE 6; any other type, e.g.
         * PACKAGE BODY, gets Integer.MAX_VALUE.
         */
        private void setWeight()
        {
          if ( _type.equals("TABLE") )_weight = 0;
          else if ( _type.equals("VIEW") ) _weight = 1;
          else if ( _type.equals("MATERIALIZED VIEW") ) _weight = 2;
          else if ( _type.equals("INDEX") ) _weight = 3;
          else if ( _type.equals("PACKAGE SPEC") ) _weight = 4;
          else if ( _type.equals("FUNCTION") ) _weight = 5;
          else if ( _type.equals("PROCEDURE") ) _weight = 6;
          else _weight = Integer.MAX_VALUE; 
        }
	
	public String getName() { return _name; }
	public String getSchema() { return _schema; }
	public String getType() { return _type; }
	public boolean isAll() { return _all; }
        public int getWeight() {return _weight; }
}
