/*
 * Draws a pie from rows carrying percent and color. Each slice starts where the previous one
 * ended, going clockwise from the top.
 */
package com.michael.wyzx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PieChart extends View {
	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(List<Map<String, String>> data) {
		this.data = data;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The pie fits the smaller side and is anchored at the top-left.
		float size = Math.min(getWidth(), getHeight());
		float start = -90;
		for (Map<String, String> row : data) {
			// Percent maps to degrees, so 25 gives a 90-degree slice.
			float sweep = Float.parseFloat(row.get("percent")) * 3.6f;
			paint.setColor(Color.parseColor(row.get("color")));
			canvas.drawArc(0, 0, size, size, start, sweep, true, paint);
			start += sweep;
		}
	}
}
