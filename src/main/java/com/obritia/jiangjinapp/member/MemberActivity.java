/*
 * Member-center tab fragment that shows the stored account's nickname, signature and head image,
 * and routes taps to login, the profile editor or the order list. loadAccountInfo reads the
 * "account" preferences and, depending on whether "uname" is empty, switches the sign-in/out
 * button's text and listener. It runs at view creation, on every resume, and after login or
 * profile results. Results arrive through onActivityResult or onTabActivityResult, which handle
 * the same two request codes in the same way.
 */
package com.obritia.jiangjinapp.member;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlafen.youyangapp.base.http.NetConfig;
import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.util.ComHeader;
import com.renlafen.youyangapp.util.ImageLoader;
import com.renlafen.youyangapp.util.ImageLoaderNative;
import com.obritia.jiangjinapp.member.view.RoundImageView;

/**
 * 会员中心
 */
public class MemberActivity extends Fragment implements TabActivityResultListener {

    private LinearLayout member_btn1;
    private LinearLayout member_btn2;
    private LinearLayout member_btn3;
    private LinearLayout btnInfo;
    private RoundImageView Pic;
    private TextView btnSignInOut;
    private LinearLayout btnHeader;
    private TextView nick;
    private TextView sign;
    View view;
    public final String dirheadImageName = "files/" + "account/headImage/";
    private int account_Type = 0;
    /**
     * A value of 0 means no stored account, and while it is 0 onClickListener sends every tap to
     * login.
     */
    private int account_Id = 0;
    private boolean isLogin = false;
    public final int USERTYPE_USER = 0;
    public final int USERTYPE_BUSINESS = 1;
    /**
     * Login request code. REQUEST_CODE_Info, 1, is the profile editor's code and equals the result
     * code InfoActivity sets on back.
     */
    private int REQUEST_CODE = 3;
    private int REQUEST_CODE_Info = 1;
    ImageLoader m_asynImageLoader;
    ImageLoaderNative imageLoaderNative;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_page4_member, container, false);
        ((ComHeader) view.findViewById(R.id.titleBar)).init("会员中心");
        member_btn1 = (LinearLayout) view.findViewById(R.id.page4_member_btn1);
        member_btn2 = (LinearLayout) view.findViewById(R.id.page4_member_btn2);
        member_btn3 = (LinearLayout) view.findViewById(R.id.page4_member_btn3);
        btnInfo = (LinearLayout) view.findViewById(R.id.page4_member_Info_btn);
        btnSignInOut = (TextView) view.findViewById(R.id.page4_member_set_btn);
        btnHeader = (LinearLayout) view.findViewById(R.id.page4_member_info_btn);
        nick = (TextView) view.findViewById(R.id.page4_account_nick);
        sign = (TextView) view.findViewById(R.id.page4_account_sign);
        member_btn2.setOnClickListener(onClickListener);
        member_btn1.setOnClickListener(onClickListener);
        member_btn3.setOnClickListener(onClickListener);
        btnInfo.setOnClickListener(onClickListener);
        btnHeader.setOnClickListener(onClickListener);
        Pic = (RoundImageView) view.findViewById(R.id.Pic);
        m_asynImageLoader = new ImageLoader(getActivity(), true);
        imageLoaderNative = new ImageLoaderNative(getActivity());
        // Runs here and again in onResume, so the first display reads the preferences twice.
        loadAccountInfo();
        return view;
    }


    @Override
    public void onResume() {

        super.onResume();
        Log.i("onResume", "onResume");
        loadAccountInfo();
    }


    View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            // The login check uses account_Id, while the button label in loadAccountInfo depends
            // on "uname". These activities are started on the host activity, so their results go
            // to the activity's onActivityResult rather than this fragment's.
            if (account_Id == 0) {
                getActivity().startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUEST_CODE);
            } else if (v.getId() == R.id.page4_member_Info_btn) {
                getActivity().startActivityForResult(new Intent(getActivity(), InfoActivity.class), REQUEST_CODE_Info);
            } else {
                Intent intent = new Intent();
                intent.setClass(getActivity(), OrderFragmentActivity.class);
                intent.putExtra("account_Id", account_Id);
                switch (v.getId()) {
                    case R.id.page4_member_btn1:
                        intent.putExtra("type", 0);
                        break;
                    case R.id.page4_member_btn2:
                        intent.putExtra("type", 1);
                        break;
                    case R.id.page4_member_btn3:
                        intent.putExtra("type", 2);
                        break;
                    default:
                        break;
                }
                startActivity(intent);
            }
        }
    };

    /**
     * Handles replies the same way as onActivityResult below: a login reply reloads only when its
     * extras hold loginState true, and any profile reply reloads.
     */
    public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            if (data != null && data.getExtras().getBoolean("loginState", false)) {
                loadAccountInfo();
            }
        }
        if (requestCode == REQUEST_CODE_Info) {
            loadAccountInfo();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (data != null && data.getExtras().getBoolean("loginState", false)) {
                loadAccountInfo();
            }
        }
        if (requestCode == REQUEST_CODE_Info) {
            loadAccountInfo();
        }
    }

    public void loadAccountInfo() {
        SharedPreferences pf = getActivity().getSharedPreferences("account", Context.MODE_PRIVATE);
        account_Type = 0;
        // Missing keys give 0 and empty strings, which is the logged-out state.
        account_Id = pf.getInt("ID", 0);
        String uNick = pf.getString("uname", "");
        String HeadImage = pf.getString("HeadImage", "");
        String Signature = pf.getString("Signature", "");

        // Overwritten by the placeholder text below when uNick is empty.
        nick.setText(uNick);

        //显示图片的配置
        if (uNick.equals("")) {
            btnSignInOut.setText("登录");
            // btnSignInOut's listener is replaced on every load, so it always matches the state just
            // shown. Login is started through the fragment, so its result comes to
            // onActivityResult here.
            btnSignInOut.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            });
            isLogin = false;
            String headUrl = NetConfig.getNetURL() + dirheadImageName + HeadImage;
            m_asynImageLoader.DisplayImage(headUrl, Pic,
                    R.drawable.page3_info_head);
            // Both loaders target the same view; the native one is keyed by the drawable id
            // written as a string.
            imageLoaderNative.DisplayImage(String.valueOf(R.drawable.page3_info_head), Pic, 0);

            nick.setText("登录显示帐号");
            sign.setText("登录显示个性签名");
        } else {
            isLogin = true;
            btnSignInOut.setText("退出");
            sign.setText(Signature);
            //加载网络的头像
            m_asynImageLoader.DisplayImage(NetConfig.getNetURL() + dirheadImageName + HeadImage, Pic,
                    R.drawable.page3_info_head);
            // Sign-out clears uname, HeadImage, Signature and ID, then reloads, and with uname now
            // empty the logged-out branch runs. Other keys such as Nick, Address and Phone are
            // left in place.
            btnSignInOut.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    SharedPreferences pf = getActivity().getSharedPreferences("account", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pf.edit();
                    editor.putString("uname", "");
                    editor.putString("HeadImage", "");
                    editor.putString("Signature", "");
                    editor.putInt("ID", 0);
                    // Committed before the reload so that loadAccountInfo reads the cleared
                    // values.
                    editor.commit();
                    loadAccountInfo();
                }
            });
        }
    }

}
