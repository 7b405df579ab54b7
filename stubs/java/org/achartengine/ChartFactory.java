// Stand-in for AChartEngine (org.achartengine), which is not served here: builds chart views.
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.PieChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class ChartFactory {

	public static GraphicalView getPieChartView(Context context, CategorySeries dataset, DefaultRenderer renderer) {
		// Unlike AChartEngine, does not check that the item count matches the renderer count.
		return new GraphicalView(context, new PieChart(dataset, renderer));
	}
}
