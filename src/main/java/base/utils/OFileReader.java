/*
 * Reads a compact, line-structured binary stream: a line count, then for each line a byte length
 * followed by values packed as variable-width integers and length-prefixed strings. curLineByteLen
 * holds the bytes left in the current line and curLine the line reached. hasMoreLine opens the
 * next line only once that counter reaches zero, and each read subtracts the bytes it consumed.
 * Callers loop on hasMoreLine, then call read, readInteger or readUTF until isLineEnd, or drop the
 * rest with skip or skipToNextLine. Stream errors are caught and ignored.
 */
package base.utils;

import java.io.InputStream;

public class OFileReader
{
	/**
	 * Largest values that fit the 1-, 2-, 4- and 5-byte encodings; sizeof uses them to charge a
	 * decoded integer's width, e.g. 31 takes one byte and 32 takes two.
	 */
	public final static int BYTE_MAX = 31;
	public final static int SHORT_MAX = 8191;
	public final static int INT_MAX = 536870911;
	public final static int LARGE_MAX = 2147483647;
	
	public final static int MASK_BYTE_GET = 0xFF;
	public final static int MASK_POSITIVE = 63;
    
	public final static int MASK_MINUS = 192;
	public final static int MASK_SIGN_AND = 32;
	
	/**
	 * The top two bits of a value's first byte pick its width: 0 one byte, 64 two, 128 four, 192
	 * five, while bit 32 (MASK_SIGN_AND) is the sign.
	 */
	public final static int MASK_READ_FLAG_AND = 192;
	public final static int MASK_BYTE_AND = 63;
	
	public final static int MASK_BYTE_OR = 0;
	public final static int MASK_SHORT_OR = 64;
	public final static int MASK_INT_OR = 128;
	public final static int MASK_LARGE_OR = 192;

	private InputStream dis;
	private int lineCount;
	private int curLineByteLen;

	private int curLine;

	public OFileReader(String filename) throws Exception
	{
		dis = Utils.loadScriptFile(filename);
		reset();

	}
	/**
	 * Treats the whole buffer as one line that is already open: curLine equals lineCount, so
	 * hasMoreLine returns false at once and callers read values directly until isLineEnd.
	 */
	public OFileReader(byte[] bs )throws Exception{
		dis=HttpPoster.bufferToDataInputStream(bs);
		lineCount=1;
		curLineByteLen=bs.length;
		curLine=1;
	}

	public boolean isNullOfile()
	{
		return this.dis == null;
	}

	public OFileReader(String filename, int offset) throws Exception
	{
		// The line count is read from the byte at offset, after the skipped bytes.
		dis = Utils.loadScriptFile(filename);
		dis.skip(offset);
		reset();
	}

	private void reset()
	{
		try
		{
			lineCount = this.readInteger((byte)dis.read());
			curLineByteLen = 0;
			curLine = 0;
		}
		catch(Exception ex)
		{

		}
	}

	public boolean isLineEnd()
	{
		return curLineByteLen <= 0;
	}

	public void close()
	{
		try
		{
			dis.close();
			dis = null;
		}
		catch(Exception ex)
		{

		}
	}

	private void skip( int skipByteNum)
	{
		try
		{
			dis.skip(skipByteNum);
			curLineByteLen += -skipByteNum;
		}
		catch(Exception ex)
		{

		}
	}

	public void skip()
	{
		if(curLineByteLen <=0)
			curLineByteLen = 0;

		skip(curLineByteLen);
	}

	public boolean hasMoreLine()
	{
		// Returns true without moving while bytes of the current line remain, so a caller that
		// never drains a line stays on it.
		if(curLine >= lineCount)
			return false;
		
		if(curLineByteLen <=0)
		{
			curLine++;
			try
			{
				// The length prefix is not charged to any line, because this assignment overwrites
				// the decrement readInteger makes.
				curLineByteLen = this.readInteger((byte)dis.read());
			}catch(Exception ex){}
			
		}

		return true;
	}

	public boolean skipToNextLine()
	{
		if(curLineByteLen <=0)
		{
			curLineByteLen = 0;
		}

		skip(curLineByteLen);
		return hasMoreLine();
	}


	public String readUTF()
	{
		if(curLineByteLen <=0)
			return null;
		
		short len = 0;
		
		
		try
		{
			
			byte b0=(byte)dis.read();
			// The length is 14 bits, since the two flag bits are dropped, so at most 16383 bytes;
			// the two length bytes plus the text are charged to the line.
			b0&=(byte)MASK_BYTE_AND;
			len = (short)((b0 << 8) | (byte)dis.read() & MASK_BYTE_GET);
			curLineByteLen += (-len - 2);
		}
		catch(Exception ex){}
		
		return Utils.readString(dis, len);
	}




	/*
	 * 对象
	 */
	public Object read()
	{
		if(this.curLineByteLen <=0)
			return null;
		try
		{
			byte b0=(byte)dis.read();
			// Here the 192 flag marks a string with a 14-bit length rather than a five-byte
			// integer, and any other flag is decoded as an integer.
			if( (b0 & (byte)MASK_READ_FLAG_AND)==(byte)MASK_LARGE_OR )
			{
				short len = (short)(((b0 & MASK_BYTE_AND) << 8) | dis.read());
				curLineByteLen+=(-2-len);
				return  Utils.readString(dis, len);
			}
			
			return new Integer(readInteger(b0));
		}catch(Exception ex)
		{

		}
		return null;
	}

	private int readInteger(byte byte0)
	{
		int mask = byte0 & MASK_READ_FLAG_AND;
		int num;

		if( (byte0 & MASK_SIGN_AND) ==0) // 正数
		{
			num = byte0 & MASK_POSITIVE;
		}
		else
		{
			// Negative values are sign-extended by setting the top two bits, e.g. 0x3F gives 255
			// here and then the byte -1 below.
			num = byte0 | MASK_MINUS;
		}



		int value = num;
		if(mask == MASK_BYTE_OR)
		{
			value = (byte)num;
		}
		else if(mask == MASK_SHORT_OR)
		{
			// Two-byte example: 0x41 0x02 gives num 1, then 1 << 8 = 256, OR 2 = 258.
			value = (num << 8);
			try{
				value = (short)(value | (byte)dis.read() & MASK_BYTE_GET);
			}catch(Exception ex){}
		
		}
		else if(mask == MASK_INT_OR )
		{
			

			try
			{
				for(int i = 0; i < 3; i++)
				{
					value = (value << 8);
					value |= (byte)dis.read() & MASK_BYTE_GET;
				}
			}catch(Exception ex){}
		}
		else if(mask == MASK_LARGE_OR)
		{
			try
			{
				for(int i = 0; i < 4; i++)
				{
					value = (value << 8);
					value |= (byte)dis.read() & MASK_BYTE_GET;
				}
			}catch(Exception ex){}
		}
		
		// Charges the width derived from the value, which matches the bytes read only when the
		// writer chose the smallest encoding that fits.
		curLineByteLen += -(sizeof(value));

		return value;
	}
	
	public int readInteger()
	{
		// Returns -1 once the line is used up; a stored -1 reads the same, so callers test
		// isLineEnd to tell them apart.
		if(curLineByteLen <=0)
			return -1;
		
		int value = 0;
		try
		{
			value = readInteger((byte)dis.read());
		}
		catch(Exception ex){}

		return value;
	}
	
	/*
	 * 根据值的大小,返回这个数值在byte序列化中占据的字节数
	 */
	public int sizeof(int i)
	{
		// Width by range, e.g. 200 is above 31 but within 8191, so 2 bytes.
		if(i <= BYTE_MAX && i >= -BYTE_MAX - 1)
		{
			return 1;
		}
		else if(i <= SHORT_MAX && i >= -SHORT_MAX - 1)
		{
			return 2;
		}
		else if(i <= INT_MAX && i >= -INT_MAX - 1)
		{
			return 4;
		}
		else if(i <= LARGE_MAX && i >= -LARGE_MAX - 1)
		{
			return 5;
		}

		return 0;
	}

}
