/*
 * Builds the slide-in navigation menu. The menu is a fixed list of named entries, each tied to a
 * fragment class. It appears after an opening animation made from a screenshot of the screen
 * underneath. The screenshot is cut into an upper and a lower piece with slanted edges, and the
 * pieces slide apart. Then a football grows and spins, and then the ground image and the list
 * appear with a staggered row animation. Each step starts from the previous animator's end
 * callback. Choosing an entry closes the menu if it is already the current entry; otherwise the
 * entry is recorded in the application object and the host screen is asked to show its fragment.
 */
package com.tcs.socialsoccer.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.tcs.socialsoccer.HomeScreen;
import com.tcs.socialsoccer.R;
import com.tcs.socialsoccer.SocialSoccerApplication;
import com.tcs.socialsoccer.adapter.MenuListAdapter;
import com.tcs.socialsoccer.bean.NavMenuItem;

import java.util.ArrayList;

public class MenuFragment extends BaseFragment {
	private Context context;
	/**
	 * Screenshot of the screen under the menu, taken from the application object. Both sliding
	 * pieces are cut from it, and it is recycled when the view is destroyed.
	 */
	private Bitmap bitmap;
	private ImageView imageViewTopSliding;
	private ImageView imageViewBottomSliding;
	private ImageView img_view_football;
	private ArrayList<NavMenuItem> menuItems;
	private ListView menuList;
	private MenuListAdapter adapter;
	/**
	 * Fragment class of the last clicked entry, set on every click just before navigation.
	 */
	private Class<?> navigateClassName;
	/**
	 * Ground image, switched to the football background once the ball animation ends.
	 */
	private ImageView grouund;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept as the host. Later code casts it to HomeScreen and reaches the application object
		// through it, so the host activity has to be a HomeScreen or the casts throw.
		this.context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(
				R.layout.menu_layout, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The order of additions is the order of rows in the list. A click later decides whether
		// an entry is current by comparing names, not positions.
		menuItems = new ArrayList<NavMenuItem>();

		menuItems.add(new NavMenuItem("Favourites", HomePageFragment.class));
		menuItems.add(new NavMenuItem("Twitter Trending Teams", TwitterTrendTeams.class));
		menuItems.add(new NavMenuItem("Twitter Trending Players", TwitterTrendPlayers.class));
		menuItems.add(new NavMenuItem("Match Schedule & Analysis", MatchScheduleMainFragment.class));
		
		menuItems.add(new NavMenuItem("Viral Tweets", ViralTabFragment.class));
		menuItems.add(new NavMenuItem("Pundit Tweets", PunditListFragment.class));
		
		menuItems.add(new NavMenuItem("My Dream Team", DreamTeamFragment.class));
		menuItems.add(new NavMenuItem("Selfie", SelfieSelectionFragment.class));

		menuItems.add(new NavMenuItem("Players' Popularity", LocationsFragment.class));

		menuItems.add(new NavMenuItem("Twitter Timeline",TwitterTimeLineFragmentBarGraph.class));
		
		menuItems.add(new NavMenuItem("Settings", SettingFragment.class));
		grouund = (ImageView) view.findViewById(R.id.imageview_ground);

		((HomeScreen) context).isClicked = false;

		initializeViews(view);

		hideHeader();

		SocialSoccerApplication globalVariable = (SocialSoccerApplication) context
				.getApplicationContext();
		this.bitmap = globalVariable.getCurrentScreenBitmap();

		// When no screenshot is cached, the host is asked to take one and the cache is read again.
		// If it is still null, no animation runs and the list gets neither an adapter nor a click
		// listener.
		if (this.bitmap == null) {
			((HomeScreen) context).saveScreenshot();
			this.bitmap = globalVariable.getCurrentScreenBitmap();
		}

		if (this.bitmap != null) {
			imageViewTopSliding.setImageBitmap(cropTopBitmap());
			imageViewBottomSliding.setImageBitmap(cropBottomBitmap());

			// Posting with zero delay runs the slide on a later pass of the main loop, after the
			// adapter below has been set. footballBGAnimation relies on the adapter being in
			// place.
			new Handler().postDelayed(animationRunnable, 0);
			adapter = new MenuListAdapter(context, menuItems);
			menuList.setAdapter(adapter);

			menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int index, long arg3) {
					SocialSoccerApplication socApplication = (SocialSoccerApplication) context
							.getApplicationContext();

					NavMenuItem item = adapter.getItem(index);

					navigateClassName = item.getClassName();

					// Clicking the entry that is already current only closes the menu. Two entries
					// with the same name would count as the same entry.
					if (null != socApplication
							&& null != socApplication.getCurrentmenuItem()
							&& socApplication.getCurrentmenuItem().equals(
									item.getName())) {
						((HomeScreen) context).closeMenuFragment();
					} else {
						// The name is stored before navigating, so a later click on the same entry
						// is treated as a repeat.
						socApplication.setCurrentmenuItem(item.getName());
						HomeScreen homeScreen = (HomeScreen) context;
						homeScreen
								.navigateToRootFragment(navigateClassName);

					}

				}
			});
		}

	}

	private void initializeViews(View view) {

		this.imageViewTopSliding = (ImageView) view
				.findViewById(R.id.imageView_topsliding);
		this.imageViewBottomSliding = (ImageView) view
				.findViewById(R.id.imageView_bottomsliding);
		this.img_view_football = (ImageView) view
				.findViewById(R.id.img_view_football);
		this.menuList = (ListView) view.findViewById(R.id.menuList);
	}

	/**
	 * Starts the opening slide; the argument false selects the menu-in chain that continues into
	 * the ball animation.
	 */
	Runnable animationRunnable = new Runnable() {

		@Override
		public void run() {
			AnimateSlidingTopAndBottom(false);

		}
	};

	/**
	 * Moves the upper piece 1000 px up and the lower piece 1000 px down together over 350 ms. With
	 * false, the end callback clears both images and starts the ball animation. With true, the
	 * pieces move the same way but nothing follows. This class only calls it with false.
	 */
	private void AnimateSlidingTopAndBottom(final boolean ismenuOutAnimation) {

		AnimatorSet animatorSet = new AnimatorSet();

		ObjectAnimator translateY = ObjectAnimator.ofFloat(
				imageViewTopSliding, "translationY", new float[] { 0, -1000 });
		translateY.setDuration(350);
		ObjectAnimator translateBottomY = ObjectAnimator.ofFloat(
				imageViewBottomSliding, "translationY", new float[] { 0, 1000 });
		translateBottomY.setDuration(350);
		animatorSet.playTogether(translateY, translateBottomY);
		animatorSet.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!ismenuOutAnimation) {
					imageViewTopSliding.setImageBitmap(null);
					imageViewBottomSliding.setImageBitmap(null);
					launchBallAnimation();
				}

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		animatorSet.start();

	}

	/**
	 * Copies the upper half plus 100 px unscaled and clears a triangle at its bottom, giving a
	 * slanted lower edge. For a 1920 px screenshot the piece is 1060 px tall. The cleared triangle
	 * runs from (0,1060) to (width,960) to (width,1060), so the left edge keeps full height and
	 * the right edge ends 100 px higher.
	 */
	private Bitmap cropTopBitmap() {
		int diff = 100;
		int height = bitmap.getHeight() / 2 + diff;
		Bitmap bmOverlay = Bitmap.createBitmap(bitmap.getWidth(), height,
				Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		// CLEAR mode erases the pixels under whatever is drawn, so drawing the path cuts it out of
		// the piece instead of painting it.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		Canvas bmCanvas = new Canvas(bmOverlay);

		bmCanvas.drawBitmap(bitmap, 0, 0, null);
		Path path = new Path();
		path.moveTo(0, height);

		path.lineTo(bmOverlay.getWidth(), height - diff);
		path.lineTo(bmOverlay.getWidth(), height);
		path.lineTo(0, height);

		bmCanvas.drawPath(path, paint);
		return bmOverlay;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The catch also covers a null bitmap when no screenshot could be obtained.
		try {
			bitmap.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the lower piece. Its cleared triangle is the top-left one between (0,0), (width,0)
	 * and (0,100), so its upper edge slopes down by 100 px towards the left.
	 */
	private Bitmap cropBottomBitmap() {

		int diff = 100;
		int height = bitmap.getHeight() / 2 + diff;
		Bitmap bmOverlay = Bitmap.createBitmap(bitmap.getWidth(), height,
				Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		Canvas bmCanvas = new Canvas(bmOverlay);

		// The lower half and the 100 px above it are copied unscaled, as the top piece copies the
		// upper half and the 100 px below it. For 1920 px, rows 860 to 1920 fill the 1060 px piece.
		Rect rect = new Rect(0, bitmap.getHeight() / 2 - diff, bitmap.getWidth(),
				bitmap.getHeight());
		Rect dst = new Rect(0, 0, bmOverlay.getWidth(), bmOverlay.getHeight());

		bmCanvas.drawBitmap(bitmap, rect, dst, null);
		Path path = new Path();
		path.moveTo(0, 0);
		path.lineTo(bmOverlay.getWidth(), 0);

		path.lineTo(0, diff);

		bmCanvas.drawPath(path, paint);
		return bmOverlay;
	}

	/**
	 * Grows the football from half size to 18 times its size while turning it once, over 400 ms.
	 * Alpha stays at 1 throughout. When the set ends, the ball is hidden and the menu content is
	 * shown.
	 */
	private void launchBallAnimation() {

		ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(
				img_view_football, "scaleX", new float[] { 0.5f, 18 });
		ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(
				img_view_football, "scaleY", new float[] { 0.5f, 18 });
		ObjectAnimator rotateAnimation = ObjectAnimator.ofFloat(
				img_view_football, "rotation", new float[] { 0, 360 });

		ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(
				img_view_football, "alpha", new float[] { 1f, 1f });

		AnimatorSet bouncer = new AnimatorSet();
		bouncer.play(scaleYAnimation).with(scaleXAnimation)
				.with(rotateAnimation).with(alphaAnimation);
		bouncer.setDuration(400);

		bouncer.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				img_view_football.setVisibility(View.GONE);
				footballBGAnimation();
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});

		bouncer.start();
	}

	private void footballBGAnimation() {

		// The controller is attached before the list is shown and the adapter notified, so it is
		// in place when the rows are next laid out.
		this.grouund.setImageResource(R.drawable.menu_football_bg);
		setListLayoutAnimation();

		menuList.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Each row fades in over 60 ms while sliding into place over 20 ms from five of its own
	 * heights above. The controller starts each next row 0.3 of the animation's duration after the
	 * previous one.
	 */
	private void setListLayoutAnimation() {

		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(60);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-5.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(20);
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.3f);

		this.menuList.setLayoutAnimation(controller);

	}

}
