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
     private LinearLayout f1;   
     private LinearLayout f2;   
     private LinearLayout f3; 
     private LinearLayout f4; 
     private LinearLayout f5; 
     private LinearLayout f6; 
     private LinearLayout oldi;
     private int selType;

     private DtDataManager orderDataManager = new DtDataManager();
     public LoadNativeData loadNativeData;
     View view;
     @Override
     public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);

          LayoutInflater inflater = getActivity().getLayoutInflater();
          view = inflater.inflate(R.layout.activity_page5_goods, null);
  		ComHeader titlebar = (ComHeader) view.findViewById(R.id.titleBar);
  		f1 = (LinearLayout) view.findViewById(R.id.page5_user_goods_item1);
  		f2 = (LinearLayout) view.findViewById(R.id.page5_user_goods_item2);
  		f3 = (LinearLayout) view.findViewById(R.id.page5_user_goods_item3);
  		f4 = (LinearLayout) view.findViewById(R.id.page5_user_goods_item4);
  		f5 = (LinearLayout) view.findViewById(R.id.page5_user_goods_item5);
  		f6 = (LinearLayout) view.findViewById(R.id.page5_user_goods_item6);
          mPager = (ViewPager) view.findViewById(R.id.vPager);
          titlebar.init("预定中心");

          selType = getActivity().getIntent().getIntExtra("type", 0);

          Init();

     } 

     @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
     { 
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
    	 FragmentTCBase.LoadDataState=0;
    	 FragmentTCBase.loadDataverSionCodeBase = 0;
    	  f1.setOnClickListener(new MyOnClickListener(0));
    	  f2.setOnClickListener(new MyOnClickListener(1));
    	  f3.setOnClickListener(new MyOnClickListener(2));
    	  f4.setOnClickListener(new MyOnClickListener(3));
    	  f5.setOnClickListener(new MyOnClickListener(4));
    	  f6.setOnClickListener(new MyOnClickListener(5));

          oldi=f1;
          list.add(f1);
          list.add(f2);
          list.add(f3);
          list.add(f4);
          list.add(f5);
          list.add(f6);
                   
          fragmentsList = new ArrayList<Fragment>();
          Fragment fragmentOrder1 =  new FragmentTC(4,this);
          Fragment fragmentOrder2 =  new FragmentTC(5,this);
          Fragment fragmentOrder3 =  new FragmentTC(6,this);
          Fragment fragmentOrder4 =  new FragmentTC(1,this);
          Fragment fragmentOrder5 =  new FragmentTC(2,this);
          Fragment fragmentOrder6 =  new FragmentTC(3,this);
          fragmentsList.add(fragmentOrder1);
          fragmentsList.add(fragmentOrder2);
          fragmentsList.add(fragmentOrder3);
          fragmentsList.add(fragmentOrder4);
          fragmentsList.add(fragmentOrder5);
          fragmentsList.add(fragmentOrder6);
          
          mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));   
          mPager.setOnPageChangeListener(new MyOnPageChangeListener());
          mPager.setCurrentItem(selType);
          Log.i("sssssssssss",selType+"");
     }
     
     /**
      * 头标点击监听
      */
     public class MyOnClickListener implements View.OnClickListener {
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
          public void onPageSelected(int arg0) {
               //设置新选中的状态
               LinearLayout newi=list.get(arg0);
               newi.setBackgroundColor(Color.parseColor("#FF999C"));
               if (newi.getChildCount()>0){
            	   TextView tv = (TextView) newi.getChildAt(0);
            	   tv.setBackgroundColor(Color.parseColor("#ffffff"));
            	   tv.setTextColor(Color.parseColor("#FF999C"));
               }
               
               //取消原来选中的状态
               oldi.setBackgroundColor(Color.parseColor("#ffffff"));
               if (oldi.getChildCount()>0){
            	   TextView tv = (TextView) oldi.getChildAt(0);
            	   tv.setBackgroundColor(Color.parseColor("#FF999C"));
            	   tv.setTextColor(Color.parseColor("#ffffff"));
               }
               oldi=newi;
               selType = arg0;
               loadNativeData = (LoadNativeData) fragmentsList.get(arg0);
               loadNativeData.onLoadNativeData();
          }   
          
     }

	@Override
	public void onLoadData(FragmentTCBase.UpdateViewListener updateViewListener) {
		String time = orderDataManager.getGoodsMaxAddTime(getActivity());

		if (time == null)
			time = "1";
		new TCTask(getActivity(), time,updateViewListener);
	}

    public interface LoadNativeData{
    	public void onLoadNativeData();
    }
  
 }
