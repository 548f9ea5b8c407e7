/* Stand-in for the WebSync client library's fm.websync.subscribers.ClientUnsubscribeArgs, written for this project's tests and example. */
package fm.websync.subscribers;

import fm.websync.BaseOutputArgs;
import fm.websync.SubscribedClient;

/*
The args of another client leaving a channel.
*/
public class ClientUnsubscribeArgs extends BaseOutputArgs
{
	/*
	The channel.
	*/
	private String _channel;

	/*
	The client that left.
	*/
	private SubscribedClient _subscribedClient;

	/*
	Creates the args.
	*/
	public ClientUnsubscribeArgs(String channel, SubscribedClient client)
	{
		_channel = channel;
		_subscribedClient = client;
	}

	/*
	Gets the channel.
	*/
	public String getChannel()
	{
		return _channel;
	}

	/*
	Gets the client that left.
	*/
	public SubscribedClient getUnsubscribedClient()
	{
		return _subscribedClient;
	}
}
