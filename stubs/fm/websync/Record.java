/* Stand-in for the WebSync client library's fm.websync.Record, written for this project's tests and example. */
package fm.websync;

/*
A key and JSON value bound to a client.
*/
public class Record
{
	/*
	The record's key.
	*/
	private String _key;

	/*
	The record's value, as JSON.
	*/
	private String _valueJson;

	/*
	Creates a record with no value, to name it.
	*/
	public Record(String key)
	{
		this(key, null);
	}

	/*
	Creates a record.
	*/
	public Record(String key, String valueJson)
	{
		_key = key;
		_valueJson = valueJson;
	}

	/*
	Gets the key.
	*/
	public String getKey()
	{
		return _key;
	}

	/*
	Gets the value, as JSON.
	*/
	public String getValueJson()
	{
		return _valueJson;
	}
}
