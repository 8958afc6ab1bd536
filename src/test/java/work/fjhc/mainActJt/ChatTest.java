package work.fjhc.mainActJt;

import gameserver.Msg;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.zip.CRC32;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import work.api.Const;
import work.gameobj.EntityManager;
import work.mainjt.BusinessOne;
import work.ui.CtrlManager;
import work.ui.Grid;
import work.ui.ScreenBase;
import work.ui.TextEx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static work.fjhc.mainActJt.LoginTest.closeMessage;
import static work.fjhc.mainActJt.LoginTest.ctrl;
import static work.fjhc.mainActJt.LoginTest.tap;
import static work.fjhc.mainActJt.LoginTest.tapRow;
import static work.fjhc.mainActJt.LoginTest.type;
import static work.fjhc.mainActJt.LoginTest.waitFor;

/**
 * The chat jobs, in order on one start of the program: the program plays An, and Binh is a second
 * client of the same stand-in server, speaking the protocol over its socket (Peer).
 */
@RunWith(Host.Runner.class)
@Config(shadows = Host.Screen.class, qualifiers = "w480dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatTest {
	static Peer binh;
	static BusinessOne chat;

	@Before
	public void start() throws Exception {
		// A null binh marks the first test, so the world entry, Binh's login and the chat lookup
		// happen once per class.
		if (binh == null) {
			LoginTest.enterWorld("an", "An");
			binh = new Peer("binh", "Binh");
			chat = BusinessOne.getBusiness();
		}
	}

	@Test
	public void a_worldLinesGoBothWaysWithTheNamesAndTheSecondWithin30sIsRefused() throws Exception {
		tap(3, 3007);
		// The window list runs from bottom to top, so [3, 21] means the chat window 21 is open
		// over the main window 3.
		assertEquals(Arrays.asList(3, 21), waitFor(21));
		say("Xin chào");
		Msg m = binh.next(1004);
		// The first two characters of the text field are a prefix the client puts ahead of the
		// line (Binh's own lines carry "*4"), so substring(2) leaves only what was typed.
		assertEquals(Arrays.asList("An", "Xin chào", 2021), Arrays.asList(m.strAt(0), m.strAt(2).substring(2), m.intAt(3)));
		// Fields of a 1004 line: sender name, role id, text, channel and target name. The channels
		// used here are 2021 world, 2000 area, 2001 private and 2003 team, and the target is empty
		// except on private lines.
		binh.send(new Msg(1004).str("Binh").i(binh.role).str("Chào An").s(2021).str(""));
		Host.until("Binh's line", () -> chat.m_WorldMsg.toString().contains("Chào An"));
		String text = chat.m_WorldMsg.toString();
		assertTrue(text, text.matches(".*Tôi：.*Xin chào.*Binh：.*Chào An.*"));
		shot("a-world");
		// A second world line within 30 s: the code answers with a message box and sends nothing.
		say("Lần nữa");
		assertTrue(!chat.m_WorldMsg.toString().contains("Lần nữa"));
		// With a 1000 ms wait, a null result shows no 1004 went out; each such check adds a second
		// to the run.
		assertNull("nothing went out", binh.next(1004, 1000));
		assertEquals(50, CtrlManager.getTopWnd());
		closeMessage();
	}

	@Test
	public void b_faceAndItemLinkReachTheOtherRole() throws Exception {
		tapRow(21, 21007, "Khu vực");
		tap(21, 21006);
		type("a1");
		tap(21, 21008);
		menu("Biểu cảm");
		Grid faces = (Grid) ctrl(21, 21002);
		Host.until("the faces", faces::isVisible);
		shot("b-faces");
		Host.tap(faces.getGridPosX(3, true), faces.getGridPosY(3, true));
		Host.tap(faces.getGridPosX(3, true), faces.getGridPosY(3, true));
		assertEquals("a1p3", ctrl(21, 21006).getString());
		tap(21, 21005);
		Msg m = binh.next(1004);
		assertEquals(2000, m.intAt(3));
		// The typed "a1" goes out as an item link "#(n,ma)", and face 3 as "#(3,0p)".
		assertTrue(m.strAt(2), m.strAt(2).matches(".*#\\(\\d+,\\d+a\\).*#\\(3,0p\\).*"));
		binh.send(new Msg(1004).str("Binh").i(binh.role).str("*4Vui #(5,0p)").s(2000).str(""));
		Host.until("Binh's line with a face", () -> ((String) chat.m_WorldMsg.lastElement()).endsWith("Vui #(5,0p)"));
		shot("b-links");
	}

	@Test
	public void c_privateTalkShowsTheSignAndIsAnsweredInWindow22() throws Exception {
		press(4, 3);
		assertEquals(Arrays.asList(3), Host.windows());
		binh.send(new Msg(1004).str("Binh").i(binh.role).str("Bí mật").s(2001).str("An"));
		// Only the unread count shows the private line has arrived; the sign is checked after it.
		Host.until("Binh's private line", () -> chat.getMonogmyMsgCont() == 1);
		ScreenBase sign = ctrl(3, 3003);
		Host.until("the new-message sign to flash", sign::isVisible);
		shot("c-sign");
		// A tap on the envelope (drawn from py + 15) while it shows opens the chat, the private list
		// first while a message is unread.
		for (int i = 0; i < 5 && CtrlManager.getTopWnd() != 21; i++) {
			Host.until("the sign shown", sign::isVisible); // it flashes on the game's clock
			Host.tap(sign.px + 10, sign.py + 15);
		}
		waitFor(21);
		Grid list = (Grid) ctrl(21, 21013);
		assertEquals("Binh", list.getGridObj(0).getString());
		Host.tap(list.getGridPosX(0, true), list.getGridPosY(0, true));
		menu("Kiểm tra");
		assertEquals(Arrays.asList(3, 22), waitFor(22));
		assertEquals(0, chat.getMonogmyMsgCont());
		// addMonogamyWnd returns the lines kept for Binh, which must already hold his private
		// line.
		assertTrue(chat.addMonogamyWnd("Binh", false, null).toString().contains("Bí mật"));
		assertTrue(((TextEx) ctrl(22, 22003)).getTextLineCount() > 0);
		tap(22, 22001);
		type("Chào Binh");
		tap(22, 22002);
		Msg m = binh.next(1004);
		assertEquals(Arrays.asList("An", "Chào Binh", 2001, "Binh"), Arrays.asList(m.strAt(0), m.strAt(2).substring(2), m.intAt(3), m.strAt(4)));
		shot("c-private");
	}

	@Test
	public void d_privateTalkToANameNobodyHasIsRefused() throws Exception {
		press(4, 21); // window 22 opened from the private list goes back to it
		assertEquals(Arrays.asList(3, 21), Host.windows());
		assertEquals("Nói thầm", ctrl(21, 21007).getString());
		tap(21, 21012);
		menu("Nhập ID");
		waitFor(1);
		tap(1, 1003);
		type("Ai");
		tap(1, 1004);
		assertEquals(Arrays.asList(3, 22), waitFor(22));
		tap(22, 22001);
		type("Có ai không");
		tap(22, 22002);
		Host.until("the refusal", () -> chat.m_SystemMsg.toString().contains("Không có người chơi tên Ai"));
		shot("d-refused");
	}

	@Test
	public void f_theNameMenuShowsTheSenderInvitesHimToTheTeamAndTalksToHim() throws Exception {
		press(4, 3);
		assertEquals(Arrays.asList(3), Host.windows());
		tap(3, 3007);
		waitFor(21);
		tapRow(21, 21007, "Khu vực");
		binh.send(new Msg(1004).str("Binh").i(binh.role).str("Ai lập đội").s(2000).str(""));
		Host.until("Binh's line", () -> chat.m_WorldMsg.toString().contains("Ai lập đội"));
		tapSender();
		menu("Kiểm tra");
		assertEquals(Arrays.asList(3, 21, 7), waitFor(7));
		assertEquals("Binh", CtrlManager.QueryCustomScreen(7).getVarAt(2).toString());
		shot("f-player");
		press(4, 21);
		assertEquals(Arrays.asList(3, 21), Host.windows());
		tapSender();
		menu("Tổ đội");
		Msg m = binh.next(1023);
		assertEquals(Arrays.asList(55, "An mời bạn vào đội."), Arrays.asList(m.intAt(0), m.strAt(2)));
		assertEquals("the server's notice", Arrays.asList(3, 21, 50), waitFor(50));
		closeMessage();
		tapSender();
		menu("Nói thầm");
		assertEquals(Arrays.asList(3, 22), waitFor(22));
		assertEquals("Binh", chat.m_MonogName);
	}

	@Test
	public void g_aPetLinkReachesTheOtherRoleAndAnEmptyLineIsRefused() throws Exception {
		press(4, 3);
		tap(3, 3007);
		waitFor(21);
		tapRow(21, 21007, "Khu vực");
		say("j1");
		Msg m = binh.next(1004);
		assertTrue(m.strAt(2), m.strAt(2).matches(".*#\\(\\d+,\\d+j\\)\\*0.+"));
		// An empty line is a mistake the code answers with a message box, sending nothing.
		tap(21, 21005);
		assertEquals(Arrays.asList(3, 21, 50), waitFor(50));
		assertNull("nothing went out", binh.next(1004, 1000));
		closeMessage();
	}

	@Test
	public void h_theTeamChannelReachesTheTeam() throws Exception {
		press(4, 3);
		// Binh answers An's invitation from test f with the same type 55, and An's team list fills
		// from it.
		binh.send(new Msg(1023).s(55).s(1).i(EntityManager.s_pUser.getID()).str(""));
		Host.until("the team", () -> !EntityManager.s_teamMembers.isEmpty());
		press(82, 28);
		menu("Chat"); // from the main menu; in a team the chat has a team channel
		waitFor(21);
		tapRow(21, 21007, "Tổ đội");
		assertEquals("Tổ đội", ctrl(21, 21007).getString());
		say("Đi thôi");
		Msg m = binh.next(1004);
		assertEquals(Arrays.asList("Đi thôi", 2003), Arrays.asList(m.strAt(2).substring(2), m.intAt(3)));
		shot("h-team");
	}

	@Test
	public void i_aPetLinkOpensThatPet() throws Exception {
		// For role 7 this gives pet 701.
		int pet = binh.role * 100 + 1; // the stand-in's first pet of a role
		binh.send(new Msg(1004).str("Binh").i(binh.role).str("*4#(120000," + pet + "j)*0Tiểu Hổ").s(2003).str(""));
		Host.until("Binh's line with his pet", () -> chat.m_TeamMsg.toString().contains("Tiểu Hổ"));
		ScreenBase t = ctrl(21, 21001); // the icon follows "[Đội]Binh："
		// The x is the line start plus the width of the team prefix, Binh's name and the colon,
		// plus 12 to land inside the icon drawn after them.
		Host.tap(t.px + 1 + Const.fontSmall.stringWidth(Const.chat_str[2] + "Binh" + Const.other_str[82]) + 12, t.py + 8);
		assertEquals(Arrays.asList(3, 21, 8), waitFor(8));
		assertEquals(pet, CtrlManager.QueryCustomScreen(8).getVarAt(1).getData());
		assertEquals(5, CharacterTest.lines(8, 8007));
		shot("i-pet");
	}

	@Test
	public void j_aMutedTeamChannelStopsTheTeamsLinesAndAMutedAreaChannelTheAreas() throws Exception {
		press(4, 3);
		ServicesTest.systemMenu(Const.button_str[82]); // "Thiết lập hệ thống"
		assertEquals(Arrays.asList(3, 23), waitFor(23));
		tapRow(23, 23008, "Chức năng");
		Grid set = (Grid) ctrl(23, 23003);
		Host.tap(set.getGridPosX(5, true), set.getGridPosY(5, true));
		Grid channels = (Grid) ctrl(23, 23005); // a row each: world, private, team, guild, area, camp
		// The grid has three cells to a row and the switch is the third, so row r is cell r * 3 +
		// 2: team (row 2) is cell 8 and area (row 4) is cell 14.
		Host.tap(channels.getGridPosX(2 * 3 + 2, true), channels.getGridPosY(2 * 3 + 2, true)); // "Kênh đội" off
		shot("j-muted");
		// Binh's team line, then his area line: once the area line has come, the team line would have too.
		binh.send(new Msg(1004).str("Binh").i(binh.role).str("Đội một").s(2003).str(""));
		binh.send(new Msg(1004).str("Binh").i(binh.role).str("Khu một").s(2000).str(""));
		Host.until("the area line", () -> chat.m_FriendMsg.toString().contains("Khu một"));
		// The team line is kept out of the world list too, not only out of the team's own.
		assertTrue(!chat.m_WorldMsg.toString().contains("Đội một"));
		// The team's channel on again, the area's off: the area line, then the team line.
		Host.tap(channels.getGridPosX(2 * 3 + 2, true), channels.getGridPosY(2 * 3 + 2, true));
		Host.tap(channels.getGridPosX(4 * 3 + 2, true), channels.getGridPosY(4 * 3 + 2, true));
		binh.send(new Msg(1004).str("Binh").i(binh.role).str("Khu hai").s(2000).str(""));
		binh.send(new Msg(1004).str("Binh").i(binh.role).str("Đội hai").s(2003).str(""));
		Host.until("the team line", () -> chat.m_TeamMsg.toString().contains("Đội hai"));
		assertTrue(!chat.m_WorldMsg.toString().contains("Khu hai"));
	}

	@Test
	public void k_aLinkWithoutItsEndShowsAsPlainText() throws Exception {
		press(4, 3);
		tap(3, 3007);
		waitFor(21);
		tapRow(21, 21007, "Tổ đội");
		// "*(" opens a link but nothing closes it, so the line goes out unchanged and must show as
		// typed.
		say("*(x)");
		assertEquals("*(x)", binh.next(1004).strAt(2).substring(2));
		Host.until("the line in the chat", () -> shows("*(x)"));
		// Switching away and back rebuilds the window from the channel's stored lines, so the
		// second check covers the stored form as well as the live one.
		tapRow(21, 21007, "Khu vực");
		tapRow(21, 21007, "Tổ đội");
		Host.until("the line when the channel loads again", () -> shows("*(x)"));
	}

	/** Presses key until window top is on top (again if a busy game thread missed it). */
	static void press(int key, int top) {
		// Up to three presses; the assertion after the loop reports a window that never came to
		// the top.
		for (int i = 0; i < 3 && CtrlManager.getTopWnd() != top; i++)
			Host.key(key);
		assertEquals(top, CtrlManager.getTopWnd());
	}

	/** Taps the newest line of the chat window, the sender's name. */
	static void tapSender() throws Exception {
		ScreenBase t = ctrl(21, 21001);
		Host.tap(t.px + 20, t.py + 8);
	}

	/** Picks a row of the menu the last tap opened. */
	static void menu(String row) throws Exception {
		// The menu window 28 must be the topmost of the open windows, not merely open under
		// another.
		assertEquals(28, waitFor(28).get(Host.windows().size() - 1).intValue());
		tapRow(28, 28001, row);
	}

	/** Whether the chat window's lines show text. */
	static boolean shows(String text) {
		try {
			return FieldTest.text(21, 21001).contains(text);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static void say(String text) throws Exception {
		tap(21, 21006);
		type(text);
		tap(21, 21005);
	}

	static void shot(String name) throws Exception {
		Host.shot("target/shots/chat-" + name + ".png");
	}

	/** A second client on the stand-in's socket transport: registers, creates its role and enters the world. */
	static class Peer {
		final Socket sock;
		final DataInputStream in;
		final OutputStream out;
		/**
		 * The same value heads every frame this peer sends.
		 */
		final int id = 424242;
		int role;

		Peer(String account, String name) throws IOException {
			String[] hp = System.getProperty("game.server").split(":");
			sock = new Socket(hp[0], Integer.parseInt(hp[1]));
			in = new DataInputStream(sock.getInputStream());
			out = sock.getOutputStream();
			// Register, log in, pick server 1 and create the role, in the order the program does
			// them.
			send(new Msg(1001).b(0).str(account).str("secret"));
			send(new Msg(1051).str(account).str("secret"));
			send(new Msg(1052).i(1));
			send(new Msg(1001).b(1).str(name));
			// Role list fields start at index 1, three to a role, with the role id first and the
			// name next. If no list names the role within 5 s, role stays 0 and the entry below
			// uses 0.
			for (Msg m; role == 0 && (m = next(1080)) != null; )
				for (int i = 1; i + 1 < m.size(); i += 3)
					if (m.strAt(i + 1).equals(name))
						role = m.intAt(i);
			send(new Msg(1081).i(role).b(0));
		}

		/** One request frame (GameServer's layout) carrying m. */
		void send(Msg m) throws IOException {
			byte[] body = m.encode();
			ByteArrayOutputStream p = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(p);
			d.writeInt(id);
			d.writeInt(1);
			d.writeByte(1);
			// The length counts its own two bytes: a 10-byte body is written as 12. next()
			// subtracts the 2 again.
			d.writeShort(body.length + 2);
			d.write(body);
			byte[] b = p.toByteArray();
			// Every byte of the packet is XORed with the key, and the key goes first unchanged so
			// the reader can undo it.
			int key = 0x5A;
			ByteArrayOutputStream f = new ByteArrayOutputStream();
			f.write(key);
			// The packet length is written high byte first; only its low 16 bits are kept.
			f.write(b.length >> 8);
			f.write(b.length);
			for (byte x : b)
				f.write(x ^ key);
			CRC32 crc = new CRC32();
			// The CRC covers the key, the length and the XORed bytes, not the FE FE start mark.
			// Its complement follows as four bytes, high byte first.
			crc.update(f.toByteArray());
			DataOutputStream o = new DataOutputStream(out);
			o.write(0xFE);
			o.write(0xFE);
			f.writeTo(o);
			o.writeInt((int) ~crc.getValue());
			o.write(0xAA);
			o.write(0xAA);
			o.flush();
		}

		Msg next(int cmd) throws IOException {
			return next(cmd, 5000);
		}

		/** The next message cmd the server sends, skipping others; null after ms without one. */
		Msg next(int cmd, int ms) throws IOException {
			// The timeout applies to each read, not to the whole search, so skipped messages can
			// stretch the wait past ms.
			sock.setSoTimeout(ms);
			try {
				while (true) {
					// Replies arrive without the request framing: a two-byte length that counts
					// itself, then the message.
					byte[] b = new byte[in.readUnsignedShort() - 2];
					in.readFully(b);
					Msg m = Msg.decode(b);
					if (m.cmd == cmd)
						return m;
				}
			} catch (SocketTimeoutException e) {
				return null;
			}
		}
	}
}
