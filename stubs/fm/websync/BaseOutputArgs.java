/* Stand-in for the WebSync client library's fm.websync.BaseOutputArgs, written for this project's tests and example. */
package fm.websync;

import java.util.Date;

/*
The base of the args that answer a request or raise an event.
*/
public abstract class BaseOutputArgs extends BaseArgs
{
	/*
	The client that the args are for.
	*/
	private Client _client;

	/*
	When the args were made.
	*/
	private Date _timestamp;

	/*
	Gets the client.
	*/
	public Client getClient()
	{
		return _client;
	}

	/*
	Sets the client.
	*/
	public void setClient(Client client)
	{
		_client = client;
	}

	/*
	Gets the timestamp.
	*/
	public Date getTimestamp()
	{
		return _timestamp;
	}

	/*
	Sets the timestamp.
	*/
	public void setTimestamp(Date timestamp)
	{
		_timestamp = timestamp;
	}
}
