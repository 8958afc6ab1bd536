/*
 * Interface for callbacks that deliver input text, screen events, focus switches, stream and raw
 * socket messages, and error text to an implementer.
 */
package work.api;

import java.io.DataInputStream;
import java.io.IOException;

import work.ui.ScreenBase;

public interface ApiEventListener
{

	public abstract void processInput(String at, String text, int type);

	public abstract void notifyEvent(int eventType, ScreenBase screen);

	public abstract void receiveMsg(DataInputStream is) throws IOException;
	
	public abstract void notifySwitchFocus(byte direct, ScreenBase screen);

	
	/**
	 * Unlike notifyEvent, this passes a listener instead of a screen.
	 */
	public abstract void notifyEventScreen(int eventType,
			ApiEventListener eventListener);
	
	public abstract void receiveSocketMsg(byte[] nsrpMsg) throws IOException;
	
	public abstract void receiveError(String errorMsg);
}
