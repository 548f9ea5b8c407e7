import fm.websync.Client;
import fm.websync.chat.ChatUser;
import fm.websync.chat.ClientExtensions;
import fm.websync.chat.JoinArgs;
import fm.websync.chat.LeaveArgs;

import java.util.ArrayList;

/*
Joins two users to a channel, has one publish a message and leave, and prints what each event brings.
*/
public class ChatExample
{
	/*
	Creates the args to join the channel as the user, printing its events.
	*/
	static JoinArgs joinArgs(String userId, String userNickname)
	{
		JoinArgs args = new JoinArgs("/lobby", userId, userNickname);
		args.setOnSuccess(e ->
		{
			ArrayList<String> users = new ArrayList<String>();
			for (ChatUser user : e.getUsers())
			{
				users.add(user.getUserNickname());
			}
			System.out.println(e.getUserNickname() + " joined " + e.getChannels()[0] + ", already there: " + users);
		});
		args.setOnUserJoin(e -> System.out.println(e.getUserNickname() + " sees " + e.getJoinedUser().getUserNickname() + " join"));
		args.setOnReceive(e -> System.out.println(e.getUserNickname() + " receives " + e.getDataJson() + " from " + e.getPublishingUser().getUserNickname()));
		args.setOnUserLeave(e -> System.out.println(e.getUserNickname() + " sees " + e.getLeftUser().getUserNickname() + " leave"));
		return args;
	}

	/*
	Runs the example.
	*/
	public static void main(String[] args) throws Exception
	{
		Client alice = new Client("http://localhost/websync.ashx");
		Client bob = new Client("http://localhost/websync.ashx");
		alice.connect();
		bob.connect();

		ClientExtensions.join(alice, joinArgs("1", "Alice"));
		ClientExtensions.join(bob, joinArgs("2", "Bob"));
		bob.publish("/lobby", "\"Hello, Alice!\"");

		LeaveArgs leaveArgs = new LeaveArgs("/lobby");
		leaveArgs.setOnSuccess(e -> System.out.println(e.getUserNickname() + " left " + e.getChannels()[0]));
		ClientExtensions.leave(bob, leaveArgs);
	}
}
