/*
 * Shows a textured sphere drawn by a GLSurfaceView with Ball as its OpenGL ES 2.0 renderer, with
 * an inflated button overlay stacked above it. initDrawable picks three drawable ids from the
 * para_type extra. init builds the whole content view for one id, and each button tap calls init
 * again, replacing the surface, renderer and overlay. Dragging a finger rotates the sphere through
 * Ball's yAngle and xAngle, and xAngle is kept strictly between -90 and 90.
 */
package com.renlafen.youyangapp.scenicspots.jingdianjieshao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.scenicspots.manage.Ball;
import com.renlafen.youyangapp.util.ComHeader;

public class XuNiJingQuActivity extends Activity implements View.OnClickListener // 监听按钮点击
{
	// 设置初始内容
	private Context context;
	Ball mBall; // 自定义球体
	GLSurfaceView mGlSurfaceView; // Opengl画布
	private float mPreviousY;	// 声明Y方向的临时坐标点
	private float mPreviousX;;	// 声明X方向的临时坐标点

	/**
	 * Indexed 0 to 2 by onClick; each of the five known type values sets all three to the same
	 * drawable, and any other value leaves them at 0.
	 */
	private int[] drawableId = new int[3];		//将需要用到的图片Id放入数组

	private ComHeader header;
	private String type;
	float distY = 0.0f;

	// 设置初始内容
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this.getApplicationContext();
		initDrawable();
		// The first texture shown is drawableId[0].
		init(drawableId[0]);
	}

	private void initDrawable() {
		Intent intent = getIntent();
		type = intent.getStringExtra("para_type");
		
		// A missing para_type extra makes type null, and this call then throws
		// NullPointerException.
		if(type.equals("1")){
			drawableId[0] = R.drawable.taohuayuan;
			drawableId[1] = R.drawable.taohuayuan;
			drawableId[2] = R.drawable.taohuayuan;

		}else if(type.equals("2")){
			drawableId[0] = R.drawable.taohuayuan;
			drawableId[1] = R.drawable.taohuayuan;
			drawableId[2] = R.drawable.taohuayuan;

		}else if(type.equals("3")){
			drawableId[0] = R.drawable.taohuayuan;
			drawableId[1] = R.drawable.taohuayuan;
			drawableId[2] = R.drawable.taohuayuan;

		}else if(type.equals("4")){
			drawableId[0] = R.drawable.taohuayuan;
			drawableId[1] = R.drawable.taohuayuan;
			drawableId[2] = R.drawable.taohuayuan;

		}else if(type.equals("5")){
			drawableId[0] = R.drawable.taohuayuan;
			drawableId[1] = R.drawable.taohuayuan;
			drawableId[2] = R.drawable.taohuayuan;
		}
		
	}

	// 初始化纹理
	private void init(int drawable)
	{
		mGlSurfaceView = new GLSurfaceView(this); // 创建GLSurfaceView
		// The client version must be set before setRenderer.
		mGlSurfaceView.setEGLContextClientVersion(2);// 使用2.0版本的OPENGL ES

		mBall = new Ball(this, drawable); // 创建球体
		mGlSurfaceView.setRenderer(mBall); // 设置画笔
		mGlSurfaceView.getHolder().setFormat(-2);// 输出格式设置为透明
		// Replaces the whole view tree, so an earlier surface and overlay are dropped on each
		// init.
		setContentView(mGlSurfaceView);

		// 创建一个新的LinearLayout，添加ImageButton，控件堆叠在3D界面之上，充当控制按钮
		LinearLayout imageButtonLinearLayout = new LinearLayout(this);
		imageButtonLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		imageButtonLinearLayout.setOrientation(LinearLayout.VERTICAL);
		// 将imagebutton.xml中的控件布局放入LinearLayout中
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without attaching, then added on the next line, so the root's layout params
		// still apply.
		LinearLayout imagebuttonLinearLayout = (LinearLayout) layoutInflater
				.inflate(R.layout.imagebutton, imageButtonLinearLayout,
						false);
		imageButtonLinearLayout.addView(imagebuttonLinearLayout);
		// 添加组件
		addContentView(imageButtonLinearLayout,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// 获得imageButton id,设置监听事件
		ImageButton button1 = (ImageButton) findViewById(R.id.button1);
		button1.setOnClickListener(this);
		ImageButton button2 = (ImageButton) findViewById(R.id.button2);
		button2.setOnClickListener(this);
		ImageButton button3 = (ImageButton) findViewById(R.id.button3);
		button3.setOnClickListener(this);
		ImageButton button4 = (ImageButton) findViewById(R.id.button4);
		button4.setOnClickListener(this);

		// Looked up on every init, because init replaces the content view and its header.
		header = (ComHeader) findViewById(R.id.titleBar_xunijingqu);
		header.init(this, "虚拟景区");
	}

	@Override
	public void onClick(View view)
	{
		// 对ImageButton点击事件
		switch (view.getId())
		{
		// button1 and button4 both load drawableId[2]; button2 loads [1] and button3 loads [0].
		case R.id.button1:
			init(drawableId[2]);
			break;
		case R.id.button2:
			init(drawableId[1]);
			break;
		case R.id.button3:
			init(drawableId[0]);
			break;
		case R.id.button4:
			init(drawableId[2]);
			break;
		default:
			break;
		}
	}

	// 监听触摸屏事件，旋转球体
	@Override
	public boolean onTouchEvent(MotionEvent e)
	{
		float y = e.getY();
		float x = e.getX();
		switch (e.getAction())
		{
		// Only moves rotate the sphere. Other actions just record the position, so a new
		// touch-down resets the baseline and the first move does not jump.
		case MotionEvent.ACTION_MOVE:
			// 计算触控笔Y位移
			float dy = y - mPreviousY;
			float dx = x - mPreviousX;
			// 设置沿xy轴移动角度
			mBall.yAngle += dx * 0.3f;

			// 设置x轴转动范围
			if (mBall.xAngle + dy * 0.3f < 90 && mBall.xAngle + dy * 0.3f > -90)
			{
				mBall.xAngle += dy * 0.3f;
			}
		}
		mPreviousY = y;// 记录触控笔Y坐标
		mPreviousX = x;// 记录触控笔x坐标

		return true;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (mGlSurfaceView != null)
		{
			mGlSurfaceView.onResume();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (mGlSurfaceView != null)
		{
			mGlSurfaceView.onPause();
		}
	}

	@Override
	protected void onDestroy()
	{
		if (mBall != null)
		{
			mBall = null;

		}
		super.onDestroy();
	}
	
}
