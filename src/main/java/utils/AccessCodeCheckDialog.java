/*
 * Shows a full-screen access-code prompt and, when the entered code matches, starts whichever
 * follow-up work the caller passed: an event download task, a fragment push or a document
 * download. It then records the accepted code for an event, document or module. The OK handler
 * checks the input, runs the work and dismisses the prompt, while the cancel handler and the back
 * key decide whether the pending download may be dropped. showDialog returns at once with the
 * static ReturnValue, which only the click handlers change.
 */
package utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.valdatix.mti.ApplicationClass;
import com.valdatix.mti.Downloader;
import com.valdatix.mti.EventListActivity;
import com.valdatix.mti.MainFragmentsContainerActivity;
import com.valdatix.mti.R;
import com.valdatix.mti.SingleEventDownloadAsynTask;

public class AccessCodeCheckDialog
{
	/**
	 * Set to 1 on an accepted code and 0 on a rejected one by the OK handler. That handler runs
	 * after showDialog has returned, so each call returns the value left by an earlier dialog, or
	 * 0 if there was none.
	 */
	static int ReturnValue = 0;
	
	public static int showDialog(final Context c, final String givenCode, final SingleEventDownloadAsynTask allDownloadTask, final Fragment ActivityFragment, final Downloader docloader, final String docpath, final String Eventkey, final String isFrom)
	{	
	  
			try
			{
				final Dialog Accessdialog = new Dialog(c, R.style.ThemeDialogCustom);
				try
				{
					Accessdialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				Accessdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				Accessdialog.setContentView(R.layout.layout_access_code_validation);
				Accessdialog.setCancelable(true);
				// Makes the dialog window as wide and tall as the screen.
				Accessdialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
				Button okButton=(Button) Accessdialog.findViewById(R.id.ok);
				okButton.requestFocus();
				ImageView cancelButton = (ImageView)Accessdialog.findViewById(R.id.cancel);
				
				final EditText meaasge = (EditText)Accessdialog.findViewById(R.id.ed_accesscode);
				
				okButton.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						
						InputMethodManager mgr = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);

						mgr.hideSoftInputFromWindow(meaasge.getWindowToken(), 0);
										
						// Input is trimmed and compared ignoring case, so " abc " is accepted when
						// the given code is "ABC".
						String code = meaasge.getText().toString().trim();
						
						if(code.equalsIgnoreCase(givenCode))
						{
							try
							{
								// A throw in any of these three steps returns before dismissing or
								// recording, which leaves the prompt open. The fragment push
								// requires c to be a MainFragmentsContainerActivity.
								if(allDownloadTask != null && allDownloadTask instanceof SingleEventDownloadAsynTask)
								{
									allDownloadTask.execute("");
								}
								
								if(ActivityFragment != null)
								{
									MainFragmentsContainerActivity mActivity = (MainFragmentsContainerActivity)c;
									mActivity.pushFragments(ActivityFragment, true, true, true);
								}
								
								if(docloader != null && docpath != null)
								{
									docloader.execute(docpath);
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
								return;
							}
							
							if( Accessdialog != null)
							{
								Accessdialog.dismiss();
								ReturnValue = 1;
							}
							
							// isFrom selects the store that keeps the accepted code and matches
							// the ACCESSCODE_ tags in ApplicationSettingClass. Any other value
							// records nothing.
							switch(isFrom)
							{
							case "EVENT": ApplicationClass.getInstance().setIsCheckedAccessCodeForEvent(Eventkey, givenCode); 
							break;
							case "DOCUMENT": ApplicationClass.getInstance().setIsCheckedAccessCodeForDocument(Eventkey, givenCode);
							break;
							case "MODULE": ApplicationClass.getInstance().setIsCheckedAccessCodeForModule(Eventkey, givenCode); 
							break;
							}
							
						}
						else
						{
							// A wrong code clears any earlier record for the key by storing null,
							// then empties the field for another try.
							switch(isFrom){
							case "EVENT": ApplicationClass.getInstance().setIsCheckedAccessCodeForEvent(Eventkey, null); 
							break;
							case "DOCUMENT": ApplicationClass.getInstance().setIsCheckedAccessCodeForDocument(Eventkey, null);
							break;
							case "MODULE": ApplicationClass.getInstance().setIsCheckedAccessCodeForModule(Eventkey, null); 
							break;
							}
							
							ReturnValue = 0;
							meaasge.setText("");
							showMessage(c, "Please enter valid access code");
						}
					}
				});
	
				cancelButton.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						InputMethodManager mgr = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);

						mgr.hideSoftInputFromWindow(meaasge.getWindowToken(), 0);
						
						// While a global event key is set and a download task was passed, cancel
						// only warns and keeps the prompt open. Otherwise it closes the prompt and
						// drops the shared pending download task.
						if((!TextUtils.isEmpty(ApplicationClass.EventKey)) && allDownloadTask != null)
						{
							showMessage(c, "Access code is required, Please enter access code");
						}
						else
						{
							if( Accessdialog != null)
							{
								Accessdialog.dismiss();
							}
							if(allDownloadTask != null)
							{
								EventListActivity.AllDownloadTask = null;
							}
						}
					}
				});
				
				Accessdialog.setOnKeyListener(new OnKeyListener()
				{
					
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
					{
						// Back cancels and forgets the shared download task. Returning false lets
						// the cancelable dialog still close on back.
						if (keyCode == KeyEvent.KEYCODE_BACK && EventListActivity.AllDownloadTask  != null)
				        {
				            EventListActivity.AllDownloadTask.cancel(true);
				            EventListActivity.AllDownloadTask = null;
				        }
						
						return false;
					}
				});
	
				// c must be an Activity. A failed cast, or any other setup error, is swallowed by
				// the outer catch, and the dialog is then never shown.
				if (Accessdialog != null && !((Activity) c).isFinishing()) {
					Accessdialog.show();
				}
		
			}
			catch(Exception e)
			{
			}
			
		
		return ReturnValue;
	}	   

	/**
	 * Shows a long, screen-centred toast, used for both access-code warnings.
	 */
	public static void showMessage(Context c, String Message)
	{
		Toast toast = Toast.makeText(c, Message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
