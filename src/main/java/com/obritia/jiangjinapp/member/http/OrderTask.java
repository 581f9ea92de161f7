/*
 * Downloads the orders changed since a stored time for one account and mirrors them into the local
 * SQLite tables `order` and `order_details`. The constructor registers the listener and starts the
 * task at once. The background step reads the last-change time, posts it with the account ID, and
 * parses the reply into a list of maps. onPostExecute writes that list to the database only on an
 * OK result. It then notifies the given UpdateViewListener and sets the shared
 * FragmentOrderBase.LoadDataState to stop, whatever the result.
 */
package com.obritia.jiangjinapp.member.http;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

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
import com.renlafen.youyangapp.util.SDBHelper;
import com.obritia.jiangjinapp.member.FragmentOrderBase;
import com.obritia.jiangjinapp.member.FragmentOrderDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderTask extends GenericTask {

	private HttpCom http = new HttpCom();
	private String requestURL = "web/account/order.ashx";
	private Activity mActivity;
	private int accoutId;
	private String lastDoTime;
	/**
	 * Null when the request or parsing failed, empty when the server listed no orders, and
	 * otherwise one map per order. saveDataNtive reads it only after an OK result.
	 */
	private List<HashMap<String, Object>> resList;

	private TaskListener mTaskListener = new TaskAdapter() {

		@Override
		public void onPreExecute(GenericTask task) {
			super.onPreExecute(task);
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			super.onPostExecute(task, result);
			if (result == TaskResult.OK) {
				// OK implies resList is non-empty, so the save loops always have rows to write.
				saveDataNtive();
			} else if (result == TaskResult.AUTH_ERROR) {
			}
			
			// Runs for every result, so the view refresh and the load-state reset also happen
			// after a failure or an empty reply.
			updateViewListener.onUpdateViewListener();
			FragmentOrderBase.LoadDataState = FragmentOrderBase.LoadDataState_Stop;
		}
	};

	private FragmentOrderBase.UpdateViewListener updateViewListener;

	public OrderTask(Activity mActivity, int accoutId, FragmentOrderBase.UpdateViewListener updateViewListener) {
		this.mActivity = mActivity;
		this.accoutId = accoutId;
		setListener(mTaskListener);
		// Assigned before execute() so the field is already set when onPostExecute runs.
		this.updateViewListener = updateViewListener;
		// The task starts as soon as it is constructed.
		execute();
	}

	@Override
	protected TaskResult _doInBackground(TaskParams... params) {
		try {

			FragmentOrderDataManager orderDataManager = new FragmentOrderDataManager();
			// Must be read before getOrderList(), which sends this field as the "LastDoTime" request
			// value.
			lastDoTime = orderDataManager.getLastDoTime();
			resList = getOrderList();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		}
		// A success reply with an empty "list" gives an empty list and so AUTH_ERROR. A failed or
		// unparsable reply leaves resList null and gives FAILED.
		return (resList == null) ? TaskResult.FAILED : (resList.size() > 0) ? TaskResult.OK : TaskResult.AUTH_ERROR;
	}

	public List<HashMap<String, Object>> getOrderList() throws JSONException, HttpException {
		String url = NetConfig.getNetURL() + requestURL;
		JSONObject json = new JSONObject();
		List<HashMap<String, Object>> list = null;
		// The account ID is sent as a string, so 42 becomes "42".
		json.put("accountID", accoutId + ""); 
		json.put("LastDoTime", lastDoTime);
		try {
			Response res = http.post(url, json);
			JSONObject obj = res.asJSONObject();
			// When success is false, list stays null and the task reports FAILED rather than an
			// empty result.
			if (obj != null && obj.getBoolean("success")) {
				JSONArray arr = obj.getJSONArray("list");
				if (arr != null) {
					list = new ArrayList<HashMap<String, Object>>();
					// If any order lacks one of these keys or holds a value of the wrong type,
					// JSONException escapes getOrderList and the whole batch is dropped.
					for (int i = 0; i < arr.length(); i++) {
						HashMap<String, Object> item = new HashMap<String, Object>();

						item.put("Id", arr.getJSONObject(i).getInt("Id"));
						item.put("No", arr.getJSONObject(i).getString("No"));
						item.put("UserId", arr.getJSONObject(i).getInt("UserId"));
						item.put("CreateTime", arr.getJSONObject(i).getLong("CreateTime"));
						item.put("PaymentTime", arr.getJSONObject(i).getLong("PaymentTime"));
						item.put("LastDoTime", arr.getJSONObject(i).getLong("LastDoTime"));
						// Money values are stored as strings built from the double, so 12 becomes
						// "12.0" and 9.5 becomes "9.5".
						item.put("Price", arr.getJSONObject(i).getDouble("Price") + "");
						item.put("Total", arr.getJSONObject(i).getDouble("Total") + "");
						item.put("PayPrice", arr.getJSONObject(i).getDouble("PayPrice") + "");
						item.put("Number", arr.getJSONObject(i).getInt("Number"));
						item.put("GoodsId", arr.getJSONObject(i).getInt("GoodsId"));
						item.put("GoodsName", arr.getJSONObject(i).getString("GoodsName"));
						// The picture comes from the reply's TitlePic key but is stored under
						// GoodsPic, the name used for the order_details column.
						item.put("GoodsPic", arr.getJSONObject(i).getString("TitlePic"));
						item.put("QRCodePic", arr.getJSONObject(i).getString("QRCodePic"));
						item.put("NumberCode", arr.getJSONObject(i).getString("NumberCode"));
						item.put("GoodsSpecificationId", arr.getJSONObject(i).getInt("GoodsSpecificationId"));
						item.put("OrderStatus", arr.getJSONObject(i).getInt("OrderStatus"));
						item.put("PaymentStatus", arr.getJSONObject(i).getInt("PaymentStatus"));
						list.add(item);
					}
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

	private void saveDataNtive() {
		SDBHelper sdbHelper = new SDBHelper();
		SQLiteDatabase db = sdbHelper.openDatabase();

		// All the deletes and inserts below run inside one transaction, so both tables are changed
		// together.
		db.beginTransaction();

		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		for (HashMap<String, Object> hashMap : resList) {
			sb.setLength(0);
			// Existing rows for each incoming order Id are removed first, so a re-fetched order
			// replaces its old rows instead of being added a second time.
			sb.append("delete from `order` where  Id =" + hashMap.get("Id") + ";");
			db.execSQL(sb.toString());
		}

		for (HashMap<String, Object> hashMap : resList) {
			sb.setLength(0);
			sb.append("delete from `order_details` where  OrderId = " + hashMap.get("Id") + ";");
			db.execSQL(sb.toString());
		}

		// server values are bound as arguments so quotes in them cannot break the statement
		for (HashMap<String, Object> hashMap : resList) {
			sb.setLength(0);
			sb.append("INSERT INTO `order`(Id,UserId,NumberCode,QRCodePic,No,PaymentTime,OrderStatus,PaymentStatus,Total,PayPrice,CreateTime,LastDoTime) VALUES(?,?,?,?,?,?,?,?,?,?,?,?);");
			db.execSQL(sb.toString(), new Object[] { hashMap.get("Id"), hashMap.get("UserId"),
					hashMap.get("NumberCode"), hashMap.get("QRCodePic"), hashMap.get("No"),
					hashMap.get("PaymentTime"), hashMap.get("OrderStatus"), hashMap.get("PaymentStatus"),
					hashMap.get("Total"), hashMap.get("PayPrice"), hashMap.get("CreateTime"),
					hashMap.get("LastDoTime") });
		}

		// Each order gets exactly one order_details row, built from its goods fields.
		for (HashMap<String, Object> hashMap : resList) {
			sb.setLength(0);
			sb.append("INSERT INTO `order_details`(OrderId,GoodsSpecificationId,GoodsId,Number,Price,GoodsName,GoodsPic) VALUES(?,?,?,?,?,?,?);");
			db.execSQL(sb.toString(), new Object[] { hashMap.get("Id"), hashMap.get("GoodsSpecificationId"),
					hashMap.get("GoodsId"), hashMap.get("Number"), hashMap.get("Price"),
					hashMap.get("GoodsName"), hashMap.get("GoodsPic") });
		}

		try {
			// Marking the transaction successful before endTransaction commits the work. Any
			// exception from the commit or from close is ignored.
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		} catch (Exception e) {
		}
	}

}
