/* Stand-in for the WebSync client library's fm.websync.SubscribeFailureArgs, written for this project's tests and example. */
package fm.websync;

/*
The args of a failed subscribe request.
*/
public class SubscribeFailureArgs extends BaseFailureArgs
{
	/*
	The channels that were not joined.
	*/
	String[] __channels;

	/*
	Gets the channels that were not joined.
	*/
	public String[] getChannels()
	{
		return __channels;
	}

	/*
	Sets the channels that were not joined.
	*/
	public void setChannels(String[] channels)
	{
		__channels = channels;
	}

	/*
	Gets whether the subscribe was made again after a reconnect; the stand-in never reconnects.
	*/
	public boolean getIsResubscribe()
	{
		return false;
	}
}
