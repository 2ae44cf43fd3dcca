/*
 * Shows one request type's videos as a paged, pull-to-refresh list. Online, loadPage sends an HTTP
 * request and onResult gets the page back. onResult saves the page to VideoDao under its page
 * number and type, then passes it to listHandler, where VideoListHandler either builds the adapter
 * (page 0) or appends the rows. Offline, the pages come from that same cache. The page, canLoad
 * and hasMore fields are shared with the helper listeners, and they decide which page is fetched
 * next and whether a load-more may start.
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
import com.valneria.tiantian.adapter2.VideoAdapter2;
import com.valneria.tiantian.audio.AudioRecorder;
import com.valneria.tiantian.bean.Video;
import com.valneria.tiantian.db.VideoDao;
import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.parser.HttpPostTask;
import com.valneria.tiantian.parser.TaskExecutor;
import com.valneria.tiantian.response.VideoListParser;
import com.valneria.tiantian.search.Constants;
import com.valneria.tiantian.xlistview.XListView;
import com.valneria.tiantian.xlistview.XListViewListener;

import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The typed constructor trips the fragment lint check, so the type is also kept in the arguments
 * for a rebuilt fragment.
 */
@SuppressLint("ValidFragment")
public class CenterFragment extends BaseFragment  implements XListViewListener {
    /**
     * Name sent to MobclickAgent when the page starts in onResume and ends in onPause.
     */
    private final String pageName = "Fragment_CommonUI_Class";
    XListView listView;
    private HttpURLConnection connection = null;
    VideoAdapter2 adapter;
    private ImageView imageView;
    /**
     * Backs the adapter, but loadLocalVideos replaces the whole list, so on page 0 the adapter has
     * to be built after that reload.
     */
    ArrayList<Video> videos = new ArrayList<Video>();
    private VideoDao videoDao = null;
    /**
     * Index of the next page to fetch, and also the cache key as a string; onResult and addVideos
     * advance it, and onRefresh resets it to 0.
     */
    public int page = 0;
    private Boolean networkAvailable = false;
    /**
     * Cleared by an empty result, which stops further load-more calls; onRefresh and a cancelled
     * dialog set it again.
     */
    Boolean hasMore = true;
    ProgressDialog loadingDialog;
    /**
     * False while a load-more is running, so it cannot start twice; onResult, addVideos and a
     * cancelled dialog turn it back on.
     */
    boolean canLoad = true;
    String jspName = null;
    String baseUrl = null;
    String requestType = null;
    /**
     * Sets the two request fields that loadPage joins into the URL. A page the system rebuilds
     * with this constructor takes its type back from the arguments in onCreateView.
     */
    public CenterFragment() {
        baseUrl = Constants.baseUrl;
        jspName = Constants.videoListPath;
    }

    /**
     * requestType also picks the cached rows. It is kept in the arguments too.
     */
    public CenterFragment(String type) {
        this();
        requestType = type;
        keepRequestType(type);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.center_list, container, false);
        if (requestType == null) {
            // 系统重建时只调用无参构造，请求类型从arguments取回
            requestType = keptRequestType();
        }
        listView = (XListView) view.findViewById(R.id.center_list);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setCacheColorHint(Color.TRANSPARENT);
        videoDao = new VideoDao(getActivity().getApplicationContext());
        Constants.featureFlag =false;
        initList();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public Handler getHandler() {
        return listHandler;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    public int getVideoHeight() {
        //屏幕宽度（以像素为单位）
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Divides before multiplying, so a 1080-pixel width gives 1080 / 16 = 67, then 67 * 9 =
        // 603.
        return dm.widthPixels / 16 * 9;
    }

    /**
     * 获取屏幕宽度值
     *
     * @return
     */
    public int getScreenWidth() {
        //屏幕宽度（以像素为单位）
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 加载本地视频
     */
    public void loadLocalVideos() {
        videoDao = new VideoDao(getActivity().getApplicationContext());
        // Always reads cached page "0" and replaces the whole list, dropping any rows that were
        // appended.
        videos = videoDao.loadByPageAndType("0", requestType);
    }

    /**
     * 发送Http请求获取新的数据
     */
    private final void requestData(AudioRecorder body, String url) {
        // Stores the task in httpTask so ProgressCancelListener2 can abort the most recent
        // request.
        httpTask = new HttpPostTask(new VideoListParser(), url, body, this.callback);
        TaskExecutor.getInstance().execute(httpTask);
    }

    /**
     * 刷新列表数据
     */
    final void updateListView() {
        // Online, the adapter is null until page 0 arrives, and until then this call does nothing
        // at all, not even stopping the refresh or load-more indicators.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            listView.stopRefresh();
            listView.stopLoadMore();
            if (Constants.hideFooter)
                listView.footerView.hide();
            else
                listView.footerView.show();
        }
    }

    /**
     * 加载首页
     */
    public void loadPage(int page) {
        // requestPage counts from one, so loadPage(0) asks for requestPage=1; requestTime is only
        // the day, in yyyy-MM-dd form.
        requestData(null, baseUrl + jspName + ".jsp?requestTime=" + getCurrentDate() + "&videoRequestType=" + requestType
                + "&requestPage=" + (page + 1));
    }

    @Override
    public void onResult(Object result) {
        super.onResult(result);
        dismissDialog();
        canLoad = true;
        // This local list is the page just received, and it hides the field of the same name.
        final ArrayList<Video> videos = (ArrayList<Video>) result;
        if (videos == null || videos.size() == 0) {
            updateListView();
            listView.footerView.hide();
            hasMore = false;
        } else {
            // The page is cached first; for page 0 the list is then read back from the cache, so
            // what the list shows is the stored rows rather than result itself.
            videoDao.saveByPageAndType(videos, this.page + "", requestType);
            if (this.page == 0) {
                loadLocalVideos();
            }
            // what carries the page number, which tells VideoListHandler whether to build the
            // adapter (0) or append obj.
            listHandler.obtainMessage(this.page, videos).sendToTarget();
        }
        // Advances even when the result was empty.
        this.page++;
    }
    public void addVideos(List<Video> videoList) {
        for (Video video : videoList) {
            videos.add(video);
        }
        canLoad = true;
        // Advances page the same way onResult does, so offline and online paging stay in step.
        page++;
    }
    @Override
    public void onLoadMore(int id) {
        if (hasMore && canLoad) {
            canLoad = false;
            if (!isNetworkAvailable()) {
                // Offline, the next page comes from the local cache; addVideos advances page.
                List<Video> videoList = videoDao.loadByPageAndType(page + "", requestType);
                addVideos(videoList);
            } else {
                // Cancelling this dialog runs ProgressCancelListener2, which aborts the request
                // and allows loading again.
                loadingDialog = ProgressDialog.show(activity, "正在加载", "请稍等……", true, true);
                loadingDialog.setOnCancelListener(new ProgressCancelListener2(this));
                this.loadPage(this.page);
            }
            // Runs right away in both branches: offline it shows the rows just added, online it
            // only ends the load-more indicator until the page arrives.
            updateListView();
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The last refresh time is kept in the "time" preferences under publish_time; the old
        // value is read before the new time overwrites it.
        SharedPreferences mSharedPreferences = getActivity().getApplicationContext().getSharedPreferences("time", Context.MODE_APPEND);
        String oldTime = mSharedPreferences.getString("publish_time", "");
        String currentTime = getCurrentDateTime();
        currentTime = URLDecoder.decode(currentTime);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("publish_time", currentTime);
        mEditor.commit();
        // Restarting at page 0 makes onResult reload the cache and VideoListHandler rebuild the
        // adapter.
        this.page = 0;
        hasMore = true;
        this.loadPage(this.page);
        // The indicators stop as soon as the request is sent, without waiting for onResult.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(oldTime);
    }
    @Override
    protected void loadData() {

    }
    /**
     * 获取当前日期
     *
     * @return
     */
    public String getCurrentDate() {
        String result = "";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        result = formatter.format(curDate);
        return result;
    }

    /**
     * 获取当前日期和时间
     *
     * @return String
     */
    public String getCurrentDateTime() {
        String result = "";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        result = formatter.format(curDate);
        return result;
    }
    /**
     * 初始化列表项消息处理器
     */
    private Handler listHandler = new Handler(new VideoListHandler(this));

    /**
     * 初始化列表
     */
    public void initList() {
        networkAvailable = activity.isNetworkAvailable();
        if (!networkAvailable) {
            Toast.makeText(getActivity().getApplicationContext(), "网络无法连接，请检查网络", Toast.LENGTH_SHORT).show();
            // loadLocalVideos runs before the adapter is created, so the adapter wraps the list it
            // replaced.
            loadLocalVideos();
            // Cached page 0 is shown, so page 1 comes next, as after an online page 0.
            page++;
            adapter = new VideoAdapter2(videos, getActivity(), getScreenWidth(), getVideoHeight(), true);
            listView.setAdapter(adapter);
        } else {
            //创建ProgressDialog对象
            loadingDialog = ProgressDialog.show(activity, "正在加载", "请稍等……", true, true);
            // page is 0 here, so this fetches requestPage=1 and onResult builds the adapter.
            this.loadPage(this.page);
        }
        // Both click and touch listeners are attached whether the first page came from the network
        // or from the cache.
        listView.setOnItemClickListener(new VideoItemClickListener2(this));
        listView.setOnTouchListener(new ListTouchListener(this));
    }

    public void dismissDialog() {
        // The dialog exists only after an online load, so it may still be null here.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // 记录开始时的坐标
    float startX;
    // 记录结束时的坐标
    float endX;

    @Override
    public void onStop() {
        super.onStop();
        // Frees each loaded bitmap and clears the reference, so a later display has nothing left
        // to reuse.
        if (videos != null) {
            for (int i = 0; i < videos.size(); i++) {
                if (videos.get(i).getBitmap() != null) {
                    videos.get(i).getBitmap().recycle();//回收图片所占的内存
                    videos.get(i).setBitmap(null);//最后将该对象设置成null
                }
            }
        }
        System.gc(); //通知系统回收
    }

}
