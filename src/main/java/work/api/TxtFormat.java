/*
 * Holds one formatting marker for displayed text: a type code, the offset in the string where it
 * applies, a value and item id whose meaning depends on the type, a start-timing flag, and, for
 * string entries, replacement text and a name.
 */
package work.api;

/**
 *         游戏显示文字的格式化类
 */
class TxtFormat
{
	/**
	 * The type codes are not contiguous; 3, 6, 7 and 11 have no constant here.
	 */
	public static final byte FORMAT_TYPE_ICON		  = 0;

	public static final byte FORMAT_TYPE_STRING		  = 1;

	public static final byte FORMAT_TYPE_COLOR		  = 2;

	public static final byte FORMAT_TYPE_ALIGN		  = 4;

	public static final byte FORMAT_TYPE_NEWLINE	  = 5;

	public static final byte FORMAT_TYPE_EDUMON 	  = 8;

	public static final byte FORMAT_TYPE_FACIAL		   = 9;

	public static final byte FORMAT_TYPE_IMG		   = 10;

	public static final byte FORMAT_TYPE_TASK		   = 12;//连接任务

	public byte 	formatType;						  			// 格式类型

	public long formatVal;						  				// 隐含数据，根据格式类型解释不同
	public int formatiemid;						  				// 隐含数据，根据格式类型解释不同

	public byte 	boolstat;									//动画什么时候开始（在字符画完前/后	）

	public int curIndex;						  				// 在字符串里面的偏移

	public String 	str;									  // 被替换的字符串
	public String name;
	/**
	 * 构造函数：对TxtFormat 对象的参数进行初始化
	 * 
	 * @param aFormatType
	 *            当前格式类型
	 * @param aCurIndex
	 *            在字符串里面的偏移
	 * @param aFormatVal
	 *            作用值
	 *  @param aFormatItemId
	 *            道具id
     *  @param aBoolstat
	 *			是否在字符画完前开始
	 */
	public TxtFormat(byte aFormatType, int aCurIndex, long aFormatVal,int aFormatItemId,byte aBoolstat)
	{
		formatType = aFormatType;
		formatVal = aFormatVal;
		curIndex = aCurIndex;
		formatiemid = aFormatItemId;
		boolstat = aBoolstat;
	}

	/**
	 * Always builds a string-type entry; formatVal is taken from aFormatval1, and formatiemid
	 * keeps its default of zero.
	 */
	public TxtFormat(String aStr, int aFormatval,String aStrName, int aCurIndex,int aFormatval1,byte aBoolstat)
	{
		formatType = FORMAT_TYPE_STRING;
		str = aStr;
		curIndex = aCurIndex;
		boolstat = aBoolstat;
		formatVal = aFormatval1;
		name = aStrName;
	}

}
