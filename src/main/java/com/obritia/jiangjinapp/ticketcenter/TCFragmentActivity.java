/*
 * Hosts six goods fragments in a ViewPager, with a row of six tab views above it. onCreate
 * inflates the layout once and reads the starting page from the host activity's "type" extra. It
 * then resets the shared load state in FragmentTCBase and builds the pager. Each FragmentTC asks
 * this fragment for data through onLoadData, which starts a TCTask from the newest stored add
 * time. Selecting a page recolors the tabs and calls that page's fragment through LoadNativeData
 * so it can re-read local data.
 */
package com.obritia.jiangjinapp.ticketcenter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlafen.youyang.datamanager.DtDataManager;
import com.renlafen.youyang.xlistview.MyFragmentPagerAdapter;
import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.util.ComHeader;
import com.obritia.jiangjinapp.ticketcenter.http.TCTask;

import java.util.ArrayList;
import java.util.List;

public class TCFragmentActivity extends Fragment implements FragmentTCBase.LoadDataListener {
     private static final String TAG = "TCFragmentActivity";
     private ViewPager mPager;
     private List<LinearLayout> list = new ArrayList<LinearLayout>();
     private ArrayList<Fragment> fragmentsList;
     private LinearLayout item1;   
     private LinearLayout item2;   
     private LinearLayout item3; 
     private LinearLayout item4; 
     private LinearLayout item5; 
     private LinearLayout item6; 
     private LinearLayout selectedItem;
     private int selType;

     private DtDataManager goodsDataManager = new DtDataManager();
     public LoadNativeData loadNativeData;
     View view;
     @Override
     public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);

          // The view is built here, not in onCreateView, so one instance with its pager survives
          // repeated onCreateView calls.
          LayoutInflater inflater = getActivity().getLayoutInflater();
          view = inflater.inflate(R.layout.activity_page5_goods, null);
  		ComHeader titlebar = (ComHeader) view.findViewById(R.id.titleBar);
  		item1 = (LinearLayout) view.findViewById(R.id.page5_user_goods_item1);
  		item2 = (LinearLayout) view.findViewById(R.id.page5_user_goods_item2);
  		item3 = (LinearLayout) view.findViewById(R.id.page5_user_goods_item3);
  		item4 = (LinearLayout) view.findViewById(R.id.page5_user_goods_item4);
  		item5 = (LinearLayout) view.findViewById(R.id.page5_user_goods_item5);
  		item6 = (LinearLayout) view.findViewById(R.id.page5_user_goods_item6);
          mPager = (ViewPager) view.findViewById(R.id.vPager);
          titlebar.init("预定中心");

          selType = getActivity().getIntent().getIntExtra("type", 0);

          Init();

     } 

     @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
     { 
     // The reused view may still be attached to an earlier container; that container's children
     // are all removed so it can be attached again.
     ViewGroup p = (ViewGroup) view.getParent(); 
     if (p != null) { 
    	 p.removeAllViewsInLayout(); 
     } 
     return view; 
     } 
     
     /**
      * 初始化
      */
     private void Init()
     {    
    	 // The shared statics are reset so the first FragmentTC to create its view starts a fresh
    	 // load, even if an earlier screen left the state marked as loading.
    	 FragmentTCBase.LoadDataState=0;
    	 FragmentTCBase.loadDataverSionCodeBase = 0;
    	  // Tab i selects pager page i, and the order matches the list built below.
    	  item1.setOnClickListener(new MyOnClickListener(0));
    	  item2.setOnClickListener(new MyOnClickListener(1));
    	  item3.setOnClickListener(new MyOnClickListener(2));
    	  item4.setOnClickListener(new MyOnClickListener(3));
    	  item5.setOnClickListener(new MyOnClickListener(4));
    	  item6.setOnClickListener(new MyOnClickListener(5));

          // Highlighting changes only in onPageSelected, which treats selectedItem as the tab to
          // reset.
          selectedItem=item1;
          list.add(item1);
          list.add(item2);
          list.add(item3);
          list.add(item4);
          list.add(item5);
          list.add(item6);
                   
          // Pages show goods type ids 4, 5, 6, 1, 2, 3 in that order; for example, page 3 shows
          // type 1.
          fragmentsList = new ArrayList<Fragment>();
          fragmentsList.add(new FragmentTC(4,this));
          fragmentsList.add(new FragmentTC(5,this));
          fragmentsList.add(new FragmentTC(6,this));
          fragmentsList.add(new FragmentTC(1,this));
          fragmentsList.add(new FragmentTC(2,this));
          fragmentsList.add(new FragmentTC(3,this));
          
          mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));   
          mPager.setOnPageChangeListener(new MyOnPageChangeListener());
          // selType is a page index, not a goods type id; it defaults to 0 when the extra is
          // missing.
          mPager.setCurrentItem(selType);
          Log.i("sssssssssss",selType+"");
     }
     
     /**
      * 头标点击监听
      */
     public class MyOnClickListener implements View.OnClickListener {
          /**
           * Page index this tab selects.
           */
          private int index = 0;
          public MyOnClickListener(int position) {
               index = position;               
          }
          @Override
          public void onClick(View v) {
               mPager.setCurrentItem(index);
               
            }
     }
     
     public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
          @Override
          public void onPageScrollStateChanged(int arg0) {
          }
          @Override
          public void onPageScrolled(int arg0, float arg1, int arg2) {
          }
          @Override
          public void onPageSelected(int position) {
               //设置新选中的状态
               LinearLayout newItem=list.get(position);
               // The new tab gets a pink background, and its first child, which must be a TextView
               // or the cast throws, gets inverted colors.
               newItem.setBackgroundColor(Color.parseColor("#FF999C"));
               if (newItem.getChildCount()>0){
            	   TextView tv = (TextView) newItem.getChildAt(0);
            	   tv.setBackgroundColor(Color.parseColor("#ffffff"));
            	   tv.setTextColor(Color.parseColor("#FF999C"));
               }
               
               //取消原来选中的状态
               selectedItem.setBackgroundColor(Color.parseColor("#ffffff"));
               // If the same tab is selected again, newItem and selectedItem are one view and this
               // reset runs last, so that tab ends up with a white background.
               if (selectedItem.getChildCount()>0){
            	   TextView tv = (TextView) selectedItem.getChildAt(0);
            	   tv.setBackgroundColor(Color.parseColor("#FF999C"));
            	   tv.setTextColor(Color.parseColor("#ffffff"));
               }
               selectedItem=newItem;
               selType = position;
               // Every page here is a FragmentTC, which implements LoadNativeData and decides for
               // itself whether to re-read.
               loadNativeData = (LoadNativeData) fragmentsList.get(position);
               loadNativeData.onLoadNativeData();
          }   
          
     }

	@Override
	public void onLoadData(FragmentTCBase.UpdateViewListener updateViewListener) {
		// The newest stored add time is sent to TCTask; when none is stored, "1" is sent instead.
		String time = goodsDataManager.getGoodsMaxAddTime(getActivity());

		if (time == null)
			time = "1";
		new TCTask(getActivity(), time,updateViewListener);
	}

    /**
     * Implemented by each page fragment and called when its page becomes selected.
     */
    public interface LoadNativeData{
    	public void onLoadNativeData();
    }
  
 }
