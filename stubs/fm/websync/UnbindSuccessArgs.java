/* Stand-in for the WebSync client library's fm.websync.UnbindSuccessArgs, written for this project's tests and example. */
package fm.websync;

/*
The args of a successful unbind request.
*/
public class UnbindSuccessArgs extends BaseOutputArgs
{
	/*
	The records removed, with the values they held.
	*/
	Record[] __records;

	/*
	Gets the records removed, with the values they held.
	*/
	public Record[] getRecords()
	{
		return __records;
	}
}
