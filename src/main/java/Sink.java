// Walks the board from a cursor cell and lays the cells it passes into a path.
// Headings and turns are CursorState's side words.
class Sink {
    // The headings in clockwise order, with the step each one takes.
    private static final String[] HEADINGS = { CursorState.KEY_DOWN, CursorState.KEY_LEFT,
            CursorState.KEY_UP, CursorState.KEY_RIGHT };
    static final int[] STEP_X = { 0, -1, 0, 1 };
    static final int[] STEP_Y = { 1, 0, -1, 0 };
    private CursorState[][] grid;
    private CellList cells;
    private CursorState cursor;
    private int heading;
    private int distance;

    void setGrid(CursorState[][] grid) {
        this.grid = grid;
    }

    void setCells(CellList cells) {
        this.cells = cells;
    }

    void moveTo(CursorState cell) {
        cursor = cell;
    }

    void setHeading(String key) {
        for (int h = 0; h < HEADINGS.length; h++) {
            if (key.equalsIgnoreCase(HEADINGS[h])) {
                heading = h;
                return;
            }
        }
    }

    void setDistance(int distance) {
        this.distance = distance;
    }

    CursorState getCursor() {
        return cursor;
    }

    // Walks the distance along the heading, then turns right, left or not at all,
    // and marks the side through which the path leaves the cursor cell.
    void step(String turn) {
        for (; distance > 0; distance--) {
            int x = cursor.getX() + STEP_X[heading];
            int y = cursor.getY() + STEP_Y[heading];
            cursor = grid[y][x];
            if (!cursor.isActive())
                cursor.setPosition(x, y);
            cells.add(cursor);
            cursor.markKey(HEADINGS[(heading + 2) % 4]);
        }
        if (turn.equalsIgnoreCase(CursorState.KEY_RIGHT))
            heading = (heading + 1) % 4;
        else if (turn.equalsIgnoreCase(CursorState.KEY_LEFT))
            heading = (heading + 3) % 4;
        cursor.applyMove(HEADINGS[heading]);
    }
}
