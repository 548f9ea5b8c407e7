/* Stand-in for the WebSync client library's fm.websync.SubscribedClient, written for this project's tests and example. */
package fm.websync;

import java.util.HashMap;
import java.util.UUID;

/*
A client on a channel, with the records bound to it.
*/
public class SubscribedClient
{
	/*
	The client's ID.
	*/
	private UUID _clientId;

	/*
	The records bound to the client, by key.
	*/
	private HashMap<String, Record> _boundRecords;

	/*
	Creates a subscribed client.
	*/
	SubscribedClient(UUID clientId, HashMap<String, Record> boundRecords)
	{
		_clientId = clientId;
		_boundRecords = boundRecords;
	}

	/*
	Gets the client's ID.
	*/
	public UUID getClientId()
	{
		return _clientId;
	}

	/*
	Gets the records bound to the client, by key.
	*/
	public HashMap<String, Record> getBoundRecords()
	{
		return _boundRecords;
	}
}
