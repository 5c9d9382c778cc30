/*
 * Shows a blocking alert whose only button closes the calling activity, and keeps at most one
 * spinner progress dialog in a static field shared by the whole app. showProgressDialog and
 * dismissProgressDialog are synchronized on the class, so each show dismisses the previous spinner
 * before it replaces it.
 */
package privilio.gangutech.com.privilio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

class DialogUtils{
	private static ProgressDialog progressDialog;
		
	/**
	 * The alert can't be cancelled, so OK is the only way out, and OK both dismisses it and
	 * finishes the activity. Any exception while building or showing the alert is swallowed.
	 */
	public static void showAlertDialog(final Activity activity, String title, String message) {
		
			try{
			
				AlertDialog.Builder builderSingle = new AlertDialog.Builder(activity);
				builderSingle.setTitle(title);
				builderSingle.setMessage(message);
				
				builderSingle.setPositiveButton(activity.getResources().getString(R.string.dlg_btn_ok),	new DialogInterface.OnClickListener() {
					 @Override
	                    public void onClick(DialogInterface dialog, int which) {
						 	dialog.dismiss();
							activity.finish();						 	
					 }
					});				
			
				 builderSingle.setCancelable(false);
				 builderSingle.show();
			}
			catch(Exception ex)
			{
				
			}
	}
	
	public synchronized static void showProgressDialog(Context  context, String title, String message) {
			
		if (progressDialog != null) {
			if (context == progressDialog.getContext() ) {					
					dismissProgressDialog(); 
			}
			else {
				dismissProgressDialog();			
			}
		}
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(title); 
		progressDialog.setMessage(message);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * Dismisses only when the dialog is showing and its unwrapped context is an activity that
	 * isn't finishing. The static reference is cleared only when the dialog was showing.
	 */
	public synchronized static void dismissProgressDialog(){
		if (progressDialog != null) {
			if (progressDialog.isShowing() ) {
				Context context = ((ContextWrapper) progressDialog.getContext()).getBaseContext();
				if (context instanceof Activity) {
					if (!((Activity) context).isFinishing())
						progressDialog.dismiss();
				}
				progressDialog = null;
			}
		}
	}
}
