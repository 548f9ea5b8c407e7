/* Stand-in for the WebSync client library's fm.websync.subscribers.SubscribeSuccessArgsExtensions, written for this project's tests and example. */
package fm.websync.subscribers;

import fm.websync.SubscribeSuccessArgs;
import fm.websync.SubscribedClient;

import java.util.HashMap;

/*
Adds the clients already on the channels to subscribe success args.
*/
public abstract class SubscribeSuccessArgsExtensions
{
	/*
	Gets the other clients already on each channel, an empty array where there are none.
	*/
	public static HashMap<String, SubscribedClient[]> getSubscribedClients(SubscribeSuccessArgs args)
	{
		return args.getSubscribedClients();
	}
}
