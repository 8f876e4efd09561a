/*
 * Builds segments at the corner sizes the settings allow and at a middle size, 30 times each, and
 * fails any build that takes longer than 0.3 seconds. Each path is then walked cell by cell from
 * the top, turning at every mirror, to check that consecutive cells follow the heading, no cell
 * repeats, the exit matches the edge it leaves through, the turns equal the mirror count, and no
 * cell off the path is left active.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class SegmentTest {
    // width, height, mirrors: the corners of what Settings allows, and a middle one
    private static final int[][] SIZES = { { 6, 6, 1 }, { 6, 6, 10 }, { 30, 6, 10 }, { 6, 20, 10 }, { 30, 20, 1 },
            { 30, 20, 10 }, { 15, 10, 5 } };

    @Test
    public void theRayEntersAtTheTopTurnsAtEachMirrorAndLeavesAsTheBoardExpects() {
        for (int[] size : SIZES) {
            for (int n = 0; n < 30; n++) {
                long start = System.nanoTime();
                Segment segment = new Segment(size[0], size[1], size[2]);
                // 300_000_000 nanoseconds is 0.3 seconds.
                assertTrue("dealt quickly", System.nanoTime() - start < 300_000_000L);
                check(segment, size[0], size[1], size[2]);
            }
        }
    }

    private static void check(Segment segment, int width, int height, int mirrors) {
        CursorState[][] grid = segment.getGrid();
        CellList cells = segment.getCells();
        assertEquals(height, grid.length);
        assertEquals(width, grid[0].length);
        // The path must start in the top row, where the ray enters.
        assertEquals(0, ((CursorState) cells.get(0)).getY());
        assertSame(cells.get(cells.size() - 1), segment.getExit());
        Set<CursorState> seen = new HashSet<CursorState>();
        // The walk starts heading down, as a ray entering through the top.
        int dx = 0, dy = 1, turns = 0;
        for (int i = 0; i < cells.size(); i++) {
            CursorState cell = (CursorState) cells.get(i);
            assertTrue("the ray never meets itself", seen.add(cell));
            assertSame(grid[cell.getY()][cell.getX()], cell);
            assertTrue(cell.isActive());
            // The old dx is kept because both mirror rules need it after dx is overwritten.
            int turned = dx;
            // '/' maps dx, dy to -dy, -dx: heading down, 0 and 1, becomes heading left, -1 and 0.
            if (cell.getDirection() == 0) { // '/'
                dx = -dy;
                dy = -turned;
                turns++;
            } else if (cell.getDirection() == 1) { // '\'
                // '\' maps dx, dy to dy, dx: heading down, 0 and 1, becomes heading right, 1 and
                // 0.
                dx = dy;
                dy = turned;
                turns++;
            }
            if (i < cells.size() - 1) {
                CursorState next = (CursorState) cells.get(i + 1);
                assertEquals(cell.getX() + dx, next.getX());
                assertEquals(cell.getY() + dy, next.getY());
            } else if (cell.getY() == 0) {
                assertEquals(-1, dy);
            } else if (cell.getY() == height - 1) {
                assertEquals(1, dy);
            } else {
                assertEquals(width - 1, cell.getX());
                assertEquals(1, dx);
            }
        }
        // Every mirror must have turned the ray once.
        assertEquals(mirrors, turns);
        int active = 0;
        for (CursorState[] row : grid)
            for (CursorState square : row)
                if (square.isActive())
                    active++;
        // The active cells must be exactly the path's cells.
        assertEquals(cells.size(), active);
    }
}
