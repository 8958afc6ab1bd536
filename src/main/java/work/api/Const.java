/*
 * Gathers the client's shared constants into static fields of one class. These are byte, short,
 * int and long codes grouped by name prefix, bit masks meant to be OR-ed together, Vietnamese UI
 * strings looked up by array position, colour tables, key-code tables, record-name strings, and
 * three parallel-looking image tables. The only run-time work is class initialisation: the arrays
 * are built, and fontSmall is obtained from the lcdui Font factory before the two font-height
 * fields read its height, so those fields depend on fontSmall being declared above them. Most
 * fields are final, but the string tables, several ints and flags, and EUDEMON_UPPPER_LIMIT are
 * plain statics that any class can overwrite at run time, and those changes are then seen
 * everywhere.
 */
package work.api;

import javax.microedition.lcdui.Font;

import work.fjhc.mainActJt.R;

/**
 * No methods and no declared constructor, so everything is reached statically as Const.NAME. Every
 * static final primitive or String field here with a constant initialiser is a compile-time
 * constant that Java copies into each class using it, so a changed value only reaches callers that
 * are recompiled too. Reading such a constant does not initialise the class; the first read of an
 * array, fontSmall or a non-final field does. Fields are sorted by name rather than by value, so
 * before adding a code, check the whole prefix family for a clash.
 */
public class Const
{
    /**
     * Sub-action codes are unique only inside their own prefix family; the same number recurs
     * across families, as with 4 here and 4 in ACHIEVEMENT_VIEW_ACH_DAILY. A code is therefore
     * meaningless unless the reader knows which family it was taken from.
     */
    public static final byte ABLESTUDY_FORMULA_SEND = 4;
    public static final byte ABLEUSE_FORMULA_QUERY = 5;
    /**
     * The ACHIEVEMENT_ codes fill 1 through 6 with no gap: VIEW_GENERAL_INFO 1,
     * VIEW_STATISTICS_INFO 2, VIEW_TYPE_INFO 3, VIEW_ACH_DAILY 4, RECEIVE_AWARD 5 and
     * RECEIVE_ACHIEVEMENT 6. Zero is not assigned, so a zero-initialised field never equals any of
     * them.
     */
    public static final byte ACHIEVEMENT_RECEIVE_ACHIEVEMENT = 6;
    public static final byte ACHIEVEMENT_RECEIVE_AWARD = 5;
    public static final byte ACHIEVEMENT_VIEW_ACH_DAILY = 4;
    public static final byte ACHIEVEMENT_VIEW_GENERAL_INFO = 1;
    public static final byte ACHIEVEMENT_VIEW_STATISTICS_INFO = 2;
    public static final byte ACHIEVEMENT_VIEW_TYPE_INFO = 3;
    /**
     * ACTION_ is not a single family. ACTION_ARPG_ROLEITEM, ACTION_CLEAR and ACTION_NPC_TALK all
     * equal 1, and ACTION_LOAD, ACTION_NORMAL, ACTION_ROLEITEM and ACTION_SYNC_FILE all equal 0.
     * Each of these can only appear beside codes of its own sub-group, and never in the same
     * switch as a clashing name.
     */
    public static final byte ACTION_ARPG_ROLEITEM = 1;
    public static final byte ACTION_CLEAR = 1;
    public static final byte ACTION_FILEINFOEX = 5;
    /**
     * ACTION_SKILL 1, ACTION_ITEM 2 and ACTION_SKILLBACK 3 are declared short while their
     * neighbours are byte. They widen to int in comparisons, so mixing them with the byte codes
     * compiles, but their values overlap the byte ACTION_ codes.
     */
    public static final short ACTION_ITEM = 2;
    public static final byte ACTION_LOAD = 0;
    public static final byte ACTION_NORMAL = 0;
    public static final byte ACTION_NPC_TALK = 1;
    /**
     * ACTION_QUERY_DETAIL_FILEINFO 3, ACTION_WAR_QUERYBATTLE 4, ACTION_FILEINFOEX 5 and
     * ACTION_QUERY_SAME_FILEINFO 7 continue the 0/1/2 byte codes. The value 6 is not assigned
     * among them.
     */
    public static final byte ACTION_QUERY_DETAIL_FILEINFO = 3;
    public static final byte ACTION_QUERY_SAME_FILEINFO = 7;
    public static final byte ACTION_ROLEITEM = 0;
    public static final short ACTION_SKILL = 1;
    public static final short ACTION_SKILLBACK = 3;
    public static final byte ACTION_SYNC_FILE = 0;
    public static final byte ACTION_TRYGAME = 2;
    public static final byte ACTION_WAR_QUERYBATTLE = 4;
    public static final byte ACTIVE_NORMAL = 0;
    /**
     * The ACTQUEST_ codes sit at 16 to 19 and at 23, leaving 20 to 22 free in this family. The
     * open variant of the retrocede code, 19, is three above the plain one at 16, so the two
     * cannot be derived from each other by adding 1.
     */
    public static final byte ACTQUEST_QUEST_CHOOSE_EUDEMON = 18;
    public static final byte ACTQUEST_QUEST_CHOOSE_ITEM = 17;
    public static final byte ACTQUEST_QUEST_RETROCEDE = 16;
    public static final byte ACTQUEST_QUEST_RETROCEDE_OPEN = 19;
    public static final byte ACTQUEST_QUEST_TASKDETAIL = 23;
    /**
     * This ACT_EUDEMON_ code, 3, is a different name and value from EUDEMON_ACT_UNLEARN_TALENT,
     * 65, further down. The two prefixes are separate families.
     */
    public static final byte ACT_EUDEMON_UNLEARN_TALENTEX = 3;
    /**
     * Lottery action types run NONE 0, LISTLOTTERY 1, ADDLOTTERY 2 and QUERYLOTTERY 3, so the
     * contiguous 0..3 range can be range-checked with 0 meaning no action.
     */
    public static final byte ACT_LOTTERY_TYPE_ADDLOTTERY = 2;
    public static final byte ACT_LOTTERY_TYPE_LISTLOTTERY = 1;
    public static final byte ACT_LOTTERY_TYPE_NONE = 0;
    public static final byte ACT_LOTTERY_TYPE_QUERYLOTTERY = 3;
    /**
     * ACT_MAKEEUDBUILD_ codes use 0 through 9, skip 10, then use 11 through 14, with NONE at 0.
     * The four SUB_ codes are consecutive, BASE 6 followed by ADORN1..ADORN3 at 7..9, so SUB_BASE
     * + n reaches ADORNn for n from 1 to 3.
     */
    public static final byte ACT_MAKEEUDBUILD_CLICK_MANOR = 11;
    public static final byte ACT_MAKEEUDBUILD_DELMAKEBYTYPE = 5;
    public static final byte ACT_MAKEEUDBUILD_FRIEND_MANOR_LIST = 14;
    public static final byte ACT_MAKEEUDBUILD_INTO_MANOR = 13;
    public static final byte ACT_MAKEEUDBUILD_MAKEBYTYPE = 1;
    public static final byte ACT_MAKEEUDBUILD_MAKEBYTYPEEX = 4;
    public static final byte ACT_MAKEEUDBUILD_NONE = 0;
    public static final byte ACT_MAKEEUDBUILD_OPENING_MANOR = 12;
    public static final byte ACT_MAKEEUDBUILD_SUB_ADORN1 = 7;
    public static final byte ACT_MAKEEUDBUILD_SUB_ADORN2 = 8;
    public static final byte ACT_MAKEEUDBUILD_SUB_ADORN3 = 9;
    public static final byte ACT_MAKEEUDBUILD_SUB_BASE = 6;
    public static final byte ACT_MAKEEUDBUILD_UPLEVEL = 2;
    /**
     * Most ACT_MAP_ codes come in start and end pairs where the _END code is exactly the start
     * plus one. For example ACT_MAP_PNG is 9 and ACT_MAP_PNG_END is 10, and ACT_MAP_MAP is 15 and
     * ACT_MAP_MAP_END is 16. A new pair must keep that spacing, and both values must stay within
     * the byte maximum of 127.
     */
    public static final byte ACT_MAP_CLEAR = 0;
    /**
     * The COVER_PNG pair, 60 and 61, is the highest of the map codes and still fits in a byte.
     */
    public static final byte ACT_MAP_COVER_PNG = 60;
    public static final byte ACT_MAP_COVER_PNG_END = 61;
    public static final byte ACT_MAP_IMAGES = 13;
    public static final byte ACT_MAP_IMAGES_END = 14;
    public static final byte ACT_MAP_MAP = 15;
    public static final byte ACT_MAP_MAP_END = 16;
    public static final byte ACT_MAP_MAP_PNG = 36;

    public static final byte ACT_MAP_MAP_PNG_END = 37;
    public static final byte ACT_MAP_PNG = 9;
    public static final byte ACT_MAP_PNG_END = 10;
    public static final byte ACT_MAP_REF = 11;
    public static final byte ACT_MAP_REF_END = 12;
    /**
     * RMS_ADDLIST 44 and RMS_DELLIST 45 are adjacent but are not a start and end pair; the RMS
     * data pair proper is 46 and 47 just below.
     */
    public static final byte ACT_MAP_RMS_ADDLIST = 44;
    public static final byte ACT_MAP_RMS_DATA = 46;
    public static final byte ACT_MAP_RMS_DATA_END = 47;
    public static final byte ACT_MAP_RMS_DELLIST = 45;

    /**
     * The ROLE_ pairs and ACT_MAP_MAP_PNG fill 30 through 43 without a gap: ROLE_PNG 30/31,
     * ROLE_DATA 32/33, ROLE_INDEX 34/35, MAP_PNG 36/37, ROLE_MAP_PNG 38/39, ROLE_MAP_DATA 40/41
     * and ROLE_MAP_INDEX 42/43. With the RMS codes up to 47, no value from 30 to 47 is free.
     */
    public static final byte ACT_MAP_ROLE_DATA = 32;
    public static final byte ACT_MAP_ROLE_DATA_END = 33;
    public static final byte ACT_MAP_ROLE_INDEX = 34;
    public static final byte ACT_MAP_ROLE_INDEX_END = 35;
    public static final byte ACT_MAP_ROLE_MAP_DATA = 40;
    public static final byte ACT_MAP_ROLE_MAP_DATA_END = 41;
    public static final byte ACT_MAP_ROLE_MAP_INDEX = 42;
    public static final byte ACT_MAP_ROLE_MAP_INDEX_END = 43;
    public static final byte ACT_MAP_ROLE_MAP_PNG = 38;
    public static final byte ACT_MAP_ROLE_MAP_PNG_END = 39;
    public static final byte ACT_MAP_ROLE_PNG = 30;
    public static final byte ACT_MAP_ROLE_PNG_END = 31;
    public static final byte ACT_QUERY_RANK = 1;
    /**
     * The skill data pair, 50 and 51, follows the same rule as the map pairs, with the end code
     * one above the start.
     */
    public static final byte ACT_SKILL_RMS_DATA = 50;
    public static final byte ACT_SKILL_RMS_DATA_END = 51;
    /**
     * Point-adding targets are PLAYER 1 and EUDEMON 2, both short; 0 names neither target.
     */
    public static final short ADDPOINT_ACT_EUDEMON = 2;
    /*******能力值加点操作标识*********************/
    public static final short ADDPOINT_ACT_PLAYER = 1;
    /**
     * ADVANCED_COOKING_OK 17 and PRIMARY_COOKING_OK 13 are the two cooking result codes. They are
     * four apart and share no family pattern that would let one be derived from the other.
     */
    public static final byte ADVANCED_COOKING_OK = 17;
    /**
     * AUCTIONEER_, AUCT_MONEY_ and the later families named with INT, SHORT, STRING, BYTE or LONG
     * in the middle (PLAYERSTATUS_, TASKDES_, MAILRECEIVE_, ITCTRL_) number their members from 0
     * upward. The type word is part of the name only; each value must stay unique inside its
     * family.
     */
    public static final byte AUCTIONEER_SHORT_WNDTYPE = 0;
    public static final byte AUCTIONEER_STRING_BUY = 2;
    public static final byte AUCTIONEER_STRING_SELL = 1;
    public static final byte AUCT_MONEY_INT_MAXLINE = 0;
    public static final byte AUCT_MONEY_STRING_SELL = 1;
    /**
     * AUTOCHARTYPE_ fills 0..3: BASIC 0, EQUIE 1, SKILL 2 and EQUIE_LIST 3.
     */
    public static final byte AUTOCHARTYPE_BASIC = 0;
    public static final byte AUTOCHARTYPE_EQUIE = 1;
    public static final byte AUTOCHARTYPE_EQUIE_LIST = 3;
    public static final byte AUTOCHARTYPE_SKILL = 2;
    /**
     * The l suffix makes the product long arithmetic, giving 70 × 1000 = 70000. With int operands
     * this product would still fit, but the long type lets the constant be combined with long time
     * values without a cast.
     */
    public static final long AUTO_ASK_JOIN_TEAM_TIMES = 70 * 1000l;
    /**
     * AUTO_FIND_ROAD_ uses QUERY_POSITION 0, SEND_DATA 2 and ARRIVE_NODE 3; 1 is not assigned in
     * this family.
     */
    public static final byte AUTO_FIND_ROAD_ARRIVE_NODE = 3;
    public static final byte AUTO_FIND_ROAD_QUERY_POSITION = 0;
    public static final byte AUTO_FIND_ROAD_SEND_DATA = 2;
    /**
     * Computed like AUTO_ASK_JOIN_TEAM_TIMES: 30 × 1000 = 30000 as a long. Together with
     * REFUSE_ASK_JOINTEAM_BREAK (60000) the three team timings are ordered 30000 < 60000 < 70000.
     */
    public static final long AUTO_JOIN_TEAM_TIMES = 30 * 1000l;
    public static final byte BACKPACK_FULL_SCRIPT = 15;
    /**
     * BAGSCREEN_ codes fill 0..5: MODE_NORMAL 0, SCRIPT_DATA_ARRAY 1, SCRIPT_STRING 2,
     * TWICEAFFIRM_STRING 3, SCRIPT_CLOSEWND 4 and OTHER_OBJECT 5.
     */
    public static final byte BAGSCREEN_MODE_NORMAL = 0;
    public static final byte BAGSCREEN_OTHER_OBJECT = 5;
    public static final byte BAGSCREEN_SCRIPT_CLOSEWND = 4;
    public static final byte BAGSCREEN_SCRIPT_DATA_ARRAY = 1;
    public static final byte BAGSCREEN_SCRIPT_STRING = 2;
    public static final byte BAGSCREEN_TWICEAFFIRM_STRING = 3;
    public static final byte BATTLEENDMSG_AWARD_ITEM = 9;
    public static final byte BATTLEENDMSG_REBORN = 1;

    /**
     * BATTLE_ACTION_ uses 12 through 16 and then 18. The SHOWAWARD trio is SWITCH 13, OPENFLAG 14
     * and CLOSEFLAG 15, which is the same switch, open, close order the MSG_TRADE_ codes use at
     * 31, 33 and 34.
     */
    public static final byte BATTLE_ACTION_AUTO_ATK_MONSTER = 16;
    public static final byte BATTLE_ACTION_RECCON_BEGIN = 12;
    public static final byte BATTLE_ACTION_SHIELD_SWITCH = 18;
    public static final byte BATTLE_ACTION_SHOWAWARD_CLOSEFLAG = 15;
    public static final byte BATTLE_ACTION_SHOWAWARD_OPENFLAG = 14;
    public static final byte BATTLE_ACTION_SHOWAWARD_SWITCH = 13;
    /**
     * BATTLE_MODE_PK 2 and BATTLE_TEAM_PK_RESURE 6 share the BATTLE_ prefix but not a numbering
     * scheme with the BATTLE_ACTION_ codes above.
     */
    public static final byte BATTLE_MODE_PK = 2;
    public static final byte BATTLE_TEAM_PK_RESURE = 6;

    /**********PK BATTLE ********************/
    public static final byte BEGIN_PK_BATTLE = 13;
    /**
     * The BOURSE_ACT_ codes run ADD_OBJ 1, DEL_OBJ 2, ENTER 3, BUY 4, OPEN 6, BUY_SUCCESS 12,
     * DELOBJ_SUCCESS 14 and the auction group at 27, 28 and 31. All of them fit in a byte.
     */
    public static final byte BOURSE_ACT_ADD_OBJ = 1;
    public static final byte BOURSE_ACT_AUCTION_BUY = 27;
    public static final byte BOURSE_ACT_AUCTION_BUY_FLUSH = 28;
    public static final byte BOURSE_ACT_AUTION_BUYPLAYLISTBYID = 31;
    /********寄售行相关的消息*************************/
    public static final byte BOURSE_ACT_BUY = 4;
    public static final byte BOURSE_ACT_BUY_SUCCESS = 12;
    public static final byte BOURSE_ACT_DELOBJ_SUCCESS = 14;
    public static final byte BOURSE_ACT_DEL_OBJ = 2;
    public static final byte BOURSE_ACT_ENTER = 3;
    public static final byte BOURSE_ACT_OPEN = 6;
    /**
     * Break stages count upward: READY 1, AUTO 2, ACT 3. The effect codes MSG_EFFECT_SKILLREADY 52
     * and MSG_EFFECT_SKILLAUTO 53 keep the same READY-before-AUTO order.
     */
    public static final byte BREAK_SKILLACT = 3;
    public static final byte BREAK_SKILLAUTO = 2;
    public static final byte BREAK_SKILLREADY = 1;
    /**
     * BUSINESS_BYTE_LOCK 0 and BUSINESS_TRADE_ID 1 follow the type-word naming of the window slot
     * families.
     */
    public static final byte BUSINESS_BYTE_LOCK = 0;
    public static final byte BUSINESS_TRADE_ID = 1;
    public static final byte CAMP_LEVEL_VIEW_INFO = 1;
    public static final byte CHOOSE_QUALITY_SCRIPT = 16;
    /**
     * City message codes are LIST_QUERY 1, DETAILS_QUERY 2, WAR_INVITE_SYN 11, WAR_SEND_RWARD 14
     * and WAR_DEGREE 15. The list query comes before the detail query, and 12 and 13 are not
     * assigned.
     */
    public static final byte CITYMSG_CITYDETAILS_QUERY = 2;
    public static final byte CITYMSG_CITYLIST_QUERY = 1;
    public static final byte CITYMSG_CITYWAR_DEGREE = 15;
    public static final byte CITYMSG_CITYWAR_INVITE_SYN = 11;
    public static final byte CITYMSG_CITYWAR_SEND_RWARD = 14;
    /**
     * Connection kinds are WAP 1 and PC 2; 0 matches neither, so an unset byte field is
     * distinguishable from both.
     */
    public static final byte CONN_PC = 2;
    public static final byte CONN_WAP = 1;
    /**********给菜单的ID*************/
    public static final int CREATE_BAG_ENVET = 1930000000;

    /*********菜单ID**************************/
    public static final int CREATE_BAG_EVENT_SKILL = 1960000000;
    /**
     * The CREATE_BAG_ bases sit 10,000,000 apart: ENVET 1,930,000,000, PET 1,940,000,000, PLAYER
     * 1,950,000,000, EVENT_SKILL 1,960,000,000 and OTHER 1,970,000,000. A value base + k stays in
     * its own band only while 0 <= k < 10,000,000; for example 1,940,000,000 + 123 is still in the
     * PET band. Above OTHER, only 177,483,647 remains before Integer.MAX_VALUE, after which int
     * arithmetic wraps negative.
     */
    public static final int CREATE_BAG_OTHER = 1970000000;
    public static final int CREATE_BAG_PET = 1940000000;
    public static final int CREATE_BAG_PLAYER = 1950000000;
    /**
     * At 1,789,450,000 this base lies below the lowest CREATE_BAG_ base by 140,550,000, so values
     * near it cannot be mistaken for bag values.
     */
    public static final int CREATE_MENU_ENVE = 1789450000;
    /**
     * CURRMAP_BYTE_ holds two overlapping pairs: LOOK and MAPOBJ are both 0, and Set_Map and
     * Wnd_Type are both 1. Draw_Obj 2, Draw_Obj_Data 3 and Draw_Obj_Translate 4 follow. The names
     * in each clashing pair cannot both be case labels in one switch.
     */
    public static final byte CURRMAP_BYTE_Draw_Obj = 2;
    public static final byte CURRMAP_BYTE_Draw_Obj_Data = 3;
    public static final byte CURRMAP_BYTE_Draw_Obj_Translate = 4;
    public static final byte CURRMAP_BYTE_LOOK = 0;
    public static final byte CURRMAP_BYTE_MAPOBJ = 0;
    public static final byte CURRMAP_BYTE_Set_Map = 1;
    public static final byte CURRMAP_BYTE_Wnd_Type = 1;
    /**
     * EDITBOX_ values overlap inside the prefix: Time and Time_1 are both 1, and Time_2 and
     * SERVER_DATAARRAY are both 2. Code that matches on value cannot tell these names apart.
     */
    public static final byte EDITBOX_BEGIN_TIME_LONG = 4;
    public static final byte EDITBOX_ITEM_STRING = 7;
    public static final byte EDITBOX_OFFTIME_INT = 3;
    public static final byte EDITBOX_SERVER_DATAARRAY = 2;
    public static final byte EDITBOX_Time = 1;
    public static final byte EDITBOX_Time_1 = 1;
    public static final byte EDITBOX_Time_2 = 2;
    public static final byte EDITBOX_Time_Event = 9;
    /**
     * The EDITBOX_Time_ codes Save 8, Event 9 and Str 10 continue the type-word entries
     * (OFFTIME_INT 3, BEGIN_TIME_LONG 4, WNDMODE_INT 5, WNDABROGATE_INT 6 and ITEM_STRING 7).
     * Together they cover 1 through 10.
     */
    public static final byte EDITBOX_Time_Save = 8;
    /***********EditBox************************/
    public static final byte EDITBOX_Time_Str = 10;
    public static final byte EDITBOX_WNDABROGATE_INT = 6;
    public static final byte EDITBOX_WNDMODE_INT = 5;
    public static final byte EDIT_BOOLEAN = 0;
    /**
     * Every EFFECT_ value except EFFECT_NORMAL has exactly one bit set, and no two share a bit, so
     * any combination can be packed into one int. For example EFFECT_TEAM | EFFECT_TEAMLEADER
     * gives 0x200040, and (flags & EFFECT_TEAM) != 0 tests one bit without disturbing the others.
     */
    public static final int EFFECT_BANISH = 0x400000;
    public static final int EFFECT_BATTLE = 0x020000;
    public static final int EFFECT_DIE = 0x000020;
    public static final int EFFECT_DISAPPEARING = 0x000800;
    public static final int EFFECT_DROP_RESOURCE = 0x000080;
    public static final int EFFECT_FLYING_HORSE = 0x002000;
    /**
     * Because EFFECT_NORMAL is 0, (flags & EFFECT_NORMAL) is always 0, so this state can only be
     * tested with flags == EFFECT_NORMAL, meaning no effect bit is set.
     */
    public static final int EFFECT_NORMAL = 0x000000;
    public static final int EFFECT_PK = 0x1000000;
    public static final int EFFECT_PKGAME_FIRST = 0x2000000;
    public static final int EFFECT_RUNDART = 0x040000;
    /**
     * Written in decimal, 536870912 is 0x20000000, bit 29, the highest effect bit here. It is
     * still one bit, so it combines with the hex-written flags like any other.
     */
    public static final int EFFECT_RUN_HORSE = 536870912;
    public static final int EFFECT_SHOW_BLOOD = 0x800000;
    public static final int EFFECT_TEAM = 0x200000;
    public static final int EFFECT_TEAMLEADER = 0x000040;
    /**
     * EMONEYEXCHANGEACTION_ fills 1..5: BUY 1, SALE 2, UNWANT 3, OPEN_BUY 4 and OPEN_QUERY 5.
     */
    public static final byte EMONEYEXCHANGEACTION_BUY = 1;
    public static final byte EMONEYEXCHANGEACTION_OPEN_BUY = 4;
    public static final byte EMONEYEXCHANGEACTION_OPEN_QUERY = 5;
    public static final byte EMONEYEXCHANGEACTION_SALE = 2;
    public static final byte EMONEYEXCHANGEACTION_UNWANT = 3;
    /**
     * END_PK_BATTLE is exactly one above BEGIN_PK_BATTLE (13), so the pair brackets a PK battle in
     * consecutive codes.
     */
    public static final byte END_PK_BATTLE = 14;
    public static final byte EQUIPMADESCRIPT_VIP_EQUIP_FORMULA_QUERY = 20;
    /**
     * EUDEMONGRADE_ uses the compose trio PREVIEW 3, START 4 and SUCCESS 5 in consecutive order,
     * then UPCLASS_OK 10, REQUPCLASS 12, REQAPTTIP 13 and CHANGE_TALENT 14.
     */
    public static final byte EUDEMONGRADE_CHANGE_TALENT = 14;
    public static final byte EUDEMONGRADE_COMPOSE_PREVIEW = 3;
    public static final byte EUDEMONGRADE_COMPOSE_START = 4;
    public static final byte EUDEMONGRADE_COMPOSE_SUCCESS = 5;

    public static final byte EUDEMONGRADE_REQAPTTIP = 13;
    public static final byte EUDEMONGRADE_REQUPCLASS = 12;
    public static final byte EUDEMONGRADE_UPCLASS_OK = 10;
    /**
     * Pact actions fill 0..3: QUERYLIST 0, QUERYDETAIL 1, SIGNPACT 2 and CHECKMAKEEUDOPEN 3. The
     * list comes before the detail, and 0 is a real action here rather than "none".
     */
    public static final byte EUDEMONPACT_CHECKMAKEEUDOPEN = 3;
    public static final byte EUDEMONPACT_QUERYDETAIL = 1;
    public static final byte EUDEMONPACT_QUERYLIST = 0;
    public static final byte EUDEMONPACT_SIGNPACT = 2;
    /**
     * EUDEMONSHOW_ codes are ADDEUDEMON 1, EUDVIEW 13, FIGHTEUD_INFO 14, OTHERFIGHTEUD_QUERY 15,
     * RIDE_HORSE_INFO 19, and the detail group 29 to 33 (base, equip, magic, status and high
     * info). The detail group is contiguous, so EUDEBASEINFO + 4 is EUDHIGH.
     */
    public static final byte EUDEMONSHOW_ADDEUDEMON = 1;
    public static final byte EUDEMONSHOW_EUDEBASEINFO = 29;
    public static final byte EUDEMONSHOW_EUDEQUIPINFO = 30;
    public static final byte EUDEMONSHOW_EUDHIGH = 33;
    public static final byte EUDEMONSHOW_EUDMAGICINFO = 31;
    public static final byte EUDEMONSHOW_EUDSTATUS = 32;
    public static final byte EUDEMONSHOW_EUDVIEW = 13;
    public static final byte EUDEMONSHOW_FIGHTEUD_INFO = 14;
    public static final byte EUDEMONSHOW_OTHERFIGHTEUD_QUERY = 15;
    public static final byte EUDEMONSHOW_RIDE_HORSE_INFO = 19;

    /**
     * Each of FOLLOW_AI 68, ACT_AI 69 and STOP_AI 70 is exactly 60 above its EVENT_ counterpart,
     * EVENT_FOLLOW_AI 8, EVENT_ACT_AI 9 and EVENT_STOP_AI 10. The two sets are separate constants,
     * though, so changing one side does not move the other.
     */
    public static final byte EUDEMON_ACT_ACT_AI = 69;
    public static final byte EUDEMON_ACT_BINDINFO_SEND = 57;
    public static final byte EUDEMON_ACT_CHANGE_NAME = 15;
    public static final byte EUDEMON_ACT_CHECK_IN = 3;
    public static final byte EUDEMON_ACT_CHECK_OUT = 4;
    public static final byte EUDEMON_ACT_DROP = 1;
    public static final byte EUDEMON_ACT_FIGHT_FLAG = 10;
    public static final byte EUDEMON_ACT_FOLLOW_AI = 68;
    /**
     * EUDEMON_ACT_NONE is 0, so a zero-initialised action field reads as none. The other actions
     * are spread over 1 to 70, with gaps between 15, 48, 57 and 61.
     */
    public static final byte EUDEMON_ACT_NONE = 0;
    public static final byte EUDEMON_ACT_QUERYHORSE_LIST = 63;
    public static final byte EUDEMON_ACT_QUERY_LIST = 2;
    public static final byte EUDEMON_ACT_SET_VIEWFLAG = 48;
    public static final byte EUDEMON_ACT_STAR_COEFFICIENT = 61;
    public static final byte EUDEMON_ACT_STOP_AI = 70;
    public static final byte EUDEMON_ACT_TOPLAY_FLAG = 11;
    public static final byte EUDEMON_ACT_UNBINDINFO_SEND = 58;
    public static final byte EUDEMON_ACT_UNLEARN_TALENT = 65;
    /**
     * EUDEMON_GRADE_ALL 70, PLAYER_LEVEL_ALL 40 and PLAYER_STRENGTH_ALL 10 are short values of the
     * same _ALL naming. None of them is derived from another.
     */
    public static final short EUDEMON_GRADE_ALL = 70;
    /**
     * Eudemon statuses fill 0..3: STANDTO 0, FIGHT 1, WEAKNESS 2 and PLAY 3. Zero is a real status
     * here, not an unset marker.
     */
    public static final byte EUDEMON_STATUS_FIGHT = 1;
    public static final byte EUDEMON_STATUS_PLAY = 3;
    public static final byte EUDEMON_STATUS_STANDTO = 0;
    public static final byte EUDEMON_STATUS_WEAKNESS = 2;
    /**
     * The short EVENT_ codes (ACTIVE 0, LEAVEMAP 2, CHANGEPOS 4, CHANGEPOS_AI 7, FOLLOW_AI 8,
     * ACT_AI 9, STOP_AI 10) overlap in value with the byte EVENT_ widget codes. For example
     * EVENT_ACTIVE and EVENT_BT_SEL are both 0, so the two sets must never be compared against
     * each other.
     */
    public static final short EVENT_ACTIVE = 0;
    public static final short EVENT_ACT_AI = 9;
    /**
     * For buttons, lists and TEXTEX the select code is one below the click code (BT 0/1, LIST 2/3,
     * TEXTEX 6/7), but GRID reverses this with CLICK 4 and SEL 5. A click code therefore cannot be
     * computed as select + 1 for every widget.
     */
    public static final byte EVENT_BT_CLICK = 1;
    public static final byte EVENT_BT_SEL = 0;
    /*************EVENET Type*********************/
    public static final short EVENT_CHANGEPOS = 4;
    public static final short EVENT_CHANGEPOS_AI = 7;
    public static final short EVENT_FOLLOW_AI = 8;
    public static final byte EVENT_GRID_CLICK = 4;
    public static final byte EVENT_GRID_SEL = 5;
    public static final short EVENT_LEAVEMAP = 2;
    public static final byte EVENT_LIST_CLICK = 3;
    public static final byte EVENT_LIST_SEL = 2;
    /**
     * EVENT_QUICK_NUM0..NUM9 are 27..36 in order, so EVENT_QUICK_NUM0 + d gives the code for digit
     * d; for example 27 + 5 = 32 = EVENT_QUICK_NUM5. STAR 37 and PROUND 38 follow directly, making
     * 27..38 one contiguous block of twelve.
     */
    public static final byte EVENT_QUICK_NUM0 = 27;
    public static final byte EVENT_QUICK_NUM1 = 28;
    public static final byte EVENT_QUICK_NUM2 = 29;
    public static final byte EVENT_QUICK_NUM3 = 30;
    public static final byte EVENT_QUICK_NUM4 = 31;
    public static final byte EVENT_QUICK_NUM5 = 32;
    public static final byte EVENT_QUICK_NUM6 = 33;
    public static final byte EVENT_QUICK_NUM7 = 34;
    public static final byte EVENT_QUICK_NUM8 = 35;
    public static final byte EVENT_QUICK_NUM9 = 36;
    public static final byte EVENT_QUICK_PROUND = 38;
    public static final byte EVENT_QUICK_STAR = 37;
    public static final short EVENT_STOP_AI = 10;
    public static final byte EVENT_TEXTEX_CLICK = 7;
    public static final byte EVENT_TEXTEX_SEL = 6;
    /**
     * At 19,876,543 this int lies far outside the byte range of the other EVENT_ codes, so it
     * cannot collide with any of them.
     */
    public static final int EVENT_TS_LIST_SEL = 19876543;
    public static final byte EXTRASHOPACT_BUY = 3;
    /**
     * The seven FLIP codes take the consecutive values 0 through 6 (FLIP_H_NONE 0, FILP_V_POT180
     * 1, FLIP_H_MIRROR 2, FLIP_V_MIRROR 3, FLIP_H_MIRROR_TOT_270 4, FLIP_H_TOT_90 5,
     * FLIP_H_TOT_270 6). Value 4 is declared int while the rest are byte; this makes no difference
     * in comparisons, but that one needs a cast to be stored in a byte.
     */
    public static final byte FILP_V_POT180 = 1;
    public static final byte FIRST_WNDFIAG = 0;
    public static final byte FLIP_H_MIRROR = 2;
    public static final int FLIP_H_MIRROR_TOT_270 = 4;
    public static final byte FLIP_H_NONE = 0;
    public static final byte FLIP_H_TOT_270 = 6;
    public static final byte FLIP_H_TOT_90 = 5;
    public static final byte FLIP_V_MIRROR = 3;
    /**
     * FORMULA_SHORT_ABLE_STUDY 0, FORMULA_BYTE_PAGE_AMOUNT 1 and FORMULA_BYTE_TEMP_PAGE 2 form one
     * type-word family counted from 0. FORMULA_STUDY_REQEST 1, FORMULA_STUDY_OK 2 and FORMULA_VIEW
     * 14 form another, so the values 1 and 2 appear in both.
     */
    public static final byte FORMULA_BYTE_PAGE_AMOUNT = 1;
    public static final byte FORMULA_BYTE_TEMP_PAGE = 2;
    public static final byte FORMULA_SHORT_ABLE_STUDY = 0;
    public static final byte FORMULA_STUDY_OK = 2;
    public static final byte FORMULA_STUDY_REQEST = 1;
    public static final byte FORMULA_VIEW = 14;

    public static final byte FRIENDWND_INT_WNDTYPE = 0;
    /**
     * GENDER_NONE is -1, which a signed byte holds directly. It cannot be used as an array index,
     * so any table indexed by gender must check for it first; FEMALE 0 and MALE 1 are the two
     * usable positions.
     */
    public static final byte GENDER_FEMALE = 0;
    public static final byte GENDER_MALE = 1;
    public static final byte GENDER_NONE = -1;
    /**
     * The grid cell is 20 by 20, so one cell covers 400 units of area. The byte type caps each
     * dimension at 127.
     */
    public static final byte GRIDHEIGHT = 20;

    public static final byte GRIDWIDTH = 20;
    /**
     * GRID_MODE_ flags are single bits, SELECT 0x40, TABLE 0x100 and FILL_BOX 0x200, so they OR
     * together freely. SELECT alone fits in a byte; the other two exceed 127 and are therefore
     * int.
     */
    public static final int GRID_MODE_FILL_BOX = 0x0200;
    public static final byte GRID_MODE_SELECT = 0x40;
    public static final int GRID_MODE_TABLE = 0x0100;
    /**
     * HELP_ACT_ fills 1..4 (LOGIN 1, LOGOUT 2, NORMAL 3, DAILOG 4), and HELP_MANUAL_ACT_ fills
     * 0..7 without a gap. The two families share the HELP_ prefix but their values overlap.
     */
    public static final byte HELP_ACT_DAILOG = 4;
    public static final byte HELP_ACT_LOGIN = 1;
    public static final byte HELP_ACT_LOGOUT = 2;
    public static final byte HELP_ACT_NORMAL = 3;
    public static final byte HELP_MANUAL_ACT_EXECUTIVELUA = 7;
    public static final byte HELP_MANUAL_ACT_HELP_INFO_DETAIL = 4;
    public static final byte HELP_MANUAL_ACT_HELP_INFO_LIST = 3;
    public static final byte HELP_MANUAL_ACT_HELP_NO_INFO = 6;
    public static final byte HELP_MANUAL_ACT_QUERY = 0;

    public static final byte HELP_MANUAL_ACT_QUERY_TITLE_TEXT = 2;
    public static final byte HELP_MANUAL_ACT_RECIEVEABLE_QUEST = 5;
    public static final byte HELP_MANUAL_ACT_SEND_TITLE = 1;
    /**
     * INPUT_ANY 0 and INPUT_NUMBER 2 leave 1 unassigned. The INPUT_TXT_TYPE_ shorts use single
     * bits instead (NUMERIC 1, ANY 2, PASSWORD 4), so INPUT_NUMBER and INPUT_TXT_TYPE_ANY share
     * the value 2 with different meanings.
     */
    public static final byte INPUT_ANY = 0;
    public static final byte INPUT_NUMBER = 2;
    /**
     * NUMERIC 1, ANY 2 and PASSWORD 4 are this file's own numbering and do not equal the ANY,
     * NUMERIC or PASSWORD constants of the lcdui TextField class.
     */
    public static final short INPUT_TXT_TYPE_ANY = 2;
    public static final short INPUT_TXT_TYPE_NUMERIC = 1;
    public static final short INPUT_TXT_TYPE_PASSWORD = 4;
    public static final byte IPSHOPACT_SENDNPCID = 5;
    /**
     * ITCTRL_ slots run 0..4 with the type word in each name: MAIN_STATUS 0, MENU_STATUS 1,
     * STORAGE_AMOUNT 2, ARRAY_TEAM 3 and OPEN_TIME 4.
     */
    public static final byte ITCTRL_INT_ARRAY_TEAM = 3;
    public static final byte ITCTRL_INT_MAIN_STATUS = 0;
    public static final byte ITCTRL_INT_MENU_STATUS = 1;
    public static final byte ITCTRL_INT_STORAGE_AMOUNT = 2;
    public static final byte ITCTRL_LONG_OPEN_TIME = 4;
    /**
     * ITEMACT_ codes are short because several exceed the byte maximum of 127, reaching 137 with
     * ITEMACT_Merge_OK. Query and action pairs use no fixed offset: BINDING 75 pairs with
     * BINDING_QUERY 104, ADDITION 76 with 107, and UNBINDING 77 with 105.
     */
    public static final short ITEMACT_ADDITION = 76;

    public static final short ITEMACT_ADDITION_QUERY = 107;
    public static final short ITEMACT_BINDING = 75;

    public static final short ITEMACT_BINDING_QUERY = 104;
    /**
     * 130 is above the byte range, which is why this family is short. The literal fits a short
     * with or without the (short) cast, as ITEMACT_OPEN_DROP_RESOURCE_TIME shows at 133. CLOSE is
     * 130 and OPEN is 131, so here close is the lower of the pair.
     */
    public static final short ITEMACT_CLOSE_DROP_RESOURCE = (short) 130;
    public static final short ITEMACT_DRAWITEM = 30;
    /**
     * Save and draw codes pair by one: SAVEMONEY 10 and DRAWMONEY 11, SAVEITEM 29 and DRAWITEM 30.
     * QUERYMONEYSAVED 9 sits directly below the money pair.
     */
    public static final short ITEMACT_DRAWMONEY = 11;
    public static final short ITEMACT_DROP = 3;
    /**
     * ITEMACT_EQUIP 5 and ITEMACT_UNEQUIP 6 are consecutive, and DROP 3 and USE 4 sit directly
     * below them, so 3 through 6 form one contiguous block.
     */
    public static final short ITEMACT_EQUIP = 5;
    public static final short ITEMACT_EQUIPFUSE_OK = 116;
    public static final short ITEMACT_EQUIP_COMPARE = 37;
    public static final short ITEMACT_EUDEMON_EQUIP = 97;
    public static final short ITEMACT_EUDEMON_EQUIP_USE = 99;
    public static final short ITEMACT_EUDEMON_UPEQUIP = 98;
    public static final short ITEMACT_EUDSKILLPOS_QUERY = 111;
    public static final short ITEMACT_ExtendStorage = 40;
    public static final short ITEMACT_FUSECOST_SEND = 114;
    public static final short ITEMACT_FUSEEQUIP_SEND = 112;
    public static final short ITEMACT_FUSESUBEQUIP_QUERY = 113;
    public static final short ITEMACT_HORSE_EQUIP_UP = 125;
    public static final short ITEMACT_HORSE_EQUIP_UP2 = 127;
    /**
     * The horse equipment codes put each query one below its action: UP_QUERY 124 before UP 125,
     * and UP_QUERY2 126 before UP2 127. Unlike the binding codes, here query + 1 gives the action.
     */
    public static final short ITEMACT_HORSE_EQUIP_UP_QUERY = 124;
    public static final short ITEMACT_HORSE_EQUIP_UP_QUERY2 = 126;
    public static final short ITEMACT_HORSE_EQUIP_USE = 100;
    public static final short ITEMACT_IDENT_FAIL = 91;

    public static final short ITEMACT_IDENT_MAGIC_OPEN = 85;
    public static final short ITEMACT_MADE_IDENTBOOK = 93;
    public static final short ITEMACT_MADE_IDENTBOOK_OPEN = 92;
    public static final short ITEMACT_MOVE = 28;
    public static final short ITEMACT_Merge = (short) 136;
    public static final short ITEMACT_Merge_OK = (short) 137;
    public static final short ITEMACT_OPENPRECIOUSBOX = (short) 135;
    public static final short ITEMACT_OPEN_DROP_RESOURCE = (short) 131;

    public static final short ITEMACT_OPEN_DROP_RESOURCE_TIME = 133;
    public static final short ITEMACT_QUERYMONEYSAVED = 9;
    public static final short ITEMACT_REPAIR = 14;
    public static final short ITEMACT_REPAIRALL = 15;
    public static final short ITEMACT_SAVEITEM = 29;
    public static final short ITEMACT_SAVEMONEY = 10;
    public static final short ITEMACT_SHOW_STORAGE_EXP_PROGRESS = 120;
    public static final short ITEMACT_SHOW_STORAGE_GODEXP_PROGRESS = 123;
    public static final short ITEMACT_TIDYUP = 56;
    /**
     * The TMPBAG_ codes are PICKUP 59, DROPITEM 62, DEL_TIMEOVER 63, LIST 78 and PICKUP_ALL 79.
     * LIST and PICKUP_ALL are consecutive while PICKUP is far from PICKUP_ALL.
     */
    public static final short ITEMACT_TMPBAG_DEL_TIMEOVER = 63;
    public static final short ITEMACT_TMPBAG_DROPITEM = 62;
    public static final short ITEMACT_TMPBAG_LIST = 78;
    public static final short ITEMACT_TMPBAG_PICKUP = 59;
    public static final short ITEMACT_TMPBAG_PICKUP_ALL = 79;
    public static final short ITEMACT_UNBINDING = 77;
    public static final short ITEMACT_UNBINDING_QUERY = 105;
    public static final short ITEMACT_UNEQUIP = 6;
    public static final short ITEMACT_UP_HIGH_QUALITY = 118;
    public static final short ITEMACT_UP_HIGH_QUALITY_QUERY = 119;
    public static final short ITEMACT_USE = 4;
    /**
     * ITEMALTER_ACT_ strengthen codes come in consecutive triples: STRENGTHEN 11, OK 12, OKEX 13,
     * then SHIFT 14, SHIFTOK 15, SHIFTOKEX 16. The OK code is one above its request, and OKEX is
     * two above.
     */
    public static final byte ITEMALTER_ACT_EQUIPSTRENGTHEN = 11;
    public static final byte ITEMALTER_ACT_EQUIPSTRENGTHENOK = 12;
    public static final byte ITEMALTER_ACT_EQUIPSTRENGTHENOKEX = 13;
    public static final byte ITEMALTER_ACT_EQUIPSTRENGTHEN_SHIFT = 14;
    public static final byte ITEMALTER_ACT_EQUIPSTRENGTHEN_SHIFTOK = 15;
    public static final byte ITEMALTER_ACT_EQUIPSTRENGTHEN_SHIFTOKEX = 16;
    public static final byte ITEMALTER_ACT_EQUIP_CHANGE_LEVEL_CONFIRM = 22;
    public static final byte ITEMALTER_ACT_EQUIP_CHANGE_LEVEL_QUERYINFO = 21;
    /**
     * The formula codes fill 1..4 (LIST 1, UPDATE 2, INFO 3, HAVEDONE 4), then FULL 5, UPITEMLEV 6
     * and UPITEMLEVOK 7, and UPQUALITY 8 and UPQUALITYOK 9. Every "OK" reply in these pairs is its
     * request plus one.
     */
    public static final byte ITEMALTER_ACT_FORMULA_HAVEDONE = 4;
    public static final byte ITEMALTER_ACT_FORMULA_INFO = 3;
    public static final byte ITEMALTER_ACT_FORMULA_LIST = 1;
    public static final byte ITEMALTER_ACT_FORMULA_UPDATE = 2;
    public static final byte ITEMALTER_ACT_FULL = 5;
    public static final byte ITEMALTER_ACT_UPITEMLEV = 6;
    public static final byte ITEMALTER_ACT_UPITEMLEVOK = 7;
    public static final byte ITEMALTER_ACT_UPQUALITY = 8;
    public static final byte ITEMALTER_ACT_UPQUALITYOK = 9;
    /**
     * ITEMINFO_ADDITEM 1 and ITEMINFO_UPDATE 3 leave 2 unassigned in this family.
     */
    public static final byte ITEMINFO_ADDITEM = 1;

    public static final byte ITEMINFO_UPDATE = 3;

    /**
     * ITEMSHOW_EUDEQUIP 12 and ITEMSHOW_HORSE_EQUIP 13 are consecutive.
     */
    public static final byte ITEMSHOW_EUDEQUIP = 12;
    public static final byte ITEMSHOW_HORSE_EQUIP = 13;
    /**
     * The KEY_ codes cover 0 through 45 without a gap, which is exactly the 46 positions of
     * KEY_VALUE, entry i holding the device code for the name valued i. Letters run KEY_A 19 to
     * KEY_Z 44 in alphabet order, so the code for an upper-case letter c is KEY_A + (c - 'A'); for
     * example 'D' gives 19 + 3 = 22 = KEY_D.
     */
    public static final byte KEY_A = 19;
    public static final byte KEY_B = 20;
    public static final byte KEY_C = 21;

    public static final byte KEY_D = 22;
    /**
     * The direction keys are LEFT 2, RIGHT 3, UP 4 and DOWN 5, written in hex but consecutive.
     * Together with the soft keys 0 and 1 and OK 6, STAR 7 and SHARP 8 they fill 0 to 8.
     */
    public static final byte KEY_DOWN = 0x05;
    public static final byte KEY_E = 23;
    public static final byte KEY_ESC = 45;
    public static final byte KEY_F = 24;
    public static final byte KEY_G = 25;
    public static final byte KEY_H = 26;
    public static final byte KEY_I = 27;
    public static final byte KEY_J = 28;
    public static final byte KEY_K = 29;
    public static final byte KEY_L = 30;
    public static final byte KEY_LEFT = 0x02;
    public static final byte KEY_LEFTSOFT = 1;
    public static final byte KEY_M = 31;
    public static final byte KEY_N = 32;
    /**
     * KEY_NUM0..KEY_NUM9 are 9..18, so KEY_NUM0 + d gives the code for digit d; for example 9 + 7
     * = 16 = KEY_NUM7. Their KEY_VALUE entries are 48..57, the lcdui Canvas KEY_NUM0..KEY_NUM9
     * codes.
     */
    public static final byte KEY_NUM0 = 9;

    public static final byte KEY_NUM1 = 10;
    public static final byte KEY_NUM2 = 11;
    public static final byte KEY_NUM3 = 12;
    public static final byte KEY_NUM4 = 13;
    public static final byte KEY_NUM5 = 14;
    public static final byte KEY_NUM6 = 15;
    public static final byte KEY_NUM7 = 16;
    public static final byte KEY_NUM8 = 17;
    public static final byte KEY_NUM9 = 18;
    public static final byte KEY_O = 33;
    public static final byte KEY_OK = 0x06;
    public static final byte KEY_P = 34;
    public static final byte KEY_Q = 35;
    public static final byte KEY_R = 36;
    public static final byte KEY_RIGHT = 0x03;
    /**
     * The soft keys take the two lowest codes, RIGHTSOFT 0 and LEFTSOFT 1, so a zero-initialised
     * key field reads as KEY_RIGHTSOFT.
     */
    public static final byte KEY_RIGHTSOFT = 0;
    public static final byte KEY_S = 37;
    public static final byte KEY_SHARP = 0x08;
    public static final byte KEY_STAR = 0x07;
    public static final byte KEY_T = 38;
    public static final byte KEY_U = 39;
    public static final byte KEY_UP = 0x04;
    public static final byte KEY_V = 40;
    public static final byte KEY_W = 41;
    public static final byte KEY_X = 42;
    public static final byte KEY_Y = 43;
    public static final byte KEY_Z = 44;
    /**
     * LENGTH_EXPRESSION_IMG is a plain count of 23. Loops over it run 0..22.
     */
    public static final byte LENGTH_EXPRESSION_IMG = 23;
    public static final byte LEVELUP_ACT_MANUAL = 3;
    /********** 角色生活技能号**************/
    public static final int LIVESKILL_ADVANCEDCOOKING_SHORT = 319532;
    /**
     * Despite the _SHORT ending these are int, and they have to be: 319,501 exceeds the short
     * maximum of 32,767. They form three clusters, 319501..319504, 319521..319524 and
     * 319531..319532.
     */
    public static final int LIVESKILL_ALCHEMIST_SHORT = 319503;
    public static final int LIVESKILL_ARM_SHORT = 319521;
    public static final int LIVESKILL_CREATEARM_SHORT = 319523;
    public static final int LIVESKILL_CREATETREASUER_SHORT = 319524;
    public static final int LIVESKILL_FORGING_SHORT = 319501;
    public static final int LIVESKILL_FRESHCOOKING_SHORT = 319531;
    /**
     * The mixture range is inclusive at both ends and covers 329,999 - 320,001 + 1 = 9,999 values.
     * It ends just below the VIP compose range, with 330,000 belonging to neither.
     */
    public static final int LIVESKILL_ITEM_MIXTURE_TYPE_BEGIN = 320001;
    public static final int LIVESKILL_ITEM_MIXTURE_TYPE_END = 329999;
    public static final int LIVESKILL_PETEQUIP_SHORT = 319504;    //宠物装备打造配方
    public static final int LIVESKILL_SEW_SHORT = 319502;
    public static final int LIVESKILL_TREASUER_SHORT = 319522;
    /**
     * The VIP compose range also spans 9,999 values, 330,001 to 339,999. It starts above the
     * mixture range, so an id passes at most one of the two checks.
     */
    public static final int LIVESKILL_VIP_COMPOSE_BEGIN = 330001;
    public static final int LIVESKILL_VIP_COMPOSE_END = 339999;
    /**
     * Login actions fill 0..3: LOGIN 0, DEL 1, LOGOUT 2 and CHOOSEROLE 3. Zero is the login
     * action, not an unset value.
     */
    public static final byte LOGINGAME_ACT_CHOOSEROLE = 3;
    public static final byte LOGINGAME_ACT_DEL = 1;
    public static final byte LOGINGAME_ACT_LOGIN = 0;
    public static final byte LOGINGAME_ACT_LOGOUT = 2;
    /**
     * MADEEQUIP_SHORT_WNDTYPE 0, BOOL_SEND 1 and BYTE_TYPE 2 form a type-word family.
     * MADEEQUIP_BATCHCOMBINING 22, MADE_EQUIP_SCRIPT 3 and MADE_EQUIP_SUCCESS 6 stand apart from
     * it.
     */
    public static final byte MADEEQUIP_BATCHCOMBINING = 22;
    public static final byte MADEEQUIP_BOOL_SEND = 1;
    public static final byte MADEEQUIP_BYTE_TYPE = 2;
    public static final byte MADEEQUIP_SHORT_WNDTYPE = 0;
    public static final byte MADE_EQUIP_SCRIPT = 3;
    public static final byte MADE_EQUIP_SUCCESS = 6;
    /**
     * Mail actions are ADD 1, DEL 2, ACCEPT 3, QUERY_LIST 4, FINDADDRESSEE 10 and SEND_MAIL_NEW
     * 14. MAILRECEIVE_ uses WNDTYPE 0 and ID 1 in the type-word style.
     */
    public static final byte MAILACTION_ACCEPT = 3;
    public static final byte MAILACTION_ADD = 1;
    public static final byte MAILACTION_DEL = 2;
    public static final byte MAILACTION_FINDADDRESSEE = 10;
    public static final byte MAILACTION_QUERY_LIST = 4;
    public static final byte MAILACTION_SEND_MAIL_NEW = 14;
    public static final byte MAILRECEIVE_INT_ID = 1;
    public static final byte MAILRECEIVE_INT_WNDTYPE = 0;
    /**
     * At 1000 this limit needs short, as it exceeds the byte range. It is a plain count with no
     * bit meaning.
     */
    public static final short MAXPACKETLEN = 1000;
    /**
     * MAX_ASK_OTHERS_JOINTEAM_NUM 7 is two less than MAX_TEAMNUMBERS 9. Both are int and unrelated
     * by any formula in this file.
     */
    public static final int MAX_ASK_OTHERS_JOINTEAM_NUM = 7;
    public static final int MAX_TEAMNUMBERS = 9;
    //地图基本信息
    public static final short MINI_MAP_Height = 64;
    /**
     * The mini map is 73 wide and 64 high, 4,672 units of area; width and height are not equal, so
     * the two must not be swapped.
     */
    public static final short MINI_MAP_Width = 73;
    /**
     * MODE_BUTTON_ flags are single bits, BLACK 0x20, TIP 0x40, CSHORTCUT 0x80, IMAGE_RIGHT 0x100,
     * DRAW_RECT 0x200, NO_SHOW_TOUCH 0x400 and GRID 0x800, so any set of them OR-s into one int.
     * Only 0x20 and 0x40 fit a byte; 0x80 is 128, one past the byte maximum, which is why the rest
     * are int.
     */
    public static final byte MODE_BUTTON_BLACK = 0x20;
    public static final int MODE_BUTTON_CSHORTCUT = 0x0080;
    public static final int MODE_BUTTON_DRAW_RECT = 0x0200;
    public static final int MODE_BUTTON_GRID = 0x0800;
    public static final int MODE_BUTTON_NO_SHOW_TOUCH = 0x0400;
    public static final int MODE_BUTTON_IMAGE_RIGHT = 0x0100;
    public static final byte MODE_BUTTON_TIP = 0x40;
    /**
     * The 0x20 and 0x40 bits are reused by many unrelated mode families: 0x20 is
     * MODE_DRAW_LINE_BORDER, MODE_BUTTON_BLACK, MODE_IMG_WHOLE, MODE_ROW_SELECT and
     * MODE_TEXTEX_BKFILL, and 0x40 is MODE_EDIT_PASSWORD, MODE_IMG_SEPARATED, MODE_LIST_IMG and
     * MODE_NO_AUTO_SCROLL. A mode word only means something to the control kind that reads it, and
     * two flags sharing a bit cannot be told apart within one word.
     */
    public static final byte MODE_DRAW_LINE_BORDER = 0x20;
    /**
     * The edit-box return codes are plain values, not bits: ABROGATE_RETURN 101, ABROGATE_RETURN_1
     * 102, and CHG_ROLE 125, EIXT_GAME 126 and Mining 127 near the byte ceiling. 127 is the
     * largest value a byte holds, so no new code fits above Mining.
     */
    public static final byte MODE_EDITBOX_ABROGATE_RETURN = 101;
    public static final byte MODE_EDITBOX_ABROGATE_RETURN_1 = 102;
    public static final byte MODE_EDITBOX_CHG_ROLE_RETURN = 125;
    public static final byte MODE_EDITBOX_DROP_RETURN = 103;
    public static final byte MODE_EDITBOX_EIXT_GAME_RETURN = 126;
    public static final byte MODE_EDITBOX_Mining_RETURN = 127;
    /**
     * The OK_RETURN numbering is shifted: the plain name is 1 and suffix n maps to n + 1 for n
     * from 1 to 10, so OK_RETURN_9 is 10 and OK_RETURN_10 is 11. From 12 on, the suffix equals the
     * value (OK_RETURN_12 is 12 through OK_RETURN_15 is 15), and no _11 name exists.
     */
    public static final byte MODE_EDITBOX_OK_RETURN = 1;
    public static final byte MODE_EDITBOX_OK_RETURN_1 = 2;
    public static final byte MODE_EDITBOX_OK_RETURN_10 = 11;
    public static final byte MODE_EDITBOX_OK_RETURN_12 = 12;
    public static final byte MODE_EDITBOX_OK_RETURN_13 = 13;
    public static final byte MODE_EDITBOX_OK_RETURN_14 = 14;
    public static final byte MODE_EDITBOX_OK_RETURN_15 = 15;
    public static final byte MODE_EDITBOX_OK_RETURN_2 = 3;
    public static final byte MODE_EDITBOX_OK_RETURN_3 = 4;
    public static final byte MODE_EDITBOX_OK_RETURN_4 = 5;
    public static final byte MODE_EDITBOX_OK_RETURN_5 = 6;
    public static final byte MODE_EDITBOX_OK_RETURN_6 = 7;
    public static final byte MODE_EDITBOX_OK_RETURN_7 = 8;
    public static final byte MODE_EDITBOX_OK_RETURN_8 = 9;
    public static final byte MODE_EDITBOX_OK_RETURN_9 = 10;
    /**
     * MODE_EDITBOX_UPDATE_RETURN and MODE_EDITBOX_DROP_RETURN are both 103, so a switch cannot
     * list both as case labels and a stored 103 cannot show which name produced it.
     */
    public static final byte MODE_EDITBOX_UPDATE_RETURN = 103;
    public static final byte MODE_EDIT_PASSWORD = 0x40;
    /**
     * MODE_GRID_ flags are RETURN 0x80, DRAW 0x1000, PAGE 0x2000 and TIP_RECT 0x4000, one bit
     * each. Together with GRID_MODE_SELECT, TABLE and FILL_BOX they give seven distinct grid bits,
     * combined by OR and tested by AND.
     */
    public static final int MODE_GRID_DRAW = 0x1000;

    public static final int MODE_GRID_PAGE = 0x2000;
    public static final int MODE_GRID_RETURN = 0x0080;
    public static final int MODE_GRID_TIP_RECT = 0x4000;
    public static final byte MODE_IMG_SEPARATED = 0x40;
    public static final byte MODE_IMG_WHOLE = 0x20;
    /**
     * MODE_LIST_DRAW_BYFONTWIDTH uses 0x200, the same bit as MODE_BUTTON_DRAW_RECT and
     * GRID_MODE_FILL_BOX; only the list reader gives it this meaning.
     */
    public static final int MODE_LIST_DRAW_BYFONTWIDTH = 0x0200;
    public static final byte MODE_LIST_IMG = 0x40;
    /**
     * MSGBOX flags are one bit each: TIME_CLOSE 0x10, CLICK_CLOSE 0x20, TYPE1 0x40, TYPE2 0x80,
     * TYPE3 0x100 and TYPE4 0x200. A time close and a click close can therefore be set together,
     * giving 0x30, and the four TYPE bits are individually testable.
     */
    public static final short MODE_MSGBOX_CLICK_CLOSE = 0x20;
    public static final short MODE_MSGBOX_TIME_CLOSE = 0x10;
    public static final short MODE_MSGBOX_TYPE1 = 0x40;
    public static final short MODE_MSGBOX_TYPE2 = 0x80;
    public static final short MODE_MSGBOX_TYPE3 = 0x100;
    public static final short MODE_MSGBOX_TYPE4 = 0x200;
    /**
     * MODE_NO_AUTO_SCROLL shares 0x40 with the other byte mode flags, so it only means something
     * to the control that reads it.
     */
    public static final byte MODE_NO_AUTO_SCROLL = 0x40;
    /**
     * ALL_TOP is the OR of the two flags below, 0x08000 | 0x10 = 0x08010. A test (mode &
     * MODE_RL_CTRL_ALL_TOP) != 0 is true when either one is set; requiring both needs (mode &
     * MODE_RL_CTRL_ALL_TOP) == MODE_RL_CTRL_ALL_TOP.
     */
    public static final int MODE_RL_CTRL_ALL_TOP = 0x08010;
    public static final int MODE_RL_CTRL_TABCONTROL = 0x10;
    public static final int MODE_RL_CTRL_TOP = 0x08000;
    public static final byte MODE_ROW_SELECT = 0x20;
    public static final byte MODE_TEXTEX_BKFILL = 0x20;
    public static final int MODE_TEXTEX_BK_TIP = 0x0080;
    public static final int MODE_TEXTEX_Str_Scroll = 0x0100;
    /**
     * MODE_TEXT_CENTER 0x4 and MODE_TEXT_RIGHT 0x8 are separate bits, so both can be set at once.
     * MODE_TOUCH_SCREEN takes 0x1, and 0x2 has no name in this group.
     */
    public static final int MODE_TEXT_CENTER = 0x0004;
    public static final int MODE_TEXT_RIGHT = 0x0008;
    public static final int MODE_TOUCH_SCREEN = 0x0001;
    /**
     * The MODE_WND_ flags are single bits spread far apart: SHOW_CENTER 0x800, SHOW_WINDOW 0x1000,
     * SHOW_FULL 0x200000, ALIGN_LEFT_TOP 0x2000000 and ALIGN_MODE_LEFT 0x8000000. All fit in an
     * int.
     */
    public static final int MODE_WND_ALIGN_LEFT_TOP = 0x2000000;
    public static final int MODE_WND_ALIGN_MODE_LEFT = 0x8000000;
    public static final int MODE_WND_SHOW_CENTER = 0x0800;
    public static final int MODE_WND_SHOW_FULL = 0x200000;
    public static final int MODE_WND_SHOW_WINDOW = 0x1000;
    //移动方式
    public static final byte MOVE_JUMP = 3;
    //移动方式
    public static final byte MOVE_WALK = 0;
    public static final byte MSG_ACIEVEMENT_TYPE_INFO_DETAILS = 19;
    /**
     * The friend, enemy and black-name codes are shorts: FRIEND_APPLY 10, BREAK 14, GETINFO 15,
     * ENEMY_DEL 18, FIND_BY_CARDID 25, ENEMY_GETINFO 28, Add_BLACKNAME 29, DEL_BLACKNAME 30,
     * BLACKNAME_GETINFO 32 and MAKEEUDINFO 39. Add and delete black name are consecutive.
     */
    public static final short MSG_BLACKNAME_GETINFO = 32;
    public static final byte MSG_BOURSEITEMINFO_QUERY = 15;
    public static final byte MSG_BUILDCITYABLELIST_QUERY = 42;
    public static final byte MSG_BUILDCITYABLELIST_QUERYEX = 43;
    public static final byte MSG_BUILDSYNMATERIAL = 29;
    /**
     * The calendar codes together fill 0..5: CALENDAR_LIST_QUERY 0, CALENDAR_LIST_GETONE 1,
     * TOMORROW_CALENDAR_LIST_QUERY 2, TODAY_ACTIVE 3, EVENTS 4 and CALENDAR_TIME 5. They are
     * spread across differently named constants.
     */
    public static final byte MSG_CALENDAR_LIST_GETONE = 1;
    public static final byte MSG_CALENDAR_LIST_QUERY = 0;
    public static final byte MSG_CALENDAR_TIME = 5;
    /**
     * MSG_CAMPINFO_QUERY and MSG_CANRECEIVETASK_NPC are both 20, so they belong to different
     * message families and cannot be used in the same switch.
     */
    public static final byte MSG_CAMPINFO_QUERY = 20;
    public static final byte MSG_CANRECEIVETASK_NPC = 20;
    /**
     * The task codes include CANRECEIVETASK_TASK 2, CURRENTTASK_TASK 6, CURRENTTASK_GIVEUP 7,
     * NPCTASK_RECEIVED 8, CURRENTTASK_NPC_TASK 10, CURRENTTASK_NPC_DESCRIBE 11,
     * CURRENTTASK_DESCRIBE 15, and the variants _TASK1 at 21 and 22. MSG_TASKAWARDITEMTYPE_QUERY
     * shares 10 with CURRENTTASK_NPC_TASK.
     */
    public static final byte MSG_CANRECEIVETASK_TASK = 2;
    public static final byte MSG_CANRECEIVETASK_TASK1 = 21;
    public static final byte MSG_CURRENTTASK_DESCRIBE = 15;
    public static final byte MSG_CURRENTTASK_GIVEUP = 7;
    public static final byte MSG_CURRENTTASK_NPC_DESCRIBE = 11;
    public static final byte MSG_CURRENTTASK_NPC_TASK = 10;
    public static final byte MSG_CURRENTTASK_TASK = 6;
    public static final byte MSG_CURRENTTASK_TASK1 = 22;
    /**
     * ACKBROAD0..ACKBROAD5 are 70..75, so ACKBROAD0 + n is the nth code; for example 70 + 3 = 73 =
     * MSG_EFFECT_ACKBROAD3.
     */
    public static final short MSG_EFFECT_ACKBROAD0 = 70;
    public static final short MSG_EFFECT_ACKBROAD1 = 71;
    public static final short MSG_EFFECT_ACKBROAD2 = 72;
    public static final short MSG_EFFECT_ACKBROAD3 = 73;
    public static final short MSG_EFFECT_ACKBROAD4 = 74;
    public static final short MSG_EFFECT_ACKBROAD5 = 75;
    /**
     * The effect codes are shorts with maximum/current pairs one apart: LIFE 22 and LIFEMAX 23,
     * MANA 31 and MANAMAX 32. The spend codes USELIFE 60, USEMANA 61 and USEANGER 62 are
     * consecutive in the same life, mana, anger order.
     */
    public static final short MSG_EFFECT_ANGERPOINT = 33;
    public static final short MSG_EFFECT_ASSAULT = 39;
    /************技能特效**************/
    public static final short MSG_EFFECT_BAOJI = 38;
    public static final short MSG_EFFECT_BAOJIBATTER = 41;
    public static final short MSG_EFFECT_BATTER = 42;
    public static final short MSG_EFFECT_LIFE = 22;
    public static final short MSG_EFFECT_LIFEMAX = 23;
    /*************************各种效果状态*************************************/
    public static final short MSG_EFFECT_MAGIC_COOL_DOWN = 37;
    public static final short MSG_EFFECT_MANA = 31;
    public static final short MSG_EFFECT_MANAMAX = 32;
    public static final short MSG_EFFECT_MSG = 36;
    public static final short MSG_EFFECT_PROTECTER = 43;
    public static final short MSG_EFFECT_REPEL = 40;

    /**
     * SKILLSTATUS 50, SKILLREADY 52 and SKILLAUTO 53 leave 51 unnamed. READY and AUTO keep the
     * order of BREAK_SKILLREADY 1 and BREAK_SKILLAUTO 2.
     */
    public static final short MSG_EFFECT_SKILLAUTO = 53;
    public static final short MSG_EFFECT_SKILLREADY = 52;

    public static final short MSG_EFFECT_SKILLSTATUS = 50;
    public static final short MSG_EFFECT_USEANGER = 62;
    public static final short MSG_EFFECT_USELIFE = 60;
    public static final short MSG_EFFECT_USEMANA = 61;
    public static final short MSG_ENEMY_DEL = 18;
    public static final short MSG_ENEMY_GETINFO = 28;

    public static final byte MSG_EVENTS = 4;
    public static final short MSG_FRIEND_APPLY = 10;

    /**************好友消息******************************/

    public static final short MSG_FRIEND_Add_BLACKNAME = 29;
    public static final short MSG_FRIEND_BREAK = 14;
    public static final short MSG_FRIEND_DEL_BLACKNAME = 30;
    public static final short MSG_FRIEND_FIND_BY_CARDID = 25;
    public static final short MSG_FRIEND_GETINFO = 15;
    public static final short MSG_FRIEND_MAKEEUDINFO = 39;
    /**
     * The item-type codes are ITEMINFO_QUERY 1, ITEMTYPE_CHANGE_PREVIEW 11, ITEM_FUSE_PERVIEW 14,
     * ITEMTYPEINFO_QUERY 16, ITEMTYPEINFO_TUTOR 17 and ITEMTYPEINFO_EQUIT_QUERY 22.
     * ITEMTYPEINFO_QUERY and TUTOR are consecutive.
     */
    public static final byte MSG_ITEMINFO_QUERY = 1;
    public static final byte MSG_ITEMTYPEINFO_EQUIT_QUERY = 22;
    public static final byte MSG_ITEMTYPEINFO_QUERY = 16;
    public static final byte MSG_ITEMTYPEINFO_TUTOR = 17;
    public static final byte MSG_ITEMTYPE_CHANGE_PREVIEW = 11;
    public static final byte MSG_ITEM_FUSE_PERVIEW = 14;
    /**
     * This code is short while its MSG_ITEM neighbours are byte. At 62 it would fit either type.
     */
    public static final short MSG_ITEM_OPEN_CLOSE = 62;
    /**
     * NSG_MAGICTYPE_QUERYPARTICULAR, further down under its own prefix, is 9, one above this code.
     */
    public static final byte MSG_MAGICTYPE_QUERYSKILL = 8;
    public static final short MSG_MAGIC_DELETE = 4;
    /**
     * MSG_PORTAL 0, MSG_MAPMASK 2 and MSG_MAP_Update_Index 3 are the map codes; 1 has no name
     * among them.
     */
    public static final byte MSG_MAPMASK = 2;
    public static final byte MSG_MAP_Update_Index = 3;
    public static final byte MSG_NPCTASK_RECEIVED = 8;
    /**
     * The three describe returns are consecutive, 12..14, so RETURN1 + n - 1 gives RETURNn for n
     * from 1 to 3.
     */
    public static final byte MSG_NPC_DESCRIBE_RETURN1 = 12;
    public static final byte MSG_NPC_DESCRIBE_RETURN2 = 13;
    public static final byte MSG_NPC_DESCRIBE_RETURN3 = 14;
    public static final byte MSG_PORTAL = 0;
    /**
     * SAFEKEY codes use CREATE 1 and then OPEN 3 through CHECK_NEW 7 contiguously; 2 is not
     * assigned. MODIFY 4 and MODIFYEX 5 are consecutive.
     */
    public static final byte MSG_SAFEKEY_CHECK_NEW = 7;
    public static final byte MSG_SAFEKEY_CREATE = 1;
    public static final byte MSG_SAFEKEY_MODIFY = 4;
    public static final byte MSG_SAFEKEY_MODIFYEX = 5;
    public static final byte MSG_SAFEKEY_OPEN = 3;
    public static final byte MSG_SAFEKEY_RESET = 6;
    /*****************学习技能需验证的消息**************************/
    public static final byte MSG_SCIENCEABLECOMPLTETSTUDY = 37;
    /**
     * The science codes sit in two runs: QUERYEX_1..QUERYEX_3 at 31..33, COMPLTET_1 at 34,
     * COMPLTET_3 at 36, COMPLTETSTUDY 37 and CHECK / CHECK_COMPLETE at 38 and 39. The goods check
     * pair follows at 44 and 45, where complete is check plus one.
     */
    public static final byte MSG_SCIENCEABLECOMPLTET_1 = 34;
    public static final byte MSG_SCIENCEABLECOMPLTET_3 = 36;
    public static final byte MSG_SCIENCEABLELIST_QUERYEX_1 = 31;
    public static final byte MSG_SCIENCEABLELIST_QUERYEX_2 = 32;
    /*******************学技能需发送的消息*****************************/
    public static final byte MSG_SCIENCEABLELIST_QUERYEX_3 = 33;
    public static final byte MSG_SCIENCEACHECK = 38;
    public static final byte MSG_SCIENCEACHECK_COMPLETE = 39;
    /*****************生活技能达成动作的消息**************************/
    public static final byte MSG_SCIENCEAGOODSCHECK = 44;
    public static final byte MSG_SCIENCEAGOODSCHECK_COMPLETE = 45;
    public static final byte MSG_SERVERLIST = 0;
    /**
     * Shop codes are BUY 1, SELL 2, SYNDICATEGOODS 8, REDEEMGOODSLIST 9, REDEEMGOODS 10,
     * SYNDICATEGOODSBUY 11 and the RUN_ group from 12 to 16. The list codes come one before their
     * actions: REDEEMGOODSLIST 9 then REDEEMGOODS 10, and RUN_LISTITEM 12 then RUN_BUY 13.
     */
    public static final byte MSG_SHOP_BUY = 1;
    public static final byte MSG_SHOP_REDEEMGOODS = 10;
    public static final byte MSG_SHOP_REDEEMGOODSLIST = 9;
    public static final byte MSG_SHOP_RUN_BUY = 13;
    public static final byte MSG_SHOP_RUN_DRAFTMONEY = 16;
    public static final byte MSG_SHOP_RUN_LISTITEM = 12;
    public static final byte MSG_SHOP_RUN_SELL = 14;
    public static final byte MSG_SHOP_RUN_SellList = 15;
    public static final byte MSG_SHOP_SELL = 2;
    public static final byte MSG_SHOP_SYNDICATEGOODS = 8;
    public static final byte MSG_SHOP_SYNDICATEGOODSBUY = 11;
    /**
     * Shortcut codes split in two: the plain group uses SET_OK 0, SEND 1, SET_OPEN 2, SET 3 and
     * INIT 4, and the battle group uses SEND 6, SET 7, SET_OK 8 and INIT 9. SET_OK is 0 in one and
     * 8 in the other, so neither group's values can be mapped onto the other by a single offset.
     */
    public static final byte MSG_SHORTCUT_BATTLE_INIT = 9;
    public static final byte MSG_SHORTCUT_BATTLE_SEND = 6;
    public static final byte MSG_SHORTCUT_BATTLE_SET = 7;
    public static final byte MSG_SHORTCUT_BATTLE_SET_OK = 8;
    public static final byte MSG_SHORTCUT_INIT = 4;
    public static final byte MSG_SHORTCUT_SEND = 1;
    public static final byte MSG_SHORTCUT_SET = 3;
    public static final byte MSG_SHORTCUT_SET_OK = 0;
    public static final byte MSG_SHORTCUT_SET_OPEN = 2;
    /**
     * MSG_STORE_MIN_COUNT is a count of 50, not a message code, despite its MSG_ prefix.
     */
    public static final byte MSG_STORE_MIN_COUNT = 50;
    /**
     * The two names differ only by a trailing underscore and carry 40 and 46.
     * MSG_SYNBUILDEDINFO_QUERY also shares 40 with MSG_SYN_ALLY_ACCEPT.
     */
    public static final byte MSG_SYNBUILDEDINFO_QUERY = 40;
    public static final byte MSG_SYNBUILDEDINFO_QUERY_ = 46;
    public static final byte MSG_SYNDICATE_WAR_PVP_LIST = 6;
    public static final byte MSG_SYNDICATE_WAR_SIGNUP_LIST = 5;
    /**
     * For each syndicate request pair, accept is the request plus one: ALLY_REQUEST 39 then ACCEPT
     * 40, JOIN_BY_ID 27 then 28, and INVITE_BY_ID 29 then 30. Reject follows no such rule:
     * ALLY_REJECT is 41 (+2), JOIN_REJECT 26 (-1) and INVITE_REJECT 25 (-4).
     */
    public static final byte MSG_SYN_ALLY_ACCEPT = 40;
    public static final byte MSG_SYN_ALLY_CLEAR = 7;
    public static final byte MSG_SYN_ALLY_REJECT = 41;
    public static final byte MSG_SYN_ALLY_REQUEST = 39;
    public static final byte MSG_SYN_CLEARACCPET = 49;
    public static final byte MSG_SYN_HOSTILE = 8;
    public static final byte MSG_SYN_HOSTILE_CLEAR = 9;
    public static final byte MSG_SYN_INVITE_ACCEPT = 30;
    public static final byte MSG_SYN_INVITE_BY_ID = 29;

    public static final byte MSG_SYN_INVITE_REJECT = 25;

    public static final byte MSG_SYN_JOIN_ACCEPT = 28;
    public static final byte MSG_SYN_JOIN_BY_ID = 27;
    public static final byte MSG_SYN_JOIN_REJECT = 26;
    /**
     * Membership codes are LEAVE 3, KICKOUT 4, QUERY_NAME 5, ALLY_CLEAR 7, HOSTILE 8 and
     * HOSTILE_CLEAR 9. HOSTILE and its clear are consecutive, but ALLY_CLEAR 7 is not next to the
     * ally request codes.
     */
    public static final byte MSG_SYN_KICKOUT = 4;
    public static final byte MSG_SYN_LEAVE = 3;
    /************帮派调整相关*******************************/
    public static final byte MSG_SYN_QUERY_ANNOUNCE = 19;
    public static final byte MSG_SYN_QUERY_DEMISE = 16;
    public static final byte MSG_SYN_QUERY_EVENT = 37;
    /*******************帮派信息*******************/
    public static final byte MSG_SYN_QUERY_INFO = 11;
    /**
     * At 55 this is the highest MSG_SYN_ code, well inside the byte range. MSG_SYN_QUERY_INFO is
     * 11, so the two info queries are 44 apart.
     */
    public static final byte MSG_SYN_QUERY_INFO_TWO = 55;
    public static final byte MSG_SYN_QUERY_NAME = 5;
    public static final byte MSG_SYN_QUERY_TENET = 35;
    /*************************帮派等级相关********************/
    public static final byte MSG_SYN_RANKMONEY = 52;
    public static final byte MSG_SYN_SETRANKDOWN = 51;
    public static final byte MSG_SYN_SETRANKUP = 50;
    public static final byte MSG_SYN_SET_ANNOUNCE = 20;
    public static final byte MSG_SYN_SET_TENET = 36;
    /**
     * The storage permission query and set are 43 and 44, query first; SPECIAL_INFO_QUERY is 47.
     */
    public static final byte MSG_SYN_SPECIAL_INFO_QUERY = 47;
    public static final byte MSG_SYN_STORAGE_PERMISSION_QUERY = 43;
    public static final byte MSG_SYN_STORAGE_PERMISSION_SET = 44;
    /**************帮派行为*****************************/
    public static final byte MSG_SYN_TITLE_CHECK = 21;

    public static final byte MSG_TASKAWARDITEMTYPE_QUERY = 10;
    /**
     * MSG_TEAMMEMBER_ADDMEMBER 0 and MSG_TEAMMEMBER_GETMEMBER 2 are shorts that overlap
     * MSG_TEAM_CREATE 0 and MSG_TEAM_INVITE 2 in value, so the two families need separate
     * dispatch.
     */
    public static final short MSG_TEAMMEMBER_ADDMEMBER = 0;
    public static final short MSG_TEAMMEMBER_GETMEMBER = 2;
    /*************************队伍消息******************************/
    public static final short MSG_TEAM_APPLY_CLEAR = 9;
    /**
     * The team codes are shorts spread from 0 to 63; every value named in MSG_TEAM_ is distinct
     * within that prefix. AUTO_JOIN_OPEN 15 and CLOSE 16 are consecutive, and
     * OPEN_WALK_WITH_LEADER 17 and CLOSE 18 are consecutive, both with open first.
     */
    public static final short MSG_TEAM_ASK_SCRIPT = 56;
    public static final short MSG_TEAM_AUTOINVITE_SUCCESS = 41;
    public static final short MSG_TEAM_AUTO_JOIN = 52;
    public static final short MSG_TEAM_AUTO_JOIN_CLOSE = 16;
    public static final short MSG_TEAM_AUTO_JOIN_OPEN = 15;
    public static final short MSG_TEAM_CLOSE_WALK_WITH_LEADER = 18;
    /***********队伍相关消息*****************************/
    public static final short MSG_TEAM_CREATE = 0;
    public static final short MSG_TEAM_INVITE = 2;
    public static final short MSG_TEAM_INVITE_CLOSE = 5;
    /**
     * The _EX variants are not offsets of their bases: INVITE_CLOSE 5 becomes 57 and INVITE 2
     * becomes 60.
     */
    public static final short MSG_TEAM_INVITE_CLOSE_EX = 57;
    public static final short MSG_TEAM_INVITE_EX = 60;
    public static final short MSG_TEAM_INVITE_SCRIPT = 55;
    /********超时判断*********/
    public static final short MSG_TEAM_INVITE_TIME_OUT = 38;
    /**
     * PROMOTELEADER 34 and PROMOTELEADER_TO_CLIENT 35 are consecutive, and the team info codes
     * MSG_TEAM_TEAM_MEMBERINFO 58 and MSG_TEAM_OTHER_TEAM_MEMBERINFO 63 are five apart.
     */
    public static final short MSG_TEAM_JUMPTO_LEADER = 54;
    public static final short MSG_TEAM_KICKOUT = 12;
    public static final short MSG_TEAM_LEAVE = 1;
    public static final short MSG_TEAM_NEAR_TEAMS = 50;
    public static final short MSG_TEAM_OPEN_WALK_WITH_LEADER = 17;
    public static final short MSG_TEAM_OTHER_PROCESS = 53;
    public static final short MSG_TEAM_OTHER_TEAM_MEMBERINFO = 63;
    public static final short MSG_TEAM_PROMOTELEADER = 34;
    public static final short MSG_TEAM_PROMOTELEADER_TO_CLIENT = 35;
    public static final short MSG_TEAM_QUIT = 11;
    public static final short MSG_TEAM_REQUEST_JOIN = 6;
    public static final short MSG_TEAM_TEAM_MEMBERINFO = 58;
    public static final byte MSG_TODAY_ACTIVE = 3;
    public static final byte MSG_TOMORROW_CALENDAR_LIST_QUERY = 2;
    /************交易*****************************/
    public static final byte MSG_TRADE_ACCEPT_SCRIPT = 32;
    /**
     * Trade codes are APPLY 1, QUIT 4, START 5, LOCK_ITEM 9, OK 10, SUCCESS 11, FAIL 12, then
     * SWITCH 31, ACCEPT_SCRIPT 32, OPENFLAG 33 and CLOSEFLAG 34. SUCCESS and FAIL are consecutive,
     * one above OK.
     */
    public static final byte MSG_TRADE_APPLY = 1;
    public static final byte MSG_TRADE_CLOSEFLAG = 34;
    public static final byte MSG_TRADE_FAIL = 12;
    public static final byte MSG_TRADE_LOCK_ITEM = 9;
    public static final byte MSG_TRADE_OK = 10;
    public static final byte MSG_TRADE_OPENFLAG = 33;
    public static final byte MSG_TRADE_QUIT = 4;
    public static final byte MSG_TRADE_START = 5;
    public static final byte MSG_TRADE_SUCCESS = 11;
    public static final byte MSG_TRADE_SWITCH = 31;
    /**
     * NPC_ shorts are EFFECT 0, MINE 200, MINETASK 201, LIGHT_EFFECT 203, CITYWAR_BUILD 204 and
     * NOFOOCUSE 300. They need short because they exceed 127, and 202 is not assigned.
     */
    public static final short NPC_CITYWAR_BUILD = 204;
    public static final short NPC_EFFECT = 0;
    public static final short NPC_LIGHT_EFFECT = 203;
    public static final short NPC_MINE = 200;
    public static final short NPC_MINETASK = 201;
    public static final short NPC_NOFOOCUSE = 300;

    public static final byte NPC_PETSTORAGE = 38;
    /***********NPC相关类型************************/
    public static final byte NPC_SHOP = 0x01;
    public static final byte NPC_STATUARY = 9;
    public static final byte NPC_STORAGE = 0x03;
    public static final byte NPC_SYNFLAG = 10;
    public static final byte NPC_TASK = 0x02;
    /**
     * The prefix reads NSG here; the value 9 is one above MSG_MAGICTYPE_QUERYSKILL 8.
     */
    public static final byte NSG_MAGICTYPE_QUERYPARTICULAR = 9;
    /**
     * OBJ_ values are visibility bits: USER 0x1, EUDEMON 0x2, MONSTER 0x4, NPC 0x8, DYNANPC 0x10,
     * ITEM 0x20, OTHERPLAYER 0x40, MONEY 0x80, EMONEY 0x100, MAPITEM 0x200, SWITCH_POINT 0x400 and
     * SKILL 0x20000. Any mix is one OR, for example OBJ_USER | OBJ_NPC = 0x9.
     */
    public static final int OBJ_DYNANPC = 0x0010;    //显示动态NPC
    public static final int OBJ_EMONEY = 0x0100;
    public static final int OBJ_EUDEMON = 0x0002;    //显示宠物
    /**
     * OBJ_GOODS is not its own bit: 0x0220 is OBJ_MAPITEM 0x200 | OBJ_ITEM 0x20. A test (mask &
     * OBJ_GOODS) != 0 is true when either bit is set, while (mask & OBJ_GOODS) == OBJ_GOODS needs
     * both.
     */
    public static final int OBJ_GOODS = 0x0220;
    /**
     * OBJ_MAPLAYER is also 0x0020, so setting one of OBJ_ITEM or OBJ_MAPLAYER sets the other; the
     * two names cannot be shown or hidden separately.
     */
    public static final int OBJ_ITEM = 0x0020;    //显示道具
    public static final int OBJ_MAPITEM = 0x0200;
    //显示地表道具（地表图层效果）
    public static final int OBJ_MAPLAYER = 0x0020;
    public static final int OBJ_MONEY = 0x0080;
    public static final int OBJ_MONSTER = 0x0004;
    public static final int OBJ_NPC = 0x0008;
    //其他用户显示
    public static final int OBJ_OTHERPLAYER = 0x0040;
    /**
     * OBJ_SKILL is 0x020000, the same number as EFFECT_BATTLE. They belong to different masks and
     * must never be mixed in one int.
     */
    public static final int OBJ_SKILL = 0x020000;
    public static final int OBJ_SWITCH_POINT = 0x0400;
    //显示主角
    public static final int OBJ_USER = 0x0001;
    /**
     * OTHERPLAYDATA_NULL 0 and OTHERPLAYDATA_BASE 1 let a zero-initialised field read as "no
     * data".
     */
    public static final byte OTHERPLAYDATA_BASE = 1;
    public static final byte OTHERPLAYDATA_NULL = 0;
    /************************协议相关定义********************************/
    public static final short PACKET_COUNT = 1;
    /**
     * The PACKET_ values overlap other names: PACKET_ENCODE_KEY and PACKET_COUNT are both 1, and
     * PACKET_ENCODE_CRC shares 4 with RAND_LEN and UID_LEN. Reading a value back gives no way to
     * know which of these names produced it.
     */
    public static final short PACKET_ENCODE_CRC = 4;
    public static final short PACKET_ENCODE_KEY = 1;
    public static final short PACKET_LEN = 2;
    /**
     * PKGAME_ codes are INVITE_ACCEPT 1, BATTLE_TIME_INFO 4, OUT_BATTLE_INFO 5 and OUTGAME_INFO 6;
     * 2 and 3 are not assigned.
     */
    public static final byte PKGAME_BATTLE_TIME_INFO = 4;
    public static final byte PKGAME_INVITE_ACCEPT = 1;
    public static final byte PKGAME_OUTGAME_INFO = 6;
    public static final byte PKGAME_OUT_BATTLE_INFO = 5;
    //player 的范围
    public static final int PLAYERID_FIRST = 1000000;
    /**
     * With PLAYERID_FIRST (1,000,000) an inclusive check id >= FIRST && id <= LAST admits
     * 999,999,999 - 1,000,000 + 1 = 999,000,000 ids. The upper bound is below Integer.MAX_VALUE,
     * so the check cannot overflow.
     */
    public static final int PLAYERID_LAST = 999999999;

    /**
     * PLAYERSTATUS_ follows the type-word pattern: INT_WNDTYPE 0, INT_ID 1 and STR_DATA 2.
     */
    public static final byte PLAYERSTATUS_INT_ID = 1;
    public static final byte PLAYERSTATUS_INT_WNDTYPE = 0;
    public static final byte PLAYERSTATUS_STR_DATA = 2;
    /**
     * PLAYER_ bytes are QUESTION 4 (written 0x04), TEMPORARY_LEAVE 5, ASK_QUESTION 6,
     * REQUEST_DISPLAY 7 and FIND_INFO 11. The hex form of QUESTION has no bit meaning; it is
     * simply 4.
     */
    public static final byte PLAYER_ASK_QUESTION = 6;
    public static final byte PLAYER_FIND_INFO = 11;
    /**
     * PLAYER_HIGHRANK 91 and PLAYER_MONEY 65 are shorts in a separate numbering from the PLAYER_
     * bytes above.
     */
    public static final short PLAYER_HIGHRANK = 91;
    public static final short PLAYER_LEVEL_ALL = 40;
    public static final short PLAYER_MONEY = 65;
    public static final byte PLAYER_QUESTION = 0x04;   //提问
    public static final byte PLAYER_REQUEST_DISPLAY = 7;
    public static final short PLAYER_STRENGTH_ALL = 10;
    public static final byte PLAYER_TEMPORARY_LEAVE = 5;
    /**
     * In PNG, each chunk type is four ASCII letters, and each constant is those four bytes read as
     * a big-endian int: 0x49 0x48 0x44 0x52 spells IHDR. The lower-case first letter of tRNS gives
     * 0x74 in its top byte, which the PNG format uses to mark an ancillary chunk.
     */
    public static final int PNG_CHUNK_TYPE_IDAT = 0x49444154;
    public static final int PNG_CHUNK_TYPE_IHDR = 0x49484452;
    public static final int PNG_CHUNK_TYPE_PLTE = 0x504c5445;
    public static final int PNG_CHUNK_TYPE_TRNS = 0x74524e53;
    public static final byte PRIMARY_COOKING_OK = 13;
    /**
     * QUERY_ codes are plain values from 1 to 59: DEATIL 1, BASEINFO 2, INTERFACE_MODE 5, then the
     * USER group from 6 to 17 and the MAGICS and WEAPON group from 22 to 24. QUERY_MAGICS_UPDATE
     * at 59 is far above the rest.
     */
    public static final byte QUERY_BASEINFO = 2;
    public static final byte QUERY_DEATIL = 1;
    public static final byte QUERY_INTERFACE_MODE = 5;
    public static final byte QUERY_MAGICS_INTERNALWORK = 24;
    public static final byte QUERY_MAGICS_SHOWINTERFACE = 23;
    public static final byte QUERY_MAGICS_UPDATE = 59;
    public static final byte QUERY_USERBASEINFO = 6;
    public static final byte QUERY_USERCAMOUFLAGE = 14;
    public static final byte QUERY_USERENEMYCAMP = 10;
    public static final byte QUERY_USERENEMYTXTINFO = 11;
    public static final byte QUERY_USERHIGHINFO = 12;
    public static final byte QUERY_USERIEQUIPNFO = 7;
    public static final byte QUERY_USERSOCIALITY = 8;
    public static final byte QUERY_USERSTATUS = 9;
    public static final byte QUERY_USERUPDATAEXP = 13;
    public static final byte QUERY_USER_EXTRA_INFO = 15;
    public static final byte QUERY_USER_EXTRA_PRACTICE = 16;
    public static final byte QUERY_USER_EXTRA_SAVE = 17;
    public static final byte QUERY_WEAPON_INFOINTERFACE = 22;
    /**
     * RAND_LEN and UID_LEN are both 4; PACKET_ENCODE_CRC shares the same value.
     */
    public static final short RAND_LEN = 4;
    /**
     * 60 × 1000 = 60000, computed as a long because of the l suffix, like the other team timings.
     */
    public static final long REFUSE_ASK_JOINTEAM_BREAK = 60 * 1000l;
    /*************注册  状态********************************/
    public static final byte REGISTER_STATUS_BYTE = 0;
    /**
     * Rehearse codes are INVITE_REQUEST 2, INVITE_TEAM_RESURE 3, INVITE_SCRIPT 6, START_COUNTDOWN
     * 7, SEND_RIVAL_ID 8, OPEN_WARNING_TIME 9, CLOSE_WARNING_TIME 10, COLSE 11 and CLOSE_ENEMY 12.
     * Open and close warning are consecutive with open first.
     */
    public static final byte REHEARSE_CLOSE_ENEMY = 12;
    public static final byte REHEARSE_CLOSE_WARNING_TIME = 10;
    public static final byte REHEARSE_COLSE = 11;
    /******演武*******************/
    public static final byte REHEARSE_INVITE_REQUEST = 2;
    public static final byte REHEARSE_INVITE_SCRIPT = 6;
    public static final byte REHEARSE_INVITE_TEAM_RESURE = 3;
    public static final byte REHEARSE_OPEN_WARNING_TIME = 9;
    public static final byte REHEARSE_SEND_RIVAL_ID = 8;
    public static final byte REHEARSE_START_COUNTDOWN = 7;
    /**
     * Reward codes pair up with add odd and decrease even: money 1/2, exp 3/4, god 5/6, gun 7/8.
     * The decrease code is always the add code plus one; for example REWARD_ADDEXP 3 + 1 = 4 =
     * REWARD_DECEXP. NONE is 0.
     */
    public static final byte REWARD_ADDEXP = 3;
    public static final byte REWARD_ADDGOD = 5;
    public static final byte REWARD_ADDGUN = 7;
    public static final byte REWARD_ADDMONEY = 1;
    public static final byte REWARD_DECEXP = 4;
    public static final byte REWARD_DECGOD = 6;
    public static final byte REWARD_DECGUN = 8;
    public static final byte REWARD_DECMONEY = 2;
    public static final byte REWARD_NONE = 0;
    /**
     * VISIBLE 1 and FOCUS 2 are separate bits, so a screen can carry both as 3 and each can be
     * tested with AND.
     */
    public static final byte SB_STATE_SCREENBASE_FOCUS = 2;
    public static final byte SB_STATE_SCREENBASE_VISIBLE = 1;

    /**
     * SCENEID_LAST 299,999 and SYSNPCID_FIRST 1 are range bounds without a matching partner in
     * this file.
     */
    public static final int SCENEID_LAST = 299999;
    /**
     * SCRIPT_ byte codes use SCRIPT_MAGICTYPE_QUERY_MAGIC 0, EDITIONUPDATE 1, BATTLETIP 4,
     * EUDSKILLANDTALENT_SHOW 14, QUERY_EQUIPMAGIC 16, MAGIC_ATTACK 38, QUERY_EQUIPMAGIC_HORSE 50,
     * and MAGIC_AMEND_CREATE and EXPORT at 61 and 62, with create first.
     */
    public static final byte SCRIPT_BATTLETIP = 4;
    public static final byte SCRIPT_EDITIONUPDATE = 1;
    public static final byte SCRIPT_EUDSKILLANDTALENT_SHOW = 14;
    public static final byte SCRIPT_MAGICTYPE_QUERY_EQUIPMAGIC = 16;
    public static final byte SCRIPT_MAGICTYPE_QUERY_EQUIPMAGIC_HORSE = 50;
    public static final byte SCRIPT_MAGICTYPE_QUERY_MAGIC = 0;
    public static final byte SCRIPT_MAGIC_AMEND_CREATE = 61;
    public static final byte SCRIPT_MAGIC_AMEND_EXPORT = 62;
    public static final byte SCRIPT_MAGIC_ATTACK = 38;
    /**
     * The SCRIPT_PAR_SHOWNPC_ values are shorts from 2803 to 3000, too large for a byte. Every one
     * is distinct, but they are listed by name, so finding a free value needs a scan of the whole
     * block.
     */
    public static final short SCRIPT_PAR_SHOWNPC_BATTLE_LIST = 2893;

    public static final short SCRIPT_PAR_SHOWNPC_BOURSE_SELL = 2808;    //寄售行

    public static final short SCRIPT_PAR_SHOWNPC_BUYEMONEY = 2843;
    public static final short SCRIPT_PAR_SHOWNPC_COOKING = 2812;    //烹饪NPC
    public static final short SCRIPT_PAR_SHOWNPC_COOKINGFORMULA_STUDY = 2815;
    public static final short SCRIPT_PAR_SHOWNPC_EQUIPFUSE = 2847;
    public static final short SCRIPT_PAR_SHOWNPC_EQUIP_LEVEL = 2881;
    public static final short SCRIPT_PAR_SHOWNPC_EUDEMONDAPOT_OUT = 2811;
    public static final short SCRIPT_PAR_SHOWNPC_EUDEMON_COMPOSE = 2878;
    public static final short SCRIPT_PAR_SHOWNPC_EUDEMON_STORAGE_HORSE = 2879;
    public static final short SCRIPT_PAR_SHOWNPC_EUDUPCLASS = 2846;//宠物升级

    public static final short SCRIPT_PAR_SHOWNPC_EUD_SHELL = 2833;
    public static final short SCRIPT_PAR_SHOWNPC_Eud_TongLing = 2895;
    public static final short SCRIPT_PAR_SHOWNPC_FLOOR = 2897;

    public static final short SCRIPT_PAR_SHOWNPC_FORMULA_STUDY = 2803;

    public static final short SCRIPT_PAR_SHOWNPC_GENERAL_QUEST = 2816;
    public static final short SCRIPT_PAR_SHOWNPC_HORSE_EQUIP_UP = 2870;
    public static final short SCRIPT_PAR_SHOWNPC_HORSE_EQUIP_UP2 = 2872;
    public static final short SCRIPT_PAR_SHOWNPC_HORSE_EUDEMONDAPOT_OUT = 2810;
    public static final short SCRIPT_PAR_SHOWNPC_ITEMALTER = 2877;

    public static final short SCRIPT_PAR_SHOWNPC_LOTTRYEX = 2886;
    public static final short SCRIPT_PAR_SHOWNPC_METALLURGY = 2806;
    public static final short SCRIPT_PAR_SHOWNPC_Merge = 2891;
    public static final short SCRIPT_PAR_SHOWNPC_NPC_VIP_SHOPINFO = 2857;
    public static final short SCRIPT_PAR_SHOWNPC_Pact = 2892;

    public static final short SCRIPT_PAR_SHOWNPC_SEWING = 2805;
    public static final short SCRIPT_PAR_SHOWNPC_SHOP = 2880;

    public static final short SCRIPT_PAR_SHOWNPC_SHOP_RUN_LISTITEM = 2884;
    public static final short SCRIPT_PAR_SHOWNPC_SHOP_RUN_SELLLISTITEM = 2885;

    //VIP商店
    public static final short SCRIPT_PAR_SHOWNPC_SHOP_VIP = 2999;

    public static final short SCRIPT_PAR_SHOWNPC_SPECIAL_SHOP = 2890;

    public static final short SCRIPT_PAR_SHOWNPC_STITHY = 2804;
    public static final short SCRIPT_PAR_SHOWNPC_STRENGTHEN = 2882;
    public static final short SCRIPT_PAR_SHOWNPC_STRENGTHEN_SHIFT = 2883;
    public static final short SCRIPT_PAR_SHOWNPC_SYNANIMAL_COMPOSE = 2871;
    public static final short SCRIPT_PAR_SHOWNPC_SYN_BATTLE_LIST = 2894;
    //学习
    public static final short SCRIPT_PAR_SHOWNPC_SYN_FORMULA_LEARN_LIST = 2905;
    //帮派学习过的配方
    public static final short SCRIPT_PAR_SHOWNPC_SYN_FORMULA_STUDIED = 2906;

    public static final short SCRIPT_PAR_SHOWNPC_Set_Map = 2896;
    public static final short SCRIPT_PAR_SHOWNPC_TEAMPK = 2887;
    public static final short SCRIPT_PAR_SHOWNPC_TEAM_MEMBERS = 3000;
    public static final short SCRIPT_PAR_SHOWNPC_VIP_EQUIP_MADE = 2856;
    /**
     * SCRIPT_QUERY_ codes run STUDY 35, MYLIVEMAGIC 36, SYNMAGIC 37, MASTERSTROCK 55 to
     * MASTERSGENRESTUDYSKILL 58, then MASTERSGENRECHSUBSET 65 and SKILLMERIDIAN, SKILLMERIDIANSUB
     * and SKILLSPEEDUP at 66 to 68.
     */
    public static final byte SCRIPT_QUERY_MASTERSGENRE = 56;
    public static final byte SCRIPT_QUERY_MASTERSGENRECHSUBSET = 65;
    public static final byte SCRIPT_QUERY_MASTERSGENRESKILL = 57;
    public static final byte SCRIPT_QUERY_MASTERSGENRESTUDYSKILL = 58;
    public static final byte SCRIPT_QUERY_MASTERSTROCK = 55;
    public static final byte SCRIPT_QUERY_MYLIVEMAGIC = 36;
    public static final byte SCRIPT_QUERY_SKILLMERIDIAN = 66;
    public static final byte SCRIPT_QUERY_SKILLMERIDIANSUB = 67;
    public static final byte SCRIPT_QUERY_SKILLSPEEDUP = 68;
    public static final byte SCRIPT_QUERY_STUDY = 35;
    public static final byte SCRIPT_QUERY_SYNMAGIC = 37;
    public static final byte SCRIPT_SYNMAGIC_STUDY = 20;
    public static final char exampleChar = 'H';
    /**
     * SHOW_TEAM_TOPNUM is an int count of 1, not a code.
     */
    public static final int SHOW_TEAM_TOPNUM = 1;
    /**
     * SPLIT_EQUIP_SUCCESS 11 and MADE_EQUIP_SUCCESS 6 are separate success codes with no shared
     * numbering.
     */
    public static final byte SPLIT_EQUIP_SUCCESS = 11;
    public static final byte STATUSEXACT_DEL = 4;
    /**
     * STRINGLIST_LIST_BOX 0x80 and UI_STRINGLIST_LIST_BOX 0x20 have similar names but different
     * bits and types. STRINGLIST_LIST_TXTCOLOR 0x100 is a third separate bit.
     */
    public static final int STRINGLIST_LIST_BOX = 0x0080;
    public static final int STRINGLIST_LIST_TXTCOLOR = 0x0100;
    /**
     * STUDY_FORMULA_QUERY 0 and SYN_ABLESTUDY_FORMULA_QUERY 21 are separate values with similar
     * names.
     */
    public static final byte STUDY_FORMULA_QUERY = 0;
    /**
     * SUB_NAME_LENGTH is an int length of 2, not a code.
     */
    public static final int SUB_NAME_LENGTH = 2;
    /**
     * SYNLIST_INT_WNDTYPE 0, SYNLIST_INT_CITYID 1, SYNSYSTEM_STATUS_CURWND 0,
     * SYNSYSTEM_INT_MAXLINE 1 and SYNSTEM_INT_SYNID 2 are window-slot names.
     * SYNLISTSCRIPT_THISALL_QUERY 6 and INVITESYN 7 are a script pair.
     */
    public static final byte SYNLISTSCRIPT_INVITESYN = 7;
    public static final byte SYNLISTSCRIPT_THISALL_QUERY = 6;
    public static final byte SYNLIST_INT_CITYID = 1;
    public static final byte SYNLIST_INT_WNDTYPE = 0;
    public static final byte SYNMEMBER_LIST_QUERY = 1;
    public static final byte SYNMEMBER_WAGE_QUERY = 3;
    public static final byte SYNSTEM_INT_SYNID = 2;
    public static final byte SYNSYSTEM_INT_MAXLINE = 1;
    public static final byte SYNSYSTEM_STATUS_CURWND = 0;
    public static final byte SYN_ABLESTUDY_FORMULA_QUERY = 21;
    public static final byte SYN_NAMELIST_QUERY_ALL = 1;

    /**
     * Syndicate ranks are OUT 0, PRESIDENT 1, PRESIDENT_VICE_LADY 4 and PROBATION 9. The values
     * are not a ladder in steps of one, so rank order cannot be derived by subtraction.
     */
    public static final byte SYN_RANK_OUT = 0;
    public static final byte SYN_RANK_PRESIDENT = 1;
    public static final byte SYN_RANK_PRESIDENT_VICE_LADY = 4;
    public static final byte SYN_RANK_PROBATION = 9;
    /**
     * SYN_TITLE_ fills 1..4: OPEN 1, AWARD 2, REVOKED 3 and AWARD_SYN_MEMBER 4.
     */
    public static final byte SYN_TITLE_AWARD = 2;
    public static final byte SYN_TITLE_AWARD_SYN_MEMBER = 4;
    public static final byte SYN_TITLE_OPEN = 1;
    public static final byte SYN_TITLE_REVOKED = 3;
    public static final int SYSNPCID_FIRST = 1;
    /**
     * TASKDES_ is a type-word family from 0 to 5: INT_WNDTYPE 0, INT_TASKID 1, INT_SELECT_ITID 2,
     * LONG_OFFTIME 3, INT_TASK_TIME 4 and INT_NPCID 5.
     */
    public static final byte TASKDES_INT_NPCID = 5;
    public static final byte TASKDES_INT_SELECT_ITID = 2;
    public static final byte TASKDES_INT_TASKID = 1;
    public static final byte TASKDES_INT_TASK_TIME = 4;
    public static final byte TASKDES_INT_WNDTYPE = 0;
    public static final byte TASKDES_LONG_OFFTIME = 3;

    public static final byte TASKMAIN_INT_WNDTYPE = 0;
    public static final byte TASKMAIN_INT_WND_CTLR = 1;
    /**
     * TASK_ codes sit in two clusters: TEXT 1, LINK 2, EDIT 3 and PIC 4, then CREATE 100, ANSWER
     * 101 and TASKID 102. The gap lets code tell the groups apart with a >= 100 test.
     */
    public static final byte TASK_ANSWER = 101;
    public static final byte TASK_CREATE = 100;
    public static final byte TASK_EDIT = 3;
    public static final byte TASK_LINK = 2;
    public static final byte TASK_PIC = 4;
    public static final byte TASK_TASKID = 102;
    public static final byte TASK_TEXT = 1;
    /**
     * TILE_EXTRA_X and TILE_EXTRA_Y are both 0x0010, that is 16, written in hex without bit
     * meaning.
     */
    public static final byte TILE_EXTRA_X = 0x0010;
    public static final byte TILE_EXTRA_Y = 0x0010;

    /**
     * TIP_MODE_ fills 0..2: Time_Add 0, Time_Cut 1 and No_Time 2.
     */
    public static final byte TIP_MODE_No_Time = 2;
    public static final byte TIP_MODE_Time_Add = 0;
    public static final byte TIP_MODE_Time_Cut = 1;
    /**
     * TITLE_SET_DISPLAY 4 and HIDE 5 follow the three TITLE_VIEW_ codes (DRAMA 1, ACHIEVEMENT 2,
     * SPECIAL 3), so the title codes cover 1 to 5 without a gap.
     */
    public static final byte TITLE_SET_DISPLAY = 4;
    public static final byte TITLE_SET_HIDE = 5;
    /***************************称号系统******************************/
    public static final byte TITLE_VIEW_ACHIEVEMENT = 2;
    public static final byte TITLE_VIEW_DRAMA = 1;
    public static final byte TITLE_VIEW_SPECIAL = 3;
    /**
     * TRANS_COLOR_PERENT 7 and TRANS_IMAGE_HEIGHT 5 are plain byte values and share no numbering
     * with the FLIP codes.
     */
    public static final byte TRANS_COLOR_PERENT = 7;
    public static final byte TRANS_IMAGE_HEIGHT = 5;
    /**
     * The prefix reads TUROR here; 9 is not used by any TUTOR_ACT_ name, so it does not collide
     * with them. The TUTOR_ACT_ codes are 1, 4, 7, 8, 16, 26 to 29, 31, 33 and 34.
     */
    public static final byte TUROR_ACT_OPEN_STATE = 9;
    public static final byte TUTOR_ACT_BREAK = 8;
    public static final byte TUTOR_ACT_BREAKEX = 31;
    public static final byte TUTOR_ACT_INLEARN = 26;
    public static final byte TUTOR_ACT_PICKUP_CONTRIBUTIONS = 16;
    public static final byte TUTOR_ACT_PLAYE_EFFECT = 34;
    public static final byte TUTOR_ACT_QUESTLEARN = 27;
    public static final byte TUTOR_ACT_QUESTTEACH = 28;
    /**************师生系统相关***************************/
    public static final byte TUTOR_ACT_SELFINFO = 33;
    public static final byte TUTOR_ACT_TEACHLIGHT = 29;
    public static final byte TUTOR_ACT_TEACH_BREAK = 7;
    public static final byte TUTOR_ACT_TEACH_INVITE = 1;
    public static final byte TUTOR_ACT_TEACH_JOIN = 4;
    /**
     * UID_LEN is 4, the same as RAND_LEN.
     */
    public static final short UID_LEN = 4;
    /**
     * UI_EDIT_ flags are one bit each, LINE_BORDER_YES 0x01, PASSWORD_YES 0x02, CHARTYPE_ALL 0x04
     * and CHARTYPE_NUMBER 0x08, so a password box with a border is 0x03.
     */
    public static final byte UI_EDIT_CHARTYPE_ALL = 0x04;
    public static final byte UI_EDIT_CHARTYPE_NUMBER = 0x08;
    public static final byte UI_EDIT_LINE_BORDER_YES = 0x01;
    public static final byte UI_EDIT_PASSWORD_YES = 0x02;
    /**
     * The two mirror bits are V 0x01 and H 0x02, so mirroring both ways is 0x03.
     */
    public static final byte UI_IMAGE_BUTTON_BK_H_MIRROR = 0x02;
    public static final byte UI_IMAGE_BUTTON_BK_V_MIRROR = 0x01;
    /**
     * UI_OPTIMIZE_ uses 0x04 and 0x08, the same bits as UI_EDIT_CHARTYPE_ALL and NUMBER; the two
     * families must live in separate mode words.
     */
    public static final int UI_OPTIMIZE_TOUCH_SCREEN_YES = 0x04;
    public static final int UI_OPTIMIZE_VISIABLE_YES = 0x08;
    public static final byte UI_STRINGLIST_LIST_BOX = 0x20;
    //排行榜
    public static final byte USERRANKINGLISTEX_QUERY = 0x01;
    /**
     * The ranking callbacks are 2..4 after QUERY 1, so QUERY + n gives CALLBACKn for n from 1 to
     * 3. TIPSTR is 0x64, that is 100, well apart from them.
     */
    public static final byte USERRANKINGLISTEX_QUERY_CALLBACK1 = 0x02;
    public static final byte USERRANKINGLISTEX_QUERY_CALLBACK2 = 0x03;
    public static final byte USERRANKINGLISTEX_QUERY_CALLBACK3 = 0x04;
    public static final byte USERRANKINGLISTEX_QUERY_TIPSTR = 0x64;
    /**
     * Rank types are NONE 0, CONSUMESCORE 1 and CONSUMEOLDSCORE 2, so a zero field means no rank
     * type.
     */
    public static final byte USERRANKING_RANKTYPE_CONSUMEOLDSCORE = 0x02;
    public static final byte USERRANKING_RANKTYPE_CONSUMESCORE = 0x01;
    public static final byte USERRANKING_RANKTYPE_NONE = 0x00;
    /**
     * VIPSHOPACT_CLEAR 1 and VIPSHOPACT_BUY 3 leave 2 unassigned. BUY shares 3 with
     * EXTRASHOPACT_BUY.
     */
    public static final byte VIPSHOPACT_BUY = 3;
    public static final byte VIPSHOPACT_CLEAR = 1;
    /**
     * The virtual key values are shorts from 10000 to 10003: LEFT_UP 10000, LEFT_DOWN 10001,
     * RIGHT_UP 10002 and RIGHT_DOWN 10003. They lie far outside the 0..45 KEY_ codes and the byte
     * KEY_VALUE entries, so they cannot collide with either.
     */
    public static final short VIR_KEY_VALUE_LEFT_DOWN = 10001;
    public static final short VIR_KEY_VALUE_LEFT_UP = 10000;
    public static final short VIR_KEY_VALUE_RIGHT_DOWN = 10003;
    public static final short VIR_KEY_VALUE_RIGHT_UP = 10002;
    /**
     * WALK_SPEED 6 is a short count; MOVE_WALK 0 and MOVE_JUMP 3 are separate move codes.
     */
    public static final short WALK_SPEED = 6;
    public static final byte WASHPOINT_ACT_RANDOM_WASHPOINT = 7;
    public static final byte WIN_HEIGHT_EDITION_176_240 = 20;
    /**
     * The two synset window types are 100 and 101, shorts well above the byte WNDTYPE_ITCTRL_
     * values.
     */
    public static final short WNDTYPE_EQUIP_SYNSET_NORMAL = 100;
    public static final short WNDTYPE_EQUIP_SYNSET_SPECIAL = 101;
    /**
     * WNDTYPE_ITCTRL_ fills 0..6 without a gap: BAG 0, STORAGE 1, SHOP 2, STORAGE_EUD 3, TEAM 4,
     * PLAYER 5 and SPECIAL_SHOP 6. WNDTYPE_PETCTRL_PET 0 is a separate family.
     */
    public static final byte WNDTYPE_ITCTRL_BAG = 0;

    public static final byte WNDTYPE_ITCTRL_PLAYER = 5;
    public static final byte WNDTYPE_ITCTRL_SHOP = 2;
    public static final byte WNDTYPE_ITCTRL_SPECIAL_SHOP = 6;
    //npc 仓库
    public static final byte WNDTYPE_ITCTRL_STORAGE = 1;
    public static final byte WNDTYPE_ITCTRL_STORAGE_EUD = 3;
    public static final byte WNDTYPE_ITCTRL_TEAM = 4;
    public static final byte WNDTYPE_PETCTRL_PET = 0;
    /**
     * World map actions use GROUP_MAP 3, DRESS_MAP 4, GROUP_LUA 5 and GROUPOK 6, a contiguous 3..6
     * range.
     */
    public static final byte WORLDMAPACT_QUERY_DRESS_MAP = 4;
    public static final byte WORLDMAPACT_QUERY_GROUPOK = 6;
    public static final byte WORLDMAPACT_QUERY_GROUP_LUA = 5;
    public static final byte WORLDMAPACT_QUERY_GROUP_MAP = 3;
    /**
     * Every _MSG_ id in this list is a distinct int between 1000 (_MSG_GENERAL) and 2500
     * (_MSG_INTERFACE), so each can be a case label in one switch. The sub-codes above are only
     * meaningful inside the message they belong to.
     */
    public static final int _MSG_ACCOUNTSAFEKEY = 1205;
    public static final int _MSG_ACHIEVEMENT = 1314;
    public static final int _MSG_ACTEFFECTFRAMES = 1207;
    public static final int _MSG_ACTION = 1010;
    public static final int _MSG_ACTNPC = 1142;
    public static final int _MSG_ACTQUEST = 1403;
    public static final int _MSG_ADDPOINT = 1128;
    public static final int _MSG_AUTOFINDROAD = 1145;
    public static final int _MSG_BATTLE = 1040;
    public static final int _MSG_BATTLEACKEFFECT = 1059;
    public static final int _MSG_BATTLEACT = 1041;
    public static final int _MSG_BATTLEEND = 1049;
    public static final int _MSG_BATTLEMODE = 1158;
    public static final int _MSG_BATTLE_ACK = 1042;
    public static final int _MSG_BOURSE = 1138;
    public static final int _MSG_BREAK = 1415;
    /**
     * _MSG_CALENDARACTION 2402 and _MSG_WASHPOINT 2403 are consecutive and sit far above the main
     * 1000 to 1611 cluster.
     */
    public static final int _MSG_CALENDARACTION = 2402;
    /********************消息定义**********************************/
    public static final int _MSG_CAMP_LEVEL = 1206;
    public static final int _MSG_CHGACCNAME = 1097;
    public static final int _MSG_CHGACCOUNT_PWD = 1064;
    public static final int _MSG_CLIENTSTRING = 1602;
    public static final int _MSG_CONNECT = 1052;
    public static final int _MSG_CONNECTTIME = 1311;
    public static final int _MSG_CONNECTTYPE = 1074;
    public static final int _MSG_CONNECT_EX = 1055;
    public static final int _MSG_EMONEYEXCHANGE = 1519;
    public static final int _MSG_EQUIPPHOTO = 1603;
    public static final int _MSG_EUDEMON = 1130;
    public static final int _MSG_EUDEMONATTRIB = 1134;
    public static final int _MSG_EUDEMONGRADE = 1506;
    public static final int _MSG_EUDEMONINFO = 1127;

    public static final int _MSG_EUDEMONPACT = 1525;
    public static final int _MSG_EXTRASHOP = 1601;
    public static final int _MSG_FASTGAME = 1065;
    public static final int _MSG_FRIEND = 1019;
    public static final int _MSG_GENERAL = 1000;
    public static final int _MSG_GODBLESS = 1061;
    public static final int _MSG_HELP_MANUAL = 1531;
    public static final int _MSG_INSTANCE = 1170;
    public static final int _MSG_INTERFACE = 2500;
    public static final int _MSG_ITEM = 1009;
    public static final int _MSG_ITEMALTER = 1534;
    public static final int _MSG_ITEMINFO = 1008;
    public static final int _MSG_ITEMTYPEINFO = 1032;
    public static final int _MSG_LEVELUP = 1129;
    public static final int _MSG_LOGIN = 1051;
    public static final int _MSG_LOGINEX = 1529;
    public static final int _MSG_LOGIN_DYEINFO_ROLE = 1083;
    public static final int _MSG_LOGIN_GAME = 1081;
    public static final int _MSG_LOGIN_GUESTROLE = 1082;
    public static final int _MSG_LOGIN_ROLE = 1080;
    public static final int _MSG_LOGIN_SERVERLISTNEW = 1077;
    public static final int _MSG_LOTTERY = 1537;
    public static final int _MSG_MAGIC = 1031;
    public static final int _MSG_MAGICATTRIB = 1416;
    public static final int _MSG_MAGICINFO = 1103;
    public static final int _MSG_MAILBOX = 1500;
    public static final int _MSG_MAKEEUDBUILD = 1312;
    public static final int _MSG_MAKEEUQIPINFO = 1313;
    public static final int _MSG_MAPDATA = 1407;
    public static final int _MSG_MAPFINDROAD = 1141;
    public static final int _MSG_MAPINFO = 1110;
    public static final int _MSG_MAPITEM = 1101;
    public static final int _MSG_MAPPORTAL = 1126;
    public static final int _MSG_MATERIALMADE = 1521;
    public static final int _MSG_NAME = 1015;
    public static final int _MSG_NEWACCOUNTIP = 1066;
    /**
     * _MSG_NPCINFO 2030, _MSG_NPC 2031 and _MSG_TASKDIALOG 2032 are consecutive. They lie among
     * the _TXTATR_ values from 2000 to 2110 without equalling any of them.
     */
    public static final int _MSG_NPC = 2031;
    public static final int _MSG_NPCATTRIB = 1146;
    public static final int _MSG_NPCDIALOG = 1147;
    public static final int _MSG_NPCINFO = 2030;
    public static final int _MSG_OPENWNDDLG = 1535;
    public static final int _MSG_PKGAME = 1518;
    public static final int _MSG_PLAYER = 1014;
    public static final int _MSG_PLAYERINFO = 1303;
    public static final int _MSG_RANK = 1151;
    public static final int _MSG_REGISTER = 1001;
    public static final int _MSG_REHEARSE = 1157;
    public static final int _MSG_REMITRMB = 1511;
    public static final int _MSG_REWARD = 1315;
    public static final int _MSG_ROLLITEM = 1171;
    public static final int _MSG_SETRECEIVEMESSAGE = 1528;
    public static final int _MSG_SHOP = 1033;
    public static final int _MSG_SHOP_UPDATE = 1401;
    public static final int _MSG_SHORTCUT = 1523;
    public static final int _MSG_SHOWUPDATE = 1527;
    public static final int _MSG_SKILLSTATUSEFFECT = 1060;
    public static final int _MSG_STAGEHELP = 1037;
    public static final int _MSG_STATUSEXTIME = 1510;
    public static final int _MSG_SYNBUILD = 1604;
    public static final int _MSG_SYNCITY = 1177;
    public static final int _MSG_SYNDICATE = 1107;
    public static final int _MSG_SYNJOINMEMBERLIST = 1140;
    public static final int _MSG_SYNMEMBERLIST = 1137;
    public static final int _MSG_SYNNAMELIST = 1136;
    public static final int _MSG_SYNTITLE = 1606;
    public static final int _MSG_SYNWAR = 1176;
    public static final int _MSG_SYNWARINVITE = 1175;
    public static final int _MSG_TALK = 1004;
    public static final int _MSG_TASKDIALOG = 2032;
    public static final int _MSG_TEAM = 1023;
    public static final int _MSG_TEAMMEMBER = 1026;
    public static final int _MSG_TEAMWALK = 1038;
    public static final int _MSG_TICK = 1012;
    public static final int _MSG_TITLE = 1131;
    public static final int _MSG_TRADE = 1056;
    public static final int _MSG_TUTOR = 1132;
    public static final int _MSG_TWICEAFFIRM = 1605;
    public static final int _MSG_UPDATECLIENT = 1504;
    public static final int _MSG_USERATTRIB = 1017;
    public static final int _MSG_USERDYEINFO = 1611;
    public static final int _MSG_USERINFO = 1006;
    public static final int _MSG_USERRANKING_LISTEX = 1610;
    public static final int _MSG_USER_STRENGTH = 1532;
    public static final int _MSG_VIPSHOP = 1508;
    public static final int _MSG_WALK = 1005;
    public static final int _MSG_WASHPOINT = 2403;
    /**
     * _TXTATR_ shorts are text attribute codes from 2000 (NORMAL) to 2110 (LEAVEWORD). Every value
     * is distinct, and NORMAL 2000 and PRIVATE 2001 are the lowest.
     */
    public static final short _TXTATR_CAMP = 2017;
    public static final short _TXTATR_CHATGM = 2026;
    public static final short _TXTATR_CRYOUT = 2104;
    public static final short _TXTATR_ENTRANCE = 2101;
    public static final short _TXTATR_FRIEND = 2009;
    public static final short _TXTATR_GM = 2011;
    public static final short _TXTATR_HELP = 2022;
    public static final short _TXTATR_HELP_DIALOG = 2025;
    public static final short _TXTATR_HELP_ROLL = 2024;
    public static final short _TXTATR_HINT = 2023;
    public static final short _TXTATR_LEAVEWORD = 2110;
    public static final short _TXTATR_MATE = 2016;
    public static final short _TXTATR_NORMAL = 2000;
    public static final short _TXTATR_PRIVATE = 2001;
    public static final short _TXTATR_REGISTER = 2100;
    public static final short _TXTATR_SYNDICATE = 2004;
    public static final short _TXTATR_SYSTEM = 2005;
    public static final short _TXTATR_SYSTEM_DIALOG = 2018;
    public static final short _TXTATR_TEAM = 2003;
    public static final short _TXTATR_WORLD = 2021;
    /**
     * _TXT_NORMAL 0, _TXT_DELAY 22 and _TXT_WAIT 50 are separate short codes, not bits.
     */
    public static final short _TXT_DELAY = 22;
    public static final short _TXT_NORMAL = 0;
    public static final short _TXT_WAIT = 50;
    /**
     * Action codes are shorts, several above 127: acitonChgMap 130, actionFlyMap 131,
     * actionEnterMap 137, actionLeaveMap 141, actionReborn 148, actionDelRole 149,
     * actionOpenDialog 186, actionMonster 228, actionOpenPk 229, actionCloseDialog 230 and
     * actionOpenDialog3 250. The list in the lower range holds actionCallBackEudemon 102,
     * actionEnterMapOK 105, actionEnterMapFalse 106 and actionNone 123.
     */
    public static final short acitonChgMap = 130;

    public static final short actionCallBackEudemon = 102;
    public static final short actionCloseDialog = 230;
    public static final short actionDelRole = 149;
    public static final short actionEnterMap = 137;

    public static final short actionEnterMapFalse = 106;
    public static final short actionEnterMapOK = 105;
    public static final short actionFlyMap = 131;
    public static final short actionLeaveMap = 141;
    public static final short actionMonster = 228;
    /**
     * actionNone is 123, not 0, so a zero-initialised field does not read as actionNone; it must
     * be set explicitly.
     */
    public static final short actionNone = 123;
    public static final short actionOpenDialog = 186;
    public static final short actionOpenDialog3 = 250;
    public static final short actionOpenPk = 229;
    public static final short actionReborn = 148;
    /**
     * Button labels are read by position, and the trailing comment on each entry gives its index,
     * 0 to 148. Empty strings at 83, 97 and 123 hold their slots, so deleting any entry shifts
     * every later index. Some texts repeat, for example "Xoá" at 41 and 114, so a search by text
     * finds only the lower index. The array is not final, so its reference can be replaced at run
     * time.
     */
    public static String[] button_str = new String[]{
            "Đặt cược",//0
            "Quay lại",//1
            "Kiểm tra",//2
            "Sử dụng",//3
            "Bang khác",//4
            "Vứt",//5
            "Xác nhận",//6
            "Cất",//7
            "Lấy",//8
            "Mua",//9
            "Bán",//10
            "Công cáo bang",//11
            "Nói thầm",//12
            "Tuyệt giao",//13
            "Danh sách đen",//14
            "Tôn chỉ",//15
            "Lương",//16
            "Danh vọng phe",//17
            "Lĩnh ngộ",//18
            "Tháo",//19
            "Giao dịch",//20
            "Phục chế",//21
            "Tổ đội",//22
            "Bạn",//23
            "Chặn",//24
            "Huỷ",//25
            "Học",//26
            "Thăng cấp",//27
            "Nghiên cứu",//28
            "Kiến tạo",//29
            "Tấn công",//30
            "Nhiệm vụ hoạt động",//31
            "Pháp bảo",//32
            "Đạo cụ",//33
            "Triệu hoán",//34
            "Bắt thú",//35
            "Phòng ngự",//36
            "Tự động",//37
            "Chạy trốn",//38
            "Môn phái",//39
            "Đặc biệt",//40
            "Xoá",//41
            "Cạnh tranh",//42
            "Kiểm tra vật phẩm",//43
            "Kiểm tra đối phương",//44
            "Thêm",//45
            "Đề nghị",//46
            "Đạo cụ",//47
            "Nguyên liệu",//48
            "Thú nuôi",//49
            "Thương thành xu",//50
            "Công nghệ",//51
            "Bổ nhiệm",//52
            "Khai trừ",//53
            "Tiếp nhận",//54
            "Không nhận",//55
            "Chủng tộc",//56
            "Liên hệ",//57
            "Chat",//58
            "Giúp",//59
            "Học trò",//60
            "Phím",//61
            "Đẩy",//62
            "Thông tin nhân vật",//63
            "Nhường ngôi",//64
            "Quên",//65
            "Hạ",//66
            "Bảo khố bang",//67
            "Thông tin lãnh địa",//68
            "Thị vệ",//69
            "Ô trống hành trang không đủ",//70
            "Theo dõi",//71
            "Điểm hoá",//72
            "Cơ bản",//73
            "Trao đổi",//74
            "Xếp vào",//75
            "Lấy ra",//76
            "Phe cánh",//77
            "Vào bang",//78
            "Tự động tìm đường",//79
            "Nhiệm vụ",//80
            "Tìm đường bản đồ",//81
            "Thiết lập hệ thống",//82
            "",//83
            "Tìm kiếm",//84
            "Bạn bè",//85
            "Chất lượng hình ảnh",//86
            "Đổi mục tiêu",//87
            "Trên",//88
            "Dưới",//89
            "Trái",//90
            "Phải",//91
            "Tấn công tinh lương",//92
            "Pháp thuật",//93
            "Võ học",//94
            "Thiết lập",//95
            "Cao nhất",//96
            "",//97
            "Không hiệu quả",//98
            "Chưa mở",//99
            "Thoát bang",//100
            "Chiêu thức",//101
            "Nội công",//102
            "Tin",//103
            "Tuyệt học",//104
            "Quản lý bang",//105
            "Hành trang",//106
            "Thuộc tính",//107
            "Sửa tên",//108
            "Phóng sinh",//109
            "Sinh hoạt",//110
            "Thú cưỡi",//111
            "Trao trả",//112
            "So sánh",//113
            "Xoá",//114
            "Quan hệ xã hội",//115
            "Khu vực",//116
            "Đặc kĩ",//117
            "Đấu võ",//118
            "Hướng dẫn giang hồ",//119
            "Tạm thời",//120
            "Vật phẩm",//121
            "Thành viên",//122
            "",//123
            "Đường chéo",//124
            "Đường thẳng",//125
            "Xanh nước biển",//126
            "Vàng sáng",//127
            "Than chì",//128
            "Cát vàng",//129
            "Xanh sẫm",//130
            "Đỏ tươi",//131
            "Nạp thẻ",//132
            "Du khách đăng ký",//133
            "Ngân lượng",//134
            "Gỗ",//135
            "Đá",//136
            "Thiết khoáng",//137
            "Tinh khoáng",//138
            "Hắc hoả",//139
            "Lấy hết",//140
            "Đổi",//141
            "Huỷ",//142
            "Của cải",//143
            "Hoàn thành",//144
            "Tìm quái",//145
            "Quên",//146
            "Đổi thông đạo",//147
            "Người chơi"//148
    };

    /**
     * Same positional rule as button_str, with entries 0 to 203 and index comments. Many slots are
     * empty strings kept only to preserve numbering. "Vào" appears at 11, 100 and 105, so each
     * caller must use the exact index it wants.
     */
    public static String[] text_str = new String[]{
            "Cửa hàng",//0
            "Thu nạp thành viên",//1
            "Kho",//2
            "Đăng nhập",//3
            "Hành trang",//4
            "Chọn nhân vật",//5
            "Đấu giá",//6
            "Thuộc tính",//7
            "Tặng",//8
            "Chọn",//9
            "Chuộc",//10
            "Vào",//11
            "Thành tựu",//12
            "Thế giới",//13
            "Chức năng",//14
            "Kênh",//15
            "[Ấn]",//16
            "Người chơi xung quanh",//17
            "Danh sách NPC",//18
            "Nông trang",//19
            "Thiên tư",//20
            "Giới tính",//21
            "Thêm bạn",//22
            "Thêm danh sách đen",//23
            "Mở rộng",//24
            "Thu lại",//25
            "Đạo cụ sử dụng",//26
            "Bang phái",//27
            "Sôi nổi hằng ngày",//28
            "",//29
            "Chat",//30
            "",//31
            "Di chuyển (Trái)",//32
            "Di chuyển (Phải)",//33
            "Di chuyển (Trên)",//34
            "Di chuyển (Dưới)",//35
            "Đổi bảng phím tắt",//36
            "Ngồi",//37
            "Trạng thái",//38
            "Bản đồ thế giới",//39
            "Bạn nông trang",//40
            "Tên đội viên",//41
            "Danh sách đội ngũ",//42
            "Vật phẩm mới",//43
            "Châu báu",//44
            "Kì tài",//45
            "Thời trang",//46
            "Trang bị nhân vật",//47
            "Chiêu thức võ học",//48
            "Chi tiết kĩ năng",//49
            "Phản sư",//50
            "Thông tin vật phẩm",//51
            "Thị vệ thú cưỡi",//52
            "Quan hệ sư đồ",//53
            "Tìm khu vực",//54
            "Bái sư",//55
            "Nhận đệ",//56
            "Tạo",//57
            "Tự động",//58
            "Đội ngũ",//59
            "Kĩ năng sinh hoạt",//60
            "Đuổi",//61
            "Tăng",//62
            "Rời đội",//63
            "Kiểm tra cống hiến",//64
            "Nhận cống hiến",//65
            "Thực lực nhân vật",//66
            "Cụ thể phụ bản",//67
            "Mời",//68
            "Cụ thể hoạt động",//69
            "Nội lực",//70
            "Khí huyết",//71
            "Chân khí",//72
            "Kiểm tra đội",//73
            "Chi tiết hoạt động",//74
            "Ngoại giao",//75
            "Tài nguyên",//76
            "Xét duyệt",//77
            "Lịch sử",//78
            "Bạn thù",//79
            "Tự tạo",//80
            "Tưới",//81
            "Dẫn ra",//82
            "Nhiệm vụ có thể nhân",//83
            "Nhiệm vụ đã nhận",//84
            "Nhân vật",//85
            "Cao nhân điểm hoá",//86
            "Vào nông trang",//87
            "Bang phái bí thuật",//88
            "Chức năng hệ thống",//89
            "Xã giao nhanh",//90
            "Tìm kiếm",//91
            "Thông tin bang",//92
            "Độ thân mật",//93
            "Địa điểm",//94
            "Bị giết",//95
            "Phục thù",//96
            "Chế tạo",//97
            "Thu thập",//98
            "",//99
            "Vào",//100
            "Một giá",//101
            "ID",//102
            "Cụ thể nhiệm vụ",//103
            "Công xưng bang",//104
            "Vào",//105
            "Công lao",//106
            "Danh hiệu",//107
            "Trao tặng",//108
            "Huỷ bỏ",//109
            "Trống",//110
            "Đen",//111
            "Lam",//112
            "",//113
            "",//114
            "",//115
            "",//116
            "",//117
            " điểm ngộ",//118
            "",//119
            "Kênh thế giới",//120
            "Kênh riêng",//121
            "Kênh đội",//122
            "Kênh bang",//123
            "Kênh khu vực",//124
            "Kênh phe",//125
            "",//126
            "",//127
            "",//128
            "Xin",//129
            "Tầm nhìn",//130
            "5 ô",//131
            "10 ô",//132
            "Toàn bộ",//133
            "",//134
            "",//135
            "",//136
            "",//137
            "",//138
            "",//139
            "Tự động uống thuốc",//140
            "Thất bại",//141
            "Đã dùng hết",//142
            "",//143
            "",//144
            "",//145
            "",//146
            "",//147
            "",//148
            "",//149
            "",//150
            "",//151
            "",//152
            "Thách đấu",//153
            "Tên",//154
            "",//155
            "Môn phái",//156
            "",//157
            "",//158
            "Nông trường trang viên",//159
            "",//160
            "",//161
            "",//162
            "",//163
            "Chưa xong",//164
            "",//165
            "",//166
            "",//167
            "",//168
            "Hệ thống",//169
            "Đăng xuất trò chơi",//170
            "",//171
            "",//172
            "",//173
            "",//174
            "",//175
            "",//176
            "",//177
            "",//178
            "",//179
            "",//180
            "",//181
            "",//182
            "",//183
            "",//184
            "",//185
            "",//186
            "",//187
            "",//188
            "",//189
            "Xếp hạng",//190
            "Giết",//191
            "Cống hiến bang",//192
            "Tăng tốc tu luyện",//193
            "",//194
            "",//195
            "",//196
            "Xếp hạng máy chủ",//197
            "Công cáo hệ thống",//198
            "Thực lực",//199
            "",//200
            "",//201
            "",//202
            ""//203
    };
    /**
     * Six entries, indices 0 to 5. The trailing comma after the last one is allowed by Java and
     * adds no element, so the length stays 6. Only index 4 differs from "/".
     */
    public static String[] pathsStr = new String[]{
            "/", // 0
            "/", // 1
            "/", // 2
            "/", // 3
            "Wap tốc độ chậm", // 4
            "/", // 5
    };

    /**
     * Unlike the other string tables this one has no index comments, so a position must be counted
     * from the first element, which is the empty string at index 0. Several entries contain
     * markers such as *0, *2, *3 and @# inside the text and must stay byte-for-byte intact. Some
     * sentences are split over adjacent entries, for example one ending "hãy" followed by one
     * starting "s sau gửi lại!", so moving one without its neighbour breaks the pair.
     */
    public static String[] other_str = new String[]{"",
            "Đội viên không thể sử dụng chức năng tìm quái tự động",
            "Khu vực này không thể sử dụng chức năng tìm quái tự động",
            "Kĩ năng này cần @# hồi xong mới có thể sử dụng!",
            "Các hạ không có yêu thú phù hợp, muốn trao trả 1 tiên tướng không?",
            "http://10.0.0.172:80", "*9Tên:*0",
            "Chỉ có đội trưởng mới có thể làm thao tác này!",
            "Chiêu thức này cần đạt trạng thái chỉ định mới có thể sử dụng.",
            ".png", "Xin lỗi, vật phẩm này không thể tách",
            "Mục tiêu đã chết!", "Bạn đã chết!",
            "Tạm thời chưa mở, hãy đợi!",
            "*0 là vật phẩm quý trọng, xác nhận vứt không?",
            "Mục tiêu không trong phạm vi kĩ năng!",
            "Bản đồ này không thể PK!",
            "Hãy nhập số lượng ngân lượng!",
            "Chọn mục tiêu sai!", "Bạn có xác nhận dẫn ra chân nguyen?",
            "Đóng", "Giản lược", "Chi tiết", "Toàn đồ", "Kinh nghiệm",
            "Lịch luyện", "Võ huân", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "Tự thân", "Mục tiêu",
            "Trạng thái không phù hợp, không thể sử dụng.",
            "Vật phẩm", "", "", "",
            "Xin lỗi, bạn chưa khoá vật phẩm giao dịch", "", "", "", "",
            "tử kinh mạch", "đả thông kinh mạch", "kiểm tra kinh mạch",
            "đả thông", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "Loại binh khí không phù hợp, không thể sử dụng kĩ năng này.",
            "Trạng thái hiện tại không thể sử dụng", "Không đủ!",
            "Đang hợp thành...", "[Mở]", "[Đóng]",
            "Đã đạt điểm mục tiêu, dừng tự động tìm đường",
            " dừng tự động tìm đường", "", "",
            "Không thể đến mục tiêu", "Tôi", "：", "với", "Bạn", "",
            "", "", "", "", "[100%]", "[75%]", "[50%]", "[25%]", "[0% Đóng]", "", "", "", "", "",
            "Mệnh cách", "", "", "", "", "", "", "", "Tin chat", "Hàng", "", "",
            "Thiết lập phím", "", "", "", "",
            "Không thể đến, hãy chọn khu vực khác!", "Cấp",
            "Vị trí", "Chọn bạn", "Nhập ID",
            "Hãy nhập ngân lượng muốn gửi",
            "Nhập ID một người chơi khác", "", "Chế tạo thành công!",
            "", "", "", "",
            "Chức năng chỉ có hiệu quả khi không tổ đội!", "", "", "",
            "", "", "", "", "", "", "Đợi lệnh", "Xuất chiến", "", "", "", "", "",
            "Trạng thái yếu, không thể xuất chiến!", "", "", "",
            "Nhập 1 tên mới:", "Tên không thể để trống!", "", "",
            "Có muốn giải tán đội không?",
            "Có muốn rời đội không?", "Bạn xác nhận đem    ",
            "Bạn xác nhận tăng    ", "", "", "", "Bạn xác nhận muốn xoá",
            "bạn hữu này không?", "", "", "", "", "", "Trang bị", "", "", "", "",
            "Sàng lọc", "Toàn bộ", "", "", "Đồ lục", "Đồ lam",
            "Đồ tím", "Đồ cam", "", "", "", "", "", "", "",
            "Hãy nhập số lượng chính xác!",
            "Bạn xác nhận lấy:_Giá khởi điểm:", "",
            "Hãy nhập giá chính xác!", "Thêm vật phẩm",
            "Nhập số lượng", "", "", "", "", "",
            "Trị số không đúng, hãy nhập lại!", "", "", "", "", "", "", "", "",
            "", "", "", "", "Giải tán", "", "", "*0 không?", "", "", "", "Nam", "Nữ", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "Khoá an toàn", "", "Ngân lượng mua*2", "",
            "Bạn xác nhận chi", "", "", "", "Thông tin gửi quá nhiều, hãy",
            "s sau gửi lại!", "", "", "", "", "", "", "", "Bạn cần điểm hoá:", "",
            "", "", "", "", "", "", "", "",
            "Sau khi nhường ngôi sẽ mất quyền kiểm soát bang, xác nhận chuyển ngôi bang chủ cho*3    ",
            "Bỏ nhiệm vụ này không?", "Hãy chọn vật phẩm thưởng",
            "    làm đội trưởng mới không?",
            "    Khai trừ khỏi đội?", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "Mời bạn vào", "Xác nhận nhận lời, quay lại cự tuyệt!",
            "    muốn kết minh với bản bang,", "", "", "",
            "Vật phẩm này không thể đấu giá hoặc giao dịch!", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", "Quan sát", "Ẩn",
            "Tự động mời", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "Net cao tốc", "", "", "", "", "", "", "", "", "", "",
            "Phiên bản không đúng, hãy tải bản mới nhất!", "", "", "",
            "", "Hãy nhập số lượng",
            "Mục tiêu không trong bản đồ hiện tại!",
            "Hãy nhập tài khoản mật khẩu", "Hãy nhập tài khoản,",
            "Hãy nhập mật khẩu", "",
            "Hãy nhập cấp chính xác từ 1-120", "Hãy nhập",
            "Tài khoản không thể để trống",
            "Tài khoản có kí tự phi pháp",
            "Mật khẩu không thể để trống",
            "Mật khẩu có kí tự phi pháp", "", "", "", "", "", "",
            "Tài khoản xu", "Tài khoản kim điều", "Xu", "Kim điều", "", "", "",
            "Thú nuôi xuất chiến không giao dịch", "",
            "Bạn đã tắt chức năng thách đấu, cần mở ngay không?",
            "", "", "", "",
            "Bạn xác nhận muốn đóng trò chơi, vào trang chủ không?",
            "Chọn máy chủ", "", "", "", "", "", "", "", "Bạn xác nhận muốn bán",
            "Giá bán", "", "", "", "", "", "Ngân lượng có thể nhận:",
            "Ngân lượng có thể lưu:",
            "Hãy nhập số ngân lượng",
            "Đội ngũ đã đầy!", "", "", "Chặn hoàn toàn",
            "Hiển thị bên mình", "Hiển thị bên địch",
            "Hiển thị toàn bộ", "Tên người chặn",
            "Nhân vật chặn",
            "Sau khi xoá nhân vật, tất cả thông tin không thể hồi phục, xác nhận xoá nhân vật hiện tại không?",
            "★Bang chủ", "Thiết lập hiển thị", "", "", "", "", "", "", "", "", "", "", "",
            "Giúp đỡ", "Liên hệ phục vụ", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "Trong chiến đấu đều có thể dùng", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "Hiển thị", "",
            "Ngân lượng không đủ!", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", "Tệ",
            "Cho vào vật phẩm muốn bán!", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "Trang bị nãy đã là cực phẩm", "", "", "", "",
            "", "", "Cấp thú nuôi ít nhất cần 20!", "",
            "Thú nuôi này đã cho vào bảng chính",
            "Thú nuôi này trong trạng thái xuất chiến, có xác nhận",
            "", "", "",
            "Chọn loại mục tiêu không đúng, hãy chọn lại mục tiêu",
            "Chạy trốn thành công!", "Chạy trốn thất bại!", "", "",
            "Thú nuôi cấp độ cao hơn 5 cấp không thể xuất chiến!",
            "", "", "", "", "", "", "", "", "", "Kí tự phi pháp, hãy nhập lại",
            "Đối phương tổ đội, xác nhận muốn mời thách đấu không?",
            "", "", "", "", "",
            "Đối phương tổ đội, xác nhận muốn PK không?",
            "Bạn ", " thăng cấp đến ", "", "", "", "", "", "", "", "", "", "", "",
            "Tài khoản hoặc mật khẩu nhập sai.", "", "", "", "",
            "Đăng kí tài khoản", "Đổi mật khẩu",
            "Vật phẩm này không thể vứt.", "",
            "*0 là vật phẩm quý, có muốn cho vào bảng giao dịch không?",
            "",
            "Tự động đi theo không thể sử dụng tự động tìm đường!",
            "Vật phẩm này không thể tặng!",
            "*0 là vật phẩm quý, xác nhận muốn tặng không?", "", "",
            "Bản đồ này không thể thao tác đội ngũ!", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "Mục tiêu không tồn tại!", "", "", "", "", "", "", "", "", "", "", "", "",
            "Đã thêm khoá", "Đã khoá",
            "Mật khẩu không chính xác, hãy nhập lại", "", "", ""
    };

    /**
     * Eight entries: seven bracketed channel tags at 0 to 6, then a system label at 7 that ends
     * with a colon instead of brackets.
     */
    public static String[] chat_str = new String[]{
            "[Thế]",
            "[Riêng]",
            "[Đội]",
            "[Bang]",
            "[Khu]",
            "[Minh]",
            "[Doanh]",
            "Hệ thống:"
    };
    /**
     * Seven colour names, the same count as the seven rows of Color_Type, so index i can address
     * both tables.
     */
    public static String[] colorTypeStr = new String[]{
            "Đen",
            "Vàng đất",
            "Đỏ",
            "Phấn hồng",
            "Đỏ thẩm",
            "Xanh cỏ",
            "Lam sẫm"
    };

    //当前宠物携带上限
    public static short EUDEMON_UPPPER_LIMIT = 3;
    /**
     * Ten entries, one per digit: entry d starts with the digit d, followed by letter pairs in
     * upper-then-lower case. Entries 0 and 1 hold only the digit, while 7 and 9 carry four letters
     * and the others three; for example entry 2 is "2AaBbCc", seven characters.
     */
    public static final String[] KEY_CONENT = {
            "0", "1", "2AaBbCc", "3DdEeFf", "4GgHhIi", "5JjKkLl", "6MmNnOo", "7PpQqRrSs", "8TtUuVv", "9WwXxYyZz"
    };
    /**
     * 36 characters: the 26 lower-case letters followed by the ten digits, so the index of '0' is
     * 26. The field is not final and can be reassigned.
     */
    public static String baseStr = "abcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * Eleven 24-bit RGB values at indices 0 to 10, with no alpha byte. Index 8, 0x003cff, also
     * appears in nameBlackColor.
     */
    public static final int[] colorValArray = new int[]
            {0xffffff, 0x676767, 0xff0000, 0x00ff00,
                    0x00ffff, 0xff7108, 0xffff00, 0xff00ff, 0x003cff, 0xfcffb4, 0xa8a8a8};
    /**
     * Two RGB values: index 0 is 0x000000 and index 1 is 0x003cff, the same value as
     * colorValArray[8].
     */
    public static final int[] nameBlackColor = new int[]
            {
                    0x000000, 0x003cff
            };
    /**
     * The 46 device codes, one per KEY_ constant from 0 to 45. Positions 7 and 8 hold 42 and 35,
     * and positions 9 to 18 hold 48 to 57; these equal the lcdui Canvas KEY_STAR, KEY_POUND and
     * KEY_NUM0..KEY_NUM9. The values 49 to 57 appear again at positions 19 to 27, so a lookup that
     * scans from position 0 for, say, 52 stops at 13 (KEY_NUM4) and never reaches 22 (KEY_D). The
     * array is final but its elements are not.
     */
    public static final byte[] KEY_VALUE = {
            -7, -6, -3, -4, -1, -2, -5, 42, 35,
            48, 49, 50, 51, 52, 53, 54, 55, 56, 57,
            49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62,
            63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, -8
    };

    /**
     * The strRMS strings are names, and all thirteen are distinct, so no two of them address the
     * same record. They are plain statics rather than constants, so a reassignment at run time
     * redirects every later reader.
     */
    public static String strRMSLogin = "PET_OL_Login_A";
    public static String strRMS_LoginS = "PET_OL_LoginS_A";
    public static String strRMS_Register = "PET_OL_Register_A";
    public static String strRMS_SystemSet = "PET_OL_SystemSet_A";
    public static String strRMS_NetSet = "PET_OL_NetSet_A";
    public static String strRMS_FengBaoID = "PET_OL_FengBaoID_A";
    public static String strRMS_AutoAddDate = "PET_OL_AutoAdd_A";
    public static String strRMS_DownloadPngRecords = "Png_RecordS";
    public static String strRMS_skillData = "BAT_SK_DATA_A";
    public static String strRMS_coverIndex = "strRMS_coverIndexA";
    public static String strRMS_coverPng = "strRMS_coverPngA";
    public static String strRMS_blackHoleStudio = "strRMS_blackHoleStudio";
    public static String strRMS_EquipRgb = "strRMS_equip_rgb";

    /**
     * Seven rows of four RGB colours, matching colorTypeStr's seven names. Row 0, columns 1 to 3
     * (0x141414, 0xfff799, 0xeea838) equal the starting values of COLOR_Button_BK,
     * COLOR_Button_Focuse_OutOne and COLOR_Button_Focuse_BK below, while COLOR_WNDBK 0x093135
     * matches no table entry.
     */
    public static final int[][] Color_Type =
            {
                    {0x606060, 0x141414, 0xfff799, 0xeea838},
                    {0xe1bb8c, 0xc4a275, 0xfee3c5, 0x5e3f10},
                    {0xfc9e84, 0xf75b46, 0xffd5c5, 0xff6e5a},
                    {0xff508c, 0xff3264, 0xffd5c5, 0xc2022f},
                    {0x989898, 0x5f0535, 0xffa0d8, 0x9f0261},
                    {0x393939, 0x88db29, 0xa1ff00, 0x509a00},
                    {0x223f5f, 0x6298fc, 0xccd6fa, 0x1e52b5}
            };
    /**
     * These ints are mutable and shared. The three COLOR_Button_ fields start as
     * Color_Type[0][1..3], so overwriting them with another row's columns switches button colours
     * for every reader. CREATE_MENU_WNDID and CREATE_BAG_WNDID start at 0.
     */
    public static int
            COLOR_WNDBK = 0x093135,
            COLOR_Button_BK = 0x141414,
            COLOR_Button_Focuse_OutOne = 0xfff799,
            COLOR_Button_Focuse_BK = 0xeea838,
            CREATE_MENU_WNDID = 0,
            CREATE_BAG_WNDID = 0,
            ClientVec = 250615;
    /**
     * Created once, during class initialisation, through the lcdui Font factory. Because fields
     * initialise in text order, this line must stay above the two height fields; moving it below
     * them would make the compiler reject their reads as illegal forward references.
     */
    public static final Font fontSmall = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Although final, this is not a compile-time constant, since getHeight() is a method call. It
     * is read from fontSmall once at class initialisation and is not inlined into other classes.
     */
    public static final int m_fontHeight = fontSmall.getHeight();
    /**
     * m_FontHeight differs from m_fontHeight only in the case of one letter; Java treats them as
     * two fields. This one starts with the same height but can be reassigned. MS_KEY_SPEED 200 is
     * two and a half times MS_PER_FRAME 80, and both are mutable.
     */
    public static int
            m_FontHeight = fontSmall.getHeight(),
            MS_PER_FRAME = 80,
            MS_KEY_SPEED = 200;

    /**
     * volatile makes a write by one thread visible to later reads on other threads without
     * locking. A check-then-set on it is still two separate steps that another thread can
     * interleave.
     */
    public static volatile boolean autoAskingFlag = false;

    /**
     * A plain mutable flag starting false; any class can switch it, and the change is seen
     * globally.
     */
    public static boolean S_SHOWOTHERTEAMLEADERMEMBERNUM = false;

    /**
     * Entry i here and entry i of R_ImgDrawableId belong together, as the ids are named after
     * these numbers (5003 with R.mipmap.p5003, 30016 with p30016). Adding, removing or reordering
     * an entry in one array requires the same change at the same position in the other, or every
     * later pair shifts.
     */
    public static final int[] R_ImgDrawableIndex = new int[]{
            5003, 30016, 40000, 40001, 40003, 40004, 40007, 40009, 40015, 40017, 40018, 40019, 1110000, 2050000,
            2080000, 2200000, 2210000, 2220000, 2230000, 2980000, 2990000, 4440000, 5010000, 5010002, 5010003,
            6240000, 6250000, 6270000, 6280000, 10901000, 11001000, 40000000, 40000001, 40000002, 40000003,
            40000004, 40000005, 40000006, 40023, 40025, 40026, 40034, 2100000, 2100001, 2250000, 4005, 4006,
            4007, 4008, 9900151, 9900152, 9900183, 9900182, 9900156, 9900185, 9900124, 9900121, 9900153,
            9900184, 9900186, 9900181, 9900122, 9900123, 9900154, 9900155, 9900194, 9900195, 9900174,
            9900175, 9900176, 9900196, 9900173, 9900133, 9900191, 9900111, 9900112, 9900132, 9900134,
            9900114, 9900171, 9900113, 9900131, 9900141, 9900172, 9900146, 9900192, 9900161, 9900142,
            9900162, 9900143, 9900193, 9900166, 9900144, 9900145, 9900163, 9900164, 9900165, 9901194,
            9901163, 9901133, 9901162, 9901134, 9901161, 9901185, 9901132, 9901131, 9901164, 9901166,
            9901165, 9901195, 9901196, 9901113, 9901114, 9901191, 9901112, 9901111, 9901171, 9901184,
            9901155, 9901151, 9901156, 9901154, 9901152, 9901176, 9901182, 9901174, 9901153, 9901183,
            9901186, 9901172, 9901192, 9901175, 9901193, 9901146, 9901122, 9901123, 9901124, 9901121,
            9901141, 9901145, 9901142, 9901144, 9901143, 9901173, 9901181, 9902185, 9902184, 9902196,
            9902186, 9902154, 9902183, 9902164, 9902156, 9902182, 9902151, 9902163, 9902133, 9902134,
            9902131, 9902191, 9902132, 9902122, 9902124, 9902161, 9902123, 9902153, 9902121, 9902181,
            9902155, 9902176, 9902165, 9902166, 9902172, 9902195, 9902174, 9902162, 9902194, 9902175,
            9902173, 9902152, 9902192, 9902113, 9902146, 9902171, 9902111, 9902114, 9902112, 9902141,
            9902145, 9902142, 9902143, 9902193, 9902144, 9903184, 9903151, 9903154, 9903175, 9903185,
            9903183, 9903196, 9903176, 9903182, 9903195, 9903156, 9903123, 9903124, 9903121, 9903152,
            9903133, 9903181, 9903122, 9903134, 9903155, 9903131, 9903153, 9903191, 9903132, 9903172,
            9903113, 9903173, 9903114, 9903112, 9903192, 9903174, 9903164, 9903111, 9903171, 9903166,
            9903161, 9903194, 9903165, 9903193, 9903162, 9903163, 9903186, 9903144, 9903142, 9903145,
            9903141, 9903143, 9903146, 9904196, 9904163, 9904166, 9904185, 9904183, 9904162, 9904154,
            9904165, 9904164, 9904173, 9904161, 9904191, 9904132, 9904131, 9904133, 9904134, 9904182,
            9904184, 9904153, 9904176, 9904156, 9904172, 9904181, 9904151, 9904186, 9904155, 9904152,
            9904114, 9904192, 9904112, 9904111, 9904171, 9904175, 9904145, 9904113, 9904193, 9904124,
            9904195, 9904143, 9904121, 9904123, 9904146, 9904122, 9904142, 9904144, 9904141, 9904174,
            9904194, 4702222, 4704848, 4712222, 4714848, 4722222, 4724848, 1600001, 1600002, 1600004,
            1600005, 1600006, 1600008, 1600009, 1600013, 1600015, 1600016, 1600017, 1600018, 1600019,
            1600021, 1600026, 1600027, 1600028, 1600029, 1600030, 1600031, 1600033, 1600034, 1600039,
            1600041, 1600044, 1600048, 1600049, 1600050, 1600053, 1600054, 1600055, 1600056, 1600058,
            1600060, 1600061, 1600065, 1600067, 4282222, 4284848, 4432222, 4434848, 4442222, 4444848
    };

    /**
     * Each entry is the Android resource id of mipmap p followed by the number at the same
     * position in R_ImgDrawableIndex. The values are generated into R at build time, so they are
     * read, not computed, here.
     */
    public static final int[] R_ImgDrawableId = new int[]{
            R.mipmap.p5003, R.mipmap.p30016,
            R.mipmap.p40000, R.mipmap.p40001,
            R.mipmap.p40003, R.mipmap.p40004,
            R.mipmap.p40007, R.mipmap.p40009,
            R.mipmap.p40015, R.mipmap.p40017,
            R.mipmap.p40018, R.mipmap.p40019,
            R.mipmap.p1110000, R.mipmap.p2050000,
            R.mipmap.p2080000, R.mipmap.p2200000,
            R.mipmap.p2210000, R.mipmap.p2220000,
            R.mipmap.p2230000, R.mipmap.p2980000,
            R.mipmap.p2990000, R.mipmap.p4440000,
            R.mipmap.p5010000, R.mipmap.p5010002,
            R.mipmap.p5010003, R.mipmap.p6240000,
            R.mipmap.p6250000, R.mipmap.p6270000,
            R.mipmap.p6280000, R.mipmap.p10901000,
            R.mipmap.p11001000, R.mipmap.p40000000,
            R.mipmap.p40000001, R.mipmap.p40000002,
            R.mipmap.p40000003, R.mipmap.p40000004,
            R.mipmap.p40000005, R.mipmap.p40000006,
            R.mipmap.p40023, R.mipmap.p40025,
            R.mipmap.p40026, R.mipmap.p40034,
            R.mipmap.p2100000, R.mipmap.p2100001,
            R.mipmap.p2250000, R.mipmap.p4005,
            R.mipmap.p4006, R.mipmap.p4007,
            R.mipmap.p4008, R.mipmap.p9900151,
            R.mipmap.p9900152, R.mipmap.p9900183,
            R.mipmap.p9900182, R.mipmap.p9900156,
            R.mipmap.p9900185, R.mipmap.p9900124,
            R.mipmap.p9900121, R.mipmap.p9900153,
            R.mipmap.p9900184, R.mipmap.p9900186,
            R.mipmap.p9900181, R.mipmap.p9900122,
            R.mipmap.p9900123, R.mipmap.p9900154,
            R.mipmap.p9900155, R.mipmap.p9900194,
            R.mipmap.p9900195, R.mipmap.p9900174,
            R.mipmap.p9900175, R.mipmap.p9900176,
            R.mipmap.p9900196, R.mipmap.p9900173,
            R.mipmap.p9900133, R.mipmap.p9900191,
            R.mipmap.p9900111, R.mipmap.p9900112,
            R.mipmap.p9900132, R.mipmap.p9900134,
            R.mipmap.p9900114, R.mipmap.p9900171,
            R.mipmap.p9900113, R.mipmap.p9900131,
            R.mipmap.p9900141, R.mipmap.p9900172,
            R.mipmap.p9900146, R.mipmap.p9900192,
            R.mipmap.p9900161, R.mipmap.p9900142,
            R.mipmap.p9900162, R.mipmap.p9900143,
            R.mipmap.p9900193, R.mipmap.p9900166,
            R.mipmap.p9900144, R.mipmap.p9900145,
            R.mipmap.p9900163, R.mipmap.p9900164,
            R.mipmap.p9900165, R.mipmap.p9901194,
            R.mipmap.p9901163, R.mipmap.p9901133,
            R.mipmap.p9901162, R.mipmap.p9901134,
            R.mipmap.p9901161, R.mipmap.p9901185,
            R.mipmap.p9901132, R.mipmap.p9901131,
            R.mipmap.p9901164, R.mipmap.p9901166,
            R.mipmap.p9901165, R.mipmap.p9901195,
            R.mipmap.p9901196, R.mipmap.p9901113,
            R.mipmap.p9901114, R.mipmap.p9901191,
            R.mipmap.p9901112, R.mipmap.p9901111,
            R.mipmap.p9901171, R.mipmap.p9901184,
            R.mipmap.p9901155, R.mipmap.p9901151,
            R.mipmap.p9901156, R.mipmap.p9901154,
            R.mipmap.p9901152, R.mipmap.p9901176,
            R.mipmap.p9901182, R.mipmap.p9901174,
            R.mipmap.p9901153, R.mipmap.p9901183,
            R.mipmap.p9901186, R.mipmap.p9901172,
            R.mipmap.p9901192, R.mipmap.p9901175,
            R.mipmap.p9901193, R.mipmap.p9901146,
            R.mipmap.p9901122, R.mipmap.p9901123,
            R.mipmap.p9901124, R.mipmap.p9901121,
            R.mipmap.p9901141, R.mipmap.p9901145,
            R.mipmap.p9901142, R.mipmap.p9901144,
            R.mipmap.p9901143, R.mipmap.p9901173,
            R.mipmap.p9901181, R.mipmap.p9902185,
            R.mipmap.p9902184, R.mipmap.p9902196,
            R.mipmap.p9902186, R.mipmap.p9902154,
            R.mipmap.p9902183, R.mipmap.p9902164,
            R.mipmap.p9902156, R.mipmap.p9902182,
            R.mipmap.p9902151, R.mipmap.p9902163,
            R.mipmap.p9902133, R.mipmap.p9902134,
            R.mipmap.p9902131, R.mipmap.p9902191,
            R.mipmap.p9902132, R.mipmap.p9902122,
            R.mipmap.p9902124, R.mipmap.p9902161,
            R.mipmap.p9902123, R.mipmap.p9902153,
            R.mipmap.p9902121, R.mipmap.p9902181,
            R.mipmap.p9902155, R.mipmap.p9902176,
            R.mipmap.p9902165, R.mipmap.p9902166,
            R.mipmap.p9902172, R.mipmap.p9902195,
            R.mipmap.p9902174, R.mipmap.p9902162,
            R.mipmap.p9902194, R.mipmap.p9902175,
            R.mipmap.p9902173, R.mipmap.p9902152,
            R.mipmap.p9902192, R.mipmap.p9902113,
            R.mipmap.p9902146, R.mipmap.p9902171,
            R.mipmap.p9902111, R.mipmap.p9902114,
            R.mipmap.p9902112, R.mipmap.p9902141,
            R.mipmap.p9902145, R.mipmap.p9902142,
            R.mipmap.p9902143, R.mipmap.p9902193,
            R.mipmap.p9902144, R.mipmap.p9903184,
            R.mipmap.p9903151, R.mipmap.p9903154,
            R.mipmap.p9903175, R.mipmap.p9903185,
            R.mipmap.p9903183, R.mipmap.p9903196,
            R.mipmap.p9903176, R.mipmap.p9903182,
            R.mipmap.p9903195, R.mipmap.p9903156,
            R.mipmap.p9903123, R.mipmap.p9903124,
            R.mipmap.p9903121, R.mipmap.p9903152,
            R.mipmap.p9903133, R.mipmap.p9903181,
            R.mipmap.p9903122, R.mipmap.p9903134,
            R.mipmap.p9903155, R.mipmap.p9903131,
            R.mipmap.p9903153, R.mipmap.p9903191,
            R.mipmap.p9903132, R.mipmap.p9903172,
            R.mipmap.p9903113, R.mipmap.p9903173,
            R.mipmap.p9903114, R.mipmap.p9903112,
            R.mipmap.p9903192, R.mipmap.p9903174,
            R.mipmap.p9903164, R.mipmap.p9903111,
            R.mipmap.p9903171, R.mipmap.p9903166,
            R.mipmap.p9903161, R.mipmap.p9903194,
            R.mipmap.p9903165, R.mipmap.p9903193,
            R.mipmap.p9903162, R.mipmap.p9903163,
            R.mipmap.p9903186, R.mipmap.p9903144,
            R.mipmap.p9903142, R.mipmap.p9903145,
            R.mipmap.p9903141, R.mipmap.p9903143,
            R.mipmap.p9903146, R.mipmap.p9904196,
            R.mipmap.p9904163, R.mipmap.p9904166,
            R.mipmap.p9904185, R.mipmap.p9904183,
            R.mipmap.p9904162, R.mipmap.p9904154,
            R.mipmap.p9904165, R.mipmap.p9904164,
            R.mipmap.p9904173, R.mipmap.p9904161,
            R.mipmap.p9904191, R.mipmap.p9904132,
            R.mipmap.p9904131, R.mipmap.p9904133,
            R.mipmap.p9904134, R.mipmap.p9904182,
            R.mipmap.p9904184, R.mipmap.p9904153,
            R.mipmap.p9904176, R.mipmap.p9904156,
            R.mipmap.p9904172, R.mipmap.p9904181,
            R.mipmap.p9904151, R.mipmap.p9904186,
            R.mipmap.p9904155, R.mipmap.p9904152,
            R.mipmap.p9904114, R.mipmap.p9904192,
            R.mipmap.p9904112, R.mipmap.p9904111,
            R.mipmap.p9904171, R.mipmap.p9904175,
            R.mipmap.p9904145, R.mipmap.p9904113,
            R.mipmap.p9904193, R.mipmap.p9904124,
            R.mipmap.p9904195, R.mipmap.p9904143,
            R.mipmap.p9904121, R.mipmap.p9904123,
            R.mipmap.p9904146, R.mipmap.p9904122,
            R.mipmap.p9904142, R.mipmap.p9904144,
            R.mipmap.p9904141, R.mipmap.p9904174,
            R.mipmap.p9904194, R.mipmap.p4702222,
            R.mipmap.p4704848, R.mipmap.p4712222,
            R.mipmap.p4714848, R.mipmap.p4722222,
            R.mipmap.p4724848, R.mipmap.p1600001,
            R.mipmap.p1600002, R.mipmap.p1600004,
            R.mipmap.p1600005, R.mipmap.p1600006,
            R.mipmap.p1600008, R.mipmap.p1600009,
            R.mipmap.p1600013, R.mipmap.p1600015,
            R.mipmap.p1600016, R.mipmap.p1600017,
            R.mipmap.p1600018, R.mipmap.p1600019,
            R.mipmap.p1600021, R.mipmap.p1600026,
            R.mipmap.p1600027, R.mipmap.p1600028,
            R.mipmap.p1600029, R.mipmap.p1600030,
            R.mipmap.p1600031, R.mipmap.p1600033,
            R.mipmap.p1600034, R.mipmap.p1600039,
            R.mipmap.p1600041, R.mipmap.p1600044,
            R.mipmap.p1600048, R.mipmap.p1600049,
            R.mipmap.p1600050, R.mipmap.p1600053,
            R.mipmap.p1600054, R.mipmap.p1600055,
            R.mipmap.p1600056, R.mipmap.p1600058,
            R.mipmap.p1600060, R.mipmap.p1600061,
            R.mipmap.p1600065, R.mipmap.p1600067,
            R.mipmap.p4282222, R.mipmap.p4284848,
            R.mipmap.p4432222, R.mipmap.p4434848,
            R.mipmap.p4442222, R.mipmap.p4444848
    };


    /**
     * Each row is a two-int pair, and the values vary from {23, 31} to {3168, 48}. One row is {0,
     * 0}, so any code that divides by or scales to these sizes must handle a zero width and
     * height.
     */
    public static final int[][] R_ImgWH = new int[][]{
            {26, 70}, {42, 15}, {54, 54}, {54, 54}, {54, 54}, {54, 54}, {54, 54}, {54, 54}, {60, 60},
            {54, 54}, {54, 54}, {54, 54}, {38, 72}, {93, 92}, {120, 120}, {200, 200}, {200, 200},
            {200, 200}, {200, 200}, {116, 88}, {116, 88}, {54, 54}, {0, 0}, {100, 100}, {101, 147},
            {87, 31}, {87, 31}, {42, 33}, {42, 33}, {90, 100}, {36, 17}, {100, 40}, {100, 40}, {100, 40},
            {100, 40}, {100, 40}, {100, 40}, {100, 40}, {420, 320}, {48, 47}, {48, 47}, {360, 640},
            {287, 287}, {166, 147}, {110, 140}, {40, 25}, {40, 25}, {40, 25}, {40, 25}, {115, 74}, {108, 75},
            {119, 88}, {119, 71}, {116, 73}, {113, 104}, {113, 76}, {113, 77}, {103, 74}, {112, 110}, {113, 85},
            {111, 77}, {112, 74}, {111, 75}, {118, 72}, {118, 71}, {143, 91}, {128, 91}, {149, 76}, {133, 76},
            {91, 79}, {85, 91}, {74, 81}, {62, 90}, {64, 90}, {68, 83}, {64, 82}, {61, 91}, {64, 91}, {67, 82},
            {68, 82}, {65, 82}, {64, 90}, {59, 98}, {63, 80}, {57, 94}, {60, 102}, {56, 96}, {58, 98},
            {55, 96}, {55, 97}, {69, 97}, {55, 94}, {53, 96}, {54, 93}, {53, 96}, {51, 99}, {51, 95}, {76, 98},
            {71, 99}, {69, 86}, {71, 99}, {69, 87}, {73, 99}, {86, 80}, {66, 88}, {68, 88}, {70, 100},
            {72, 99}, {70, 100}, {61, 96}, {70, 91}, {68, 79}, {68, 80}, {68, 86}, {66, 78}, {68, 80},
            {68, 80}, {86, 82}, {95, 74}, {95, 74}, {95, 74}, {94, 74}, {95, 75}, {72, 75}, {68, 81},
            {78, 79}, {94, 75}, {68, 83}, {68, 82}, {68, 85}, {68, 83}, {65, 72}, {63, 80}, {70, 82},
            {54, 83}, {53, 82}, {51, 83}, {52, 83}, {71, 80}, {69, 83}, {69, 78}, {68, 82}, {70, 77},
            {53, 87}, {52, 81}, {93, 94}, {98, 93}, {82, 96}, {66, 92}, {97, 73}, {87, 66}, {63, 102},
            {84, 80}, {70, 72}, {98, 81}, {66, 92}, {57, 83}, {59, 81}, {59, 81}, {59, 81}, {57, 83},
            {75, 82}, {73, 83}, {60, 102}, {75, 83}, {75, 80}, {72, 83}, {72, 82}, {75, 69}, {85, 87},
            {63, 83}, {62, 96}, {47, 93}, {40, 110}, {54, 104}, {65, 82}, {48, 104}, {48, 106}, {49, 89},
            {73, 79}, {54, 75}, {55, 87}, {68, 75}, {56, 87}, {56, 87}, {55, 87}, {54, 87}, {63, 82}, {65, 74},
            {64, 73}, {63, 73}, {54, 69}, {60, 81}, {114, 67}, {80, 67}, {78, 69}, {58, 89}, {89, 64},
            {72, 62}, {85, 66}, {80, 70}, {70, 65}, {59, 67}, {81, 67}, {69, 68}, {69, 68}, {70, 68}, {82, 67},
            {59, 86}, {70, 68}, {69, 68}, {59, 86}, {81, 66}, {59, 86}, {83, 65}, {59, 86}, {59, 86}, {61, 73},
            {53, 73}, {42, 74}, {51, 73}, {51, 73}, {56, 73}, {43, 110}, {36, 92}, {51, 72}, {51, 72},
            {37, 91}, {38, 92}, {41, 90}, {36, 90}, {39, 67}, {37, 90}, {37, 90}, {40, 65}, {36, 72},
            {36, 66}, {36, 65}, {34, 72}, {36, 63}, {35, 64}, {127, 81}, {90, 101}, {89, 103}, {127, 78},
            {122, 86}, {91, 95}, {102, 71}, {86, 100}, {76, 102}, {72, 110}, {84, 98}, {105, 93}, {102, 93},
            {102, 94}, {100, 94}, {102, 94}, {115, 79}, {143, 57}, {92, 78}, {129, 67}, {91, 74}, {84, 108},
            {84, 98}, {89, 68}, {72, 96}, {91, 71}, {88, 71}, {98, 71}, {79, 100}, {98, 72}, {98, 71},
            {102, 71}, {72, 101}, {86, 61}, {95, 71}, {72, 93}, {46, 105}, {76, 80}, {93, 58}, {46, 103},
            {46, 103}, {86, 67}, {45, 103}, {91, 57}, {75, 64}, {81, 66}, {61, 91}, {63, 89},
            {484, 22}, {1056, 48}, {1452, 22}, {3168, 48}, {880, 22}, {3168, 48},
            {222, 138}, {224, 82}, {180, 182}, {112, 138}, {184, 172}, {222, 240}, {136, 83}, {63, 20},
            {113, 140}, {149, 166}, {213, 141}, {163, 166}, {128, 86}, {149, 155},
            {213, 87}, {196, 141}, {148, 140}, {216, 180}, {210, 171}, {105, 178}, {176, 213},
            {205, 180}, {131, 163}, {148, 167}, {182, 165}, {61, 65}, {182, 104}, {23, 31},
            {184, 216}, {184, 214}, {131, 40}, {39, 19}, {87, 49}, {221, 120}, {131, 40},
            {192, 150}, {127, 79}, {264, 22}, {576, 48}, {264, 22}, {576, 48}, {286, 22}, {576, 48}
    };
}
