/* Stand-in for the WebSync client library's fm.websync.subscribers.ClientSubscribeArgs, written for this project's tests and example. */
package fm.websync.subscribers;

import fm.websync.BaseOutputArgs;
import fm.websync.SubscribedClient;

/*
The args of another client joining a channel.
*/
public class ClientSubscribeArgs extends BaseOutputArgs
{
	/*
	The channel.
	*/
	private String _channel;

	/*
	The client that joined.
	*/
	private SubscribedClient _subscribedClient;

	/*
	Creates the args.
	*/
	public ClientSubscribeArgs(String channel, SubscribedClient client)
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
	Gets the client that joined.
	*/
	public SubscribedClient getSubscribedClient()
	{
		return _subscribedClient;
	}
}
