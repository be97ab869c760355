package oracle.xquery;

/**
 * Provide unique serial number to threads. Numbers are assigned sequentially.
 */
public class ThreadSerialNum 
{
   /** sequence number counter */
	private static int nextSerialNum = 0;
	private static ThreadLocal serialNum = new ThreadLocal() 
	{
	  // This runs once per thread, on its first get. The lock on the single static ThreadLocal
	  // keeps the numbers unique.
	  protected synchronized Object initialValue() 
	  {
	 	  return new Integer(nextSerialNum++);
	  }
	};

  /**
   * Returns the unique number of the current thread
   */
	public static int getNextNum() 
	{
		return ((Integer) (serialNum.get())).intValue();
	}
}
