/* Stand-in for the WebSync client library's fm.HashMapExtensions, written for this project's tests and example. */
package fm;

import java.util.HashMap;

/*
Helpers for hash maps.
*/
public abstract class HashMapExtensions
{
	/*
	Gets the map itself, to read with get and write with put.
	*/
	public static <K, V> HashMap<K, V> getItem(HashMap<K, V> map)
	{
		return map;
	}

	/*
	Gets the number of entries in the map.
	*/
	public static <K, V> int getCount(HashMap<K, V> map)
	{
		return map.size();
	}

	/*
	Removes the entry with the specified key.
	*/
	public static <K, V> void remove(HashMap<K, V> map, K key)
	{
		map.remove(key);
	}

	/*
	Gets the value with the specified key into the holder, returning whether the key is there.
	*/
	public static <K, V> boolean tryGetValue(HashMap<K, V> map, K key, Holder<V> holder)
	{
		if (!map.containsKey(key))
		{
			return false;
		}
		holder._value = map.get(key);
		return true;
	}
}
