/*
 * Shows a full-screen Android input screen where the player edits the text of one game Edit
 * control, or two in login mode, and passes what they typed back to the game's listener. The
 * request (hint, length limit, starting text, return type, listener) goes into static fields,
 * because the activity is started by an Intent and receives no arguments. So displayable must
 * store them before startActivity, and onCreate reads them afterwards. OK, cancel and back each
 * finish the screen, clear isLogInWin and set isHeightDisplayReturn; only OK calls processInput.
 */
package work.highwnd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import base.utils.Utils;

import work.api.ApiEventListener;
import work.fjhc.mainActJt.MyMidlet;
import work.fjhc.mainActJt.R;
import work.mainjt.MyGameCanvas;
import work.ui.CustomScreen;
import work.ui.Edit;

public class InputForm extends Activity{
	private static int m_ReturnTyep =0; 
	private static String m_Editstr =""; 
	private static String m_Editstr_1 =""; 
	private static int m_Charcont;
	private static String   m_TitleStr=""; 
	private static boolean isLogInWin=false;
	
	public  static boolean   isHeightDisplayReturn=false;   
	private EditText m_Edit=null;
	private EditText m_Edit_1=null;
	private Button   m_Ok=null;
	private Button   m_No=null;
	
	public    static ApiEventListener  m_listener=null;
	public    static InputForm        nInputForm=null;
 	/**
 	 * Builds the hint from the title plus a fixed message that contains charcount. For example, a
 	 * charcount of 12 puts 12 inside that message. It then stores the request and launches this
 	 * activity through the midlet as its Context.
 	 */
 	public static void displayable(String title,int charcount,int returntyep,String editstr,
 			ApiEventListener  listener){
 		MyGameCanvas.resetTouchKey();
 		StringBuffer   m_str=Utils.AppendStr(null,"Không thể quá");
 		m_str=Utils.AppendStr(m_str,charcount);
 		m_str=Utils.AppendStr(m_str,"từ!");
 		m_TitleStr=title+m_str.toString();
 		   m_listener=listener;
 		   m_ReturnTyep=returntyep;
 		   m_Editstr=editstr;
 		   m_Charcont=charcount;
 		// The game-thread flag is cleared and the activity is started while holding the midlet's
 		// lock, so other code that synchronizes on the midlet sees both steps together.
 		synchronized (MyMidlet.m_Midlet) {
 			MyGameCanvas.m_mainGameThreadbool=false;
 		    Intent in=new Intent();
	 		in.setClass(MyMidlet.m_Midlet,InputForm.class);
	 		MyMidlet.m_Midlet.startActivity(in);	
		}
 		
	} 
 	
	/**
	 * The listener must be a CustomScreen, or the cast throws. If either control id is missing,
	 * nothing happens. A charcount of -1 takes the first Edit's limit, and that limit then applies
	 * to both fields. The second Edit's text is saved for the second field, and the request then
	 * goes through the nid-based displayable for the first Edit.
	 */
	public static void LoginDisplayable(String title, int charcount, int returntyep, int nid1,int nid2, ApiEventListener listener)
	{
		CustomScreen  tmpCS=(CustomScreen)listener;
		Edit    edit1=(Edit)tmpCS.getCtrl(nid1);
		Edit    edit2=(Edit)tmpCS.getCtrl(nid2);
		if(edit1!=null&&edit2!=null)
		{
			if(charcount==-1)
				charcount = edit1.getChartLimit();
			final String  strLog="Không thể quá";
			StringBuffer   m_str=Utils.AppendStr(null,strLog);
			m_str=Utils.AppendStr(m_str,charcount);
			m_str=Utils.AppendStr(m_str,"từ!");
			m_TitleStr=m_str.toString(); 
			isLogInWin=true;
			m_Editstr_1=edit2.getString();
			InputForm.displayable(title, charcount,returntyep, nid1, listener);
		}
	} 
	
 	/**
 	 * Returns silently when nid names no control. A charcount of -1 means the Edit's own character
 	 * limit is used.
 	 */
 	public static void  displayable(String title,int charcount,int returntyep,int nid,ApiEventListener listener ){
		 CustomScreen  customscreen=(CustomScreen)listener;
		 Edit    edit=(Edit)customscreen.getCtrl(nid) ;
		 if(edit==null)
		 return; 
		 if(charcount==-1)
		 charcount = edit.getChartLimit();
		 displayable(title, charcount ,returntyep, edit.getString(), listener);
	} 
 	public void onCreate(Bundle bundle){
 		super.onCreate(bundle);
 		requestWindowFeature(Window.FEATURE_NO_TITLE);
 		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
 										WindowManager.LayoutParams.FLAG_FULLSCREEN);
 		// isLogInWin, set only by LoginDisplayable, selects the two-field layout.
 		if(!isLogInWin)
 		{
 		setContentView(R.layout.inputform);
 		} 
 		else
 			setContentView(R.layout.inputformlogin);
		// Kept so the button handlers can finish this instance.
		nInputForm=this;
 		m_Edit=(EditText)findViewById(R.id.EditText01)  ;	
 	    if(isLogInWin)
 	    {
 	    	m_Edit.setHint("Hãy nhập số tài khoản(Không quá 3 kí tự):"); 
 	    	m_Edit.setText(m_Editstr); 
 	    	m_Edit_1=(EditText)findViewById(R.id.EditText02)  ;	    	
 	    	m_Edit_1.setHint("Hãy nhập số tài khoản(Không quá 3 kí tự):"); 
 	    	m_Edit_1.setText(m_Editstr_1); 
 		 	// LengthFilter stops input beyond m_Charcont characters.
 		 	m_Edit.setFilters(new InputFilter[]{
 		 			 new InputFilter.LengthFilter(m_Charcont)
 		 			 });
 		 	m_Edit_1.setFilters(new InputFilter[]{
 	 	 			 new InputFilter.LengthFilter(m_Charcont)
 	 	 			 }); 
 	    }
 	    else
 	    {
	 	    m_Edit.setHint(m_TitleStr); 
	 	    m_Edit.setText(m_Editstr); 
		 	m_Edit.setFilters(new InputFilter[]{
		 			 new InputFilter.LengthFilter(m_Charcont)
		 			 }); 		 	
 	    }
	 	m_Ok =  (Button)findViewById(R.id.button2);
	 	m_No =  (Button)findViewById(R.id.button3);
		m_Ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View arg0) {
				isHeightDisplayReturn=true;
				final String    value_1; 
				final String    value_2; 
				// In single-field mode m_Edit_1 is never looked up, so the second value is an
				// empty string.
				value_1=m_Edit.getText().toString(); 
				if(m_Edit_1==null)
					value_2="";
				else
					value_2=m_Edit_1.getText().toString();
				// Cleared before the callback, so a new displayable call made from processInput
				// opens the single-field layout.
				isLogInWin = false;
				nInputForm.finish();
				m_listener.processInput(value_1, value_2, m_ReturnTyep);
			} 
		});
		// Cancel finishes the screen without calling the listener, so no input is returned.
		m_No.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				isLogInWin = false;
				isHeightDisplayReturn=true;
				nInputForm.finish();
			}
		});
	}
	public  void   commandOK(boolean bIsCancel){
	}
	/**
	 * Back behaves like cancel, so the next launch does not keep login mode.
	 */
	@Override
	public void onBackPressed() {
		isLogInWin = false;
		isHeightDisplayReturn=true;
		super.onBackPressed();
	}
	@Override   
	public void onStart() {
		super.onStart();
		Log.v("TAG", "onStartInputForm");
	}
	@Override   
	public void onResume() {
		super.onResume();
		Log.v("TAG", "onResumeInputForm");
	}
	@Override   
	public void onPause() {
		super.onPause();
		Log.v("TAG", "onPauseInputForm");
	}
	@Override
	public void onStop() {
		super.onStop();
		Log.v("TAG", "onStopInputForm");
	}
	@Override   
	public void onDestroy() {
		super.onDestroy();
		Log.v("TAG", "onDestroyInputForm");
	}
	@Override
	public void onRestart() {
		super.onRestart();
		Log.v("TAG", "onReStartInputForm");
	}	
}
