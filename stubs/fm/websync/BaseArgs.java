/* Stand-in for the WebSync client library's fm.websync.BaseArgs, written for this project's tests and example. */
package fm.websync;

import java.util.HashMap;

/*
The base of input and output args: their dynamic properties and extensions.
*/
public abstract class BaseArgs
{
	/*
	The dynamic properties, shared with the args they were set from.
	*/
	private HashMap<String, Object> _dynamicProperties = new HashMap<String, Object>();

	/*
	The extensions sent along with a request.
	*/
	private HashMap<String, Object> _extensions = new HashMap<String, Object>();

	/*
	Gets the dynamic properties.
	*/
	public HashMap<String, Object> getDynamicProperties()
	{
		return _dynamicProperties;
	}

	/*
	Sets the dynamic properties.
	*/
	public void setDynamicProperties(HashMap<String, Object> dynamicProperties)
	{
		_dynamicProperties = dynamicProperties;
	}

	/*
	Gets the dynamic property with the specified key, or null.
	*/
	public Object getDynamicValue(String key)
	{
		return _dynamicProperties.get(key);
	}

	/*
	Sets the dynamic property with the specified key.
	*/
	public void setDynamicValue(String key, Object value)
	{
		_dynamicProperties.put(key, value);
	}

	/*
	Copies the extensions of other args.
	*/
	public void copyExtensions(BaseArgs other)
	{
		_extensions.putAll(other._extensions);
	}
}
