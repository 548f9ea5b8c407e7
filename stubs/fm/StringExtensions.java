/* Stand-in for the WebSync client library's fm.StringExtensions, written for this project's tests and example. */
package fm;

/*
Helpers for strings.
*/
public abstract class StringExtensions
{
	/*
	Joins two strings.
	*/
	public static String concat(String first, String second)
	{
		return first + second;
	}

	/*
	Gets a value indicating whether the string is null or empty.
	*/
	public static boolean isNullOrEmpty(String value)
	{
		return value == null || value.isEmpty();
	}
}
