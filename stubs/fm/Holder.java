/* Stand-in for the WebSync client library's fm.Holder, written for this project's tests and example. */
package fm;

/*
Holds a value that a method hands back to its caller.
*/
public class Holder<T>
{
	/*
	The value held, set by HashMapExtensions.tryGetValue.
	*/
	T _value;

	/*
	Creates a holder with an initial value.
	*/
	public Holder(T value)
	{
		_value = value;
	}

	/*
	Gets the value held.
	*/
	public T getValue()
	{
		return _value;
	}
}
