package fm.websync.chat;

import fm.websync.BaseFailureArgs;

/*
Represents the arguments of a failed leave operation.
*/
public class LeaveFailureArgs extends BaseFailureArgs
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
}
