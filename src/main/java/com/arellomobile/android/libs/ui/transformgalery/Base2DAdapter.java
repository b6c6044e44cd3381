/*
 * Presents a two-dimensional grid of items through the one-dimensional adapter API. Every
 * index-based call splits the index into a column x and a row y in row-major order, then forwards
 * to the abstract (x, y) variant that a subclass provides.
 */
package com.arellomobile.android.libs.ui.transformgalery;

import android.graphics.Matrix;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class Base2DAdapter extends BaseAdapter implements TransformMap
{
	protected abstract int getCountY();
	protected abstract int getCountX();
	
	protected abstract Object getItem(int x, int y);
	protected abstract long getItemId(int x, int y);
	protected abstract View getView(int x, int y, View convertView,
			ViewGroup parent);

	@Override
	public int getCount()
	{
		// Total cell count: 4 columns and 3 rows give 12 list items.
		return getCountX() * getCountY();
	}

	@Override
	public Object getItem(int index)
	{
		// Row-major split: with getCountX() of 4, index 9 gives x = 1 and y = 2. A column count of
		// zero makes the modulo throw ArithmeticException.
		int x = index % getCountX();
		int y = index / getCountX();

		return getItem(x, y);
	}

	@Override
	public long getItemId(int index)
	{
		int x = index % getCountX();
		int y = index / getCountX();

		return getItemId(x, y);
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent)
	{
		int x = index % getCountX();
		int y = index / getCountX();

		return getView(x, y, convertView, parent);
	}

	@Override
	public Matrix getTransformForView(int viewIndex, int centerX, int centerY)
	{
		int x = viewIndex % getCountX();
		int y = viewIndex / getCountX();

		return getTransformForView(x, y, centerX, centerY);
	}

	@Override
	public float getAlphaForView(int viewIndex, int centerX, int centerY)
	{
		return 0;
	}

	public int[] getVisibleViews(int[] viewsIndex, int centerX, int centerY)
	{
		return new int[]
		{};
	}

	@Override
	public int getIndexNear(int centerX, int centerY)
	{
		return 0;
	}

	@Override
	public Point getPosition(int viewIndex)
	{
		return null;
	}

	public Matrix getTransformForView(int x, int y, int centerX, int centerY)
	{
		// Only the column transform is returned, so y and centerY do not change the result.
		return getXTransformForView(x, centerX);
	}
	
	public abstract Matrix getXTransformForView(int x, int centerX);
	
	public abstract Matrix getYTransformForView(int y, int centerY);
	
}
