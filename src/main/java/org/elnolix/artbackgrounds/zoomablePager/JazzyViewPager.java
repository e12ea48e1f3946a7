package org.elnolix.artbackgrounds.zoomablePager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		CubeOut
	}

	private TransitionEffect mEffect;

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		mEffect = effect;
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		super.onPageScrolled(position, offset, offsetPixels);
		if (mEffect != TransitionEffect.CubeOut || getWidth() == 0) {
			return;
		}
		// Each page turns about its outer edge by up to 90 degrees, in step with how far it has
		// left the screen: -1 is a whole page to the left, 1 a whole page to the right.
		for (int i = 0; i < getChildCount(); i++) {
			View page = getChildAt(i);
			float shift = (page.getLeft() - getScrollX()) / (float) getWidth();
			page.setPivotX(shift < 0 ? page.getWidth() : 0);
			page.setPivotY(page.getHeight() / 2f);
			page.setRotationY(90 * Math.max(-1, Math.min(1, shift)));
		}
	}

}
