/*
 * Shows two ImageFragment lists, built with image types 1 and 2, and swaps one of them into
 * R.id.content when a tab button is tapped. A panel that the filter button shows and hides holds
 * two option grids. Tapping a grid item stores a style or space key, and that key reaches the
 * current fragment only on a tab tap or on the confirm text, followed by a refresh. Every touch
 * the activity receives goes first to the registered MyOnTouchListener objects and then to normal
 * dispatch. Analytics sessions are opened in onResume and closed in onPause.
 */
package com.belvaro.utop.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.belvaro.utop.adapter.SimpleAdapter;
import com.belvaro.utop.config.Screening;
import com.belvaro.utop.fragment.ImageFragment;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.util.DoDate;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AllImageActivity extends FragmentActivity implements View.OnClickListener {
	
	private ImageView mimageView_back;//返回
	
	private Button btn_fg;//筛选风格等
	/**
	 * Option grids backed by Screening.datas_fg and Screening.datas_space2; item clicks index
	 * those same lists.
	 */
	private GridView gridView_fg,gridView_space;
	
	private TextView txt_ok;
	private ScrollView scrollView_sx;
	
	private RelativeLayout mTitle;
	
	/**
	 * Index 0 holds the type-1 fragment and index 1 the type-2 fragment; curTab (0 or 1) selects
	 * between them.
	 */
	private List<ImageFragment> list = new ArrayList<ImageFragment>();
	
	public int currentPage=1;//处于第几页
	
	private Button new_btn, rendering_btn;
	
	private int curTab = 0;
	
	/**
	 * Mirrors curTab == 0 and chooses whose top margin dispathTouchEvent resets.
	 */
	private boolean checkNew = true;
	
	private int New_ImageType = 1;
	private int Ren_ImageType = 2;
	
	private SimpleAdapter simpleAdapter_fg, simpleAdapter_space;
	
	/**
	 * "-1" until a grid item is picked; the value stays pending here until a tab tap or confirm
	 * pushes it into a fragment.
	 */
	private String typeStyle = "-1",typeSpace = "-1";
	
	/**
	 * Ten is only the initial capacity, not a limit on listeners.
	 */
	private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList(10);

	/**
	 * mIsTitleHide tracks whether the title bar is slid away; mIsAnim blocks new swipes until the
	 * running animation ends.
	 */
	private boolean mIsTitleHide = false, mIsAnim = false;
    /**
     * Hold the previous event's coordinates, so each delta is measured per move event rather than
     * from the gesture start.
     */
    private float lastX = 0, lastY = 0;
    private boolean isDown = false,isUp = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, or its findViewById lookups would find nothing.
		setContentView(R.layout.all_image_layout);
		// Appends an operation entry with code "34" and the local time to the shared application
		// log.
		UILApplication.logOperator.add(new TLog("查看效果图.", "34", DoDate.getLocalTime()));
		initView();
		init();
	}
	
	private void initView() {
		mTitle = (RelativeLayout) findViewById(R.id.relativeLayoutTitle);
		new_btn = (Button) findViewById(R.id.rendering_new_btn);
		new_btn.setOnClickListener(this);
		rendering_btn = (Button) findViewById(R.id.rendering_btn);
		rendering_btn.setOnClickListener(this);
		mimageView_back = (ImageView) findViewById(R.id.imageView_back);
		mimageView_back.setOnClickListener(this);
		
		btn_fg = (Button) findViewById(R.id.btn_fg);
		btn_fg.setOnClickListener(this);
		
		scrollView_sx = (ScrollView) findViewById(R.id.scrollView_sx);
		gridView_fg = (GridView) findViewById(R.id.gridView_fg);
		gridView_space = (GridView) findViewById(R.id.gridView_space);
		
		simpleAdapter_fg = new SimpleAdapter(AllImageActivity.this, Screening.datas_fg);
		simpleAdapter_space = new SimpleAdapter(AllImageActivity.this, Screening.datas_space2);
		
		gridView_fg.setAdapter(simpleAdapter_fg);
		gridView_space.setAdapter(simpleAdapter_space);
		
		gridView_fg.setOnItemClickListener(new Twolistclick_fg());
		gridView_space.setOnItemClickListener(new Twolistclick_space());

		txt_ok = (TextView) findViewById(R.id.txt_ok);
		txt_ok.setOnClickListener(this);
	}
	
	private void init() {
		// Both fragments are built up front with the same starting filters, "-1" and "-1".
		ImageFragment one = new ImageFragment(this, New_ImageType, typeStyle, typeSpace);
		ImageFragment two = new ImageFragment(this, Ren_ImageType, typeStyle, typeSpace);
		
		list.add(one);
		list.add(two);
		
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Only the first visible tab loads here; the other fragment gets its data when its tab is
		// tapped and refresh runs.
		list.get(curTab).loadData();
		transaction.replace(R.id.content, list.get(curTab));//这一步就是由这个fragment替换别的fragment
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		// Only the two tab cases commit this transaction.
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		switch (v.getId()) {
		case R.id.imageView_back:
			AllImageActivity.this.finish();
			break;
		case R.id.rendering_new_btn:
			// The tab is reloaded even if it is already shown: the pending filters are pushed, the
			// fragment refreshes, and it is swapped in again.
			curTab = 0;
			if(list.get(curTab)!=null){
				list.get(curTab).setTypeStyle(typeStyle);
				list.get(curTab).setTypeSpace(typeSpace);
				list.get(curTab).refresh();
				transaction.replace(R.id.content, list.get(curTab));//这一步就是由这个fragment替换别的fragment
				transaction.commit();
			}
			
			checkNew=true;
			// The selected tab gets the "_s" drawable and white text, and the other gets "_n" and
			// the title colour.
			new_btn.setBackgroundResource(R.drawable.ic_zuobian_s);
			rendering_btn.setBackgroundResource(R.drawable.ic_youbian_n);
			new_btn.setTextColor(getResources().getColor(R.color.white));
			rendering_btn.setTextColor(getResources().getColor(R.color.title_text_color));
			break;
		case R.id.rendering_btn:
			curTab = 1;
			checkNew=false;
			new_btn.setBackgroundResource(R.drawable.ic_zuobian_n);
			rendering_btn.setBackgroundResource(R.drawable.ic_youbian_s);
			new_btn.setTextColor(getResources().getColor(R.color.title_text_color));
			rendering_btn.setTextColor(getResources().getColor(R.color.white));
			if(list.get(curTab)!=null){
				list.get(curTab).setTypeStyle(typeStyle);
				list.get(curTab).setTypeSpace(typeSpace);
				list.get(curTab).refresh();
				transaction.replace(R.id.content, list.get(curTab));//这一步就是由这个fragment替换别的fragment
				transaction.commit();
			}
			break;
		case R.id.btn_fg:
			// isShown is also false when an ancestor is hidden, so in that case the first tap
			// makes the panel visible.
			if(scrollView_sx.isShown()){
				scrollView_sx.setVisibility(View.GONE);
			}else{
				scrollView_sx.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.txt_ok:
			// Applies the chosen filters to the current fragment in place, without replacing it,
			// and then closes the panel.
			if(list.get(curTab)!=null){
				list.get(curTab).setTypeStyle(typeStyle);
				list.get(curTab).setTypeSpace(typeSpace);
				list.get(curTab).refresh();
			}
			
			scrollView_sx.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Lets other code watch every touch event the activity receives; the boolean it returns is
	 * ignored.
	 */
	public static interface MyOnTouchListener {
        public boolean dispatchTouchEvent(MotionEvent ev);
    }

    public void registerMyOnTouchListener(MyOnTouchListener myTouchListener) {
    	onTouchListeners.add(myTouchListener);
    }

    public void unregisterMyOnTouchListener(MyOnTouchListener myTouchListener) {
    	onTouchListeners.remove(myTouchListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Listeners cannot consume an event; they only observe it. They must not register or
        // unregister from inside this callback, because the ArrayList iterator would throw.
        for (MyOnTouchListener listener : onTouchListeners) {
            listener.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

	/**
	 * Returns false on every path, and does nothing while a title animation runs.
	 */
	private boolean dispathTouchEvent(MotionEvent event){
		if(mIsAnim){
			return false;
		}
		
		int what = event.getAction();
		float mCurrentX = event.getX();
        float mCurrentY = event.getY();
		
		switch (what) {
			case MotionEvent.ACTION_DOWN:
				lastY = mCurrentY;
		        lastX = mCurrentX;
				break;
			case MotionEvent.ACTION_MOVE:
				float dY = Math.abs(mCurrentY - lastY);
		        float dX = Math.abs(mCurrentX - lastX);
		        
		        // Screen y grows downward, so a larger y means the finger moved down.
		        boolean down = mCurrentY > lastY ? true : false;//手指下滑true, 上滑false
		        lastY = mCurrentY;
		        lastX = mCurrentX;
		        
		        // Example: a move from (100,300) to (103,270) gives dX=3 and dY=30 with
		        // down=false, so isUp is true if the title is shown. A move of 20 px or less per
		        // event never counts.
		        isUp = (dX < 8 && dY > 20 && !mIsTitleHide && !down) ? true : false;
		        isDown = (dX < 8 && dY > 20 && mIsTitleHide && down) ? true : false;
		        
	        	if(isUp){
	        		//隐藏title
	        		ObjectAnimator animator0 = ObjectAnimator.ofFloat(mTitle, "translationY", 0f, -mTitle.getHeight());
	        		animator0.setInterpolator(new AccelerateDecelerateInterpolator());
	                animator0.setDuration(200);
	                animator0.start();
	                animator0.addListener(new Animator.AnimatorListener() {
						
						@Override
						public void onAnimationStart(Animator arg0) {
							
						}
						
						@Override
						public void onAnimationRepeat(Animator arg0) {
							
						}
						
						@Override
						public void onAnimationEnd(Animator arg0) {
							mTitle.setVisibility(View.GONE);
							mIsAnim = false;
						}
						
						@Override
						public void onAnimationCancel(Animator arg0) {
							
						}
					});
	                
	                // Resets the top margin of the fragment currently shown.
	                if(checkNew){
	                	list.get(0).setMarginTop(0);
	                }else{
	                	list.get(1).setMarginTop(0);
	                }
	        	}else if(isDown) {
	        		//显示title
	        		ObjectAnimator animator0 = ObjectAnimator.ofFloat(mTitle, "translationY", -mTitle.getHeight(), 0f);
	                animator0.setDuration(200);
	                animator0.setInterpolator(new AccelerateDecelerateInterpolator());
	                animator0.start();
	                animator0.addListener(new Animator.AnimatorListener() {
						
						@Override
						public void onAnimationStart(Animator arg0) {
							
						}
						
						@Override
						public void onAnimationRepeat(Animator arg0) {
							
						}
						
						@Override
						public void onAnimationEnd(Animator arg0) {
							mIsAnim = false;
							mTitle.setVisibility(View.VISIBLE);
						}
						
						@Override
						public void onAnimationCancel(Animator arg0) {
							
						}
					});
	        	}else{
	        		// No qualifying swipe: flags stay as they are and no animation lock is taken.
	        		break;
	        	}
		        
		        // The flag flips and the lock is set right after start; only onAnimationEnd
		        // releases mIsAnim.
		        mIsTitleHide = !mIsTitleHide;
                mIsAnim = true;
				
				break;
			case MotionEvent.ACTION_UP:
				
				break;
			case MotionEvent.ACTION_CANCEL:
				
				break;
			default:
				break;
		}
		return false;
	}
	
	/**
	 * A selection highlights the item and stores its key; no reload happens here.
	 */
	private class Twolistclick_fg implements AdapterView.OnItemClickListener{  
	    @Override  
	    public void onItemClick(AdapterView<?> arg0, View view, int position,long id) { 
			simpleAdapter_fg.setSelectItem(position);
			simpleAdapter_fg.notifyDataSetChanged();
			
			typeStyle = Screening.datas_fg.get(position).getKeyString();
	    }


	}  
	
	private class Twolistclick_space implements AdapterView.OnItemClickListener{  
	    @Override  
	    public void onItemClick(AdapterView<?> arg0, View view, int position,long id) { 
			simpleAdapter_space.setSelectItem(position);
			simpleAdapter_space.notifyDataSetChanged();
			
			typeSpace = Screening.datas_space2.get(position).getKeyString();
	    }


	}  
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking; each onResume is paired with the onPause below.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
