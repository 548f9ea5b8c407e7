/* Stand-in for the WebSync client library's fm.AsyncException, written for this project's tests and example. */
package fm;

/*
Throws exceptions where they cannot be lost.
*/
public abstract class AsyncException
{
	/*
	Throws the exception on a new thread, naming its source in the message.
	*/
	public static void asyncThrow(final Exception exception, final String source)
	{
		new Thread(() ->
		{
			throw new RuntimeException(source + ": " + exception.getMessage(), exception);
		}).start();
	}
}
