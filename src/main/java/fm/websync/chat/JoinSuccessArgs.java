package fm.websync.chat;

import fm.websync.BaseOutputArgs;

/*
Represents the arguments of a successful join operation.
*/
public class JoinSuccessArgs extends BaseOutputArgs
{
	/*
	Represents the channels.
	*/
	String[] __channels;

	/*
	Represents the current user's ID.
	*/
	String __userId;

	/*
	Represents the current user's nickname.
	*/
	String __userNickname;

	/*
	Represents the users already in the channel.
	*/
	ChatUser[] __users;

	/*
	Represents whether the join was made again after a reconnect.
	*/
	boolean __isRejoin;

	/*
	Gets the channels.
	*/
	public String[] getChannels()
	{
		return __channels;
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

	/*
	Gets the users already in the channel.
	*/
	public ChatUser[] getUsers()
	{
		return __users;
	}

	/*
	Gets whether the join was made again after a reconnect.
	*/
	public boolean getIsRejoin()
	{
		return __isRejoin;
	}
}
