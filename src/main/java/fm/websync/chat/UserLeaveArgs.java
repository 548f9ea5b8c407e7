package fm.websync.chat;

import fm.websync.SubscribedClient;
import fm.websync.subscribers.ClientUnsubscribeArgs;

/*
Represents the arguments of a user leaving a joined channel.
*/
public class UserLeaveArgs extends ClientUnsubscribeArgs
{
	/*
	Represents the user who left.
	*/
	ChatUser __leftUser;

	/*
	Represents the current user's ID.
	*/
	String __userId;

	/*
	Represents the current user's nickname.
	*/
	String __userNickname;

	/*
	Creates the arguments.
	*/
	public UserLeaveArgs(String channel, SubscribedClient unsubscribedClient)
	{
		super(channel, unsubscribedClient);
	}

	/*
	Gets the user who left.
	*/
	public ChatUser getLeftUser()
	{
		return __leftUser;
	}

	/*
	Gets the current user's ID.
	*/
	public String getUserId()
	{
		return __userId;
	}

	/*
	Gets the current user's nickname.
	*/
	public String getUserNickname()
	{
		return __userNickname;
	}
}
