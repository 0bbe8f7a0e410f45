/*
 * Fixes AbstractAQuery's self type so chained calls return this AQuery, rooted at a view or
 * context.
 */
package com.michael.framework;

import android.content.Context;
import android.view.View;

import com.androidquery.AbstractAQuery;

public class AQuery extends AbstractAQuery<AQuery> {
	public AQuery(View root) {
		super(root);
	}

	public AQuery(Context context) {
		super(context);
	}
}
