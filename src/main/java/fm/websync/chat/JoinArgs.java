package fm.websync.chat;

import fm.SingleAction;
import fm.websync.BaseInputArgs;

/*
Represents the arguments of a join operation.
*/
public class JoinArgs extends BaseInputArgs
{
	/*
	Represents the channel to join.
	*/
	private String _channel;

	/*
	Represents the user's ID.
	*/
	private String _userId;

	/*
	Represents the user's nickname.
	*/
	private String _userNickname;

	/*
	Represents the tag of the subscription.
	*/
	private String _tag;

	/*
	Represents the handler of a successful join.
	*/
	private SingleAction<JoinSuccessArgs> _onSuccess;

	/*
	Represents the handler of a failed join.
	*/
	private SingleAction<JoinFailureArgs> _onFailure;

	/*
	Represents the handler of a completed join.
	*/
	private SingleAction<JoinCompleteArgs> _onComplete;

	/*
	Represents the handler of data received on the channel.
	*/
	private SingleAction<JoinReceiveArgs> _onReceive;

	/*
	Represents the handler of a user joining the channel.
	*/
	private SingleAction<UserJoinArgs> _onUserJoin;

	/*
	Represents the handler of a user leaving the channel.
	*/
	private SingleAction<UserLeaveArgs> _onUserLeave;

	/*
	Creates the arguments.
	*/
	public JoinArgs(String channel, String userId, String userNickname)
	{
		_channel = channel;
		_userId = userId;
		_userNickname = userNickname;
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
	Gets the user's ID.
	*/
	public String getUserId()
	{
		return _userId;
	}

	/*
	Gets the user's nickname.
	*/
	public String getUserNickname()
	{
		return _userNickname;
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
	Gets the handler of a successful join.
	*/
	public SingleAction<JoinSuccessArgs> getOnSuccess()
	{
		return _onSuccess;
	}

	/*
	Sets the handler of a successful join.
	*/
	public void setOnSuccess(SingleAction<JoinSuccessArgs> onSuccess)
	{
		_onSuccess = onSuccess;
	}

	/*
	Gets the handler of a failed join.
	*/
	public SingleAction<JoinFailureArgs> getOnFailure()
	{
		return _onFailure;
	}

	/*
	Sets the handler of a failed join.
	*/
	public void setOnFailure(SingleAction<JoinFailureArgs> onFailure)
	{
		_onFailure = onFailure;
	}

	/*
	Gets the handler of a completed join.
	*/
	public SingleAction<JoinCompleteArgs> getOnComplete()
	{
		return _onComplete;
	}

	/*
	Sets the handler of a completed join.
	*/
	public void setOnComplete(SingleAction<JoinCompleteArgs> onComplete)
	{
		_onComplete = onComplete;
	}

	/*
	Gets the handler of data received on the channel.
	*/
	public SingleAction<JoinReceiveArgs> getOnReceive()
	{
		return _onReceive;
	}

	/*
	Sets the handler of data received on the channel.
	*/
	public void setOnReceive(SingleAction<JoinReceiveArgs> onReceive)
	{
		_onReceive = onReceive;
	}

	/*
	Gets the handler of a user joining the channel.
	*/
	public SingleAction<UserJoinArgs> getOnUserJoin()
	{
		return _onUserJoin;
	}

	/*
	Sets the handler of a user joining the channel.
	*/
	public void setOnUserJoin(SingleAction<UserJoinArgs> onUserJoin)
	{
		_onUserJoin = onUserJoin;
	}

	/*
	Gets the handler of a user leaving the channel.
	*/
	public SingleAction<UserLeaveArgs> getOnUserLeave()
	{
		return _onUserLeave;
	}

	/*
	Sets the handler of a user leaving the channel.
	*/
	public void setOnUserLeave(SingleAction<UserLeaveArgs> onUserLeave)
	{
		_onUserLeave = onUserLeave;
	}
}
