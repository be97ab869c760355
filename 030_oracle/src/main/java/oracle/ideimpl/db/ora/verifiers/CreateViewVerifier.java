package oracle.ideimpl.db.ora.verifiers;

import oracle.ide.db.verifiers.SchemaObjectInfoVerifier;

/**
 * Creating a view: the schema object rules apply as they are (any valid name,
 * any schema).
 */
public class CreateViewVerifier extends SchemaObjectInfoVerifier
{
}
