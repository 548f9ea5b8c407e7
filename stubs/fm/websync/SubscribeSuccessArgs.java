/* Stand-in for the WebSync client library's fm.websync.SubscribeSuccessArgs, written for this project's tests and example. */
package fm.websync;

import java.util.HashMap;

/*
The args of a successful subscribe request.
*/
public class SubscribeSuccessArgs extends BaseOutputArgs
{
	/*
	The channels joined.
	*/
	String[] __channels;

	/*
	The other clients already on each channel.
	*/
	HashMap<String, SubscribedClient[]> __subscribedClients = new HashMap<String, SubscribedClient[]>();

	/*
	Gets the first channel joined.
	*/
	public String getChannel()
	{
		return __channels[0];
	}

	/*
	Gets the channels joined.
	*/
	public String[] getChannels()
	{
		return __channels;
	}

	/*
	Gets whether the subscribe was made again after a reconnect; the stand-in never reconnects.
	*/
	public boolean getIsResubscribe()
	{
		return false;
	}

	/*
	Gets the other clients already on each channel; see SubscribeSuccessArgsExtensions.
	*/
	public HashMap<String, SubscribedClient[]> getSubscribedClients()
	{
		return __subscribedClients;
	}
}
