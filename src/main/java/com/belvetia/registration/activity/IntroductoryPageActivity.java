/*
 * Shows a four-page swipeable introduction with a row of dot indicators and a start button that
 * appears only on the last page. Pressing the button opens MainActivity, stores
 * KEY_IS_NOT_FIRST_USE_APP as true through GlobalValueManager and closes this screen. LogoActivity
 * reads that flag to choose between this screen and MainActivity.
 */
package com.belvetia.registration.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvetia.registration.adapter.ViewPagerAdapter;
import com.belvetia.registration.manager.GlobalValueManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次运行本APP时进入的引导页
 *
 */
public class IntroductoryPageActivity extends Activity{
	
	private ViewPager viewPager; 				//滑动引导页的viewpager  
	private List<View> views;			
	private ImageView oneIv,twoIv,threeIv,fourIv;			//四幅引导图
	private Button btnStart;					//开始按钮，用于进入应用主界面
	private ImageView[] pointIvs = null;				//用于存放“小点”的集合
	private LinearLayout pointLayout;
	@Override  
	protected void onCreate(Bundle savedInstanceState)
	{  
		super.onCreate(savedInstanceState);  
		
		setContentView(R.layout.activity_introductory_page);
		
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		btnStart = (Button) findViewById(R.id.btn_start);
		pointLayout=(LinearLayout)findViewById(R.id.point_layout);
		// 开始按钮：进入主界面并记录已使用过本应用
		btnStart.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(IntroductoryPageActivity.this,MainActivity.class));
				// The flag is written after the main screen is started, so LogoActivity sends
				// later launches straight to MainActivity.
				GlobalValueManager.getInstance(IntroductoryPageActivity.this).putBoolean(IntroductoryPageActivity.this, GlobalValueManager.KEY_IS_NOT_FIRST_USE_APP, true);
				finish();
			}
		});
		
		// 显示四幅引导图 
		views = new ArrayList<View>();
		oneIv=getImageView(R.drawable.introduce_one,R.color.white);
		twoIv=getImageView(R.drawable.introduce_two,R.color.white);
		threeIv=getImageView(R.drawable.introduce_three,R.color.white);
		fourIv=getImageView(R.drawable.introduce_four,R.color.white);
		views.add(oneIv);
		views.add(twoIv);
		views.add(threeIv);
		views.add(fourIv);
		
		// One dot per page, so the array length follows views. Dot 0 starts pressed to match
		// setCurrentItem(0).
		pointIvs=new ImageView[views.size()];
		for(int i=0;i<pointIvs.length;i++)
		{
			// 实例化小圆点
			pointIvs[i]=new ImageView(this);
			if (i == 0)
			{
				pointIvs[i].setImageResource(R.drawable.introduce_point_pressed);
			}
			else
			{
				pointIvs[i].setImageResource(R.drawable.introduce_point_normal);
			}
			LinearLayout.LayoutParams pointIvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// setMargins takes pixels, so every dot has a 15 px gap on its left, including the
			// first.
			pointIvParams.setMargins(15, 0, 0, 0);
			pointIvs[i].setLayoutParams(pointIvParams);
			// 将小圆点添加到布局中
			pointLayout.addView(pointIvs[i]);
		}
		
		//设置Viewpager的适配器  
		viewPager.setAdapter(new ViewPagerAdapter(views)); 
		viewPager.setCurrentItem(0);
		
		// 监听Viewpager的滑动，设置小点的样式
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int position)
			{
				// With four pages the button shows only at position 3. Swiping back to an earlier
				// page hides it with GONE again.
				if (position == views.size() - 1)
				{
					btnStart.setVisibility(View.VISIBLE);
				} 
				else
				{
					btnStart.setVisibility(View.GONE);
				}
				
				// Every dot is reset on each selection, so only the dot at the current position
				// shows pressed.
				for (int i = 0; i < pointIvs.length; i++)
				{
					if (position == i)
					{
						pointIvs[i].setImageResource(R.drawable.introduce_point_pressed);
					} 
					else
					{
						pointIvs[i].setImageResource(R.drawable.introduce_point_normal);
					}
				}
			}

			@Override  
			public void onPageScrolled(int arg0, float arg1, int arg2) {  
			}  

			@Override  
			public void onPageScrollStateChanged(int arg0) {  
			}  
		});

	} 
	
	/**
	 * 生成引导图片
	 * @param imageId 图片资源
	 * @param backgroundId 背景资源
	 * @return 引导图片
	 */
	private ImageView getImageView(int imageId,int backgroundId)
	{
		ImageView imageView=new ImageView(this);
		imageView.setImageResource(imageId);
		// Every page gets white as its background behind the image.
		imageView.setBackgroundResource(backgroundId);
		return imageView;
	}
}
