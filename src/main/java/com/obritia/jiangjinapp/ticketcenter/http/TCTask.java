/*
 * Fetches the goods list from the server on a background task, converts it into maps and stores it
 * locally. The constructor starts the task at once. _doInBackground calls getGoodsList and turns
 * its result into a TaskResult. The listener then saves the rows through DtDataManager only on OK,
 * and for every result it notifies the view listener and marks FragmentTCBase loading as stopped.
 */
package com.obritia.jiangjinapp.ticketcenter.http;

import android.app.Activity;

import com.renlafen.youyang.datamanager.DtDataManager;
import com.renlafen.youyangapp.base.http.HttpAuthException;
import com.renlafen.youyangapp.base.http.HttpCom;
import com.renlafen.youyangapp.base.http.HttpException;
import com.renlafen.youyangapp.base.http.HttpServerException;
import com.renlafen.youyangapp.base.http.NetConfig;
import com.renlafen.youyangapp.base.http.Response;
import com.renlafen.youyangapp.base.http.task.GenericTask;
import com.renlafen.youyangapp.base.http.task.TaskAdapter;
import com.renlafen.youyangapp.base.http.task.TaskListener;
import com.renlafen.youyangapp.base.http.task.TaskParams;
import com.renlafen.youyangapp.base.http.task.TaskResult;
import com.obritia.jiangjinapp.ticketcenter.FragmentTCBase;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TCTask extends GenericTask{   
	private Activity mActivity;	
	/**
	 * Written by _doInBackground and read by saveDataNtive after the task finishes; it stays null
	 * if the fetch threw before returning.
	 */
	private ArrayList<HashMap<String, Object>> resList;
	private HttpCom http = new HttpCom();
	private String requestURL = "web/goods/list.ashx";
	private String lastTime;
	private FragmentTCBase.UpdateViewListener updateViewListener;
	
	/**
	 * Creating the object starts the request. The mTaskListener field initializer has already run
	 * by this point, so setListener gets a non-null listener. updateViewListener must not be null,
	 * because onPostExecute calls it for every result.
	 */
	public TCTask(Activity mActivity,String lastTime,FragmentTCBase.UpdateViewListener updateViewListener) {
    	this.mActivity = mActivity;
    	this.lastTime = lastTime;
    	this.setListener(mTaskListener);
    	this.updateViewListener=updateViewListener;
        this.execute();
    }
		
	private TaskListener mTaskListener = new TaskAdapter() {   	
    	@Override
    	public void onPreExecute(GenericTask task) {
    		super.onPreExecute(task);
    	}
    	@Override
    	public void onPostExecute(GenericTask task, TaskResult result) {
    		super.onPostExecute(task, result);
    		if(result == TaskResult.OK){
    			saveDataNtive();
    		}else if(result == TaskResult.AUTH_ERROR) {
    			
    		}
    		// Runs whatever the result, so the view refreshes and the stopped state is set even
    		// after a failure.
    		updateViewListener.onUpdateViewListener();
    		FragmentTCBase.LoadDataState=FragmentTCBase.LoadDataState_Stop;
    	}
	};

	@Override
	protected TaskResult _doInBackground(TaskParams... params) {
		try {			
			resList = getGoodsList();
	    } catch (JSONException e) {
	    	e.printStackTrace();
	    } catch (HttpException e) {
	    	e.printStackTrace();
	    }
		// A null list comes from a caught exception, an absent JSON body or success being false,
		// and maps to FAILED. An empty list maps to AUTH_ERROR, and only a non-empty list maps to
		// OK.
		if(resList == null) {
			return TaskResult.FAILED;
	    }else{
	    	if(resList.size() > 0) {
		    	return TaskResult.OK;	
	       	}
	    	return TaskResult.AUTH_ERROR;			
		}
	}
	  
	/**
	   * 出售景点列表
	   * 
	   * @return
	   * @throws JSONException
	   * @throws HttpException
	   */
	 public ArrayList<HashMap<String, Object>> getGoodsList() throws JSONException, HttpException {		  
		  String url = NetConfig.getNetURL() + requestURL;	
		  JSONObject json = new JSONObject();
		  ArrayList<HashMap<String, Object>> list = null;	
		  
		  // The request body carries only LastTime, so the server alone decides which goods come
		  // back for that time.
		  json.put("LastTime", lastTime);		 
		  try {
			  Response res = http.post(url, json);
			  JSONObject obj = res.asJSONObject();				  
			  if(obj == null) {
				  return list;					  
      		  }else{
      			  // A missing success, list or item field throws JSONException out of this method;
      			  // _doInBackground catches it and returns FAILED.
      			  boolean success = obj.getBoolean("success");
      			  if(success) {
      				  JSONArray arr = obj.getJSONArray("list");					
      				  if(arr != null) {
      					  list = new ArrayList<HashMap<String, Object>>();
      					  for(int i = 0; i < arr.length(); i++){							
      						  HashMap<String,Object> item = new HashMap<String, Object>();
      						  item.put("Id", arr.getJSONObject(i).getInt("Id"));
      						  item.put("Title", arr.getJSONObject(i).getString("Title"));
      					  	  item.put("TypeId", arr.getJSONObject(i).getInt("TypeId"));  
    						  item.put("ScenicspotsId", arr.getJSONObject(i).getInt("ScenicspotsId"));  
    						  item.put("scenicAreaName", arr.getJSONObject(i).getString("scenicAreaName")); 
      					  	  item.put("TitlePic", arr.getJSONObject(i).getString("TitlePic"));
      					  	  item.put("Pic", "" + arr.getJSONObject(i).getString("Pic"));
      					  	  item.put("SmallContent", arr.getJSONObject(i).getString("SmallContent"));
      					  	  item.put("Content", arr.getJSONObject(i).getString("Content")); 
    						  item.put("Telephone", arr.getJSONObject(i).getString("Telephone"));
    						  item.put("Address", arr.getJSONObject(i).getString("Address"));
    						  item.put("mapArea", arr.getJSONObject(i).getString("mapArea"));
      					  	  item.put("IsDelete", arr.getJSONObject(i).getString("IsDelete"));
      					  	  item.put("IsEnable", arr.getJSONObject(i).getString("IsEnable"));
      					  	  // LastDoTime is stored as a long, while IsDelete and IsEnable above
      					  	  // stay strings.
      					  	  item.put("LastDoTime", arr.getJSONObject(i).getLong("LastDoTime"));

      					  //JSONArray 标志列表
      					  ArrayList<HashMap<String, Object>> listTicketList = new ArrayList<HashMap<String, Object>>();
      					  JSONArray arrTicketList =  arr.getJSONObject(i).getJSONArray("TicketList");
      					  // Keeps at most the first two tickets of each item. A TicketList of five
      					  // entries yields two maps, and an empty one yields an empty list.
      					  for(int j = 0; j <arrTicketList.length()&&j<2; j++){
      						HashMap<String, Object> itemTicketList = new HashMap<String, Object>();
      						itemTicketList.put("Id",arrTicketList.getJSONObject(j).getInt("Id"));
      						itemTicketList.put("GoodId",arrTicketList.getJSONObject(j).getInt("GoodId"));
      						itemTicketList.put("TypeId",arrTicketList.getJSONObject(j).getInt("TypeId"));
      						// Price is kept as the server's string and is not parsed to a number.
      						itemTicketList.put("Price",arrTicketList.getJSONObject(j).getString("Price"));
      						listTicketList.add(itemTicketList); 						
      					   }
      					   item.put("TicketList", listTicketList);
      					   list.add(item);
      				    }
      					  return list;
      			    }else {
      				    return list;
      			    }
      		    }else {
      			    return list;
      		    }
			  }
		  } catch (HttpAuthException e) {
			  e.printStackTrace();					
		  } catch (HttpServerException e) {
			  e.printStackTrace();
		  } catch (ParseException e) {
			  e.printStackTrace();
		  }
		  return list;   	  
	 } 
	 
	private void saveDataNtive(){
		  // Passes the whole list and the activity to addGoodsData. This runs only after an OK
		  // result, so resList is non-null and non-empty here.
		  DtDataManager db = new DtDataManager();
		  db.addGoodsData(resList,mActivity);	 
	  }  
}
