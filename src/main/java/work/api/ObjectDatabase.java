package work.api;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 *         ObjectDatabase 类提供了数据库操作集合
 */
public class ObjectDatabase
{

	/** 保存数据的HashTable */
	protected Hashtable m_Map = new Hashtable(5);

	protected Enumeration m_Enum;
	
	protected Enumeration m_Key_Enum;

	/** 构造函数 */
	public ObjectDatabase()
	{
	}

	/**
	 * 使用指定的 key 作为键将新键值保存到数据库中
	 * 
	 * @param aKey
	 * @param aValue
	 */
	public void add(int aKey, Object aValue)
	{
		// Int keys are boxed, so get(int) and del(int) find them, but a String key with the same
		// digits does not.
		m_Map.put(new Integer(aKey), aValue);
	}

	/**
	 * 使用指定的 key 作为键将新键值保存到数据库中
	 * 
	 * @param aKey
	 * @param aValue
	 */
	public void add(Object aKey, Object aValue)
	{
		m_Map.put(aKey, aValue);
	}

	/**
	 * 根据指定的 key 键值从数据库中获取对应的数据，若不存在，则返回 null 值
	 * 
	 * @param aKey
	 */
	public Object get(Object aKey)
	{
		return m_Map.get(aKey);
	}

	/**
	 * 根据指定的 key 键值从数据库中获取对应的数据，若不存在，则返回 null 值
	 * 
	 * @param aKey
	 */
	public Object get(int aKey)
	{
		return m_Map.get(new Integer(aKey));
	}

	/**
	 * 根据指定的 key 键值从数据库中删除对应的数据，若不存在，则无效
	 * 
	 * @param aKey
	 */
	public void del(int aKey)
	{
		m_Map.remove(new Integer(aKey));
	}

	/**
	 * 根据指定的 key 键值从数据库中删除对应的数据，若不存在，则无效
	 * 
	 * @param aKey
	 */
	public void del(String aKey)
	{
		m_Map.remove(aKey);
	}

	/**
	 * Besides returning the size, this resets both enumerations. It must be called before
	 * throughGet, which otherwise fails on a null enumeration or returns stale data.
	 */
	public int getCount()
	{
		int rnLen = m_Map.size();
		m_Enum = m_Map.elements();
		m_Key_Enum = m_Map.keys();
		return rnLen;
	}

	/**
	 * Each call moves one step along the enumeration made by the last getCount. Calling it past
	 * the end throws.
	 */
	public Object throughGet()
	{
		return m_Enum.nextElement();
	}


	public Enumeration getEnum()
	{
		return m_Map.elements();
	}
	
	public void clear(){
		m_Map.clear();
	}
}
