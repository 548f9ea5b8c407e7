package fm.websync.chat;

import fm.SingleAction;
import fm.websync.BaseInputArgs;

/*
Represents the arguments of a leave operation.
*/
public class LeaveArgs extends BaseInputArgs
{
	/*
	Represents the channel to leave.
	*/
	private String _channel;

	/*
	Represents the tag of the subscription.
	*/
	private String _tag;

	/*
	Represents the handler of a successful leave.
	*/
	private SingleAction<LeaveSuccessArgs> _onSuccess;

	/*
	Represents the handler of a failed leave.
	*/
	private SingleAction<LeaveFailureArgs> _onFailure;

	/*
	Represents the handler of a completed leave.
	*/
	private SingleAction<LeaveCompleteArgs> _onComplete;

	/*
	Creates the arguments.
	*/
	public LeaveArgs(String channel)
	{
		_channel = channel;
	}

	/*
	Gets the channel.
	*/
	public String getChannel()
	{
		return _channel;
	}

	/*
	Gets the channel, as the list of channels that the requests take.
	*/
	public String[] getChannels()
	{
		return new String[] { _channel };
	}

	/*
	Gets the tag of the subscription.
	*/
	public String getTag()
	{
		return _tag;
	}

	/*
	Sets the tag of the subscription.
	*/
	public void setTag(String tag)
	{
		_tag = tag;
	}

	/*
	Gets the handler of a successful leave.
	*/
	public SingleAction<LeaveSuccessArgs> getOnSuccess()
	{
		return _onSuccess;
	}

	/*
	Sets the handler of a successful leave.
	*/
	public void setOnSuccess(SingleAction<LeaveSuccessArgs> onSuccess)
	{
		_onSuccess = onSuccess;
	}

	/*
	Gets the handler of a failed leave.
	*/
	public SingleAction<LeaveFailureArgs> getOnFailure()
	{
		return _onFailure;
	}

	/*
	Sets the handler of a failed leave.
	*/
	public void setOnFailure(SingleAction<LeaveFailureArgs> onFailure)
	{
		_onFailure = onFailure;
	}

	/*
	Gets the handler of a completed leave.
	*/
	public SingleAction<LeaveCompleteArgs> getOnComplete()
	{
		return _onComplete;
	}

	/*
	Sets the handler of a completed leave.
	*/
	public void setOnComplete(SingleAction<LeaveCompleteArgs> onComplete)
	{
		_onComplete = onComplete;
	}
}
