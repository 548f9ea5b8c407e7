/* Stand-in for the WebSync client library's fm.SingleAction, written for this project's tests and example. */
package fm;

/*
Represents an action that takes one argument.
*/
public interface SingleAction<T>
{
	/*
	Invokes the action.
	*/
	void invoke(T p);
}
