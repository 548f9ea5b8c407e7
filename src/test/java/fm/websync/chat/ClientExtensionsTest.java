package fm.websync.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import fm.websync.Client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Test;

/*
Tests the jobs of ClientExtensions, called as a user of the library calls them, on stand-in clients.
*/
public class ClientExtensionsTest
{
	/*
	The request URL of this test's own stand-in server.
	*/
	private String _requestUrl = "http://localhost/websync.ashx?test=" + UUID.randomUUID();

	/*
	Creates a client of this test's server, connected when asked.
	*/
	private Client client(boolean connect)
	{
		// JUnit makes a new test object for each test, so each test gets its own random URL and so
		// its own channels.
		Client client = new Client(_requestUrl);
		if (connect)
		{
			client.connect();
		}
		return client;
	}

	/*
	Describes a chat user.
	*/
	private static String describe(ChatUser user)
	{
		return user.getUserId() + "/" + user.getUserNickname();
	}

	/*
	Creates the args to join /chat as the user, writing each event but failure to the list.
	*/
	private static JoinArgs joinArgs(String userId, List<String> events)
	{
		// The nickname is the user ID plus "-nick", so user "a" joins as "a-nick".
		JoinArgs args = new JoinArgs("/chat", userId, userId + "-nick");
		args.setOnSuccess(e ->
		{
			ArrayList<String> users = new ArrayList<String>();
			for (ChatUser user : e.getUsers())
			{
				users.add(describe(user));
			}
			// For example "success b b-nick [/chat] users [a/a-nick] rejoin false"; users lists
			// those already in the channel, not the joining user.
			events.add("success " + e.getUserId() + " " + e.getUserNickname() + " " + Arrays.toString(e.getChannels()) + " users " + users + " rejoin " + e.getIsRejoin());
		});
		args.setOnComplete(e -> events.add("complete"));
		args.setOnReceive(e -> events.add("receive " + e.getDataJson() + " from " + describe(e.getPublishingUser()) + " to " + e.getUserId() + "/" + e.getUserNickname()));
		args.setOnUserJoin(e -> events.add("join " + describe(e.getJoinedUser())));
		args.setOnUserLeave(e -> events.add("leave " + describe(e.getLeftUser())));
		return args;
	}

	/*
	Creates the args to leave /chat, writing each event but failure to the list.
	*/
	private static LeaveArgs leaveArgs(List<String> events)
	{
		LeaveArgs args = new LeaveArgs("/chat");
		args.setOnSuccess(e -> events.add("success " + e.getUserId() + " " + e.getUserNickname() + " " + Arrays.toString(e.getChannels())));
		args.setOnComplete(e -> events.add("complete"));
		return args;
	}

	/*
	Joining binds the user and lists the users already in the channel.
	*/
	@Test
	public void joinListsTheUsersAlreadyInTheChannel() throws Exception
	{
		ArrayList<String> events = new ArrayList<String>();
		// User a joins with a list nobody reads, so only b's events are checked.
		ClientExtensions.join(client(true), joinArgs("a", new ArrayList<String>()));
		ClientExtensions.join(client(true), joinArgs("b", events));
		assertEquals(Arrays.asList("success b b-nick [/chat] users [a/a-nick] rejoin false", "complete"), events);
	}

	/*
	A failed join raises OnFailure and OnComplete, and runs again when the handler sets retry.
	*/
	@Test
	public void joinFailureRetries() throws Exception
	{
		Client client = client(false);
		ArrayList<String> events = new ArrayList<String>();
		JoinArgs args = joinArgs("a", events);
		args.setOnFailure(e ->
		{
			events.add("failure " + e.getUserId() + " " + e.getUserNickname() + " " + Arrays.toString(e.getChannels()) + " " + e.getException().getMessage());
			// Connecting before asking for a retry lets the second attempt succeed instead of
			// failing the same way.
			client.connect();
			e.setRetry(true);
		});
		ClientExtensions.join(client, args);
		// OnComplete follows each attempt, the failed one included, so "complete" appears twice.
		assertEquals(Arrays.asList("failure a a-nick [/chat] The client has not connected.", "complete", "success a a-nick [/chat] users [] rejoin false", "complete"), events);
	}

	/*
	A message published on the channel reaches the joined users with its publisher.
	*/
	@Test
	public void receiveNamesThePublishingUser() throws Exception
	{
		ArrayList<String> events = new ArrayList<String>();
		ClientExtensions.join(client(true), joinArgs("a", events));
		Client publisher = client(true);
		ClientExtensions.join(publisher, joinArgs("b", new ArrayList<String>()));
		// The data is JSON text, so a string is sent with its quotes.
		publisher.publish("/chat", "\"hello\"");
		// Only the last event is checked, since a's list also holds its join success and complete.
		assertEquals("receive \"hello\" from b/b-nick to a/a-nick", events.get(events.size() - 1));
	}

	/*
	A user on several clients joins with the first and leaves with the last, also when already in the channel.
	*/
	@Test
	public void usersJoinAndLeaveOnce() throws Exception
	{
		ArrayList<String> events = new ArrayList<String>();
		Client b1 = client(true);
		Client b2 = client(true);
		ClientExtensions.join(b1, joinArgs("b", new ArrayList<String>()));
		// The second client of b adds no new user: a's list below shows b once.
		ClientExtensions.join(b2, joinArgs("b", new ArrayList<String>()));
		ClientExtensions.join(client(true), joinArgs("a", events));
		ClientExtensions.join(client(true), joinArgs("c", new ArrayList<String>()));
		// The second client of c raises no join for a, so "join c/c-nick" appears once.
		ClientExtensions.join(client(true), joinArgs("c", new ArrayList<String>()));
		// b is still on b2, so leaving with b1 raises no leave event.
		ClientExtensions.leave(b1, new LeaveArgs("/chat"));
		ClientExtensions.leave(b2, new LeaveArgs("/chat"));
		assertEquals(Arrays.asList("success a a-nick [/chat] users [b/b-nick] rejoin false", "complete", "join c/c-nick", "leave b/b-nick"), events);
	}

	/*
	Leaving reports the user ID and nickname that were bound.
	*/
	@Test
	public void leaveReportsTheUnboundUser() throws Exception
	{
		Client client = client(true);
		ArrayList<String> events = new ArrayList<String>();
		ClientExtensions.join(client, joinArgs("a", new ArrayList<String>()));
		// LeaveArgs names only the channel; the user ID and nickname reported come from the join
		// on the same client.
		ClientExtensions.leave(client, leaveArgs(events));
		assertEquals(Arrays.asList("success a a-nick [/chat]", "complete"), events);
	}

	/*
	A failed leave raises OnFailure and OnComplete, and runs again when the handler sets retry.
	*/
	@Test
	public void leaveFailureRetries() throws Exception
	{
		Client client = client(false);
		ArrayList<String> events = new ArrayList<String>();
		LeaveArgs args = leaveArgs(events);
		args.setOnFailure(e ->
		{
			events.add("failure " + Arrays.toString(e.getChannels()) + " " + e.getException().getMessage());
			client.connect();
			e.setRetry(true);
		});
		ClientExtensions.leave(client, args);
		// This client never joined, so no user was bound and the success reports null for both.
		assertEquals(Arrays.asList("failure [/chat] The client has not connected.", "complete", "success null null [/chat]", "complete"), events);
	}

	/*
	Join and leave refuse an empty channel, user ID or nickname.
	*/
	@Test
	public void emptyNamesAreRefused()
	{
		Client client = client(true);
		// An empty string is refused with the same "cannot be null" message as null.
		assertEquals("channel cannot be null.", assertThrows(Exception.class, () -> ClientExtensions.join(client, new JoinArgs("", "a", "a-nick"))).getMessage());
		assertEquals("userId cannot be null.", assertThrows(Exception.class, () -> ClientExtensions.join(client, new JoinArgs("/chat", null, "a-nick"))).getMessage());
		assertEquals("userNickname cannot be null.", assertThrows(Exception.class, () -> ClientExtensions.join(client, new JoinArgs("/chat", "a", ""))).getMessage());
		assertEquals("channel cannot be null.", assertThrows(Exception.class, () -> ClientExtensions.leave(client, new LeaveArgs(""))).getMessage());
	}
}
