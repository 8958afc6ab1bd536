/*
 * Models one game item and holds the static rules that sort numeric item type ids into ranges.
 * Each instance keeps per-item state: the constructor sets some of it, public fields hold the
 * rest, and typeOverAdd reads one flag bit from ucMonopoly. On the static side, TestType checks an
 * id against the inclusive range for an equipment slot or category code. testType turns slot
 * numbers into those checks, and testItemBagType and getItemBagType reuse the same ranges to
 * choose a bag. The image helpers derive an image store id and a frame index from a type id, while
 * getBagType and getBagName convert between bag flags and display labels.
 */
package work.gameobj;

import base.utils.MyDataType;

import work.api.Const;
import work.api.ImagePointer;

/**
 * Several ranges are written as negative numbers because they hold ids whose unsigned 32-bit value
 * is above Integer.MAX_VALUE; for example -1894967296 is 2400000000 read as unsigned.
 */
public class ItemEx
{

	/**
	 * Starts amount and amountLimit at 1. Every other numeric field keeps Java's default of zero,
	 * the object fields stay null, and the initializer of m_Name is replaced by the argument.
	 */
	public ItemEx(int m_ID, int itemTypeID, String m_Name)
	{
		amount = amountLimit = 1;
		this.m_ID = m_ID;
		this.itemTypeID = itemTypeID;
		this.m_Name = m_Name;
	}

	public int getItemTypeID()
	{
		return itemTypeID;
	}

	/**
	 * Tests bit 0x80 of ucMonopoly, the same value as ITEMAS_ADD_AMOUNT (128); for example
	 * ucMonopoly 0x84 gives true and 0x04 gives false.
	 */
	public boolean typeOverAdd()
	{
		return (ucMonopoly & 0x80) != 0;
	}

	/**
	 * Both branches pass the type id straight through. True picks the image base ending in 4848
	 * and false the one ending in 2222, and both go down the big path, so the result is never
	 * null.
	 */
	public static ImagePointer getImage_Big(int itTypeID, boolean anHighColor)
	{
		if(anHighColor)
			return getItemTypeImage_Big(itTypeID);
		else
			return getItemTypeImageIndex(itTypeID);
	}

	/**
	 * Same lookup as the false branch of getImage_Big: the 2222 base with the big path.
	 */
	public static ImagePointer getImage(int itTypeID)
	{
		return getItemTypeImageIndex(itTypeID);
	}

	/**
	 * Looks the image up by m_Photo rather than itemTypeID, so the picture follows whatever photo
	 * id the item was given; the short is widened to int for the call.
	 */
	public ImagePointer getItemImage()
	{
		return getItemTypeImageIndex(m_Photo);
	}

	/**
	 * pos is either an equipment slot number (such as 1-7, 10-12, 20, 22, 24, 34, 36, 38) or a
	 * category code (110, 160-219, 780), and each case is an inclusive range. Any pos without a
	 * case returns false.
	 */
	public static boolean TestType(int pos, int itTypeID)
	{
		// Widening keeps the sign, so a negative id is compared as negative against the negative
		// bounds below and not as its unsigned value.
		long itemTypeID = (long)itTypeID;
		switch(pos)
		{
		// Same bounds as ITEMID_EQ_HELMET_BEGIN/END; slot 1 is also ITEMPOS_HELMET.
		case 1: // '\001'
			if(itemTypeID >= 100000L && itemTypeID <= 99999999L)
				return true;
			break;

		case 2: // '\002'
			if(itemTypeID >= 100000000L && itemTypeID <= 199999999L)
				return true;
			break;

		case 3: // '\003'
			if(itemTypeID >= 200000000L && itemTypeID <= 299999999L)
				return true;
			break;

		case 4: // '\004'
			if(itemTypeID >= 400000000L && itemTypeID <= 499999999L)
				return true;
			break;

		case 5: // '\005'
			if(itemTypeID >= 500000000L && itemTypeID <= 599999999L)
				return true;
			break;

		case 6: // '\006'
			if(itemTypeID >= 800000000L && itemTypeID <= 899999999L)
				return true;
			break;

		case 7: // '\007'
			if(itemTypeID >= 1000000000L && itemTypeID <= 1099999999L)
				return true;
			break;

		case 10: // '\n'
			if(itemTypeID >= 600000000L && itemTypeID <= 699999999L)
				return true;
			break;

		case 11: // '\013'
			if(itemTypeID >= 900000000L && itemTypeID <= 999999999L)
				return true;
			break;

		case 12: // '\f'
			if(itemTypeID >= 1500000000L && itemTypeID <= 1599999999L)
				return true;
			break;

		case 20: // '\024'
			if(itemTypeID >= 1110000000L && itemTypeID <= 1119999999L)
				return true;
			break;

		case 22: // '\026'
			if(itemTypeID >= 1130000000L && itemTypeID <= 1139999999L)
				return true;
			break;

		case 24: // '\030'
			if(itemTypeID >= 1150000000L && itemTypeID <= 1159999999L)
				return true;
			break;

		case 34: // '"'
			if(itemTypeID >= 1310000000L && itemTypeID <= 1319999999L)
				return true;
			break;

		case 36: // '$'
			if(itemTypeID >= 1330000000L && itemTypeID <= 1339999999L)
				return true;
			break;

		case 38: // '&'
			if(itemTypeID >= 1350000000L && itemTypeID <= 1359999999L)
				return true;
			break;

		// Code 110 spans 32768..1999999999, so it contains every positive slot range above and the
		// 160, 170, 180 and 780 ranges. For example 1700000001 passes both 110 and 170.
		case 110: // 'n'
			if(itemTypeID >= 32768L && itemTypeID <= 1999999999L)
				return true;
			break;

		case 160: // '\240'
			if(itemTypeID >= 1600000000L && itemTypeID <= 1699999999L)
				return true;
			break;

		case 170: // 'ª'
			if(itemTypeID >= 1700000000L && itemTypeID <= 1799999999L)
				return true;
			break;

		// Covers 1110000000..1199999999, which includes the ranges for slots 20, 22 and 24.
		case 180: // '´'
			if(itemTypeID >= 1110000000L && itemTypeID <= 1199999999L)
				return true;
			break;

		// Code 202 and code 219 below are sub-spans of this range, so a match on either also
		// passes 200.
		case 200: // 'È'
			if(itemTypeID >= 2000000000L && itemTypeID <= 2099999999L)
				return true;
			break;

		// Covers 1310000000..1399999999, which includes the ranges for slots 34, 36 and 38.
		case 780: // '\u030C'
			if(itemTypeID >= 1310000000L && itemTypeID <= 1399999999L)
				return true;
			break;

		case 202: // 'Ê'
			if(itemTypeID >= 2000000000L && itemTypeID <= 2009999999L)
				return true;
			break;

		// Compares unsigned values. convertInt(-2094967297) is 2199999999, so the accepted span is
		// 2100000000..2199999999. The id can arrive positive (2100000000..2147483647) or negative
		// (-2147483648..-2094967297).
		case 203: // 'Ë'
			if(convertInt(itTypeID) >= 2100000000L && convertInt(itTypeID) <= convertInt(-2094967297))
				return true;
			break;

		// Read as unsigned this is 2300000000..2399999999. Because the compare is signed, the id
		// has to arrive as a negative int.
		case 204: // 'Ì'
			if(itemTypeID >= -1994967296L && itemTypeID <= -1894967297L)
				return true;
			break;

		// Read as unsigned, 2400000000..2499999999.
		case 205: // 'Í'
			if(itemTypeID >= -1894967296L && itemTypeID <= -1794967297L)
				return true;
			break;

		// This range and those for codes 208-216 and 218 all lie inside code 204's span, so any id
		// matching one of them also passes TestType(204, ...).
		case 207: // 'Ï'
			if(itemTypeID >= -1979967296L && itemTypeID <= -1974967297L)
				return true;
			break;

		case 208: // 'Ð'
			if(itemTypeID >= -1974967296L && itemTypeID <= -1964977296L)
				return true;
			break;

		case 209: // 'Ñ'
			if(itemTypeID >= -1952857296L && itemTypeID <= -1952767297L)
				return true;
			break;

		case 210: // 'Ò'
			if(itemTypeID >= -1952757296L && itemTypeID <= -1952667297L)
				return true;
			break;

		case 211: // 'Ó'
			if(itemTypeID >= -1942157296L && itemTypeID <= -1942097297L)
				return true;
			break;

		case 212: // 'Ô'
			if(itemTypeID >= -1951757296L && itemTypeID <= -1951747297L)
				return true;
			break;

		case 213: // 'Õ'
			if(itemTypeID >= -1951857296L && itemTypeID <= -1951847297L)
				return true;
			break;

		case 214: // 'Ö'
			if(itemTypeID >= -1951847296L && itemTypeID <= -1951837297L)
				return true;
			break;

		case 215: // '×'
			if(itemTypeID >= -1951747296L && itemTypeID <= -1951737297L)
				return true;
			break;

		case 216: // 'Ø'
			if(itemTypeID >= -1939967296L && itemTypeID <= -1939467297L)
				return true;
			break;

		// Read as unsigned, 3000000000..3999999999, the widest of the negative spans.
		case 217: // 'Ù'
			if(itemTypeID >= -1294967296L && itemTypeID <= -294967297L)
				return true;
			break;

		case 218: // 'Ú'
			if(itemTypeID >= -1939467296L && itemTypeID <= -1938967297L)
				return true;
			break;

		case 219: // 'Û'
			if(itemTypeID >= 2020000000L && itemTypeID <= 2029999999L)
				return true;
			break;
		}
		return false;
	}

	/**
	 * Maps an equipment slot to the type range it accepts and returns false for slots with no
	 * range. Slots 21, 23, 25 and 26 are forwarded, but TestType has no case for them, so they
	 * also come back false.
	 */
	public static boolean testType(int posType, int ItemTypeID)
	{
		switch(posType)
		{
		case 1: // '\001'
		case 2: // '\002'
		case 3: // '\003'
		case 4: // '\004'
		case 5: // '\005'
		case 6: // '\006'
		case 7: // '\007'
		case 10: // '\n'
		case 11: // '\013'
		case 12: // '\f'
		case 20: // '\024'
		case 21: // '\025'
		case 22: // '\026'
		case 23: // '\027'
		case 24: // '\030'
		case 25: // '\031'
		case 26: // '\032'
		case 34: // '"'
		case 36: // '$'
		case 38: // '&'
			return TestType(posType, ItemTypeID);

		// Slots 8, 14-19, 27-33, 35, 37 and 39-42, plus any value not listed, accept no item type.
		case 8: // '\b'
		case 14: // '\016'
		case 15: // '\017'
		case 16: // '\020'
		case 17: // '\021'
		case 18: // '\022'
		case 19: // '\023'
		case 27: // '\033'
		case 28: // '\034'
		case 29: // '\035'
		case 30: // '\036'
		case 31: // '\037'
		case 32: // ' '
		case 33: // '!'
		case 35: // '#'
		case 37: // '%'
		case 39: // '\''
		case 40: // '('
		case 41: // ')'
		case 42: // '*'
		default:
			return false;

		// Slot 9 takes only the 1700000000..1799999999 range of code 170.
		case 9: // '\t'
			return TestType(170, ItemTypeID);

		case 13: // '\r'
			// main-hand weapon slot accepts both double- and single-handed weapons
			long itemTypeID = (long)ItemTypeID;
			// Matches exactly what TestType(160) or TestType(170) would accept together:
			// 1650000000 and 1750000000 pass, and 1800000000 fails.
			return itemTypeID >= 1600000000L && itemTypeID <= 1799999999L;
		}
	}

	/**
	 * Uses big = true, the path that builds and returns an ImagePointer.
	 */
	public static ImagePointer getItemTypeImageIndex(int itTypeID)
	{
		return getItemTypeImageIndex(itTypeID, true);
	}

	/**
	 * Example: type id 123456 gives 4000000 + 1234 * 10000 + 4848 = 16344848 as the store id. The
	 * three-argument overload then picks frame 56.
	 */
	public static ImagePointer getItemTypeImage_Big(int itTypeID)
	{
		int img = 4000000 + itTypeID / 100 * 10000 + 4848;
		return getItemTypeImageIndex(img, itTypeID, true);
	}

	public static ImagePointer getItemTypeImageIndex(int itTypeID, boolean big)
	{
		// Integer division drops the last two digits of the type id, and the three-argument
		// overload reuses those digits as the frame. For example 123456 gives store id 16342222
		// and frame 56.
		int img = 4000000 + itTypeID / 100 * 10000 + 2222;
		return getItemTypeImageIndex(img, itTypeID, big);
	}

	/**
	 * img is the image store id, and itTypeID only supplies the frame index. With big false, the
	 * store is touched through getImageISpriteEx and null is returned, so callers that need a
	 * pointer must pass true.
	 */
	public static ImagePointer getItemTypeImageIndex(int img, int itTypeID, boolean big)
	{
		// Java's % keeps the sign of the dividend, so a negative type id gives a frame between -99
		// and 0.
		int idx = itTypeID % 100;
		if(big)
		{
			ImagePointer ip = new ImagePointer(img, idx);
			// When no image store exists for img, the pointer is rebuilt on the single id 5610000,
			// so this path still returns a non-null pointer.
			if(ImagePointer.getImageStoreEx(img, null) == null)
				ip = new ImagePointer(5610000);
			ip.getImageWidth();
			int cf = img % 100;
			return ip;
		} else
		{
			ImagePointer.getImageISpriteEx(img);
			return null;
		}
	}

	/**
	 * type is a BAG_TYPE flag and pos an equipment slot. NORMAL (1) takes anything. EQUIP (2)
	 * takes equipment-range ids except those that fit slot pos. TASK (4) takes the task range,
	 * TEMPBAG (8) takes whatever is neither equipment nor task, MATERIAL (16) takes code 205's
	 * range, and every other type takes nothing.
	 */
	public static boolean testItemBagType(int type, int itemTypeID, int pos)
	{
		if(type == 1)
			return true;
		if(type == 2)
		{
			// Example: with pos 1, id 150000 fits the slot and gives false, while id 250000000
			// misses the slot but passes the 110 check and gives true.
			if(TestType(pos, itemTypeID))
				return false;
			return TestType(110, itemTypeID);
		}
		if(type == 4)
			return TestType(203, itemTypeID);
		if(type == 8)
		{
			// Example: 2000000001 is neither equipment nor task, so true. 1700000001 is equipment,
			// so execution falls through to the final false.
			if(!TestType(110, itemTypeID) && !TestType(203, itemTypeID))
				return true;
		} else
		if(type == 16)
			return TestType(205, itemTypeID);
		return false;
	}

	/**
	 * Gives 2 for equipment, 4 for task and 8 for everything else, the same classes
	 * testItemBagType accepts. For example 1700000001 gives 2 and -2144967296 (2150000000
	 * unsigned) gives 4. -1894967296 gives 8, because it is below 32768 as signed and above
	 * 2199999999 as unsigned.
	 */
	public static int getItemBagType(int itemTypeID)
	{
		return !TestType(110, itemTypeID) ? !TestType(203, itemTypeID) ? 8 : 4 : 2;
	}

	/**
	 * Works as the reverse of getBagName. It compares the label with equals against Const entries
	 * and literals in order and returns the first matching BAG_TYPE flag. Null, empty and unknown
	 * labels give -1.
	 */
	public static int getBagType(String str)
	{
		if(str == null || str.equals(""))
			return -1;
		if(str.equals(Const.other_str[175]))
			return BAG_TYPE_NORMAL;
		if(str.equals(Const.other_str[169]))
			return BAG_TYPE_EQUIP;
		if(str.equals(Const.button_str[80]))
			return BAG_TYPE_TASK;
		if(str.equals(Const.button_str[33]))
			return BAG_TYPE_TEMPBAG;
		if(str.equals(Const.button_str[48]))
			return BAG_TYPE_MATERIAL;
		if(str.equals("Th\u00fa nu\u00f4i/C\u01b0\u1ee1i"))
			return BAG_TYPE_EUD_HORSE;
		if(str.equals(Const.button_str[148]))
			return BAG_TYPE_PLAYER;
		if(str.equals(Const.button_str[69]))
			return BAG_TYPE_EUDEMON;
		if(str.equals("Y\u00eau th\u00fa"))
			return BAG_TYPE_EUD_DEVIL;
		if(str.equals(Const.button_str[111]))
			return BAG_TYPE_HORSE;
		if(str.equals(Const.button_str[101]))
			return BAG_TYPE_SKILL_MOVES;
		if(str.equals(Const.button_str[117]))
			return BAG_TYPE_SKILL_STUNT;
		if(str.equals(Const.text_str[20]))
			return BAG_TYPE_SKILL_TALENT;
		if(str.equals(Const.button_str[120]))
			return BAG_TYPE_TEMP;
		if(str.equals("X\u00e2y d\u1ef1ng"))
			return BAG_TYPE_BUILD_NPC;
		if(str.equals("M\u00f3ng"))
			return BAG_TYPE_BUILD_Base;
		if(str.equals(Const.button_str[120]))
			return BAG_TYPE_BUILD_ADORN;
		// Last label checked; any other string returns -1.
		return !str.equals("\u0110\u1eb7c bi\u1ec7t") ? -1 : BAG_TYPE_BUILD_Special;
	}

	/**
	 * Maps a single BAG_TYPE flag to its label from Const or a literal. The flags are distinct
	 * powers of two, so a combined value such as 3 matches no label and returns the empty string,
	 * as does any value without a label case.
	 */
	public static String getBagName(int idx)
	{
		switch(idx)
		{
		case BAG_TYPE_NORMAL:
			return Const.other_str[175];

		case BAG_TYPE_EQUIP:
			return Const.other_str[169];

		case BAG_TYPE_TASK:
			return Const.button_str[80];

		case BAG_TYPE_TEMPBAG:
			return Const.button_str[33];

		case BAG_TYPE_MATERIAL:
			return Const.button_str[48];

		case BAG_TYPE_PLAYER:
			return Const.button_str[148];

		case BAG_TYPE_EUD_HORSE: 
			return "Th\u00fa nu\u00f4i/C\u01b0\u1ee1i";

		case BAG_TYPE_EUDEMON: 
			return Const.button_str[69];

		case BAG_TYPE_EUD_DEVIL: 
			return "Y\u00eau th\u00fa";

		case BAG_TYPE_HORSE: 
			return Const.button_str[111];

		case BAG_TYPE_SKILL_MOVES: 
			return Const.button_str[101];

		case BAG_TYPE_SKILL_STUNT: 
			return Const.button_str[117];

		case BAG_TYPE_SKILL_TALENT: 
			return Const.text_str[20];

		case BAG_TYPE_BUILD_NPC: 
			return "X\u00e2y d\u1ef1ng";

		case BAG_TYPE_BUILD_Base: 
			return "M\u00f3ng";

		case BAG_TYPE_BUILD_ADORN: 
			return Const.button_str[120];

		case BAG_TYPE_BUILD_Special: 
			return "\u0110\u1eb7c bi\u1ec7t";

		case 0: // '\0'
		case 3: // '\003'
		case 5: // '\005'
		case 6: // '\006'
		case 7: // '\007'
		case 9: // '\t'
		case 10: // '\n'
		case 11: // '\013'
		case 12: // '\f'
		case 13: // '\r'
		case 14: // '\016'
		case 15: // '\017'
		case 17: // '\021'
		case 18: // '\022'
		case 19: // '\023'
		case 20: // '\024'
		case 21: // '\025'
		case 22: // '\026'
		case 23: // '\027'
		default:
			return "";
		}
	}

	// maps a negative int to its unsigned 32-bit value
	public static long convertInt(int val)
	{
		// Example: -2094967297 becomes 2199999999, since 94967296 + 4200000000 = 4294967296. Zero
		// and positive values come back unchanged.
		long l = val;
		if(val < 0)
			l += 94967296L + 4200000000L;
		return l;
	}

	/**
	 * Attribute bits, each a distinct power of two. ITEMAS_ADD_AMOUNT is the 0x80 bit that
	 * typeOverAdd reads from ucMonopoly.
	 */
	public static final int ITEMAS_BEGIN = 1;
	public static final int ITEMAS_TRADE_BOOTH_DISABLE = 4;
	public static final int ITEMAS_DROP_DISABLE = 8;
	public static final int ITEMAS_TRADE_PROMPT = 32;
	public static final int ITEMAS_DROP_PROMPT = 64;
	public static final int ITEMAS_ADD_AMOUNT = 128;
	public static final int ITEMAS_HANDSEL_DISABLE = 256;
	public static final int ITEMAS_HANDSEL_PROMPT = 512;
	/**
	 * Bag flags, each a distinct power of two. testItemBagType handles 1, 2, 4, 8 and 16, and
	 * getBagType and getBagName convert the rest to and from labels.
	 */
	public static final int BAG_TYPE_NORMAL = 1;
	public static final int BAG_TYPE_EQUIP = 2;
	public static final int BAG_TYPE_TASK = 4;
	public static final int BAG_TYPE_TEMPBAG = 8;
	public static final int BAG_TYPE_MATERIAL = 16;
	public static final int BAG_TYPE_TEMP = 32;
	public static final int BAG_TYPE_PLAYER = 256;
	public static final int BAG_TYPE_EUD_HORSE = 1024;
	public static final int BAG_TYPE_EUDEMON = 2048;
	public static final int BAG_TYPE_EUD_DEVIL = 8192;
	public static final int BAG_TYPE_HORSE = 16384;
	public static final int BAG_TYPE_SKILL_TALENT = 262144;
	public static final int BAG_TYPE_BUILD_ADORN = 2097152;
	public static final int BAG_TYPE_SKILL_MOVES = 65536;
	public static final int BAG_TYPE_SKILL_STUNT = 131072;
	public static final int BAG_TYPE_BUILD_NPC = 524288;
	public static final int BAG_TYPE_BUILD_Base = 1048576;
	public static final int BAG_TYPE_BUILD_Special = 4194304;
	/**
	 * Category codes that TestType takes as its pos argument; getItemBagType and testItemBagType
	 * use 110, 203 and 205 directly.
	 */
	public static final int ITEMID_EQUIP = 110;
	public static final int ITEMID_DRUG = 202;
	public static final int ITEMID_TASKITEM = 203;
	public static final int ITEMID_EXPEND = 200;
	public static final int ITEMID_FUNCTORS = 204;
	public static final int ITEMID_MATERIAL = 205;
	public static final int ITEMID_EQ_WEAPON_DOUBLEHAND = 160;
	public static final int ITEMID_EQ_WEAPON_SINGLEHAND = 170;
	public static final int ITEMID_EQ_EUD_EUDEQUIP = 180;
	public static final int ITEMID_EQ_EUD_SKILL_BOOK = 207;
	public static final int ITEMID_PETBREED = 208;
	public static final int ITEMID_EQ_ADD_SKILL_POS = 209;
	public static final int ITEMID_EQ_ADD_TALENT_POS = 210;
	public static final int ITEMID_UNBINDING = 212;
	public static final int ITEMID_BINDING = 213;
	public static final int ITEMID_PETBINDING = 214;
	public static final int ITEMID_PETUNBINDING = 215;
	public static final int ITEMID_KEEPEXP = 216;
	public static final int ITEMID_ON_SALE = 217;
	public static final int ITEMID_KEEPGODEXP = 218;
	public static final int ITEMID_HORSE_EQUIP = 780;
	public static final int ITEMID_EXPEND_SKILL = 219;
	/**
	 * The non-negative values are the posType argument of testType. Slots 1-7, 10-12, 20, 22, 24,
	 * 34, 36 and 38 have matching TestType cases, and 9 and 13 are handled inside testType.
	 */
	public static final byte ITEMPOS_INVALID = -1;
	public static final byte ITEMPOS_GRID = 0;
	public static final byte ITEMPOS_HELMET = 1;
	public static final byte ITEMPOS_Scapula = 2;
	public static final byte ITEMPOS_ARMOR = 3;
	public static final byte ITEMPOS_CAP_BELT = 4;
	public static final byte ITEMPOS_RIGHT_PANTS = 5;
	public static final byte ITEMPOS_ACCESORIES = 6;
	public static final byte ITEMPOS_LEFT_OVERCOAT = 7;
	public static final byte ITEMPOS_WEAPON_VICE = 9;
	public static final byte ITEMPOS_SHOES = 10;
	public static final byte ITEMPOS_RING = 11;
	public static final byte ITEMPOS_ADORN = 12;
	public static final byte ITEMPOS_WEAPON = 13;
	public static final byte ITEMPOS_WEAPON_FASHION = 14;
	public static final byte ITEMPOS_SUIT_ARMOR = 15;
	public static final byte ITEMPOS_EFFECT = 16;
	public static final byte ITEMPOS_EXT_PACKAGE = 17;
	public static final byte ITEMPOS_HEAD = 18;
	public static final byte ITEMPOS_EFFECT2 = 19;
	/**
	 * Shares the value 19 with ITEMPOS_EFFECT2.
	 */
	public static final byte ITEMPOS_EQUIP_END = 19;
	public static final byte ITEMPOS_MAX = 20;
	public static final byte ITEMPOS_STORAGE = -55;
	public static final byte ITEMPOS_TRUNK = -54;
	public static final byte ITEMPOS_GROUND = -2;
	public static final byte ITEMPOS_HOME = -58;
	public static final byte ITEMPOS_MAILBOX = -52;
	public static final byte ITEMPOS_BAG = -53;
	public static final byte ITEMPOS_BAG_SYN = -51;
	public static final byte ITEMPOS_BAG_SYN_AWARD = -50;
	public static final byte ITEMPOS_BAG_SYN_SPECIAL = -49;
	public static final byte ITEMPOS_STORAGE_HORSE = -48;
	public static final byte ITEMPOS_TEMPBAG_GRID = -47;
	public static final byte ITEMPOS_USER_LIMIT = -57;
	public static final byte ITEMPOS_BOURSE = -59;
	public static final byte ITEMPOS_BREEDING = -60;
	public static final byte ITEMPOS_EUDEQUIP_WEAPON = 20;
	public static final byte ITEMPOS_EUDEQUIP_ARMOR = 21;
	public static final byte ITEMPOS_EUDEQUIP_CHAPLET = 22;
	public static final byte ITEMPOS_EUDEQUIP_HELMET = 23;
	public static final byte ITEMPOS_EUDEQUIP_ADORN = 24;
	public static final byte ITEMPOS_EUDEQUIP_TROUSERS = 25;
	public static final byte ITEMPOS_EUDEQUIP_SHOES = 26;
	public static final byte ITEMPOS_SYNANIMAL_EQUIP1 = 27;
	public static final byte ITEMPOS_SYNANIMAL_EQUIP2 = 28;
	public static final byte ITEMPOS_SYNANIMAL_EQUIP3 = 29;
	public static final byte ITEMPOS_SYNANIMAL_EQUIP4 = 30;
	public static final byte ITEMPOS_SYNANIMAL_EQUIP5 = 31;
	public static final byte ITEMPOS_SYNANIMAL_EQUIP6 = 32;
	public static final byte ITEMPOS_SYNANIMAL_EQUIP7 = 33;
	public static final byte ITEMPOS_HORSE_EQUIP_WEAPON = 34;
	public static final byte ITEMPOS_HORSE_EQUIP_ARMOR = 35;
	public static final byte ITEMPOS_HORSE_EQUIP_CHAPLET = 36;
	public static final byte ITEMPOS_HORSE_EQUIP_HELMET = 37;
	public static final byte ITEMPOS_HORSE_EQUIP_ADORN = 38;
	public static final byte ITEMPOS_HORSE_EQUIP_TROUSERS = 39;
	public static final byte ITEMPOS_HORSE_EQUIP_SHOES = 40;
	public static final byte ITEMPOS_LOW_USER = 41;
	public static final byte ITEMPOS_HORSE = 42;
	public static final byte ITEMPOS_EUDEQUIP_HELMET_EX = 50;
	public static final byte ITEMPOS_EUDEQUIP_ARMOR_EX = 51;
	public static final byte ITEMPOS_EUDEQUIP_TROUSERS_EX = 52;
	public static final byte ITEMPOS_EUDEQUIP_SHOES_EX = 53;
	public static final byte ITEMPOS_EUDEQUIP_OVERCOAT_EX = 54;
	public static final byte ITEMPOS_EUDEQUIP_RING_EX = 55;
	public static final byte ITEMPOS_EUDEQUIP_ADORN_EX = 56;
	public static final byte ITEMPOS_EUDEQUIP_WEAPON_EX = 57;
	public static final byte ITEM_TYPE_BOOK = 1;
	public static final byte ITEM_TYPE_DIJOU = 2;
	/**
	 * Consecutive indices 0 through 21; SKILLINFO_DATALENGTH (22) equals their count.
	 */
	public static final byte SKILLINFO_NAME_STR = 0;
	public static final byte SKILLINFO_TYPEID_INT = 1;
	public static final byte SKILLINFO_LEVEL_BYTE = 2;
	public static final byte SKILLINFO_MAXLEVEL_BYTE = 3;
	public static final byte SKILLINFO_PHOTO_INT = 4;
	public static final byte SKILLINFO_TYPE_BYTE = 5;
	public static final byte SKILLINFO_SPEND_INT = 6;
	public static final byte SKILLINFO_SORT_BYTE = 7;
	public static final byte SKILLINFO_targetType_BYTE = 8;
	public static final byte SKILLINFO_ActiveType_BYTE = 9;
	public static final byte SKILLINFO_AuraFlag_BYTE = 10;
	public static final byte SKILLINFO_status_INT = 11;
	public static final byte SKILLINFO_RANG_BYTE = 12;
	public static final byte SKILLINFO_cooldown_INT = 13;
	public static final byte SKILLINFO_maxcooldown_INT = 14;
	public static final byte SKILLINFO_prepareAction_BYTE = 15;
	public static final byte SKILLINFO_prepareTime_INT = 16;
	public static final byte SKILLINFO_prepareEffect_INT = 17;
	public static final byte SKILLINFO_coolDownGroup_INT = 18;
	public static final byte SKILLINFO_needWeapon1_BYTE = 19;
	public static final byte SKILLINFO_needWeapon2_BYTE = 20;
	public static final byte SKILLINFO_SEAL_BYTE = 21;
	public static final byte SKILLINFO_DATALENGTH = 22;
	/**
	 * Bounds that match the literals in TestType. For example ITEMID_HOLD_STILETTO_BEGIN is
	 * 2352810000 read as unsigned, the lower bound of code 211.
	 */
	public static final long ITEMID_HOLD_STILETTO_BEGIN = -1942157296L;
	public static final long ITEMID_HOLD_STILETTO_END = -1942097297L;
	public static final int ITEMID_HOLD_STILETTO = 211;
	public static final long ITEMID_EQUIP_BEGIN = 32768L;
	public static final long ITEMID_EQUIP_END = 1999999999L;
	public static final long ITEMID_DRUG_END = 2009999999L;
	public static final long ITEMID_TASK_BEGIN = 2100000000L;
	/**
	 * Signed form of 2199999999. TestType passes it through convertInt before comparing.
	 */
	public static final long ITEMID_TASK_END = -2094967297L;
	public static final long ITEMID_TASK_CENTER = -2104967297L;
	public static final long ITEMID_EXPEND_BEGIN = 2000000000L;
	public static final long ITEMID_EXPEND_END = 2099999999L;
	public static final long ITEMID_MATERIAL_BEGIN = -1894967296L;
	public static final long ITEMID_MATERIAL_END = -1794967297L;
	public static final long ITEMID_FUNCTOR_BEGIN = -1994967296L;
	public static final long ITEMID_FUNCTOR_END = -1894967297L;
	public static final long ITEMID_EQ_HELMET_BEGIN = 100000L;
	public static final long ITEMID_EQ_HELMET_END = 99999999L;
	public static final long ITEMID_EQ_SCAPULA_BEGIN = 100000000L;
	public static final long ITEMID_EQ_SCAPULA_END = 199999999L;
	public static final long ITEMID_EQ_ARMOR_BEGIN = 200000000L;
	public static final long ITEMID_EQ_ARMOR_END = 299999999L;
	public static final long ITEMID_EQ_BELT_BEGIN = 400000000L;
	public static final long ITEMID_EQ_BELT_END = 499999999L;
	public static final long ITEMID_EQ_PANTS_BEGIN = 500000000L;
	public static final long ITEMID_EQ_PANTS_END = 599999999L;
	public static final long ITEMID_EQ_SHOES_BEGIN = 600000000L;
	public static final long ITEMID_EQ_SHOES_END = 699999999L;
	public static final long ITEMID_EQ_ACCESORIES_BEGIN = 800000000L;
	public static final long ITEMID_EQ_ACCESORIES_END = 899999999L;
	public static final long ITEMID_EQ_CAP_OVERCOAT_BEGIN = 1000000000L;
	public static final long ITEMID_EQ_CAP_OVERCOAT_END = 1099999999L;
	public static final long ITEMID_EQ_RING_BEGIN = 900000000L;
	public static final long ITEMID_EQ_RING_END = 999999999L;
	public static final long ITEMID_EQ_ADORN_BEGIN = 1500000000L;
	public static final long ITEMID_EQ_ADORN_END = 1599999999L;
	public static final long ITEMID_EQ_WEAPON_SINGLEHAND_BEGIN = 1700000000L;
	public static final long ITEMID_EQ_WEAPON_SINGLEHAND_END = 1799999999L;
	public static final long ITEMID_EQ_WEAPON_DOUBLEHAND_BEGIN = 1600000000L;
	public static final long ITEMID_EQ_WEAPON_DOUBLEHAND_END = 1699999999L;
	public static final long ITEMID_EQ_EUD_WEAPON_BEGIN = 1110000000L;
	public static final long ITEMID_EQ_EUD_WEAPON_END = 1119999999L;
	public static final long ITEMID_EQ_EUD_CHAPLET_BEGIN = 1130000000L;
	public static final long ITEMID_EQ_EUD_CHAPLET_END = 1139999999L;
	public static final long ITEMID_EQ_EUD_ADORN_BEGIN = 1150000000L;
	public static final long ITEMID_EQ_EUD_ADORN_END = 1159999999L;
	public static final long ITEMID_EQ_HORSE_BEGIN = 1310000000L;
	public static final long ITEMID_EQ_HORSE_END = 1399999999L;
	public static final long ITEMID_EQ_HORSE_WEAPON_BEGIN = 1310000000L;
	public static final long ITEMID_EQ_HORSE_WEAPON_END = 1319999999L;
	public static final long ITEMID_EQ_HORSE_CHAPLET_BEGIN = 1330000000L;
	public static final long ITEMID_EQ_HORSE_CHAPLET_END = 1339999999L;
	public static final long ITEMID_EQ_HORSE_ADORN_BEGIN = 1350000000L;
	public static final long ITEMID_EQ_HORSE_ADORN_END = 1359999999L;
	public static final long ITEMID_PETBREED_BEGIN = -1974967296L;
	public static final long ITEMID_PETBREED_END = -1964977296L;
	public static final long ITEMID_PET_UP_ITEM_BEGIN = -1934967296L;
	public static final long ITEMID_PET_UP_ITEM_END = -1924967297L;
	public static final long ITEMID_FUNCTOR_BINDING_BEGIN = -1951857296L;
	public static final long ITEMID_FUNCTOR_BINDING_END = -1951847297L;
	public static final long ITEMID_FUNCTOR_UNBINDING_BEGIN = -1951757296L;
	public static final long ITEMID_FUNCTOR_UNBINDING_END = -1951747297L;
	public static final long ITEMID_FUNCTOR_PETBINDING_BEGIN = -1951847296L;
	public static final long ITEMID_FUNCTOR_PETBINDING_END = -1951837297L;
	public static final long ITEMID_FUNCTOR_PETUNBINDING_BEGIN = -1951747296L;
	public static final long ITEMID_FUNCTOR_PETUNBINDING_END = -1951737297L;
	public static final long ITEMID_FUNCTOR_ADDTALENTPOS_BEGIN = -1952757296L;
	public static final long ITEMID_FUNCTOR_ADDTALENTPOS_END = -1952667297L;
	public static final long ITEMID_FUNCTOR_ADDSKILLPOS_BEGIN = -1952857296L;
	public static final long ITEMID_FUNCTOR_ADDSKILLPOS_END = -1952767297L;
	public static final long ITEMID_FUNCTOR_KEEPEXP_BEGIN = -1939967296L;
	public static final long ITEMID_FUNCTOR_KEEPEXP_END = -1939467297L;
	public static final long ITEMID_FUNCTOR_KEEPGODEXP_BEGIN = -1939467296L;
	public static final long ITEMID_FUNCTOR_KEEPGODEXP_END = -1938967297L;
	public static final long ITEMID_FUNCTOR_EUDSKILLBOOK_BEGIN = -1979967296L;
	public static final long ITEMID_FUNCTOR_EUDSKILLBOOK_END = -1974967297L;
	public static final long ITEMID_EXPEND_SKILL_BEGIN = 2020000000L;
	public static final long ITEMID_EXPEND_SKILL_END = 2029999999L;
	public static final long ITEMID_ON_SALE_BEGIN = -1294967296L;
	public static final long ITEMID_ON_SALE_END = -294967297L;
	public static final long ITEMID_EQ_EUD_BEGIN = 1110000000L;
	public static final long ITEMID_EQ_EUD_END = 1199999999L;
	/**
	 * Both are set by the constructor; getItemTypeID returns itemTypeID.
	 */
	public int m_ID;
	public int itemTypeID;
	/**
	 * Both start at 1 in the constructor; as shorts they cannot exceed 32767.
	 */
	public short amount;
	public short amountLimit;
	public int ucBinding;
	public short ucIdent;
	/**
	 * Bit 0x80 is what typeOverAdd tests.
	 */
	public short ucMonopoly;
	public int idKeeper;
	public short userRule;
	public int dwStrengthenTimes;
	/**
	 * The constructor overwrites this default with its argument, so the field is null if null is
	 * passed.
	 */
	public String m_Name = "";
	public byte level;
	public int money;
	public MyDataType m_skillInfo[];
	public String m_itDescri;
	/**
	 * getItemImage uses this, widened to int, as the type id for the image lookup.
	 */
	public short m_Photo;
	public short place;
	public byte ucPosition;
}
