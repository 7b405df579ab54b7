// Stand-in for AChartEngine (org.achartengine), which is not served here: how one series or pie slice is drawn.
package org.achartengine.renderer;

import android.graphics.Color;

public class SimpleSeriesRenderer {
	public int color = Color.BLUE;

	public void setColor(int color) {
		this.color = color;
	}
}
