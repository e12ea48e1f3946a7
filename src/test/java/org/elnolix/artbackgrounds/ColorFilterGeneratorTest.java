/*
 * Tests adjustHue by drawing a single colour through its filter into one ARGB_8888 pixel. Zero
 * degrees keeps a colour, greys stay grey at any angle, and a 120-degree turn moves pure red
 * towards green.
 */
package org.elnolix.artbackgrounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.elnolix.artbackgrounds.Utils.ColorFilterGenerator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorFilterGeneratorTest {

	private static int turned(int colour, float degrees) {
		return AppHost.filtered(colour, ColorFilterGenerator.adjustHue(degrees),
				Bitmap.Config.ARGB_8888);
	}

	@Test
	public void adjustHueTurnsHuesAndLeavesGreysGrey() {
		assertEquals(0xFFCC3366, turned(0xFFCC3366, 0));
		for (int degrees : new int[] { 1, -90, 170 }) {
			// Each matrix row sums to one, and the luminance weights sum to one, so equal channels
			// come back unchanged.
			assertEquals(0xFF808080, turned(0xFF808080, degrees));
		}
		int red = turned(Color.RED, 120);
		assertTrue(Color.green(red) > Color.red(red));
	}

}
