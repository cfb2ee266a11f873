/*
 * Shows two tabs of lists: homework rows and weekly micro-class media rows. Both are loaded page
 * by page through AsyncTaskManager. doInBackground picks the SealAction call for a request id.
 * onSuccess either replaces a list with page 1 or appends a later page, using a "second response"
 * flag and a next-page counter per list. Appends run through a Handler. onFailure restores the
 * last cached first page from the "loaddatalist" preferences. Filter screens opened with
 * startActivityForResult change the request parameters, and the next request reads them.
 */
package cn.rongcloud.schooltree.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import cn.rongcloud.schooltree.R;
import cn.rongcloud.schooltree.server.SealAction;
import cn.rongcloud.schooltree.server.http.HttpException;
import cn.rongcloud.schooltree.server.network.async.AsyncTaskManager;
import cn.rongcloud.schooltree.server.network.async.OnDataListener;
import cn.rongcloud.schooltree.server.response.GetSelectWeekMicroClassInfo;
import cn.rongcloud.schooltree.server.response.MyCoursePagedRowsInfo;
import cn.rongcloud.schooltree.server.response.SelectStudentHomeWorkResponse;
import cn.rongcloud.schooltree.server.response.StudentHomeWorkPagedRows;
import cn.rongcloud.schooltree.server.utils.NToast;
import cn.rongcloud.schooltree.ui.LoginActivity;
import cn.rongcloud.schooltree.ui.mediaplayer.CheckMySelfWeekSubjectActivity;
import cn.rongcloud.schooltree.ui.mediaplayer.SrtParser;
import cn.rongcloud.schooltree.ui.mediaplayer.TeacherStudyClassMediaPlayerList;
import cn.rongcloud.schooltree.ui.student.StudentHomeWorkActivity;
import cn.rongcloud.schooltree.ui.student.StudentHomeWorkCheckStatusActivity;
import cn.rongcloud.schooltree.ui.student.StudentHomeWorkDetailActivity;
import cn.rongcloud.schooltree.utils.SharedPreferencesListSave;
import cn.rongcloud.schooltree.widget.LoadDialog;
import cn.rongcloud.schooltree.widget.NoScrollListView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import io.rong.imageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Paging state, filters and views are plain fields shared by the refresh listeners, the tab
 * listener, the request callbacks and the Handlers, so the last writer before a request decides
 * what that request asks for.
 */
@SuppressLint("HandlerLeak")
public class ParentDiscoverFragment extends Fragment implements OnDataListener{
	 View view;
	public AsyncTaskManager mAsyncTaskManager;
	/**
	 * Homework rows from the last first-page load; on the last page its size is compared with the
	 * server total count.
	 */
	List<StudentHomeWorkPagedRows> homelist =new ArrayList<StudentHomeWorkPagedRows>();
	/**
	 * True while the micro-class tab is selected; the header text uses it to pick which filter
	 * screen to open.
	 */
	boolean isresponse;
	 private SharedPreferences sp;
	 /**
	  * Token read from the "config" preferences in onCreateView and passed to every SealAction
	  * call; it falls back to an empty string when nothing is stored.
	  */
	 String connectResultId;
	 MaterialRefreshLayout materialRefreshLayout;
	 MaterialRefreshLayout materialRefreshLayout1;
	 /**
	  * Request id that routes both doInBackground and onSuccess to the micro-class branch; it must
	  * differ from the homework id and from the two activity request codes.
	  */
	 private static final int SELECT_Week_MicroClass=10;
	 StudentJobViewAdapter studentjobadapter;
	TextView mNoDataView1;
	TextView mNoDataView;
	NoScrollListView MediaplayerListView;
	 TextView TxtSelectClassWeekList;
	 private static final int Select_Teacher_HomeWork=11; 
	 /**
	  * Static popup that is dismissed here on a tab change and on a visibility change whenever it
	  * is showing.
	  */
	 public static PopupWindow fileclassmenu;//pop窗口
	 /**
	  * Homework status filter sent with every homework request; it is set from the result of the
	  * screen opened with request code 1100.
	  */
	 private int status=0;
	 MediaplayerViewAdapter adapter;
	 List<MyCoursePagedRowsInfo> infos=new ArrayList<MyCoursePagedRowsInfo>();
	 SealAction action=null;
	 /**
	  * Request code for the week-subject filter screen; onActivityResult matches results against
	  * it.
	  */
	 private final int Check_Select_WeekSubject=12;
	 /**
	  * The class, grade, subject and version ids plus ismyself form the micro-class filter; they
	  * go into the request and into the filter screen's intent.
	  */
	 int _ClassId=0;
	 int Gradeid=0;
	 int Subjectid=0;
	 int Veversionid=0;
	 boolean ismyself=true;
	 /**
	  * True when the pending homework request is a load-more, so onSuccess appends the rows
	  * instead of replacing the list.
	  */
	 boolean ishomeworksecondresponse=false;
	 /**
	  * Next homework page number to request, starting at 1; onSuccess and onFailure move it
	  * forward.
	  */
	 int _indexcount=1;
	 /**
	  * Page size sent with both requests; onFailure's check of 15 cached rows matches this value.
	  */
	 int index=15;
	 /**
	  * Next micro-class page number, handled like _indexcount.
	  */
	 int _indexmediacount=1;
	  boolean ismediasecondresponse=false;
	 NoScrollListView StudentJobListView;
		/**
		 * The "loaddatalist" preferences hold one serialized first page per list for onFailure to
		 * show.
		 */
		SharedPreferences mySharedPreferences;
		SharedPreferences.Editor edit;
	 /**
	  * The token and the preferences are read before any request can be sent; the first homework
	  * load comes from onResume, which runs after this method.
	  */
	 @Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        view = inflater.inflate(R.layout.fragment_student_chatroom_list, container, false);
	        action=new SealAction(getActivity());
	        initViews(view);
	        LoadUITabsMenu(view);
	        mAsyncTaskManager = AsyncTaskManager.getInstance(getActivity());
	       hintKbTwo();
			 sp=getActivity().getSharedPreferences("config",Context.MODE_PRIVATE);
			 connectResultId=sp.getString("token", "");
		     mySharedPreferences = getActivity().getSharedPreferences("loaddatalist", 
	        		Context.MODE_PRIVATE);
		     edit=mySharedPreferences.edit();	
		     materialRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refresh);
	         //执行数据刷新
		     materialRefreshLayout.setLoadMore(true);
		     // Pull-down resets homework paging to page 1 in replace mode; finishRefresh is called
		     // at once, so the spinner does not wait for the reply.
		     materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
				    @Override
				    public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
				    ishomeworksecondresponse=false;
				    _indexcount=1;
				    request(Select_Teacher_HomeWork,true);
				    materialRefreshLayout.finishRefresh();
				    }

				    @Override
				    public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
				    // Load-more waits one second, then marks the request as a load-more and asks
				    // for page _indexcount, which the last successful reply set.
				    new Handler().postDelayed(new Runnable() {
				    @Override
				    public void run() {  	
					ishomeworksecondresponse=true;
					request(Select_Teacher_HomeWork,true);
				    materialRefreshLayout.finishRefreshLoadMore();
				    }
				    }, 1000);
				    }
				    });
		     
		     // Same refresh and load-more pattern for the micro-class list, using its own flag and
		     // page counter.
		     materialRefreshLayout1 = (MaterialRefreshLayout) view.findViewById(R.id.refreshmedia);
		     //执行数据刷新
			 materialRefreshLayout1.setLoadMore(true);
			 materialRefreshLayout1.setMaterialRefreshListener(new MaterialRefreshListener() {
					    @Override
					    public void onRefresh(final MaterialRefreshLayout materialRefreshLayout1) {
					    ismediasecondresponse=false;
					    _indexmediacount=1;
						request(SELECT_Week_MicroClass,true);
					    materialRefreshLayout1.finishRefresh();
					    }

					    @Override
					    public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
    
					    new Handler().postDelayed(new Runnable() {
					    @Override
					    public void run() {  	
					    ismediasecondresponse=true;
						request(SELECT_Week_MicroClass,true);
					    materialRefreshLayout1.finishRefreshLoadMore();
					    }
					    }, 1000);
					    }
					    });
	        return view;
		 }
	 
	 /**
	  * No request is sent until onCreateView has assigned mAsyncTaskManager; the flag is passed to
	  * the manager unchanged.
	  */
	 public void request(int requestId, boolean b) {
			if (mAsyncTaskManager != null) {
				mAsyncTaskManager.request(requestId, b, this);
			}
		}
	    public void request(int requestId) {
			if (mAsyncTaskManager != null) {		 
				mAsyncTaskManager.request(requestId, this);
			}
		}
	
	
	/**
	 * Maps a request id to its SealAction call and hands the response to onSuccess. Page and
	 * filter fields are read when this runs, so they must be set before request. An unknown id
	 * returns null, which onSuccess ignores.
	 */
	@Override
	public Object doInBackground(int requestId, String param)
			throws HttpException {
		switch (requestId) {
		case SELECT_Week_MicroClass:
			// For example, page 2 of the current filters asks for rows 16 to 30 when the page size
			// is 15.
			return action.GetSelectStudentWeekMicroClass(connectResultId,_ClassId ,Subjectid ,Veversionid,Gradeid, ismyself, _indexmediacount, index);
		case Select_Teacher_HomeWork:
			return action.GetSelectStudentWorkResponse(connectResultId,status, _indexcount, index);
		default:
			break;
		}
		return null;
	}
	
	/**
	 * Success means empty message and empty code. A non-empty message shows a toast, opens
	 * LoginActivity and finishes the host activity. A non-empty code does nothing for homework,
	 * but shows only a toast for micro-classes.
	 */
	@Override
	public void onSuccess(int requestId, Object result) {
	   	if(result != null){
		switch (requestId) {
		case Select_Teacher_HomeWork:
				 SelectStudentHomeWorkResponse response = (SelectStudentHomeWorkResponse) result;
				   if(response != null){
				       if(response.getMessage().equals(""))  
				       {  	   
				    	   if(response.getCode().equals(""))  
				    	   {
				    	    // First page: replace the list and the adapter, and show the
				    	    // empty-state text when no rows come back. With no adapter yet (the
				    	    // first load failed), a load-more reply is shown as a first page.
				    	    if(!ishomeworksecondresponse||studentjobadapter==null)
				    	    {
				    	    	homelist.clear();
				    	    	if(response.getData().getPagedRows().size()>0)
				    	    	{
				    	    		studentjobadapter = new StudentJobViewAdapter(getActivity(),response.getData().getPagedRows());
				    	    		StudentJobListView.setAdapter(studentjobadapter);// 自定义视图适配器
						    		homelist=response.getData().getPagedRows();
						    		// With pagedCount 3 and pagedIndex 1, the next page becomes 2.
						    		// On the last page the index stays put, so a later load-more
						    		// asks for that page again.
						    		if(response.getData().getPagedCount()>response.getData().getPagedIndex())
						    		{
						    			_indexcount=response.getData().getPagedIndex() + 1;
						    		}
						    		else
						    		{
						    			_indexcount=response.getData().getPagedIndex();
						    		}
						    		mNoDataView1.setVisibility(View.GONE);
						    		try
						    		{
						    			 // Each first page loaded replaces the offline copy, and
						    			 // serialization errors are ignored.
									    	  String saveloadlistStr = SharedPreferencesListSave.SceneList2String(response.getData().getPagedRows());
										      edit.putString("loadparenthomeworklist", saveloadlistStr);
											  edit.commit();
						    		}
						    		catch(Exception ex)
						    		{}
				    	    	}
				    	    	else
				    	    	{
				    	    		studentjobadapter = new StudentJobViewAdapter(getActivity(),response.getData().getPagedRows());
				    	    		StudentJobListView.setAdapter(studentjobadapter);// 自定义视图适配器
				    	    		mNoDataView1.setVisibility(View.VISIBLE); 
				    	    	}				    	    			    
				    	    }
				    	    else
				    	    {
				    	    	// A load-more reply with no rows changes nothing, including the
				    	    	// page counter.
				    	    	if(response.getData().getPagedRows().size()>0)
				    	    	{
						        	   if(response.getData().getPagedCount()>response.getData().getPagedIndex())
						        		{
						        		_indexcount=response.getData().getPagedIndex() + 1;
						        		addMoreData(response.getData().getPagedRows());					        		
						        		}
						        		else if(response.getData().getPagedCount()==response.getData().getPagedIndex())
						        		{
						        			if(homelist.size()==response.getData().getTotalCount())
						        			{
						        				return;
						        			}
						        			_indexcount=response.getData().getPagedIndex();
						        			addMoreData(response.getData().getPagedRows());
						        		}
						        		else
						        		{
						        			_indexcount=response.getData().getPagedIndex();
						        			addMoreData(response.getData().getPagedRows());
						        		}
				    	    	}			    	    				        				    	    					    	   
				    	    }
				    	  }
				       }
				       else
				       {
				    	   NToast.shortToast(getActivity(), R.string.strloginerror);
				    	   Intent intent = new Intent(getActivity(),LoginActivity.class);
						   startActivity(intent);
						   getActivity().finish();
				       }
				   }
				   else
				   {
				    	   NToast.shortToast(getActivity(), R.string.strloginerror);
				    	   Intent intent = new Intent(getActivity(),LoginActivity.class);
						   startActivity(intent);
						   getActivity().finish();
				    }
			 break;
		case SELECT_Week_MicroClass:
				// Mirrors the homework branch, except that the adapter is rebuilt and the cache
				// rewritten even when page 1 is empty.
				GetSelectWeekMicroClassInfo information = (GetSelectWeekMicroClassInfo) result;
			   if(information != null){
			       if(information.getMessage().equals(""))  
			       {  	   
			    	   if(information.getCode().equals(""))  
			    	   {
			    	    if(!ismediasecondresponse||adapter==null)
			    	    {
			    	    	infos.clear();
			    	    	if(information.getData().getPagedRows().size()>0)
			    	    	{
			    	    		infos=information.getData().getPagedRows();
			    	    		if(information.getData().getPagedCount()>information.getData().getPagedIndex())
					    		{
					    			_indexmediacount=information.getData().getPagedIndex() + 1;
					    		}
					    		else
					    		{
					    			_indexmediacount=information.getData().getPagedIndex();
					    		}
					    		mNoDataView.setVisibility(View.GONE);
			    	    	}
			    	    	else
				    	    {
			    	    		mNoDataView.setVisibility(View.VISIBLE); 
				    	    }
			    	    	adapter=new MediaplayerViewAdapter(getActivity(),information.getData().getPagedRows());
			    	    	MediaplayerListView.setAdapter(adapter);
			    	    	 // Replaced like the homework list, stored under
			    	    	 // "loadparentmedialist".
			    	    	 try
							  {
									  // The inner catch prints a serialization IOException; any
									  // other exception is dropped by the outer catch.
									  try
									  {
										  String saveloadlistStr = SharedPreferencesListSave.SceneList2String(information.getData().getPagedRows());
										  edit.putString("loadparentmedialist", saveloadlistStr);
										  edit.commit();
									  } catch (IOException e)
									    {
										e.printStackTrace();
									    } 
							  }
							  catch(Exception ex)
				    		   {
				    		
				    	        } 
			    	    }
			    	    else
			    	    {
			    	    	// Same page arithmetic as the homework load-more branch, checked
			    	    	// against infos and the media page counter.
			    	    	if(information.getData().getPagedRows().size()>0)
				    	    	{
			    	    		 if(information.getData().getPagedCount()>information.getData().getPagedIndex())
				        		{
				        		   _indexmediacount=information.getData().getPagedIndex() + 1;
				        		   addMoreMediaData(information.getData().getPagedRows());					        		
				        		}
				        		else if(information.getData().getPagedCount()==information.getData().getPagedIndex())
				        		{
				        			if(infos.size()==information.getData().getTotalCount())
				        			{
				        				return;
				        			}
				        			_indexmediacount=information.getData().getPagedIndex();
				        			addMoreMediaData(information.getData().getPagedRows());
				        		}
				        		else
				        		{
				        			_indexmediacount=information.getData().getPagedIndex();
				        			addMoreMediaData(information.getData().getPagedRows());
				        		}
				    	    	}			    	    				        				    	    					    	   
			    	    }
			    	  }
			    	   else
			    	   {
			    		   NToast.shortToast(getActivity(), R.string.strloginerror);
			    	   }
			       }
			       else
			       {
			    	   NToast.shortToast(getActivity(), R.string.strloginerror);
			    	   Intent intent = new Intent(getActivity(),LoginActivity.class);
					   startActivity(intent);
					   getActivity().finish();
			       }
			   }
			   else
			   {
			    	   NToast.shortToast(getActivity(), R.string.strloginerror);
			    	   Intent intent = new Intent(getActivity(),LoginActivity.class);
					   startActivity(intent);
					   getActivity().finish();
			    }
		 break;	
		}
	 } 
		 
	}
	/**
	 * States -400 and -200 close the loading dialog and show a network toast. State -999 also
	 * opens LoginActivity and finishes the host activity. Any other state shows nothing, but the
	 * cache fallback below still runs.
	 */
	@Override
	public void onFailure(int requestId, int state, Object result) {
		switch (state) {
		case -400:// 当前网络不可用
			LoadDialog.dismiss(getActivity());
			cn.rongcloud.schooltree.widget.NToast.shortToast(getActivity(), "当前网络不可用");
			break;
		case -200:// 网络问题请稍后重试
			LoadDialog.dismiss(getActivity());
			cn.rongcloud.schooltree.widget.NToast.shortToast(getActivity(), "网络问题请稍后重试");
			break;
		case -999:
			NToast.shortToast(getActivity(), R.string.update_pwd_success);
			Intent intent = new Intent(getActivity(),
					LoginActivity.class);
			startActivity(intent);
			getActivity().finish();
			LoadDialog.dismiss(getActivity());
			cn.rongcloud.schooltree.widget.NToast.shortToast(getActivity(), "网络问题请稍后重试");
			break;
		}
		 // On a failure, the list of the failed request falls back to its cached first page.
		 // An empty or unreadable cache is skipped silently.
		 try
		  {
			  List<StudentHomeWorkPagedRows> saveloadlist;
			  // Both caches are read on each failure, but only the one whose request id matches is
			  // applied.
			  String SceneListStr = mySharedPreferences.getString ("loadparenthomeworklist","");
			  saveloadlist= SharedPreferencesListSave.String2SceneList(SceneListStr);
			  if(requestId==Select_Teacher_HomeWork&&saveloadlist.size()> 0)
			  {
				 // Only a first page is cached, so 15 or more rows means a full page and the next
				 // load-more asks for page 2. For example, 9 cached rows keep the counter at 1.
				 if(saveloadlist.size()>=15)
				  {
					  _indexcount = 2;
				  }
				  else
				  {
					  _indexcount = 1;
				  }
			      studentjobadapter = new StudentJobViewAdapter(getActivity(),saveloadlist);
	    	     StudentJobListView.setAdapter(studentjobadapter);// 自定义视图适配器
	    	    mNoDataView1.setVisibility(View.GONE);
			  }
		  }
		  catch(Exception ex)
		   {
		
	        }
		 try
		  {
			  // Same fallback for the micro-class list, using the "loadparentmedialist" cache.
			  List<MyCoursePagedRowsInfo> saveloadlist;
			  String SceneListStr = mySharedPreferences.getString ("loadparentmedialist","");
			  saveloadlist= SharedPreferencesListSave.String2SceneList(SceneListStr);
			  if(requestId==SELECT_Week_MicroClass&&saveloadlist.size()> 0)
			  {
				 if(saveloadlist.size()>=15)
				  {
					  _indexmediacount = 2;
				  }
				  else
				  {
					  _indexmediacount = 1;
				  }
				  adapter=new MediaplayerViewAdapter(getActivity(),saveloadlist);
		    	   MediaplayerListView.setAdapter(adapter);
		    	    mNoDataView.setVisibility(View.GONE);
			  }
		  }
		  catch(Exception ex)
		   {
		
	        }
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (data == null ? 0 : requestCode) { // Back from a filter screen returns no data
		// New filters reset media paging to page 1 in replace mode and reload. The ids default to
		// 0 when absent, and ismyself keeps its current value.
		case Check_Select_WeekSubject:
			ismediasecondresponse=false;
			_indexmediacount=1;
			_ClassId=data.getIntExtra("classid",0);
			Gradeid=data.getIntExtra("gradeid", 0);
			Subjectid=data.getIntExtra("subjectid", 0);
			Veversionid=data.getIntExtra("versionid", 0);
			ismyself=data.getBooleanExtra("ismyself",ismyself);
	    	request(SELECT_Week_MicroClass,true);
			break;
		case 1100:
			// Only the filter is stored here; the homework reload with it comes from onResume,
			// which runs after the fragment is shown again.
			status=data.getIntExtra("status", 0);
			break;
		}
		// The base class still receives the original request code, even when the data was null and
		// the switch used 0.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Passes the current filters so the screen opens with them; its result comes back under
	 * Check_Select_WeekSubject.
	 */
	private void LoadCheckSelectWeekSubject(){
		//打开选择窗口
		Intent intent = new Intent(getActivity(),
				CheckMySelfWeekSubjectActivity.class);
		intent.putExtra("classid", _ClassId);
		intent.putExtra("gradeid", Gradeid);
		intent.putExtra("subjectid", Subjectid);
		intent.putExtra("versionid", Veversionid);
		intent.putExtra("ismyself", ismyself);
		startActivityForResult(intent, Check_Select_WeekSubject);
	}
	
	/**
	 * Passes the current status; its result comes back under request code 1100.
	 */
	private void LoadCheckHomeWork(){
		//打开选择窗口
		Intent intent = new Intent(getActivity(),
				StudentHomeWorkCheckStatusActivity.class);
		intent.putExtra("status", status);
	    startActivityForResult(intent, 1100);
	}
	private void initViews(View v) {	
		this.MediaplayerListView = (NoScrollListView) v.findViewById(R.id.MediaplayerListView);
		this.mNoDataView1=(TextView)v.findViewById(R.id.mNoDataView1);
		this.mNoDataView=(TextView)v.findViewById(R.id.mNoDataView);
		StudentJobListView=(NoScrollListView)v.findViewById(R.id.StudentJobListView);
		this.TxtSelectClassWeekList=(TextView)v.findViewById(R.id.TxtSelectClassWeekList);
		// The single header text serves both tabs: on the micro-class tab it opens the subject
		// filter, otherwise the homework status filter.
		this.TxtSelectClassWeekList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View vc) {
				if(isresponse){
					LoadCheckSelectWeekSubject();
					//打开选择窗口
				}
				else
				{
					LoadCheckHomeWork();
				}
			}
		});
	}
	

	/**
	 * Shows the list it was built with, without copying it; setData appends into that same list.
	 */
	private class StudentJobViewAdapter extends BaseAdapter {

		private Context context;
		public List<StudentHomeWorkPagedRows> _Infos;
		public StudentJobViewAdapter(Context ctx,
				List<StudentHomeWorkPagedRows> list) {
			this.context = ctx;
			_Infos = list;
		}
		@Override
		public int getCount() {
			// A null list shows as zero rows instead of failing.
			if (_Infos == null)
				return 0;
			else
				return _Infos.size();
		}
		/**
		 * Appends the rows in order, then refreshes through the fragment's studentjobadapter
		 * field, which mHandler uses to reach this adapter.
		 */
		public void setData(ArrayList<StudentHomeWorkPagedRows> infos ) {
			for (int i = 0; i < infos.size(); i++) {
				_Infos.add(infos.get(i));
			}
			studentjobadapter.notifyDataSetChanged();
		}
		@Override
		public Object getItem(int position) {
			if (_Infos == null)
				return null;
			else
				return _Infos.get(position);
		}
		@Override
		public long getItemId(int index) {
			return index;
		}
		
		/**
		 * Recycled rows reuse the holder stored in the view's tag. A new click listener is set on
		 * each call, so a reused row opens its current position.
		 */
		@Override
		public View getView(final int position, View conventView, ViewGroup parent) {

			LayoutInflater _LayoutInflater = LayoutInflater.from(context);

			final StudentJobView _StudentView;
			if (conventView == null) {
				conventView = _LayoutInflater.inflate(R.layout.activity_student_work_list_item, null);
				_StudentView = new StudentJobView(position);
				_StudentView.TxtName = (TextView) conventView.findViewById(R.id.TxtName);
				_StudentView.TxtCreateName = (TextView) conventView.findViewById(R.id.TxtCreateName);
				_StudentView.ImgShow=(ImageView) conventView.findViewById(R.id.ImgShow);
				_StudentView.txtShowHomeWorkStatus=(ImageView) conventView.findViewById(R.id.txtShowHomeWorkStatus);
				_StudentView.txtShowHomeWorkStar=(ImageView) conventView.findViewById(R.id.txtShowHomeWorkStar);
				_StudentView.txtShowHomeWorkisVeryGood=(ImageView) conventView.findViewById(R.id.txtShowHomeWorkisVeryGood);
				_StudentView.txtSTime=(TextView) conventView.findViewById(R.id.txtSTime);
				_StudentView.TxtSubimtHomeWork=(TextView) conventView.findViewById(R.id.TxtSubimtHomeWork);
				_StudentView.LinearLayoutOnClickBookInfo=(LinearLayout) conventView.findViewById(R.id.LinearLayoutOnClickInfo);
				conventView.setTag(_StudentView);
			} else {
				_StudentView = (StudentJobView) conventView.getTag();
			}
			_StudentView.LinearLayoutOnClickBookInfo.setOnClickListener(new linearLayoutCenterClick(position));
			_StudentView.TxtName.setText(_Infos.get(position).getName());	
			if(_Infos.get(position).getSendTime()!=null)
			{
				// Turns a "yyyy-MM-ddTHH:mm:ss" value into "yyyy-MM-dd HH:mm"; the value needs at
				// least 16 characters.
				String subtime=_Infos.get(position).getSendTime().replace('T',' ').substring(0,16);
				_StudentView.txtSTime.setText(subtime);
			}
			_StudentView.TxtCreateName.setText(_Infos.get(position).getCreatorName());
			// Statuses 2 to 5 each pick their own status icon.
			if(_Infos.get(position).getStatus()==2)
			{
				_StudentView.txtShowHomeWorkStatus.setImageResource(R.mipmap.imgisnotsubmit);
			}
			else if(_Infos.get(position).getStatus()==3)
			{
				_StudentView.txtShowHomeWorkStatus.setImageResource(R.mipmap.imgisoksubmit);
			}
			else if(_Infos.get(position).getStatus()==4)
			{
				_StudentView.txtShowHomeWorkStatus.setImageResource(R.mipmap.imgisback);
			}
			else if(_Infos.get(position).getStatus()==5)
			{
				_StudentView.txtShowHomeWorkStatus.setImageResource(R.mipmap.imgischeckok);
			}
			if(_Infos.get(position).isIsexcellent())
			{
				_StudentView.txtShowHomeWorkisVeryGood.setVisibility(View.VISIBLE);
			}
			else
			{
				_StudentView.txtShowHomeWorkisVeryGood.setVisibility(View.GONE);
			}
			
			if(_Infos.get(position).isIsmark())
			{
				_StudentView.txtShowHomeWorkStar.setVisibility(View.VISIBLE);
			}
			else
			{
				_StudentView.txtShowHomeWorkStar.setVisibility(View.GONE);
			}
			// The ImgShow marker is shown only for rows not yet viewed; INVISIBLE keeps its space
			// in the layout.
			if(_Infos.get(position).isIsviewed())
			{
				_StudentView.ImgShow.setVisibility(View.INVISIBLE);
			}
			else
			{
				_StudentView.ImgShow.setVisibility(View.VISIBLE);
			}
			
			return conventView;
		}
		/**
		 * Status 2, the row shown with the not-submitted icon, opens StudentHomeWorkActivity;
		 * every other status opens the detail screen. The row goes in the "HomeWork" extra.
		 */
		private class linearLayoutCenterClick implements View.OnClickListener {
			 int index;
			 public linearLayoutCenterClick(int _index) {
				    index=_index;
			    }
			@Override
			public void onClick(View _view) {
    
				if(_Infos.get(index).getStatus()==2){
					Intent intent = new Intent(getActivity(),
							StudentHomeWorkActivity.class);
					intent.putExtra("HomeWork", _Infos.get(index));
					startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(getActivity(),
							StudentHomeWorkDetailActivity.class);
					intent.putExtra("HomeWork", _Infos.get(index));
					startActivity(intent);
				}
			}
		}
	}
	
	 /**
	  * Holds one homework row's views. The stored index is not read in the shown code; clicks use
	  * the listener's own index.
	  */
	 static class StudentJobView {
		 TextView TxtName;
		 TextView TxtCreateName;
		 TextView TxtSubimtHomeWork;
		 TextView txtSTime;	
		 ImageView txtShowHomeWorkisVeryGood;
		 ImageView txtShowHomeWorkStar;
		 ImageView txtShowHomeWorkStatus;
		 ImageView ImgShow;
		 LinearLayout LinearLayoutOnClickBookInfo;
		 int _index;
			public StudentJobView(int index) {
				_index=index;
				
	   }  	
}
	 
	 /**
	  * Same adapter pattern for micro-class rows; setMediaData appends into the list it was built
	  * with and refreshes through the fragment's adapter field.
	  */
	 private class MediaplayerViewAdapter extends BaseAdapter {

			private Context context;
			public List<MyCoursePagedRowsInfo> _Infos;
			public MediaplayerViewAdapter(Context ctx,
					List<MyCoursePagedRowsInfo> mlist) {
				this.context = ctx;
				_Infos = mlist;
			}
			public void setMediaData(List <MyCoursePagedRowsInfo> infos ) {
				for (int i = 0; i < infos.size(); i++) {
					_Infos.add(infos.get(i));
				}
				adapter.notifyDataSetChanged();
			}
			@Override
			public int getCount() {
				if (_Infos == null)
					return 0;
				else
					return _Infos.size();
			}

			@Override
			public Object getItem(int position) {
				if (_Infos == null)
					return null;
				else
					return _Infos.get(position);
			}

			@Override
			public long getItemId(int index) {
				return index;
			}
			@Override
			public View getView(final int position, View conventView, ViewGroup parent) {

				LayoutInflater _LayoutInflater = LayoutInflater.from(context);

				 MediaplayerViewHolder _StudentView;
				if (conventView == null) {
					conventView = _LayoutInflater.inflate(R.layout.activity_teacher_media_player_list_item, null);
					_StudentView = new MediaplayerViewHolder(position);
					_StudentView.TxtPlayerName = (TextView) conventView.findViewById(R.id.TxtPlayerName);
					_StudentView.BtnImage = (ImageView) conventView.findViewById(R.id.BtnImage);
					_StudentView.TxtTime = (TextView) conventView.findViewById(R.id.TxtTime);
					_StudentView.TxtViewCount =(TextView) conventView.findViewById(R.id.TxtViewCount);				
					_StudentView.LinearLayoutOnClickBookInfo = (LinearLayout) conventView.findViewById(R.id.LinearLayoutOnClickInfo);
					conventView.setTag(_StudentView);
				} else {
					_StudentView = (MediaplayerViewHolder) conventView.getTag();
				}
				_StudentView.LinearLayoutOnClickBookInfo.setOnClickListener(new linearLayoutCenterClick(position));
				_StudentView.TxtViewCount.setText("");
				// Names longer than 18 characters are cut to their first 18.
				if(_Infos.get(position).getName().length()>18){
					_StudentView.TxtPlayerName.setText(_Infos.get(position).getName().substring(0, 18));
				}
				else
				{
					_StudentView.TxtPlayerName.setText(_Infos.get(position).getName()+"");
				}
				_StudentView.TxtTime.setText(_Infos.get(position).getSubjectName());
				// The list count is shown in parentheses, for example 3 becomes "(3)".
				if( _Infos.get(position).getListCount()==0)
				{
					_StudentView.TxtViewCount.setText("(0)");
				}
				else
				{
					_StudentView.TxtViewCount.setText("("+_Infos.get(position).getListCount()+")");
				}
				// The converted cover URL is stored as the image's tag, and the loader displays it
				// when the tag still matches. A null or empty cover URL sets the default image
				// first.
				_StudentView.BtnImage.setTag(SrtParser.GetURLString(_Infos.get(position).getCoverImgUrl()));
				if(_Infos.get(position).getCoverImgUrl()==null ||_Infos.get(position).getCoverImgUrl().equals(""))
				{
					_StudentView.BtnImage.setImageResource(R.mipmap.defalut_media);
				}
				if(_StudentView.BtnImage.getTag()!=null&&_StudentView.BtnImage.getTag().equals(SrtParser.GetURLString(_Infos.get(position).getCoverImgUrl())))
				{
				    ImageLoader.getInstance().displayImage(SrtParser.GetURLString(_Infos.get(position).getCoverImgUrl()), _StudentView.BtnImage);	
				}
				return conventView;
			}
			 public class MediaplayerViewHolder {
				    TextView TxtPlayerName;
					ImageView BtnImage;
					TextView TxtTime;
					TextView TxtViewCount;
					LinearLayout LinearLayoutOnClickBookInfo;
					int _index;
					public MediaplayerViewHolder(int index) {
						_index=index;
			   }  	
		}    
			 /**
			  * Opens the media player list for the clicked row, passing its id as "weekid".
			  */
			 private class linearLayoutCenterClick implements View.OnClickListener {
					 int index;
					 public linearLayoutCenterClick(int _index) {
						    index=_index;
					    }
					@Override
					public void onClick(View _view) {
						Intent intent = new Intent(getActivity(),
								TeacherStudyClassMediaPlayerList.class);
						intent.putExtra("weekid", _Infos.get(index).getId());
						startActivity(intent);			
					}
				}
	    }
	
	 
    /**
     * Passes the rows to mHandler from a short-lived thread. The append then runs on the thread
     * mHandler was created with, after the current onSuccess call has returned.
     */
    private void addMoreData(final List<StudentHomeWorkPagedRows> _listinfo) {
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Message message = mHandler.obtainMessage();
					message.obj = _listinfo;
					mHandler.sendMessage(message);
				} catch (Exception e) {
				}
			}
		}).start();
	}
    private void addMoreMediaData(final List<MyCoursePagedRowsInfo> _listinfo) {
	
	new Thread(new Runnable() {
		@Override
		public void run() {
			try {
				Message message = mHandlermedia.obtainMessage();
				message.obj = _listinfo;
				mHandlermedia.sendMessage(message);
			} catch (Exception e) {
			}
		}
	}).start();
   }
    
	/**
	 * Receives load-more pages for the homework list from addMoreData.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			// Load-more rows must be an ArrayList because of this cast to match setData. The
			// adapter must already exist from an earlier load.
			studentjobadapter.setData((ArrayList<StudentHomeWorkPagedRows>) message.obj);
		}
	};
	/**
	 * Receives load-more pages for the micro-class list; the media adapter must already exist from
	 * an earlier load.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandlermedia = new Handler() {
		@Override
		public void handleMessage(Message message) {
			adapter.setMediaData((List<MyCoursePagedRowsInfo>) message.obj);
		}
	};
	/**
	 * 加载Tabs菜单
	 */
	private void LoadUITabsMenu(View view) {
		// The two tabs take their content from layouts already inside the fragment's view, so
		// initViews has found their lists first.
		TabHost tabs = (TabHost) view.findViewById(R.id.myTabMenusMenu);
		tabs.setup();
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View tab1 = inflater.inflate(R.layout.tabhost_tabmini_p_first, null);
		View tab2 = inflater.inflate(R.layout.tabhost_tabmini_p_two, null);
		TabHost.TabSpec Msgspec = tabs.newTabSpec("linearlayoutMenuMeesage")
				.setIndicator(tab1).setContent(R.id.linearlayoutMenuMeesage);
		tabs.addTab(Msgspec);
		TabHost.TabSpec ContactSpec = tabs.newTabSpec("linearlayoutMenuNews")
				.setIndicator(tab2).setContent(R.id.linearlayoutMenuNews);
		tabs.addTab(ContactSpec);
		// The first tab is selected before the listener is attached, so setting up the tabs sends
		// no request.
		tabs.setCurrentTab(0);
		tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				
				// Returning to the homework tab only flips isresponse. Each switch to the
				// micro-class tab resets its paging and reloads page 1 with the current filters.
				if (tabId.equals("linearlayoutMenuMeesage")) {
					isresponse=false;
				} else {
					isresponse=true;
					_indexmediacount=1;
					ismediasecondresponse=false;
	    	    request(SELECT_Week_MicroClass,true);
					if(fileclassmenu!=null){
						if(fileclassmenu.isShowing())
						{
							fileclassmenu.dismiss();	
						}
					}
				}
			}
		});
	}
	/**
	 * Each resume reloads homework page 1 in replace mode, so changes made on the detail screens
	 * and a new status filter both show up.
	 */
	@Override
	public void onResume() {
		ishomeworksecondresponse=false;
		_indexcount=1;
		request(Select_Teacher_HomeWork,true);
		materialRefreshLayout.finishRefresh();
		super.onResume();
	}
	/**
	 * Hides the static popup whenever the fragment's visibility hint changes, in either direction.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if(fileclassmenu!=null){
			if(fileclassmenu.isShowing())
			{
				fileclassmenu.dismiss();	
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
		
	}
	/**
	 * Hides the soft keyboard only when a focused view with a window token exists; otherwise it
	 * does nothing.
	 */
	private void hintKbTwo()
	{
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm.isActive()&&getActivity().getCurrentFocus()!=null){ 
		  if (getActivity().getCurrentFocus().getWindowToken()!=null) {
		     imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
		  }
		}
	}
	@Override
	public void onDestroy() {
		// The keyboard is hidden again here so it does not stay open after this fragment goes
		// away.
		hintKbTwo();
		super.onDestroy();
	}
}
