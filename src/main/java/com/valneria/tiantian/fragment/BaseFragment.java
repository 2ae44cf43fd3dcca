/*
 * Base for fragments hosted in a SlidingActivity. onAttach stores the host as activity, onStart
 * calls the subclass's loadData, and onDestroyView aborts the requests held by httpTask and
 * secondTask. Subclasses assign those tasks themselves and hand callback to them; onResult does
 * nothing here and is overridden by subclasses. keepRequestType and keptRequestType keep a request
 * type in the arguments bundle, so an instance the system recreates can read it again.
 */
package com.valneria.tiantian.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valneria.tiantian.parser.HttpPostTask;
import com.valneria.tiantian.parser.HttpTask;
import com.valneria.tiantian.parser.ResultListener;
import com.valneria.tiantian.ui.SlidingActivity;

public abstract class BaseFragment extends Fragment{
	protected SlidingActivity activity;
	protected HttpPostTask httpTask;	/**http 请求任务*/
    HttpTask secondTask;
    ProgressDialog progressDialog;	/**等待对话框*/
    AlertDialog.Builder alertBuilder;
	
    protected View.OnClickListener clickListener=new BackClickListener(this);
    protected ResultListener callback=new ResultForwarder(this);
    
    /**
     * Handler(Callback) binds to the looper of the thread that constructs the fragment, and
     * message handling is delegated to BaseMessageHandler.
     */
    Handler handler=new Handler(new BaseMessageHandler(this));
	/**
	 * 创建对话框
	 * @return
	 */
	public AlertDialog.Builder createAlertBuilder(){
		try {
			// If the builder cannot be made, the exception is printed and the previous
			// alertBuilder is returned, which may be null; activity is only set once onAttach has
			// run.
			alertBuilder=new AlertDialog.Builder(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return alertBuilder;
	}
	/**
	 * 结果回调
	 * @param result
	 */
	public void onResult(Object result){
	}
	/**
	 * 隐藏等待框
	 */
	protected void dismissProgress(){
		if(  progressDialog!=null &&  progressDialog.isShowing() ){
			progressDialog.dismiss();
		}
	}
	/**
	 * 加载数据
	 */
	protected abstract void loadData();
	/**
	 * 中止任务
	 */
	private void abortTasks(){
		// Either task may be unset, and a task may hold a null request; each of those cases is
		// skipped, not aborted.
		if( secondTask!=null && secondTask.getRequest()!=null){
			secondTask.getRequest().abort();
		}
		if( httpTask!=null &&  httpTask.getRequest()!=null){
			httpTask.getRequest().abort();
		}
	}
	/**
	 * 监测是否联网正常
	 * @return
	 */
	public boolean isNetworkAvailable() {
		if(this!=null){
			// Reads the host's connectivity service; with no active network getActiveNetworkInfo
			// gives null and the result is false.
			ConnectivityManager cm =(ConnectivityManager) getActivity() .getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if(networkInfo != null){
			return networkInfo.isAvailable();
			}
		}
		return false;
	}
	/**
	 * 请求类型同时存进 arguments：系统重建页面时只调用无参构造，arguments 会交还给新的实例
	 */
	protected void keepRequestType(String type){
		Bundle arguments=new Bundle();
		arguments.putString("type", type);
		setArguments(arguments);
	}
	/**
	 * keepRequestType 存下的请求类型，没有时为 null
	 */
	protected String keptRequestType(){
		return getArguments()==null ? null : getArguments().getString("type");
	}
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		// The cast requires the host to be a SlidingActivity; any other activity throws
		// ClassCastException here.
		this.activity=(SlidingActivity)activity;
	}
	@Override
    public View onCreateView(LayoutInflater inflater,ViewGroup parent, Bundle savedInstanceState){
		return super.onCreateView(inflater, parent, savedInstanceState);
	}
	@Override
	public void onDestroyView(){
		super.onDestroyView();
		// Aborting here ties each pending request's lifetime to the view rather than to the whole
		// fragment.
		abortTasks();
	}
	@Override
	public void onStart(){
		super.onStart();
		// loadData runs on every start, including a return from the background, so subclasses must
		// cope with repeated calls.
		loadData();
	}
}
