/*
 * Shows the course list for one request type in a pull-to-refresh XListView. onCreateView restores
 * the type, wires up the list and calls initData. When offline, initData fills an adapter from the
 * ClassDao cache; otherwise it starts an HTTP request. Results are handled in onResult, which
 * caches a non-empty list and hands it to listHandler, whose ClassListHandlerCallback sets a new
 * ClassAdapter. An empty first result shows the footer's empty state. Pulling to refresh requests
 * the list again and shows the previous refresh time, and tapping an item opens the course through
 * ClassItemClickListener.
 */
package com.valneria.tiantian.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valneria.tiantian.adapter2.ClassAdapter;
import com.valneria.tiantian.bean.ClassList;
import com.valneria.tiantian.bean.Classess;
import com.valneria.tiantian.db.ClassDao;
import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.parser.HttpPostTask;
import com.valneria.tiantian.parser.TaskExecutor;
import com.valneria.tiantian.response.ClassListParser;
import com.valneria.tiantian.search.Constants;
import com.valneria.tiantian.xlistview.XListView;
import com.valneria.tiantian.xlistview.XListViewFooter;
import com.valneria.tiantian.xlistview.XListViewListener;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Lint check is suppressed because the request type arrives through a constructor argument. The
 * arguments bundle keeps it for a page rebuilt with the no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class ClassListFragment extends BaseFragment implements XListViewListener {
	
	private final String pageName="Fragment_CommonUI_VideoClass";//统计页面名称
	private ArrayList<Classess> classes=new ArrayList<Classess>();
	private HttpURLConnection connection=null;
	private ImageView imageView=null;
	private ClassDao cache=null;
	public int page=0;       //    页数
	private Boolean networkConnected=false;      //   网络是否连接
	String pagePath=null;                 //    地址路径
	String serverUrl=null;            //    地址
	String requestType=null; 
	ClassAdapter adapter;
	XListView classListView;
	int lastIndex=-1;
	private boolean hasMore=true;
	/**
	 * Set by the first non-empty result; it decides whether a later empty result keeps the shown
	 * list or sets the empty state.
	 */
	private boolean hasLoaded=false;
	
	//实例化handler
	private Handler listHandler=new Handler(new ClassListHandlerCallback(this));

    public ClassListFragment(String requestType) {
       this();
       this.requestType=requestType;
       keepRequestType(requestType);
	}
    
    /**
     * Leaves requestType null until onCreateView takes it back from the arguments.
     */
    public ClassListFragment() {
    	super();
    	this.serverUrl = Constants.baseUrl;
    	this.pagePath =Constants.specialListPath ;
    }
    
    /**
     * Builds an HttpPostTask with a ClassListParser and the inherited callback, keeps it in
     * httpTask, and queues it on the shared TaskExecutor. loadPage passes a null body.
     */
    private final void requestClasses(ClassList body, String url) {
		
  		this.httpTask = new HttpPostTask(new ClassListParser(),url,body,this.callback);
  		TaskExecutor.getInstance().execute(this.httpTask);
    }
    
    /**
     * Does nothing until an adapter exists.
     */
    private void refreshView() {
    	
    	if (adapter != null){
			adapter.notifyDataSetChanged();
			classListView.stopRefresh();
			classListView.stopLoadMore();
		}
    }
    
	public void loadPage(int pageNumber) {
		String url = serverUrl+pagePath+".jsp?"+"videoRequestType="+requestType;
		requestClasses(null,url);
	}

	@Override
	public void onLoadMore(int pageNumber) {
	}

	@Override
	public void onResult(Object result) {
		super.onResult(result);
		@SuppressWarnings("unchecked")
		ArrayList<Classess> newClasses =(ArrayList<Classess>) result;
		if(newClasses==null||newClasses.size()==0){
			if(hasLoaded){
				refreshView();
				classListView.footerView.hide();
			}
			else{
				// Empty before anything was loaded: an adapter over the empty result is still set,
				// and the footer switches to STATE_EMPTY.
				adapter=new ClassAdapter(newClasses,getActivity(),getScreenWidth(),getThumbWidth());
				classListView.setAdapter(adapter);
				classListView.footerView.setState(XListViewFooter.STATE_EMPTY);
			}
		}
		else{	
		    // Saved under requestType, the same key that loadCachedClasses reads back when
		    // offline.
		    cache.saveByCourseType(newClasses, requestType);
		    // sendToTarget only queues message 0. ClassListHandlerCallback builds the new adapter
		    // when listHandler's looper handles the message, not during this call.
		    listHandler.obtainMessage(0, newClasses).sendToTarget();
		    hasLoaded=true;
		    refreshView();
		    classListView.footerView.hide();
		}
	}

	@Override
	protected void loadData() {
	}

	/**
	 * The previous refresh time defaults to "0" here. VideoListFragment uses the same "time" file
	 * and "publish_time" key, so a refresh in either fragment changes the time the other one
	 * shows.
	 */
	@Override
	public void onRefresh() { 
		
		loadPage(0);
		//读取上次刷新时间并记录本次时间
	 	SharedPreferences sharedPref = this.getActivity().getApplicationContext().getSharedPreferences(
	 	           "time", Context.MODE_APPEND);
	 	String refreshTime = sharedPref.getString("publish_time","0");
		String currentTime = getCurrentTime();
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("publish_time",currentTime);
		editor.commit();
		
	 	classListView.stopRefresh();
		classListView.stopLoadMore();
		classListView.setRefreshTime(refreshTime);
		
	}
	
	public void loadCachedClasses(){
		
		// 读取缓存的课程
		classes=cache.loadByCourseType(requestType);
		
	}
	
	//获取当前系统时间
	public String getCurrentTime(){
		
	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
	    String date = formatter.format(new Date(System.currentTimeMillis()));
		
		return date;
	}
	
	// 加载数据
	public void initData(){
		
		// Created before either branch, because loadCachedClasses and onResult both read or write
		// through it.
		this.cache=new ClassDao(getActivity());
		networkConnected=activity.isNetworkAvailable();
		if(!networkConnected){
			
			loadCachedClasses();
			adapter=new ClassAdapter(classes,getActivity(),getScreenWidth(),getThumbWidth());
			classListView.setAdapter(adapter);
			classListView.footerView.hide();
			Toast.makeText(getActivity(), "网络无法连接，请检查网络!", Toast.LENGTH_SHORT).show();
			
		}else{
			
	       loadPage(page);
		}
		
		classListView.setOnItemClickListener(new ClassItemClickListener(this));
		
	}
	
	@SuppressWarnings("deprecation")
	public int getThumbWidth(){
		
        DisplayMetrics dm = new DisplayMetrics(); 
		
		this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// Integer division runs first: a width of 1080 gives 1080/7 = 154, and 154*4 = 616 pixels.
		return dm.widthPixels/7*4 ;
				
	}
	
	@SuppressWarnings("deprecation")
	public int getScreenWidth(){
		
		DisplayMetrics dm = new DisplayMetrics(); 
		
		this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		return dm.widthPixels;
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                    ViewGroup container, Bundle savedInstanceState) {
            View view=inflater.inflate(R.layout.center_list, container, false);
            if (requestType==null) {
                // 系统重建时只调用无参构造，请求类型从arguments取回
                requestType = keptRequestType();
            }
            classListView=(XListView)view.findViewById(R.id.center_list);
            classListView.setPullLoadEnable(true);
    		classListView.setXListViewListener(this);
    		classListView.setCacheColorHint(Color.TRANSPARENT);
   
           // Runs after classListView is found and wired, because both branches of initData use
           // it.
           initData();
            
           return view;
    }
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}
	    
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onPageStart(pageName);
	}

	@Override
	public void onStop(){
		super.onStop();
        // Recycles each non-null bitmap in classes and clears its reference, so a later getBitmap
        // returns null instead of a recycled bitmap.
        if(classes!=null){
			
			for(int i=0;i<classes.size();i++){
							
				if(classes.get(i).getBitmap()!=null){
								
				classes.get(i).getBitmap().recycle();
				classes.get(i).setBitmap(null);
				}
			}
	    }
		System.gc();
	}
	
}
