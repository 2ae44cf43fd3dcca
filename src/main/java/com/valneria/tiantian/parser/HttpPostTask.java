/*
 * Serializes the body to JSON with a shared Gson instance and posts it as a UTF-8 entity using the
 * inherited connect and read timeouts. A 200 response is read as text into a byte stream, which
 * the parser turns into the object passed to onSuccess, or which goes to onSuccess raw when there
 * is no parser. A non-200 status, a timeout, or a connection, protocol or I/O failure becomes a
 * ServerException with a numeric code sent to onError. An IllegalArgumentException is dropped
 * silently.
 */
package com.valneria.tiantian.parser;

import android.util.Log;

import com.valneria.tiantian.parser.error.ServerException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class HttpPostTask extends HttpTask {
	
	private String tag = "AsyncHttpPost";
	
	HttpClient client;
	Object body = null;
	
	public HttpPostTask(ResponseParser parser, String uri, Object body, ResultListener callback) {
		this.parser = parser;
		this.url = uri;
		this.body = body;
		this.listener = callback;
		// client is always null at this point, so each task builds its own DefaultHttpClient.
		if(client == null)
			client=new DefaultHttpClient();
	}

	
    public void run(){
    	try {
			// Each task keeps its own request; getRequest reads it.
			request = new HttpPost(url);
			String stringParam = BitmapExclusionStrategy.GSON.toJson(body);
			Log.d(tag, "post stringParam:" + stringParam);

			
			StringEntity entity = new StringEntity(stringParam, "utf-8");		
			request.setEntity(entity);
			request.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, connectTimeout);
			request.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, readTimeout);
			
			Log.d(tag, "post url:" + url);
			HttpResponse response = client.execute(request);
			int statuscode = response.getStatusLine().getStatusCode();				
			
			// An aborted request returns here without calling the listener.
			if(getRequest().isAborted()){
				return;
			}
			if(statuscode == HttpStatus.SC_OK){
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				String s = EntityUtils.toString(response.getEntity());
				// getBytes uses the platform default charset, not the UTF-8 used for the request.
				baos.write(s.getBytes());
				
				try{
					if(parser != null) {
						Object result = null;
						result = parser.parse(baos);
						if(listener != null && result!=null ){
							listener.onSuccess(result);
							return;
						}else if(result==null||"".equals(result.toString())){
							ServerException se = new ServerException(8, "数据读取异常");
							listener.onError(se);
						}
					}else {					
						listener.onSuccess(baos);
					}
				}
				finally{
					baos.close();
				}
			}else {
				ServerException se = new ServerException(8, "响应码异常,响应码：" + statuscode);
				listener.onError(se);
			}
    	} catch (IllegalArgumentException e) {
    		//忽略参数异常
		}catch (ConnectTimeoutException e) {
			// Timeouts and encoding errors use code 6, refused connections 2, protocol errors 7,
			// and other I/O and bad status 8.
			ServerException se = new ServerException(6, "连接超时");
			listener.onError(se);
		}catch (SocketTimeoutException e) {
			ServerException se = new ServerException(6, "读取超时");
			listener.onError(se);
		}catch (UnsupportedEncodingException e) {
			ServerException se = new ServerException(6, "编码错误");
			listener.onError(se);
		}catch (HttpHostConnectException e) {
			//连接失败
			ServerException se = new ServerException(2, "连接错误");
			listener.onError(se);
		}catch (ClientProtocolException e) {
			ServerException se = new ServerException(7,"客户端协议异常");
			listener.onError(se);
			e.printStackTrace();
		}catch (IOException e) {
			ServerException se = new ServerException(8, "网络连接异常，请检查网络");
			listener.onError(se);
			e.printStackTrace();
		}
		super.run();
    }
}
