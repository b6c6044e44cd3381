package com.arellomobile.android.libs.ui.transformgalery;

import android.graphics.Matrix;
import android.graphics.Point;

/**
 * Maps view indexes to placement on a 2D field relative to a central point.
 */
public interface TransformMap
{
	public Matrix getTransformForView(int viewIndex, int centralPointX,
			int centralPointY);

	public float getAlphaForView(int viewIndex, int centralPointX,
			int centralPointY);

	/**
	 * Takes the currently visible indexes and the central point coordinates and returns the
	 * indexes to show.
	 */
	public int[] getVisibleViews(
			int[] currentvisibleViews, int[] centralPointX, int[] centralPointY);

	public int getIndexNear(int centralPointX, int centralPointY);
	
	public int getXSize();
	
	public int getYSize();
	
	public Point getPositionForPoint(Point point);
	
	public Point getPointNear(int centralPointX, int centralPointY);
	
	public int getRowCount();
	
	public int getColumnCount();
	
	/**
	 * Get position for view with index
	 * @param index Index of expected view
	 * @return View position on field
	 */
	public Point getPosition(int index);
}
