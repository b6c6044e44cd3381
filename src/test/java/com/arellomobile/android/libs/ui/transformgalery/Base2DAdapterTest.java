/*
 * Checks that Base2DAdapter turns a flat list index into a cell of its two-dimensional grid and
 * forwards each per-item call to the grid's (x, y) method. The test grid encodes each cell in its
 * item, id and view tag, and records what its transform method receives, so one index can be
 * traced through every call.
 */
package com.arellomobile.android.libs.ui.transformgalery;

import static org.junit.Assert.*;

import android.graphics.Matrix;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Base2DAdapterTest
{
	/** A grid of 3 columns and 2 rows whose forms name the cell they are asked for. */
	private static class Grid extends Base2DAdapter
	{
		/**
		 * One shared view whose tag each getView call rewrites, so the tag shows which cell the
		 * adapter asked for.
		 */
		final View view = new View(RuntimeEnvironment.getApplication());
		final Matrix transform = new Matrix();
		/**
		 * These stay -1 until getXTransformForView runs, so a missing call is not mistaken for
		 * column 0 or centre 0.
		 */
		int transformX = -1;
		int transformCenterX = -1;

		protected int getCountX() { return 3; }
		protected int getCountY() { return 2; }
		protected Object getItem(int x, int y) { return x + "," + y; }
		/**
		 * Encodes the cell as x * 10 + y, so cell (1,1) gives id 11.
		 */
		protected long getItemId(int x, int y) { return x * 10 + y; }

		protected View getView(int x, int y, View convertView, ViewGroup parent)
		{
			view.setTag(x + "," + y);
			return view;
		}

		public Matrix getXTransformForView(int x, int centerX)
		{
			transformX = x;
			transformCenterX = centerX;
			return transform;
		}

		/**
		 * The remaining members fill the abstract contract with fixed or pass-through values, and
		 * no test here checks them.
		 */
		public Matrix getYTransformForView(int y, int centerY) { return null; }
		public int[] getVisibleViews(int[] views, int[] centerX, int[] centerY) { return views; }
		public int getXSize() { return 3; }
		public int getYSize() { return 2; }
		public Point getPositionForPoint(Point point) { return point; }
		public Point getPointNear(int centerX, int centerY) { return null; }
		public int getRowCount() { return 2; }
		public int getColumnCount() { return 3; }
	}

	@Test
	public void anIndexReachesTheCellOfItsRowAndColumn()
	{
		Grid grid = new Grid();
		// 3 columns times 2 rows give 6 items.
		assertEquals(6, grid.getCount());
		// Index 4 must reach cell (1,1): with 3 columns both 4 / 3 and 4 % 3 are 1.
		assertEquals("1,1", grid.getItem(4));
		assertEquals(11L, grid.getItemId(4));
		assertEquals("1,1", grid.getView(4, null, null).getTag());
		// Index 4 with centres 70 and 90 must reach getXTransformForView with column 1 and centre
		// 70, and the matrix it returns must come back unchanged.
		assertSame(grid.transform, grid.getTransformForView(4, 70, 90));
		assertEquals(1, grid.transformX);
		assertEquals(70, grid.transformCenterX);
	}
}
