/*
 * Decodes a tagged binary stream into a shared list of typed values and builds outgoing command
 * packets. Each stream item is a one-byte type tag followed by its payload. processDataInputStream
 * appends one wrapper object per item to m_vecPacket, and the get*ParamAt accessors read those
 * objects back by position, so callers must know the order and type of the fields. The
 * createPacket overloads start a Packet with a command value, write the given fields in argument
 * order, and pass the resulting bytes to CmdProcessor.engine.exec. The long list of constants at
 * the end names field positions and attribute codes for message layouts; nothing in this class
 * reads them.
 */
package work.mainjt;

import base.utils.HttpPoster;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.MyString;
import base.utils.Packet;
import base.utils.Utils;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class PacketProcess {
    /**
     * Tag 1 is private to this class; its two-byte payload is stored as a MyShort, the same way as
     * TYPE_SHORT, so a reader cannot tell a command from a plain short.
     */
    private static final byte TYPE_CMD = 1;//2字节数据
    public static final byte TYPE_BYTE = 2; //1字节数据
    public static final byte TYPE_SHORT = 3; //2字节数据
    public static final byte TYPE_INT = 4;//4字节数据
    public static final byte TYPE_LONG = 5;//按4字节读取
    public static final byte TYPE_STRING = 6;
    public static final byte TYPE_BUFDATA = 7;
    /**
     * No case in processDataInputStream handles tag 8, so it goes to the default branch like an
     * unknown tag.
     */
    public static final byte TYPE_BOOL = 8;
    /**
     * Set lazily by getInstance; it is public and not final, so other code may also read or
     * replace it.
     */
    public static PacketProcess s_PacketProcess;
    /**
     * Holds the decoded items in stream order: MyShort, MyByte, MyInteger or MyString wrappers, or
     * raw byte[] for buffers. The index used by the getters is a position in this Vector.
     */
    public Vector m_vecPacket = new Vector();

    public PacketProcess() {
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards; the
     * public constructor still lets other instances exist.
     */
    public static PacketProcess getInstance() {
        if (s_PacketProcess == null) {
            s_PacketProcess = new PacketProcess();
        }
        return s_PacketProcess;
    }

    /**
     * 解析消息包
     * @param dataInputStream DataInputStream
     */
    public void processDataInputStream(DataInputStream dataInputStream) {
        // An IOException, including EOFException from a truncated payload, is swallowed here, and
        // the items added before the failure stay in m_vecPacket.
        try {
            byte readtype;
            // read() returns an int, and this code casts it to byte before comparing it with -1.
            // At end of stream read() returns -1, which ends the loop. The loop only appends and
            // never clears m_vecPacket, so indexes keep counting from whatever the Vector held
            // before this call.
            while ( (readtype = (byte) dataInputStream.read()) != -1) {
                // Example: the bytes 01 00 0A 02 05 decode into MyShort(10) followed by MyByte(5).
                // After that, getShortParamAt(0) returns 10 and getByteParamAt(1) returns 5, as
                // long as the Vector started out empty.
                switch (readtype) {
                //命令
                case TYPE_CMD:
                    short i = dataInputStream.readShort();
                    m_vecPacket.addElement(new MyShort(i));
                    break;
                case TYPE_BYTE:
                    byte b = dataInputStream.readByte();
                    m_vecPacket.addElement(new MyByte(b));
                    break;
                case TYPE_SHORT:
                    short s = dataInputStream.readShort();
                    m_vecPacket.addElement(new MyShort(s));
                    break;
                case TYPE_INT: //4字节数据
                // TYPE_LONG falls through into TYPE_INT, so both read exactly four bytes into a
                // MyInteger.
                case TYPE_LONG:
                    int nData = dataInputStream.readInt();
                    m_vecPacket.addElement(new MyInteger(nData));
                    break;
                case TYPE_STRING:
                    // HttpPoster.readString decides how the string payload is laid out and how
                    // many bytes it uses.
                    String str = HttpPoster.readString(dataInputStream);
                    MyString myString = new MyString(str);
                    m_vecPacket.addElement(myString);
                    break;
                case TYPE_BUFDATA:
                    // The buffer is prefixed by a 2-byte length, and Utils.shortConvertInt turns
                    // it into the array size. The whole array is filled before it is stored.
                    short length = dataInputStream.readShort();
                    byte[] data = new byte[Utils.shortConvertInt(length)];
                    dataInputStream.readFully(data);
                    m_vecPacket.addElement(data);
                    break;
                // An unknown tag, including TYPE_BOOL, reads no payload. The next byte in the
                // stream is then taken as a new tag.
                default:
                    break;
                }
            }
        }
        catch (IOException ex) {
        }
    }

    /**
     * Returns 0 when the index is at or past the end. A negative index makes elementAt throw, and
     * an item that is not a MyByte makes the cast throw ClassCastException.
     */
    public byte getByteParamAt(int index) {
        if (m_vecPacket == null || index >= m_vecPacket.size()) {
            return 0;
        }
        else {
            MyByte r_byte = (MyByte) m_vecPacket.elementAt(index);
            return r_byte.bData;
        }

    }

    /**
     * Reads items decoded from either TYPE_CMD or TYPE_SHORT, since both are stored as MyShort.
     * The range rules are the same as in getByteParamAt: 0 past the end, an exception for a
     * negative index or a wrong type.
     */
    public short getShortParamAt(int index) {
        if (m_vecPacket == null || index >= m_vecPacket.size()) {
            return 0;
        }
        else {
            MyShort mshort = (MyShort) m_vecPacket.elementAt(index);
            return mshort.sData;
        }

    }

    /**
     * Works for both TYPE_INT and TYPE_LONG items. Returns 0 past the end, so a missing field
     * cannot be told apart from a real zero.
     */
    public int getIntParamAt(int index) {
        if (m_vecPacket == null || index >= m_vecPacket.size()) {
            return 0;
        }
        else {
            MyInteger mInteger = (MyInteger) m_vecPacket.elementAt(index);
            return mInteger.nData;
        }
    }

    /**
     * Returns null past the end; the text itself comes from MyString.getString.
     */
    public String getStringParamAt(int index) {
        if (m_vecPacket == null || index >= m_vecPacket.size()) {
            return null;
        }
        else {
            MyString myStr = (MyString) m_vecPacket.elementAt(index);
            return myStr.getString();
        }

    }

    /**
     * Returns the byte[] stored in m_vecPacket itself, not a copy, so changes the caller makes to
     * it show up for later readers of the same index. Returns null past the end.
     */
    public byte[] getBufParamAt(int index) {
        if (m_vecPacket == null || index >= m_vecPacket.size()) {
            return null;
        }
        else {
            return (byte[]) m_vecPacket.elementAt(index);
        }
    }

    /**
     * Uses the element at nBegin only to supply the init value, through getData, and writes every
     * later element as a field. nBegin must be a valid index, or the array access throws. Example:
     * for an array of length 4 with nBegin 1, element 1 starts the packet and elements 2 and 3 are
     * written as fields.
     */
    public void createPacket(MyDataType[] pByte, int nBegin) {
        Packet packet = new Packet();
        packet.init(pByte[nBegin].getData());
        for (int i = nBegin + 1; i < pByte.length; i++) {
            packet.writeMyData(pByte[i]);
        }
        // The packet is built completely before it is sent, and each call sends exactly one
        // packet.
        CmdProcessor.engine.exec(packet.toByteArray());
    }

    /**
     * The fixed-arity overloads that follow all do the same thing: init with cur_pro, write each
     * argument in order, then send. They differ only in how many fields they write, from one to
     * nine.
     */
    public void createPacket(int cur_pro, MyDataType a) {
        Packet packet = new Packet();
        packet.init(cur_pro);
        packet.writeMyData(a);
        CmdProcessor.engine.exec(packet.toByteArray());
    }


    /**
     * Two fields, written a then b; the order of the arguments is the order on the wire.
     */
    public void createPacket(int cur_pro, MyDataType a, MyDataType b) {
        Packet packet = new Packet();
        packet.init(cur_pro);
        packet.writeMyData(a);
        packet.writeMyData(b);
        CmdProcessor.engine.exec(packet.toByteArray());
    }

    /**
     * Three fields, written a, b, c.
     */
    public void createPacket(int cur_pro, MyDataType a, MyDataType b,
                             MyDataType c) {
        Packet packet = new Packet();
        packet.init(cur_pro);
        packet.writeMyData(a);
        packet.writeMyData(b);
        packet.writeMyData(c);
        CmdProcessor.engine.exec(packet.toByteArray());
    }

    /**
     * Four fields, written a to d.
     */
    public void createPacket(int cur_pro, MyDataType a, MyDataType b,
                             MyDataType c, MyDataType d) {
        Packet packet = new Packet();
        packet.init(cur_pro);
        packet.writeMyData(a);
        packet.writeMyData(b);
        packet.writeMyData(c);
        packet.writeMyData(d);
        CmdProcessor.engine.exec(packet.toByteArray());
    }

    /**
     * Five fields, written a to e.
     */
    public void createPacket(int cur_pro, MyDataType a, MyDataType b,
                             MyDataType c, MyDataType d, MyDataType e) {
        Packet packet = new Packet();
        packet.init(cur_pro);
        packet.writeMyData(a);
        packet.writeMyData(b);
        packet.writeMyData(c);
        packet.writeMyData(d);
        packet.writeMyData(e);
        CmdProcessor.engine.exec(packet.toByteArray());
    }

    /**
     * Six fields, written a to f.
     */
    public void createPacket(int cur_pro, MyDataType a, MyDataType b,
                             MyDataType c, MyDataType d, MyDataType e,
                             MyDataType f) {
        Packet packet = new Packet();
        packet.init(cur_pro);
        packet.writeMyData(a);
        packet.writeMyData(b);
        packet.writeMyData(c);
        packet.writeMyData(d);
        packet.writeMyData(e);
        packet.writeMyData(f);
        CmdProcessor.engine.exec(packet.toByteArray());
    }

    /**
     * Seven fields, written a to g.
     */
    public void createPacket(int cur_pro, MyDataType a, MyDataType b,
                             MyDataType c, MyDataType d, MyDataType e,
                             MyDataType f, MyDataType g) {
        Packet packet = new Packet();
        packet.init(cur_pro);
        packet.writeMyData(a);
        packet.writeMyData(b);
        packet.writeMyData(c);
        packet.writeMyData(d);
        packet.writeMyData(e);
        packet.writeMyData(f);
        packet.writeMyData(g);
        CmdProcessor.engine.exec(packet.toByteArray());
    }

    /**
     * Eight fields, written a to h.
     */
    public void createPacket(int cur_pro, MyDataType a, MyDataType b,
                             MyDataType c, MyDataType d, MyDataType e,
                             MyDataType f, MyDataType g, MyDataType h) {
        Packet packet = new Packet();
        packet.init(cur_pro);
        packet.writeMyData(a);
        packet.writeMyData(b);
        packet.writeMyData(c);
        packet.writeMyData(d);
        packet.writeMyData(e);
        packet.writeMyData(f);
        packet.writeMyData(g);
        packet.writeMyData(h);
        CmdProcessor.engine.exec(packet.toByteArray());
    }

    /**
     * Nine fields, written a to i. Here the last parameter is named i, like the loop counters in
     * other overloads.
     */
    public void createPacket(int cur_pro, MyDataType a, MyDataType b,
                             MyDataType c, MyDataType d, MyDataType e,
                             MyDataType f, MyDataType g, MyDataType h,
                             MyDataType i) {
        Packet packet = new Packet();
        packet.init(cur_pro);
        packet.writeMyData(a);
        packet.writeMyData(b);
        packet.writeMyData(c);
        packet.writeMyData(d);
        packet.writeMyData(e);
        packet.writeMyData(f);
        packet.writeMyData(g);
        packet.writeMyData(h);
        packet.writeMyData(i);
        CmdProcessor.engine.exec(packet.toByteArray());
    }

    /**
     * Writes a first and then every element of b in index order. An empty b still sends a packet
     * that holds only a.
     */
    public void createPacket(int cur_pro, MyDataType a, MyDataType[] b) {
        Packet packet = new Packet();
        packet.init(cur_pro);
        packet.writeMyData(a);
        for (int i = 0; i < b.length; i++) {
            packet.writeMyData(b[i]);
        }
        CmdProcessor.engine.exec(packet.toByteArray());

    }

    /**
     * Writes a, then b, then each element of c in order. An empty c sends a packet with just two
     * fields.
     */
    public void createPacket(int cur_pro, MyDataType a, MyDataType b,
                             MyDataType[] c) {
        Packet packet = new Packet();
        packet.init(cur_pro);
        packet.writeMyData(a);
        packet.writeMyData(b);
        for (int i = 0; i < c.length; i++) {
            packet.writeMyData(c[i]);
        }
        CmdProcessor.engine.exec(packet.toByteArray());
    }

    /**
     * The USERATTRIB codes that follow lie in the range 141 to 147 and are stored as shorts.
     */
    public static final short USERATTRIB_STEP_ID = 145; //脚印ID
    public static final short _USERATTRIB_REVIVE = 141; //原地复活
    public static final short _USERATTRIB_REVIVE_EX = 142;
    public static final short _USERATTRIB_RECHARGE_POINT = 143;

    public static final short USERATRRIB_MAKE_EUD_BUILD = 146; //生产精灵建筑
    public static final short USERATTRIB_BODYEFFECT = 147;

    public static final short _USERATTRIB_CITYWAR_CAMP = 144; //阵营之间的对抗
    /**
     * Byte-typed NPC attribute codes, separate from the user attribute shorts above.
     */
    public static final byte _NPCATTRIB_CITYWAR_CAMP = 0x3d;
    public static final byte NPCATTRIB_KEEPEFFECT = 13;
    /**
     * Positions 0 to 6 of the fields in a tick message, written as consecutive indexes.
     */
    public static final byte _TICK_IDPLAYER_INT = 0;
    public static final byte _TICK_DATA_INT = 1;
    public static final byte _TICK_RESERVE1_INT = 2;
    public static final byte _TICK_RESERVE2_INT = 3;
    public static final byte _TICK_RESERVE3_INT = 4;
    public static final byte _TICK_RESERVE4_INT = 5;
    public static final byte _TICK_CHKDATA_INT = 6;

    //下面记录客户端和服务器信息包格式标号
    public static final byte _MSG_TEAM_ID_INT = 0;
    /**
     * The name index and the team offset both equal 1.
     */
    public static final byte _MSG_TEAM_NAME_STRING = 1;
    public static final byte _MSG_TEAM_OFFSET = 1; //组队

    /**
     * Field positions 0 to 36 for another player's record. Each suffix gives the expected field
     * type, such as _INT, _SHORT, _BYTE or _STR, which tells the caller which getter to use.
     */
    public static final byte _OTHERPLAYER_ID_INT = 0;
    public static final byte _OTHERPLAYER_LOOKFACE_INT = 1; //人物模型ID|lookFace|姿势id
    public static final byte _OTHERPLAYER_EFFECT_INT = 2; // 人物形象的效果
    public static final byte _OTHERPLAYER_WEAPONTYE_INT = 3; // 武器形象ID
    public static final byte _OTHERPLAYER_SCAPULATTYPE_INT = 4; // 肩牌形象ID
    public static final byte _OTHERPLAYER_LEVEL_SHORT = 5; // 等级
    public static final byte _OTHERPLAYER_POSX_SHORT = 6; // 位置X
    public static final byte _OTHERPLAYER_POSY_SHORT = 7; // 位置Y
    public static final byte _OTHERPLAYER_HAIR_SHORT = 8; //发型
    public static final byte _OTHERPLAYER_DIR_BYTE = 9; // 方向
    public static final byte _OTHERPLAYER_POSE_BYTE = 10; //动作id
    public static final byte _OTHERPLAYER_TEAMSTATUS_BYTE = 11; //组队 状态
    public static final byte _OTHERPLAYER_TEAMEMBERAMOUNT_BYTE = 12; //队员数
    public static final byte _OTHERPLAYER_IDBATTLEFIELD_INT = 13; //战场ID
    public static final byte _OTHERPLAYER_CAMPTYPE_SHORT = 14; //阵营标识
    public static final byte _OTHERPLAYER_IDOWNER_INTP = 15; //宠物的主人
    public static final byte _OTHERPLAYER_PK_SHORT = 16; //PK值
    public static final byte _OTHERPLAYER_NAME_STR = 17; //玩家角色名称

    public static final byte _OTHERPLAYER_PRESTIGE = 18; //威望
    public static final byte _OTHERPLAYER_PROFESSION = 19; //职业

    /**
     * A second hair index, typed as a byte, in addition to _OTHERPLAYER_HAIR_SHORT at index 8.
     */
    public static final byte _OTHERPLAYER_HAIR_BYTE = 20;

    public static final byte _OTHERPLAYER_SYN_RANK_BYTE = 21;
    public static final byte _OTHERPLAYER_SYN_ID_INT = 22;
    public static final byte _OTHERPLAYER_SYN_NAME_STR = 23;
    public static final byte _OTHERPLAYER_LOWLOOK_INT = 24;

    public static final byte _OTHERPLAYER_STRENGTHLEVEL = 25; //称号等级
    public static final byte _OTHERPLAYER_AUTO_JOIN_BYTE = 26; //是否自动加入队伍
    public static final byte _OTHERPLAYER_Str_Title = 27; //称号

    public static final byte _OTHERPLAYER_CAMP_ID = 28; //阵营
    public static final byte _OTHERPLAYER_LIFE_INT = 29; //血
    public static final byte _OTHERPLAYER_MAXLIFE_INT = 30; //最大血
    public static final byte _OTHERPLAYER_MANA_INT = 31; //magic value
    public static final byte _OTHERPLAYER_MAXMANA_INT = 32; //mana_max
    public static final byte _OTHERPLAYER_LIFE_RESUME_SHORT = 33; //生命恢复 _USERATTRIB_LIFE_RESUME
    public static final byte _OTHERPLAYER_MANA_RESUME_SHORT = 34; //法力恢复 _USERATTRIB_MANA_RESUME
    public static final byte _OTHERPLAYER_MOVESPEED_SHORT = 35; //移动速度 _USERATTRIB_MOVE_SPEED
    public static final byte _OTHERPLAYER_GOD_INT = 36;

    /**
     * The _USERINFO codes are shorts and are not contiguous. They skip values and jump to 74, 129
     * and 139.
     */
    public static final short _USERINFO_HAIR_SHORT = 1;
    public static final short _USERINFO_ID_INT = 2; //玩家ID信息
    public static final short _USERINFO_LOOKFACE_INT = 3; //人物模型ID|lookFace|姿势id
    public static final short _USERINFO_NAME_STR = 4; //玩家角色名称
    public static final short _USERINFO_PROFESSION_BYTE = 6; //职业
    public static final short _USERINFO_LEVEL_BYTE = 5;
    public static final short _USERINFO_EXPBALLUSETIMES_BYTE = 7; //经验球使用次数
    public static final short _USERINFO_PK_SHORT = 8; //PK值
    public static final short _USERINFO_GRIDaMOUNT_SHORT = 9; //带多少行包裹
    public static final short _USERINFO_LIFE_INT = 10; //玩家的体力
    public static final short _USERINFO_MAXLIFE_INT = 11; //玩家的最大体力
    public static final short _USERINFO_MANA_INT = 12; //玩家当前的法力点
    public static final short _USERINFO_MAXMANA_INT = 13; //玩家现在的最大法力点
    public static final short _USERINFO_SP = 14; //战神点
    public static final short _USERINFO_MONEY_INT = 15; //身上携带的钱
    public static final short _USERINFO_MONEYSAVED_INT = 16; //仓库存的钱
    public static final short _USERINFO_EMONEY_INT = 17; //仓库存的EMONEY
    public static final short _USERINFO_EXP_INT = 18; //玩家现在的经验值
    public static final short _USERINFO_MAXEXP_INT = 19; //玩家现在的最大经验值
    public static final short _USERINFO_MATE_STR = 20;

    public static final short _USERINFO_GOD_STATUS = 21;
    public static final short _USERINFO_SYN_RANK_BYTE = 22; //帮派等级
    /**
     * The five enemy-guild slots take consecutive codes from 23 to 27.
     */
    public static final short _USERINFO_ID_ENEMYSYN_1_INT = 23; //敌对帮会
    public static final short _USERINFO_ID_ENEMYSYN_2_INT = 24;
    public static final short _USERINFO_ID_ENEMYSYN_3_INT = 25;
    public static final short _USERINFO_ID_ENEMYSYN_4_INT = 26;
    public static final short _USERINFO_ID_ENEMYSYN_5_INT = 27;

    /**
     * The five ally-guild slots continue right after them, from 28 to 32.
     */
    public static final short _USERINFO_ID_ALLYSYN_1_INT = 28; //友好帮会
    public static final short _USERINFO_ID_ALLYSYN_2_INT = 29;
    public static final short _USERINFO_ID_ALLYSYN_3_INT = 30;
    public static final short _USERINFO_ID_ALLYSYN_4_INT = 31;
    public static final short _USERINFO_ID_ALLYSYN_5_INT = 32;
    public static final short _USERINFO_Str_Title = 42; //显示称号选项
    public static final short _USERINFO_WEAPON_INT = 34;
    public static final short _USERINFO_MAPX_INT = 35; //MapX
    public static final short _USERINFO_MAPY_INT = 36; //mapy_int

    public static final short _USERINFO_ID_Syn = 37; //帮派ID
    public static final short _USERINFO_Str_SynName = 38; //帮派名

    public static final short _USERATTRIB_STRENGTHLEVEL = 39; //称号等级
    public static final short _USERINFO_RESERVE_INT = 40; //预留字段
    public static final short _USERINFO_AUTO_JOIN_BYTE = 41; //是否自动加入队伍

    /**
     * This code has the same value, 41, as _USERINFO_AUTO_JOIN_BYTE just above.
     */
    public static final short _USERINFO_TRYGAME_FLAG_BYTE = 41; //试玩标志位

    public static final short _USERINFO_Short_MaxLevel = 43; //纯等级排名
    public static final short _USERINFO_CAMP_ID = 44; //阵营
    public static final short _USERINFO_LIFE_RESUME_SHORT = 45; //生命恢复

    public static final short _USERINFO_MANA_RESUME_SHORT = 46; //法力恢复
    public static final short _USERINFO_MOVESPEED_SHORT = 47; //移动速度

    public static final short _USERINFO_MAKEEUDBUILD_BYIE = 48; //生产精灵建筑
    public static final short _USERINFO_int_STORAGE_LEV = 74;
    public static final short _USERINFO_EUD_BAG_SIZE = 129;
    public static final short _USERINFO_CITYWAR_NAMECOLORE = 139;
    /**
     * Code 33 sits between the ally slots, which end at 32, and _USERINFO_WEAPON_INT at 34.
     */
    public static final short _USERINFO_KEEPEFFECT_INT = 33;

    //移动角色
    public static final byte _MSG_WALK_USERID_INT = 0;
    /**
     * Field positions 0 to 5 of a walk message: user id, direction, mode, X, Y and amount.
     */
    public static final byte _MSG_WALK_DIR_BYTE = 1;
    public static final byte _MSG_WALK_MODE_BYTE = 2;
    public static final byte _MSG_WALK_POSX_SHORT = 3;
    public static final byte _MSG_WALK_POSY_SHORT = 4;
    public static final byte _MSG_WALK_AMOUNT_BYTE = 5;

    //队友信息标识常量
    public static final byte _MSG_TEAMMEMBERS_ID_INT = 0;
    public static final byte _MSG_TEAMMEMBERS_NAME_STRING = 1;
    /**
     * The offset and the level index both equal 2.
     */
    public static final byte _MSG_TEAMMEMBERS_OFFSET = 2;
    public static final byte _MSG_TEAMMEMBERS_LEVEL_SHORT = 2;
    public static final byte _MSG_TEAMMEMBERS_PROFESSION_SHORT = 5;
    public static final byte _MSG_TEAMMEMBERS_MP_INT = 6;
    public static final byte _MSG_TEAMMEMBERS_MAXMP_INT = 7;

    //记录队员在队伍队员数组中的位置的数组
    public static final byte _MSG_TEAMMEMBERS_INDEX_COUNT = 8;
    public static final int _MSG_TEAMMEMBERS_INDEX_MAXSIZE = 10;

    /**
     * The HP index is 4 and the max HP index is 3, so their order differs from the order of the MP
     * pair at 6 and 7.
     */
    public static final byte _MSG_TEAMMEMBERS_HP_INT = 4; //这是队员信息中记录HP的变量
    public static final byte _MSG_TEAMMEMBERS_MAXHP_INT = 3; //最大HP值

    /**
     * NPC record field positions. Index 13 is not assigned here, and the city-war name color uses
     * 60.
     */
    public static final byte _NPCINFO_ID_INT = 0; //npc id
    public static final byte _NPCINFO_CELLX_SHORT = 1; //cell X
    public static final byte _NPCINFO_CELLY_SHORT = 2; //cell y
    public static final byte _NPCINFO_DATA3_INT = 3;
    public static final byte _NPCINFO_ucQuestStatus = 4;
    public static final byte _NPCINFO_LIFE_INT = 5;
    public static final byte _NPCINFO_MAXLIFE_INT = 6;
    public static final byte _NPCINFO_MANA_INT = 7;
    public static final byte _NPCINFO_MAXMANA_INT = 8;
    public static final byte _NPCINFO_LOOK_INT = 9;
    public static final byte _NPCINFO_TYPE_SHORT = 10;
    public static final byte _NPCINFO_NAME_STRING = 11;
    public static final byte _NPCINFO_LOWLOOK_INT = 12;

    public static final byte _NPCINFO_LEVEL_SHORT = 14;
    public static final byte _NPCINFO_CAMP = 15;

    public static final byte _NPCINFO_CITYWAR_NAMECOLORE = 60;

    //精灵信息标识常量
    public static final byte _EUDEMONINFO_ID_INT = 0;
    public static final byte _EUDEMONINFO_LOOKFACE_INT = 1;
    public static final byte _EUDEMONINFO_OWNER_ID_INT = 2;
    public static final byte _EUDEMONINFO_NAME_STRING = 3;
    public static final byte _EUDEMONINFO_LEVEL_SHORT = 4;
    public static final byte _EUDEMONINFO_FIGHTER_FLAG_BYTE = 5;
    public static final byte _EUDEMONINFO_EVO_TYPE_SHORT = 6;
    public static final byte _EUDEMONINFO_EFFECTS = 7;
    public static final byte _EUDEMONINFO_EudemonType = 8;
    public static final byte _EUDEMONINFO_INT_PHOTO = 9;
    public static final byte _EUDEMONINFO_STRING_STRENTH = 10;
    public static final byte _EUDEMONINFO_LIFE_RESUME = 11;
    public static final byte _EUDEMONINFO_MANA_RESUM = 12;
    public static final byte _EUDEMONINFO_SHORT_MOVESPEED = 13;
    public static final byte _EUDEMONINFO_LIFE_INT = 14;
    public static final byte _EUDEMONINFO_MAXLIFE_INT = 15;
    public static final byte _EUDEMONINFO_MANA_INT = 16;
    public static final byte _EUDEMONINFO_MAXMANA_INT = 17;

    public static final byte _EUDEMONATTRIB_TOPLAY_FLAG = 18;
    /**
     * The offset equals EUDEMONATTRIB_HP; the HP, max HP, MP and max MP codes run from 20 to 23.
     */
    public static final byte EUDEMONATTRIB_OFFSET = 20;
    public static final byte EUDEMONATTRIB_HP = 20;
    public static final byte EUDEMONATTRIB_MAXHP = 21;
    public static final byte EUDEMONATTRIB_MP = 22;
    public static final byte EUDEMONATTRIB_MAXMP = 23;

    //战斗中精灵信息
    public static final byte _FIGHT_EUD_LIFE_INT = 0;
    public static final byte _FIGHT_EUD_MAX_LIFE_INT = 1;
    public static final byte _FIGHT_EUD_MANA_INT = 2;
    public static final byte _FIGHT_EUD_MAX_MANA = 3;
    public static final byte _FIGHT_EUD_INFO_SIZE = 4;

    //一些重要的单次战斗信息定义
    public static final byte _ACTION_TIMESTAMP = 0; // 动作时间戳
    public static final byte _ACTION_IDUSER = 1; // 角色id
    public static final byte _ACTION_POSX = 2; // 位置X
    public static final byte _ACTION_POSY = 3; // 位置Y
    public static final byte _ACTION_DIR = 4; // 方向
    public static final byte _ACTION_DATA = 5;
    public static final byte _ACTION_ACTION = 6; // 动作id


}
