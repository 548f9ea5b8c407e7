/* Stand-in for the WebSync client library's fm.websync.UnsubscribeArgs, written for this project's tests and example. */
package fm.websync;

import fm.SingleAction;

/*
The args of a request to take the client off channels.
*/
public class UnsubscribeArgs extends BaseInputArgs
{
	/*
	The channels to leave.
	*/
	String[] __channels;

	/*
	The tag of the subscription.
	*/
	String __tag;

	/*
	The handler of a success.
	*/
	SingleAction<UnsubscribeSuccessArgs> __onSuccess;

	/*
	The handler of a failure.
	*/
	SingleAction<UnsubscribeFailureArgs> __onFailure;

	/*
	Creates the args.
	*/
	public UnsubscribeArgs(String[] channels, String tag)
	{
		__channels = channels;
		__tag = tag;
	}

	/*
	Sets the handler of a success.
	*/
	public void setOnSuccess(SingleAction<UnsubscribeSuccessArgs> onSuccess)
	{
		__onSuccess = onSuccess;
	}

	/*
	Sets the handler of a failure.
	*/
	public void setOnFailure(SingleAction<UnsubscribeFailureArgs> onFailure)
	{
		__onFailure = onFailure;
	}
}
