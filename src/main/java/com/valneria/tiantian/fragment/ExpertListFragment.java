/*
 * Shows the list of teachers in a pull-to-refresh list, from the network when connected and from
 * the local TeacherDao otherwise. initList picks the source when the view is created: offline it
 * binds an adapter over the cached rows right away, online it only submits the request. The
 * response comes back through onResult, which stores a non-empty list in the database and posts it
 * to listHandler, whose ExpertListHandler builds the adapter and starts photo loading. dao must be
 * created in initList before any response arrives, since onResult writes through it.
 */
package com.valneria.tiantian.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.valneria.tiantian.adapter2.TeacherAdapter;
import com.valneria.tiantian.adapter2.TeacherPhotoLoader;
import com.valneria.tiantian.bean.Teacher;
import com.valneria.tiantian.db.TeacherDao;
import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.parser.HttpPostTask;
import com.valneria.tiantian.parser.TaskExecutor;
import com.valneria.tiantian.response.TeacherResponseCallback;
import com.valneria.tiantian.search.Constants;
import com.valneria.tiantian.xlistview.XListView;
import com.valneria.tiantian.xlistview.XListViewListener;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

@SuppressLint({"SimpleDateFormat", "ValidFragment"})
public class ExpertListFragment extends BaseFragment implements XListViewListener {

	// Name passed to the analytics page start and end calls in onResume and onPause.
	private final String pageName = "Fragment_CommonUI_Interaction_Expert";
    XListView listView;// 采用自定义的封装好的 XlistView
    TeacherAdapter adapter;// 专家列表适配器
    private List<Map<String, String>> teachers = new ArrayList<Map<String, String>>();
    private ArrayList<Teacher> expertList = new ArrayList<Teacher>();
    private HttpURLConnection connection = null;
    private ImageView avatarView = null;
    private TeacherDao dao = null;
    public int pageIndex = 0; // 页码
    private Boolean networkAvailable = false;
    private String listPath = null;
    private String serverUrl = null;
    private String typeTag = null;
    private String defaultServer = "default server";
    private String defaultType = "default type";
    int loadCount = 0;

    public ExpertListFragment() {
        super();
        serverUrl = Constants.baseUrl;
        listPath = Constants.teacherListPath;
    }

    // Wraps the URL in an HttpPostTask that parses with a new TeacherResponseCallback and reports
    // to the callback field, then queues it on the shared TaskExecutor.
    private final void submitRequest(TeacherResponseCallback body, final String url) {
        httpTask = new HttpPostTask(new TeacherResponseCallback(), url, body, callback);
        TaskExecutor.getInstance().execute(httpTask);
    }

    // Created with the fragment, so its messages are handled on the thread that constructed the
    // fragment.
    private Handler listHandler = new Handler(new ExpertListHandler(this));

    /**
     * 功能描述：刷新列表更新界面
     */
    @Override
    public void onResult(Object result) {
        super.onResult(result);
        ArrayList<Teacher> newTeachers = (ArrayList<Teacher>) result;
        // A null or empty list is not saved, so cached rows survive an empty response; the message
        // is posted either way.
        if (newTeachers != null && newTeachers.size() != 0) {
            dao.saveAll(newTeachers);
        }
        listHandler.obtainMessage(0, newTeachers).sendToTarget();
    }

    @Override
    public void onLoadMore(int page) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onRefresh() {
        requestExpertList();
        // 上次更新时间
        SharedPreferences sharedPreferences = getActivity().getApplicationContext().getSharedPreferences("time", Context.MODE_APPEND);
        // The stored time is read before being overwritten, so the header shows the previous
        // refresh date, or "0" on the first refresh.
        String publish_time_last = sharedPreferences.getString("publish_time", "0");

        String publish_time = currentDate();
        // 保存本次更新的时间
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("publish_time", publish_time);
        editor.commit();
        // Both spinners stop at once, not when the response arrives.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(publish_time_last);
    }

    public void loadExperts() {
        // Offline path: replaces expertList with everything in the database and hides the footer,
        // since there is no further page to load.
        dismissProgress();
        expertList = dao.loadAll();
        listView.footerView.hide();// 每次滚动完数据已经加载结束，不在继续滚动。
    }

    /**
     * 功能描述：将request封装到httprequest对象里
     */
    public void requestExpertList() {
        submitRequest(null, "http://api.example/jiajiao/interacte/teacherList.jsp");
    }

    /**
     * 功能描述：获得最近更新的时间
     */
    public String currentDate() {
        // Day precision only, so two refreshes on the same day store the same text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        String requestTime = sdf.format(date);
        return requestTime;
    }

    public void initList() {
        // 判断网络状态
        networkAvailable = NetworkUtil.isNetworkConnected();
        dao = new TeacherDao(getActivity().getApplicationContext());
        // Offline, the adapter is bound at once to the cached list; online, adapter stays null
        // until ExpertListHandler receives the first response.
        if (!networkAvailable) {// 无网络
            loadExperts();// 列表页更新专家
            adapter = new TeacherAdapter(expertList, getActivity());
            listView.setAdapter(adapter);
            new TeacherPhotoLoader(expertList, adapter).execute();// 加载图片
        } else {
            requestExpertList();// 请求列表，获得服务器数据
        }
        listView.setOnItemClickListener(new TeacherItemClickListener(this));// 给 ListView 设置监听
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.center_list, container, false);// Fragment界面
        listView = (XListView) view.findViewById(R.id.center_list);// ListView控件
        listView.setPullLoadEnable(true);// 实现加载更多
        listView.setXListViewListener(this);// 启动 下拉监听
        listView.setCacheColorHint(Color.TRANSPARENT);// 设置透明效果
        initList();// 初始化列表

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
        // adapter is null until data has been bound, hence the check.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
