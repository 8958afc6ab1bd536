/*
 * Hosts a full-screen game canvas in an Android activity and exposes both through static fields.
 * onCreate must run before getFiledatainput or exit, since both rely on m_Midlet. exit shuts the
 * engine down, opens ConnectAddr in a viewer when it is set, waits one second, then finishes the
 * activity.
 */
package work.fjhc.mainActJt;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.io.InputStream;

import work.mainjt.Business;
import work.mainjt.Engine;
import work.mainjt.MyGameCanvas;

public class MyMidlet extends Activity {
	public static MyGameCanvas m_Gamecan;
	public static MyMidlet m_Midlet;
	public String UpdateAddr="";
	public String BindAddr="";
	public String ConnectAddr="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Set before the canvas is built, because the canvas receives this instance.
		m_Midlet=this;
		Log.v("TAG","onStart1"+(int)MyGameCanvas.cw+(int)MyGameCanvas.ch);
		m_Gamecan=new MyGameCanvas(m_Midlet);
		setContentView(m_Gamecan);
		
	}
	
	public void exit(boolean dongkuGame){
		Business.getFenBaoID(0);
		Engine.getInstance().uninitialize();
		Connect();
		try {
			// Blocks the calling thread for one second; an interruption just ends the wait early.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}
		m_Midlet.finish();
	}
	public void Connect(){
		try{
			// A null or empty address skips the launch, and any launch failure is swallowed.
			if(ConnectAddr!=null&&!ConnectAddr.equals("")){
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(ConnectAddr));
				startActivity(it);
			}
		}
		catch(Exception e){
			
		}
	}
	public static InputStream getFiledatainput(String filename){
		InputStream io_Filedatainput=null;
		int id=0;
		String s = filename;
		// Raw resource name is the lower-cased file name without path and extension
		if(filename.indexOf(".")!=-1){
			// For example, "img/Title.PNG" becomes "title"; a name with no dot is used unchanged
			// and is not lower-cased.
			String[] dt=filename.split("/");
			int index=dt[dt.length-1].indexOf(".");
			if(index!=-1){
				s=dt[dt.length-1].substring(0, index).toLowerCase();
			}
		}
		id=m_Midlet.getResources().getIdentifier(m_Midlet.getPackageName()+":raw/"+s,  null, null);
		// No matching raw resource gives null rather than an exception.
		if(id==0)return null;
		io_Filedatainput=m_Midlet.getResources().openRawResource(id);
		return io_Filedatainput;
	}
	@Override	
	public void onStart() {
		super.onStart();
	}
	@Override	
	public void onResume() {
		
		super.onResume();
	}
	@Override	
	public void onPause() {
		
		super.onPause();
	}
	@Override	
	public void onStop() {
		
		super.onStop();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onRestart() {
		super.onRestart();
	}
}
