package oracle.ideimpl.db.transfer.handlers;

import oracle.ideimpl.db.transfer.model.TransferDescriptor;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.diff.ResultSet;

/**
 *  A transfer policy is a concept to implement the theory behind
 * how transfer really works. So a policy will handle how we
 * prepare for the transfer (finding objects, copying objects), and
 * what the output result of the transfer is (doing the transfer).
 * It's a strategy pattern, and defers the handling of different
 * transfer types to a subclass.
 * 
 */
public interface TransferPolicy 
{
	 /**
	  * Find what other objects in the target might have conflicting names
	  * @param td
	  */
	 SchemaObject[] findExistingObjects(TransferDescriptor td);
	 
	 /**
	  * Create copies of the objects listed in the source. These are
	  * copies of the actual objects to be copied.
	  * @param td
	  * @param existingObjects
	  */
	 SchemaObject[] copyForTransfer(TransferDescriptor td,
			 SchemaObject[] existingObjects);
	 
	 /**
	  * Get the difference set from the target to the source.
	  * @param targetExisting
	  * @param sourceCopy
	  */
	 ResultSet getDifferences(SchemaObject[] targetExisting,
				SchemaObject[] sourceCopy);
	 
	 /**
	  * This will return a title to the caller, describing what the policy
	  * is currently doing. 
	  * Title left up to the actual  policy, as the 
	  * caller can't know much of any importance without the descriptor.
	  * @param td -  TransferDescriptor
	  * @return the progress bar title to display, which must match the policy.
	  */
	 String getTitle(TransferDescriptor td);
}
