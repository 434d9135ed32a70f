/*
 * A small background-task base on Thread. execute stores the arguments and starts the thread. run
 * calls doInBackground off the main thread, then posts an empty message so the handler hands the
 * shared result field to onPostExecute, unless cancel was called first.
 */
package com.torterel.home.jinqiao.task;

import android.os.Handler;
import android.os.Message;

public abstract class AsyncTask extends Thread {

	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 已取消的任务不再回调onPostExecute
			if (!cancelled) {
				onPostExecute(result);
			}
		};
	};
	
	String[] params;
	
	public abstract String doInBackground(String[] params);
	
	String result;
	boolean isRunning = true;
	boolean cancelled = false;

	@Override
	public void run() {
		isRunning = true;	
		result = doInBackground(params);
		handler.sendEmptyMessage(0);
		isRunning = false;
	}
	
	protected void onPostExecute(String result) {

	}
	
	
    public void execute(String... params) {  
    	this.params = params;
    	this.start(); 
    }       
    
    public boolean isCancelled()
    { 
    	// This returns true once run has finished or once cancel was called, since both clear
    	// isRunning.
    	return !isRunning;    	 
    }
	
    public void cancel()
    { 
    	try{
    		this.interrupt();
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    	isRunning = false;
    	cancelled = true;
    }
}
