import java.util.Random;

// One block of the board: a ray that enters through the top edge, turns at a given
// number of mirrors, never meets itself, and leaves through the top, the bottom or
// the right edge.
class Segment {
    // The headings down, left, up, right (clockwise), in Sink's order, with Sink's steps.
    private static final int DOWN = 0, UP = 2, RIGHT = 3;
    private final Random random = new Random();
    private final int width;
    private final int height;
    private CursorState[][] grid;
    private CellList cells;
    private int budget;

    Segment(int width, int height, int mirrors) {
        this.width = width;
        this.height = height;
        do {
            grid = new CursorState[height][width];
            for (int y = 0; y < height; y++)
                for (int x = 0; x < width; x++)
                    grid[y][x] = new CursorState();
            cells = new CellList();
            budget = 20 * width * height;
        } while (!trace(random.nextInt(width), 0, DOWN, mirrors));
        cells.reverse();
    }

    // Lays the ray into the free cell at x, y, heading h, with the given mirrors still to place;
    // tries turning and going straight in random order, and adds the cells from the exit back.
    private boolean trace(int x, int y, int h, int mirrors) {
        CursorState cell = grid[y][x];
        if (--budget < 0 || cell.isActive())
            return false;
        cell.setPosition(x, y);
        boolean straightFirst = random.nextInt(4) != 0;
        if (straightFirst && leave(x, y, h, mirrors))
            return true;
        if (mirrors > 0) {
            int side = random.nextBoolean() ? 1 : 3;
            for (int turned : new int[] { (h + side) % 4, (h + 4 - side) % 4 }) {
                // '/' (0) turns a ray heading down to the left and back, up to the right and back; '\' (1) the others
                cell.setDirection(turned == (h ^ 1) ? 0 : 1);
                if (leave(x, y, turned, mirrors - 1))
                    return true;
            }
            cell.setDirection(-1);
        }
        if (!straightFirst && leave(x, y, h, mirrors))
            return true;
        cell.reset();
        return false;
    }

    // Moves the ray on from the cell at x, y in heading h; off the board it must have placed
    // every mirror and leave as the board expects: up from the top row, down from the bottom
    // row, else right from the right column.
    private boolean leave(int x, int y, int h, int mirrors) {
        int nextX = x + Sink.STEP_X[h];
        int nextY = y + Sink.STEP_Y[h];
        boolean done;
        if (nextX >= 0 && nextX < width && nextY >= 0 && nextY < height)
            done = trace(nextX, nextY, h, mirrors);
        else
            done = mirrors == 0 && (h == UP || h == DOWN || h == RIGHT && y > 0 && y < height - 1);
        if (done)
            cells.add(grid[y][x]);
        return done;
    }

    CursorState[][] getGrid() {
        return grid;
    }

    CellList getCells() {
        return cells;
    }

    CursorState getExit() {
        return (CursorState) cells.get(cells.size() - 1);
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
