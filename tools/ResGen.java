// Writes the generated Android resources under res/: the placeholder mipmaps named in
// Const.R_ImgDrawableIndex / R_ImgWH, and the raw data files (.o tables, the fallback sprite, the
// window scripts u<N>.ui). No dependencies; run from the project folder: java tools/ResGen.java
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Each run overwrites every file it writes. The window builders share the static bo and o: each
 * control's builder starts its own record in ctrl and returns a copy, and ui writes the window
 * record last, after Java has already built all of its children as arguments.
 */
public class ResGen {
	static final int V = 8, F = 4; // common-block flags: visible, focusable
	static final int BOX = 0x200; // window mode: filled frame
	static final int ROW = 0x20; // grid mode: the player picks a row, and Grid.draw marks the chosen one
	static ByteArrayOutputStream bo;
	static DataOutputStream o;

	public static void main(String[] args) throws Exception {
		// images() reads src/main/java/work/api/Const.java by relative path, so this must run from
		// the project folder; if the file is missing, the FileNotFoundException ends the run
		// before anything is written.
		images();
		socialWindows();
		issue10Windows();
		itemWindows();
		chatWindows();
		tradeWindows();
		fieldWindows();
		routeWindows();
		marketWindows();

		raw("start.o", ofile(new Object[] { "12.0", Integer.valueOf(200) })); // client string, key speed
		raw("connect_b.o", ofile(new Object[] { 203, 0, 113, 16, 13012 })); // the game server: the code's own fallback address
		// Android key codes for right soft (BACK), left soft (MENU), LEFT, RIGHT, UP, DOWN, OK, *, #, 0..9
		raw("keys.o", ofile(new Object[] { 4, 82, 21, 22, 19, 20, 23, 17, 18, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16 }));
		faces(); // rimg.o indexes the packed images, every other id goes to the mipmap fallback
		raw("d1000000.dat", sprite(11001000, 36, 17)); // the stand-in the game draws for hidden bodies
		for (int p = 1; p <= 3; p++) // player bodies by profession (MapObject.changeProfessionToDatID)
			raw("d" + p + "00000.dat", body(11001000, 36, 17));

		// 1 edit box (Business.editShow fills the title, text, edit and choices), clear of the D-pad
		// and soft keys drawn with it
		ui(1, 122, 40, 292, 240, BOX, 4, "",
			text(1, "- - - -", 132, 68, 272, 40, V, ""),
			edit(3, "- - - 6", 132, 112, 272, 26, 0, 20, 8), // digits unless the caller says (Eudemon sets letters for a name)
			list(6, "- - 3 4", 132, 142, 272, 78, 0, 250, 26, ""),
			button(4, "- 5 6 -", 142, 244, 100, 28, V, "Xác nhận"),
			button(5, "4 - 6 -", 294, 244, 100, 28, V, "Huỷ"));
		// 2 login
		ui(2, 0, 0, 480, 320, BOX, 2, "Đăng nhập",
			button(1, "- - - -", 90, 90, 90, 26, V, "Tài khoản"),
			edit(2, "- - - 4", 190, 90, 200, 26, V, 16, 4),
			button(3, "- - - -", 90, 130, 90, 26, V, "Mật khẩu"),
			edit(4, "- - 2 5", 190, 130, 200, 26, V, 16, 2),
			button(5, "- 6 4 -", 30, 200, 96, 30, V, "Đăng nhập"),
			button(6, "5 7 4 -", 140, 200, 96, 30, V, "Đăng kí"),
			button(7, "6 8 4 -", 250, 200, 96, 30, V, "Chọn mạng"),
			button(8, "7 - 4 -", 360, 200, 96, 30, V, "Thoát"));
		// 3 game screen (GameScreen places the buttons; 3001 auto-route tip, 3003 mail icon, 3010-3012
		// death box, right of the D-pad, 3013 route tip (a tap cancels the route), 3028-3035 shortcut slots)
		ui(3, 0, 0, 480, 320, 0, 0, "",
			text(1, "- - - -", 140, 40, 200, 20, 0, ""),
			button(3, "- - - -", 380, 140, 20, 16, 0, ""),
			button(4, "- - - -", 81, 260, 54, 54, V | F, "", 40004),
			button(5, "- - - -", 426, 120, 54, 54, V | F, "", 40000),
			button(6, "- - - -", 41, 260, 54, 54, V | F, "", 40001),
			button(7, "- - - -", 340, 1, 54, 54, V | F, "", 40007),
			button(8, "- - - -", 421, 240, 54, 54, V | F, ""),
			button(9, "- - - -", 1, 260, 54, 54, V | F, "", 40009),
			button(10, "- - - -", 125, 100, 290, 120, 0, ""),
			text(11, "- - - -", 130, 105, 280, 20, 0, ""),
			list(12, "- - - -", 130, 125, 250, 26, F, 250, 26, ""),
			grid(13, 170, 40, F, new int[] { 140 }, new int[] { 16, 14, 16 }),
			button(28, "- - - -", 156, 262, 48, 48, V | F, ""),
			button(29, "- - - -", 196, 262, 48, 48, V | F, ""),
			button(30, "- - - -", 236, 262, 48, 48, V | F, ""),
			button(31, "- - - -", 276, 262, 48, 48, V | F, ""),
			button(32, "- - - -", 316, 262, 48, 48, V | F, ""),
			button(33, "- - - -", 356, 262, 48, 48, V | F, ""),
			button(34, "- - - -", 386, 175, 48, 48, V | F, ""),
			button(35, "- - - -", 430, 160, 48, 48, V | F, ""),
			button(36, "- - - -", 121, 260, 54, 54, V | F, "", 40003));
		// 4 server list (Business fills the list from the account server's answer)
		ui(4, 0, 0, 480, 320, BOX, 1, "Chọn máy chủ",
			list(1, "- - - 2", 140, 60, 200, 160, V, 200, 32, ""),
			button(2, "- - 1 -", 190, 250, 100, 30, V, "Quay lại"));
		// 10 new role
		ui(10, 0, 0, 480, 320, BOX, 2, "Tạo nhân vật",
			button(1, "- - - -", 90, 110, 90, 26, V, "Tên"),
			edit(2, "- - - 3", 190, 110, 200, 26, V, 12, 4),
			button(3, "- 4 2 -", 130, 200, 100, 30, V, "Tạo"),
			button(4, "3 - 2 -", 250, 200, 100, 30, V, "Quay lại"));
		// 11 role list (Business shows one button a role)
		ui(11, 0, 0, 480, 320, BOX, 1, "Chọn nhân vật",
			button(1, "- - - 2", 150, 50, 180, 34, V, ""),
			button(2, "- - 1 3", 150, 92, 180, 34, V, ""),
			button(3, "- - 2 4", 150, 134, 180, 34, V, ""),
			button(4, "- - 3 5", 150, 176, 180, 34, V, ""),
			button(5, "- 6 1 -", 130, 250, 100, 30, V, "Tạo"),
			button(6, "5 - 1 -", 250, 250, 100, 30, V, "Quay lại"));
		// 28 menu, also loaded for 29 and 30 (Engine.createMenu places and fills the list; CustomScreen
		// keeps it inside this rect, the screen above the 20 px Engine leaves at the bottom)
		ui(28, 0, 0, 480, 300, 0, 1, "",
			list(1, "- - - -", 0, 0, 90, 41, V | F, 75, 41, ""));
		// 61 loading (MyGameCanvas.drawLoading draws it over the bar; 61001 the server's tip)
		ui(61, 0, 0, 480, 320, 0, 0, "",
			text(1, "- - - -", 40, 196, 400, 90, V, ""));
		// 50 message box (Business.setAddString fills it and returns its height), clear of the D-pad
		// and soft keys drawn with it
		ui(50, 122, 110, 292, 100, BOX, 1, "",
			text(1, "- - - -", 132, 138, 272, 50, V | F, ""));
		// 114 register (between the D-pad and the soft keys CtrlManager.isUseDirectPointer gives it)
		ui(114, 0, 0, 480, 320, BOX, 2, "Đăng kí tài khoản",
			button(1, "- - - -", 130, 70, 80, 26, V, "Tài khoản"),
			edit(2, "- - - 4", 215, 70, 190, 26, V, 16, 4),
			button(3, "- - - -", 130, 110, 80, 26, V, "Mật khẩu"),
			edit(4, "- - 2 5", 215, 110, 190, 26, V, 16, 2),
			button(5, "- 6 4 -", 140, 250, 90, 30, V, "Đăng kí"),
			button(6, "5 - 4 -", 250, 250, 90, 30, V, "Quay lại"));
		characterWindows();
	}

	static void characterWindows() throws IOException {
		// 7 character status (Business.playerStatusInit writes the page chosen in 7003 into 7007)
		ui(7, 0, 0, 480, 320, BOX, 7, "Nhân vật",
			list(3, "- - - 7", 130, 40, 279, 28, V | F, 93, 28, "Thuộc tính_Xã hội_Trang bị"),
			text(7, "- - 3 -", 140, 76, 270, 190, V | F, ""));
		// 36 skill list: 36002 pages, 36003 skill points, 36004-36019 a skill row each (even) and the
		// skills under it (odd, BusinessOne.FlushSkillList / CmdProcessor), 36020-36035 the meridian page
		byte[][] k = new byte[34][];
		// 34 children: the tabs 2, the points 3, 16 grids (4..19 in k[2..17]) and 16 buttons
		// (20..35 in k[18..33]). A slot left null would make ui throw NullPointerException.
		k[0] = list(2, "- - - -", 40, 36, 400, 26, V | F, 100, 26, "Võ công_Tâm pháp_Khinh công_Kinh mạch");
		k[1] = text(3, "- - - -", 130, 64, 280, 20, V, "");
		for (int i = 4; i <= 19; i++)
			k[i - 2] = grid(i, 130, 84 + i, F, new int[] { 24, 28, 120, 4, 104 }, new int[] { 28 });
		// Eight buttons a row, 35 px apart, with rows 40 px apart: 27 lands at (375, 120) and 28
		// starts the second row at (130, 160).
		for (int i = 20; i <= 35; i++)
			k[i - 2] = button(i, "- - - -", 130 + (i - 20) % 8 * 35, 120 + (i - 20) / 8 * 40, 32, 32, F, "");
		ui(36, 0, 0, 480, 320, BOX, 2, "Chiêu thức võ học", k);
		// 35 skills to learn (35001) or a meridian's parts (35002), Business.openSkillLL
		ui(35, 0, 0, 480, 320, BOX, 1, "Học võ công",
			grid(1, 130, 50, V | F, new int[] { 200, 80 }, new int[] { 28, 28, 28, 28, 28, 28 }, ROW),
			grid(2, 130, 50, V | F, new int[] { 200, 80 }, new int[] { 28, 28, 28, 28, 28, 28 }, ROW));
		// 8 a pet (Business.openPetStatusWnd; playerStatusInit writes the page chosen in 8003 into 8007)
		ui(8, 0, 0, 480, 320, BOX, 7, "Thú cưng",
			list(3, "- - - 7", 130, 40, 280, 28, V | F, 140, 28, "Thuộc tính_Trạng thái"),
			text(7, "- - 3 -", 140, 76, 270, 190, V | F, ""));
		// 146 pets and mounts: 146004 kinds (BusinessOne.itctrl_add_title), 146005 a page of them,
		// 146006 how many of the limit (Eudemon.petWndFlushCount)
		ui(146, 0, 0, 480, 320, BOX, 5, "",
			list(4, "- - - 5", 130, 36, 280, 26, V | F, 93, 26, ""),
			grid(5, 130, 66, V | F, new int[] { 36, 120, 50, 4, 70 }, new int[] { 36, 36, 36, 36, 36 }, ROW),
			grid(6, 130, 250, V, new int[] { 30, 60 }, new int[] { 24 }));
		// 39 strength (BusinessOne.tabFirst / firstOk): 39002 the parts (four tabs), 39003 to the achievements,
		// 39004 a ranking page, 39005 the part's value (CmdProcessor, 1532)
		ui(39, 0, 0, 480, 320, BOX, 2, "Thực lực nhân vật",
			button(1, "- - - -", 130, 36, 280, 4, 0, ""),
			list(2, "- - - 5", 130, 40, 280, 28, V | F, 70, 28, ""),
			button(3, "- - 2 -", 130, 230, 120, 28, F, "Thành tựu"),
			grid(4, 130, 76, F, new int[] { 140, 140 }, new int[] { 28, 28, 28, 28, 28 }, ROW),
			text(5, "- - 2 3", 140, 76, 270, 140, V | F, ""));
		// 51 life skills: 51004 life / guild skills, 51005 a note, 51006 a page of skills (name, level)
		ui(51, 0, 0, 480, 320, BOX, 6, "Kĩ năng sinh hoạt",
			list(4, "- - - 6", 130, 40, 280, 28, V | F, 140, 28, "Chế tạo_Võ học bang"),
			text(5, "- - - -", 130, 72, 280, 20, V, ""),
			grid(6, 130, 96, V | F, new int[] { 170, 110 }, new int[] { 28, 28, 28, 28, 28 }, ROW));
		// 56 formulas of a life skill (Business.openFormulaWnd): name, materials
		ui(56, 0, 0, 480, 320, BOX, 3, "Công thức",
			grid(3, 130, 50, V | F, new int[] { 120, 160 }, new int[] { 28, 28, 28, 28, 28, 28 }));
		// 93 the bag to choose from (BusinessOne._createBag): 93006 tabs, 93005 rows (icon, name, amount)
		ui(93, 0, 0, 480, 320, BOX, 5, "Hành trang",
			list(6, "- - - 5", 10, 30, 460, 26, V | F, 92, 26, ""),
			grid(5, 125, 62, V | F, new int[] { 30, 160, 90 }, new int[] { 28, 28, 28, 28, 28, 28 }, 0x2000 | ROW));
		// 57 the workshop (CmdProcessor.processWorkshop, Business.workshopLeftCtrl): 57001 the note, 57004 and
		// 57010 the slots (a tap chooses from the bag), 57012 the request
		ui(57, 0, 0, 480, 320, BOX, 4, "Lò rèn",
			text(1, "- - - -", 130, 40, 280, 40, V, ""),
			button(2, "- - - -", 130, 90, 90, 36, V, "Trang bị"),
			grid(4, 225, 90, V | F, new int[] { 185 }, new int[] { 36 }),
			button(8, "- - - -", 130, 140, 90, 36, V, "Nguyên liệu"),
			grid(10, 225, 140, V | F, new int[] { 185 }, new int[] { 36 }),
			button(12, "- - - -", 210, 200, 120, 30, V | F, "Xác nhận"));
	}

	/**
	 * The team, friend, master, guild and ranking windows (Business and BusinessTwo fill the lists, titles and toggles),
	 * their lists and edits clear of the D-pad and soft keys drawn with them.
	 */
	static void socialWindows() throws IOException {
		// 12 friends: the list, a name to add, removing the chosen one
		ui(12, 0, 0, 480, 320, BOX, 1, "",
			list(1, "- - - 2", 130, 44, 250, 160, V, 250, 26, ""),
			edit(2, "- 3 1 4", 130, 214, 150, 26, V, 12, 4),
			button(3, "2 - 1 4", 290, 214, 120, 26, V, "Thêm bạn"),
			button(4, "- 5 2 -", 110, 262, 120, 30, V, "Xoá bạn"),
			button(5, "4 - 2 -", 250, 262, 120, 30, V, "Quay lại"));
		// 16 team, for a role in none (over the game screen): a new team, the teams nearby, auto-join
		ui(16, 130, 50, 220, 220, BOX, 2, "Đội ngũ",
			text(1, "- - - -", 140, 80, 200, 26, V, "Bạn chưa có đội."),
			button(2, "- - - 3", 150, 112, 180, 30, V, "Tạo đội"),
			button(3, "- - 2 4", 150, 148, 180, 30, V, "Đội gần đây"),
			button(4, "- - 3 5", 150, 184, 180, 30, V, ""),
			button(5, "- - 4 -", 150, 222, 180, 30, V, "Quay lại"));
		// 15 the teams nearby
		ui(15, 0, 0, 480, 320, BOX, 1, "",
			list(1, "- - - 4", 130, 44, 250, 200, V, 250, 26, ""),
			button(4, "- - 1 -", 180, 262, 120, 30, V, "Quay lại"));
		// 33 guild: name, notice, members; a new notice (mode 10)
		ui(33, 0, 0, 480, 320, BOX, 1, "",
			list(1, "- - - 2", 130, 44, 250, 160, V, 250, 26, ""),
			edit(2, "- 3 1 4", 130, 214, 150, 26, V, 40, 4),
			button(3, "2 - 1 4", 290, 214, 120, 26, V, "Công cáo"),
			button(4, "- - 2 -", 180, 262, 120, 30, V, "Quay lại"));
		// 34 guilds: asking to join one
		ui(34, 0, 0, 480, 320, BOX, 1, "",
			list(1, "- - - 4", 130, 44, 250, 160, V, 250, 26, ""),
			button(4, "- - 1 -", 180, 262, 120, 30, V, "Quay lại"));
		// 41 master and apprentices, leaving the master
		ui(41, 0, 0, 480, 320, BOX, 1, "",
			list(1, "- - - 2", 130, 44, 250, 170, V, 250, 26, ""),
			button(2, "- 3 1 -", 110, 262, 120, 30, V, "Phản sư"),
			button(3, "2 - 1 -", 250, 262, 120, 30, V, "Quay lại"));
		// 123 server ranking (GameScreen opens it: the tabs 123011, 123015 hidden), the rows 123001
		ui(123, 0, 0, 480, 320, BOX, 1, "Xếp hạng máy chủ",
			list(11, "- - - 1", 130, 30, 250, 26, V, 125, 26, "Cá nhân_Máy chủ"),
			list(1, "- - 11 16", 130, 62, 250, 180, V, 250, 26, ""),
			button(15, "- - - -", 130, 262, 120, 30, V, "Của tôi"),
			button(16, "- - 1 -", 250, 262, 120, 30, V, "Quay lại"));
		// 38 the farm (GameScreen, BusinessOne.PpaaviOkCtrl): 38002 own manor / friends' tabs, 38004 the own
		// manor's button, 38003 the friends' manors; or the roles to enlighten in 38004
		ui(38, 0, 0, 480, 320, BOX, 2, "Cao nhân điểm hoá",
			list(2, "- - - 4", 130, 40, 250, 28, V, 125, 28, ""),
			grid(3, 130, 76, 0, new int[] { 250 }, new int[] { 28, 28, 28, 28, 28, 28 }, ROW),
			grid(4, 130, 76, V | F, new int[] { 250 }, new int[] { 28, 28, 28, 28, 28, 28 }, ROW));
		// 59 the guild's arts (BusinessTwo.openSynTechWnd): researching the chosen one
		ui(59, 0, 0, 480, 320, BOX, 1, "",
			list(1, "- - - 2", 130, 44, 250, 200, V, 250, 26, ""),
			button(2, "- 3 1 -", 110, 262, 120, 30, V, "Nghiên cứu"),
			button(3, "2 - 1 -", 250, 262, 120, 30, V, "Quay lại"));
		// 43 details, here the team: members, leaving, breaking up, the auto-invite / follow toggle
		ui(43, 0, 0, 480, 320, BOX, 1, "",
			list(1, "- - - 4", 130, 44, 250, 160, V, 250, 26, ""),
			button(4, "- - 1 2", 130, 214, 220, 30, V, ""),
			button(2, "- 3 4 -", 20, 262, 140, 30, V, "Rời đội"),
			button(3, "2 5 4 -", 170, 262, 140, 30, V, "Giải tán"),
			button(5, "3 - 4 -", 320, 262, 140, 30, V, "Quay lại"));
	}

	/** The windows of quests, activities, achievements, mail, settings, help and recharge. */
	static void issue10Windows() throws IOException {
		// 88 a kind of activity (Business.openCalendarWnd; the server's answer gives the title and
		// rows), 89 one activity
		ui(88, 122, 30, 292, 240, BOX, 1, "",
			list(1, "- - - -", 132, 60, 272, 200, V | F, 255, 28, ""));
		ui(89, 122, 72, 292, 180, BOX, 1, "",
			text(1, "- - - -", 132, 102, 272, 140, V | F, ""));
		// 42 achievements or titles (BusinessTwo.openAchieveMentWnd; the server's answer gives the
		// title and rows), 42002 the detail of the chosen one
		ui(42, 122, 30, 292, 250, BOX, 1, "",
			list(1, "- - - -", 132, 60, 272, 140, V | F, 255, 28, ""),
			text(2, "- - - -", 132, 205, 272, 70, V, ""));
		// 66 quests: 66002 current / can take, 66001 the list (BusinessTwo.openTaskMainWnd); 67 one
		// quest's description with the take / hand-in button 67002
		ui(66, 122, 30, 292, 250, BOX, 1, "Nhiệm vụ",
			list(1, "- - 2 -", 132, 94, 272, 170, V | F, 255, 28, ""),
			list(2, "- - - 1", 132, 60, 272, 28, V | F, 136, 28, "Đang làm_Có thể nhận"));
		ui(67, 122, 72, 292, 200, BOX, 2, "",
			text(1, "- - - 2", 132, 102, 272, 120, V | F, ""),
			button(2, "- - 1 -", 206, 232, 124, 30, V | F, ""));
		// 105 received mail (BusinessTwo.openMailReceWnd), 105002 the mail read, 105003 writing one
		ui(105, 122, 30, 292, 250, BOX, 1, "Hộp thư",
			list(1, "- - - 3", 132, 60, 272, 112, V | F, 255, 28, ""),
			button(3, "- - 1 -", 132, 176, 100, 26, V | F, "Viết thư"),
			text(2, "- - - -", 132, 205, 272, 70, V, ""));
		// 104 writing a mail (BusinessTwo.mailSendLeftCtrl): to, text, the item cell 104009 (the bag
		// 93 picks it), send
		ui(104, 122, 30, 292, 250, BOX, 2, "Viết thư",
			button(1, "- - - -", 132, 62, 80, 26, V, "Gửi tới"),
			edit(2, "- - - 4", 216, 62, 188, 26, V | F, 12, 4),
			button(3, "- - - -", 132, 98, 80, 26, V, "Nội dung"),
			edit(4, "- - 2 9", 216, 98, 188, 26, V | F, 40, 4),
			button(5, "- - - -", 132, 134, 80, 26, V, "Vật phẩm"),
			grid(9, 216, 134, V | F, new int[] { 188 }, new int[] { 26 }),
			button(6, "- 7 9 -", 142, 236, 120, 30, V | F, "Gửi"),
			button(7, "6 - 9 -", 274, 236, 120, 30, V | F, "Quay lại"));
		// 77 recharge, 78 the card's serial and code (BusinessTwo.rechargeLeftCtrl)
		ui(77, 122, 60, 292, 180, BOX, 2, "Nạp thẻ",
			text(1, "- - - -", 132, 88, 272, 60, V, "Nạp thẻ điện thoại để nhận nguyên bảo."),
			button(2, "- 3 - -", 142, 190, 120, 30, V | F, "Nạp thẻ"),
			button(3, "2 - - -", 274, 190, 120, 30, V | F, "Quay lại"));
		ui(78, 122, 40, 292, 220, BOX, 2, "Nạp thẻ",
			button(1, "- - - -", 132, 70, 80, 26, V, "Số sê-ri"),
			edit(2, "- - - 4", 216, 70, 188, 26, V | F, 20, 8),
			button(3, "- - - -", 132, 110, 80, 26, V, "Mã thẻ"),
			edit(4, "- - 2 5", 216, 110, 188, 26, V | F, 20, 8),
			button(5, "- 6 4 -", 142, 210, 120, 30, V | F, "Nạp"),
			button(6, "5 - 4 -", 274, 210, 120, 30, V | F, "Quay lại"));
	}

	/** The bag and shop windows (BusinessOne fills them). */
	static void itemWindows() throws IOException {
		// 145 items (bag, storage, shop): 145003 tabs, 145004 money (3 icon+amount pairs, shown
		// once itWndFlushMoney activates it), 145005 item rows (icon, name, price or kind), 145007
		// the line under them
		ui(145, 0, 0, 480, 320, BOX, 3, "",
			list(3, "- - - 5", 10, 30, 460, 26, V | F, 92, 26, ""),
			grid(4, 10, 58, 0, new int[] { 20, 110, 20, 110, 20, 100 }, new int[] { 20 }),
			grid(5, 125, 80, V | F, new int[] { 30, 160, 90 }, new int[] { 28 }, ROW),
			text(7, "- - - -", 10, 290, 460, 20, V, ""));
		// 25 repair: 25012 kinds (BusinessOne.getEquipArray's order), 25013 money, 25014 repair
		// all, 25015 rows (icon, name, durability), 25020 shown when the kind has nothing
		ui(25, 0, 0, 480, 320, BOX, 15, "Sửa chữa",
			list(12, "- - - 15", 10, 30, 460, 26, V | F, 92, 26, "Trang bị_Sủng vật_Thú cưỡi_Hành trang"),
			grid(13, 125, 58, V, new int[] { 20, 110 }, new int[] { 20 }),
			button(14, "- - 15 -", 300, 58, 110, 24, V | F, "Sửa tất cả"),
			grid(15, 125, 86, V | F, new int[] { 30, 160, 90 }, new int[] { 28 }, ROW),
			text(20, "- - - -", 125, 86, 285, 20, 0, "Không có trang bị."));
	}

	/** The boss-drop roll, the bag picker, auto supply and the comparison (BusinessOne fills them). */
	static void marketWindows() throws IOException {
		// 90 boss-drop roll: three rows (x = 0, 1, 2 from the top; BusinessOne fills the bottom one
		// first), each 900x3 background, x4 item (icon, name), x5 need, x6 pass, x7 time left; all
		// hidden until a drop fills the row
		byte[][] k = new byte[15][];
		// Row r has offsets b + 3 .. b + 7 and sits 64 px below the row above: r = 1 gives 13..17
		// at y = 134.
		for (int r = 0; r < 3; r++) {
			int y = 70 + r * 64, b = r * 10;
			k[r * 5] = button(b + 3, "- - - -", 122, y - 4, 292, 52, 0, "");
			k[r * 5 + 1] = grid(b + 4, 125, y, F, new int[] { 30, 110 }, new int[] { 28 });
			// Need and pass name each other as right and left neighbours and nothing else, so
			// focus moves only inside a row: for r = 1 the strings are "- 16 - -" and "15 - - -".
			k[r * 5 + 2] = button(b + 5, "- " + (b + 6) + " - -", 268, y, 66, 28, F, "Cần");
			k[r * 5 + 3] = button(b + 6, (b + 5) + " - - -", 340, y, 70, 28, F, "Bỏ qua");
			k[r * 5 + 4] = button(b + 7, "- - - -", 125, y + 34, 285, 6, 0, "");
		}
		// Focus 24 is the item grid of row 2 (b = 20), the bottom row.
		ui(90, 0, 0, 480, 320, BOX, 24, "Chia vật phẩm", k);
		// 18 comparison: 18003 the chosen item's lines beside the worn one's (CmdProcessor fills it)
		ui(18, 0, 0, 480, 320, BOX, 3, "So sánh",
			grid(3, 125, 40, V | F, new int[] { 140, 140 }, new int[] { 26 }));
		// 17 auto supply: 17005 / 17007 below how much life / mana (a menu of other_str 90-94),
		// 17006 / 17008 the item used ("[", icon, name, "]"; the bag picker chooses it)
		ui(17, 0, 0, 480, 320, BOX, 5, "",
			text(1, "- - - -", 125, 50, 280, 20, V, "Sinh lực dưới"),
			grid(5, 125, 72, V | F, new int[] { 200 }, new int[] { 28 }),
			grid(6, 125, 104, V | F, new int[] { 10, 30, 150, 10 }, new int[] { 28 }),
			text(2, "- - - -", 125, 150, 280, 20, V, "Nội lực dưới"),
			grid(7, 125, 172, V | F, new int[] { 200 }, new int[] { 28 }),
			grid(8, 125, 204, V | F, new int[] { 10, 30, 150, 10 }, new int[] { 28 }));
	}

	/**
	 * 93 the bag picker (BusinessOne._createBag fills it: 93006 the bag's tabs, 93005 item rows of
	 * icon, name and a third cell); 122 the shortcut setup (122004 normal or battle keys, 122005 a
	 * row a key: icon, name, -, key, 122006 back to the defaults).
	 */
	static void tradeWindows() throws IOException {
		ui(122, 0, 0, 480, 320, BOX, 5, "",
			list(4, "- - - 5", 10, 30, 350, 26, V | F, 120, 26, "Thường_Chiến đấu"),
			button(6, "- - - 5", 370, 30, 100, 26, V | F, "Mặc định"),
			grid(5, 125, 62, V | F, new int[] { 30, 150, 10, 60 }, new int[] { 19 }, ROW));
	}

	/**
	 * The chat windows (BusinessOne fills them): 20 trade talk, 21 channels, 22 private talk, 23 the
	 * settings whose chat tab mutes channels. Tabs and the input row span the top; below them the
	 * messages, lists and the hidden face grids (8 × 3 cells for the 23 faces) stay clear of the
	 * D-pad and soft keys drawn with the windows.
	 */
	static void chatWindows() throws IOException {
		// A grid of 240 × 90 px; one of its 24 cells stays empty.
		int[] faceW = { 30, 30, 30, 30, 30, 30, 30, 30 }, faceH = { 30, 30, 30 };
		// 20 the trade and its talk (Business.openTradeWnd), clear of the D-pad and soft keys: 20004
		// the own offer's rows (icon, name, amount), 20005 the other's, 20006 the own money, 20010
		// the other's, 20007 lock, 20008 accept, 20011 the other's state
		int[] offer = { 24, 110, 36 }, three = { 28, 28, 28 };
		ui(20, 0, 0, 480, 320, BOX, 4, "Giao dịch",
			grid(4, 122, 30, V | F, offer, three, ROW),
			grid(5, 300, 30, V, offer, three),
			button(6, "- - - 7", 122, 118, 170, 24, V | F, "Ngân lượng: 0"),
			button(10, "- - - -", 300, 118, 118, 24, V, "Ngân lượng: 0"),
			button(7, "- 8 6 23", 122, 146, 80, 26, V | F, "Khoá"),
			button(8, "7 - 6 23", 210, 146, 82, 26, V | F, "Xác nhận"),
			button(11, "- - - -", 300, 146, 118, 26, V, ""),
			edit(23, "- - 7 24", 122, 180, 292, 26, V | F, 80, 4),
			text(24, "- - 23 -", 122, 210, 292, 80, V | F, ""),
			grid(25, 122, 210, F, faceW, faceH));
		ui(21, 0, 0, 480, 320, BOX, 7, "Trò chuyện",
			list(7, "- - - 6", 10, 30, 462, 26, V | F, 66, 26, ""),
			edit(6, "- 5 7 1", 10, 62, 296, 26, V | F, 80, 4),
			button(5, "6 8 7 1", 312, 62, 76, 26, V | F, "Gửi"),
			button(8, "5 - 7 1", 394, 62, 76, 26, V | F, "Thêm"),
			text(1, "- - 6 -", 122, 94, 292, 196, V | F, ""),
			button(12, "- - 7 13", 122, 94, 140, 24, F, "Chọn bạn"),
			grid(13, 122, 124, F, new int[] { 160, 20, 110 }, new int[] { 24 }, ROW),
			grid(2, 122, 94, F, faceW, faceH));
		ui(22, 0, 0, 480, 320, BOX, 1, "",
			edit(1, "- 2 - 3", 10, 34, 296, 26, V | F, 80, 4),
			button(2, "1 8 - 3", 312, 34, 76, 26, V | F, "Gửi"),
			button(8, "2 - - 3", 394, 34, 76, 26, V | F, "Thêm"),
			text(3, "- - 1 -", 122, 66, 292, 224, V | F, ""),
			grid(11, 122, 66, F, faceW, faceH));
		// 23 settings: 23008 tabs, 23003 a tab's rows, 23005 the chat channels (BusinessOne.chatListSwitc)
		// in a frame of their own over them
		ui(23, 0, 0, 480, 320, BOX, 8, "Cài đặt",
			list(8, "- - - 3", 10, 30, 462, 26, V | F, 154, 26, "Trò chơi_Chức năng_Hiển thị"),
			grid(3, 122, 62, V | F, new int[] { 186, 4, 108 }, new int[] { 24 }, ROW),
			grid(5, 122, 62, F, new int[] { 10, 150, 130 }, new int[] { 24 }, 0x200 | ROW));
	}

	/**
	 * The 23 faces of the chat's face grid and "[p" marks (ImagePointer(4492222, i), 22 px frames)
	 * and the new-message sign at button 3003 (EntityManager.IconImg, ImagePointer(4521916, 0), 19 × 16
	 * frames; frame 1 is the mark OtherPlayer draws), not drawables: rp0.p holds the strips as pack
	 * entries (22-byte header, RGB565 palette, zlib scanlines, the CRCs the game writes back into the
	 * PNG) and rimg.o indexes them (I id, B pack, S offset).
	 */
	static void faces() throws IOException {
		// 23 frames of 22 px make a strip 506 px wide; packed turns each row into 1 + 127 bytes
		// (127 is 506 / 4 rounded up).
		int n = 23, w = 22 * n, h = 22;
		int[] pal = { 0x0000, 0xFFE0, 0x2104 }; // transparent, yellow, dark
		// Three entries in the order of pal: 0 black (left transparent by tRNS), 1 yellow, 2 the
		// dark (33, 32, 33); -1 is 255 as a byte. Only the index is stored, so pal, not these RGB
		// values, sets the colours written into the entry.
		IndexColorModel cm = new IndexColorModel(2, 3, new byte[] { 0, -1, 33 }, new byte[] { 0, -1, 32 }, new byte[] { 0, 0, 33 });
		BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_INDEXED, cm);
		Graphics2D g = im.createGraphics();
		for (int i = 0; i < n; i++) {
			int x = i * 22;
			g.setColor(java.awt.Color.YELLOW);
			g.fillOval(x + 1, 1, 20, 20);
			g.setColor(new java.awt.Color(33, 32, 33));
			// Eyes shift from face to face so the frames differ: face 5 has its left eye at y 8
			// and its right at y 7.
			g.fillRect(x + 6, 6 + i % 3, 3, 3);
			g.fillRect(x + 13, 6 + i / 3 % 3, 3, 3);
			// Even faces get an arc on the lower side of its box (200° to 340°), odd ones on the
			// upper side (20° to 160°), with angles counter-clockwise from 3 o'clock as in AWT.
			if (i % 2 == 0) g.drawArc(x + 6, 8, 10, 8, 200, 140); else g.drawArc(x + 6, 14, 10, 6, 20, 140);
		}
		ByteArrayOutputStream e = packed(im, pal);
		// Two 19 × 16 frames side by side; the loop draws the same envelope at x = 0 and x = 19.
		BufferedImage sign = new BufferedImage(38, 16, BufferedImage.TYPE_BYTE_INDEXED, cm);
		g = sign.createGraphics();
		for (int x = 0; x < 38; x += 19) { // an envelope, a yellow one with a dark flap
			g.setColor(java.awt.Color.YELLOW);
			g.fillRect(x + 1, 2, 17, 12);
			g.setColor(new java.awt.Color(33, 32, 33));
			g.drawRect(x + 1, 2, 16, 11);
			g.drawLine(x + 1, 2, x + 9, 8);
			g.drawLine(x + 17, 2, x + 9, 8);
		}
		// Every entry starts where the previous one ends. rimg.o stores these offsets in two
		// bytes, so each must stay below 65536.
		int at = e.size();
		packed(sign, pal).writeTo(e);
		// The route tip's bar (Utils.m_ButtonImgBox 12 and 13, drawn by drawButton): a dark track 88 × 12 and
		// a yellow fill 88 × 6, wider than the 11 px drawButton keeps for the ends.
		int[] bars = new int[2];
		for (int i = 0; i < 2; i++) {
			// Height 12 for the track (i = 0) and 6 for the fill (i = 1).
			BufferedImage bar = new BufferedImage(88, 12 - 6 * i, BufferedImage.TYPE_BYTE_INDEXED, cm);
			g = bar.createGraphics();
			g.setColor(i == 0 ? new java.awt.Color(33, 32, 33) : java.awt.Color.YELLOW);
			g.fillRoundRect(0, 0, 88, 12 - 6 * i, 6, 6);
			bars[i] = e.size();
			packed(bar, pal).writeTo(e);
		}
		// The action button 3008 (GameScreen.seCutFocusObj), 54 × 54 like the pad's buttons: neutral,
		// on a friendly target (talk), on an enemy (attack); each its own colour and word.
		int[] acts = new int[3];
		String[] words = { "Chọn", "Nói", "Đánh" };
		int[] fills = { 0x4A69, 0x2C66, 0x9145 };
		for (int i = 0; i < 3; i++) {
			BufferedImage b = new BufferedImage(54, 54, BufferedImage.TYPE_BYTE_INDEXED, cm);
			g = b.createGraphics();
			g.setColor(java.awt.Color.YELLOW);
			g.fillOval(1, 1, 52, 52);
			g.setColor(new java.awt.Color(33, 32, 33));
			g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.BOLD, 13));
			// Centred on x = 27, half of 54; 32 is the baseline.
			g.drawString(words[i], 27 - g.getFontMetrics().stringWidth(words[i]) / 2, 32);
			acts[i] = e.size();
			// Same raster indices, new colours: index 1 (the disc, drawn yellow) becomes the
			// action's colour and index 2 (the word, drawn dark) becomes white 0xFFFF.
			packed(b, new int[] { 0, fills[i], 0xFFFF }).writeTo(e);
		}
		raw("rp0.p", e.toByteArray());
		raw("rimg.o", new byte[] { 0, 49, 0, 0x44, (byte) 0x8B, (byte) 0xBE, 0, 0, 0, // 4492222 → rp0.p @0
			0, 0x44, (byte) 0xFF, (byte) 0xBC, 0, (byte) (at >> 8), (byte) at, // 4521916 → rp0.p @at
			0, 0x4D, 0x09, (byte) 0xEC, 0, (byte) (bars[0] >> 8), (byte) bars[0], // 5048812
			0, 0x4D, (byte) 0xA6, 0x26, 0, (byte) (bars[1] >> 8), (byte) bars[1], // 5088806
			0, 0, (byte) 0x9C, 0x46, 0, (byte) (acts[0] >> 8), (byte) acts[0], // 40006
			0, 0, (byte) 0x9C, 0x45, 0, (byte) (acts[1] >> 8), (byte) acts[1], // 40005
			0, 0, (byte) 0x9C, 0x42, 0, (byte) (acts[2] >> 8), (byte) acts[2] }); // 40002
	}

	/** One pack entry of rp<N>.p for a 2-bit image with palette pal (RGB565). */
	static ByteArrayOutputStream packed(BufferedImage im, int[] pal) throws IOException {
		int w = im.getWidth(), h = im.getHeight();
		ByteArrayOutputStream rows = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			rows.write(0);
			// Four 2-bit pixels a byte, the first in the top bits, after a 0 filter byte. Pixels
			// past the width are 0: w = 22 gives 6 bytes, with the last two slots empty.
			for (int x = 0; x < w; x += 4) {
				int b = 0;
				for (int k = 0; k < 4; k++)
					b |= (x + k < w ? im.getRaster().getSample(x + k, y, 0) : 0) << (6 - 2 * k);
				rows.write(b);
			}
		}
		java.util.zip.Deflater d = new java.util.zip.Deflater();
		d.setInput(rows.toByteArray());
		d.finish();
		// A single deflate call into 65536 bytes, so the compressed rows must fit there.
		byte[] z = new byte[65536];
		z = java.util.Arrays.copyOf(z, d.deflate(z));
		ByteArrayOutputStream plte = new ByteArrayOutputStream(), p565 = new ByteArrayOutputStream();
		for (int c : pal) {
			short s = (short) c; // the game's expansion (ImagePointer.createPLTEChunkEx), signed red included
			// Worked: yellow 0xFFE0 is -32 as a short, so s >> 11 is -1, red is -8 and the byte
			// written is 0xF8 (248), not 255; green 63 gives 255 and blue gives 0.
			plte.write((byte) ((s >> 11) * 255 / 31)); plte.write(((s >> 5) & 0x3f) * 255 / 63); plte.write((s & 0x1f) * 255 / 31);
			// The RGB565 palette the entry carries, high byte first.
			p565.write(c >> 8); p565.write(c);
		}
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream ih = new DataOutputStream(ihdr);
		// IHDR data: width, height, bit depth 2, colour type 3 (palette), then compression, filter
		// and interlace 0.
		ih.writeInt(w); ih.writeInt(h); ih.write(new byte[] { 2, 3, 0, 0, 0 });
		ByteArrayOutputStream e = new ByteArrayOutputStream();
		DataOutputStream eo = new DataOutputStream(e);
		// The 22-byte header: 2 + 2 for width and height, 1 depth, 1 zero, three 4-byte CRCs
		// (PLTE, tRNS, IHDR), 2 palette length, 2 data length (palette + zlib + 4 CRC bytes).
		eo.writeShort(w); eo.writeShort(h); eo.writeByte(2); eo.writeByte(0);
		// tRNS {0, 255, 255}: palette entry 0 is fully transparent, 1 and 2 are opaque.
		eo.writeInt(crc("PLTE", plte.toByteArray())); eo.writeInt(crc("tRNS", new byte[] { 0, -1, -1 })); eo.writeInt(crc("IHDR", ihdr.toByteArray()));
		eo.writeShort(p565.size()); eo.writeShort(p565.size() + z.length + 4);
		p565.writeTo(eo); eo.write(z); eo.writeInt(crc("IDAT", z));
		return e;
	}

	static int crc(String type, byte[] data) {
		java.util.zip.CRC32 c = new java.util.zip.CRC32();
		// PNG chunk CRC: CRC-32 over the 4 type bytes, then the data.
		c.update(type.getBytes(), 0, 4);
		c.update(data, 0, data.length);
		return (int) c.getValue();
	}

	/** The windows of walking the map and talking to NPCs: 6 NPC dialog, 9 script view, 103 text view. */
	static void fieldWindows() throws IOException {
		// 6 NPC dialog (Business.addText/create: 6001 text, 6002 options, 6005 input, 6006 send,
		// 6007 close), clear of the D-pad and soft keys drawn with it
		ui(6, 122, 6, 292, 300, BOX, 7, "",
			text(1, "- - - 2", 132, 36, 272, 60, V, ""),
			list(2, "- - 1 5", 132, 100, 272, 130, 0, 250, 26, ""),
			edit(5, "- 6 2 7", 132, 234, 180, 26, 0, 20, 4),
			button(6, "5 - 2 7", 318, 234, 86, 26, 0, "Gửi"),
			button(7, "- - 5 -", 218, 268, 100, 28, V, "Đóng"));
		// 9 script view (Business.openSeeWndScript: 9001 text, 9002 sends the server's template)
		ui(9, 122, 50, 292, 210, BOX, 3, "",
			text(1, "- - - 2", 132, 80, 272, 100, V, ""),
			button(2, "- 3 1 -", 132, 218, 130, 28, V, ""),
			button(3, "2 - 1 -", 274, 218, 130, 28, V, "Đóng"));
		// 103 text view (BusinessTwo.openMsgWnd)
		ui(103, 122, 60, 292, 180, BOX, 2, "Thông tin",
			text(1, "- - - 2", 132, 92, 272, 80, V, ""),
			button(2, "- - 1 -", 218, 196, 100, 28, V, "Đóng"));
	}

	/** Map routing (Business.openMapFindRoadWnd, currMapWndInit). */
	static void routeWindows() throws IOException {
		// 45 the NPCs of the map or the players in sight: 45001 the one tab (BusinessOne picks the
		// rows by it), 45002 rows (id cell, name, place or level)
		ui(45, 122, 30, 292, 250, BOX, 2, "",
			list(1, "- - - 2", 132, 60, 272, 26, V, 136, 26, ""),
			grid(2, 132, 92, V | F, new int[] { 10, 170, 90 }, new int[] { 28 }, ROW));
		// 48 the current map (an overlay without the D-pad): 48001 the area Business.drawCurrMap
		// draws the map into, 48002 its NPCs, 48003 close
		ui(48, 20, 20, 440, 280, BOX, 2, "",
			button(1, "- - - -", 30, 50, 240, 200, 0, ""),
			list(2, "- - - 3", 290, 50, 160, 190, V | F, 160, 26, ""),
			button(3, "- - 2 -", 190, 258, 100, 28, V | F, "Đóng"));
	}

	// ---- window scripts (CtrlManager.loadData): main record, child count, children ----

	static void ui(int wnd, int x, int y, int w, int h, int mode, int focus, String title, byte[]... kids) throws IOException {
		// The window's own neighbour bytes hold the focus offset in the third (up) slot: for 36
		// that is 2, the tab list.
		ctrl(wnd * 1000, 0, "- - " + focus + " -", x, y, w, h, mode, V);
		o.writeUTF(title);
		// A single byte, so at most 255 children; window 36 has 34.
		o.writeByte(kids.length);
		for (int i = 0; i < kids.length; i++) {
			byte[] k = kids[i];
			// Bytes 2 and 3 are the low half of the child's own id. Its first four bytes are
			// skipped and replaced by the full id, so child 20 of window 36 is written as 36020.
			o.writeInt(wnd * 1000 + ((k[2] & 0xff) << 8 | k[3] & 0xff)); // k < 1000
			o.write(k, 4, k.length - 4);
		}
		raw("u" + wnd + ".ui", bo.toByteArray());
	}

	/** Starts a record: id (a child's offset k in its window), type, then the 23-byte common block of ScreenBase.newCtrl. */
	static void ctrl(int k, int type, String nb, int x, int y, int w, int h, int mode, int flags) throws IOException {
		// A fresh stream per record; earlier records live on only in the copies the builders
		// returned.
		bo = new ByteArrayOutputStream();
		o = new DataOutputStream(bo);
		o.writeInt(k);
		o.writeByte(type);
		// Exactly four fields separated by single spaces; fewer throws
		// ArrayIndexOutOfBoundsException. "-" is written as the byte -1 (0xFF).
		String[] n = nb.split(" "); // left right up down, offsets inside the window, "-" = none
		for (int i = 0; i < 4; i++)
			o.writeByte(n[i].equals("-") ? -1 : Integer.parseInt(n[i]));
		o.writeShort(x); o.writeShort(y); o.writeShort(w); o.writeShort(h);
		o.writeInt(0xffffff); // text colour (discarded by the reader)
		o.writeInt(0); // posyIndex
		o.writeShort(mode);
		// The common block: 4 neighbours + 8 for x, y, w, h + 4 colour + 4 posyIndex + 2 mode + 1
		// flags = 23 bytes.
		o.writeByte(flags);
	}

	static byte[] button(int k, String nb, int x, int y, int w, int h, int flags, String s) throws IOException {
		return button(k, nb, x, y, w, h, flags, s, 0); // no image
	}

	static byte[] button(int k, String nb, int x, int y, int w, int h, int flags, String s, int img) throws IOException {
		ctrl(k, 2, nb, x, y, w, h, 0, flags);
		o.writeUTF(s); o.writeInt(img); o.writeByte(0); o.writeByte(0); o.writeByte(0);
		return bo.toByteArray();
	}

	/** Column widths and row heights in pixels; no column modes. */
	static byte[] grid(int k, int x, int y, int flags, int[] cols, int[] rows) throws IOException {
		return grid(k, x, y, flags, cols, rows, 0);
	}

	/** mode 0x2000: the rows are a page of a longer list (Grid.saveGridObj). */
	static byte[] grid(int k, int x, int y, int flags, int[] cols, int[] rows, int mode) throws IOException {
		ctrl(k, 12, "- - - -", x, y, 0, 0, mode, flags);
		// Counts, widths and heights are single bytes, so each must be at most 255: {140, 140}
		// makes a grid 280 px wide out of two bytes.
		o.writeByte(cols.length);
		for (int c : cols) o.writeByte(c);
		o.writeByte(rows.length);
		for (int r : rows) o.writeByte(r);
		o.writeByte(0);
		return bo.toByteArray();
	}

	static byte[] list(int k, String nb, int x, int y, int w, int h, int flags, int cw, int ch, String items) throws IOException {
		ctrl(k, 4, nb, x, y, w, h, 0, flags);
		// Tab names are joined with '_'; cw and ch are single bytes. In these calls cw times the
		// tab count equals the width: 4 × 100 = 400 for 36002.
		o.writeByte(0); o.writeUTF(items); o.writeByte(2); o.writeByte(cw); o.writeByte(ch); o.writeInt(0);
		return bo.toByteArray();
	}

	/** input: 8 digits, 4 letters, 2 password. */
	static byte[] edit(int k, String nb, int x, int y, int w, int h, int flags, int limit, int input) throws IOException {
		ctrl(k, 7, nb, x, y, w, h, 0, flags);
		o.writeByte(limit); o.writeUTF(""); o.writeByte(input);
		return bo.toByteArray();
	}

	static byte[] text(int k, String nb, int x, int y, int w, int h, int flags, String s) throws IOException {
		ctrl(k, 11, nb, x, y, w, h, 0, flags);
		o.writeUTF(s);
		return bo.toByteArray();
	}

	// ---- .o tables (OFileReader): packed-int line count, then one item per line ----

	static byte[] ofile(Object[] items) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(pack(items.length));
		for (int i = 0; i < items.length; i++) {
			byte[] it;
			// A string item is two bytes, 0xC0 | the length's high bits and the length's low byte,
			// then the UTF-8. "12.0" gives C0 04 and four bytes, preceded by its item length 6.
			if (items[i] instanceof String) {
				byte[] s = ((String) items[i]).getBytes("UTF-8");
				it = new byte[s.length + 2];
				it[0] = (byte) (0xC0 | s.length >> 8); it[1] = (byte) s.length;
				System.arraycopy(s, 0, it, 2, s.length);
			} else {
				// Anything else must be an Integer, or the cast throws ClassCastException.
				it = pack(((Integer) items[i]).intValue());
			}
			b.write(pack(it.length));
			b.write(it);
		}
		return b.toByteArray();
	}

	/** Smallest packed form, as OFileReader.sizeof expects. */
	static byte[] pack(int v) {
		// The top two bits tag the size: 00 is one byte (-32..31), 01 two (-8192..8191), 10 four
		// carrying 30 bits. 200 becomes 40 C8; -1 becomes 3F.
		if (v >= -32 && v <= 31) return new byte[] { (byte) (v & 0x3F) };
		if (v >= -8192 && v <= 8191) return new byte[] { (byte) (0x40 | v >> 8 & 0x3F), (byte) v };
		return new byte[] { (byte) (0x80 | v >> 24 & 0x3F), (byte) (v >> 16), (byte) (v >> 8), (byte) v };
	}

	// ---- d<N>.dat (ISpriteEx): u16 LE length, then one slot, one module, one frame, one action ----

	static byte[] sprite(int img, int w, int h) {
		// The first byte is the length of what follows the 2-byte length: 32 bytes in all, so 30.
		// w and h are single bytes; -(w / 2) and -(h / 2) for 36 × 17 are -18 and -8.
		byte[] b = { 30, 0, 1, 1, 0, 1, 0, 1, 5, 0, (byte) (img >> 24), (byte) (img >> 16), (byte) (img >> 8), (byte) img,
			0, 0, 0, (byte) w, (byte) h, 1, 0, 0, (byte) -(w / 2), (byte) -(h / 2), 1, 0, 0, 0, 0, 0, 0, 0 };
		return b;
	}

	/** A player body: slot 0 is the head, which the game sets from the look; slot 1 (img) is drawn. */
	static byte[] body(int img, int w, int h) {
		// 36 bytes in all, so the length is 34.
		byte[] b = { 34, 0, 2, 1, 0, 1, 0, 1, 5, 0, 0, 0, 0, 0, (byte) (img >> 24), (byte) (img >> 16), (byte) (img >> 8), (byte) img,
			1, 0, 0, (byte) w, (byte) h, 1, 0, 0, (byte) -(w / 2), (byte) -(h / 2), 1, 0, 0, 0, 0, 0, 0, 0 };
		return b;
	}

	// ---- placeholder mipmaps: one solid shape each, colour by kind ----

	static void images() throws Exception {
		FileInputStream in = new FileInputStream("src/main/java/work/api/Const.java");
		String s = new String(in.readAllBytes(), "UTF-8");
		in.close();
		// ids[i] takes wh[2i] and wh[2i + 1]; a shorter R_ImgWH throws
		// ArrayIndexOutOfBoundsException.
		int[] ids = nums(s, "R_ImgDrawableIndex = "), wh = nums(s, "R_ImgWH = ");
		new File("res/mipmap-nodpi").mkdirs();
		for (int i = 0; i < ids.length; i++) {
			int id = ids[i], w = wh[2 * i], h = wh[2 * i + 1];
			if (w == 0) { w = 480; h = 320; } // the cover is scaled to the screen
			image(id, w, h);
		}
	}

	static int[] nums(String s, String name) {
		int a = s.indexOf(name);
		// Every run of digits between the '{' after name and the next "};" counts: minus signs are
		// dropped, and digits in comments there are taken too.
		Matcher m = Pattern.compile("\\d+").matcher(s.substring(s.indexOf('{', a), s.indexOf("};", a)));
		// At most 700 numbers; more throws ArrayIndexOutOfBoundsException.
		int[] r = new int[700];
		int n = 0;
		while (m.find())
			r[n++] = Integer.parseInt(m.group());
		int[] t = new int[n];
		System.arraycopy(r, 0, t, 0, n);
		return t;
	}

	static void image(int id, int w, int h) throws IOException {
		// shape 0 rectangle, 1 rounded rectangle (buttons), 2 oval (pad knob, body marker)
		int shape = id == 40019 || id == 11001000 ? 2 : id / 100 == 400 && id != 40015 && id != 40023 && id != 40034
			|| id / 10000 >= 624 && id / 10000 <= 628 ? 1 : 0, c = colour(id);
		String word = word(id);

		int[] rgb = new int[4];
		int n = 0;
		// Raster pixels start at index 0. With a shape, 0 is transparent and stays outside it; a
		// rectangle has no transparent entry, so 0 is the fill.
		if (shape != 0) rgb[n++] = 0; // transparent corners
		// ti is the entry right after the fill, where the white goes when there is a word.
		int fi = n, ti = n + 1;
		rgb[n++] = 0xff000000 | c;
		if (word != null) rgb[n++] = 0xffffffff;
		// Up to 3 used entries: 2 need 1 bit, 3 need 2 bits, and the spare entries repeat the last
		// colour. A rounded button with a word gets {transparent, fill, white, white}.
		int bits = n > 2 ? 2 : 1;
		for (int i = n; i < 1 << bits; i++)
			rgb[i] = rgb[n - 1];
		IndexColorModel cm = new IndexColorModel(bits, 1 << bits, rgb, 0, true, -1, DataBuffer.TYPE_BYTE);
		BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_BINARY, cm);
		WritableRaster r = im.getRaster();
		// The corner radius is a quarter of the shorter side: 13 for 54 × 54.
		int rad = Math.min(w, h) / 4;
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				boolean in = true;
				if (shape == 2) {
					// Pixel centres are scaled to -1..1 across the box, so the oval fills the
					// whole image.
					double dx = (x + 0.5 - w / 2.0) / (w / 2.0), dy = (y + 0.5 - h / 2.0) / (h / 2.0);
					in = dx * dx + dy * dy <= 1;
				} else if (shape == 1) {
					// cx and cy are the distances to the nearest vertical and horizontal edge; a
					// pixel inside both corner bands is kept only within rad of the corner
					// circle's centre.
					int cx = Math.min(x, w - 1 - x), cy = Math.min(y, h - 1 - y);
					in = cx >= rad || cy >= rad || (rad - cx) * (rad - cx) + (rad - cy) * (rad - cy) <= rad * rad;
				}
				if (in) r.setSample(x, y, 0, fi);
			}
		if (word != null) label(r, w, h, word, ti);
		// The p prefix is there because Android resource names cannot start with a digit.
		ImageIO.write(im, "png", new File("res/mipmap-nodpi/p" + id + ".png"));
	}

	static final int[] HUES = { 0x2a6468, 0x6a3d5e, 0x3d5a8a, 0x7a5a2a, 0x4a6e2e, 0x6e2e3a, 0x2e4a6e, 0x5e5e2a };

	/** Fill colour by kind; shades and hues tell neighbours apart, pairs get a light second state. */
	static int colour(int id) {
		// A second state is the first one's colour lightened by 8 steps (24 %): 2990000 takes
		// 2980000's, 6250000 takes 6240000's and 6280000 takes 6270000's.
		if (id == 2990000 || id == 6250000 || id == 6280000) return shade(colour(id == 6280000 ? 6270000 : id - 10000), 8);
		// Fixed colours go before the range rules: 40015, 40017..40019, 40023 and 40034 would
		// otherwise fall into id / 100 == 400 below.
		if (id == 40017 || id == 40018) return id == 40017 ? 0x2e6b34 : 0x8e2f2f; // soft keys: OK green, back red
		if (id == 40015 || id == 40019) return id == 40015 ? 0x46525e : 0xb8c2cc; // direction pad quarter, knob
		if (id == 40023 || id == 40034 || id == 5010000) return id == 5010000 ? 0x15303a : 0x1d3640; // backgrounds
		if (id == 11001000) return 0x303030; // body marker (shadow)
		if (id == 5003 || id == 5010003) return id == 5003 ? 0xc8741e : 0xb8921f; // loading bar cap, logo
		if (id >= 4005 && id <= 4008) return new int[] { 0xb03a2e, 0x2f6fb0, 0x2e8e4f, 0xc79a17 }[id - 4005]; // number suffixes
		// i % 10 picks the lightening: 40007 moves 21 % toward white.
		if (id / 100 == 400) return shade(0x2f5670, id % 10); // 54x54 and 48x47 buttons
		if (id >= 40000000) return shade(0x6f7480, id % 10); // weapon overlays
		if (id / 100000 == 99) return shade(HUES[1], id / 10000 % 10); // portraits
		if (id / 100 == 16000) return shade(HUES[4], id % 4); // illustrations
		if (id % 10000 == 2222 || id % 10000 == 4848) return shade(HUES[3], id / 10000 % 10); // item icon strips
		// Hue by (id / 10000 + id) % 8: 2980000 gives (298 + 2980000) % 8 = 2, so 0x3d5a8a.
		return HUES[(id / 10000 + id) % HUES.length]; // other single pieces: effects, frames, panels
	}

	/** Words on images that act as buttons and carry no text of their own. */
	static String word(int id) {
		switch (id) {
		case 40017: return "Chọn"; // left soft key (Utils.draw_Left_Right_Soft)
		case 40018: return "Quay\nlại"; // right soft key
		}
		return null;
	}

	/** Mixes the colour toward white by i % 10 steps of 3 %. */
	static int shade(int c, int i) {
		// Each channel moves t % toward 255, and the alpha byte comes out 0 (image adds it). With
		// t = 24, a channel of 0x8a (138) becomes 138 + 117 × 24 / 100 = 166.
		int t = i % 10 * 3, v = 0;
		for (int s = 0; s <= 16; s += 8) {
			int ch = c >> s & 0xff;
			v |= (ch + (255 - ch) * t / 100) << s;
		}
		return v;
	}

	/** Centres the lines of word in the image, in the largest plain (non-antialiased) bold size that fits. */
	static void label(WritableRaster r, int w, int h, String word, int idx) {
		String[] lines = word.split("\n");
		BufferedImage m = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
		Graphics2D g = m.createGraphics();
		// Starts at one line's share of the height and steps down by 1; the loop never tries below
		// size 7, even if the word still does not fit.
		int size = h / lines.length;
		do
			g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size--));
		while (size > 6 && (g.getFontMetrics().getHeight() * lines.length > h - 4 || wide(g, lines) > w - 6));
		// The block of lines is centred vertically; y is the first baseline.
		int lh = g.getFontMetrics().getHeight(), y = (h - lh * lines.length) / 2 + g.getFontMetrics().getAscent();
		for (int i = 0; i < lines.length; i++, y += lh)
			g.drawString(lines[i], (w - g.getFontMetrics().stringWidth(lines[i])) / 2, y);
		// Only mask pixels brighter than 127 take the word's index; the rest keep the fill or stay
		// transparent.
		for (int y2 = 0; y2 < h; y2++)
			for (int x = 0; x < w; x++)
				if (m.getRaster().getSample(x, y2, 0) > 127) r.setSample(x, y2, 0, idx);
	}

	static int wide(Graphics2D g, String[] lines) {
		int max = 0;
		for (int i = 0; i < lines.length; i++)
			max = Math.max(max, g.getFontMetrics().stringWidth(lines[i]));
		return max;
	}

	static void raw(String name, byte[] b) throws IOException {
		// Creates res/raw if needed and overwrites the file.
		new File("res/raw").mkdirs();
		FileOutputStream out = new FileOutputStream("res/raw/" + name);
		out.write(b);
		out.close();
	}
}
