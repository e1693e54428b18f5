/*
 * Builds the registration home screen: a three-page advertising banner that flips on its own, with
 * one dot per page and swipe paging, plus two progress rings with four step buttons placed around
 * them. initView finds the views and wires them up. It also starts a background thread that
 * advances both rings and, through a Handler, highlights the buttons one after another. The
 * buttons are positioned at the first draw, once their sizes are known. Clicks open other screens;
 * a tap on the banner opens a download link chosen by adIndex, which the flipper's change
 * callbacks keep in step with the dots.
 */
package com.belvetia.registration.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.belvetia.registration.activity.MainSearchActivity;
import com.belvetia.registration.activity.MessageRecordActivity;
import com.belvetia.registration.activity.R;
import com.belvetia.registration.activity.SelectThreeStepActivity;
import com.belvetia.registration.util.DisplayUtil;
import com.belvetia.registration.view.AdViewFlipper;
import com.belvetia.registration.view.RoundProgressBar;
import com.umeng.analytics.MobclickAgent;

/**
 * The fragment is its own click, touch, gesture and flipper-state listener, so all of those
 * callbacks below share these fields.
 */
@SuppressLint({ "NewApi", "HandlerLeak" })
public class RegistrationFragment extends Fragment implements View.OnClickListener , GestureDetector.OnGestureListener , View.OnTouchListener , AdViewFlipper.OnViewFlipperChangeState
{

	private int screenWidth;
	// Two thirds of the screen width in whole pixels: a 720 px screen gives 720 / 3 * 2 = 480.
	private int circleDiameter;
	private int secondCircleShadeWidth;
	private RoundProgressBar oneRoundPb;
	private RoundProgressBar twoRoundPb;
	private ImageButton btn1;
	private ImageButton btn2;
	private ImageButton btn3;
	private ImageButton btn4;
	// Written only by the animation thread; it climbs from 0 to normalNum + 1 and then resets to
	// 0.
	private int progress = 0;
	private int normalNum = 100 + 1;
	private RelativeLayout circleOnelayout;
	private RelativeLayout circleTwoLayout;
	private RelativeLayout circleBtnLayout;
	// Offset from each edge of the first circle layout to a button's centre: a 480 px diameter
	// gives (int) (0.293 * 480 / 2) = 70.
	private int relativeDistance;
	private AdViewFlipper adVf;
	private GestureDetector detector;
	private ImageButton searchBtn;
	private Button startRegistrationBtn;
	private LinearLayout adPointLayout;
	private ImageButton mainMsgIb;
	private ImageView[] pointIvs = new ImageView[3];
	// Index of the banner page shown, from 0 to 2; changePre and changeNext update it, and the
	// banner's click listener reads it.
	private int adIndex = 0;
	// The ring's thread runs while it is this field; onDestroyView clears it.
	private volatile Thread animationThread;
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.registration_fragment, container, false);
		initView(view);
		return view;
	}


	private void initView(View view) {
		circleOnelayout = (RelativeLayout) view.findViewById(R.id.circle_one_layout);
		circleTwoLayout = (RelativeLayout) view.findViewById(R.id.circle_two_layout);
		circleBtnLayout = (RelativeLayout) view.findViewById(R.id.circle_btn_layout);
		adPointLayout = (LinearLayout) view.findViewById(R.id.ad_point_layout);
		adVf = (AdViewFlipper) view.findViewById(R.id.ad_vf);
		adVf.setOnTouchListener(this);
		adVf.setFlipInterval(5000);
		// A long-clickable flipper consumes the down event, so the rest of a swipe still reaches
		// onTouch even though onDown returns false.
		adVf.setLongClickable(true);
		adVf.setAutoStart(true);
		// Only onFling acts on gestures; the other detector callbacks return false or do nothing.
		detector = new  GestureDetector(this);
		adVf.addView(getImageView(R.drawable.ad_logo_one,R.drawable.ad_bg_one));
		adVf.addView(getImageView(R.drawable.ad_logo_two,R.drawable.ad_bg_two));
		adVf.addView(getImageView(R.drawable.ad_logo_three,R.drawable.ad_bg_three));
		adVf.setOnViewFlipperChangeState(this);
		// One dot per banner page, each with a 10 px left margin; the first starts highlighted to
		// match adIndex 0.
		for (int i = 0; i < pointIvs.length; i++) {
			pointIvs[i] = new ImageView(getActivity());
			if (i == 0) {
				pointIvs[i].setImageResource(R.drawable.ad_point_pressed);
			}else{
				pointIvs[i].setImageResource(R.drawable.ad_point_normal);
			}
			LinearLayout.LayoutParams pointIvParams  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			pointIvParams.setMargins(10, 0, 0, 0);
			pointIvs[i].setLayoutParams(pointIvParams );
			adPointLayout.addView(pointIvs[i]);
		}
		adVf.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Page index 2 opens one link with whatever app handles ACTION_VIEW; pages 0 and 1
				// share the other link.
				if (adIndex == 2) {
					Uri uri = Uri.parse("http://apk.r1.market.hiapk.com/data/upload/2014/04_15/11/com.belvetia.bloodsugar_114900.apk");  
					Intent intent = new Intent(Intent.ACTION_VIEW,uri);  
					startActivity(intent);
				}else{
					Uri uri = Uri.parse("http://vendor-downloads.example/downloads/blood_press.apk");  
					Intent intent = new Intent(Intent.ACTION_VIEW,uri);  
					startActivity(intent);
				}
			}
		});
		mainMsgIb = (ImageButton) view.findViewById(R.id.main_msg_ib);
		mainMsgIb.setOnClickListener(this);
		btn1 = (ImageButton) view.findViewById(R.id.btn_one);
		btn2 = (ImageButton) view.findViewById(R.id.btn_two);
		btn3 = (ImageButton) view.findViewById(R.id.btn_three);
		btn4 = (ImageButton) view.findViewById(R.id.btn_four);
		oneRoundPb = (RoundProgressBar) view.findViewById(R.id.roundProgressBar1);
		twoRoundPb = (RoundProgressBar) view.findViewById(R.id.roundProgressBar2);
		screenWidth = DisplayUtil.getScreenWidth(getActivity());
		// Integer division happens before the multiply, so the diameter is always even.
		circleDiameter = screenWidth / 3 * 2;
		relativeDistance = (int) (0.293 * circleDiameter / 2);
		circleOnelayout.setLayoutParams(new RelativeLayout.LayoutParams(circleDiameter, circleDiameter));
		// The ring thread starts here, before layout has run; its button highlights do not depend
		// on button positions.
		animateCircle();
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		/*
		 * 下面放在preDraw（）里面是为了得到btn1的相关宽高和位置，Oncreate（）里面获取不到正确值
		 */
		ViewTreeObserver vto = btn1.getViewTreeObserver();
		// The listener removes itself at the first draw, once the sizes are known: the layout it
		// sets would otherwise ask for another layout before every draw. Returning true lets the
		// draw go ahead.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				btn1.getViewTreeObserver().removeOnPreDrawListener(this);
				setAnimationLayout();
				return true;
			}
		});
		searchBtn = (ImageButton) view.findViewById(R.id.main_search_ib);
		searchBtn.setOnClickListener(this);
		startRegistrationBtn = (Button) view.findViewById(R.id.start_registration_btn);
		startRegistrationBtn.setOnClickListener(this);
	}


	@SuppressWarnings("deprecation")
	private ImageView  getImageView(int imageId, int backgroundId) {
		ImageView imageView =new ImageView(getActivity());
		imageView.setImageResource(imageId);
		imageView.setBackgroundResource(backgroundId);
		return imageView;
	}
	
	
	private void setAnimationLayout() {
		// Ring thickness is a third of the gap between the circle's radius and half a button's
		// width: 480 px and a 120 px button give (240 - 60) / 3 = 60.
		secondCircleShadeWidth = (circleDiameter / 2 - btn1.getWidth() / 2) / 3;
		twoRoundPb.setRoundWidth(secondCircleShadeWidth);
		
		RelativeLayout.LayoutParams circleTwoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The second ring is inset by four fifths of a button's width on each side; a 120 px
		// button gives 96.
		int secondDistanceWidth = btn1.getWidth() / 5 * 4;
		circleTwoLayoutParams.setMargins(secondDistanceWidth, secondDistanceWidth, secondDistanceWidth, secondDistanceWidth);
		circleTwoLayout.setLayoutParams(circleTwoLayoutParams);
		
		RelativeLayout.LayoutParams circleBtnLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		circleBtnLayoutParams.setMargins(secondCircleShadeWidth, secondCircleShadeWidth, secondCircleShadeWidth, secondCircleShadeWidth);
		circleBtnLayout.setLayoutParams(circleBtnLayoutParams);
		
		// Each button is centred on a point relativeDistance in from two edges of the circle: with
		// 70 and a 120 px button, btn1's left margin is 70 - 60 = 10, and btn2's is 480 - 70 - 60
		// = 350.
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params1.setMargins(relativeDistance - btn1.getWidth() / 2, relativeDistance - btn1.getHeight() / 2, 0, 0);
		btn1.setLayoutParams(params1);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Both top buttons take their top margin from btn1's height.
		params2.setMargins(circleDiameter - relativeDistance - btn2.getWidth() / 2, relativeDistance - btn1.getHeight() / 2, 0, 0);
		btn2.setLayoutParams(params2);
		
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params3.setMargins(relativeDistance - btn3.getWidth() / 2, circleDiameter - relativeDistance - btn3.getHeight() / 2, 0, 0);
		btn3.setLayoutParams(params3);
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params4.setMargins(circleDiameter - relativeDistance - btn4.getWidth() / 2, circleDiameter - relativeDistance - btn4.getHeight() / 2, 0, 0);
		btn4.setLayoutParams(params4);
	}
	
	// The Handler takes the thread that builds the fragment as its home, so the animation thread's
	// button changes run there. It acts only on messages with arg1 equal to 1.
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				// Order 11, 36, 61, 86 lights btn2 (top right), btn4 (bottom right), btn3 (bottom
				// left) and then btn1 (top left), going clockwise. Any other value resets all
				// four; the thread sends one other value, 102, at the end of each cycle.
				int flag = (Integer) msg.obj;
				if (flag ==11) {
					btn2.setBackgroundResource(R.drawable.select_hospital_pressed);
				}else if (flag == 36) {
					btn4.setBackgroundResource(R.drawable.select_outpatient_btn_pressed);
				}else if (flag == 61){
					btn3.setBackgroundResource(R.drawable.select_date_btn_pressed);
				}else if (flag == 86) {
					btn1.setBackgroundResource(R.drawable.appoint_success_btn_pressed);
				}else{
					btn1.setBackgroundResource(R.drawable.appoint_success_btn_normal);
					btn2.setBackgroundResource(R.drawable.select_hospital_normal);
					btn3.setBackgroundResource(R.drawable.select_date_btn_normal);
					btn4.setBackgroundResource(R.drawable.select_outpatient_btn_normal);
				}
			default:
				break;
			}
		}
	};

	private void animateCircle() {
		// Progress goes back to 0 each cycle, so the thread loops until the view is destroyed.
		animationThread = new Thread(new Runnable() {	
			@Override
			public void run() {
				// The loop ends once onDestroyView replaces the field. It only checks after its
				// current sleep, which can be 1040 ms at a cycle's end.
				while (animationThread == Thread.currentThread() && progress <= normalNum) {
					oneRoundPb.setProgress(progress);
					twoRoundPb.setProgress(progress);
					progress++;
					// A message is obtained on every step but sent only at a milestone. msg.obj
					// holds the value after the increment, so the Handler sees 11 when the rings
					// have just drawn 10.
					Message msg = handler.obtainMessage();
					msg.arg1 = 1;
					msg.obj = progress;
					// At 40 ms a step, the first highlight comes about 440 ms into a cycle and
					// each later one comes 25 steps, or about 1 s, after the one before.
					if (progress == 11 || progress== 36 || progress == 61 || progress == 86) {
						handler.sendMessage(msg);
					}
					// After drawing 101, progress becomes 102. The reset message is sent, both
					// rings go to 0, and the thread pauses 1 s plus the usual 40 ms. Because
					// progress is back at 0, the loop's range check never ends the loop. A full
					// cycle takes about 102 × 40 ms + 1 s, so roughly 5.1 s.
					if (progress == normalNum + 1) {
						handler.sendMessage(msg);
						progress = 0;
						oneRoundPb.setProgress(progress);
						twoRoundPb.setProgress(progress);
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					try {
						Thread.sleep(40);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		animationThread.start();
	}
	
	@Override
	public void onClick(View v) {
		// The start button and all four step buttons open the same screen; only search and
		// messages go elsewhere.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.main_search_ib:
			intent.setClass(getActivity(), MainSearchActivity.class);
			startActivity(intent);
			break;
		case R.id.main_msg_ib:
			intent.setClass(getActivity(), MessageRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.start_registration_btn:
			intent.setClass(getActivity(), SelectThreeStepActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_one:
			intent.setClass(getActivity(), SelectThreeStepActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_two:
			intent.setClass(getActivity(), SelectThreeStepActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_three:
			intent.setClass(getActivity(), SelectThreeStepActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_four:
			intent.setClass(getActivity(), SelectThreeStepActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name passed here must match the one passed in onPause so that the two calls
		// pair up into one visit.
		StatService.onResume(this);
		MobclickAgent.onPageStart("RegistrationScreen");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPageEnd("RegistrationScreen");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the field stops the ring thread at its next loop check; nothing else stops it.
		animationThread = null;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The return value comes from the detector, so a fling it handles marks the event as
		// consumed.
		return detector.onTouchEvent(event);
	}


	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}


	@Override
	public void onShowPress(MotionEvent e) {
		
	}


	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}


	@Override
	public void onLongPress(MotionEvent e) {
		
	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean result=false;
		// A horizontal travel of more than 120 px is needed: a down at x = 400 and an up at x =
		// 250 gives 150, a left swipe that shows the next page. Vertical movement is ignored.
		if (e1.getX()-e2.getX()>120) {
			adVf.setInAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.push_left_in));
			adVf.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.push_left_out));
			adVf.showNext();
			result = true;
		}else if (e1.getX()-e2.getX()<-120) {
			adVf.setInAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.push_right_in));
			adVf.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.push_right_out));
			adVf.showPrevious();
			result = true;
		}
		return result;
	}


	@Override
	public void changePre() {
		// Stepping back from page 0 wraps to 2, the last of the three pages. The loop then
		// highlights only the dot at adIndex.
		if (adIndex>0) {
			adIndex--;
		}else {
			adIndex = 2;
		}
		for (int i = 0; i < pointIvs.length; i++) {
			if (adIndex == i) {
				pointIvs[i].setImageResource(R.drawable.ad_point_pressed);
			}else{
				pointIvs[i].setImageResource(R.drawable.ad_point_normal);
			}
		}
	}


	@Override
	public void changeNext() {
		// Stepping forward from the last page, index 2 of 3, wraps to 0, so adIndex stays within
		// the bounds of pointIvs.
		if (adIndex < pointIvs.length -1) {
			adIndex++;
		}else{
			adIndex = 0;
		}
		for (int i = 0; i < pointIvs.length; i++) {
			if (adIndex == i) {
				pointIvs[i].setImageResource(R.drawable.ad_point_pressed);
			}else{
				pointIvs[i].setImageResource(R.drawable.ad_point_normal);
			}
		}	
	}
}
