/*
 * Shows a paged, pull-to-refresh news list for one news type. onCreateView builds the list and
 * restores the type from saved state, then initList fills newsList from the NewsDao cache and,
 * when online, requests page 0. Each request goes through startRequest; onResult caches a
 * non-empty page and posts it to listHandler, whose callback puts it into newsList and redraws.
 * Offline, onLoadMore reads the next page from the cache instead. pageIndex counts the pages taken
 * in, and canLoad stops onLoadMore from starting a second request while one is running.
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

import com.umeng.analytics.MobclickAgent;
import com.valneria.tiantian.adapter2.NewsAdapter;
import com.valneria.tiantian.bean.News;
import com.valneria.tiantian.db.NewsDao;
import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.parser.HttpPostTask;
import com.valneria.tiantian.parser.TaskExecutor;
import com.valneria.tiantian.response.NewsListParser;
import com.valneria.tiantian.search.Constants;
import com.valneria.tiantian.xlistview.XListView;
import com.valneria.tiantian.xlistview.XListViewFooter;
import com.valneria.tiantian.xlistview.XListViewListener;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

@SuppressLint({ "SimpleDateFormat", "ValidFragment" })
public class NewsFragment extends BaseFragment implements XListViewListener{
	// Name reported to the analytics page start and end calls in onResume and onPause.
	private final String pageName="Fragment_CommonUI_News";	/**页面名称，供友盟统计使用*/

	XListView listView;
	private NewsAdapter adapter;	
	private int screenWidth=0;							/**屏幕宽度*/
	private int imageWidth=0;							/**图片宽度*/
	private List<Map<String,String>> dataMaps=new ArrayList<Map<String,String>>();
	// Zero-based index of the next page; loadPage sends pageIndex+1 to the server.
	public int pageIndex;
	
	private Boolean networkAvailable;		/**标记网络占时是否可用*/
	ProgressDialog loadingDialog;		/**加载数据提示*/
	// Set false when an empty page arrives after data was loaded; onLoadMore then does nothing
	// until a refresh or cancel sets it true again.
	Boolean hasMore=true;
	
	ArrayList<News> newsList=new ArrayList<News>();
	// Page 0 as read from the cache before the first request; NewsHandlerCallback compares it with
	// the fresh page 0.
	List<News> cachedNews=new ArrayList<News>();
	
	boolean canLoad=true;
	private String servicePath=null;
	private String serverUrl=null;
	private String newsType=null;
	private HttpURLConnection connection=null;
	private ImageView imageView=null;
	private NewsDao newsCache=null;
	private NewsListParser listParser;	/**最近一次请求的解析器，记录是否最后一页*/
	
	// True once any non-empty page has arrived; onResult uses it to tell the end of the list from
	// a type with no news at all.
	private boolean hasLoaded=false;
	
	// Page results are posted to this handler so that the list is changed on the looper of the
	// thread that created the fragment.
	private Handler listHandler=new Handler(new NewsHandlerCallback(this));
	public NewsFragment(){
		super();
		pageIndex=0;
		newsCache=null;
		servicePath=Constants.newsListPath;
		serverUrl=Constants.baseUrl;
		newsType=null;
		connection=null;
		imageView=null;
		networkAvailable=false;
	}
	// Only this constructor sets the type. The no-argument one, which the system uses to recreate
	// the fragment, gets it back from the saved state in onCreateView.
	public NewsFragment(String newsType){
		super();
		pageIndex=0;
		newsCache=null;
		connection=null;
		imageView=null;
		networkAvailable=false;
		serverUrl=Constants.baseUrl;
		servicePath=Constants.newsListPath;
		this.newsType=newsType;
	}

	
	
	private final void startRequest(NewsListParser body,String url){
		// A fresh parser is made for each request and kept in listParser, so refreshList reads
		// lastPage from the latest response.
		listParser=new NewsListParser();
		httpTask=new HttpPostTask(listParser,url,body,callback);
		// The task carries callback as its result listener, and its result is handled by onResult.
		TaskExecutor.getInstance().execute(httpTask);
	}


	// Left empty, so BaseFragment.onStart loads nothing; the first load comes from initList,
	// called in onCreateView.
	@Override
	protected void loadData(){
		
	}

	/**两组新闻的数量或顺序不同时返回 true*/
	public static boolean isNewsChanged(List<News> oldList,List<News> newList){
		// Compares resource ids pair by pair: ids [3,5] and [3,6] give true at index 1, [3,5] and
		// [3,5] give false, and lists of sizes 2 and 3 give true without any comparison.
		if( oldList.size()==newList.size()){
			for(int i=0;i<oldList.size();i++){
				if(oldList.get(i).getResourceId()!=newList.get(i).getResourceId()){
					return true;
				}
			}
			return false;
		}else{
			return true;
		}
	}
	
	// Does nothing until an adapter exists; otherwise it redraws, ends both pull animations, and
	// shows the footer unless the latest parsed response was the last page.
	final void refreshList(){
		if(null!=adapter){
			adapter.notifyDataSetChanged();
				listView.stopRefresh();
				listView.stopLoadMore();
				if(listParser.lastPage){
					listView. footerView.hide();
				}else{
					listView. footerView.show();
				}
		}
	}


	public String formatContent(String content){
			// Turns each literal "/n" into a newline, then folds runs of three or four newlines to
			// two: "a/n/n/n/nb" becomes "a\n\n\n\nb", then "a\n\nb".
			return content.replace("/n", "\n").replace("\n\n\n\n","\n\n").replace("\n\n\n","\n\n").replace("\n\n", "\n\n");
	}


	public void loadPage(int pageIndex){
		// Server pages start at 1: pageIndex 0 asks for requestPage=1, with today's date as
		// requestTime and the type as newsType, which is the text "null" when the type is unset.
		startRequest(null,serverUrl+servicePath+".jsp?requestTime="+currentDate()+"&newsType="+newsType+"&requestPage="+(pageIndex+1));
	}
	
	
	/**处理网络回调数据*/
	@SuppressWarnings("unchecked")
	@Override
	public void onResult(Object result){
		super.onResult(result);
		dismissLoading();
		canLoad=true;
		// A null or empty list means the server had no more items for this request.
		ArrayList<News> newNews=(ArrayList<News>)result;
		if( newNews==null || newNews.size()==0 ){
			// An empty page after earlier data marks the end of the list and stops further loads;
			// with no data yet, a new adapter is set and the footer shows its empty state.
			if (hasLoaded) {			//已加载数据
				refreshList();
    			listView. footerView.hide();
    			hasMore=false;
			} else {					//没有新闻
				adapter=new NewsAdapter(newsList,getActivity(),screenWidth,imageWidth);
				listView.setAdapter(adapter);
				listView. footerView.setState(XListViewFooter.STATE_EMPTY);
			}
		}else{
			hasLoaded=true;
			// Each page is cached under its index and type so offline paging can read it back one
			// page at a time.
			newsCache.saveByPageAndType(newNews, pageIndex+"", newsType);
			// pageIndex goes as msg.what, so the handler treats page 0 as a replacement and later
			// pages as appends.
			listHandler.obtainMessage(pageIndex, newNews).sendToTarget();
		}
		// Advances even after an empty result, so the next request asks for the following page.
		pageIndex++;
	}
	
	// Used for offline paging: the cached page goes to the end of newsList before the list is
	// redrawn.
	public void appendNews(List<News> newNews){
		  for(News news:newNews){
    		  newsList.add(news);
    	  }
		  // Offline, pageIndex advances once per cached page, here.
		  pageIndex++;
		  canLoad=true;
		  refreshList();
	}
	
	/**滑动到终点加载下一页*/
	@Override
	public void onLoadMore(int page){ 
        // canLoad stays false while a request is in flight, so only one page loads at a time.
        // onResult, appendNews and NewsCancelListener set it back to true.
        if( hasMore && canLoad ){
        	 canLoad=false;
        	 // Offline, the next cached page is appended at once and no loading dialog is shown.
        	 if (!isNetworkAvailable()) {
        		appendNews(newsCache.loadByPageAndType(pageIndex+"", newsType));
			} else {
	        	// The dialog is cancelable; cancelling it runs NewsCancelListener, which reopens
	        	// paging and aborts the request.
	        	loadingDialog= ProgressDialog.show(activity, "正在加载","请稍等……", true, true);
	        	loadingDialog.setOnCancelListener(new NewsCancelListener(this));
	        	loadPage(pageIndex);
			}
        }
    }
	
	
	@Override
	public void onRefresh(){
		// resetLoadState only resets when online; offline, pageIndex and the flags keep their
		// values, yet page 0 is still requested.
		resetLoadState();
		loadPage(0);
		// The previous refresh time is read before the new one is stored, so the header shows the
		// time of the last refresh, or "0" the first time.
		SharedPreferences preferences = getActivity().getApplicationContext().getSharedPreferences("time", Context.MODE_APPEND);
		String publish_time=preferences.getString("publish_time", "0");
		String lastRefreshTime=currentDateTime();
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("publish_time", lastRefreshTime);
    		editor.commit();
    		// The pull animations end right after the request is sent, not when its result
    		// arrives.
    		listView. stopRefresh();
			listView.stopLoadMore();
			listView.setRefreshTime(publish_time);
	}
	
	/**重置加载状态*/
	public void resetLoadState(){
		 if( isNetworkAvailable()){
			 pageIndex=0;
	        hasMore=true;
	        canLoad=true;
		 }
	}
	
	public void dismissLoading(){
		if( loadingDialog!=null && loadingDialog.isShowing() ){
			loadingDialog.dismiss();
		}
	}
	
	public String currentDate(){
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		 
		return formatter.format(curDate);
	}
	public String currentDateTime(){
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		 
		return formatter.format(curDate);
	}
	
	public void initList(){
		// Uses the host's network check; the answer selects either the cache-only path or cached
		// page 0 followed by a network request.
		networkAvailable=activity.isNetworkAvailable();
		
		adapter=new NewsAdapter(newsList,getActivity(),screenWidth,imageWidth);
		listView.setAdapter(adapter);
		
		if (!networkAvailable) {
			// Offline, every cached item of this type is shown at once and the footer is hidden.
			for(News news:newsCache.loadByType(newsType)){
				newsList.add(news);
			}
			adapter.notifyDataSetChanged();
			listView. footerView.hide();
			Toast.makeText(getActivity(),"网络无法连接，请检查网络!", Toast.LENGTH_SHORT).show();
		}else{
			// Online, cached page 0 shows at once and is kept in cachedNews for comparison with
			// the fresh page 0.
			cachedNews=newsCache.loadByPageAndType("0", newsType);
			for(News news:cachedNews){
				newsList.add(news);
			}
			adapter.notifyDataSetChanged();
			// pageIndex is 0 here, because onCreateView resets it before calling initList.
			loadPage(pageIndex);
		}
		listView.setOnItemClickListener( new NewsItemClickListener(this) );
	}
	
	
    public int getImageWidth(){
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Integer division comes first: a width of 1080 pixels gives 1080/7 = 154, times 4 = 616.
        return dm.widthPixels/7*4;
    }
 // 获取屏幕的宽度
    public int getScreenWidth(){
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reset each time the view is built, so a rebuilt view starts again at page 0.
		pageIndex=0;
		if(savedInstanceState!=null){
			newsType=savedInstanceState.getString("newsType");
		}
		View contentView=inflater.inflate(R.layout.center_list, container, false);
		listView=(XListView)contentView.findViewById(R.id.center_list);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setCacheColorHint(Color.TRANSPARENT);
		
		newsCache = new NewsDao(getActivity());
		Constants.featureFlagA=false;
		listView.footerView.hide();
		// Widths are computed before initList, so the adapter it creates receives both widths.
		screenWidth = getScreenWidth();					/**屏幕宽度*/
		imageWidth = getImageWidth();					/**图片宽度*/
		initList();
		resetLoadState();
		return contentView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		// Pairs with the read in onCreateView, so a recreated fragment keeps its news type.
		outState.putString("newsType", newsType);
	}

	@Override
	public void onPause(){
		   super.onPause();
		   // Ends the analytics page started in onResume under the same pageName.
		   MobclickAgent.onPageEnd(pageName);
	}
	@Override
	public void onResume(){
		   super.onResume();
		   MobclickAgent.onPageStart(pageName);
	}
	
	@Override
	public void onStart(){
		   super.onStart();
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Every non-null item bitmap is recycled when the fragment is destroyed, not on stop, so
		// the rows still draw when the screen comes back; the items let go of them, as the pager
		// may show this fragment again.
		if(newsList !=null){
			for (int i = 0; i < newsList.size(); i++) {
				if (newsList.get(i).getBitmap() != null) {
					newsList.get(i).getBitmap().recycle();
					newsList.get(i).setBitmap(null);
				}
			}
		}
		// Only asks for a collection after the bitmaps are recycled; the runtime may ignore the
		// request.
		System.gc();
	}
}
