/* Stand-in for the WebSync client library's fm.websync.UnsubscribeSuccessArgs, written for this project's tests and example. */
package fm.websync;

/*
The args of a successful unsubscribe request.
*/
public class UnsubscribeSuccessArgs extends BaseOutputArgs
{
	/*
	The channels left.
	*/
	String[] __channels;

	/*
	Gets the channels left.
	*/
	public String[] getChannels()
	{
		return __channels;
	}
}
