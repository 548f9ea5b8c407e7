/* Stand-in for the WebSync client library's fm.websync.subscribers.SubscribeArgsExtensions, written for this project's tests and example. */
package fm.websync.subscribers;

import fm.SingleAction;
import fm.websync.SubscribeArgs;

/*
Adds the handlers of other clients joining and leaving to subscribe args.
*/
public abstract class SubscribeArgsExtensions
{
	/*
	Sets the handler of another client joining one of the channels.
	*/
	public static void setOnClientSubscribe(SubscribeArgs args, SingleAction<ClientSubscribeArgs> onClientSubscribe)
	{
		args.setOnClientSubscribe(onClientSubscribe);
	}

	/*
	Sets the handler of another client leaving one of the channels.
	*/
	public static void setOnClientUnsubscribe(SubscribeArgs args, SingleAction<ClientUnsubscribeArgs> onClientUnsubscribe)
	{
		args.setOnClientUnsubscribe(onClientUnsubscribe);
	}
}
