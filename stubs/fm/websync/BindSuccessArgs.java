/* Stand-in for the WebSync client library's fm.websync.BindSuccessArgs, written for this project's tests and example. */
package fm.websync;

/*
The args of a successful bind request.
*/
public class BindSuccessArgs extends BaseOutputArgs
{
	/*
	The records bound.
	*/
	Record[] __records;

	/*
	Gets the records bound.
	*/
	public Record[] getRecords()
	{
		return __records;
	}
}
