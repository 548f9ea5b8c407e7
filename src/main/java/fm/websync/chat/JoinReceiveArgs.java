package fm.websync.chat;

import fm.websync.SubscribeReceiveArgs;

/*
Represents the arguments of data received on a joined channel.
*/
public class JoinReceiveArgs extends SubscribeReceiveArgs
{
	/*
	Represents the user who published the data.
	*/
	ChatUser __publishingUser;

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
	public JoinReceiveArgs(String channel, String dataJson, byte[] dataBytes, String connectionType, int reconnectAfter)
	{
		super(channel, dataJson, dataBytes, connectionType, reconnectAfter);
	}

	/*
	Gets the user who published the data.
	*/
	public ChatUser getPublishingUser()
	{
		return __publishingUser;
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
