package fm.websync.chat;

/*
Represents a user in a chat channel.
*/
public class ChatUser
{
	/*
	The user's ID.
	*/
	private String _userId;

	/*
	The user's nickname.
	*/
	private String _userNickname;

	/*
	Creates a chat user.
	*/
	public ChatUser(String userId, String userNickname)
	{
		_userId = userId;
		_userNickname = userNickname;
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
}
