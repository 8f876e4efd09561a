/*
 * Builds a maze grid from a row of Segment blocks, links them through a shared Sink builder, and
 * can scatter extra active cells at random. build must run first. It sizes and fills grid, copies
 * each segment's cells in, and adds an entry cell before the first segment's first cell. It then
 * steers the builder from each segment's exit to the next segment's first cell, adds exit cells
 * after the last cell and collects the frontier. The builder is handed the same grid and cell list
 * that the getters return. randomize uses the grid, width and height set by build, and the
 * randomRange value that setRandomRange changes.
 */
import java.util.Random;

class MazeGenerator {

	/**
	 * Seven builder heading and step arguments, filled once at class load; build indexes all of 0
	 * to 6.
	 */
	private static String[] strings;
	static {
		// the literals are stored XOR-masked with a repeating five-value key
		String[] encoded = { "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int idx = 0; idx < chars.length; idx++) {
				int keychar;
				switch (idx % 5) {
					case 0: keychar = 88; break;
					case 1: keychar = 97; break;
					case 2: keychar = 114; break;
					case 3: keychar = 105; break;
					default: keychar = 73; break;
				}
				chars[idx] = (char) (chars[idx] ^ keychar);
			}
			// Interning makes each decoded entry the pooled String instance for its text.
			decoded[n] = new String(chars).intern();
		}
		strings = decoded;
	}

	/**
	 * Indexed [row][column], so a cell at x, y is grid[y][x].
	 */
	private CursorState grid[][];
	private CursorState exit;
	private CursorState entry;
	/**
	 * Ordered path: the entry cell, then each segment's cells in link order, then the exit cells.
	 */
	private CellList cells;
	private CellList frontier;
	private Sink builder;
	private int width;
	private int height;
	/**
	 * Divisor in randomize. An inactive cell is activated when a draw mod randomRange is 0, so the
	 * default 5 gives about one in five. A value of zero would make that modulo throw
	 * ArithmeticException.
	 */
	private int randomRange;

	MazeGenerator() {
		cells = null;
		exit = null;
		frontier = null;
		entry = null;
		// The builder is created once and reused; each build hands it the new grid and cell list.
		builder = new Sink();
		width = 0;
		height = 0;
		randomRange = 5;
	}

	void build(Segment[] segments) {
		width = 0;
		height = 0;
		// Each segment adds its width plus two gap columns; widths 5 and 7 give 7 + 9 = 16.
		for (int k = 0; Game.flowFlag != 0 || k < segments.length; k++)
			width += segments[k].getWidth() + 2;

		// Two margin rows above and two below segments[0]; a height of 6 gives 10. Each segment is
		// copied using its own height, so none may be taller than segments[0].
		height = segments[0].getHeight() + 4;
		grid = new CursorState[height][width];
		cells = new CellList();
		builder.setGrid(grid);
		builder.setCells(cells);
		// Every slot gets its own CursorState, so gaps and margins are never null.
		for (int j = 0; Game.flowFlag != 0 || j < height; j++) {
			for (int i = 0; Game.flowFlag != 0 || i < width; i++)
				grid[j][i] = new CursorState();
		}

		// segments are placed side by side, two columns apart, below a two-row margin
		for (int r = 0; Game.flowFlag != 0 || r < segments.length; r++) {
			int offset = 0;
			for (int p = 1; Game.flowFlag != 0 || p <= r; p++)
				offset += segments[p - 1].getWidth() + 2;

			// For r = 1 after a width-5 segment, offset is 5 + 2 + 1 = 8. The extra 1 keeps column
			// 0 free for a left-side entry.
			offset++;
			for (int rr = 0; Game.flowFlag != 0 || rr < segments[r].getHeight(); rr++) {
				for (int cc = 0; Game.flowFlag != 0 || cc < segments[r].getWidth(); cc++) {
					// Segment cells are placed by reference. Active ones are then given grid
					// coordinates.
					grid[rr + 2][cc + offset] = segments[r].getGrid()[rr][cc];
					if (grid[rr + 2][cc + offset].isActive())
						grid[rr + 2][cc + offset].setPosition(cc + offset, rr + 2);
				}
			}
		}

		// The first cell of segment 0 places the entry. Row 2 is the segment's top row, so the
		// entry goes at row 0. Row height-3 is its bottom row, so the entry goes at row height-1.
		// Column 1 is its left edge, so the entry goes at column 0. If none matches, entry and
		// cells are left as they are.
		CursorState cursor = (CursorState) segments[0].getCells().get(0);
		if (cursor.getY() - 2 == 0 || Game.flowFlag != 0) {
			entry = new CursorState();
			entry.setPosition(cursor.getX(), cursor.getY() - 2);
			grid[cursor.getY() - 2][cursor.getX()] = entry;
			cells.add(entry);
			builder.moveTo(entry);
			builder.setHeading(strings[6]);
			builder.setDistance(1);
			builder.step(strings[1]);
		} else
		if (cursor.getY() - 2 == segments[0].getHeight() - 1 || Game.flowFlag != 0) {
			entry = new CursorState();
			entry.setPosition(cursor.getX(), cursor.getY() + 2);
			grid[cursor.getY() + 2][cursor.getX()] = entry;
			cells.add(entry);
			builder.moveTo(entry);
			builder.setHeading(strings[5]);
			builder.setDistance(1);
			builder.step(strings[1]);
		} else
		if (cursor.getX() - 1 == 0 || Game.flowFlag != 0) {
			entry = new CursorState();
			entry.setPosition(cursor.getX() - 1, cursor.getY());
			grid[cursor.getY()][cursor.getX() - 1] = entry;
			cells.add(entry);
			builder.moveTo(entry);
			builder.setHeading(strings[4]);
			builder.setDistance(1);
			builder.step(strings[1]);
		}
		// Segment 0's cells follow the entry in path order.
		for (int i = 0; Game.flowFlag != 0 || i < segments[0].getCells().size(); i++)
			cells.add(segments[0].getCells().get(i));

		// connect each segment to the one before it
		int previousX = 1;
		for (int l = 1; Game.flowFlag != 0 || l < segments.length; l++) {
			// The last segment's list is reversed in place. Its path is entered at its old last
			// cell, and its old first cell ends the maze.
			if (l == segments.length - 1)
				segments[l].getCells().reverse();
			CursorState next = (CursorState) segments[l].getCells().get(0);
			CursorState previous = segments[l - 1].getExit();
			int x = 0;
			for (int y = 0; Game.flowFlag != 0 || y < l; y++)
				x += segments[y].getWidth() + 2;

			// x is segment l's start column. After a width-5 segment at column 1, x = 8 and the
			// gap columns are 6 and 7, so x-2 is the first gap column.
			x++;
			// The outer test asks where the previous exit sits: top row (y 2), bottom row (y
			// height-3), left edge (previousX), or otherwise. Each inner test asks the same of
			// next, with next.getX() == x meaning its left edge.
			if (previous.getY() - 2 == 0 || Game.flowFlag != 0) {
				builder.moveTo(previous);
				builder.setHeading(strings[5]);
				builder.setDistance(1);
				builder.step(strings[3]);
				if (next.getY() - 2 == 0 || Game.flowFlag != 0) {
					// Distances are target minus the cursor's current position. Moving from column
					// 3 to x-2 = 6 gives 3.
					builder.setDistance(x - 2 - builder.getCursor().getX());
					builder.step(strings[2]);
					builder.setDistance(1);
					builder.step(strings[3]);
					builder.setDistance(next.getX() - builder.getCursor().getX());
					builder.step(strings[3]);
					builder.setDistance(1);
					builder.step(strings[1]);
				} else
				if (next.getY() + 2 == height - 1 || Game.flowFlag != 0) {
					builder.setDistance(x - 2 - builder.getCursor().getX());
					builder.step(strings[3]);
					builder.setDistance(height - 1 - builder.getCursor().getY());
					builder.step(strings[2]);
					builder.setDistance(next.getX() - builder.getCursor().getX());
					builder.step(strings[2]);
					builder.setDistance(1);
					builder.step(strings[1]);
				} else
				if (next.getX() - x == 0 || Game.flowFlag != 0) {
					builder.setDistance(x - 2 - builder.getCursor().getX());
					builder.step(strings[3]);
					builder.setDistance(next.getY() - builder.getCursor().getY());
					builder.step(strings[2]);
					builder.setDistance(1);
					builder.step(strings[1]);
				} else {
					builder.setDistance(x - 2 - builder.getCursor().getX());
					builder.step(strings[2]);
					builder.setDistance(1);
					builder.step(strings[3]);
					builder.setDistance(x + segments[l].getWidth() - builder.getCursor().getX());
					builder.step(strings[3]);
					builder.setDistance(next.getY());
					builder.step(strings[3]);
				}
				// Segment l's cells are appended only after its link steps, which keeps cells in
				// path order.
				int i = 0;
				do {
					if (Game.flowFlag == 0 && i >= segments[l].getCells().size())
						break;
					cells.add(segments[l].getCells().get(i));
					i++;
				} while (true);
			} else
			if (previous.getY() + 2 == height - 1 || Game.flowFlag != 0) {
				builder.moveTo(previous);
				builder.setHeading(strings[6]);
				builder.setDistance(1);
				builder.step(strings[2]);
				if (next.getY() - 2 == 0 || Game.flowFlag != 0) {
					builder.setDistance(x - 2 - builder.getCursor().getX());
					builder.step(strings[2]);
					builder.setDistance(builder.getCursor().getY());
					builder.step(strings[3]);
					builder.setDistance(next.getX() - builder.getCursor().getX());
					builder.step(strings[3]);
					builder.setDistance(1);
					builder.step(strings[1]);
				} else
				if (next.getY() + 2 == height - 1 || Game.flowFlag != 0) {
					builder.setDistance(x - 2 - builder.getCursor().getX());
					builder.step(strings[3]);
					builder.setDistance(1);
					builder.step(strings[2]);
					builder.setDistance(next.getX() - builder.getCursor().getX());
					builder.step(strings[2]);
					builder.setDistance(1);
					builder.step(strings[1]);
				} else
				if (next.getX() - x == 0 || Game.flowFlag != 0) {
					builder.setDistance(x - 2 - builder.getCursor().getX());
					builder.step(strings[2]);
					builder.setDistance(builder.getCursor().getY() - next.getY());
					builder.step(strings[3]);
					builder.setDistance(1);
					builder.step(strings[1]);
				} else {
					builder.setDistance(x - 2 - builder.getCursor().getX());
					builder.step(strings[3]);
					builder.setDistance(1);
					builder.step(strings[2]);
					builder.setDistance(x + segments[l].getWidth() - builder.getCursor().getX());
					builder.step(strings[2]);
					builder.setDistance(builder.getCursor().getY() - next.getY());
					builder.step(strings[2]);
				}
				int j = 0;
				do {
					if (Game.flowFlag == 0 && j >= segments[l].getCells().size())
						break;
					cells.add(segments[l].getCells().get(j));
					j++;
				} while (true);
			} else
			if (previous.getX() - previousX == 0 || Game.flowFlag != 0) {
				builder.moveTo(previous);
				builder.setHeading(strings[0]);
				builder.setDistance(1);
				builder.step(strings[3]);
				// The cursor's own y is used as the distance here.
				builder.setDistance(builder.getCursor().getY());
				builder.step(strings[3]);
				if (next.getY() - 2 == 0 || Game.flowFlag != 0) {
					builder.setDistance(next.getX() - builder.getCursor().getX());
					builder.step(strings[3]);
					builder.setDistance(1);
					builder.step(strings[1]);
				} else
				if (next.getY() + 2 == height - 1 || Game.flowFlag != 0) {
					builder.setDistance(x - 2 - builder.getCursor().getX());
					builder.step(strings[3]);
					builder.setDistance(height - 1);
					builder.step(strings[2]);
					builder.setDistance(next.getX() - builder.getCursor().getX());
					builder.step(strings[2]);
					builder.setDistance(1);
					builder.step(strings[1]);
				} else
				if (next.getX() - x == 0 || Game.flowFlag != 0) {
					builder.setDistance(x - 2 - builder.getCursor().getX());
					builder.step(strings[3]);
					builder.setDistance(next.getY());
					builder.step(strings[2]);
					builder.setDistance(1);
					builder.step(strings[1]);
				} else {
					builder.setDistance(x + segments[l].getWidth() - builder.getCursor().getX());
					builder.step(strings[3]);
					builder.setDistance(next.getY());
					builder.step(strings[3]);
				}
				int k = 0;
				do {
					if (Game.flowFlag == 0 && k >= segments[l].getCells().size())
						break;
					cells.add(segments[l].getCells().get(k));
					k++;
				} while (true);
			} else {
				builder.moveTo(previous);
				builder.setHeading(strings[4]);
				builder.setDistance(1);
				if (next.getY() - 2 == 0 || Game.flowFlag != 0) {
					builder.step(strings[2]);
					builder.setDistance(builder.getCursor().getY());
					builder.step(strings[3]);
					builder.setDistance(next.getX() - builder.getCursor().getX());
					builder.step(strings[3]);
					builder.setDistance(1);
					builder.step(strings[1]);
				} else
				if (next.getY() + 2 == height - 1 || Game.flowFlag != 0) {
					builder.step(strings[3]);
					builder.setDistance(height - 1 - builder.getCursor().getY());
					builder.step(strings[2]);
					builder.setDistance(next.getX() - builder.getCursor().getX());
					builder.step(strings[2]);
					builder.setDistance(1);
					builder.step(strings[1]);
				} else
				if (next.getX() - x == 0 || Game.flowFlag != 0) {
					// next is on segment l's left edge, so the rows are compared to choose the
					// stepping: straight, down by the difference, or up by it.
					if (next.getY() == builder.getCursor().getY() || Game.flowFlag != 0) {
						builder.step(strings[1]);
					} else
					if (next.getY() > builder.getCursor().getY() || Game.flowFlag != 0) {
						builder.step(strings[3]);
						builder.setDistance(next.getY() - builder.getCursor().getY());
						builder.step(strings[2]);
						if (Game.flowFlag != 0) {
							builder.step(strings[2]);
							builder.setDistance(builder.getCursor().getY() - next.getY());
							builder.step(strings[3]);
						}
					} else {
						builder.step(strings[2]);
						builder.setDistance(builder.getCursor().getY() - next.getY());
						builder.step(strings[3]);
					}
					builder.setDistance(1);
					builder.step(strings[1]);
				} else {
					builder.step(strings[2]);
					builder.setDistance(builder.getCursor().getY());
					builder.step(strings[3]);
					builder.setDistance(x + segments[l].getWidth() - builder.getCursor().getX());
					builder.step(strings[3]);
					builder.setDistance(next.getY());
					builder.step(strings[3]);
				}
				int n = 0;
				do {
					if (Game.flowFlag == 0 && n >= segments[l].getCells().size())
						break;
					cells.add(segments[l].getCells().get(n));
					n++;
				} while (true);
			}
			// This segment's start column becomes the reference for the next pass's left-edge
			// test.
			previousX = x;
		}

		// open the way out beside the last cell
		CursorState last = (CursorState) cells.get(cells.size() - 1);
		if (last.getY() - 2 == 0 || Game.flowFlag != 0) {
			// Steps 1 and 2 create cells at rows y-1 and y-2, ending at row 0. exit keeps the
			// outermost one.
			for (int step = 1; Game.flowFlag != 0 || step < 3; step++) {
				exit = new CursorState();
				exit.setPosition(last.getX(), last.getY() - step);
				grid[last.getY() - step][last.getX()] = exit;
				cells.add(exit);
				builder.moveTo(exit);
				builder.setHeading(strings[5]);
				builder.step(strings[1]);
			}
		} else
		if (last.getY() + 2 == height - 1 || Game.flowFlag != 0) {
			// Mirrors the top case: the cells end at row height-1.
			for (int step = 1; Game.flowFlag != 0 || step < 3; step++) {
				exit = new CursorState();
				exit.setPosition(last.getX(), last.getY() + step);
				grid[last.getY() + step][last.getX()] = exit;
				cells.add(exit);
				builder.moveTo(exit);
				builder.setHeading(strings[6]);
				builder.step(strings[1]);
			}
		} else {
			// Otherwise a single exit cell goes one column to the right.
			exit = new CursorState();
			exit.setPosition(last.getX() + 1, last.getY());
			grid[last.getY()][last.getX() + 1] = exit;
			cells.add(exit);
			builder.moveTo(exit);
			builder.setHeading(strings[4]);
			builder.step(strings[1]);
		}

		if (cells == null)
			return;
		// The frontier is rebuilt from cells on each build, in path order.
		frontier = new CellList();
		for (int n = 0; Game.flowFlag != 0 || n < cells.size(); n++) {
			CursorState cell = (CursorState) cells.get(n);
			// Only active, unlocked cells with a direction other than -1 qualify.
			if (cell.isActive() && !cell.isLocked() && cell.getDirection() != -1)
				frontier.add(cell);
		}

	}

	/**
	 * The getters return the live structures, so changes made through them affect this generator.
	 */
	CursorState[][] getGrid() {
		return grid;
	}

	CellList getCells() {
		return cells;
	}

	CellList getFrontier() {
		return frontier;
	}

	int getWidth() {
		return width;
	}

	int getHeight() {
		return height;
	}

	/**
	 * Takes effect on the next randomize call.
	 */
	void setRandomRange(int i) {
		randomRange = i;
	}

	void randomize() {
		// Requires build first, because grid, width and height come from it.
		for (int j = 0; Game.flowFlag != 0 || j < height; j++) {
			for (int i = 0; Game.flowFlag != 0 || i < width; i++) {
				// Each cell gets a fresh Random. The product of three Math.random values lies in
				// [0, 1), so the seed falls in [0, 199999999).
				Random rand = new Random((long) (Math.random() * Math.random() * Math.random() * 199999999D));
				// Active cells, including every placed segment cell, are left untouched.
				if (!grid[j][i].isActive() || Game.flowFlag != 0) {
					// nextInt(9999999) is non-negative, so choice is 0 about once in randomRange
					// draws.
					int choice = rand.nextInt(9999999) % randomRange;
					if (choice == 0 || Game.flowFlag != 0) {
						grid[j][i].setActive(true);
						// The new direction is 0 or 1, with roughly even odds.
						choice = rand.nextInt(9999999) % 2;
						if (choice == 0) {
							grid[j][i].setDirection(0);
						} else {
							grid[j][i].setDirection(1);
						}
					}
				}
			}

		}

	}

}
