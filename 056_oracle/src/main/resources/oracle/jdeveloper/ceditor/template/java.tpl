@template	sop	System.out.println	
|System.out.println($end$);
@template	serr	System.err.println	
|System.err.println($end$);
@template	main	main method	
|public static void main(String[] args)
|{
|  $end$
|}
@template	fori	for loop over an index	
|for (int i = 0; i < $end$; i++)
|{
|}
@template	iter	for loop over an iterator	java.util.Iterator
|for (Iterator it = $end$.iterator(); it.hasNext(); )
|{
|  Object o = it.next();
|}
@template	trycatch	try block	
|try
|{
|  $end$
|}
|catch (Exception e)
|{
|  e.printStackTrace();
|}
