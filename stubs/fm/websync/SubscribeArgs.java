/* Stand-in for the WebSync client library's fm.websync.SubscribeArgs, written for this project's tests and example. */
package fm.websync;

import fm.SingleAction;
import fm.websync.subscribers.ClientSubscribeArgs;
import fm.websync.subscribers.ClientUnsubscribeArgs;

/*
The args of a request to put the client on channels.
*/
public class SubscribeArgs extends BaseInputArgs
{
	/*
	The channels to join.
	*/
	String[] __channels;

	/*
	The tag of the subscription.
	*/
	String __tag;

	/*
	The handler of a success.
	*/
	SingleAction<SubscribeSuccessArgs> __onSuccess;

	/*
	The handler of a failure.
	*/
	SingleAction<SubscribeFailureArgs> __onFailure;

	/*
	The handler of data published on the channels.
	*/
	SingleAction<SubscribeReceiveArgs> __onReceive;

	/*
	The handler of another client joining one of the channels.
	*/
	SingleAction<ClientSubscribeArgs> __onClientSubscribe;

	/*
	The handler of another client leaving one of the channels.
	*/
	SingleAction<ClientUnsubscribeArgs> __onClientUnsubscribe;

	/*
	Creates the args.
	*/
	public SubscribeArgs(String[] channels, String tag)
	{
		__channels = channels;
		__tag = tag;
	}

	/*
	Sets the handler of a success.
	*/
	public void setOnSuccess(SingleAction<SubscribeSuccessArgs> onSuccess)
	{
		__onSuccess = onSuccess;
	}

	/*
	Sets the handler of a failure.
	*/
	public void setOnFailure(SingleAction<SubscribeFailureArgs> onFailure)
	{
		__onFailure = onFailure;
	}

	/*
	Sets the handler of data published on the channels.
	*/
	public void setOnReceive(SingleAction<SubscribeReceiveArgs> onReceive)
	{
		__onReceive = onReceive;
	}

	/*
	Sets the handler of another client joining one of the channels; see SubscribeArgsExtensions.
	*/
	public void setOnClientSubscribe(SingleAction<ClientSubscribeArgs> onClientSubscribe)
	{
		__onClientSubscribe = onClientSubscribe;
	}

	/*
	Sets the handler of another client leaving one of the channels; see SubscribeArgsExtensions.
	*/
	public void setOnClientUnsubscribe(SingleAction<ClientUnsubscribeArgs> onClientUnsubscribe)
	{
		__onClientUnsubscribe = onClientUnsubscribe;
	}
}
