/* Stand-in for the WebSync client library's fm.Serializer, written for this project's tests and example; hands on to Gson. */
package fm;

import com.google.gson.Gson;

/*
Serializes values to JSON and back.
*/
public abstract class Serializer
{
	/*
	The Gson instance that does the work.
	*/
	private static Gson _gson = new Gson();

	/*
	Serializes a string to JSON text.
	*/
	public static String serializeString(String value)
	{
		return _gson.toJson(value);
	}

	/*
	Deserializes a string from JSON text.
	*/
	public static String deserializeString(String valueJson)
	{
		return _gson.fromJson(valueJson, String.class);
	}
}
