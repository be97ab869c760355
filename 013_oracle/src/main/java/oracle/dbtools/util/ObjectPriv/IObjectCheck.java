package oracle.dbtools.util.ObjectPriv;

import oracle.dbtools.raptor.utils.DBObject;

/**
 * Answers whether the connected user may create, alter or drop an object of one type.
 */
public interface IObjectCheck
{
    boolean canCreate(DBObject dbObject);

    boolean canAlter(DBObject dbObject);

    boolean canDrop(DBObject dbObject);
}
