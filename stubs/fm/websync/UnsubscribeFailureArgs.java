/* Stand-in for the WebSync client library's fm.websync.UnsubscribeFailureArgs, written for this project's tests and example. */
package fm.websync;

/*
The args of a failed unsubscribe request.
*/
public class UnsubscribeFailureArgs extends BaseFailureArgs
{
	/*
	The channels that were not left.
	*/
	String[] __channels;

	/*
	Gets the channels that were not left.
	*/
	public String[] getChannels()
	{
		return __channels;
	}

	/*
	Sets the channels that were not left.
	*/
	public void setChannels(String[] channels)
	{
		__channels = channels;
	}
}
