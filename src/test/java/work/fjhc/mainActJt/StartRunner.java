package work.fjhc.mainActJt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the program from its start on the Robolectric host, fed by a file of user input, one step a
 * line: "tap X Y", "key CODE" (an Android key code), "text T" (typed into the InputForm the game
 * opened; "first|second" for the login form), "wait MS", "shot NAME" (a PNG in start.out). The open
 * windows are printed after each step. Started by the README's start command.
 */
@RunWith(Host.Runner.class)
@Config(shadows = Host.Screen.class, qualifiers = "w480dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {
	@Test
	public void run() throws Exception {
		// The screenshot folder defaults to target/shots and can be set with the start.out system
		// property; it is created if missing.
		File out = new File(System.getProperty("start.out", "target/shots"));
		out.mkdirs();
		Host.start();
		System.out.println("start: windows " + Host.windows());
		// The input file defaults to start/login.txt, relative to the working directory, and can
		// be set with start.input.
		BufferedReader in = new BufferedReader(new FileReader(System.getProperty("start.input", "start/login.txt")));
		for (String line; (line = in.readLine()) != null; ) {
			// The command is split off only at the first space, so everything after "text " is
			// typed as written, spaces included.
			String[] w = line.trim().split(" ", 2);
			// Blank lines and lines starting with # are skipped before the window list is printed.
			if (w[0].length() == 0 || w[0].startsWith("#")) continue;
			if (w[0].equals("tap")) {
				// A tap needs two integers after it, separated by one or more spaces; any further
				// numbers are ignored.
				String[] xy = w[1].trim().split(" +");
				Host.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
			} else if (w[0].equals("key")) {
				Host.key(Integer.parseInt(w[1].trim()));
			} else if (w[0].equals("text")) {
				// A bare "text" line types an empty string.
				if (!Host.type(w.length > 1 ? w[1] : "")) System.out.println("no input form is open");
			} else if (w[0].equals("wait")) {
				Host.waitMs(Long.parseLong(w[1].trim()));
			} else if (w[0].equals("shot")) {
				// ".png" is appended to the name, so "shot login" writes login.png in the output
				// folder.
				Host.shot(new File(out, w[1].trim() + ".png").getPath());
			}
			// Unknown commands do nothing but still print the open windows.
			System.out.println(line.trim() + ": windows " + Host.windows());
		}
		in.close();
	}
}
