/*
 * Lets the user browse external storage folder by folder and pick an audio file, returning its
 * path and name to the caller. onCreate builds a fullscreen title strip, a path bar and a list.
 * initGrid picks the start folder and starts a LoadFile task, which lists a folder off the UI
 * thread and adds each entry to listDirectionCurrent through progress updates that refresh the
 * adapter. Tapping a folder, tapping the path bar or pressing back clears the list, starts a new
 * LoadFile and updates currentRoot and the path text. Going up from the storage root ends the
 * activity.
 */
package com.galberio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galberio.lib.Util;

import java.io.File;
import java.util.ArrayList;

public class ScanMusicActivity extends Activity {
	/**
	 * Screen size in pixels, read in onCreate; initTitle and initGrid size their views from it, so
	 * they must run after it is set.
	 */
	public static int	width,height;
	FrameLayout	layoutRoot;
	 TextView text_directio_root;
	CustomGridScan adapter;
	ArrayList<File> listDirectionCurrent = new ArrayList<File>();
	File	rootFile;
	/**
	 * Static, so the last folder browsed, or the folder of the last file tapped, carries into the
	 * next instance of this activity; initGrid falls back to rootFile when it is null or
	 * Util.checkExitFile reports false for it.
	 */
	static File currentRoot;
	/** The folder load started last; a new one cancels it, so no entry of the old folder is added. */
	LoadFile loadFile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
	    setContentView(R.layout.scan_music);
	    
	    Display display = getWindowManager().getDefaultDisplay(); 
	    width = display.getWidth();
	    height = display.getHeight();
	    
	    layoutRoot	=	(FrameLayout)findViewById(R.id.layout_root);
	    
	    // initTitle must run before initGrid, which writes the path into text_directio_root, the
	    // view created in initTitle.
	    initTitle();
	    initGrid();
	}
	public void initTitle(){
		FrameLayout layoutTitle = Util.createLayer(ScanMusicActivity.this,0,-height/2+height/36,width,height/18);
		layoutTitle.setBackgroundColor(Color.parseColor("#282828"));
		layoutRoot.addView(layoutTitle);
		
		final FrameLayout layoutDirectionRoot = Util.createLayer(ScanMusicActivity.this,0,-height/2+height/18+height/30,width,height/15);
		layoutDirectionRoot.setBackgroundColor(Color.parseColor("#dde7eb"));
		layoutRoot.addView(layoutDirectionRoot);
		
		text_directio_root =  Util.createTextViewCenter(ScanMusicActivity.this,0,0,FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		text_directio_root.setTextColor(Color.parseColor("#7f8688"));
		text_directio_root.setTextSize(18);
		layoutDirectionRoot.addView(text_directio_root);
		
		// Highlights the path bar while pressed. On release it acts like back: at the storage root
		// it finishes, otherwise it moves to the parent folder. Returning true keeps the gesture,
		// so the up event arrives.
		layoutDirectionRoot.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					layoutDirectionRoot.setBackgroundColor(Color.parseColor("#d6f893"));
					break;
				case MotionEvent.ACTION_UP:
					layoutDirectionRoot.setBackgroundColor(Color.parseColor("#dde7eb"));
					
					if(rootFile.getPath().equals(currentRoot.getPath())){
						finish();
					}else{
						File rootParent = currentRoot.getParentFile();
						// The list is cleared and the adapter told before the new load starts, so
						// entries of the old folder never mix with the new one.
						listDirectionCurrent.clear();
						adapter.notifyDataSetChanged();
						new LoadFile(rootParent).execute();
						currentRoot	=	rootParent;
						
						text_directio_root.setText(currentRoot.getPath());
					}
					break;

				default:
					break;
				}
				return true;
			}
		});
	}
	
	@Override
	public void onBackPressed(){
		// Back walks up one folder at a time and only leaves the activity once currentRoot is the
		// storage root; the two paths are compared as strings.
		if(rootFile.getPath().equals(currentRoot.getPath())){
			super.onBackPressed();
		}else{
			File rootParent = currentRoot.getParentFile();
			listDirectionCurrent.clear();
			adapter.notifyDataSetChanged();
			new LoadFile(rootParent).execute();
			currentRoot	=	rootParent;
			
			text_directio_root.setText(currentRoot.getPath());
		}		
	}
	public void initGrid(){
		ListView lv	=	new ListView(this);
		// The list fills the height left below the title (height/18) and the path bar (height/15).
		// For example, height 1800 gives 1800-100-120 = 1580 pixels, pushed down by 0.06*1800 =
		// 108.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width*1,height-height/18-height/15);
	        params.gravity = Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL;
	        params.topMargin = (int) (0.06 * height);
	    lv.setLayoutParams(params);
	    layoutRoot.addView(lv);
	    
	    rootFile	=	new File(Environment.getExternalStorageDirectory().getPath());
		if(currentRoot	==	null){
			currentRoot	=	rootFile;
		}else {
			if(!Util.checkExitFile(currentRoot.getPath())){
				currentRoot	=	rootFile;
			}
		}
	    
	    text_directio_root.setText(currentRoot.getPath());
	    
	    // The adapter reads listDirectionCurrent directly, so every change to that list must be
	    // followed by notifyDataSetChanged on the UI thread.
	    adapter	=	new CustomGridScan(this,listDirectionCurrent,true);
		lv.setAdapter(adapter);
	    
	    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(listDirectionCurrent.get(position).isDirectory()){
					currentRoot	=	listDirectionCurrent.get(position);
					listDirectionCurrent.clear();
					adapter.notifyDataSetChanged();
					new LoadFile(currentRoot).execute();
					
					text_directio_root.setText(currentRoot.getPath());
				}else{
					// The folder of a tapped file becomes currentRoot even when its format is
					// refused, so the next opening of this screen starts there.
					currentRoot	=	listDirectionCurrent.get(position).getParentFile();
					// The extension must end the name, in any case: "Song.MP3" is taken, "a.mp3.txt" is not.
					String name	=	listDirectionCurrent.get(position).getName().toLowerCase(java.util.Locale.ROOT);
					if(name.endsWith(".mp3")||name.endsWith(".aac")||name.endsWith(".m4a")||name.endsWith(".3gp")||name.endsWith(".ogg")||name.endsWith(".wav")){
						Intent intent	=	new Intent();
						// The caller reads the full path under "link_audio" and the file name
						// under "name_audio", with RESULT_OK.
						intent.putExtra("link_audio", listDirectionCurrent.get(position).getPath());
						intent.putExtra("name_audio",listDirectionCurrent.get(position).getName());
						setResult(Activity.RESULT_OK, intent);
						finish();
					}else{
						Toast.makeText(ScanMusicActivity.this, "Don't support format", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	    
		new LoadFile(currentRoot).execute();
	}
	
	/**
	 * Returns dir's entries in listFiles order. The list is empty when listFiles returns null or
	 * no entries, for example for an empty folder or a path that is not a folder.
	 */
	public ArrayList<File> getfile(File dir) { 
		ArrayList<File> files	=	new ArrayList<File>();
		File listFile[] = dir.listFiles();
	    if (listFile != null && listFile.length > 0) {  
	        for (int i = 0; i < listFile.length; i++) { 
	        	files.add(listFile[i]);
	        } 
	    } 
	    
		return files;
	}

	/**
	 * Lists one folder in the background and feeds each entry to the UI one at a time. Creating it
	 * cancels the previous load and records itself in loadFile, so only the latest folder's
	 * entries reach the list.
	 */
	public class LoadFile extends AsyncTask<File,File,Void>{
		File root;
		
		public LoadFile(File root) {
			super();
			this.root = root;
			if(loadFile != null){
				// cancel(false) lets the old background loop run on; the entries it still
				// publishes are dropped in onProgressUpdate.
				loadFile.cancel(false);
			}
			loadFile = this;
		}

		@Override
		protected void onProgressUpdate(File... values) {
			super.onProgressUpdate(values);
			// a cancelled load's entries already queued are dropped
			if(isCancelled()){
				return;
			}
			listDirectionCurrent.add(values[0]);
			adapter.notifyDataSetChanged();
			
		}

		@Override
		protected Void doInBackground(File... params) {
			// Reads the folder given to the constructor, ignoring the execute arguments. Nothing
			// is published when listFiles returns null or no entries.
			File listFile[] = root.listFiles();
			if (listFile != null && listFile.length > 0) {  
		        for (int i = 0; i < listFile.length; i++) { 
		        	publishProgress(listFile[i]);
		        	
		        } 
		    } 
			return null;
		}
		
	}
}
