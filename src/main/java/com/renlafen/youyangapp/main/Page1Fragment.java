/*
 * Builds the first tab's page. It inflates fragment_index_page1, lets BaseFragment wire the five
 * page1_image_N buttons, and fills its images through ImageLoaderNative with fixed id strings. Its
 * lvtou text button asks the host, through the FragmentInterface set in onAttach, to switch to
 * page 6 with item 0. slideview moves the image looked up in onResume sideways and leaves it at
 * the end position.
 */
package com.renlafen.youyangapp.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlafen.youyangapp.util.ImageLoaderNative;

public class Page1Fragment extends BaseFragment {
	private ImageLoaderNative imageLoaderNative;
	private ImageView image1, image2, image3, image4, image5;
	private ImageButton imageBtn1, imageBtn2, imageBtn3, imageBtn4, imageBtn5;
	private View m_layout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		m_layout = inflater.inflate(R.layout.fragment_index_page1, container,false);
		// The same five buttons are then looked up again into imageBtn1 to imageBtn5, so both sets
		// of fields point at the same views.
		bindJinQuButton(m_layout);
		TextView lvtou_btn = (TextView) m_layout
		.findViewById(R.id.page1_lvtou_btn);
		image1 = (ImageView) m_layout.findViewById(R.id.page1_image1);
		image2 = (ImageView) m_layout.findViewById(R.id.page1_image2);
		image3 = (ImageView) m_layout.findViewById(R.id.page1_image3);
		image4 = (ImageView) m_layout.findViewById(R.id.page1_image4);
		image5 = (ImageView) m_layout.findViewById(R.id.page1_image5);
		imageBtn1 = (ImageButton) m_layout.findViewById(R.id.page1_image_1);
		imageBtn2 = (ImageButton) m_layout.findViewById(R.id.page1_image_2);
		imageBtn3 = (ImageButton) m_layout.findViewById(R.id.page1_image_3);
		imageBtn4 = (ImageButton) m_layout.findViewById(R.id.page1_image_4);
		imageBtn5 = (ImageButton) m_layout.findViewById(R.id.page1_image_5);
		lvtou_btn.setOnClickListener(onClickListener);
		// The loader takes the activity, which getActivity returns here because onCreateView runs
		// after onAttach.
		imageLoaderNative = new ImageLoaderNative(getActivity());
		ImageView bimg = (ImageView) m_layout.findViewById(R.id.page1_image0);
		imageLoaderNative.DisplayImage("2130837560", bimg, 0);
		imageLoaderNative.DisplayImage("2130837593", image1, 0);
		imageLoaderNative.DisplayImage("2130837580", image2, 0);
		imageLoaderNative.DisplayImage("2130837591", image3, 0);
		imageLoaderNative.DisplayImage("2130837592", image4, 0);
		imageLoaderNative.DisplayImage("2130837594", image5, 0);

		// All five buttons receive the same image string.
		imageLoaderNative.DisplayImage("2130837579", imageBtn1, 0);
		imageLoaderNative.DisplayImage("2130837579", imageBtn2, 0);
		imageLoaderNative.DisplayImage("2130837579", imageBtn3, 0);
		imageLoaderNative.DisplayImage("2130837579", imageBtn4, 0);
		imageLoaderNative.DisplayImage("2130837579", imageBtn5, 0);

		
		return m_layout;
	}
	ImageView image =null;
	public void onResume(){
		super.onResume();
		// Sets the image that slideview moves, so slideview must not run before the first
		// onResume, or image is still null.
		image = (ImageView) m_layout.findViewById(R.id.page_1_image_huaban);
		image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}
	public void slideview(float from , float to) {
		// Moves the image only along x, from the from offset to the to offset in pixels,
		// overshooting the target before settling.
		TranslateAnimation translateAnimation = new TranslateAnimation(  
                from, to,  
                0, 0);  
	        translateAnimation.setInterpolator(new OvershootInterpolator());  
	        translateAnimation.setDuration(1000);  
	        translateAnimation.setStartOffset(10);  
	        translateAnimation.setAnimationListener(new Animation.AnimationListener() {  
	          
	            @Override  
	            public void onAnimationStart(Animation animation) {  
	                  
	            }  
	              
	            @Override  
	            public void onAnimationRepeat(Animation animation) {  
	                  
	            }  
	              
	            @Override  
	            public void onAnimationEnd(Animation animation) {  
	                  
	                // 当动画结束后重新设置控件位置，否则控件位置回到动画开始前的位置（控件的初始位置/左上角）  
	                int left = image.getLeft() + (int) (to-from);  
	                int top = image.getTop();  
	                int width = image.getWidth();  
	                int height = image.getHeight();  
	                image.clearAnimation();  
	                image.layout(left,  
	                        top,  
	                        left + width,  
	                        top + height);  
	            }  
	        });  
	        image.startAnimation(translateAnimation);  
    }
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Page 6 maps to fragment_lvtou_all in MainActivity.getFragment, and 0 becomes the
			// item that onGetItem returns.
			fragmentInterface.onSetPage(6,0);
		}
	};
}
