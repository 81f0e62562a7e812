/*
 * Shows a saved photo with a "Saved to Album" label and a Share button that sends the file through
 * a chooser, using a FileProvider URI. The photo path arrives in the intent extra named by
 * LINK_PHOTO. Helpers render a view to a bitmap, load an asset bitmap and save a bitmap as a JPEG
 * under external storage. SaveThread runs savePhoto off the UI thread; savePhoto asks the media
 * scanner to index the file through scanPhoto. SaveThread then shares the file, reports a failure,
 * or reopens this screen on the file.
 */
package com.galberio;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class ShareActivity extends AppCompatActivity {
	private String	link;
	FrameLayout layoutRoot;
	/**
	 * After onCreate's swap the shorter screen side is stored as the width, so the layout math
	 * below assumes portrait proportions.
	 */
	public static int	witdhScreen,heightScreen;
	MediaScannerConnection msConn;
	
	ProgressDialog savingProcessing;

	
	private ImageView ivFrame;
	private Button btnShare;
	public final static String LINK_PHOTO	=	"link_photo_es";
	private TextView txtSaved;
	private String linkSave	=	"";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must run before setContentView, as a window feature request requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	
		setContentView(R.layout.activity_met1);
		
		// Portrait is locked on every version except Android 8.0 (API 26).
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		Display display = getWindowManager().getDefaultDisplay(); 
	    witdhScreen = display.getWidth();
	    heightScreen = display.getHeight();
	    // The swap keeps the width as the shorter side when the display reports landscape.
	    if(ShareActivity.witdhScreen>ShareActivity.heightScreen){
	    	int temp	=	ShareActivity.witdhScreen;
	    	ShareActivity.witdhScreen	=	ShareActivity.heightScreen;
	    	ShareActivity.heightScreen	=	temp;
	    }
		layoutRoot	=	(FrameLayout)findViewById(R.id.main_content);
		layoutRoot.setBackgroundColor(Color.parseColor("#ffffff"));
		
		link	=	getIntent().getStringExtra(LINK_PHOTO);
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// decodeFile returns null when the path can't be decoded, which leaves the image view
		// empty.
		Bitmap bm =  BitmapFactory.decodeFile(link, options);
		
		ivFrame	=	new ImageView(this);
		RequestOptions myOptions = new RequestOptions();
		myOptions.dontAnimate();
		myOptions.priority(Priority.HIGH);
		// The photo is 60% of the width wide and 3/4 of the width tall, with integer math from
		// left to right. For example, width 1080 gives 648 by 810, placed at x = (1080-648)/2 =
		// 216.
		FrameLayout.LayoutParams params	=	new FrameLayout.LayoutParams(witdhScreen*6/10,witdhScreen*6*5/4*1/10);
		ivFrame.setLayoutParams(params);
		ivFrame.setImageBitmap(bm);
		ivFrame.setX((witdhScreen-witdhScreen*6/10)/2);
		ivFrame.setY(heightScreen/30);
		
		txtSaved	=	new TextView(this);
		LinearLayout.LayoutParams lparams	=	new LinearLayout.LayoutParams(witdhScreen, LinearLayout.LayoutParams.WRAP_CONTENT);
		txtSaved.setLayoutParams(lparams);
		txtSaved.setText("Saved to Album");
		txtSaved.setTextColor(Color.BLACK);
		txtSaved.setGravity(Gravity.CENTER);
		
		// The label's top is the photo's top plus the photo's height, so it sits just under the
		// photo.
		txtSaved.setY(heightScreen/30+witdhScreen*6*5/4*1/10);
		layoutRoot.addView(txtSaved);
		layoutRoot.addView(ivFrame);
		
		btnShare	=	new Button(ShareActivity.this);
		LinearLayout.LayoutParams btnparams	=	new LinearLayout.LayoutParams(witdhScreen,witdhScreen/8);
		btnShare.setLayoutParams(btnparams);
		btnShare.setBackgroundResource(R.drawable.btn_share);
		// The "-+" is plain subtraction: the button's top is one button height (width/8) above the
		// bottom of the screen.
		btnShare.setY(heightScreen-+witdhScreen/8);
		btnShare.setText("Share");
		btnShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
	            sharingIntent.setType("image/*");

	            String shareBody = "Here is the share content body";
	            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
	            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
	            // Shares the path this screen was opened with. The FileProvider authority comes
	            // from resources, and the read grant lets the receiving app open the URI.
	            sharingIntent.putExtra(Intent.EXTRA_STREAM,  FileProvider.getUriForFile(ShareActivity.this, getString(R.string.file_provider_authority), new File(link)));
	            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	            startActivity(Intent.createChooser(sharingIntent, "Share via"));
				
			}
		});
		layoutRoot.addView(btnShare);
		
		
	}
	
	/**
	 * Pads single digits with one leading zero, e.g. 7 gives "07" and 12 stays "12".
	 */
	public String fromInt(int value) {
        return  (value < 10 ? "0" : "") + value;
    }
	 public void scanPhoto(final String imageFileName)
	{


	    // scanFile can only be called once the connection is up, so it runs from
	    // onMediaScannerConnected; the connection is closed when the scan reports completion.
	    msConn = new MediaScannerConnection(ShareActivity.this, new MediaScannerConnection.MediaScannerConnectionClient() {
	        public void onMediaScannerConnected() {

	            msConn.scanFile(imageFileName, null);
	            Log.i("msClient obj", "connection established");
	        }
	        public void onScanCompleted(String path, Uri uri) {
	            msConn.disconnect();
	            Log.i("msClient obj", "scan completed");
	        }
	    });
	    msConn.connect();
	}

	 /**
	  * The view must already be laid out with a nonzero size, because Bitmap.createBitmap rejects
	  * zero dimensions.
	  */
	 public static Bitmap getBitmapFromView(View view) {
		    //Define a bitmap with the same size as the view
		    Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);
		    //Bind a canvas to it
		    Canvas canvas = new Canvas(returnedBitmap);
		    //Get the view's background
		    Drawable bgDrawable =view.getBackground();
		    if (bgDrawable!=null) 
		        //has background drawable, then draw it on the canvas
		        bgDrawable.draw(canvas);
		    else 
		        //does not have background drawable, then draw white background on the canvas
		        canvas.drawColor(Color.WHITE);
		    // draw the view on the canvas
		    view.draw(canvas);
		    //return the bitmap
		    return returnedBitmap;
		}
	 
	 /**
	  * Name is month, day, year, hour, minute and second joined with no separators, each at least
	  * two digits; Calendar.MONTH is zero-based. Returns "" on any failure.
	  */
	 public String savePhoto(Bitmap bitmap){
		 // The mkdir result is ignored; if the folder can't be made, opening the output stream
		 // throws and the catch returns "".
		 File dir	=	new File(Environment.getExternalStorageDirectory(),"Face swap CS");
	     dir.mkdir();
	     Calendar cal = Calendar.getInstance();  
	     String creatTime = fromInt(cal.get(Calendar.MONTH))+fromInt(cal.get(Calendar.DAY_OF_MONTH))+
	     fromInt(cal.get(Calendar.YEAR))+fromInt(cal.get(Calendar.HOUR_OF_DAY))+
	     fromInt(cal.get(Calendar.MINUTE))+fromInt(cal.get(Calendar.SECOND));
	     File fileSave	=	new File(dir,creatTime.toString() + ".jpg");
	     try (FileOutputStream out = new FileOutputStream(fileSave))
	     {
	          // Quality 100 is the highest JPEG quality. The media scan starts only after the file
	          // is written and closed.
	          bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
	          out.flush();
	         out.close();
	         	scanPhoto(fileSave.toString());
	       return fileSave.toString();
	 }

	     catch (Exception e) {
	         e.printStackTrace();
	         return "";
	     }
	 }
	 
	 /**
	  * Returns null when the asset can't be opened or decoded.
	  */
	 public static Bitmap getBitmapFromAsset(Context context, String strName) {
         AssetManager assetManager = context.getAssets();
         InputStream istr = null;
         Bitmap bitmap = null;
         try {
             istr = assetManager.open(strName);
             bitmap = BitmapFactory.decodeStream(istr);
             istr.close();
         } catch (IOException e) {
         }

         return bitmap;
     }
	 
	 /**
	  * Saves a bitmap off the UI thread while a progress dialog shows. It must be created on the
	  * UI thread, because its constructor shows the dialog.
	  */
	 public class SaveThread extends AsyncTask<Void,Void,Void>{
		 private boolean share;
		 Bitmap bitmap;
		 
		 public SaveThread(Bitmap bitmap,boolean share) {
			 this.bitmap	=	bitmap;
			 this.share	=	share;
			 
			 savingProcessing = new ProgressDialog(ShareActivity.this);
			 savingProcessing.setMessage("Saving..");
			 savingProcessing.show();
		}
			
		@Override
		protected Void doInBackground(Void... params) {
			// The result passes through the linkSave field, which onPostExecute reads on the UI
			// thread after this method returns.
			linkSave	=	savePhoto(bitmap);
			return null;
		}
		 
		 @Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			savingProcessing.dismiss();
			// Shares only when saving succeeded and sharing was asked for; a failed save is told;
			// every other case reopens this screen on linkSave.
			if(!linkSave.equals("")&&share){
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
	            sharingIntent.setType("image/*");

	            String shareBody = "Here is the share content body";
	            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
	            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
	            sharingIntent.putExtra(Intent.EXTRA_STREAM,  FileProvider.getUriForFile(ShareActivity.this, getString(R.string.file_provider_authority), new File(linkSave)));
	            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	            startActivity(Intent.createChooser(sharingIntent, "Share via"));
			} else if(linkSave.equals("")){
				Toast.makeText(ShareActivity.this, "Can't save", Toast.LENGTH_SHORT).show();
			} else{
				Toast.makeText(ShareActivity.this, "Save complete to Face swap CS folder", Toast.LENGTH_LONG).show();
	            
				Intent i	=	new Intent(ShareActivity.this,ShareActivity.class);
				i.putExtra(LINK_PHOTO, linkSave);
				// Opens a new ShareActivity on the saved file, which displays it and offers the
				// Share button.
				startActivityForResult(i,2000);
			}
		}
		 
	 }
}
