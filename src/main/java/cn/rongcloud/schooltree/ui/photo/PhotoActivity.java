/*
 * Shows one photo at a time from a list passed in the launching Intent, with its title and the
 * class name, and lets the user step through the list. GetParams reads the list, start index and
 * class name, then FillUI renders the row at thisindex. NextDishInfo and ProDishInfo move
 * thisindex and call FillUI again. Arrow buttons and horizontal flings both drive those two
 * methods, and every touch passes through the GestureDetector first.
 */
package cn.rongcloud.schooltree.ui.photo;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.BaseAction;
import cn.rongcloud.schooltree.server.response.PhotoRowsInfo;

import io.rong.imageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends  Activity implements GestureDetector.OnGestureListener{
	ImageView img_book =    null;
	ImageView BtnBackClick = null;
	
	
	TextView txtTitleName = null;
	ArrayList<PhotoRowsInfo> photoslist = new ArrayList<PhotoRowsInfo>();
	PhotoRowsInfo photoDto = new PhotoRowsInfo();
	int thisindex = 0;
	 TextView TxtCurrentClassPhoto;
	 String  ClassName;
	 
		// 是否允许滑动切换图片
	    private boolean IsPush= true;
	    
	    private GestureDetector detector;
		
		/**
		 * Minimum horizontal travel, in pixels, between the start and end of a fling for it to
		 * count as a page turn.
		 */
		private final int FLIP_DISTANCE = 50;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_main);
		detector=new GestureDetector(this);
		findViewById();
		GetParams();
	}
    // 下一张的下标，到末尾后回到第一张
    private int getIndex(List<PhotoRowsInfo> newslist)
    {
    
    	if(thisindex<newslist.size())
    	{
    		thisindex++;
    	}
    	// Wraps past the end: with 3 photos and thisindex 2, the increment makes it 3, which
    	// equals size, so 0 is returned. Callers must store the result back into thisindex.
    	if(thisindex==newslist.size())
    	{
    		
    	return 0;
    	}
    	return thisindex;
    }
	private void findViewById() {
		img_book =    (ImageView)findViewById(R.id.img_book);
		BtnBackClick = (ImageView)findViewById(R.id.btn_back);;
		
		
		
		txtTitleName = (TextView)findViewById(R.id.txtTitleName);
		
		TxtCurrentClassPhoto = (TextView)findViewById(R.id.TxtCurrentClassPhoto);
		
		
	    
		BtnLeftOnClick = (ImageView)findViewById(R.id.BtnLeftOnClick1);
		
		BtnRightOnClick = (ImageView)findViewById(R.id.BtnRightOnClick1);

		
		BtnLeftOnClick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The left button stops at the first photo, while a rightward fling wraps around
				// to the last one.
				if (thisindex!=0) {
				
				ProDishInfo();
				}

			}

		});
		BtnBackClick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		BtnRightOnClick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The right button stops at the last photo, while a leftward fling still wraps to
				// the first through getIndex.
				if (thisindex!=photoslist.size()-1)
				{
					NextDishInfo();
				}

			}

		});
	}
	
	private void FillUI()
	{
	    txtTitleName.setText(photoslist.get(thisindex).getTitle());
	    // An empty URL skips loading, so the ImageView keeps whatever image it showed before.
	    if(!photoslist.get(thisindex).getImgUrl().equals("")){
	    try{
		ImageLoader.getInstance()
		.displayImage(BaseAction.geServerUpURL()+photoslist.get(thisindex).getImgUrl(), img_book);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	     }
	    TxtCurrentClassPhoto.setText(ClassName);
	    
			
	}
	
	
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() != 0) {}
		return detector.onTouchEvent(ev);
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch reaches the detector before child views can consume it, so flings that start
		// over the image or the buttons still turn pages.
		detector.onTouchEvent(ev);  
		return super.dispatchTouchEvent(ev);
	}


	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (IsPush) {
			// A finger moving left, for example from x 300 to x 200 (100 > 50), shows the next
			// photo. A finger moving right by more than 50 shows the previous one.
			if (e1.getX() - e2.getX() > FLIP_DISTANCE) {  
             
                NextDishInfo();
                return true;  
            } else if (e2.getX() - e1.getX() > FLIP_DISTANCE) {  

            	ProDishInfo();
                return true;  
            }  		
		}
		return false;
	}


	@Override
	public void onLongPress(MotionEvent e) {
		
	}


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}


	@Override
	public void onShowPress(MotionEvent e) {
		
	}


	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	 ImageView BtnLeftOnClick;//向上 
		ImageView BtnRightOnClick;//向下 
		private void NextDishInfo() {
			
			thisindex = getIndex(photoslist);
			photoDto = (PhotoRowsInfo) photoslist.get(thisindex).clone();
			FillUI();
		}
		int indeximage = 0;
		private void ProDishInfo() {

			// Going back from the first photo wraps to the last one.
			if (thisindex==0 ) {
			thisindex =   photoslist.size()-1;
			
			}
			else
			{
				
				thisindex  =thisindex-1;
			
			}
			photoDto = (PhotoRowsInfo) photoslist.get(thisindex).clone();
			FillUI();
		}
		@SuppressWarnings("unchecked")
		private void GetParams() {
			photoslist = (ArrayList<PhotoRowsInfo>) getIntent( ).getSerializableExtra("photoslist");
			// The start index stays 0 when this extra is absent. The list extra must be present
			// and this index must be in range, or the get() call below fails.
			indeximage = this.getIntent().getIntExtra("indeximage",indeximage);
			ClassName = this.getIntent().getStringExtra("ClassName");
			
			thisindex  = indeximage;
		
			
			photoDto =  photoslist.get(indeximage);
			FillUI();
		
		}
}
