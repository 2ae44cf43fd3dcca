/*
 * Shows a paged video list for one request type, showing cached videos at once and then replacing
 * or extending them with server pages. setupList copies cached videos into videos and, when
 * online, requests the current page. onResult caches each server page and posts it to listHandler
 * with what set to that page number, then advances page. VideoListHandlerCallback replaces the
 * list for page 0 only when it differs from cachedVideos, and appends later pages. Load-more is
 * gated by hasMore and canLoadMore, shows a cancelable dialog, and reads cached pages when
 * offline.
 */
package com.valneria.tiantian.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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

import com.valneria.tiantian.adapter2.VideoAdapter2;
import com.valneria.tiantian.bean.Video;
import com.valneria.tiantian.db.VideoDao;
import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.parser.HttpPostTask;
import com.valneria.tiantian.parser.TaskExecutor;
import com.valneria.tiantian.audio.AudioRecorder;
import com.valneria.tiantian.response.VideoListParser;
import com.valneria.tiantian.search.Constants;
import com.valneria.tiantian.xlistview.XListView;
import com.valneria.tiantian.xlistview.XListViewListener;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

@SuppressLint("ValidFragment")
public class VideoListFragment extends BaseFragment implements XListViewListener
{
  VideoAdapter2 adapter;
  XListView listView;
  ProgressDialog loadingDialog;
  /**
   * Cached first page, kept for VideoListHandlerCallback to compare against. onRefresh clears it.
   */
  ArrayList<Video> cachedVideos = new ArrayList<Video>();
  private Handler listHandler = new Handler(new VideoListHandlerCallback(this));
  ArrayList<Video> videos = new ArrayList<Video>();
  private HttpURLConnection connection = null;
  boolean canLoadMore = true;
  private VideoDao cache = null;
  private ImageView imageView = null;
  Boolean hasMore = true;
  private Boolean networkConnected = false;
  public int page = 0;

  String requestType = null;
  String pagePath = null;
  String serverUrl = null;


  public VideoListFragment()
  {
      this.serverUrl = Constants.baseUrl;
      this.pagePath = Constants.videoListPath;
  }

  public VideoListFragment(String type)
  {
      this();
      this.requestType = type;
      keepRequestType(type);
  }

  /**
   * Builds an HttpPostTask with a VideoListParser and the inherited callback, and keeps it in
   * httpTask so CancelLoadingListener can abort its request.
   */
  private final void requestVideos(AudioRecorder body, String url)
  {
	  this.httpTask = new HttpPostTask(new VideoListParser(),url,body, this.callback);
      TaskExecutor.getInstance().execute(this.httpTask);
  }

  // 两个列表长度不同或任一资源ID不同时返回true
  public static boolean isVideosChanged(List<Video> oldList,List<Video> newList){
		
	  if(oldList.size()==newList.size()){
		  for(int i=0;i<oldList.size();i++){
			  if(oldList.get(i).getResourceId()!=newList.get(i).getResourceId()){
				  return true;
			  }
		   }
		  return false;
	  }
	  else{
		  return true;
	  }
  }
	
  /**
   * Does nothing before setupList creates the adapter. Otherwise it redraws videos, stops both
   * indicators, and shows or hides the footer according to the global Constants.hideFooter.
   */
  final void finishLoading()
  {
    if (this.adapter != null)
    {
      this.adapter.notifyDataSetChanged();
      this.listView.stopRefresh();
      this.listView.stopLoadMore();
      if (Constants.hideFooter)
        this.listView.footerView.hide();
      else
        this.listView.footerView.show();
    }
  }

  public void loadPage(int pageNumber) {
	// Local pages count from 0 and requestPage counts from 1, so loadPage(0) sends requestPage=1
	// and loadPage(2) sends requestPage=3. requestTime carries only the date.
	String url=this.serverUrl+this.pagePath+".jsp?requestTime="+getCurrentDate()+"&videoRequestType="+requestType+"&requestPage="+(pageNumber+1);
    requestVideos(null,url);
  }

  @Override
  public void onResult(Object result)
  {
    // The dialog is closed and canLoadMore is reset whether or not the page has items.
    super.onResult(result);
    dismissLoading();
    this.canLoadMore = true;
    
    ArrayList<Video> pageVideos=(ArrayList<Video>)result;
    // An empty page turns load-more off through hasMore, until onRefresh or a cancelled dialog
    // turns it back on.
    if ((pageVideos == null) || (pageVideos.size() == 0))
    {
		finishLoading();
		this.listView.footerView.hide();
		this.hasMore = false;
    }
    else{
    	
        // what is the page just loaded, and page advances afterwards. Trace: page 0 is cached as
        // "0" and posted as what 0 (first-page handling), then page becomes 1. The next load-more
        // sends requestPage=2, caches the result as "1" and posts what 1 (append), then page
        // becomes 2.
        cache.saveByPageAndType(pageVideos,page+"",requestType);
        listHandler.obtainMessage(page, pageVideos).sendToTarget();
    }
    page++;
}

  /**
   * Used for offline load-more. It does not notify the adapter, because onLoadMore calls
   * finishLoading right after it. An empty cached page still advances page.
   */
  public void appendVideos(List<Video> list){
	  
	  Iterator<Video> it=list.iterator();
	  Video item=null;
	  while(it.hasNext()){
		  item=it.next();
		  videos.add(item);
	  }
	  this.canLoadMore = true;
	  this.page++;
  }

  @Override
  public void onLoadMore(int nextPage)
  {
    if ((this.hasMore) && (this.canLoadMore))
    {
      // Cleared first, so repeated scroll events start no second load. onResult, appendVideos or
      // CancelLoadingListener set it back.
      this.canLoadMore = false;
      if(!isNetworkAvailable()){
    	  // page is the next page not yet shown; appendVideos advances it.
    	  List<Video> list=cache.loadByPageAndType(page+"", requestType);
    	  appendVideos(list);
    	 
      }
      else{
    	  // Indeterminate and cancelable. Cancelling runs CancelLoadingListener, and onResult
    	  // dismisses the dialog when the page arrives.
    	  this.loadingDialog = ProgressDialog.show(this.activity, "正在加载", "请稍等……", true, true);
    	  this.loadingDialog.setOnCancelListener(new CancelLoadingListener(this));
          loadPage(this.page);
      }
      // Runs in both branches: offline it draws the appended cached page, and online it stops the
      // load-more indicator while the dialog is showing.
      finishLoading();
    }
  }

  @Override
  protected void loadData()
  {
  }

  @Override
  public void onRefresh()
  {
    // Swaps the stored refresh time and shows the previous one ("" on first use), then reloads
    // the first page, which replaces the shown list.
    this.page = 0;
    this.hasMore = true;
    // With cachedVideos empty, isVideosChanged sees different sizes for any non-empty first page,
    // so the handler replaces the list after a refresh.
    this.cachedVideos.clear();
    loadPage(this.page);
    SharedPreferences preferences = getActivity().getApplicationContext().getSharedPreferences("time", Context.MODE_APPEND);
    String lastTime = preferences.getString("publish_time", "");
    String currentTime = getCurrentTime();
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString("publish_time", currentTime);
    editor.commit();
    this.listView.stopRefresh();
    this.listView.stopLoadMore();
    this.listView.setRefreshTime(lastTime);
  }

  public int getThumbHeight()
  {
    DisplayMetrics dm = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    // Integer division runs first: 1080/16 = 67, and 67*9 = 603 rather than 607.5.
    return dm.widthPixels / 16 * 9;
  }

  public int getScreenWidth()
  {
    DisplayMetrics dm = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
    return dm.widthPixels;
  }

  public void dismissLoading()
  {
    if ((this.loadingDialog != null) && (this.loadingDialog.isShowing()))
      this.loadingDialog.dismiss();
  }

  public String getCurrentDate()
  {
    return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
  }

  public String getCurrentTime()
  {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
  }

  public void setupList()
  {
	  
    this.adapter = new VideoAdapter2(this.videos,getActivity(),getScreenWidth(),getThumbHeight(),false);
    this.listView.setAdapter(this.adapter);
    this.networkConnected = this.activity.isNetworkAvailable();
    if(this.networkConnected==false){
    	
    	  Toast.makeText(getActivity().getApplicationContext(), "网络无法连接，请检查网络", Toast.LENGTH_SHORT).show();
   
    	  List<Video> list=this.cache.loadByPageAndType(null, requestType);
    	  Iterator<Video>it=list.iterator();
    	  Video item=null;
    	  while(it.hasNext()){
    		  item=it.next();
    		  this.videos.add(item);
    	  }
    	  this.adapter.notifyDataSetChanged();
    	  this.listView.footerView.hide();
    }
    else {
    	
        // Shows cached page 0 at once. cachedVideos keeps it so the callback can skip redrawing when
        // the server returns the same IDs.
        cachedVideos=this.cache.loadByPageAndType(page+"",requestType);
        Iterator<Video> it=cachedVideos.iterator();
        Video item=null;
        while(it.hasNext()){
      	     item=it.next();
      	     this.videos.add(item);
        }
        this.adapter.notifyDataSetChanged();
        loadPage(page);
    }
    
    this.listView.setOnItemClickListener(new VideoItemClickListener(this));

  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.center_list, container, false);
    if (this.requestType == null)
    {
      // 系统重建时只调用无参构造，请求类型从arguments取回
      this.requestType = keptRequestType();
    }
    this.listView = ((XListView)view.findViewById(R.id.center_list));
    this.listView.setPullLoadEnable(true);
    this.listView.setXListViewListener(this);
    this.listView.setCacheColorHint(Color.TRANSPARENT);
    this.cache = new VideoDao(getActivity().getApplicationContext());
    Constants.videoListFlag=false;
    
    setupList();
    return view;
  }

  @Override
  public void onResume()
  {
    super.onResume();
    if (this.adapter != null)
      this.adapter.notifyDataSetChanged();
  }

  @Override
  public void onStop()
  {
    super.onStop();
    if(this.videos != null) {
 	   for(int i=0;i<this.videos.size();i++){
 		   if(this.videos.get(i).getBitmap()!=null){
 			  this.videos.get(i).getBitmap().recycle();
 			  this.videos.get(i).setBitmap(null);
 		   }
 	   }
    }
    System.gc();
  }

}
