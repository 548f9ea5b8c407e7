package fm.websync.chat;

import fm.websync.SubscribedClient;
import fm.websync.subscribers.ClientSubscribeArgs;

/*
Represents the arguments of a user joining a joined channel.
*/
public class UserJoinArgs extends ClientSubscribeArgs
{
	/*
	Represents the user who joined.
	*/
	ChatUser __joinedUser;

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
	public UserJoinArgs(String channel, SubscribedClient subscribedClient)
	{
		super(channel, subscribedClient);
	}

	/*
	Gets the user who joined.
	*/
	public ChatUser getJoinedUser()
	{
		return __joinedUser;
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
