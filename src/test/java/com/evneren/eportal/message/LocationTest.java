package com.evneren.eportal.message;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

/**
 * Location references survive being written to a path string and read back.
 */
public class LocationTest
{
	@Test
	public void aGridPositionIsOneGridElementOfItsPath()
	{
		String grid = Location.getGridPositionReference(2, 3);
		List path = Location.fromString(Location.toString(Location.pathForUnaryLocation(grid)));

		assertEquals(1, path.size());
		assertEquals(grid, path.get(0));
		assertEquals(true, grid.startsWith(Location.GRID_PREFIX));
	}
}
