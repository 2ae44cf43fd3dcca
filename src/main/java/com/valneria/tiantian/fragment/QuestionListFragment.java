/*
 * Paged, pull-to-refresh list of questions, built either for a listing mode and learning stage or
 * for one user's own questions. loadPage submits a request for a page and remembers which page was
 * asked for; onResult saves the page to QuestionDao and posts it to listHandler with the page
 * index as message code, and QuestionListHandler rebuilds the adapter for page 0 or appends later
 * pages. After each applied response pageIndex is one past the page received, so onLoadMore passes
 * it straight to loadPage. A response identical to the previous one is ignored unless refreshing
 * is set; offline, the list is filled from the database instead.
 */
package com.valneria.tiantian.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valneria.tiantian.adapter2.QuestionAdapter;
import com.valneria.tiantian.bean.Question;
import com.valneria.tiantian.bean.SimpleQuestion;
import com.valneria.tiantian.db.QuestionDao;
import com.valneria.tiantian.edu.R;
import com.valneria.tiantian.parser.HttpPostTask;
import com.valneria.tiantian.parser.TaskExecutor;
import com.valneria.tiantian.response.QuestionListParser;
import com.valneria.tiantian.search.Constants;
import com.valneria.tiantian.search.EmptyHolder;
import com.valneria.tiantian.xlistview.XListView;
import com.valneria.tiantian.xlistview.XListViewListener;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 功能描述：问题列表Fragment
 */
@SuppressLint({"SimpleDateFormat", "ValidFragment"})
public class QuestionListFragment extends BaseFragment implements XListViewListener {

	// Name passed to the analytics page start and end calls.
	private final String pageName = "Fragment_CommonUI_Interaction";
    // 采用自定义的封装好的 XlistView
    XListView listView;
    QuestionAdapter adapter;// 问题列表数据适配器
    List<Question> questions = new ArrayList<Question>();// 问题列表数据集合
    private QuestionDao dao = null;
    SharedPreferences preferences;// 用户信息的 sp保存
    public int pageIndex = 0; // 页码
    private Boolean networkAvailable = false;
    // Set by the constructor and used to tag cached pages, pick which adapter memory cache to
    // clear and enable long-press delete when it is 4.
    int listType = -1;// 列表模式// 1 精华// 2 已解决// 3 未解决
    private String baseUrl = null;
    private String requestUrl;
    int mode = -1;// 初始状态
    int userId;
    String userToken;
    EmptyHolder config;
    // One-shot flag set by loadPage and cleared by currentTimeEncoded, which then stamps the
    // request one day ahead.
    boolean requestNextDay = false;// 是否请求下一天的数据
    int lastMode = -1;
    boolean firstLoad = true;
    // Last response list, compared with the next one so unchanged results are skipped.
    List<Question> previousQuestions = new ArrayList<Question>();
    int loadCount = 0;
    // Set by onRefresh so the next result is applied even when it matches the previous one;
    // onResult clears it after applying.
    boolean refreshing = false;
    // False from onCreateView until onStart, which makes the onRefresh call inside initList do
    // nothing during view creation.
    private boolean needRefresh = true;
    QuestionListParser listParser;	/**最近一次请求的解析器，记录是否最后一页*/
    private int requestedPage;	/**最近一次请求的页码*/
    // 接收列表数据
    public Handler listHandler = new Handler(new QuestionListHandler(this));

    public QuestionListFragment() {
        super();
    }

    /**
     * 功能描述：Fragment构造函数 功能描述：问题一览Fragment
     * 
     * @param mode
     * @param stage
     */
    public QuestionListFragment(int mode, int stage) {
        // Modes 0 to 3 each add their filters before learn_stages; the query ends in "&" so
        // loadPage can append requestTime and requestPage. Any other mode leaves baseUrl null and
        // listType -1.
        super();
        this.mode = mode;// 1精华一览//2已解决列表//3未解决列表
        config = new EmptyHolder();
        if (this.mode == 0) {
            baseUrl = "http://api.example/jiajiao/interacte/questionList.jsp?learn_stages=" + stage + "&";
            listType = 0;
        } else if (this.mode == 1) {
            baseUrl = "http://api.example/jiajiao/interacte/questionList.jsp?essence=1&learn_stages=" + stage + "&";
            listType = 1;// 精华列表
        } else if (this.mode == 2) {
            baseUrl = "http://api.example/jiajiao/interacte/questionList.jsp?export_answer=1&status=1&learn_stages=" + stage + "&";
            listType = 2;// 已解决列表
        } else if (this.mode == 3) {
            baseUrl = "http://api.example/jiajiao/interacte/questionList.jsp?export_answer=1&status=0&learn_stages=" + stage + "&";
            listType = 3;// 未解决列表
        }
    }

    /**
     * 问题一览Fragment
     * 
     * @param mode
     * @param userId
     * @param userToken
     */
    public QuestionListFragment(int mode, int userId, String userToken) {
        // User-specific listing: the query carries user_id and user_token, and listType takes the
        // mode value directly, so mode 4 enables long-press delete.
        super();
        this.mode = mode;
        this.userId = userId;
        this.userToken = userToken;
        this.baseUrl = "http://api.example/jiajiao/interacte/questionList.jsp?user_id=" + this.userId + "&user_token=" + this.userToken + "&";
        this.listType = mode;
    }

    /**
     * 发送请求
     * 
     * @param body
     * @param url
     */
    private final void submitRequest(QuestionListParser body, final String url) {
        // A new parser per request replaces listParser, so lastPage is read from the latest
        // request.
        listParser = new QuestionListParser();
        httpTask = new HttpPostTask(listParser, url, body, callback);
        TaskExecutor.getInstance().execute(httpTask);
    }

    /**
     * 功能描述：比较是否发生变化
     * 
     * @param oldList
     * @param newList
     * @return
     */
    public static boolean isListChanged(List<Question> oldList, List<Question> newList) {
        // Compares question ids position by position. Both null gives false and one null gives
        // true. Example: ids [5, 7] against [7, 5] count as changed since order matters, while [5,
        // 7] against [5, 7] do not.
        boolean changed = false;
        if (oldList == null || newList == null) {
            changed = oldList != newList;
        } else if (oldList.size() == newList.size()) {
            for (int i = 0; i < oldList.size(); i++) {
                if (oldList.get(i).getQuestion_id() != newList.get(i).getQuestion_id()) {
                    changed = true;
                    break;
                }
            }
        } else {
            changed = true;
        }
        return changed;
    }

    /**
     * 功能描述：刷新列表
     */
    final void refreshListView() {
        // Stops both spinners and shows the footer only when the latest parser did not report the
        // last page.
        adapter.notifyDataSetChanged();
        listView.stopRefresh();
        listView.stopLoadMore();
        if (listParser.lastPage) {
            listView.footerView.hide();
        } else {
            listView.footerView.show();
        }
    }

    /**
     * 功能描述：用于传递参数
     * 
     * @param question
     */
    public SimpleQuestion toSimpleQuestion(Question question) {
        // Copies the fields one by one into a SimpleQuestion, the form the detail screen receives
        // in the "obj" extra.
        SimpleQuestion q = new SimpleQuestion();// 生成一个SimpleQuestion对象

        q.setAnswer_count(question.getAnswer_count());
        q.setAudio_time(question.getAudio_time());
        q.setC_time(question.getC_time());
        q.setC_user_id(question.getUser_id());
        q.setContent(question.getContent());
        q.setEnable(question.getEnable());
        q.setExport_answer(question.getEnable());
        q.setIs_essence(question.getIs_essence());
        q.setIs_open(question.getIs_open());
        q.setM_user_id(question.getM_user_id());
        q.setPath(question.getPath());
        q.setPhoto_path(question.getPhoto_path());
        q.setQuestion_id(question.getQuestion_id());
        q.setQuestionPage(question.getQuestionPage());
        q.setRef(question.getRef());
        q.setStatus(question.getStatus());
        q.setTag_id(question.getTag_id());
        q.setTag_names(question.getTag_names());
        q.setTag_refs(question.getTag_refs());
        q.setTitle(question.getTitle());
        q.setType(question.getType());
        q.setUser_id(question.getUser_id());
        q.setUser_name(question.getUser_name());
        return q;
    }

    /**
     * *滚轮滑到指定页时，加载相应数据
     * 
     * @param pageIndex
     *            当前页码
     */
    public void loadPage(int pageIndex) {
        // 每次请求的时候都添加一个时间戳
        requestNextDay = true;
        // Server page numbers start at 1, so pageIndex 0 asks for requestPage=1. requestNextDay,
        // set just before, makes currentTimeEncoded stamp the request one day ahead of now.
        requestedPage = pageIndex;
        requestUrl = baseUrl + "requestTime=" + currentTimeEncoded() + "&requestPage=" + (pageIndex + 1);
        submitRequest(null, requestUrl);
    }

    /**
     * 功能描述：请求返回后，更新界面缓存和db
     * 
     * @param result
     */
    @Override
    public void onResult(Object result) {
        // 在解析数据前，先判断此次数据是否和上次相同，相同就不必处理
        super.onResult(result);
        loadCount++;
        // Example: loadPage(1) sends requestPage=2; its result sets pageIndex to 1, posts message
        // code 1, which the handler appends, and leaves pageIndex at 2 for the next load-more.
        pageIndex = requestedPage;// 从所请求的页翻页
        ArrayList<Question> newQuestions = (ArrayList<Question>) result;
        boolean changed = isListChanged(previousQuestions, newQuestions);// 每次请求完数据进行一次比较，看是否发生改变
        if (refreshing || changed) {
            // An empty page hides the footer so no further load-more is offered; nothing is saved
            // or posted.
            if (newQuestions == null || newQuestions.size() == 0) {
                listView.footerView.hide();// 每次滚动完数据已经加载结束，不在继续滚动。
            } else {
                // 将网络数据保存在数据库
                dao.saveByPageAndTag(newQuestions, pageIndex + "", listType);
                // Page 0 replaces questions with the database copy of page 0 before the handler
                // rebuilds the adapter over it.
                if (pageIndex == 0) {
                    loadFromCache();// 第一页时从数据库读取第一页的问题
                }
                // The page index doubles as the message code, which QuestionListHandler uses to
                // tell a first page from later ones.
                listHandler.obtainMessage(pageIndex, newQuestions).sendToTarget();
            }
            refreshing = false;
        }
        ++pageIndex;
        // Kept even when null or empty, so the next comparison is against this response.
        previousQuestions = newQuestions;
    }

    /**
     * 功能描述：加载更多监听，网络判断
     */
    @Override
    public void onLoadMore(int page) {
        // 判断网络状况
        if (!isNetworkAvailable()) {
            Toast.makeText(getActivity().getApplicationContext(), "当前网络异常，请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            // pageIndex already points one past the last page received.
            loadPage(pageIndex);
        }
        // Runs offline too, so the load-more spinner is stopped in both cases.
        refreshListView();
    }

    /**
     * 功能描述：加载数据
     */
    @Override
    protected void loadData() {
    }

    /**
     * 功能描述：下拉刷新监听，提交网络请求，保存数据
     */
    @Override
    public void onRefresh() {
        if (needRefresh) {
            // 上次更新时间
            SharedPreferences sharedPreferences = getActivity().getApplicationContext().getSharedPreferences("time", Context.MODE_APPEND);
            // The previous time is read before being overwritten, so the header shows when the
            // list was last refreshed.
            String publish_time_last = sharedPreferences.getString("publish_time", "");

            String publish_time = currentTimeEncoded();
            // requestNextDay is false here, so this is the current time, decoded back to plain
            // yyyy-MM-dd HH:mm:ss text for display.
            publish_time = URLDecoder.decode(publish_time);
            // 保存这次更新的时间
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("publish_time", publish_time);
            editor.commit();
            listView.stopRefresh();
            listView.stopLoadMore();
            listView.setRefreshTime(publish_time_last);// 显示上次更新时间
            // 再次加载一次数据
            refreshing = true;
            // The request goes out before resetPaging; onResult takes the page from requestedPage,
            // so resetting pageIndex afterwards does not change it.
            loadPage(0);
            if (isNetworkAvailable()) {
                clearPhotoCache();
            }
            resetPaging();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 功能描述：从缓存中加载已存在的数据
     */
    public void loadFromCache() {
        // Reassigns questions to what the database returns for page "0" and this listType; callers
        // then bind a new adapter over it, as QuestionListHandler does.
        questions = dao.loadByPageAndTag("0", listType);
    }

    /**
     * 功能描述：重新加载第一页的数据
     */
    public void reloadFirstPage() {
        // Like onRefresh but without the needRefresh guard, photo clearing or the refreshing flag,
        // so an unchanged first page is not reapplied. Called after a delete, from
        // onRefreshRequest and from onResume.
        loadPage(0);
        resetPaging();
        // 上次更新时间
        SharedPreferences sharedPreferences = getActivity().getApplicationContext().getSharedPreferences("time", Context.MODE_APPEND);
        String publish_time_last = sharedPreferences.getString("publish_time", "");

        String publish_time = currentTimeEncoded();
        publish_time = URLDecoder.decode(publish_time);
        // 保存这次更新的时间
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("publish_time", publish_time);
        editor.commit();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(publish_time_last);// 显示上次更新时间
    }

    /*
     * 清理图片缓存
     */
    public void clearPhotoCache() {
        // Errors while deleting the directory are only printed, so the adapter cache and per-user
        // file are still cleared afterwards.
        if (new File(android.os.Environment.getExternalStorageDirectory() + "/photo").exists()) {
            try {
                deletePhotoDir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        clearAdapterCache();
        deletePhotoFile();
    }

    public void deletePhotoDir() {
        // Deletes the files and subfolders first, then the directory itself, because File.delete
        // only removes empty directories.
        File dir = new File(android.os.Environment.getExternalStorageDirectory() + "/photo");
        if (dir.exists() && dir != null) {
            if (dir.isDirectory()) {
                File files[] = dir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isFile()) {
                        files[i].delete();
                    } else if (files[i].isDirectory()) {
                        deleteDirectory(files[i]);
                    }
                }
                dir.delete();
            }
        }
    }

    // 递归删除子目录及其内容
    private void deleteDirectory(File dir) {
        // A null listing skips straight to deleting the directory itself.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        dir.delete();
    }

    /*
     * 确保图片目录存在，并删除当前用户的图片文件
     */
    public void deletePhotoFile() {
        // After clearPhotoCache has removed the directory this recreates it empty, so the per-user
        // file check finds nothing unless the directory delete failed.
        File dir = new File(android.os.Environment.getExternalStorageDirectory() + "/photo");
        if (!dir.exists()) {
            dir.mkdir();
        }
        File photoFile = new File(dir, userId + "");
        if (photoFile.exists()) {
            photoFile.delete();
        }
    }

    public void clearAdapterCache() {
        // Each list type clears one static memory cache in QuestionAdapter: 0 photos, 1 content, 4
        // audio; other types clear nothing. The caches are static, so this affects every list
        // using them.
        switch (listType) {
        case 0:
            if (QuestionAdapter.photoCache != null) {
                if (QuestionAdapter.photoCache.size() > 0) {
                    QuestionAdapter.photoCache.evictAll();// 清空缓存
                }
            }
            break;
        case 1:
            if (QuestionAdapter.contentCache != null) {
                if (QuestionAdapter.contentCache.size() > 0) {
                    QuestionAdapter.contentCache.evictAll();// 清空缓存
                }
            }
            break;
        case 4:
            if (QuestionAdapter.audioCache != null) {
                if (QuestionAdapter.audioCache.size() > 0) {
                    QuestionAdapter.audioCache.evictAll();// 清空缓存
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * 功能描述：重置下拉状态
     */
    public void resetPaging() {
        // 第一次请求数据
        pageIndex = 0;
        Constants.allLoaded = false;
        listView.footerView.hide();
    }

    /**
     * 功能描述：重新加载第一页
     */
    public void onRefreshRequest() {
        reloadFirstPage();
    }

    /**
     * 功能描述：编码当前时间，需要时加一天,用于刷新列表
     */
    public String currentTimeEncoded() {
        // Seconds precision; URLEncoder turns the space into "+" and each colon into "%3A" for use
        // as a query value.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        String requestTime = null;
        if (requestNextDay) {
            requestTime = sdf.format(new Date(date.getTime() + DateUtils.DAY_IN_MILLIS));
            requestNextDay = false;
        } else {
            requestTime = sdf.format(date);
        }
        requestTime = URLEncoder.encode(requestTime);
        return requestTime;
    }

    /**
     * 功能描述：初始化列表项
     */
    public void initList() {
        // onRefresh returns at once here because onCreateView has just cleared needRefresh.
        onRefresh();
        networkAvailable = NetworkUtil.isNetworkConnected();// 判断网络状态
        dao = new QuestionDao(getActivity());
        // The adapter is bound before the branch so the offline path can fill questions and notify
        // it; online, QuestionListHandler replaces it when page 0 arrives.
        adapter = new QuestionAdapter(questions, getActivity(), listType, mode);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new QuestionItemClickListener(this));
        if (!networkAvailable) {// 无网络
            // Offline shows every cached question of this listType, not just page 0, and hides the
            // footer since no more pages can be fetched.
            List<Question> ques = dao.loadByTag(listType); // 直接在数据库找
            for (Question q : ques) {
                questions.add(q);
            }
            adapter.notifyDataSetChanged();
            listView.footerView.hide();
            Toast.makeText(getActivity().getApplicationContext(), "网络无法连接，请检查网络!", Toast.LENGTH_SHORT).show();
        } else { // 有网络
            // pageIndex is 0 here on first creation and after onPause.
            loadPage(pageIndex);// 第一页默认值
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read by QuestionItemClickListener for user_id and user_type.
        preferences = getActivity().getSharedPreferences("user", Context.MODE_APPEND);// 获得sp
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadCount = -1;
    }

    // 在onCreate方法返回后，该方法被调用
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        needRefresh = false;
        View view = inflater.inflate(R.layout.center_list1, container, false);// 解析界面布局
        listView = (XListView) view.findViewById(R.id.center_list);// 找到这个控件
        listView.setPullLoadEnable(true);// 实现加载更多
        listView.setXListViewListener(this);// 启动 下拉监听
        listView.setCacheColorHint(Color.TRANSPARENT);// 设置缓存为透明
        listView.footerView.hide();
        // 列表初始化
        initList();
        setupItemLongClick();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        pageIndex = 0;// 页面加载页
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        Log.v("起来", "ceshi ");
        preferences = getActivity().getSharedPreferences("user", Context.MODE_APPEND);
        // Only user_type 2 consumes Constants.refreshNeeded; for other roles the flag stays set.
        int role = preferences.getInt("user_type", 0);
        if (Constants.refreshNeeded) {
            if (role == 2) {
                reloadFirstPage();
                Constants.refreshNeeded = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    // 方法在onResume() 之前调用
    @Override
    public void onStart() {
        super.onStart();
        needRefresh = true;
    }

    /**
     * 功能描述：释放列表项中的图片
     */
    @Override
    public void onStop() {
        super.onStop();
        // Each recycled bitmap is set to null so later code sees it as missing rather than drawing
        // a recycled one.
        if (questions != null) {
            for (int i = 0; i < questions.size(); i++) {
                if (questions.get(i).getContentBitmap() != null) {
                    questions.get(i).getContentBitmap().recycle();
                    questions.get(i).setContentBitmap(null);
                }
                if (questions.get(i).getPhotoBitmap() != null) {
                    questions.get(i).getPhotoBitmap().recycle();
                    questions.get(i).setPhotoBitmap(null);
                }
            }
        }
        System.gc();
    }

    /**
     * 功能描述：设置长按删除问题
     */
    public void setupItemLongClick() {
        listView.setOnItemLongClickListener(new QuestionItemLongClickListener(this));
    }
}
