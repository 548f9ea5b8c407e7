package fm.websync.chat;

import fm.websync.BaseOutputArgs;

/*
Represents the arguments of a successful leave operation.
*/
public class LeaveSuccessArgs extends BaseOutputArgs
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
