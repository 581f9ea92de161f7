/*
 * Hosts three child fragments in a ViewPager driven by a row of radio buttons, and keeps the
 * buttons, the pager and three indicator buttons in step. The root view is inflated once in
 * onCreate, and init wires the pages, buttons and listeners before any view is returned. Checking
 * a button moves the pager through onCheckedChanged, and a swipe checks the matching button
 * through onPageSelected. Both paths call handleSetUserVisibleHint, which marks only the selected
 * page class for loading through its static isLoad flag, and changeBgColor, which highlights the
 * matching indicator.
 */
package com.renlafen.youyang.xlistview;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.util.ComHeader;

import java.util.ArrayList;

public class fragment_jingqudongtai_all extends Fragment implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener  {
    
    private ComHeader myCh;
    private RadioGroup myRgp;
    private RadioButton myBtn1;
    private RadioButton myBtn2;
    private RadioButton myBtn3;
    private RadioButton myBtn4;
    private RadioButton myBtn5;
    private RadioButton myBtn6;
    private ViewPager viewPager;
    private MyFragmentPagerAdapter myadapter;
    /**
     * Root view built once in onCreate and reused by every onCreateView call.
     */
    View v = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        v = getActivity().getLayoutInflater().inflate(R.layout.fragment_jingqudongtai_all, null);
        init();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Detaches the reused view from its previous container so it can be returned again.
        // removeAllViewsInLayout clears the old parent without requesting a layout pass.
        ViewGroup p = (ViewGroup) v.getParent();
        if (p != null) {
            p.removeAllViewsInLayout();
        }
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    
    private int currIndex = 0;
    /**
     * Index i in fragmentList and in radioButtonIdsList gives page i and the id of its button.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private ArrayList<RadioButton> titleList = new ArrayList<RadioButton>();
    private ArrayList<Integer> radioButtonIdsList = new ArrayList<Integer>();
    private void init() {
        fragmentList.add(new fragment_jingqudongtai_news());
        fragmentList.add(new fragment_jingqudongtai_sports());
        fragmentList.add(new fragment_jingqudongtai_videos());
        // Flags page 0 for loading before the adapter creates any page.
        handleSetUserVisibleHint(currIndex);
        myCh = (ComHeader) v.findViewById(R.id.myCh);
        myCh.init(getActivity(), R.string.jingqudongtai_myCh_str, 0);
        myBtn1 = (RadioButton) v.findViewById(R.id.myBtn1);
        // Button ids are replaced with 0–2, so a checked id equals its page index and
        // v.findViewById(index) finds the button.
        myBtn1.setId(0);
        radioButtonIdsList.add(0);
        // Checked before the group listener is attached, so no callback runs here.
        myBtn1.setChecked(true);
        myBtn2 = (RadioButton) v.findViewById(R.id.myBtn2);
        myBtn2.setId(1);
        radioButtonIdsList.add(1);
        myBtn3 = (RadioButton) v.findViewById(R.id.myBtn3);
        myBtn3.setId(2);
        radioButtonIdsList.add(2);
        // Buttons 4–6 are only recolored by changeBgColor to mark the current tab.
        myBtn4 = (RadioButton) v.findViewById(R.id.myBtn4);
        myBtn5 = (RadioButton) v.findViewById(R.id.myBtn5);
        myBtn6 = (RadioButton) v.findViewById(R.id.myBtn6);
        myadapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager = (ViewPager) v.findViewById(R.id.myVpg);
        // A limit of 2 keeps all three pages alive, whichever one is selected.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(myadapter);
        viewPager.setCurrentItem(currIndex);
        viewPager.setOnPageChangeListener(this);
        myRgp = (RadioGroup) v.findViewById(R.id.myRgp);
        myRgp.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked id back to a page index; an id not in the list changes nothing.
        for (int i = 0; i < radioButtonIdsList.size(); i++) {
            int tempId = radioButtonIdsList.get(i);
            if (checkedId == tempId) {
                handleSetUserVisibleHint(i);
                viewPager.setCurrentItem(i);
                changeBgColor(i);
                break;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Checking the button triggers onCheckedChanged, which updates the isLoad flags and sets
        // the same page again. A swipe has already shown the page before the flags follow it,
        // so the page is asked to load once its flag is set.
        int tempId = radioButtonIdsList.get(position);
        RadioButton myRb = (RadioButton) v.findViewById(tempId);
        if (!myRb.isChecked()) {
            handleSetUserVisibleHint(position);
            fragmentList.get(position).setUserVisibleHint(true);
        }
        myRb.setChecked(true);
        changeBgColor(position);
    }
    
    /**
     * isLoad is static on each page class, so this affects every instance. Indices outside 0–2
     * leave the flags unchanged.
     */
    private void handleSetUserVisibleHint(int checkNum) {
        switch (checkNum) {
	        case 0:
	            fragment_jingqudongtai_news.isLoad = true;
	            fragment_jingqudongtai_sports.isLoad = false;
	            fragment_jingqudongtai_videos.isLoad = false;
	            break;
	        case 1:
	            fragment_jingqudongtai_news.isLoad = false;
	            fragment_jingqudongtai_sports.isLoad = true;
	            fragment_jingqudongtai_videos.isLoad = false;
	            break;
	        case 2:
	            fragment_jingqudongtai_news.isLoad = false;
	            fragment_jingqudongtai_sports.isLoad = false;
	            fragment_jingqudongtai_videos.isLoad = true;
	            break;
	        default:
	            break;
        }
    }
    
    /**
     * The selected indicator gets the highlight color and the other two turn white; any other
     * index changes nothing.
     */
    private void changeBgColor(int num) {
        switch (num) {
        case 0:
            myBtn4.setBackgroundColor(Color.parseColor("#EBA3AE"));
            myBtn5.setBackgroundColor(Color.parseColor("#ffffff"));
            myBtn6.setBackgroundColor(Color.parseColor("#ffffff"));
            break;
        case 1:
            myBtn4.setBackgroundColor(Color.parseColor("#ffffff"));
            myBtn5.setBackgroundColor(Color.parseColor("#EBA3AE"));
            myBtn6.setBackgroundColor(Color.parseColor("#ffffff"));
            break;
        case 2:
            myBtn4.setBackgroundColor(Color.parseColor("#ffffff"));
            myBtn5.setBackgroundColor(Color.parseColor("#ffffff"));
            myBtn6.setBackgroundColor(Color.parseColor("#EBA3AE"));
            break;
        default:
            break;
        }
    }
}
