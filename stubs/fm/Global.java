/* Stand-in for the WebSync client library's fm.Global, written for this project's tests and example. */
package fm;

/*
General helpers.
*/
public abstract class Global
{
	/*
	Gets the object as the specified class, or null when it is not of that class.
	*/
	public static <T> T tryCast(Object value, Class<T> type)
	{
		return type.isInstance(value) ? type.cast(value) : null;
	}
}
